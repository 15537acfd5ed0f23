package ru.veltavan.sinaxar.ui.day

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import ru.veltavan.sinaxar.data.db.DayNote

internal suspend fun CoroutineScope.saveNote(text: String, model: DayViewModel, d: String) {
    // Short pause before writing; a blank note removes the stored one.
    delay(400L)
    // Whitespace-only text also deletes; cancelling during the delay skips both branches.
    if (text.isBlank()) {
        val dao = model.db.dayNotes()
        dao.delete(d)
    } else {
        val dao = model.db.dayNotes()
        val note = DayNote(d, text)
        dao.upsert(note)
    }
}
