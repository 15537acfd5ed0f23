/*
 * Returns null for every item, so all items share one content type.
 */
package ru.veltavan.sinaxar.ui.calendar

object YearGridNullContentType : (Any?) -> Nothing? {
  override fun invoke(item: Any?): Nothing? = null
}
