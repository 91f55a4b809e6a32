/*
 * Empty marker interface that UpdateCollectionValidator passes as a bean-validation group hint.
 */
package com.renvazo.payment.validation.groups;

public interface ValidateOnUpdateCollection {

}
