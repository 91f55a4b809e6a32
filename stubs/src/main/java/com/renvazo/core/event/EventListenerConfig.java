/*
 * Stand-in for EventListenerConfig of the shared com.renvazo.core library, which no registry
 * serves.
 */
package com.renvazo.core.event;

/** Settings of a queue listener: how many consumers it runs. */
public class EventListenerConfig {

	private int concurrentConsumers = 1;

	public int getConcurrentConsumers() {
		return concurrentConsumers;
	}
}
