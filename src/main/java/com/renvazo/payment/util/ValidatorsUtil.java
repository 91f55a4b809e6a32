package com.renvazo.payment.util;

import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.entity.collection.CollectionPropertyEntity;
import com.renvazo.payment.service.impl.CommonDependencies;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Utility method for getting collection property values.
 * 
 */
@Component
public class ValidatorsUtil extends CommonDependencies {
	
    private static final Logger LOGGER = LoggerFactory.getLogger(ValidatorsUtil.class);

	
	/**
     * Convenience method for getting Validators from a property. The property value must be comma separated.
     *
     * @param collectionId the collection id
     * @param propertyName the property name
     * @param defaultValue the default value
     * @return the validators from property
     */
	public List<ValidatorComponent> getValidatorsFromProperty(Long collectionId, String propertyName, String defaultValue) {
		// Falls back to defaultValue when the property is missing, blank or its lookup fails.
		String validatorString = getCollectionProperty(collectionId, propertyName, defaultValue);
        // Each comma separated class name must be a bean in the context, or the lookup fails.
        return ReflectionUtils.getBeans(context, validatorString, ValidatorComponent.class);
    }
	
	/**
     * Convenience method for getting a specific Collection Property value based on the property name.
     *
     * @param collectionId the collection id
     * @param propertyName the property name
     * @param defaultValue the default value for this property
     * @return the property
     */
	public String getCollectionProperty(Long collectionId, String propertyName, String defaultValue) {
        String propertyValue = null;
        // A PaymentServiceException from the lookup is logged and treated as a missing value, so
        // callers get the default rather than an error.
        try {
            CollectionPropertyEntity collectionPropertyEntity = getCollectionProperty(collectionId, propertyName);
            if (collectionPropertyEntity != null) {
                propertyValue = collectionPropertyEntity.getValue();
            }
        } catch (PaymentServiceException e) {
            LOGGER.error(String.format("getCollectionProperty Error on get Collection property %s in collection %s.", propertyName, collectionId), e);
        }
        // Whitespace-only values count as empty and are replaced, so the default may itself be
        // null or blank.
        if (propertyValue == null || propertyValue.trim().isEmpty()) {
            LOGGER.error("Collection property {} value is null or empty. Default value {} assigned.", propertyName, defaultValue);
            propertyValue = defaultValue;
        }
        return propertyValue;
    }
}
