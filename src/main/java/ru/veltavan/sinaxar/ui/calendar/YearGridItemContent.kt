/*
 * Renders one month of the year grid. The index picks a YearMonth from items, the month title
 * opens that month, and weeks(month) gives the rows whose non-null dates become MiniDay cells.
 * Each cell looks up its info in yearData and marks today and the selected date by equality, so a
 * null today or selected matches no cell.
 */
package ru.veltavan.sinaxar.ui.calendar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.YearMonth

/**
 * Holds everything the grid's item lambda needs, so that invoke can render a cell from just its
 * index.
 */
class YearGridItemContent(
  private val items: List<YearMonth>,
  private val onOpenMonth: (month: YearMonth) -> Unit,
  private val yearData: YearData,
  private val today: LocalDate?,
  private val selected: LocalDate?,
  private val onOpenDay: (date: LocalDate) -> Unit
) {
  // One month cell: a clickable title, then one row per week with a day cell each (null = blank cell).
  @Composable
  operator fun invoke(
    scope: LazyGridItemScope,
    index: Int
  ) {
    val month = items[index]
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
      Text(
        text = month.titleRu(),
        style = MaterialTheme.typography.labelLarge,
        fontWeight = FontWeight.SemiBold,
        color = MaterialTheme.colorScheme.onSurface,
        modifier = Modifier.clickable { onOpenMonth(month) }.padding(vertical = 4.dp)
      )
      for (week in weeks(month)) {
        Row {
          for (date in week) {
            // Every slot, blank or not, gets an equal-weight square Box, so blank days keep the
            // week columns aligned.
            Box(Modifier.weight(1f).aspectRatio(1f).padding(0.5.dp), contentAlignment = Alignment.Center) {
              if (date != null) {
                val info = yearData.info(date)
                val isToday = date == today
                val isSelected = date == selected
                // The click lambda captures this cell's date, so each cell opens its own day.
                MiniDay(info, isToday, isSelected) { onOpenDay(date) }
              }
            }
          }
        }
      }
    }
  }
}
