/*
 * Binds one entry to an open callback and hands it the entry's id and parsed date.
 */
package ru.veltavan.sinaxar.ui.diary

import java.time.LocalDate
import ru.veltavan.sinaxar.data.db.DiaryEntry

internal class DiaryEntryOpenAction(private val onOpen: (Long, LocalDate) -> Unit, private val entry: DiaryEntry) : () -> Unit {
    override fun invoke() = onOpen(entry.id, LocalDate.parse(entry.date))
}
