/*
 * Serves a read-only list of the payment service's collection attributes at GET
 * /collections/properties. Spring Security checks access first. The method then asks the attribute
 * service for the list and turns its response into the HTTP body and status. No request data is
 * passed to the service, so the output depends only on what the service provides.
 */
package com.renvazo.payment.web;

import com.renvazo.core.validation.ValidationErrorResponse;
import com.renvazo.payment.model.dto.collection.CollectionAttribute;
import com.renvazo.payment.model.response.collection.attribute.CollectionAttributesResponse;
import com.renvazo.payment.service.collection.attribute.GetCollectionAttributeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Info;
import io.swagger.annotations.SwaggerDefinition;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The class-level /collections prefix is shared with CollectionController, which has no literal
 * /properties mapping, so GET /collections/properties resolves here. Both controllers must keep
 * their subpaths from mapping the same method and path.
 */
@SwaggerDefinition(info = @Info(title = "payment Microservice", version = "8.8.0", description = "Using payment service collection attributes api, you can list all payment's collection attributes."))
@Api(value = "CollectionAttribute", tags = {"Collection Attributes" })
@RestController
@RequestMapping("/collections")
public class CollectionAttributeController{

	// Injected service that produces the attribute list together with its outcome code.
	@Autowired
	private GetCollectionAttributeService getCollectionAttributeService;
	
	// Access is granted when either side of the @PreAuthorize expression holds; unlike the
	// collection endpoints, the privilege check needs no business or collection id. The locale
	// query parameter defaults to "en_US" when omitted.
	@ApiOperation(
			value = "${CollectionAttributeController.getAllCollectionAttributes.ApiOperation.value}",
			notes = "${CollectionAttributeController.getAllCollectionAttributes.ApiOperation.notes}",
			nickname = "getCollectionAttributes")
	@GetMapping(value = "/properties")
	@ApiResponses(value = { 
			@ApiResponse(code = 200, message = "Success.", response = CollectionAttributesResponse.class),
			@ApiResponse(code = 400, message = "Bad Request.", response = ValidationErrorResponse.class),
			@ApiResponse(code = 403, message = "Forbidden.")
		})
	@PreAuthorize(value = "hasAnyRole() or hasPrivilege('payment/view/collection')")
	public ResponseEntity<List<CollectionAttribute>> getAllCollectionAttributes(
			@ApiParam(value = "${LOCALE}", defaultValue = "en_US", required = false)
			@RequestParam(value = "locale", required = false, defaultValue = "en_US") String locale
			){
		
		// process receives null rather than a request object, so the service builds the list
		// without any caller input.
		CollectionAttributesResponse response = getCollectionAttributeService.process(null);
		
		// The body is the attribute list and the status comes from the response code, so the HTTP
		// status follows the service's outcome rather than a fixed 200.
		return new ResponseEntity<List<CollectionAttribute>>(response.getCollectionAttributes(), response.getCode().getHttpStatus());
	}
}
