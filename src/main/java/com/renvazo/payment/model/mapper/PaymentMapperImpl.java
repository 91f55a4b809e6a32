/*
 * Copies payments between DTO and entity form, including a billing address, a list of providers
 * and a list of name/value properties. Each direction creates a new top-level object, copies
 * scalar fields directly and delegates each nested object or list to a helper, and each list
 * helper calls a per-element helper in turn. Null at any level maps to null, so a missing address
 * or list stays missing instead of becoming empty. The profile fields and the children's links
 * back to the payment are not touched here; PaymentAssembler handles both after the mapper
 * returns.
 */
package com.renvazo.payment.model.mapper;

import com.renvazo.payment.model.dto.payment.BillingAddress;
import com.renvazo.payment.model.dto.payment.Payment;
import com.renvazo.payment.model.dto.payment.PaymentProvider;
import com.renvazo.payment.model.dto.payment.Property;
import com.renvazo.payment.model.entity.payment.BillingAddressEntity;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentPropertyEntity;
import com.renvazo.payment.model.entity.payment.PaymentProviderEntity;

import java.util.ArrayList;
import java.util.List;

public class PaymentMapperImpl implements PaymentMapper {

    @Override
    public PaymentEntity toEntity(Payment paymentDto) {
        // A null DTO returns null before any entity is created.
        if ( paymentDto == null ) {
            return null;
        }

        PaymentEntity paymentEntity = new PaymentEntity();

        // Id and collectionId are copied only when present, so their setters never see null and a
        // new entity keeps its defaults; the remaining fields are copied unguarded.
        if ( paymentDto.getId() != null ) {
            paymentEntity.setId( paymentDto.getId() );
        }
        if ( paymentDto.getCollectionId() != null ) {
            paymentEntity.setCollectionId( paymentDto.getCollectionId() );
        }
        paymentEntity.setName( paymentDto.getName() );
        paymentEntity.setType( paymentDto.getType() );
        paymentEntity.setDefault( paymentDto.isDefault() );
        paymentEntity.setShowInProfile( paymentDto.getShowInProfile() );
        paymentEntity.setStatus( paymentDto.getStatus() );
        // The address, providers and properties each become new entity objects built by the
        // helpers below, none yet linked to paymentEntity.
        paymentEntity.setBillingAddress( billingAddressToBillingAddressEntity( paymentDto.getBillingAddress() ) );
        paymentEntity.setProviders( paymentProviderListToPaymentProviderEntityList( paymentDto.getProviders() ) );
        paymentEntity.setPaymentProperties( propertyListToPaymentPropertyEntityList( paymentDto.getPaymentProperties() ) );
        paymentEntity.setResponseMessage( paymentDto.getResponseMessage() );
        paymentEntity.setCreatedBy( paymentDto.getCreatedBy() );
        paymentEntity.setCreatedTime( paymentDto.getCreatedTime() );
        paymentEntity.setUpdatedBy( paymentDto.getUpdatedBy() );
        paymentEntity.setUpdatedTime( paymentDto.getUpdatedTime() );

        return paymentEntity;
    }

    @Override
    public Payment toDto(PaymentEntity payment) {
        if ( payment == null ) {
            return null;
        }

        Payment payment1 = new Payment();

        // Going to DTO form every field, id included, is copied without null guards, so the DTO
        // mirrors the entity's values.
        payment1.setId( payment.getId() );
        payment1.setCollectionId( payment.getCollectionId() );
        payment1.setName( payment.getName() );
        payment1.setDefault( payment.isDefault() );
        payment1.setShowInProfile( payment.getShowInProfile() );
        payment1.setType( payment.getType() );
        payment1.setStatus( payment.getStatus() );
        // Nested objects are rebuilt as DTOs; the address and property conversions copy no payment
        // link, so nothing built here refers back to the payment.
        payment1.setBillingAddress( billingAddressEntityToBillingAddress( payment.getBillingAddress() ) );
        payment1.setProviders( paymentProviderEntityListToPaymentProviderList( payment.getProviders() ) );
        payment1.setPaymentProperties( paymentPropertyEntityListToPropertyList( payment.getPaymentProperties() ) );
        payment1.setResponseMessage( payment.getResponseMessage() );
        payment1.setCreatedBy( payment.getCreatedBy() );
        payment1.setCreatedTime( payment.getCreatedTime() );
        payment1.setUpdatedBy( payment.getUpdatedBy() );
        payment1.setUpdatedTime( payment.getUpdatedTime() );

        return payment1;
    }

    /**
     * Copies all twelve address fields (first and last name, three address lines, city, state,
     * zipcode, country, county, phone number and email) into a new entity; its payment link is set
     * later by PaymentAssembler.
     */
    protected BillingAddressEntity billingAddressToBillingAddressEntity(BillingAddress billingAddress) {
        if ( billingAddress == null ) {
            return null;
        }

        BillingAddressEntity billingAddressEntity = new BillingAddressEntity();

        billingAddressEntity.setFirstName( billingAddress.getFirstName() );
        billingAddressEntity.setLastName( billingAddress.getLastName() );
        billingAddressEntity.setAddressLine1( billingAddress.getAddressLine1() );
        billingAddressEntity.setAddressLine2( billingAddress.getAddressLine2() );
        billingAddressEntity.setAddressLine3( billingAddress.getAddressLine3() );
        billingAddressEntity.setCity( billingAddress.getCity() );
        billingAddressEntity.setState( billingAddress.getState() );
        billingAddressEntity.setZipcode( billingAddress.getZipcode() );
        billingAddressEntity.setCountry( billingAddress.getCountry() );
        billingAddressEntity.setCounty( billingAddress.getCounty() );
        billingAddressEntity.setPhoneNumber( billingAddress.getPhoneNumber() );
        billingAddressEntity.setEmail( billingAddress.getEmail() );

        return billingAddressEntity;
    }

