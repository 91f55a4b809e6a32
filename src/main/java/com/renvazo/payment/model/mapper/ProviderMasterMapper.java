/*
 * Declares the two-way conversion between ProviderMaster DTOs and entities, which MapStruct's
 * @Mapper binds to ProviderMasterMapperImpl.
 */
package com.renvazo.payment.model.mapper;

import com.renvazo.payment.model.dto.payment.ProviderMaster;
import com.renvazo.payment.model.entity.payment.ProviderMasterEntity;

import org.mapstruct.Mapper;

@Mapper
public interface ProviderMasterMapper {

	public ProviderMasterEntity toEntity(ProviderMaster dto);
	
	public ProviderMaster toDto(ProviderMasterEntity entity);
}
