/*
 * Immutable holder for a flow, a buffer capacity, an overflow strategy and a coroutine context.
 * The constructor stores each argument as given, with no checks.
 */
package unnamed;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlin.coroutines.CoroutineContext;

public final class CoroutineConfig {
	public final Flow producer;
	public final int capacity;
	public final BufferOverflow strategy;
	public final CoroutineContext context;

	public CoroutineConfig(Flow producer, int capacity, BufferOverflow strategy, CoroutineContext context) {
		this.producer = producer;
		this.capacity = capacity;
		this.strategy = strategy;
		this.context = context;
	}
}
