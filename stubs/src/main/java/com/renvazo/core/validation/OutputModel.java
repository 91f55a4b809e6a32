/*
 * Stand-in for OutputModel of the shared com.renvazo.core library, which no registry serves.
 */
package com.renvazo.core.validation;

import java.io.Serializable;

/** Base of service responses. */
public class OutputModel implements Serializable {

	private static final long serialVersionUID = 1L;
}
