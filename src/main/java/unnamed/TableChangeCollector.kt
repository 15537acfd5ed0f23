/*
 * Emits, for every upstream value, the result of calling c with the database, true, inTransaction
 * and block, so each emission triggers exactly one such call and one downstream emission.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class TableChangeCollector(
    @JvmField val upstream: FlowCollector<Any?>,
    @JvmField val database: androidx.room.r,
    @JvmField val inTransaction: Boolean,
    @JvmField val block: kotlin.jvm.functions.b,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val checkedValue = value as Set<String>
        upstream.emit(
            androidx.room.util.a.c(
                database,
                true,
                inTransaction,
                block,
            ),
        )
    }
}
