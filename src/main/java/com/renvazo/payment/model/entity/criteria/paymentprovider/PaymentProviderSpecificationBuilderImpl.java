/*
 * Gathers search criteria through with() and, in build(), combines them into one JPA Specification
 * for PaymentProviderEntity, AND-ing one PaymentProviderSpecification per criterion.
 */
package com.renvazo.payment.model.entity.criteria.paymentprovider;

import com.renvazo.payment.model.entity.criteria.AbstractSpecificationBuilder;
import com.renvazo.payment.model.entity.criteria.SearchCriteria;
import com.renvazo.payment.model.entity.payment.PaymentProviderEntity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.jpa.domain.Specification;

/**
 * Collects search criteria and ANDs one PaymentProviderSpecification per criterion.
 */
public class PaymentProviderSpecificationBuilderImpl extends AbstractSpecificationBuilder<PaymentProviderEntity> {

    /**
     * Holds criteria in insertion order; the list is never cleared, so a reused builder keeps the
     * criteria of earlier calls.
     */
    private final List<SearchCriteria> params = new ArrayList<>();

    @Override
    public PaymentProviderSpecificationBuilderImpl with(String key, String operation, Object value) {
        params.add(new SearchCriteria(key, operation, value));
        return this;
    }

    @Override
    protected Specification<PaymentProviderEntity> build() {
        // No criteria leave this predicate-free start unchanged, so the query is not restricted;
        // each loop pass wraps one criterion.
        Specification<PaymentProviderEntity> result = Specification.where(null);
        for (SearchCriteria criteria : params) {
            result = result.and(new PaymentProviderSpecification(criteria));
        }
        return result;
    }
}
