/*
 * Exposes the properties of one collection over HTTP: a GET that reads a single property by name,
 * and a PUT and a PATCH that each take a list of properties. Each handler copies the collection id
 * from the path, the business id from the query string and the name or body into a request object.
 * It hands that request to one injected service and wraps the service's payload and code into the
 * reply. Access is checked on each call before the handler body runs, and the controller keeps no
 * state beyond the three service references.
 */
package com.renvazo.payment.web;

import com.renvazo.payment.model.dto.collection.CollectionProperty;
import com.renvazo.payment.model.request.collection.property.FindCollectionPropertyRequest;
import com.renvazo.payment.model.request.collection.property.UpdateCollectionPropertyRequest;
import com.renvazo.payment.model.response.PaymentServiceResponse;
import com.renvazo.payment.model.response.ValidationResponse;
import com.renvazo.payment.model.response.collection.property.CollectionPropertiesResponse;
import com.renvazo.payment.model.response.collection.property.CollectionPropertyResponse;
import com.renvazo.payment.service.collection.property.FindCollectionPropertyService;
import com.renvazo.payment.service.collection.property.PatchCollectionPropertyService;
import com.renvazo.payment.service.collection.property.UpdateCollectionPropertyService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Info;
import io.swagger.annotations.SwaggerDefinition;

import java.util.List;

import org.audit4j.core.annotation.AuditField;
import org.audit4j.core.annotation.IgnoreAudit;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

/**
 * The Swagger annotations group these endpoints in the generated API documentation. The
 * class-level path puts collectionId in front of every handler's own path, so each handler must
 * bind a path variable of that exact name.
 */
@SwaggerDefinition(info = @Info(
		title = "Collection Property Entity",
		version = "8.8.0",
		description = "Collection Property Entity"
		)
)
@Api(value = "collection property", 
		tags={"Collection Properties"})
@RestController
@RequestMapping("/collections/{collectionId}/properties")
public class CollectionPropertyController {

	// Spring injects this field. Only the GET handler uses it.
	@Autowired
	private FindCollectionPropertyService findCollectionPropertyService;

	// Spring injects this field. Only the PUT handler uses it.
	@Autowired
	private UpdateCollectionPropertyService updateCollectionPropertyService;

	// Spring injects this field. Only the PATCH handler uses it; that handler builds the same
	// request type as PUT but sends it to this service instead.
	@Autowired
	private PatchCollectionPropertyService patchCollectionPropertyService;


