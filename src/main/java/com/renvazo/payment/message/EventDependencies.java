/*
 * Holds the injected collaborators that event classes inherit: authentication helper, reply
 * sender, payment-item, transaction, bulk and payment services, the exception handler and
 * utilities. BulkTransactionEventHandler and BulkTransactionServiceHelper extend it and reach
 * these as inherited public fields instead of declaring their own. Because each subclass is its
 * own component, each gets its own injected set of these fields.
 */
package com.renvazo.payment.message;

import com.renvazo.payment.helper.AuthHelper;
import com.renvazo.payment.security.PaymentWebSecurityConfiguration;
import com.renvazo.payment.service.payment.CreatePaymentService;
import com.renvazo.payment.service.payment.FindAllPaymentService;
import com.renvazo.payment.service.paymentitem.CreatePaymentItemService;
import com.renvazo.payment.service.paymentitem.DeletePaymentItemService;
import com.renvazo.payment.service.paymentitem.FindAllPaymentItemService;
import com.renvazo.payment.service.paymentitem.FindPaymentItemService;
import com.renvazo.payment.service.paymentitem.PatchUpdatePaymentItemService;
import com.renvazo.payment.service.transaction.CreateBulkTransactionService;
import com.renvazo.payment.service.transaction.CreateTransactionService;
import com.renvazo.payment.service.transaction.DeleteTransactionService;
import com.renvazo.payment.service.transaction.FindAllTransactionService;
import com.renvazo.payment.service.transaction.FindTransactionService;
import com.renvazo.payment.util.EventUtil;
import com.renvazo.payment.util.PaymentUtil;
import com.renvazo.payment.web.handler.PaymentExceptionHandler;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.stereotype.Component;

@Component
@Configuration
@SuppressWarnings("common-java:DuplicatedBlocks")
public class EventDependencies {

    /**
     * Installs the message's auth token in the security context before any service call.
     */
    @Autowired
    public AuthHelper authHelper;

    /**
     * Optional: if the context has no PaymentMessageSender bean, the field stays null, and sending
     * replies depends on one being present.
     */
    @Autowired(required = false)
    public PaymentMessageSender paymentMessageSender;

    // paymentItem
    @Autowired
    public CreatePaymentItemService createPaymentItemService;

    @Autowired
    public FindPaymentItemService findPaymentItemService;

    @Autowired
    public FindAllPaymentItemService findAllPaymentItemService;

    @Autowired
    public PatchUpdatePaymentItemService patchUpdatePaymentItemService;

    @Autowired
    public DeletePaymentItemService deletePaymentItemService;

    /**
     * Converts a PaymentServiceException into a response whose body the handler copies into
     * EventResponse.
     */
    @Autowired
    public PaymentExceptionHandler paymentExceptionHandler;

    // transaction
    @Autowired
    public CreateTransactionService createTransactionService;

    @Autowired
    public FindTransactionService findTransactionService;

    @Autowired
    public FindAllTransactionService findAllTransactionService;

    @Autowired
    public DeleteTransactionService deleteTransactionService;

    /**
     * BulkTransactionServiceHelper extends this class, so it also receives this field, a reference
     * of its own type.
     */
    @Autowired
    public BulkTransactionServiceHelper bulkTransactionServiceHelper;

    /**
     * Does the bulk creation that BulkTransactionServiceHelper delegates to.
     */
    @Autowired
    public CreateBulkTransactionService createBulkTransactionService;

    @Autowired
    public PaymentWebSecurityConfiguration paymentWebSecurityConfiguration;

    @Autowired
    public CreatePaymentService createPaymentService;

    @Autowired
    public FindAllPaymentService findAllPaymentService;

    /**
     * Provides the exception-to-response handling and the finallyBlock reply builder used by the
     * handler.
     */
    @Autowired
    public EventUtil eventUtil;

    @Autowired
    public PaymentUtil paymentUtil;
}
