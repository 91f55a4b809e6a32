/*
 * Stand-in for SwaggerGlobalParameter of the shared com.renvazo.core library, which no registry
 * serves.
 */
package com.renvazo.core.model;

/** One documented global parameter: its name, text, data type and kind (header, query ...). */
public class SwaggerGlobalParameter {

	private String parameterName;

	private String description;

	private String dataType;

	private String parameterType;

	private boolean required;

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getParameterType() {
		return parameterType;
	}

	public void setParameterType(String parameterType) {
		this.parameterType = parameterType;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
}
