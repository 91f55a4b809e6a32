/*
 * Gathers search criteria through with() and, in build(), turns them into one JPA Specification
 * for TransactionEntity, AND-ing one TransactionSpecification per criterion in the order added.
 */
package com.renvazo.payment.model.entity.criteria.transaction;

import com.renvazo.payment.model.entity.criteria.AbstractSpecificationBuilder;
import com.renvazo.payment.model.entity.criteria.SearchCriteria;
import com.renvazo.payment.model.entity.payment.TransactionEntity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.jpa.domain.Specification;

/**
 * Collects search criteria and ANDs one TransactionSpecification per criterion.
 */
public class TransactionSpecificationBuilderImpl extends AbstractSpecificationBuilder<TransactionEntity> {

    private final List<SearchCriteria> params = new ArrayList<>();

    @Override
    public TransactionSpecificationBuilderImpl with(String key, String operation, Object value) {
        // The key, operation and value are stored unchanged; how the operation is applied is left
        // to TransactionSpecification.
        params.add(new SearchCriteria(key, operation, value));
        return this;
    }

    @Override
    protected Specification<TransactionEntity> build() {
        // where(null) adds no predicate, so an empty list yields an unrestricted query; three
        // criteria give where(null).and(c1).and(c2).and(c3).
        Specification<TransactionEntity> result = Specification.where(null);
        for (SearchCriteria criteria : params) {
            result = result.and(new TransactionSpecification(criteria));
        }
        return result;
    }
}
