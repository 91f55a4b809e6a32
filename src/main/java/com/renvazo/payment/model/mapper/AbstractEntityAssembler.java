/*
 * Two-way conversion contract between an entity type P and a DTO type T.
 */
package com.renvazo.payment.model.mapper;

public interface AbstractEntityAssembler<P,T> {
	
	public T toDto(P p);
	
	public P toEntity(T t);
}
