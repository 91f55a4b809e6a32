/*
 * Wraps one shared Jackson ObjectMapper for JSON conversion and turns each Jackson failure into a
 * PaymentServiceException with UNPROCESSABLE_ENTITY. Object-to-object conversions go through a
 * JSON string: writeValueAsString serialises the source, and a reader for the target type parses
 * it back.
 */
package com.renvazo.payment.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.renvazo.core.event.Message;
import com.renvazo.payment.constant.ResponseCode;
import com.renvazo.payment.exception.PaymentServiceException;

import java.io.IOException;

/**
 * 
 * Mapper Util
 *
 */
public class MapperUtil {

	/**
	 * Unknown JSON fields are ignored instead of failing, so input with extra fields still binds.
	 * The mapper is public and shared, so reconfiguring it affects every caller.
	 */
	public static final ObjectMapper objectMapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	protected MapperUtil() {
		// Hiding public constructor
	}

	/**
	 * 
	 * @param requiredType
	 * @return ObjectReader
	 */
	public static <T> ObjectReader getReader(Class<T> requiredType) {
		return objectMapper.reader().forType(requiredType);
	}

	/**
	 * 
	 * @param content
	 * @return String
	 */
	public static String writeValueAsString(Object content) {
		try {
			return objectMapper.writer().writeValueAsString(content);
		} catch (JsonProcessingException e) {
			throw new PaymentServiceException(ResponseCode.UNPROCESSABLE_ENTITY, e);
		}
	}

	/**
	 * 
	 * @param bs
	 * @return Message<T>
	 */
	public static <T> Message<T> castFromTypeRef(byte[] bs) {
		// An anonymous TypeReference subclass is needed to pass the generic Message type to the
		// reader.
		TypeReference<Message<T>> typeRef = new TypeReference<Message<T>>() {
		};
		ObjectReader reader = objectMapper.reader().forType(typeRef);
		try {
			return reader.readValue(bs);
		} catch (IOException e) {
			throw new PaymentServiceException(ResponseCode.UNPROCESSABLE_ENTITY, e);
		}
	}

	/**
	 * 
	 * @param content
	 * @return JsonNode
	 */
	public static JsonNode castTypeToJsonNode(Object content) {
		try {
			// Serialises and then re-parses, so the tree reflects how the mapper writes the object
			// rather than its fields directly.
			return getReader(JsonNode.class).readTree(writeValueAsString(content));
		} catch (IOException e) {
			throw new PaymentServiceException(ResponseCode.UNPROCESSABLE_ENTITY, e);
		}
	}

	/**
	 * 
	 * @param content
	 * @param requiredType
	 *
	 * @return T
	 */
	public static <T> T castTypeFromObject(Object content, Class<T> requiredType) {
		try {
			// Converts by JSON field names. For example, an object whose JSON has fields x and z
			// becomes a requiredType with x set, and z is skipped if the target has no such
			// property.
			return getReader(requiredType).readValue(writeValueAsString(content));
		} catch (final IOException e) {
			throw new PaymentServiceException(ResponseCode.UNPROCESSABLE_ENTITY, e);
		}
	}

	/**
	 * 
	 * @param content
	 * @param requiredType
	 * 
	 *
	 * @return T
	 */
	public static <T> T castTypeFromBytes(byte[] content, Class<T> requiredType) {
		try {
			return getReader(requiredType).readValue(content);
		} catch (IOException e) {
			throw new PaymentServiceException(ResponseCode.UNPROCESSABLE_ENTITY, e);
		}
	}
}
