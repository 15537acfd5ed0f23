package ru.veltavan.sinaxar.ui.calendar

class YearGridContentType<T>(
  private val contentType: Function1<@ParameterName(name = "item") T, Any?>,
  private val items: kotlin.collections.List<T>
) : Function1<Int, Any?> {
  /**
   * Gives the caller's content type for the item at index; index must be within items.
   */
  override fun invoke(index: Int): Any? = contentType(items[index])
}
