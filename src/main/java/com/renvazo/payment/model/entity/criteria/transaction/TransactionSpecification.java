/*
 * Builds one JPA Criteria predicate on TransactionEntity from a single SearchCriteria of key,
 * operation and value. toPredicate converts the raw value for the attribute's type: enum names
 * become ordinals, text becomes a Boolean, and epoch milliseconds become a Date. It then builds
 * greater-than, less-than, equality or an IN list according to the operation. For equality on
 * String attributes other than transactionId and transactionType, getDefaultPredicateForEqual
 * makes a substring LIKE.
 */
package com.renvazo.payment.model.entity.criteria.transaction;

import com.renvazo.payment.model.entity.criteria.SearchCriteria;
import com.renvazo.payment.model.entity.payment.TransactionEntity;
import com.renvazo.payment.model.entity.payment.TransactionType;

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
 * This will implements the filters for the transactions
 */
public class TransactionSpecification implements Specification<TransactionEntity> {

    private static final long serialVersionUID = 1L;

    /**
     * The one filter applied, set by the constructor and never reassigned.
     */
    private SearchCriteria criteria;

    public TransactionSpecification(final SearchCriteria param) {
        criteria = param;
    }

    @Override
    public Predicate toPredicate(final Root<TransactionEntity> root, final CriteriaQuery<?> query,
            final CriteriaBuilder builder) {
        Object value = criteria.getValue();
        String key = criteria.getKey();
        Predicate toRet = null;


        // Skipped for "|" so the IN branch can split the raw text. A name is upper-cased with
        // Locale.ENGLISH and must match a constant, or valueOf throws IllegalArgumentException.
        if (root.get(key).getJavaType() == TransactionEntity.Status.class && !"|".equals(criteria.getOperation())) {
            value = TransactionEntity.Status.valueOf(criteria.getValue().toString().toUpperCase(Locale.ENGLISH))
                    .ordinal();
        } else if (root.get(key).getJavaType() == TransactionType.class && !"|".equals(criteria.getOperation())) {
            value = TransactionType.valueOf(criteria.getValue().toString().toUpperCase(Locale.ENGLISH)).ordinal();
        } else if (root.get(key).getJavaType() == boolean.class || root.get(key).getJavaType() == Boolean.class) {
            // Runs for every operation, "|" included; only "true" in any letter case yields true.
            value = Boolean.valueOf((String) criteria.getValue());
        } else if (root.get(key).getJavaType() == Date.class && !"|".equals(criteria.getOperation())) {
            // For example, "1000" becomes a Date one second after the epoch; text that is not a
            // whole number makes Long.valueOf throw NumberFormatException.
            value = Date.from(Instant.ofEpochMilli(Long.valueOf(criteria.getValue().toString())));
        }

        if (">".equalsIgnoreCase(criteria.getOperation())) {
            // The value compared is the converted one, so an enum key compares by ordinal and a
            // date key by time.
            toRet = builder.greaterThan(root.get(key), (Comparable) value);
        } else if ("<".equalsIgnoreCase(criteria.getOperation())) {
            toRet = builder.lessThan(root.get(key), (Comparable) value);
        } else if (criteria.getOperation().equalsIgnoreCase(":")) {
            // transactionId and transactionType always get exact equality, even if stored as text,
            // so they never get substring matches.
            switch (key) {
                case "transactionId":
                case "transactionType":
                    toRet = builder.equal(root.get(key), value);
                    break;

                default:
                    toRet = getDefaultPredicateForEqual(root, builder, key, value);
                    break;

            }
        } else if (criteria.getOperation().equalsIgnoreCase("|")) {
            // "a|b" becomes the list a, b for an IN test.
            // Each name is converted as a single value is above: enum names become their
            // constants and dates their Date.
            List<Object> values = new ArrayList<>();
            // split drops trailing empty strings, so "a|b|" gives a and b, and "||" gives no
            // names.
            for (String name : value.toString().split("\\|")) {
                if (root.get(key).getJavaType() == TransactionEntity.Status.class) {
                    values.add(TransactionEntity.Status.valueOf(name.toUpperCase(Locale.ENGLISH)));
                } else if (root.get(key).getJavaType() == TransactionType.class) {
                    values.add(TransactionType.valueOf(name.toUpperCase(Locale.ENGLISH)));
                } else if (root.get(key).getJavaType() == Date.class) {
                    values.add(Date.from(Instant.ofEpochMilli(Long.valueOf(name))));
                } else {
                    values.add(name);
                }
            }
            toRet = root.get(key).in(values);
        }
        // Null when the operation is none of >, <, : or |.
        return toRet;
    }

    /**
     * Equality for keys without their own case: a String attribute matches by substring, and any
     * other type by equality with the converted value.
     */
    private static Predicate getDefaultPredicateForEqual(final Root<TransactionEntity> root,
            final CriteriaBuilder builder, final String key, final Object value) {
        Predicate toRet = null;
        if (root.get(key).getJavaType() == String.class) {

            // "abc" becomes "%abc%"; % and _ in the value are not escaped and act as wildcards.
            toRet = builder.like(root.get(key), "%" + value + "%");
        } else {

            toRet = builder.equal(root.get(key), value);
        }
        return toRet;
    }
}
