/*
 * Starts the payment service as a Spring Boot application and defines its Swagger 2 documentation.
 * main logs a start line and hands over to Spring, which creates the RestTemplate and Docket
 * beans. api() builds the Docket from three helpers: globalQueryParams for configured global
 * parameters, getAdditionalPackagesPredicates to widen the package selector, and apiInfo for
 * title, description and version.
 */
package com.renvazo.payment;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.renvazo.core.configuration.SwaggerGlobalParameters;
import com.renvazo.core.model.SwaggerGlobalParameter;
import com.renvazo.core.yaml.YamlPropertySourceFactory;
import com.renvazo.payment.util.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.core.configuration.annotation.EnableBatchProcessing;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.PropertySource;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.web.client.RestTemplate;

import springfox.documentation.RequestHandler;
import springfox.documentation.builders.ParameterBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.schema.ModelRef;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.Parameter;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * The annotations also switch on JPA repositories, Spring Batch infrastructure and scheduled tasks
 * for the whole context.
 */
@EnableSwagger2
@EnableJpaRepositories
@SpringBootApplication(scanBasePackages = "com.renvazo,${spring.additionalPackages.scan}")
@PropertySource(value = {"swagger-docs.yml"}, factory = YamlPropertySourceFactory.class)
@EnableBatchProcessing
@EnableScheduling
public class PaymentApplication {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(PaymentApplication.class);
	
	@Value("${spring.additionalPackages.scan}")
	private String additionalPackages;
    
	private static final String API_DESCRIPTION = "One of the important steps in the end customer journey towards placing an order online is the management of payment. The Payment microservice facilitates processing of payments made via different payment instruments. Payments can be made using multiple payment types/instruments that the microservice is configured to accept.  Some of the commonly used payment types such as the ones made using the cards (credit/debt) are processed via a payment gateway. The Payment microservice supports extensions to various payment gateways through the installation of relevant plugins. However, payments made via the Cybersource payment gateway is supported OOTB.<br>In addition to the payments made against an order, the payment reversals / cancellations in the case of order returns and cancellations are also managed by the Payment microservice.";
    public static final String VERSION = "8.8.0";
    
    // Name under which the required auth-token header is documented on every operation.
    @Value("${renvazo.authorization.authHeader}")
	private String authHeader;
    
    // Supplies the switch and the list behind the optional global parameters.
    @Autowired
   	private SwaggerGlobalParameters globalParamProps;
    
    // HTML shown as the auth header's description in Swagger UI.
    private static final String AUTH_TOKEN_DESCRIPTION = "Holds a valid authorization token generated using the Authorization microservice for a user. The Auth Token (JWT format) represents claims containing the roles and privileges of the user accessing this API. The JSON Web Token (JWT) is an open standard (RFC 7519) that defines a compact and self-contained way for securely transmitting information between parties as a JSON object. Since the token is a required field for this API, it has to be generated beforehand by invoking the /auth/sessions API provided by Authorization microservice. The output is three Base64 strings separated by dots that can be easily passed in the HTML and HTTP environments while being more compact when compared to XML-based standards such as SAML. Thus, the generated token has to be passed to this service and the request will be processed only if the following conditions are met:<ul><li>Token validation against the secret key</li><li>Expiry time should be in the future</li><li>Necessary privileges are available for the user to perform the action on the subjected resource.</li></ul>";
  
    // Built with the no-argument constructor, so it carries library defaults only.
    @Bean
	public RestTemplate getRestTemplate(){
    	return new RestTemplate();
	}
    
    @Autowired
	public RestTemplate restTemplate;
    
    
    public static void main(String[] args) {
		// %S upper-cases its argument, so this logs ### Payment Application STARTED ###, before
		// the Spring context exists.
		String msg = String.format("### Payment Application %S ###", "Started");
		LOGGER.info(msg);
        SpringApplication.run(PaymentApplication.class, args);
        
    }
	
