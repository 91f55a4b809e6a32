/*
 * Converts transactions between DTO and entity through TransactionMapper and adds what the mapper
 * leaves out. On the way to the DTO it sets the payment item id; on the way to the entity it links
 * each property to its transaction.
 */
package com.renvazo.payment.model.mapper;

import com.renvazo.payment.model.dto.payment.Transaction;
import com.renvazo.payment.model.entity.payment.TransactionEntity;
import com.renvazo.payment.model.entity.payment.TransactionPropertyEntity;

import java.util.List;

import org.mapstruct.factory.Mappers;
import org.springframework.stereotype.Component;

@Component
public class TransactionAssembler implements AbstractEntityAssembler<TransactionEntity, Transaction> {

	@Override
	public Transaction toDto(TransactionEntity transaction) {
		TransactionMapper mapper = Mappers.getMapper(TransactionMapper.class);
		Transaction transactionDTO = mapper.toDto(transaction);
		// Both the entity and its payment item are dereferenced here, so neither may be null.
		transactionDTO.setId(transaction.getId());
		transactionDTO.setPaymentItemId(transaction.getPaymentItem().getId());
		return transactionDTO;
	}

	@Override
	public TransactionEntity toEntity(Transaction transactionDTO) {
		TransactionMapper mapper = Mappers.getMapper(TransactionMapper.class);
		TransactionEntity toRet = mapper.toEntity(transactionDTO);
		
		// Property entities come back without their transaction, so each one is pointed at toRet.
		// Null or empty lists are skipped.
		List<TransactionPropertyEntity> props = toRet.getProperties();
		if(props != null && !props.isEmpty()) {
			for(TransactionPropertyEntity prop : props) {
				prop.setTransaction(toRet);
			}
		}
		return toRet;
	}

}
