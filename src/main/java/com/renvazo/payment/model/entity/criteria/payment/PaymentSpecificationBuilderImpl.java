/*
 * Gathers search criteria through with() and, in build(), turns them into one JPA Specification
 * for PaymentEntity by AND-ing one PaymentSpecification per criterion.
 */
package com.renvazo.payment.model.entity.criteria.payment;

import com.renvazo.payment.model.entity.criteria.AbstractSpecificationBuilder;
import com.renvazo.payment.model.entity.criteria.SearchCriteria;
import com.renvazo.payment.model.entity.payment.PaymentEntity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.jpa.domain.Specification;

/**
 * Collects search criteria and ANDs one PaymentSpecification per criterion.
 */
public class PaymentSpecificationBuilderImpl extends AbstractSpecificationBuilder<PaymentEntity> {

    /**
     * Criteria accumulate on this instance and are never cleared, so each build() includes
     * everything added so far.
     */
    private final List<SearchCriteria> params = new ArrayList<>();

    @Override
    public PaymentSpecificationBuilderImpl with(String key, String operation, Object value) {
        params.add(new SearchCriteria(key, operation, value));
        return this;
    }

    @Override
    protected Specification<PaymentEntity> build() {
        // Starts from a specification with no predicate, so an empty builder matches every
        // payment.
        Specification<PaymentEntity> result = Specification.where(null);
        for (SearchCriteria criteria : params) {
            result = result.and(new PaymentSpecification(criteria));
        }
        return result;
    }
}
