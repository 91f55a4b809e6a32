/*
 * Exposes admin-only REST endpoints under /providermasters to create, read, list, patch and delete
 * provider master records, and to delete one named property of a record. Each handler copies path,
 * query or body values into a request object and hands it to the matching injected service's
 * process method. It then builds the HTTP reply from the returned response, whose code supplies
 * the status. The handlers share no state beyond the injected services, so calls may come in any
 * order. Every handler accepts optional x-version-id and locale headers, which Spring fills with
 * 8.8.0 and en_US when a caller omits them.
 */
package com.renvazo.payment.web;

import com.renvazo.payment.constant.RequestParameter;
import com.renvazo.payment.model.dto.payment.ProviderMaster;
import com.renvazo.payment.model.request.payment.FindAllRequest;
import com.renvazo.payment.model.request.payment.ProviderMasterPropertyRequest;
import com.renvazo.payment.model.request.payment.ProviderMasterRequest;
import com.renvazo.payment.model.response.PaymentServiceResponse;
import com.renvazo.payment.model.response.payment.ProviderMasterResponse;
import com.renvazo.payment.model.response.payment.ProviderMastersResponse;
import com.renvazo.payment.service.providermaster.CreateProviderMasterService;
import com.renvazo.payment.service.providermaster.DeleteProviderMasterPropertyService;
import com.renvazo.payment.service.providermaster.DeleteProviderMasterService;
import com.renvazo.payment.service.providermaster.FindAllProviderMasterService;
import com.renvazo.payment.service.providermaster.FindProviderMasterService;
import com.renvazo.payment.service.providermaster.PatchUpdateProviderMasterService;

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
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The ${...} strings in the Swagger annotations here and below are property keys, not literal
 * text, so renaming a key means updating the property source too.
 */
@Api(value = "providermaster", tags = { "providermasters" })
@RestController
@RequestMapping("/providermasters")
@SwaggerDefinition(
	info = @Info(
		title = "ProviderMaster Entity",
		version = "8.8.0",
		description = "ProviderMaster Entity"
	)
)
public class ProviderMasterController {

    // Spring injects this and the fields below after construction, so a controller made with new
    // outside the container has all of them null and every handler would fail on its first service
    // call.
    @Autowired
    private CreateProviderMasterService createProviderMasterService;

    @Autowired
    private FindAllProviderMasterService findAllProviderMasterService;

    @Autowired
    private FindProviderMasterService findProviderMasterService;

    @Autowired
    private DeleteProviderMasterService deleteProviderMasterService;

    @Autowired
    private PatchUpdateProviderMasterService patchUpdateProviderMasterService;

    @Autowired
    private DeleteProviderMasterPropertyService deleteProviderMasterPropertyService;

