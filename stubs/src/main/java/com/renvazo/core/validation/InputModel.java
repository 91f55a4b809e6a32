/*
 * Stand-in for InputModel of the shared com.renvazo.core library, which no registry serves.
 */
package com.renvazo.core.validation;

import java.io.Serializable;

/** Base of every service request. */
public class InputModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
