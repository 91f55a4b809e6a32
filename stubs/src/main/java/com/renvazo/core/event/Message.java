/*
 * Stand-in for Message of the shared com.renvazo.core library, which no registry serves: the
 * JSON envelope of every RabbitMQ message.
 */
package com.renvazo.core.event;

import java.io.Serializable;

/** Envelope of an event or request: who sent it, its type, the caller's token and the payload. */
public class Message<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sender;

	private String messageType;

	private String authToken;

	private String collectionId;

	private String version;

	private T payload;

	public String getSender() {
		return sender;
	}

	public Message<T> setSender(String sender) {
		this.sender = sender;
		return this;
	}

	public String getMessageType() {
		return messageType;
	}

	public Message<T> setMessageType(String messageType) {
		this.messageType = messageType;
		return this;
	}

	public String getAuthToken() {
		return authToken;
	}

	public Message<T> setAuthToken(String authToken) {
		this.authToken = authToken;
		return this;
	}

	public String getCollectionId() {
		return collectionId;
	}

	public Message<T> setCollectionId(String collectionId) {
		this.collectionId = collectionId;
		return this;
	}

	public String getVersion() {
		return version;
	}

	public Message<T> setVersion(String version) {
		this.version = version;
		return this;
	}

	public T getPayload() {
		return payload;
	}

	public Message<T> setPayload(T payload) {
		this.payload = payload;
		return this;
	}
}
