/*
 * Exposes one HTTP POST endpoint that takes a batch of transactions for a single collection and
 * passes it to the bulk creation service. Request headers and the JSON body are bound into a
 * BulkTransactionRequest. The service processes it, and the TransactionsResponse it returns
 * supplies both the body (the transaction list) and the HTTP status. The controller keeps no state
 * besides the injected service, so every call is independent.
 */
package com.renvazo.payment.web;

import com.renvazo.payment.model.dto.payment.BulkTransaction;
import com.renvazo.payment.model.dto.payment.Transaction;
import com.renvazo.payment.model.request.payment.BulkTransactionRequest;
import com.renvazo.payment.model.response.PaymentServiceResponse;
import com.renvazo.payment.model.response.payment.TransactionsResponse;
import com.renvazo.payment.service.transaction.CreateBulkTransactionService;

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
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Requests land at /bulktransactions. The Swagger annotations only shape the generated API
 * documentation and do not change request handling.
 */
@Api(value = "bulktransaction", tags = {"BulkTransactions"})
@RestController
@RequestMapping(value = "/bulktransactions")
@SwaggerDefinition(info = 
					@Info(title = "Transaction Entity", version = "8.8.0", description = "Transaction Entity") 
				  )
public class BulkTransactionController{
	
	// Injected by Spring; this is the only collaborator, and it decides both the resulting
	// transactions and the outcome code.
	@Autowired
	private CreateBulkTransactionService createBulkTransactionService;
	
	// The codes in @ApiResponses are documentation only; the status actually sent comes from the
	// service response code at the end of the method. The x-version-id header falls back to
	// "8.8.0" and locale to "en_US" when absent. x-collection-id is mandatory and must parse as a
	// long, so Spring rejects a missing or non-numeric value before this method body runs.
	@ApiOperation(
			value = "${BulkTransactionController.createTransaction.ApiOperation.value}",
			notes = "${BulkTransactionController.createTransaction.ApiOperation.notes}",
			nickname = "createTransactions"
		)
		@PostMapping
		@ApiResponses(value = 
							{
									@ApiResponse(code = 201, message = "Success"),
									@ApiResponse(code = 400, message = "Bad Request", response = PaymentServiceResponse.class),
									@ApiResponse(code = 422, message = "Invalid request", response = PaymentServiceResponse.class), 
									@ApiResponse(code = 417, message = "Expectation failed"), 
									@ApiResponse(code = 500, message = "Internal Server Error")
									
							}
					 )
	public ResponseEntity<List<Transaction>> createTransaction(
			@ApiParam(
					name = "version", value = "${X_VERSION}", required = false, example = "8.0", type = "String",
					allowEmptyValue = false
			) 
			@RequestHeader(
					value = "x-version-id", required = false, defaultValue = "8.8.0"
			) 
			String version, 
			@ApiParam(
					name = "locale", value = "${LOCALE}", required = false, example = "en_US", type = "String",
					allowEmptyValue = false
			)
			@RequestHeader(
					value = "locale", required = false, defaultValue = "en_US"
			) 
			String locale,
			@ApiParam(
					name = "x-collection-id", value = "Holds a valid collection identifier of this microservice. The requested operation will be performed on this collection identifier. A collection is the topmost entity of a microservice under which all the other entities/resources reside. Each collection represents an instance of the microservice with the configured properties. These properties can be modified to bring in a different behavior per collection of the same microservice. The Store association is the process of associating a microservice collection to a store along with its respective sub-entity. This way, the storefront can fetch/store the required information from that respective association.", required = true, example = "1", type = "String",
					allowEmptyValue = false
			) 
			@RequestHeader(
					value = "x-collection-id", required = true
			) 
			long collectionId,
			@ApiParam(
					"${BULK_TRANSACTION}"
			) 
			@RequestBody(required = true) 
			BulkTransaction bulkTransaction
	)
	{
		// The chained setters return the new request, so collection id, locale and version are set
		// in one expression; for example, header x-collection-id "1" arrives here as collectionId
		// 1.
		BulkTransactionRequest bullkTransactionRequest = new BulkTransactionRequest().setCollectionId(collectionId).setLocale(locale).setVersion(version);
		// The body is attached in its own statement rather than in the chain above.
		bullkTransactionRequest.setBulkTransaction(bulkTransaction);
		// All handling of the batch happens inside process; this method does no checks of its own
		// on the transactions.
		TransactionsResponse transactionsResponse = createBulkTransactionService.process(bullkTransactionRequest);
		// Only the transaction list becomes the response body, and getCode().getHttpStatus() turns
		// the service outcome into the HTTP status, so the caller sees whatever status the
		// service's code maps to.
		return new ResponseEntity(transactionsResponse.getTransactions(), transactionsResponse.getCode().getHttpStatus());
	}
}
