/*
 * Copies payment items between DTO and entity form, with their name/value property lists,
 * following PaymentItemMapper's rules. toDto reads the owning payment's id through a null-safe
 * walk and stores it as paymentId, while toEntity sets no payment on the entity. Lists go through
 * a list helper that calls a per-element helper, and null at any level maps to null.
 */
package com.renvazo.payment.model.mapper;

import com.renvazo.payment.model.dto.payment.PaymentItem;
import com.renvazo.payment.model.dto.payment.PaymentItemProperty;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemPropertyEntity;

import java.util.ArrayList;
import java.util.List;

public class PaymentItemMapperImpl implements PaymentItemMapper {

    @Override
    public PaymentItemEntity toEntity(PaymentItem paymentItemDTO) {
        if ( paymentItemDTO == null ) {
            return null;
        }

        PaymentItemEntity paymentItemEntity = new PaymentItemEntity();

        // Id is copied only when present, so setId never sees null; every other field, nulls
        // included, is copied as is.
        if ( paymentItemDTO.getId() != null ) {
            paymentItemEntity.setId( paymentItemDTO.getId() );
        }
        paymentItemEntity.setCurrencyCode( paymentItemDTO.getCurrencyCode() );
        paymentItemEntity.setValue( paymentItemDTO.getValue() );
        paymentItemEntity.setProviderId( paymentItemDTO.getProviderId() );
        // Property DTOs become new property entities in order, without a link to this item.
        paymentItemEntity.setProperties( paymentItemPropertyListToPaymentItemPropertyEntityList( paymentItemDTO.getProperties() ) );
        paymentItemEntity.setCreatedBy( paymentItemDTO.getCreatedBy() );
        paymentItemEntity.setCreatedTime( paymentItemDTO.getCreatedTime() );
        paymentItemEntity.setUpdatedBy( paymentItemDTO.getUpdatedBy() );
        paymentItemEntity.setUpdatedTime( paymentItemDTO.getUpdatedTime() );

        return paymentItemEntity;
    }

    @Override
    public PaymentItem toDto(PaymentItemEntity paymentItem) {
        if ( paymentItem == null ) {
            return null;
        }

        PaymentItem paymentItem1 = new PaymentItem();

        // entityPaymentId returns null when the item has no payment, and then paymentId is not set
        // at all, keeping the DTO's default.
        Long id = entityPaymentId( paymentItem );
        if ( id != null ) {
            paymentItem1.setPaymentId( id );
        }
        paymentItem1.setId( paymentItem.getId() );
        paymentItem1.setProviderId( paymentItem.getProviderId() );
        paymentItem1.setCurrencyCode( paymentItem.getCurrencyCode() );
        paymentItem1.setValue( paymentItem.getValue() );
        paymentItem1.setProperties( paymentItemPropertyEntityListToPaymentItemPropertyList( paymentItem.getProperties() ) );
        paymentItem1.setCreatedBy( paymentItem.getCreatedBy() );
        paymentItem1.setCreatedTime( paymentItem.getCreatedTime() );
        paymentItem1.setUpdatedBy( paymentItem.getUpdatedBy() );
        paymentItem1.setUpdatedTime( paymentItem.getUpdatedTime() );

        return paymentItem1;
    }

    /**
     * Copies only name and value into a new property entity; its item link is set by
     * PaymentItemAssembler.
     */
    protected PaymentItemPropertyEntity paymentItemPropertyToPaymentItemPropertyEntity(PaymentItemProperty paymentItemProperty) {
        if ( paymentItemProperty == null ) {
            return null;
        }

        PaymentItemPropertyEntity paymentItemPropertyEntity = new PaymentItemPropertyEntity();

        paymentItemPropertyEntity.setName( paymentItemProperty.getName() );
        paymentItemPropertyEntity.setValue( paymentItemProperty.getValue() );

        return paymentItemPropertyEntity;
    }

    /**
     * Null list gives null; otherwise one entry per input in the same order, e.g. two DTOs give a
     * two-entry list, and a null element stays null.
     */
    protected List<PaymentItemPropertyEntity> paymentItemPropertyListToPaymentItemPropertyEntityList(List<PaymentItemProperty> list) {
        if ( list == null ) {
            return null;
        }

        List<PaymentItemPropertyEntity> list1 = new ArrayList<PaymentItemPropertyEntity>( list.size() );
        for ( PaymentItemProperty paymentItemProperty : list ) {
            list1.add( paymentItemPropertyToPaymentItemPropertyEntity( paymentItemProperty ) );
        }

        return list1;
    }

    /**
     * Walks item to payment to id, stopping with null if the item or its payment is null; a
     * present id is boxed to Long for the caller.
     */
    private Long entityPaymentId(PaymentItemEntity paymentItemEntity) {

        if ( paymentItemEntity == null ) {
            return null;
        }
        PaymentEntity payment = paymentItemEntity.getPayment();
        if ( payment == null ) {
            return null;
        }
        long id = payment.getId();
        return id;
    }

    /**
     * Reverse of the forward property helper: name and value go into a new DTO object.
     */
    protected PaymentItemProperty paymentItemPropertyEntityToPaymentItemProperty(PaymentItemPropertyEntity paymentItemPropertyEntity) {
        if ( paymentItemPropertyEntity == null ) {
            return null;
        }

        PaymentItemProperty paymentItemProperty = new PaymentItemProperty();

        paymentItemProperty.setName( paymentItemPropertyEntity.getName() );
        paymentItemProperty.setValue( paymentItemPropertyEntity.getValue() );

        return paymentItemProperty;
    }

    /**
     * Mirrors the forward list helper: null stays null, and size, order and null elements carry
     * over.
     */
    protected List<PaymentItemProperty> paymentItemPropertyEntityListToPaymentItemPropertyList(List<PaymentItemPropertyEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<PaymentItemProperty> list1 = new ArrayList<PaymentItemProperty>( list.size() );
        for ( PaymentItemPropertyEntity paymentItemPropertyEntity : list ) {
            list1.add( paymentItemPropertyEntityToPaymentItemProperty( paymentItemPropertyEntity ) );
        }

        return list1;
    }
}
