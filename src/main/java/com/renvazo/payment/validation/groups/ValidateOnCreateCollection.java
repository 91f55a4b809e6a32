/*
 * Empty marker interface that CreateCollectionValidator passes as a bean-validation group hint.
 */
package com.renvazo.payment.validation.groups;

public interface ValidateOnCreateCollection {

}
