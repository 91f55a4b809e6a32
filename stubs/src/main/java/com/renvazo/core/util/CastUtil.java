/*
 * Stand-in for CastUtil of the shared com.renvazo.core library, which no registry serves: JSON
 * conversions through Jackson.
 */
package com.renvazo.core.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/** Converts objects to and from JSON text through public getters and setters. */
public final class CastUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.configure(DeserializationFeature.USE_LONG_FOR_INTS, true)
			.configure(MapperFeature.CAN_OVERRIDE_ACCESS_MODIFIERS, false);

	private CastUtil() {
	}

	public static String toJSON(Object object) {
		try {
			return MAPPER.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException("cannot write JSON", e);
		}
	}

	public static <T> T fromJSON(String json, Class<T> type) {
		if (json == null) {
			return null;
		}
		try {
			return MAPPER.readValue(json, type);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException("cannot read JSON as " + type.getName(), e);
		}
	}
}
