/*
 * Builds one JPA Criteria predicate on PaymentEntity from a single SearchCriteria made of a key,
 * an operation and a value. toPredicate first converts the raw value to suit the attribute's Java
 * type. It then chooses greater-than, less-than, equality or an IN list by the operation. Equality
 * on String attributes other than profileId and profileType goes through
 * getDefaultPredicateForEqual and becomes a substring LIKE.
 */
package com.renvazo.payment.model.entity.criteria.payment;

import com.renvazo.payment.model.entity.criteria.SearchCriteria;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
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
public class PaymentSpecification implements Specification<PaymentEntity> {

    private static final long serialVersionUID = 1L;

    /**
     * Set only by the constructor and read, never changed, on each toPredicate call, so one
     * instance always describes the same filter.
     */
    private SearchCriteria criteria;

    public PaymentSpecification(final SearchCriteria param) {
        criteria = param;
    }

    @Override
    public Predicate toPredicate(final Root<PaymentEntity> root, final CriteriaQuery<?> query,
            final CriteriaBuilder builder) {
        Object value = criteria.getValue();
        String key = criteria.getKey();
        Predicate toRet = null;
        // The "|" operation is kept out of the enum and date conversions so the IN branch can
        // still split the raw text. Upper-casing uses Locale.ENGLISH so the result does not depend
        // on the default locale. A name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        if (root.get(key).getJavaType() == PaymentEntity.Status.class && !"|".equals(criteria.getOperation())) {
            value = PaymentEntity.Status.valueOf(criteria.getValue().toString().toUpperCase(Locale.ENGLISH)).ordinal();
        } else if (root.get(key).getJavaType() == PaymentType.class && !"|".equals(criteria.getOperation())) {
            value = PaymentType.valueOf(criteria.getValue().toString().toUpperCase(Locale.ENGLISH)).ordinal();
        } else if (root.get(key).getJavaType() == boolean.class || root.get(key).getJavaType() == Boolean.class) {
            // This branch runs for every operation, "|" included. Boolean.valueOf gives true only
            // for "true" in any letter case, so "yes" or "1" become false.
            value = Boolean.valueOf((String) criteria.getValue());
        } else if (root.get(key).getJavaType() == Date.class && !"|".equals(criteria.getOperation())) {
            // Date criteria are epoch milliseconds as text, as for transactions.
            value = Date.from(Instant.ofEpochMilli(Long.valueOf(criteria.getValue().toString())));
        }
        if (">".equalsIgnoreCase(criteria.getOperation())) {
            // Comparison operators pass the converted value, so dates and enum ordinals compare by
            // their own ordering.
            toRet = builder.greaterThan(root.get(key), (Comparable) value);
        } else if ("<".equalsIgnoreCase(criteria.getOperation())) {
            toRet = builder.lessThan(root.get(key), (Comparable) value);
        } else if (criteria.getOperation().equalsIgnoreCase(":")) {
            // profileId and profileType always get exact equality, even if their attribute is a
            // String, so they never fall into substring matching.
            switch (key) {
                case "profileId":
                case "profileType":
                    toRet = builder.equal(root.get(key), value);
                    break;

                default:
                    toRet = getDefaultPredicateForEqual(root, builder, key, value);
                    break;

            }
        } else if (criteria.getOperation().equalsIgnoreCase("|")) {
            // The "|" operation takes one string of alternatives; "a|b|c" becomes the list a, b, c
            // for an IN clause.
            // Each name is converted as a single value is above: enum names become their
            // constants and dates their Date.
            List<Object> values = new ArrayList<>();
            // split drops trailing empty strings, so "a|b|" gives a and b, and a value made only
            // of separators, such as "||", gives no names.
            for (String name : value.toString().split("\\|")) {
                if (root.get(key).getJavaType() == PaymentEntity.Status.class) {
                    values.add(PaymentEntity.Status.valueOf(name.toUpperCase(Locale.ENGLISH)));
                } else if (root.get(key).getJavaType() == PaymentType.class) {
                    values.add(PaymentType.valueOf(name.toUpperCase(Locale.ENGLISH)));
                } else if (root.get(key).getJavaType() == Date.class) {
                    values.add(Date.from(Instant.ofEpochMilli(Long.valueOf(name))));
                } else {
                    values.add(name);
                }
            }
            toRet = root.get(key).in(values);
        }
        // Stays null when the operation is none of >, <, : or |.
        return toRet;
    }

    /**
     * Equality for keys without a case of their own: a String attribute matches by substring, and
     * any other type by plain equality with the converted value, such as an enum ordinal or a
     * Boolean.
     */
    private static Predicate getDefaultPredicateForEqual(final Root<PaymentEntity> root,
            final CriteriaBuilder builder, final String key, final Object value) {
        Predicate toRet = null;
        if (root.get(key).getJavaType() == String.class) {

            // The value "abc" becomes the pattern "%abc%"; a % or _ inside the value is not
            // escaped and acts as a LIKE wildcard.
            toRet = builder.like(root.get(key), "%" + value + "%");
        } else {

            toRet = builder.equal(root.get(key), value);
        }
        return toRet;
    }
}
