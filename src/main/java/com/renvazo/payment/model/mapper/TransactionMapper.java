/*
 * Declares the two-way Transaction conversion, which MapStruct's @Mapper binds to
 * TransactionMapperImpl, the class TransactionAssembler loads.
 */
package com.renvazo.payment.model.mapper;

import com.renvazo.payment.model.dto.payment.Transaction;
import com.renvazo.payment.model.entity.payment.TransactionEntity;

import org.mapstruct.Mapper;

@Mapper
public interface TransactionMapper {

	public TransactionEntity toEntity(Transaction dto);
	
	public Transaction toDto(TransactionEntity entity);
}
