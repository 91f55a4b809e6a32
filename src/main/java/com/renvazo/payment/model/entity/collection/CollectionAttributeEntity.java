/*
 * JPA entity for one attribute definition, holding a name, a type, a description, a default value,
 * a rule text and a nullable flag, each in its own column. Each setter returns the entity, so a
 * definition can be built in one chained expression such as new
 * CollectionAttributeEntity().setName(n).setType(t).
 */
package com.renvazo.payment.model.entity.collection;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityListeners;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

@Entity
@Table(name = "collection_attribute ")
@EntityListeners(AuditingEntityListener.class)
public class CollectionAttributeEntity implements Serializable {
	private static final long serialVersionUID = 5814125087876045824L;


	/**
	 * The database fills this identity column on insert. The class has no setter or getter for it,
	 * so its value comes only from persistence.
	 */
	@Id
	@Column(name = "id", length = 20)
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;


	/**
	 * The four text columns from here to rule are declared NOT NULL with at most 225 characters,
	 * so each must be set before the row is saved.
	 */
	@Column(name = "name", nullable = false, length = 225)
	private String name;

	@Column(name = "type", nullable = false, length = 225)
	private String type;
	
	@Column(name = "description", nullable = false, length = 225)
	private String description;

	@Column(name = "defaultValue", nullable = false, length = 225)
	private String defaultValue;
	
	@Column(name = "rule", nullable = false, length = 225)
	private String rule;
	
	/**
	 * The field is a primitive, so an unset flag is stored as false, never null.
	 */
	@Column(name = "nullable")
	private boolean nullable;

	public String getName() {
		return name;
	}

	public CollectionAttributeEntity setName(String name) {
		this.name = name;
		return this;
	}

	public String getType() {
		return type;
	}
	
	public CollectionAttributeEntity setType(String type) {
		this.type = type;
		return this;
	}


	
	public String getDescription() {
		return description;
	}

	public CollectionAttributeEntity setDescription(String description) {
		this.description = description;
		return this;
	}
	public String getDefaultValue() {
		return defaultValue;
	}

	public CollectionAttributeEntity setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
		return this;
	}

	public String getRule() {
		return rule;
	}

	public CollectionAttributeEntity setRule(String rule) {
		this.rule = rule;
		return this;
	}

	public boolean isNullable() {
		return nullable;
	}

	public CollectionAttributeEntity setNullable(boolean nullable) {
		this.nullable = nullable;
		return this;
	}


	
	
	
	
	
}
