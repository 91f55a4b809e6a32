/*
 * Copies transaction data field by field between the Transaction DTO and TransactionEntity,
 * converting the property list through per-element helpers. Null maps to null at every level.
 * Neither direction sets the payment item or the link from property to transaction;
 * TransactionAssembler fills those in.
 */
package com.renvazo.payment.model.mapper;

import com.renvazo.payment.model.dto.payment.Property;
import com.renvazo.payment.model.dto.payment.Transaction;
import com.renvazo.payment.model.entity.payment.TransactionEntity;
import com.renvazo.payment.model.entity.payment.TransactionPropertyEntity;

import java.util.ArrayList;
import java.util.List;

public class TransactionMapperImpl implements TransactionMapper {

    @Override
    public TransactionEntity toEntity(Transaction dto) {
        // A null DTO yields null rather than an empty entity.
        if ( dto == null ) {
            return null;
        }
        TransactionEntity transactionEntity = new TransactionEntity();

        // The id is copied only when present, so a new transaction keeps whatever id
        // TransactionEntity starts with.
        if ( dto.getId() != null ) {
            transactionEntity.setId( dto.getId() );
        }
        transactionEntity.setValue( dto.getValue() );
        transactionEntity.setType( dto.getType() );
        transactionEntity.setStatus( dto.getStatus() );
        transactionEntity.setResponseCode( dto.getResponseCode() );
        transactionEntity.setResponseMessage( dto.getResponseMessage() );
        // A new list is built, so the entity does not share the DTO's list object.
        transactionEntity.setProperties( propertyListToTransactionPropertyEntityList( dto.getProperties() ) );
        // The creation audit fields are taken from the DTO as given, not stamped here.
        transactionEntity.setCreatedBy( dto.getCreatedBy() );
        transactionEntity.setCreatedTime( dto.getCreatedTime() );

        return transactionEntity;
    }

    @Override
    public Transaction toDto(TransactionEntity entity) {
        if ( entity == null ) {
            return null;
        }
        Transaction transaction = new Transaction();

        // The id is copied with no null check, unlike in toEntity.
        transaction.setId( entity.getId() );
        transaction.setValue( entity.getValue() );
        transaction.setType( entity.getType() );
        transaction.setStatus( entity.getStatus() );
        transaction.setResponseCode( entity.getResponseCode() );
        transaction.setResponseMessage( entity.getResponseMessage() );
        // paymentItemId is not set here; TransactionAssembler.toDto reads it from the entity's
        // payment item after this returns.
        transaction.setProperties( transactionPropertyEntityListToPropertyList( entity.getProperties() ) );
        transaction.setCreatedBy( entity.getCreatedBy() );
        transaction.setCreatedTime( entity.getCreatedTime() );

        return transaction;
    }

    /**
     * Only the name and value are copied, so the new property entity has no transaction until
     * TransactionAssembler links it.
     */
    protected TransactionPropertyEntity propertyToTransactionPropertyEntity(Property property) {
        if ( property == null ) {
            return null;
        }
        TransactionPropertyEntity transactionPropertyEntity = new TransactionPropertyEntity();

        transactionPropertyEntity.setName( property.getName() );
        transactionPropertyEntity.setValue( property.getValue() );

        return transactionPropertyEntity;
    }

    /**
     * Null gives null and empty gives empty. Two properties with a null first entry become two
     * entities with null at index 0.
     */
    protected List<TransactionPropertyEntity> propertyListToTransactionPropertyEntityList(List<Property> list) {
        if ( list == null ) {
            return null;
        }

        List<TransactionPropertyEntity> list1 = new ArrayList<TransactionPropertyEntity>( list.size() );
        for ( Property property : list ) {
            list1.add( propertyToTransactionPropertyEntity( property ) );
        }

        return list1;
    }

    /**
     * Reverses propertyToTransactionPropertyEntity, copying the name and value only.
     */
    protected Property transactionPropertyEntityToProperty(TransactionPropertyEntity transactionPropertyEntity) {
        if ( transactionPropertyEntity == null ) {
            return null;
        }
        Property property = new Property();

        property.setName( transactionPropertyEntity.getName() );
        property.setValue( transactionPropertyEntity.getValue() );

        return property;
    }

    /**
     * Builds a new DTO list in the same order, passing null entries and a null list through
     * unchanged.
     */
    protected List<Property> transactionPropertyEntityListToPropertyList(List<TransactionPropertyEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<Property> list1 = new ArrayList<Property>( list.size() );
        for ( TransactionPropertyEntity transactionPropertyEntity : list ) {
            list1.add( transactionPropertyEntityToProperty( transactionPropertyEntity ) );
        }

        return list1;
    }
}
