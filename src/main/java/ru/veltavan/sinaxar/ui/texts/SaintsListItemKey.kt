/*
 * Maps a lazy list index to a key by applying key to the saint at that index.
 */
package ru.veltavan.sinaxar.ui.texts

import ru.veltavan.sinaxar.data.remote.ChurchDay

class SaintsListItemKey(
    private val key: (ChurchDay.Saint) -> Any,
    private val items: List<ChurchDay.Saint>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
