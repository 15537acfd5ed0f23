/*
 * Implements a Flow whose collect behaviour is picked by mode, casting upstream and argument to
 * whatever that mode needs, so a mismatch fails with ClassCastException only when collected. Modes
 * 0 and 1 run a callback through a SafeCollector after or before another flow, mode 2 re-collects
 * on failure, and the rest wrap the collector before collecting upstream.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlowDispatcher(
    @JvmField val upstream: Any?,
    @JvmField val argument: Any?,
    @JvmField val mode: Byte,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> {
                val predicate = argument as FlowTransform
                // On upstream failure the action only sees a ThrowingCollector and the original
                // error is rethrown; it runs with a real SafeCollector and a null cause only after
                // normal completion.
                try {
                    (upstream as FlowDispatcher).collect(collector)
                } catch (t: Throwable) {
                    // The action sees the failure cause before it is rethrown
                    FlowEmitters.invokeSafely(ThrowingCollector(t), predicate, t)
                    throw t
                }
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    predicate.invoke(safeCollector, null)
                } finally {
                    // Released in finally so it happens whether the action returns or throws.
                    safeCollector.releaseIntercepted()
                }
            }

            1 -> {
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (upstream as EmitFunction).invoke(safeCollector)
                } catch (t: Throwable) {
                    // Released on both paths before the second flow is collected with the
                    // unwrapped collector.
                    safeCollector.releaseIntercepted()
                    throw t
                }
                safeCollector.releaseIntercepted()
                (argument as Flow<Any?>).collect(
                    collector,
                )
            }

            2 -> {
                val flow = upstream as Flow<Any?>
                val predicate = argument as RetryPredicate
                var attempt: Long = 0
                var error: Throwable? = FlowCollect.collectAll(flow, collector)
                // Re-collect as long as the predicate accepts the failure
                while (error != null) {
                    // The first failure is checked with attempt 0, so a predicate accepting
                    // attempt < 3 allows up to three retries; a null result from collectAll ends
                    // the loop.
                    if (!predicate(collector, error, attempt)) throw error
                    attempt = attempt + 1
                    error = FlowCollect.collectAll(flow, collector)
                }
            }

            3 -> {
                (upstream as Flow<Any?>).collect(
                    StatefulCollector(
                        ResultHolder(),
                        collector,
                        argument as Predicate,
                        2,
                    ),
                )
            }

            4 -> {
                (upstream as Flow<Any?>).collect(
                    MappingCollector(
                        collector,
                        argument as Action,
                        1,
                    ),
                )
            }

            else -> {
                (upstream as Flow<Any?>).collect(
                    MappingCollector(
                        collector,
                        argument as Mapper,
                        3,
                    ),
                )
            }
        }
    }
}
