/*
 * Converts provider master records between the DTO and entity forms by handing field copying to
 * ProviderMasterMapper. toDto passes straight through. toEntity then walks the supported types,
 * attributes and properties lists and links each child entity back to its parent.
 */
package com.renvazo.payment.model.mapper;

import com.renvazo.payment.model.dto.payment.ProviderMaster;
import com.renvazo.payment.model.entity.payment.ProviderMasterAttributeEntity;
import com.renvazo.payment.model.entity.payment.ProviderMasterEntity;
import com.renvazo.payment.model.entity.payment.ProviderMasterPropertyEntity;
import com.renvazo.payment.model.entity.payment.ProviderMasterTypeMappingEntity;

import java.util.List;

import org.mapstruct.factory.Mappers;
import org.springframework.stereotype.Component;

@Component
public class ProviderMasterAssembler implements AbstractEntityAssembler<ProviderMasterEntity, ProviderMaster> {

	@Override
	public ProviderMaster toDto(ProviderMasterEntity providerMaster) {
		// Mappers.getMapper looks up ProviderMasterMapperImpl on each call. A null entity yields a
		// null DTO.
		ProviderMasterMapper mapper = Mappers.getMapper(ProviderMasterMapper.class);
		return mapper.toDto(providerMaster);
	}

	@Override
	public ProviderMasterEntity toEntity(ProviderMaster providerMasterDTO) {
		ProviderMasterMapper mapper = Mappers.getMapper(ProviderMasterMapper.class);
		ProviderMasterEntity toRet = mapper.toEntity(providerMasterDTO);
		// The mapper copies only each child's own fields, so these loops set every child's
		// provider master to the new entity. Null or empty lists are skipped.
		List<ProviderMasterTypeMappingEntity> types = toRet.getSupportedTypes();
		if (types != null && !types.isEmpty()) {
			for (ProviderMasterTypeMappingEntity type : types) {
				type.setProviderMaster(toRet);
			}
		}

		List<ProviderMasterAttributeEntity> attributes = toRet.getAttributes();
		if (attributes != null && !attributes.isEmpty()) {
			for (ProviderMasterAttributeEntity attribute : attributes) {
				attribute.setProviderMaster(toRet);
			}
		}

		List<ProviderMasterPropertyEntity> props = toRet.getProperties();
		if (props != null && !props.isEmpty()) {
			for (ProviderMasterPropertyEntity prop : props) {
				prop.setProviderMaster(toRet);
			}
		}
		return toRet;
	}

}
