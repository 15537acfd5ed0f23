package unnamed

internal suspend fun CoroutineScopeLike.collectIndices(
    flow: FlowSource,
    collector: SinkBuffer
) {
    with(flow.state) {
        var index = head
        // Entries form a chain; each entry keeps the next index in bits 31..61.
        while (index != Int.MAX_VALUE) {
            // Bits 31..61 are masked to 31 bits. A value of Int.MAX_VALUE ends the chain.
            val value = this.indices[index].shr(31).and(Int.MAX_VALUE.toLong()).toInt()
            // The index is set before emit, so the collector sees which entry is being emitted.
            collector.index = index
            emit(flow.state.values[index])
            index = value
        }
    }
}
