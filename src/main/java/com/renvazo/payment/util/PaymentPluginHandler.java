/*
 * Builds a payment processor for one collection provider by reflection. The provider master names
 * the processor class, getPluginProperties builds its settings map, and that map goes to the
 * class's Map constructor. Spring then injects dependencies into the new object. Any reflective
 * failure is logged and rethrown as a PaymentServiceException keyed by the collection provider id.
 */
package com.renvazo.payment.util;

import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.payment.CollectionProvAndProvMaster;
import com.renvazo.payment.model.entity.payment.CollectionProviderEntity;
import com.renvazo.payment.model.entity.payment.CollectionProviderPropertyEntity;
import com.renvazo.payment.model.entity.payment.ProviderMasterEntity;
import com.renvazo.payment.model.entity.payment.ProviderMasterPropertyEntity;
import com.renvazo.payment.processor.PaymentProcessor;
import com.renvazo.payment.service.impl.CommonDependencies;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class PaymentPluginHandler extends CommonDependencies {

	private static final Logger LOGGER = LoggerFactory.getLogger(PaymentPluginHandler.class);

	@Autowired
	private ApplicationContext applicationContext;

	/**
	 * Optional: when no such bean exists, the map holds only the stored provider-master and
	 * collection-provider properties.
	 */
	@Autowired(required = false)
	private AdditionalPropertiesBuilder additionalPropertiesBuilder;

	@PostConstruct
	public void init() {

	}

	/**
	 * The method is used to dynamically build the Payment processor class based on
	 * the processor class name of the provider master
	 * 
	 * @return {@link PaymentProcessor} Payment processor class.
	 */
	public PaymentProcessor getProcessor(CollectionProvAndProvMaster collectionAndMasterProvider) {
		LOGGER.debug("-- >> getProcessor()");
		PaymentProcessor newInstance = null;
		ProviderMasterEntity providerMaster = collectionAndMasterProvider.getProviderMaster();
		CollectionProviderEntity collectionProvider = collectionAndMasterProvider.getCollectionProvider();

		String className = providerMaster.getProcessorClassName();
		Map<String, String> properties = getPluginProperties(collectionAndMasterProvider, providerMaster,
				collectionProvider);
		try {
			// The class needs a public constructor taking exactly one Map parameter; a class with
			// only a no-argument constructor ends in NoSuchMethodException.
			Constructor<?> con = Class.forName(className).getConstructor(Map.class);
			newInstance = (PaymentProcessor) con.newInstance(properties);
			// The processor is created outside Spring, so autowireBean fills its injected fields
			// without registering it as a bean; each call yields a new instance.
			applicationContext.getAutowireCapableBeanFactory().autowireBean(newInstance);

		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
				| SecurityException | ClassNotFoundException | NoSuchMethodException e) {
			LOGGER.error(String.format("Unable to initialize payment processor for provider master id %d  and collection id %2$d  ",providerMaster.getId(),collectionProvider.getCollectionId()),e);
			// For InvocationTargetException the cause holds the exception thrown inside the
			// processor's own constructor, which is the useful message.
			if(e.getCause() != null) {
				String cause=e.getCause().getMessage();
				LOGGER.error(String.format("cause : %s  : ", cause),e.getMessage());
			}
					// All the listed reflective failures map to one response code, so only the log
					// tells a missing class from a failing constructor.
					throw new PaymentServiceException(ResponseCode.PROCESSOR_CLASS_INSTANCE_NOT_FOUND,
					collectionProvider.getId());
		}
		LOGGER.debug("-- << getProcessor()");
		return newInstance;
	}

	public Map<String, String> getPluginProperties(CollectionProvAndProvMaster collectionAndMasterProvider,
			ProviderMasterEntity providerMaster, CollectionProviderEntity collectionProvider) {
		Map<String, String> properties = new HashMap<>();
		if (providerMaster.getProperties() != null) {
			for (ProviderMasterPropertyEntity providerMasterProperty : providerMaster.getProperties()) {
				properties.put(providerMasterProperty.getName(), providerMasterProperty.getValue());
			}
		}

		List<CollectionProviderPropertyEntity> collectionProperties = collectionProvider.getProperties();
		if (collectionProperties != null) {
			// Later puts replace earlier ones with the same name, so collection-provider values
			// override provider-master values, and builder values override both; for example,
			// master timeout=30 and collection timeout=60 give 60.
			for (CollectionProviderPropertyEntity collectionProviderProperty : collectionProperties) {
				properties.put(collectionProviderProperty.getName(), collectionProviderProperty.getValue());
			}
		}

		// Put any additional properties from the optional builder.
		if (additionalPropertiesBuilder != null) {
			Map<String, String> buildAdditionalProperties = additionalPropertiesBuilder
					.buildAdditionalProperties(collectionAndMasterProvider);
			if (buildAdditionalProperties != null) {
				properties.putAll(buildAdditionalProperties);
			}
		}
		return properties;
	}

}
