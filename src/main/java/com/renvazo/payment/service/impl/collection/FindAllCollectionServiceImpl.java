/*
 * Lists collections one page at a time. process builds a JPA Specification from the request
 * filter, narrowed to one business when a positive business id is given. It runs a paged query,
 * converts each entity to a DTO and returns them with paging totals. An empty page is reported as
 * an error rather than an empty list. init registers the default constraint validator that
 * getValidator exposes.
 */
package com.renvazo.payment.service.impl.collection;

import com.netflix.hystrix.contrib.javanica.annotation.HystrixCommand;
import com.renvazo.core.validation.ValidateException;
import com.renvazo.core.validation.ValidatorComponent;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.model.dto.collection.Collection;
import com.renvazo.payment.model.entity.collection.CollectionEntity;
import com.renvazo.payment.model.entity.criteria.collection.CollectionSpecificationBuilderImpl;
import com.renvazo.payment.model.request.collection.FindAllCollectionRequest;
import com.renvazo.payment.model.response.collection.CollectionsResponse;
import com.renvazo.payment.model.response.collection.FindAllResponse;
import com.renvazo.payment.model.response.collection.PageableInfo;
import com.renvazo.payment.service.collection.FindAllCollectionService;
import com.renvazo.payment.service.impl.CommonDependencies;
import com.renvazo.payment.validation.DefaultConstraintValidator;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
public class FindAllCollectionServiceImpl extends CommonDependencies implements FindAllCollectionService {

	@PostConstruct
	public void init() {
		validators = new ArrayList<>();
		validators.add(context.getBean(DefaultConstraintValidator.class));
	}
	
	@Override
	@HystrixCommand(commandKey = "payment-key", fallbackMethod = "methodFallback", ignoreExceptions = { ValidateException.class })
	public FindAllResponse process(FindAllCollectionRequest request) {
		
		// Requests number pages from 1 while PageRequest counts from 0, so page 1 becomes 0. A
		// request page below 1 gives a negative index, which PageRequest.of rejects with
		// IllegalArgumentException, as it does a size below 1.
		int page = request.getPage() - 1;
		int size = request.getSize();
		Specification<CollectionEntity> specifications = null;
		// A business id of 0 or less means no business filter, so the query covers every business
		// and only the request filter applies.
		if(request.getBusinessId() > 0) {
			specifications = new CollectionSpecificationBuilderImpl()
				.with("businessId", ":", request.getBusinessId())
				.getSpecification(request.getFilter());
		} else {
			specifications = new CollectionSpecificationBuilderImpl()
				.getSpecification(request.getFilter());
		}
		Pageable pageable = PageRequest.of(page, size);
		Page<CollectionEntity> collectionable = collectionRepository.findAll(specifications, pageable);

		List<Collection> collectionDTOs = null;
		List<CollectionEntity> collections = new ArrayList<>();
		collectionable.iterator().forEachRemaining(collections::add);

		// An empty result throws NO_COLLECTIONS_FOUND, which also happens when the page number
		// lies past the last page.
		if (collections.isEmpty()) {
			throw new PaymentServiceException(ResponseCode.NO_COLLECTIONS_FOUND);
		}		
		
		collectionDTOs = new ArrayList<>();
		for (CollectionEntity collection : collections) {
			collectionDTOs.add(new Collection(collection, false));
		}
		
		// The page echoed back is the caller's 1-based one. count is the number of items on this
		// page and totalCount the number of matches overall: 25 matches with size 10 and page 3
		// give count 5 and totalCount 25.
		PageableInfo pageableInfo = new PageableInfo().setPage(request.getPage()).setSize(size)
				.setCount(collections.size()).setTotalCount(collectionable.getTotalElements());
		
		return new FindAllResponse().setCollectionsResponse(
				new CollectionsResponse().setCollections(collectionDTOs).setPageableInfo(pageableInfo))
				.setCode(ResponseCode.COLLECTION_FOUND);
	}

	public List<ValidatorComponent> getValidator() {
		return validators;
	}

}
