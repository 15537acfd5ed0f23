/*
 * Passes on every value that the sermon query emits for one date, looked up by the date's ISO
 * yyyy-MM-dd text.
 */
package ru.veltavan.sinaxar.ui.day

import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Any>.sermonTransform(
    model: DayViewModel,
    date: LocalDate,
) {
    emitAll(model.db.sermons().observeForDate(date.toString()))
}
