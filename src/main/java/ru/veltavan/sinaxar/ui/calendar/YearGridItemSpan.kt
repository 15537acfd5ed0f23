package ru.veltavan.sinaxar.ui.calendar

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class YearGridItemSpan<T>(
  private val span: (LazyGridItemSpanScope, item: T) -> GridItemSpan,
  private val items: List<T>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
  /**
   * Adapts the item-based span lambda to the index-based form the grid calls; index must be within items.
   */
  override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
