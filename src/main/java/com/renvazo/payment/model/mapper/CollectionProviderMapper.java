/*
 * Field-copying contract between CollectionProvider DTOs and CollectionProviderEntity objects,
 * obtained by CollectionProviderAssembler through Mappers.getMapper.
 */
package com.renvazo.payment.model.mapper;

import com.renvazo.payment.model.dto.payment.CollectionProvider;
import com.renvazo.payment.model.entity.payment.CollectionProviderEntity;

import org.mapstruct.Mapper;

@Mapper
public interface CollectionProviderMapper {

	public CollectionProviderEntity toEntity(CollectionProvider collectionProviderDto);

	public CollectionProvider toDto(CollectionProviderEntity collectionProvider);
}