	// Documents handlers under com.renvazo and any extra scanned packages, hides paths ending in
	// /getTestTokens, and adds the auth header plus optional global parameters to every operation.
	@Bean
	public Docket api() {
		Set<String> contentType =  new HashSet<String>();
		  contentType.add("application/json");
		  
		  ParameterBuilder parameterBuilder = new ParameterBuilder();
		  // This chain configures the builder; the Parameter put in the list is the one built from
		  // it again below.
		  parameterBuilder.name(authHeader)
		  .description(AUTH_TOKEN_DESCRIPTION)
		  .modelRef(new ModelRef("string"))
		  .parameterType("header")
		  .required(true)
		  .build();
		  List<Parameter> operationParameters = new ArrayList<>();
		  operationParameters.add(parameterBuilder.build());
		  
		  // Without the switch, operations document the auth header alone; with it, configured
		  // parameters follow the auth header in list order.
		  if (globalParamProps.isEnabled()) {
			 operationParameters.addAll(globalQueryParams());
			}
			
		  Predicate<RequestHandler> packagePredicates = RequestHandlerSelectors.basePackage("com.renvazo");
		  // An empty or missing extra package list leaves the selector at com.renvazo alone.
		  if(additionalPackages != null && !additionalPackages.isEmpty()) {
			  packagePredicates = getAdditionalPackagesPredicates(packagePredicates);
		  }
		    	// A handler is kept only if its package passes the selector and its path escapes
		    	// the exclusion; produces, API info and parameters then apply to each kept
		    	// operation.
		    	return new Docket(DocumentationType.SWAGGER_2) 
		          .select() 
		          .apis(packagePredicates)
		          .paths(Predicates.not(PathSelectors.regex(".*\\/getTestTokens")))
		          .build()
		          .produces(contentType)
		          .apiInfo(apiInfo())
		          .globalOperationParameters(operationParameters);
		    
	}
	
	// Builds one Swagger parameter per configured entry, copying name, description, data type,
	// location and required flag; returns an empty list when the bean is absent or holds no
	// entries.
	private List<Parameter> globalQueryParams() {
     	List<Parameter> parameterBuilders = new ArrayList<Parameter>();
		Iterator<SwaggerGlobalParameter> iterator = null;
		SwaggerGlobalParameter globalParameter = null;
     	 
		 if (globalParamProps != null && !globalParamProps.getParameters().isEmpty()) {
	            iterator = globalParamProps.getParameters().iterator();
	            while (iterator.hasNext()) {
	            	globalParameter = iterator.next();
	            	parameterBuilders.add(new ParameterBuilder()
	            			.name(globalParameter.getParameterName())
	            			.description(globalParameter.getDescription())
	            			.modelRef(new ModelRef(globalParameter.getDataType()))
	            			.parameterType(globalParameter.getParameterType())
	            			.required(globalParameter.isRequired())
	            			.build());
	            }
	     }
		 
		return parameterBuilders;
	}
	
	// The four nulls leave terms-of-service URL, contact, license and license URL unset; there are
	// no vendor extensions.
	private static ApiInfo apiInfo() {
		return new ApiInfo(
				"Payment Services",
				API_DESCRIPTION,
				VERSION,
				null,
				null,
				null,
				null,
				Collections.emptyList()
				);
	}
	
	// Ors the selector with one basePackage selector per entry, so a handler under any listed
	// package is documented; entries com.a and com.b give or(or(com.renvazo, com.a), com.b). A
	// null or empty list returns the selector unchanged.
	private Predicate<RequestHandler> getAdditionalPackagesPredicates(Predicate<RequestHandler> packagePredicates) {
		List<String> additionalPackagesList = CommonUtil.splitCommaSepratedString(additionalPackages);
		if(additionalPackagesList != null && !additionalPackagesList.isEmpty()) {
			for(String additionalPackage : additionalPackagesList) {
				packagePredicates = Predicates.or(packagePredicates, RequestHandlerSelectors.basePackage(additionalPackage));
			}
		}
		return packagePredicates;
	}
}
