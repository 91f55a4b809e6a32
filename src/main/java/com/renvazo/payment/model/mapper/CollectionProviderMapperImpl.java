/*
 * Copies collection providers field by field between DTO and entity form, including their lists of
 * name/value properties. Each direction builds a new top-level object, fills scalar fields
 * directly and hands the property list to a list helper, which calls a per-element helper in turn.
 * Null at any level maps to null, so a missing list stays null instead of becoming empty. No
 * property entity gets a link to its parent here; CollectionProviderAssembler sets that after
 * toEntity returns.
 */
package com.renvazo.payment.model.mapper;

import com.renvazo.payment.model.dto.payment.CollectionProvider;
import com.renvazo.payment.model.dto.payment.Property;
import com.renvazo.payment.model.entity.payment.CollectionProviderEntity;
import com.renvazo.payment.model.entity.payment.CollectionProviderPropertyEntity;

import java.util.ArrayList;
import java.util.List;

public class CollectionProviderMapperImpl implements CollectionProviderMapper {

    @Override
    public CollectionProviderEntity toEntity(CollectionProvider collectionProviderDto) {
        if ( collectionProviderDto == null ) {
            return null;
        }

        CollectionProviderEntity collectionProviderEntity = new CollectionProviderEntity();

        // Id, collectionId and providerMasterId are copied only when set, so their setters are
        // never called with null and the new entity keeps its own defaults; the audit fields below
        // are copied even when null.
        if ( collectionProviderDto.getId() != null ) {
            collectionProviderEntity.setId( collectionProviderDto.getId() );
        }
        if ( collectionProviderDto.getCollectionId() != null ) {
            collectionProviderEntity.setCollectionId( collectionProviderDto.getCollectionId() );
        }
        if ( collectionProviderDto.getProviderMasterId() != null ) {
            collectionProviderEntity.setProviderMasterId( collectionProviderDto.getProviderMasterId() );
        }
        // The property list is rebuilt as new entities in the same order; a null list stays null.
        collectionProviderEntity.setProperties( propertyListToCollectionProviderPropertyEntityList( collectionProviderDto.getProperties() ) );
        collectionProviderEntity.setCreatedBy( collectionProviderDto.getCreatedBy() );
        collectionProviderEntity.setCreatedTime( collectionProviderDto.getCreatedTime() );
        collectionProviderEntity.setUpdatedBy( collectionProviderDto.getUpdatedBy() );
        collectionProviderEntity.setUpdatedTime( collectionProviderDto.getUpdatedTime() );

        return collectionProviderEntity;
    }

    @Override
    public CollectionProvider toDto(CollectionProviderEntity collectionProviderEntity) {
        if ( collectionProviderEntity == null ) {
            return null;
        }

        CollectionProvider collectionProvider = new CollectionProvider();

        // Going to DTO form every field is copied without null guards, so the DTO mirrors the
        // entity's values exactly, nulls included.
        collectionProvider.setId( collectionProviderEntity.getId() );
        collectionProvider.setCollectionId( collectionProviderEntity.getCollectionId() );
        collectionProvider.setProviderMasterId( collectionProviderEntity.getProviderMasterId() );
        collectionProvider.setProperties( collectionProviderPropertyEntityListToPropertyList( collectionProviderEntity.getProperties() ) );
        collectionProvider.setCreatedBy( collectionProviderEntity.getCreatedBy() );
        collectionProvider.setCreatedTime( collectionProviderEntity.getCreatedTime() );
        collectionProvider.setUpdatedBy( collectionProviderEntity.getUpdatedBy() );
        collectionProvider.setUpdatedTime( collectionProviderEntity.getUpdatedTime() );

        return collectionProvider;
    }

    /**
     * Copies only name and value; the new entity's link to its provider is left unset here.
     */
    protected CollectionProviderPropertyEntity propertyToCollectionProviderPropertyEntity(Property property) {
        if ( property == null ) {
            return null;
        }

        CollectionProviderPropertyEntity collectionProviderPropertyEntity = new CollectionProviderPropertyEntity();

        collectionProviderPropertyEntity.setName( property.getName() );
        collectionProviderPropertyEntity.setValue( property.getValue() );

        return collectionProviderPropertyEntity;
    }

    /**
     * Keeps size and order: a list of three properties gives three entities at the same positions,
     * and a null element becomes a null element. A null list returns null and an empty list
     * returns an empty list.
     */
    protected List<CollectionProviderPropertyEntity> propertyListToCollectionProviderPropertyEntityList(List<Property> list) {
        if ( list == null ) {
            return null;
        }

        // Presized to the input length so filling it needs no resizing.
        List<CollectionProviderPropertyEntity> list1 = new ArrayList<CollectionProviderPropertyEntity>( list.size() );
        for ( Property property : list ) {
            list1.add( propertyToCollectionProviderPropertyEntity( property ) );
        }

        return list1;
    }

    /**
     * Reverse of the forward property helper: copies name and value into a new DTO Property.
     */
    protected Property collectionProviderPropertyEntityToProperty(CollectionProviderPropertyEntity collectionProviderPropertyEntity) {
        if ( collectionProviderPropertyEntity == null ) {
            return null;
        }

        Property property = new Property();

        property.setName( collectionProviderPropertyEntity.getName() );
        property.setValue( collectionProviderPropertyEntity.getValue() );

        return property;
    }

    /**
     * Same shape as the forward list helper: null gives null, and size, order and null elements
     * carry over.
     */
    protected List<Property> collectionProviderPropertyEntityListToPropertyList(List<CollectionProviderPropertyEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<Property> list1 = new ArrayList<Property>( list.size() );
        for ( CollectionProviderPropertyEntity collectionProviderPropertyEntity : list ) {
            list1.add( collectionProviderPropertyEntityToProperty( collectionProviderPropertyEntity ) );
        }

        return list1;
    }
}
