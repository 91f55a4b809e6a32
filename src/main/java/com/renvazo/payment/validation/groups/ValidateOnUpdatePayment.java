package com.renvazo.payment.validation.groups;

/**
 * Empty marker interface, usable as a bean-validation group by listing it in a constraint's
 * groups.
 */
public interface ValidateOnUpdatePayment {

}
