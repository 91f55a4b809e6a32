/*
 * Validates collection properties from a request against the stored collection attribute
 * definitions. checkCollectionProperties loads every attribute from the repository and passes the
 * list to checkCollectionProperty, which builds a full property list with one entry per attribute.
 * checkPatchCollectionProperty only validates the properties that were supplied. Both throw
 * PaymentServiceException when a non-nullable attribute is given a null value.
 */
package com.renvazo.payment.util;

import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.collection.CollectionProperty;
import com.renvazo.payment.model.entity.collection.CollectionAttributeEntity;
import com.renvazo.payment.repository.collection.CollectionAttributeRepository;
import com.renvazo.payment.service.impl.PaymentRepositoriesAssemblersAndUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.assertj.core.util.Lists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Collection Util.
 * 
 */
public final class CollectionUtil extends PaymentRepositoriesAssemblersAndUtils {

	private static final Logger LOGGER = LoggerFactory.getLogger(CollectionUtil.class);

	/**
	 * Verifying whether the given property list is valid.
	 * 
	 * @param props
	 * @param colAttrRepo
	 * @return
	 */
	public static List<CollectionProperty> checkCollectionProperties(List<CollectionProperty> props,
			CollectionAttributeRepository colAttrRepo) {

		LOGGER.debug("-- >> checkCollectionProperties()");
		List<CollectionProperty> toRet = null;

		// Reads all attribute definitions on every call; nothing is cached between calls.
		Iterable<CollectionAttributeEntity> collectionAttributes = colAttrRepo.findAll();
		List<CollectionAttributeEntity> attributes = Lists.newArrayList(collectionAttributes);
		toRet = checkCollectionProperty(props, attributes);

		LOGGER.debug("-- << checkCollectionProperties()");
		return toRet;
	}

	/**
	 * 
	 * @param props
	 * @param attributes
	 * @return
	 */
	public static List<CollectionProperty> checkCollectionProperty(List<CollectionProperty> props,
			List<CollectionAttributeEntity> attributes) {
		LOGGER.debug("-- >> checkCollectionProperty()");
		List<CollectionProperty> refinedProperties = new ArrayList<>();
		CollectionProperty property = null;
		// A null input is treated as empty, so every attribute then gets a constructed entry.
		if (props == null) {
			props = new ArrayList<>();
		}
		for (CollectionAttributeEntity collAtr : attributes) {
			property = null;
			// Matching is by exact name. If several properties share a name, only the first is
			// used, and properties that name no attribute are dropped from the result.
			Optional<CollectionProperty> optionalProperty = props.stream()
					.filter(p -> p.getName().equals(collAtr.getName())).findFirst();

			if (optionalProperty.isPresent()) {
				property = optionalProperty.get();
				if (!collAtr.isNullable() && property.getValue() == null) {
					/* throw e defined property is null */
					throw new PaymentServiceException(ResponseCode.COLLECTION_PROPERTY_IS_NULL);
				}
			} else {
				// if absence construct a default
				property = new CollectionProperty();
				property.setName(collAtr.getName());
				// An absent non-nullable attribute takes its default value, and an absent nullable
				// one is left without a value. Example: with attributes a (nullable) and b (not
				// nullable, default d), input [b=null] throws, and input [] yields [a with no
				// value, b=d].
				if (!collAtr.isNullable()) {
					property.setValue(collAtr.getDefaultValue());
				}
			}
			// Result order follows the attribute list, not the input order.
			refinedProperties.add(property);
		}
		LOGGER.debug("-- << checkCollectionProperty()");
		return refinedProperties;
	}

	/**
	 * 
	 * @param props
	 * @param attributes
	 */
	public static void checkPatchCollectionProperty(List<CollectionProperty> props,
			List<CollectionAttributeEntity> attributes) {
		
		// Unlike checkCollectionProperty, this fills no defaults and returns nothing. Every
		// supplied property must name a known attribute, or COLLECTION_ATTRIBUTE_NOT_AVAILABLE is
		// thrown.
		for (CollectionProperty property : props) {
			Optional<CollectionAttributeEntity> attribute = attributes.stream()
					.filter(p -> p.getName().equals(property.getName())).findFirst();
			if (attribute.isPresent()) {
				CollectionAttributeEntity collectAttr = attribute.get();
				if (!collectAttr.isNullable() && property.getValue() == null) {
					/* throw e defined property is null */
					throw new PaymentServiceException(ResponseCode.COLLECTION_PROPERTY_IS_NULL);
				}

			} else {
				throw new PaymentServiceException(ResponseCode.COLLECTION_ATTRIBUTE_NOT_AVAILABLE);
			}
		}
	}

	/**
	 * The throw also stops instantiation through reflection, which the private modifier alone does
	 * not.
	 */
	private CollectionUtil() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
