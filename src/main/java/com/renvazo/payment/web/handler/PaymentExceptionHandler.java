/*
 * Turns exceptions raised while serving web requests into response entities built from the
 * service's own response models, so that clients get one uniform body shape. Three handlers cover
 * the service's exceptions, and six overrides of Spring's base class cover standard request
 * binding and parsing failures. Every path builds a PaymentServiceResponse or a ValidationResponse
 * from a response code. It then calls getAsResponseEntity with the shared MessageSource and
 * optional message parameters. The headers and status that Spring passes to the overrides are
 * ignored.
 */
package com.renvazo.payment.web.handler;

import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentProcessorException;
import com.renvazo.payment.exception.PaymentServiceException;
import com.renvazo.payment.exception.PaymentValidateException;
import com.renvazo.payment.model.response.PaymentServiceResponse;
import com.renvazo.payment.model.response.ValidationResponse;
import com.renvazo.payment.util.ValidationUtils;
import com.renvazo.payment.validation.custom.ValidationErrorModel;

import org.springframework.beans.TypeMismatchException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.ServletRequestBindingException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.multipart.support.MissingServletRequestPartException;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

/**
 * Extending ResponseEntityExceptionHandler is what lets the protected overrides below replace
 * Spring's default responses for standard MVC exceptions.
 */
@ControllerAdvice
public class PaymentExceptionHandler extends ResponseEntityExceptionHandler {

    /**
     * Passed to every getAsResponseEntity call, together with that call's message parameters.
     */
    @Autowired
    private MessageSource messageSource;

    @ExceptionHandler(value = PaymentServiceException.class)
    public ResponseEntity<Object> handlePaymentServiceException(final PaymentServiceException exception,
            WebRequest request) {
        // Both the response code and the parameters come from the exception, so the code that
        // throws it decides the outcome.
        return new PaymentServiceResponse(exception.getResponseCode(), null)
                .getAsResponseEntity(messageSource, exception.getParameters());
    }

    @ExceptionHandler(value = PaymentValidateException.class)
    public ResponseEntity<Object> handlePaymentValidateException(final PaymentValidateException exception,
            WebRequest request) {
        // Field errors and global errors from the exception's binding result are converted
        // separately by ValidationUtils and then placed on one error model.
        ValidationErrorModel validationError = new ValidationErrorModel()
                .setFieldErrors(ValidationUtils.getFieldErrors(exception.getBindingResult().getFieldErrors()))
                .setGlobalErrors(ValidationUtils.getGlobalErrors(exception.getBindingResult().getGlobalErrors()));
        // The code is fixed to VALIDATION_ERROR and no parameters are passed, because the details
        // travel in the error model instead.
        return new ValidationResponse(ResponseCode.VALIDATION_ERROR, null, validationError)
                .getAsResponseEntity(messageSource, null);
    }

    @ExceptionHandler(value = PaymentProcessorException.class)
    public ResponseEntity<Object> handlePaymentProcessorException(final PaymentProcessorException exception,
            WebRequest request) {
        // This matches the service-exception handler, but it also carries the exception's
        // processor response into the body.
        return new PaymentServiceResponse(exception.getResponseCode(), null, exception.getProcessorResponse())
                .getAsResponseEntity(messageSource, exception.getParameters());
    }

    @Override
    protected ResponseEntity<Object> handleMissingServletRequestParameter(MissingServletRequestParameterException ex,
            HttpHeaders headers, HttpStatus status, WebRequest request) {
        // Spring's exception message is passed as the only message parameter, so the response can
        // echo what was missing.
        return new PaymentServiceResponse(ResponseCode.BAD_REQUEST, null).getAsResponseEntity(messageSource,
                new String[] { ex.getMessage() });
    }

    @Override
    protected ResponseEntity<Object> handleServletRequestBindingException(ServletRequestBindingException ex,
            HttpHeaders headers, HttpStatus status, WebRequest request) {
        return new PaymentServiceResponse(ResponseCode.BAD_REQUEST, null).getAsResponseEntity(messageSource,
                new String[] { ex.getMessage() });
    }

    @Override
    protected ResponseEntity<Object> handleTypeMismatch(TypeMismatchException ex, HttpHeaders headers,
            HttpStatus status, WebRequest request) {
        return new PaymentServiceResponse(ResponseCode.BAD_REQUEST, null).getAsResponseEntity(messageSource,
                new String[] { ex.getMessage() });
    }

    @Override
    protected ResponseEntity<Object> handleHttpMessageNotReadable(HttpMessageNotReadableException ex,
            HttpHeaders headers, HttpStatus status, WebRequest request) {
        // An unreadable body maps to UNPROCESSABLE_ENTITY rather than BAD_REQUEST, which makes
        // this the only override with a different code.
        return new PaymentServiceResponse(ResponseCode.UNPROCESSABLE_ENTITY, null).getAsResponseEntity(messageSource,
                new String[] { ex.getMessage() });
    }

    @Override
    protected ResponseEntity<Object> handleMethodArgumentNotValid(MethodArgumentNotValidException ex,
            HttpHeaders headers, HttpStatus status, WebRequest request) {
        // Only the exception message is passed. Unlike handlePaymentValidateException, this does
        // not break out individual field errors.
        return new PaymentServiceResponse(ResponseCode.BAD_REQUEST, null).getAsResponseEntity(messageSource,
                new String[] { ex.getMessage() });
    }

    @Override
    protected ResponseEntity<Object> handleMissingServletRequestPart(MissingServletRequestPartException ex,
            HttpHeaders headers, HttpStatus status, WebRequest request) {
        // Missing multipart parts get the same BAD_REQUEST treatment as missing query parameters.
        return new PaymentServiceResponse(ResponseCode.BAD_REQUEST, null).getAsResponseEntity(messageSource,
                new String[] { ex.getMessage() });
    }

}
