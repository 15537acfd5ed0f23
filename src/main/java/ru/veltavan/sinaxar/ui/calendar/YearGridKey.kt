/*
 * Maps a grid index to its item's key through items[index].
 */
package ru.veltavan.sinaxar.ui.calendar

class YearGridKey<T>(
  private val key: (item: T) -> Any,
  private val items: List<T>
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(items[index])
}
