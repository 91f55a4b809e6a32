/*
 * Spring component converting collection providers between entity and DTO form;
 * CollectionProviderMapper copies the fields and this class adds what the mapper leaves out.
 */
package com.renvazo.payment.model.mapper;

import com.renvazo.payment.model.dto.payment.CollectionProvider;
import com.renvazo.payment.model.entity.payment.CollectionProviderEntity;
import com.renvazo.payment.model.entity.payment.CollectionProviderPropertyEntity;

import java.util.List;

import org.mapstruct.factory.Mappers;
import org.springframework.stereotype.Component;

@Component
public class CollectionProviderAssembler implements AbstractEntityAssembler<CollectionProviderEntity, CollectionProvider> {

	public CollectionProvider toDto(CollectionProviderEntity collectionProvider) {

		// Mappers.getMapper finds the implementation by MapStruct's naming rule, here
		// CollectionProviderMapperImpl.
		CollectionProviderMapper mapper = Mappers.getMapper(CollectionProviderMapper.class);

		return mapper.toDto(collectionProvider);
	}

	public CollectionProviderEntity toEntity(CollectionProvider collectionProviderDTO) {

		CollectionProviderMapper mapper = Mappers.getMapper(CollectionProviderMapper.class);

		CollectionProviderEntity toRet = mapper.toEntity(collectionProviderDTO);

		// The mapper builds property entities without a parent, so each one is pointed back at
		// toRet; a null or empty list is returned as the mapper built it.
		List<CollectionProviderPropertyEntity> props = toRet.getProperties();
		if (props != null && !props.isEmpty()) {

			for (CollectionProviderPropertyEntity prop : props) {

				prop.setCollectionProvider(toRet);
			}
		}

		return toRet;
	}
}
