/*
 * Delays another timing source by a fixed offset. Durations grow by offset, and time queries
 * subtract offset before delegating. Equality and hashCode both use the wrapped source and offset,
 * so the two stay consistent.
 */
package unnamed

class OffsetTiming(inner : OffsetTimingSource, val offset: Long) : OffsetTimingSource {

    val inner = inner

    override fun isValid(): Boolean {
        return inner.isValid()
    }

    override fun timeFor(
        start: TimingArgs,
        animating: TimingArgs,
        end: TimingArgs
    ): Long {
        return inner.timeFor(start, animating, end) + offset
    }

    override fun equals(other: Any?): Boolean {
        if (other !is OffsetTiming) return false
        val otherOffset = other.offset
        val otherInner = other.inner
        return otherOffset == offset && otherInner == inner
    }

    override fun hashCode(): Int {
        return inner.hashCode() * 31 + offset.hashCode()
    }

    override fun before(
        timeMillis: Long,
        start: TimingArgs,
        animating: TimingArgs,
        end: TimingArgs
    ): TimingArgs {
        // Until offset has passed, end is returned. For example, with offset 100, time 40 gives
        // end, while time 150 asks the inner source about time 50.
        return if (timeMillis < offset) {
            end
        } else {
            inner.before(timeMillis - offset, start, animating, end)
        }
    }

    override fun after(
        timeMillis: Long,
        start: TimingArgs,
        animating: TimingArgs,
        end: TimingArgs
    ): TimingArgs
    {
        // Mirrors before, but returns start while timeMillis is still under offset.
        return if (timeMillis < offset) {
            start
        } else {
            inner.after(timeMillis - offset, start, animating, end)
        }
    }
}
