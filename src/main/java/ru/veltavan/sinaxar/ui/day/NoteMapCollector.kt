/*
 * Forwards each DayNote to the wrapped collector as a pair of the fixed date and its text, empty
 * when null.
 */
package ru.veltavan.sinaxar.ui.day

import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector
import ru.veltavan.sinaxar.data.db.DayNote

class NoteMapCollector(val collector: FlowCollector<Pair<LocalDate, String>>, val date: LocalDate) : FlowCollector<DayNote?> {
    override suspend fun emit(value: DayNote?) {
        collector.emit(date to (value?.text ?: ""))
    }
}
