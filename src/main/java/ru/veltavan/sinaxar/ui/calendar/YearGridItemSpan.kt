package ru.veltavan.sinaxar.ui.calendar

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class YearGridItemSpan<T>(
  private val span: Function2<LazyGridItemSpanScope, @ParameterName(name = "item") T, GridItemSpan>,
  private val items: kotlin.collections.List<T>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
  /**
   * Adapts the item-based span lambda to the index-based form the grid calls; p2 must index items.
   */
  override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan = span(p1, items[p2])
}
