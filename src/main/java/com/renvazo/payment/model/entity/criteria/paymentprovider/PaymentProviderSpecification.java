/*
 * Builds one JPA Criteria predicate on PaymentProviderEntity by testing an attribute of the
 * payment reached through the provider's "payment" attribute. toPredicate converts the raw
 * SearchCriteria value for the target attribute's type, such as an enum ordinal, a Boolean or a
 * Date. It then builds greater-than, less-than, equality or an IN list according to the operation.
 * For equality, getDefaultPredicateForEqual makes String attributes match by substring, except for
 * profileId and profileType.
 */
package com.renvazo.payment.model.entity.criteria.paymentprovider;

import com.renvazo.payment.model.entity.criteria.SearchCriteria;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentProviderEntity;
import com.renvazo.payment.model.entity.payment.PaymentType;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * This will implements the filters for the payments
 */
public class PaymentProviderSpecification implements Specification<PaymentProviderEntity> {

    /**
     * The provider's attribute that leads to its payment; each key is resolved on that payment
     * through this path, never on the provider's own attributes.
     */
    private static final String PAYMENT_FIELD_NAME = "payment";

    private static final long serialVersionUID = 1L;

    /**
     * The one filter applied; it is assigned once in the constructor and read on every call.
     */
    private SearchCriteria criteria;

    public PaymentProviderSpecification(final SearchCriteria param) {
        criteria = param;
    }

    @Override
    public Predicate toPredicate(final Root<PaymentProviderEntity> root, final CriteriaQuery<?> query,
            final CriteriaBuilder builder) {
        Object value = criteria.getValue();
        String key = criteria.getKey();
        Predicate toRet = null;
        // Enum and date conversions are skipped for "|" so the raw list text survives for
        // splitting. Locale.ENGLISH keeps upper-casing independent of the default locale, and an
        // unknown name throws IllegalArgumentException.
        if (root.get(PAYMENT_FIELD_NAME).get(key).getJavaType() == PaymentEntity.Status.class && !"|".equals(criteria.getOperation())) {
            value = PaymentEntity.Status.valueOf(criteria.getValue().toString().toUpperCase(Locale.ENGLISH)).ordinal();
        } else if (root.get(PAYMENT_FIELD_NAME).get(key).getJavaType() == PaymentType.class && !"|".equals(criteria.getOperation())) {
            value = PaymentType.valueOf(criteria.getValue().toString().toUpperCase(Locale.ENGLISH)).ordinal();
        } else if (root.get(PAYMENT_FIELD_NAME).get(key).getJavaType() == boolean.class || root.get(PAYMENT_FIELD_NAME).get(key).getJavaType() == Boolean.class) {
            // Applies to every operation; Boolean.valueOf maps "TRUE" or "true" to true and any
            // other text, "1" included, to false.
            value = Boolean.valueOf((String) criteria.getValue());
        } else if (root.get(PAYMENT_FIELD_NAME).get(key).getJavaType() == Date.class && !"|".equals(criteria.getOperation())) {
            // Date criteria are epoch milliseconds as text, as for transactions.
            value = Date.from(Instant.ofEpochMilli(Long.valueOf(criteria.getValue().toString())));
        }
        if (">".equalsIgnoreCase(criteria.getOperation())) {
            // Comparison operators pass the converted value, so dates and enum ordinals compare by
            // their own ordering.
            toRet = builder.greaterThan(root.get(PAYMENT_FIELD_NAME).get(key), (Comparable) value);
        } else if ("<".equalsIgnoreCase(criteria.getOperation())) {
            toRet = builder.lessThan(root.get(PAYMENT_FIELD_NAME).get(key), (Comparable) value);
        } else if (criteria.getOperation().equalsIgnoreCase(":")) {
            // Exact equality for profileId and profileType on the payment; other keys may get
            // substring matching.
            switch (key) {
                case "profileId":
                case "profileType":
                    toRet = builder.equal(root.get(PAYMENT_FIELD_NAME).get(key), value);
                    break;

                default:
                    toRet = getDefaultPredicateForEqual(root, builder, key, value);
                    break;

            }
        } else if (criteria.getOperation().equalsIgnoreCase("|")) {
            // A "|"-separated string becomes an IN list, so "a|b" matches a or b.
            // Each name is converted as a single value is above: enum names become their
            // constants and dates their Date.
            List<Object> values = new ArrayList<>();
            // Trailing empty strings are dropped by split, so "a|b|" gives two names, and "||"
            // gives none.
            for (String name : value.toString().split("\\|")) {
                if (root.get(PAYMENT_FIELD_NAME).get(key).getJavaType() == PaymentEntity.Status.class) {
                    values.add(PaymentEntity.Status.valueOf(name.toUpperCase(Locale.ENGLISH)));
                } else if (root.get(PAYMENT_FIELD_NAME).get(key).getJavaType() == PaymentType.class) {
                    values.add(PaymentType.valueOf(name.toUpperCase(Locale.ENGLISH)));
                } else if (root.get(PAYMENT_FIELD_NAME).get(key).getJavaType() == Date.class) {
                    values.add(Date.from(Instant.ofEpochMilli(Long.valueOf(name))));
                } else {
                    values.add(name);
                }
            }
            toRet = root.get(PAYMENT_FIELD_NAME).get(key).in(values);
        }
        // Null when the operation is none of >, <, : or |.
        return toRet;
    }

    /**
     * Resolves the key on the payment path: a String attribute matches by substring, and any other
     * attribute by equality with the converted value.
     */
    private static Predicate getDefaultPredicateForEqual(final Root<PaymentProviderEntity> root,
            final CriteriaBuilder builder, final String key, final Object value) {
        Predicate toRet = null;
        if (root.get(PAYMENT_FIELD_NAME).get(key).getJavaType() == String.class) {

            // "abc" becomes "%abc%", so it matches any text containing abc; % and _ in the value
            // are not escaped.
            toRet = builder.like(root.get(PAYMENT_FIELD_NAME).get(key), "%" + value + "%");
        } else {

            toRet = builder.equal(root.get(PAYMENT_FIELD_NAME).get(key), value);
        }
        return toRet;
    }
}
