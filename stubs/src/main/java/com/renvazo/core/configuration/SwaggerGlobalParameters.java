/*
 * Stand-in for SwaggerGlobalParameters of the shared com.renvazo.core library, which no registry
 * serves.
 */
package com.renvazo.core.configuration;

import com.renvazo.core.model.SwaggerGlobalParameter;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/** Extra parameters documented on every operation, bound from renvazo.swagger.global. */
@Component
@ConfigurationProperties(prefix = "renvazo.swagger.global")
public class SwaggerGlobalParameters {

	private boolean enabled;

	private List<SwaggerGlobalParameter> parameters = new ArrayList<>();

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public List<SwaggerGlobalParameter> getParameters() {
		return parameters;
	}

	public void setParameters(List<SwaggerGlobalParameter> parameters) {
		this.parameters = parameters;
	}
}
