/*
 * Passes on the task query for one date, looked up by the date's ISO yyyy-MM-dd text.
 */
package ru.veltavan.sinaxar.ui.day

import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Any>.taskTransform(
    model: DayViewModel,
    date: LocalDate,
) {
    // emitAll suspends here and keeps forwarding until the query flow ends or collection is
    // cancelled.
    emitAll(model.db.tasks().observeForDate(date.toString()))
}
