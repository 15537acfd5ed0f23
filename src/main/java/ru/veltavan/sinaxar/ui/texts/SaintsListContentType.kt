/*
 * Maps a lazy list index to a content type by applying contentType to items[index]; the result may
 * be null.
 */
package ru.veltavan.sinaxar.ui.texts

import ru.veltavan.sinaxar.data.remote.ChurchDay

class SaintsListContentType(
    private val contentType: (ChurchDay.Saint) -> Any?,
    private val items: List<ChurchDay.Saint>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
