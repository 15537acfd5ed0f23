/*
 * Passes on every value that the diary query emits for one date, looked up by the date's ISO
 * yyyy-MM-dd text.
 */
package ru.veltavan.sinaxar.ui.day

import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Any>.diaryTransform(
    model: DayViewModel,
    date: LocalDate,
) {
    emitAll(model.db.diary().observeForDate(date.toString()))
}
