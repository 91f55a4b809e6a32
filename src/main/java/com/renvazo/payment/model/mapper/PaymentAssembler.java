/*
 * Converts payments between entity and DTO form: PaymentMapper copies the plain fields, then this
 * component translates the entity's single profileId/profileType pair to and from the DTO's
 * separate accountId and userId, and links child entities back to the payment.
 */
package com.renvazo.payment.model.mapper;

import com.renvazo.payment.model.dto.payment.Payment;
import com.renvazo.payment.model.entity.payment.PaymentEntity;
import com.renvazo.payment.model.entity.payment.PaymentPropertyEntity;
import com.renvazo.payment.model.entity.payment.ProfileInfo;

import java.util.List;

import org.mapstruct.factory.Mappers;
import org.springframework.stereotype.Component;

@Component
public class PaymentAssembler implements AbstractEntityAssembler<PaymentEntity, Payment> {

	public Payment toDto(PaymentEntity payment) {

		PaymentMapper mapper = Mappers.getMapper(PaymentMapper.class);

		Payment toRet = mapper.toDto(payment);

		// ACCOUNT fills accountId; any other type, null included, fills userId, e.g. ACCOUNT with
		// profileId 42 gives accountId 42.
		if (ProfileInfo.ProfileType.ACCOUNT.equals(payment.getProfileType()))
			toRet.setAccountId(payment.getProfileId());
		else
			toRet.setUserId(payment.getProfileId());

		return toRet;
	}

	public PaymentEntity toEntity(Payment paymentDTO) {

		PaymentMapper mapper = Mappers.getMapper(PaymentMapper.class);

		PaymentEntity toRet = mapper.toEntity(paymentDTO);

		// accountId wins when both are set; with neither, the profile fields stay as the new
		// entity left them.
		if (paymentDTO.getAccountId() != null) {

			toRet.setProfileType(ProfileInfo.ProfileType.ACCOUNT);
			toRet.setProfileId(paymentDTO.getAccountId());

		} else if (paymentDTO.getUserId() != null) {

			toRet.setProfileType(ProfileInfo.ProfileType.USER);
			toRet.setProfileId(paymentDTO.getUserId());
		}

		// The mapper built an address entity from the non-null DTO address, so it exists and can
		// be linked back.
		if (paymentDTO.getBillingAddress() != null) {

			toRet.getBillingAddress().setPayment(toRet);
		}

		// Each mapped property entity gets its parent payment, which the mapper leaves unset.
		List<PaymentPropertyEntity> props = toRet.getPaymentProperties();
		if (props != null && !props.isEmpty()) {

			for (PaymentPropertyEntity prop : props) {

				prop.setPayment(toRet);
			}
		}

		return toRet;
	}
}
