/*
 * On every collect, runs the DayNote source through NoteMapCollector, so each emitted note arrives
 * paired with this date.
 */
package ru.veltavan.sinaxar.ui.day

import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import ru.veltavan.sinaxar.data.db.DayNote

class NoteMapFlow(val source: Flow<DayNote?>, val date: LocalDate) : Flow<Pair<LocalDate, String>> {
    override suspend fun collect(collector: FlowCollector<Pair<LocalDate, String>>) {
        source.collect(NoteMapCollector(collector, date))
    }
}