    // Spring Security evaluates the @PreAuthorize expression before the method body runs, so a
    // caller that fails the role check never reaches the service.
    @ApiOperation(value = "${ProviderMasterController.createProviderMaster.ApiOperation.value}", notes = "${ProviderMasterController.createProviderMaster.ApiOperation.notes}", nickname = "createProviderMaster")
    @ApiResponses(value = { @ApiResponse(code = 201, message = "Success"),
            @ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class), @ApiResponse(code = 422, message = "Invalid request", response = PaymentServiceResponse.class) })
    @PostMapping
    @PreAuthorize("hasRoleByName('ROLE_PAYMENT_ADMIN') ")
    public ResponseEntity<ProviderMaster> createProviderMaster(
            @ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
            @ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
            @ApiParam(name = "providerMaster", value = "${PROVIDER_MASTER}", required = true, type = "providerMaster", allowEmptyValue = false) @RequestBody(required = true) ProviderMaster providerMaster) {
        // The body is wrapped as-is with no id set, so any identity for the new record comes from
        // the body or from the service.
        ProviderMasterRequest providerMasterRequest = new ProviderMasterRequest().setProviderMaster(providerMaster);
        // Validation and persistence are left to the service, which reports the outcome through
        // the response code rather than by throwing to this layer.
        ProviderMasterResponse providerMasterResponse = this.createProviderMasterService
                .process(providerMasterRequest);
        // The status comes from the service's code, not a fixed 201, so a rejected create returns
        // whatever status that code maps to. The body is then whatever record the response holds,
        // possibly null.
        return new ResponseEntity<>(providerMasterResponse.getProviderMaster(), providerMasterResponse.getCode().getHttpStatus());
    }

    // A non-numeric providerMasterId cannot bind to the long parameter, so Spring rejects such a
    // request before this method runs.
    @ApiOperation(value = "${ProviderMasterController.getProviderMasterById.ApiOperation.value}", notes = "${ProviderMasterController.getProviderMasterById.ApiOperation.notes}", nickname = "getProviderMaster")
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success"),
            @ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class),
            @ApiResponse(code = 400, message = "Bad Request") })
    @GetMapping("/{providerMasterId}")
    @PreAuthorize("hasRoleByName('ROLE_PAYMENT_ADMIN') ")
    public ResponseEntity<ProviderMaster> getProviderMasterById(
            @ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
            @ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
            @ApiParam(value = "${PROVIDER_MASTER_ID}", required = true) @PathVariable(value = "providerMasterId", required = true) long providerMasterId) {
        // Only the id is set on the request, leaving its providerMaster unset. The same request
        // type therefore serves lookup, delete and patch, with the service reading the fields it
        // needs.
        ProviderMasterRequest request = new ProviderMasterRequest().setId(providerMasterId);
        // A missing record is signalled through the response code rather than an exception, which
        // keeps the handler free of error branches.
        ProviderMasterResponse providerMasterResponse = this.findProviderMasterService.process(request);
        // When the code maps to 404 and the response carries no record, the entity has a null body
        // and Spring writes the status alone.
        return new ResponseEntity<>(providerMasterResponse.getProviderMaster(), providerMasterResponse.getCode().getHttpStatus());
    }

    // Paging has no upper bound here, so any limit on size must be enforced by the service.
    @ApiOperation(value = "${ProviderMasterController.findAllProviderMaster.ApiOperation.value}", notes = "${ProviderMasterController.findAllProviderMaster.ApiOperation.notes}", nickname = "getProviderMasters")
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success"),
            @ApiResponse(code = 404, message = "The resource you are trying to reach is not found"),
            @ApiResponse(code = 204, message = "No content"), @ApiResponse(code = 400, message = "Bad Request") })
    @GetMapping
    @PreAuthorize("hasRoleByName('ROLE_PAYMENT_ADMIN') ")
    public ResponseEntity<List<ProviderMaster>> findAllProviderMaster(
            @ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
            @ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
            @ApiParam(value = "${PAGE}", required = false) @RequestParam(value = "page", required = false, defaultValue = RequestParameter.DEFAULT_PAGE_NUMBER) int page,
            @ApiParam(value = "${SIZE}", defaultValue = RequestParameter.DEFAULT_PAGE_SIZE, required = false) @RequestParam(value = "size", required = false, defaultValue = RequestParameter.DEFAULT_PAGE_SIZE) int size) {
        // Missing page or size query parameters fall back to the RequestParameter defaults, which
        // Spring converts from their string form to int. For example, GET
        // /providermasters?page=2&size=10 yields a request with page 2 and size 10, while a
        // non-numeric size such as size=ten fails binding before this line.
        FindAllRequest request = new FindAllRequest().setPage(page).setSize(size);
        // The service decides how page and size select records and whether an empty result is
        // reported with its own code.
        ProviderMastersResponse providerMastersResponse = this.findAllProviderMasterService.process(request);
        // The list and the status are taken separately from the response, so an empty or null list
        // can still be paired with a 200 or a 204, depending on the code.
        return new ResponseEntity<>(providerMastersResponse.getProviderMasters(), providerMastersResponse.getCode().getHttpStatus());
    }

    // The return type is ResponseEntity of String, but no string body is ever produced.
    @ApiOperation(value = "${ProviderMasterController.deleteProviderMaster.ApiOperation.value}", notes = ("${ProviderMasterController.deleteProviderMaster.ApiOperation.notes}"), nickname = "deleteProviderMaster")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Success"), @ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class) })
    @DeleteMapping("/{providerMasterId}")
    @PreAuthorize("hasRoleByName('ROLE_PAYMENT_ADMIN') ")
    public ResponseEntity<String> deleteProviderMaster(
            @ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
            @ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
            @ApiParam(value = "${PROVIDER_MASTER_ID}", required = true) @PathVariable(value = "providerMasterId", required = true) long providerMasterId) {
        // The delete needs nothing but the path id, so the request carries no providerMaster.
        ProviderMasterRequest request = new ProviderMasterRequest().setId(providerMasterId);
        ProviderMasterResponse providerMasterResponse = this.deleteProviderMasterService.process(request);
        // The constructor taking only a status builds a reply with an empty body, so clients learn
        // the result from the status code alone.
        return new ResponseEntity<>(providerMasterResponse.getCode().getHttpStatus());
    }

    // Both the path id and the body are required. A PATCH with no body is rejected by Spring
    // because the body is marked required.
    @ApiOperation(value = "${ProviderMasterController.patchUpdateProviderMaster.ApiOperation.value}", notes = ("${ProviderMasterController.patchUpdateProviderMaster.ApiOperation.notes}"), nickname = "updateProviderMaster")
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Success"),
            @ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class), @ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class),
            @ApiResponse(code = 422, message = "Invalid request", response = PaymentServiceResponse.class) })
    @PatchMapping("/{providerMasterId}")
    @PreAuthorize("hasRoleByName('ROLE_PAYMENT_ADMIN') ")
    public ResponseEntity<ProviderMaster> patchUpdateProviderMaster(
            @ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
            @ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
            @ApiParam(value = "${PROVIDER_MASTER_ID}", required = true) @PathVariable(value = "providerMasterId", required = true) long providerMasterId,
            @ApiParam("${PATCH_PROVIDER_MASTER}") @RequestBody(required = true) ProviderMaster providerMaster) {
        // The path id travels separately from the body, so how a differing id inside the body is
        // handled is up to the service. Fields left out of the body arrive as null or default
        // values in the ProviderMaster, and the service decides whether those mean "keep the
        // stored value".
        ProviderMasterRequest providerMasterRequest = new ProviderMasterRequest().setId(providerMasterId)
                .setProviderMaster(providerMaster);
        // Lookup of the existing record and merging of the supplied fields both happen inside the
        // service. This handler sees only the final response.
        ProviderMasterResponse providerMasterResponse = this.patchUpdateProviderMasterService
                .process(providerMasterRequest);
        // Returns the record as the service reports it after the update, not the body the caller
        // sent.
        return new ResponseEntity<>(providerMasterResponse.getProviderMaster(), providerMasterResponse.getCode().getHttpStatus());
    }

    // The property name is a path segment, so a name containing a slash cannot be addressed
    // through this route.
    @ApiOperation(value = "${ProviderMasterController.deleteProviderMasterProperty.ApiOperation.value}", notes = "${ProviderMasterController.deleteProviderMasterProperty.ApiOperation.notes}", nickname = "deleteProviderMasterProperty")
    @ApiResponses(value = {
            @ApiResponse(code = 200, message = "Success"),
            @ApiResponse(code = 404, message = "The resource you are trying to reach is not found", response = PaymentServiceResponse.class) })
    @DeleteMapping("/{providerMasterId}/properties/{name}")
    @PreAuthorize("hasRoleByName('ROLE_PAYMENT_ADMIN') ")
    public ResponseEntity<ProviderMaster> deleteProviderMasterProperty(
            @ApiParam(name = "version", value = "${X_VERSION}", required = false, example = "8.8.0", type = "String", allowEmptyValue = false) @RequestHeader(value = "x-version-id", required = false, defaultValue = "8.8.0") String version,
            @ApiParam(name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String", allowEmptyValue = false) @RequestHeader(value = "locale", required = false, defaultValue = "en_US") String locale,
            @ApiParam(value = "${PROVIDER_MASTER_ID}", required = true) @PathVariable(value = "providerMasterId", required = true) long providerMasterId,
            @ApiParam(value = "${PROVIDER_MASTER_PROP_NAME}", required = true) @PathVariable(value = "name", required = true) String name) {
        // This uses its own request type carrying the record id and the property name, rather than
        // ProviderMasterRequest.
        ProviderMasterPropertyRequest request = new ProviderMasterPropertyRequest().setId(providerMasterId)
                .setName(name);
        // The service distinguishes a missing record from a missing property only through its
        // response code.
        ProviderMasterResponse providerMasterResponse = this.deleteProviderMasterPropertyService
                .process(request);
        // Despite the ProviderMaster type parameter, the reply carries only a status and no
        // updated record.
        return new ResponseEntity<>(providerMasterResponse.getCode().getHttpStatus());
    }
}
