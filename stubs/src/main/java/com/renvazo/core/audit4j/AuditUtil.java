/*
 * Stand-in for AuditUtil of the shared com.renvazo.core library, which no registry serves.
 * audit4j's own AuditManager cannot start on Java 17, so events are written to the log.
 */
package com.renvazo.core.audit4j;

import org.audit4j.core.dto.AuditEvent;
import org.audit4j.core.dto.Field;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Records audit events; never throws. */
public final class AuditUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger("audit");

	private AuditUtil() {
	}

	public static void audit(AuditEvent event) {
		try {
			StringBuilder text = new StringBuilder("audit");
			for (Field field : event.getFields()) {
				text.append(' ').append(field.getName()).append('=').append(field.getValue());
			}
			LOGGER.info(text.toString());
		} catch (RuntimeException e) {
			LOGGER.warn("audit event not recorded", e);
		}
	}
}
