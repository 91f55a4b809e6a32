/*
 * Converts payment items between entity and DTO form through PaymentItemMapper, and after building
 * an entity points each of its property entities back at that item.
 */
package com.renvazo.payment.model.mapper;

import com.renvazo.payment.model.dto.payment.PaymentItem;
import com.renvazo.payment.model.entity.payment.PaymentItemEntity;
import com.renvazo.payment.model.entity.payment.PaymentItemPropertyEntity;

import java.util.List;

import org.mapstruct.factory.Mappers;
import org.springframework.stereotype.Component;

@Component
public class PaymentItemAssembler implements AbstractEntityAssembler<PaymentItemEntity, PaymentItem> {

	public PaymentItem toDto(PaymentItemEntity paymentItem) {

		// Mappers.getMapper loads PaymentItemMapperImpl by MapStruct's naming rule; the DTO's
		// paymentId comes from the entity's payment.
		PaymentItemMapper mapper = Mappers.getMapper(PaymentItemMapper.class);

		return mapper.toDto(paymentItem);
	}

	public PaymentItemEntity toEntity(PaymentItem paymentItemDTO) {

		PaymentItemMapper mapper = Mappers.getMapper(PaymentItemMapper.class);

		PaymentItemEntity toRet = mapper.toEntity(paymentItemDTO);

		// Null or empty property lists need no linking and are returned as mapped.
		List<PaymentItemPropertyEntity> props = toRet.getProperties();
		if (props != null && !props.isEmpty()) {

			for (PaymentItemPropertyEntity prop : props) {

				prop.setPaymentItem(toRet);
			}
		}

		return toRet;
	}
}
