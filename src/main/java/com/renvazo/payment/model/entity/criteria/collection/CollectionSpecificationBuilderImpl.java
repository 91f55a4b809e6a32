/*
 * Gathers search criteria through with() and, in build(), turns them into one JPA Specification
 * for CollectionEntity by AND-ing one CollectionSpecification per criterion in the order added.
 */
package com.renvazo.payment.model.entity.criteria.collection;

import com.renvazo.payment.model.entity.criteria.AbstractSpecificationBuilder;
import com.renvazo.payment.model.entity.criteria.SearchCriteria;
import com.renvazo.payment.model.entity.collection.CollectionEntity;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.jpa.domain.Specification;

/**
 * Collects search criteria and ANDs one CollectionSpecification per criterion.
 */
public class CollectionSpecificationBuilderImpl extends AbstractSpecificationBuilder<CollectionEntity> {

	private final List<SearchCriteria> params = new ArrayList<>();

	@Override
	public CollectionSpecificationBuilderImpl with(String key, String operation, Object value) {
		params.add(new SearchCriteria(key, operation, value));
		return this;
	}

	@Override
	protected Specification<CollectionEntity> build() {
		// Specification.where(null) adds no predicate, so with no criteria the result restricts
		// nothing; two criteria give where(null).and(c1).and(c2).
		Specification<CollectionEntity> result = Specification.where(null);
		for (SearchCriteria criteria : params) {
			result = result.and(new CollectionSpecification(criteria));
		}
		return result;
	}
}
