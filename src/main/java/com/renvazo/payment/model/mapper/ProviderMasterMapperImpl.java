/*
 * Copies provider master data field by field between the ProviderMaster DTO and
 * ProviderMasterEntity, including the nested lists of type mappings, attributes and properties.
 * Each top-level method builds a new object and copies the scalar and audit fields. It then hands
 * each list to a list converter, which calls a per-element converter. Null maps to null at every
 * level, so a missing list stays missing rather than becoming empty. Child entities are built
 * without a link to their parent; ProviderMasterAssembler adds that link after toEntity.
 */
package com.renvazo.payment.model.mapper;

import com.renvazo.payment.model.dto.payment.Property;
import com.renvazo.payment.model.dto.payment.ProviderMaster;
import com.renvazo.payment.model.dto.payment.ProviderMasterAttribute;
import com.renvazo.payment.model.dto.payment.ProviderMasterTypeMapping;
import com.renvazo.payment.model.entity.payment.ProviderMasterAttributeEntity;
import com.renvazo.payment.model.entity.payment.ProviderMasterEntity;
import com.renvazo.payment.model.entity.payment.ProviderMasterPropertyEntity;
import com.renvazo.payment.model.entity.payment.ProviderMasterTypeMappingEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the class Mappers.getMapper returns for ProviderMasterMapper. It holds no fields, so one
 * instance can serve any number of calls.
 */
public class ProviderMasterMapperImpl implements ProviderMasterMapper {

	@Override
	public ProviderMasterEntity toEntity(ProviderMaster dto) {
		// A null DTO returns null instead of an empty entity.
		if ( dto == null ) {
			return null;
		}

		ProviderMasterEntity providerMasterEntity = new ProviderMasterEntity();

		// The id is copied only when present. A DTO without an id leaves the new entity's id at
		// whatever ProviderMasterEntity starts with.
		if ( dto.getId() != null ) {
			providerMasterEntity.setId( dto.getId() );
		}
		providerMasterEntity.setName( dto.getName() );
		providerMasterEntity.setCurrencyType( dto.getCurrencyType() );
		// Each list converter builds a new ArrayList, so the entity never holds the DTO's own list
		// objects.
		providerMasterEntity.setSupportedTypes( providerMasterTypeMappingListToProviderMasterTypeMappingEntityList( dto.getSupportedTypes() ) );
		providerMasterEntity.setAttributes( providerMasterAttributeListToProviderMasterAttributeEntityList( dto.getAttributes() ) );
		providerMasterEntity.setProperties( propertyListToProviderMasterPropertyEntityList( dto.getProperties() ) );
		// Audit fields are copied as given, so the entity keeps the DTO's creator and timestamps
		// rather than getting new ones here.
		providerMasterEntity.setCreatedBy( dto.getCreatedBy() );
		providerMasterEntity.setCreatedTime( dto.getCreatedTime() );
		providerMasterEntity.setUpdatedBy( dto.getUpdatedBy() );
		providerMasterEntity.setUpdatedTime( dto.getUpdatedTime() );
		providerMasterEntity.setProcessorClassName( dto.getProcessorClassName() );

		return providerMasterEntity;
	}

	@Override
	public ProviderMaster toDto(ProviderMasterEntity entity) {
		// Mirrors toEntity: a null entity returns null.
		if ( entity == null ) {
			return null;
		}

		ProviderMaster providerMaster = new ProviderMaster();

		// Unlike toEntity, the id is copied with no null check.
		providerMaster.setId( entity.getId() );
		providerMaster.setName( entity.getName() );
		providerMaster.setCurrencyType( entity.getCurrencyType() );
		providerMaster.setProcessorClassName( entity.getProcessorClassName() );
		// The entity-to-DTO converters below copy only type, name, value and flag fields, so no
		// parent link reaches the DTO.
		providerMaster.setSupportedTypes( providerMasterTypeMappingEntityListToProviderMasterTypeMappingList( entity.getSupportedTypes() ) );
		providerMaster.setAttributes( providerMasterAttributeEntityListToProviderMasterAttributeList( entity.getAttributes() ) );
		providerMaster.setProperties( providerMasterPropertyEntityListToPropertyList( entity.getProperties() ) );
		providerMaster.setCreatedBy( entity.getCreatedBy() );
		providerMaster.setCreatedTime( entity.getCreatedTime() );
		providerMaster.setUpdatedBy( entity.getUpdatedBy() );
		providerMaster.setUpdatedTime( entity.getUpdatedTime() );

		return providerMaster;
	}

