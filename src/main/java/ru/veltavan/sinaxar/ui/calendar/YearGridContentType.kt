/*
 * Maps a grid index to its item's content type through items[index]; the index must be in range.
 */
package ru.veltavan.sinaxar.ui.calendar

class YearGridContentType<T>(
  private val contentType: (item: T) -> Any?,
  private val items: List<T>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
