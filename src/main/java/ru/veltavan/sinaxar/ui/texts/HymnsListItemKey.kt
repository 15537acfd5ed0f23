/*
 * Maps a lazy list index to a key by applying key to the hymn at that index.
 */
package ru.veltavan.sinaxar.ui.texts

import ru.veltavan.sinaxar.data.remote.AzbykaTexts

class HymnsListItemKey(
    private val key: (AzbykaTexts.Hymn) -> Any,
    private val items: List<AzbykaTexts.Hymn>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