	/**
	 * Copies only the type. The provider master link is left unset here and is filled in by
	 * ProviderMasterAssembler.
	 */
	protected ProviderMasterTypeMappingEntity providerMasterTypeMappingToProviderMasterTypeMappingEntity(ProviderMasterTypeMapping providerMasterTypeMapping) {
		if ( providerMasterTypeMapping == null ) {
			return null;
		}

		ProviderMasterTypeMappingEntity providerMasterTypeMappingEntity = new ProviderMasterTypeMappingEntity();

		providerMasterTypeMappingEntity.setType( providerMasterTypeMapping.getType() );

		return providerMasterTypeMappingEntity;
	}

	/**
	 * Returns null for a null list and an empty list for an empty one. Order is kept, and nulls
	 * pass through the element converter: three mappings with a null second entry become three
	 * entities with null at index 1.
	 */
	protected List<ProviderMasterTypeMappingEntity> providerMasterTypeMappingListToProviderMasterTypeMappingEntityList(List<ProviderMasterTypeMapping> list) {
		if ( list == null ) {
			return null;
		}

		List<ProviderMasterTypeMappingEntity> list1 = new ArrayList<ProviderMasterTypeMappingEntity>( list.size() );
		for ( ProviderMasterTypeMapping providerMasterTypeMapping : list ) {
			list1.add( providerMasterTypeMappingToProviderMasterTypeMappingEntity( providerMasterTypeMapping ) );
		}

		return list1;
	}

	/**
	 * Copies the name, the type and the updatable and encrypted flags. The parent link is set
	 * later by ProviderMasterAssembler.
	 */
	protected ProviderMasterAttributeEntity providerMasterAttributeToProviderMasterAttributeEntity(ProviderMasterAttribute providerMasterAttribute) {
		if ( providerMasterAttribute == null ) {
			return null;
		}

		ProviderMasterAttributeEntity providerMasterAttributeEntity = new ProviderMasterAttributeEntity();

		providerMasterAttributeEntity.setName( providerMasterAttribute.getName() );
		providerMasterAttributeEntity.setType( providerMasterAttribute.getType() );
		providerMasterAttributeEntity.setUpdatable( providerMasterAttribute.isUpdatable() );
		providerMasterAttributeEntity.setEncrypted( providerMasterAttribute.isEncrypted() );

		return providerMasterAttributeEntity;
	}

	/**
	 * Follows the same rules as the type mapping list: null stays null, and each entry, null or
	 * not, keeps its position.
	 */
	protected List<ProviderMasterAttributeEntity> providerMasterAttributeListToProviderMasterAttributeEntityList(List<ProviderMasterAttribute> list) {
		if ( list == null ) {
			return null;
		}

		List<ProviderMasterAttributeEntity> list1 = new ArrayList<ProviderMasterAttributeEntity>( list.size() );
		for ( ProviderMasterAttribute providerMasterAttribute : list ) {
			list1.add( providerMasterAttributeToProviderMasterAttributeEntity( providerMasterAttribute ) );
		}

		return list1;
	}

	/**
	 * Builds a provider property entity from the Property DTO, which TransactionMapperImpl also
	 * maps into transaction properties. Only the name and value are copied.
	 */
	protected ProviderMasterPropertyEntity propertyToProviderMasterPropertyEntity(Property property) {
		if ( property == null ) {
			return null;
		}

		ProviderMasterPropertyEntity providerMasterPropertyEntity = new ProviderMasterPropertyEntity();

		providerMasterPropertyEntity.setName( property.getName() );
		providerMasterPropertyEntity.setValue( property.getValue() );

		return providerMasterPropertyEntity;
	}

