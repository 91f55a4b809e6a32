/*
 * Gathers search criteria through with() and, in build(), combines them into one JPA Specification
 * for PaymentPropertyEntity, AND-ing one PaymentPropertySpecification per criterion.
 */
package com.renvazo.payment.model.entity.criteria.paymentproperties;

import com.renvazo.payment.model.entity.criteria.AbstractSpecificationBuilder;
import com.renvazo.payment.model.entity.criteria.SearchCriteria;
import com.renvazo.payment.model.entity.payment.PaymentPropertyEntity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.jpa.domain.Specification;

/**
 * Collects search criteria and ANDs one PaymentPropertySpecification per criterion.
 */
public class PaymentPropertySpecificationBuilderImpl extends AbstractSpecificationBuilder<PaymentPropertyEntity> {

    private final List<SearchCriteria> params = new ArrayList<>();

    @Override
    public PaymentPropertySpecificationBuilderImpl with(String key, String operation, Object value) {
        // Each call appends one criterion and returns the builder itself, so with(...).with(...)
        // chains before build() is called.
        params.add(new SearchCriteria(key, operation, value));
        return this;
    }

    @Override
    protected Specification<PaymentPropertyEntity> build() {
        // where(null) contributes no predicate, so zero criteria restrict nothing and each added
        // criterion narrows the result further.
        Specification<PaymentPropertyEntity> result = Specification.where(null);
        for (SearchCriteria criteria : params) {
            result = result.and(new PaymentPropertySpecification(criteria));
        }
        return result;
    }
}
