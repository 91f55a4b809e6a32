/*
 * Field-copying contract between Payment DTOs and PaymentEntity objects, obtained by
 * PaymentAssembler through Mappers.getMapper.
 */
package com.renvazo.payment.model.mapper;

import com.renvazo.payment.model.dto.payment.Payment;
import com.renvazo.payment.model.entity.payment.PaymentEntity;

import org.mapstruct.Mapper;

@Mapper
public interface PaymentMapper {

	public PaymentEntity toEntity(Payment paymentDto);

	public Payment toDto(PaymentEntity payment);
}