	/**
	 * Null gives null, and order and null entries are kept.
	 */
	protected List<ProviderMasterPropertyEntity> propertyListToProviderMasterPropertyEntityList(List<Property> list) {
		if ( list == null ) {
			return null;
		}

		List<ProviderMasterPropertyEntity> list1 = new ArrayList<ProviderMasterPropertyEntity>( list.size() );
		for ( Property property : list ) {
			list1.add( propertyToProviderMasterPropertyEntity( property ) );
		}

		return list1;
	}

	/**
	 * Reverses the type mapping conversion: only the type is copied back.
	 */
	protected ProviderMasterTypeMapping providerMasterTypeMappingEntityToProviderMasterTypeMapping(ProviderMasterTypeMappingEntity providerMasterTypeMappingEntity) {
		if ( providerMasterTypeMappingEntity == null ) {
			return null;
		}

		ProviderMasterTypeMapping providerMasterTypeMapping = new ProviderMasterTypeMapping();

		providerMasterTypeMapping.setType( providerMasterTypeMappingEntity.getType() );

		return providerMasterTypeMapping;
	}

	/**
	 * Returns a new DTO list in the same order, or null for a null input.
	 */
	protected List<ProviderMasterTypeMapping> providerMasterTypeMappingEntityListToProviderMasterTypeMappingList(List<ProviderMasterTypeMappingEntity> list) {
		if ( list == null ) {
			return null;
		}

		List<ProviderMasterTypeMapping> list1 = new ArrayList<ProviderMasterTypeMapping>( list.size() );
		for ( ProviderMasterTypeMappingEntity providerMasterTypeMappingEntity : list ) {
			list1.add( providerMasterTypeMappingEntityToProviderMasterTypeMapping( providerMasterTypeMappingEntity ) );
		}

		return list1;
	}

	/**
	 * Copies the name, the type and both flags back, so an attribute's updatable and encrypted
	 * settings survive a round trip.
	 */
	protected ProviderMasterAttribute providerMasterAttributeEntityToProviderMasterAttribute(ProviderMasterAttributeEntity providerMasterAttributeEntity) {
		if ( providerMasterAttributeEntity == null ) {
			return null;
		}

		ProviderMasterAttribute providerMasterAttribute = new ProviderMasterAttribute();

		providerMasterAttribute.setName( providerMasterAttributeEntity.getName() );
		providerMasterAttribute.setType( providerMasterAttributeEntity.getType() );
		providerMasterAttribute.setUpdatable( providerMasterAttributeEntity.isUpdatable() );
		providerMasterAttribute.setEncrypted( providerMasterAttributeEntity.isEncrypted() );

		return providerMasterAttribute;
	}

	/**
	 * A null list gives null; otherwise there is one DTO per entity, with null entities kept as
	 * null entries.
	 */
	protected List<ProviderMasterAttribute> providerMasterAttributeEntityListToProviderMasterAttributeList(List<ProviderMasterAttributeEntity> list) {
		if ( list == null ) {
			return null;
		}

		List<ProviderMasterAttribute> list1 = new ArrayList<ProviderMasterAttribute>( list.size() );
		for ( ProviderMasterAttributeEntity providerMasterAttributeEntity : list ) {
			list1.add( providerMasterAttributeEntityToProviderMasterAttribute( providerMasterAttributeEntity ) );
		}

		return list1;
	}

	/**
	 * Only the name and value are carried back; the entity's provider master link does not appear
	 * in the DTO.
	 */
	protected Property providerMasterPropertyEntityToProperty(ProviderMasterPropertyEntity providerMasterPropertyEntity) {
		if ( providerMasterPropertyEntity == null ) {
			return null;
		}

		Property property = new Property();

		property.setName( providerMasterPropertyEntity.getName() );
		property.setValue( providerMasterPropertyEntity.getValue() );

		return property;
	}

	/**
	 * Builds a new list in the same order; a null input gives a null output.
	 */
	protected List<Property> providerMasterPropertyEntityListToPropertyList(List<ProviderMasterPropertyEntity> list) {
		if ( list == null ) {
			return null;
		}

		List<Property> list1 = new ArrayList<Property>( list.size() );
		for ( ProviderMasterPropertyEntity providerMasterPropertyEntity : list ) {
			list1.add( providerMasterPropertyEntityToProperty( providerMasterPropertyEntity ) );
		}

		return list1;
	}
}
