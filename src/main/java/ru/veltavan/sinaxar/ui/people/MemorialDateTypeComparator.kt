/*
 * Orders memorial dates only by their type's enum declaration order, so dates of the same type
 * compare equal.
 */
package ru.veltavan.sinaxar.ui.people

import ru.veltavan.sinaxar.data.db.MemorialDate

internal object MemorialDateTypeComparator : Comparator<MemorialDate> {
    override fun compare(a: MemorialDate, b: MemorialDate) =
        compareValues(a.type.ordinal, b.type.ordinal)
}