	// The summary and notes are property placeholders, so their wording lives in configuration
	// rather than in this class. The preauthorize expression refers to businessId and collectionId
	// by parameter name, so renaming either parameter without editing the expression breaks the
	// check. This handler asks for the view privilege, while both write handlers ask for the
	// update privilege. Spring rejects the request before this method runs if the businessId query
	// value is missing or not numeric, or if the collectionId path segment is not numeric. The
	// collection id and the property name are tagged for audit records under the labels shown, and
	// the locale is marked to be left out of them.
	@ApiOperation(value = "${CollectionPropertyController.getCollectionPropertyById.ApiOperation.value}", 
			notes = "${CollectionPropertyController.getCollectionPropertyById.ApiOperation.notes}", 
			nickname = "getCollectionPropertyByName")
	@ResponseStatus(HttpStatus.FOUND)
	@ApiResponses(value = { @ApiResponse(code = 400, message = "Bad Request", response = ValidationResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = PaymentServiceResponse.class),
			@ApiResponse(code = 403, message = "Forbidden", response = PaymentServiceResponse.class),
			@ApiResponse(code = 404, message = "Not found", response = PaymentServiceResponse.class),
			@ApiResponse(code = 500, message = "Internal Server error", response = PaymentServiceResponse.class),
			@ApiResponse(code = 422, message = "Invalid Request", response = PaymentServiceResponse.class) })
	@GetMapping("/{name}")
	@PreAuthorize("hasPrivilegeForServiceAndCollection('payment/view/collectionproperty', #businessId, 'payment', #collectionId) ")
	public ResponseEntity<CollectionProperty> getCollectionPropertyById(
			@ApiParam(value = "${X_VERSION}", required = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(value = "Holds a valid business identifier. A business is typically a customer who has signed up with Contoso to launch a commerce store or a digital experience. A Contoso Commerce instance can have multiple businesses under which there can be multiple stores. A store is a logical entity which binds all the services together to bring in a storefront experience.", required = true) @RequestParam(value = "businessId", required = true) long businessId,
			@ApiParam(value = "${LOCALE}", required = false)  @RequestHeader(value =  "locale", required = false, defaultValue = "en_US") @IgnoreAudit String locale,
			@ApiParam(value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true) @AuditField(field = "Collection Id") @PathVariable(value = "collectionId", required = true) long collectionId,
			@ApiParam(value = "${COLLECTION_PROP_NAME}", required = true) @AuditField(field = "Collection property name") @PathVariable(value = "name", required = true) String name) {
		// The setters can be chained because each one returns the request. The property name comes
		// from the last path segment: for example, GET /collections/5/properties/foo?businessId=7
		// yields collection 5, property foo and business 7.
		FindCollectionPropertyRequest collectionPropertyRequest = new FindCollectionPropertyRequest().setCollectionId(collectionId).setPropertyName(name).setBusinessId(businessId);
		// The service decides the lookup and any not-found or validation outcome. This handler
		// only relays what the service returns.
		CollectionPropertyResponse collectionPropertyResponse = findCollectionPropertyService.process(collectionPropertyRequest);
		// Spring sends the status set on this ResponseEntity, which takes the place of the FOUND
		// status declared on the method. That status comes from the code in the service response,
		// so one handler can answer with either a success or an error status. The body is the
		// single property that the response holds.
		return new ResponseEntity<CollectionProperty>(collectionPropertyResponse.getCollectionProperty(),
				collectionPropertyResponse.getCode().getHttpStatus());
	}

	// This PUT handler receives the whole list of properties in the body and needs the update
	// privilege, which is checked through the same parameter-name binding as the GET handler. The
	// body is marked required, so Spring turns away a request without one before this method runs.
	// The body is also tagged for audit under its own label.
	@ApiOperation(value = "${CollectionPropertyController.updateCollectionProperty.ApiOperation.value}", 
			notes = "${CollectionPropertyController.updateCollectionProperty.ApiOperation.notes}",
			nickname = "replaceCollectionProperties")
	@ResponseStatus(HttpStatus.OK)
	@ApiResponses(value = { @ApiResponse(code = 400, message = "Bad Request", response = ValidationResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = PaymentServiceResponse.class),
			@ApiResponse(code = 403, message = "Forbidden", response = PaymentServiceResponse.class),
			@ApiResponse(code = 404, message = "Not found", response = PaymentServiceResponse.class),
			@ApiResponse(code = 500, message = "Internal Server error", response = PaymentServiceResponse.class),
			@ApiResponse(code = 422, message = "Invalid Request", response = PaymentServiceResponse.class) })
	@PutMapping
	@PreAuthorize("hasPrivilegeForServiceAndCollection('payment/update/collectionproperty', #businessId, 'payment', #collectionId) ")
	public ResponseEntity<List<CollectionProperty>> updateCollectionProperty(
			@ApiParam(value = "${X_VERSION}", required = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true) @AuditField(field = "Collection Id") @PathVariable(value = "collectionId", required = true) long collectionId,
			@ApiParam(value = "Holds a valid business identifier. A business is typically a customer who has signed up with Contoso to launch a commerce store or a digital experience. A Contoso Commerce instance can have multiple businesses under which there can be multiple stores. A store is a logical entity which binds all the services together to bring in a storefront experience.", required = true) @RequestParam(value = "businessId", required = true) long businessId,
			@ApiParam(value = "${LOCALE}", required = false)  @RequestHeader(value =  "locale", required = false, defaultValue = "en_US") @IgnoreAudit String locale,
			@ApiParam(value = "Holds a list of CollectionProperty object that needs to be updated to the collection.") @RequestBody(required = true) @AuditField(field = "Collection property list request") List<CollectionProperty> collectionProperties) {
		// This builds the same request shape as the PATCH handler. The list from the body is
		// passed on as received, so the update service decides how it treats the properties and
		// any that the list leaves out.
		UpdateCollectionPropertyRequest collectionPropertyRequest = new UpdateCollectionPropertyRequest().setCollectionId(collectionId).setCollectionProperties(collectionProperties).setBusinessId(businessId);
		// The update service does all of the validation and persistence. The controller adds no
		// checks of its own to the list.
		CollectionPropertiesResponse collectionPropertiesResponse = updateCollectionPropertyService.process(collectionPropertyRequest);
		// The status comes from the code in the service response, and the body is the property
		// list that the response carries.
		return new ResponseEntity<List<CollectionProperty>>(collectionPropertiesResponse.getCollectionProperties(),
				collectionPropertiesResponse.getCode().getHttpStatus());
	}

	// This PATCH handler takes the same body type, parameters and privilege as the PUT handler.
	// The two differ only in which service handles the request, so any change to the body shape,
	// the privilege name or the expression's parameter names has to be made in both handlers.
	@ApiOperation(value = "${CollectionPropertyController.patchUpdateCollectionProperty.ApiOperation.value}",
			notes = "${CollectionPropertyController.patchUpdateCollectionProperty.ApiOperation.notes}",
			nickname = "updateCollectionProperties")
	@ResponseStatus(HttpStatus.OK)
	@ApiResponses(value = { @ApiResponse(code = 400, message = "Bad Request", response = ValidationResponse.class),
			@ApiResponse(code = 401, message = "Unauthorized", response = PaymentServiceResponse.class),
			@ApiResponse(code = 403, message = "Forbidden", response = PaymentServiceResponse.class),
			@ApiResponse(code = 404, message = "Not found", response = PaymentServiceResponse.class),
			@ApiResponse(code = 500, message = "Internal Server error", response = PaymentServiceResponse.class),
			@ApiResponse(code = 422, message = "Invalid Request", response = PaymentServiceResponse.class) })
	@PatchMapping
	@PreAuthorize("hasPrivilegeForServiceAndCollection('payment/update/collectionproperty', #businessId, 'payment', #collectionId) ")
	public ResponseEntity<List<CollectionProperty>> patchCollectionProperty(
			@ApiParam(value = "${X_VERSION}", required = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
			@ApiParam(value = "Holds a valid business identifier. A business is typically a customer who has signed up with Contoso to launch a commerce store or a digital experience. A Contoso Commerce instance can have multiple businesses under which there can be multiple stores. A store is a logical entity which binds all the services together to bring in a storefront experience.", required = true) @RequestParam(value = "businessId", required = true) long businessId,
			@ApiParam(value = "${LOCALE}", required = false)  @RequestHeader(value =  "locale", required = false, defaultValue = "en_US") @IgnoreAudit String locale,
			@ApiParam(value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true) @AuditField(field = "Collection Id") @PathVariable(value = "collectionId", required = true) long collectionId,
			@ApiParam(value = "${PATCH_COLLECTION_PROPERITES}", required = true) @RequestBody(required = true) @AuditField(field = "Collection property list request") List<CollectionProperty> collectionProperties) {
		// The request here is built exactly as in the PUT handler. The whole difference between
		// the two verbs lies in which service receives it.
		UpdateCollectionPropertyRequest collectionPropertyRequest = new UpdateCollectionPropertyRequest().setCollectionId(collectionId).setCollectionProperties(collectionProperties).setBusinessId(businessId);
        // The patch service receives the collection id, the business id and the list from the
        // body. Any merging with stored properties happens inside that service.
        CollectionPropertiesResponse collectionPropertiesResponse = patchCollectionPropertyService.process(collectionPropertyRequest);
        // As with PUT, the code in the service response sets the HTTP status, and the response's
        // property list forms the body.
        return new ResponseEntity<List<CollectionProperty>>(collectionPropertiesResponse.getCollectionProperties(),
                collectionPropertiesResponse.getCode().getHttpStatus());
    }
}