    /**
     * Only token and createdBy are carried into the new provider entity.
     */
    protected PaymentProviderEntity paymentProviderToPaymentProviderEntity(PaymentProvider paymentProvider) {
        if ( paymentProvider == null ) {
            return null;
        }

        PaymentProviderEntity paymentProviderEntity = new PaymentProviderEntity();

        paymentProviderEntity.setToken( paymentProvider.getToken() );
        paymentProviderEntity.setCreatedBy( paymentProvider.getCreatedBy() );

        return paymentProviderEntity;
    }

    /**
     * Null list gives null; otherwise providers map one to one in the same order, so a list of two
     * gives two entities and a null element stays null.
     */
    protected List<PaymentProviderEntity> paymentProviderListToPaymentProviderEntityList(List<PaymentProvider> list) {
        if ( list == null ) {
            return null;
        }

        // Presized to the input length so adding every element needs no resizing.
        List<PaymentProviderEntity> list1 = new ArrayList<PaymentProviderEntity>( list.size() );
        for ( PaymentProvider paymentProvider : list ) {
            list1.add( paymentProviderToPaymentProviderEntity( paymentProvider ) );
        }

        return list1;
    }

    /**
     * Copies name and value into a new payment property entity whose payment link PaymentAssembler
     * sets afterwards.
     */
    protected PaymentPropertyEntity propertyToPaymentPropertyEntity(Property property) {
        if ( property == null ) {
            return null;
        }

        PaymentPropertyEntity paymentPropertyEntity = new PaymentPropertyEntity();

        paymentPropertyEntity.setName( property.getName() );
        paymentPropertyEntity.setValue( property.getValue() );

        return paymentPropertyEntity;
    }

    /**
     * Same rules as the provider list helper: null stays null, and order and size are kept.
     */
    protected List<PaymentPropertyEntity> propertyListToPaymentPropertyEntityList(List<Property> list) {
        if ( list == null ) {
            return null;
        }

        List<PaymentPropertyEntity> list1 = new ArrayList<PaymentPropertyEntity>( list.size() );
        for ( Property property : list ) {
            list1.add( propertyToPaymentPropertyEntity( property ) );
        }

        return list1;
    }

    /**
     * Reverse of the address helper, copying the same twelve fields into a new DTO with no payment
     * reference.
     */
    protected BillingAddress billingAddressEntityToBillingAddress(BillingAddressEntity billingAddressEntity) {
        if ( billingAddressEntity == null ) {
            return null;
        }

        BillingAddress billingAddress = new BillingAddress();

        billingAddress.setFirstName( billingAddressEntity.getFirstName() );
        billingAddress.setLastName( billingAddressEntity.getLastName() );
        billingAddress.setAddressLine1( billingAddressEntity.getAddressLine1() );
        billingAddress.setAddressLine2( billingAddressEntity.getAddressLine2() );
        billingAddress.setAddressLine3( billingAddressEntity.getAddressLine3() );
        billingAddress.setCity( billingAddressEntity.getCity() );
        billingAddress.setState( billingAddressEntity.getState() );
        billingAddress.setZipcode( billingAddressEntity.getZipcode() );
        billingAddress.setCountry( billingAddressEntity.getCountry() );
        billingAddress.setCounty( billingAddressEntity.getCounty() );
        billingAddress.setPhoneNumber( billingAddressEntity.getPhoneNumber() );
        billingAddress.setEmail( billingAddressEntity.getEmail() );

        return billingAddress;
    }

    /**
     * Going to DTO form the provider keeps id and createdTime as well as token and createdBy, four
     * fields in all.
     */
    protected PaymentProvider paymentProviderEntityToPaymentProvider(PaymentProviderEntity paymentProviderEntity) {
        if ( paymentProviderEntity == null ) {
            return null;
        }

        PaymentProvider paymentProvider = new PaymentProvider();

        paymentProvider.setId( paymentProviderEntity.getId() );
        paymentProvider.setToken( paymentProviderEntity.getToken() );
        paymentProvider.setCreatedBy( paymentProviderEntity.getCreatedBy() );
        paymentProvider.setCreatedTime( paymentProviderEntity.getCreatedTime() );

        return paymentProvider;
    }

    /**
     * Null list gives null, an empty list gives an empty list, and each entry maps in order.
     */
    protected List<PaymentProvider> paymentProviderEntityListToPaymentProviderList(List<PaymentProviderEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<PaymentProvider> list1 = new ArrayList<PaymentProvider>( list.size() );
        for ( PaymentProviderEntity paymentProviderEntity : list ) {
            list1.add( paymentProviderEntityToPaymentProvider( paymentProviderEntity ) );
        }

        return list1;
    }

    /**
     * Copies name and value into a new DTO Property, the same DTO type the collection provider
     * mapping uses.
     */
    protected Property paymentPropertyEntityToProperty(PaymentPropertyEntity paymentPropertyEntity) {
        if ( paymentPropertyEntity == null ) {
            return null;
        }

        Property property = new Property();

        property.setName( paymentPropertyEntity.getName() );
        property.setValue( paymentPropertyEntity.getValue() );

        return property;
    }

    /**
     * Mirrors the forward property list helper: null stays null, and size, order and null elements
     * carry over.
     */
    protected List<Property> paymentPropertyEntityListToPropertyList(List<PaymentPropertyEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<Property> list1 = new ArrayList<Property>( list.size() );
        for ( PaymentPropertyEntity paymentPropertyEntity : list ) {
            list1.add( paymentPropertyEntityToProperty( paymentPropertyEntity ) );
        }

        return list1;
    }
}
