package ru.veltavan.sinaxar.ui.people

import ru.veltavan.sinaxar.data.db.MemorialDate

/**
 * Orders by the declaration order of the type enum; null elements throw.
 */
internal object MemorialDateTypeComparator : Comparator<MemorialDate> {
    override fun compare(o1: MemorialDate?, o2: MemorialDate?) =
        compareValues(o1!!.type.ordinal, o2!!.type.ordinal)
}
