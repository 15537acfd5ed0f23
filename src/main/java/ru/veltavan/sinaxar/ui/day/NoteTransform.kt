/*
 * Passes on the note query for one date, wrapped in NoteMapFlow.
 */
package ru.veltavan.sinaxar.ui.day

import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Any>.noteTransform(
    model: DayViewModel,
    date: LocalDate,
) {
    emitAll(
        model.db
            .dayNotes()
            .observe(date.toString())
            .let { NoteMapFlow(it, date) },
    )
}
