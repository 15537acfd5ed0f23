package ru.veltavan.sinaxar.ui.calendar

class YearGridKey<T>(
  private val key: Function1<@ParameterName(name = "item") T, Any>,
  private val items: kotlin.collections.List<T>
) : Function1<Int, Any> {
  /**
   * Turns a grid index into the caller's key for that item; index must be within items.
   */
  override fun invoke(index: Int): Any = key(items[index])
}
