/*
 * Stand-in for ValidatorComponent of the shared com.renvazo.core library, which no registry
 * serves.
 */
package com.renvazo.core.validation;

import org.springframework.validation.BindingResult;

/** One step of a service's validation chain: adds errors to the binding result, or throws. */
public interface ValidatorComponent {

	void preProcess(InputModel inputModel, BindingResult bindingResult);
}
