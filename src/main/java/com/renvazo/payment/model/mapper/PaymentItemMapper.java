/*
 * Field-copying contract between PaymentItem DTOs and entities; going to DTO form, the nested
 * payment's id is flattened into paymentId.
 */
package com.renvazo.payment.model.mapper;

import com.renvazo.payment.model.dto.payment.PaymentItem;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper
public interface PaymentItemMapper {
	public PaymentItemEntity toEntity(PaymentItem paymentItemDTO);

	@Mapping(source = "payment.id", target = "paymentId")
	public PaymentItem toDto(PaymentItemEntity paymentItem);
}
