/*
 * Maps a lazy list index to a content type by applying contentType to items[index]; the result may
 * be null.
 */
package ru.veltavan.sinaxar.ui.texts

import ru.veltavan.sinaxar.data.remote.AzbykaTexts

class HymnsListContentType(
    private val contentType: (AzbykaTexts.Hymn) -> Any?,
    private val items: List<AzbykaTexts.Hymn>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
