/*
 * Empty marker interface that PatchUpdatePaymentValidator passes as a bean-validation group hint.
 */
package com.renvazo.payment.validation.groups;

public interface ValidateOnPatchUpdateCollection {

}
