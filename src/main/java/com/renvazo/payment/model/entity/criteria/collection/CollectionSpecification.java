/*
 * Builds the JPA predicate for one search clause on CollectionEntity, choosing the comparison by
 * operation: '>' and '<' ranges, ':' match or equality, and '|' IN. Any other operation returns
 * null.
 */
package com.renvazo.payment.model.entity.criteria.collection;

import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.criteria.SearchCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

public class CollectionSpecification implements Specification<CollectionEntity> {

	private static final long serialVersionUID = 1L;
	private SearchCriteria criteria;

	public CollectionSpecification(SearchCriteria param) {
		this.criteria = param;
	}

	@Override
	public Predicate toPredicate(Root<CollectionEntity> root, CriteriaQuery<?> query, CriteriaBuilder builder) {
		Predicate predicateResponse = null;
		// root.get throws IllegalArgumentException when the key names no attribute of the entity.
		String key = criteria.getKey();
		Object value = null;
		// Status values are turned into their ordinal to match the smallint column. valueOf throws
		// on an unknown name. IN names are turned into their constants below.
		if (root.get(key).getJavaType() == CollectionEntity.Status.class && !"|".equals(criteria.getOperation())) {
			value = CollectionEntity.Status.valueOf((String)criteria.getValue()).ordinal();
		}else {
			value = criteria.getValue();
		}
		// Both bounds are inclusive and compare against the value's string form; a status becomes
		// its ordinal, so ACTIVE is compared as "1".
		if (">".equalsIgnoreCase(criteria.getOperation())) {
			predicateResponse = builder.greaterThanOrEqualTo(root.get(key), value.toString());
		} else if ("<".equalsIgnoreCase(criteria.getOperation())) {
			predicateResponse = builder.lessThanOrEqualTo(root.get(key), value.toString());
		} else if (":".equalsIgnoreCase(criteria.getOperation())) {
			// Text attributes get a case-insensitive substring match, so value "Rent" gives
			// lower(column) LIKE "%rent%". Other types, including status as its ordinal, use
			// equality.
			if (root.get(key).getJavaType() == String.class) {
				predicateResponse = builder.like(builder.lower(root.get(key)),
						"%" + String.valueOf(value).toLowerCase(Locale.ENGLISH) + "%");
			} else {
				predicateResponse = builder.equal(root.get(key), value);
			}
		} else if (criteria.getOperation().equalsIgnoreCase("|")) {
			// IN values stay as strings, but status names become their constants.
			List<Object> values = new ArrayList<>();
			// Example: "ACTIVE|INACTIVE" on status gives IN (ACTIVE, INACTIVE). An unknown status
			// name throws from valueOf.
			for (String name : value.toString().split("\\|")) {
				values.add(root.get(key).getJavaType() == CollectionEntity.Status.class ? CollectionEntity.Status.valueOf(name) : name);
			}
			predicateResponse = root.get(key).in(values);
		}
		return predicateResponse;
	}
}
