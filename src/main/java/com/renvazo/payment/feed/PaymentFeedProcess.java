package com.renvazo.payment.feed;

import org.springframework.batch.item.ItemProcessor;
import org.springframework.batch.item.ItemReader;
import org.springframework.batch.item.ItemWriter;

/**
 * The Interface PaymentFeedProcess
 *
 * @param <I> the generic type
 * @param <O> the generic type
 */
public interface PaymentFeedProcess <I, O> extends ItemReader<I>, ItemProcessor<I, O>, ItemWriter<O>{
	
}
