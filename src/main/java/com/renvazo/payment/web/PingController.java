/*
 * Serves a GET /ping endpoint that answers with a fixed text and the current server time, usable
 * as a liveness check.
 */
package com.renvazo.payment.web;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;
import io.swagger.annotations.Info;
import io.swagger.annotations.SwaggerDefinition;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "payment", tags = { "Ping" })
@RestController
@RequestMapping(value = "/")
@SwaggerDefinition(info = @Info(title = "Ping Controller", version = "8.8.0", description = "Ping Controller"))
public class PingController {

	@ApiOperation(value = "${PingController.ping.ApiOperation.value}", notes = "${PingController.ping.ApiOperation.notes}", response = String.class)
	@ApiResponses(value = { @ApiResponse(code = 200, message = "success"),
			@ApiResponse(code = 404, message = "the resource you are trying to reach is not found") })
	@GetMapping(value = "/ping")
	public String ping() {
		// The value is System.currentTimeMillis(), so each call returns a different string,
		// showing the answer was produced live and not cached.
		return String.format("payment is pinging : %s", System.currentTimeMillis());
	}

}
