package ru.veltavan.sinaxar.ui.day

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import ru.veltavan.sinaxar.data.db.DayNote

internal suspend fun CoroutineScope.saveNote(text: String, model: DayViewModel, date: String) {
    // Short pause before writing; a blank note removes the stored one.
    delay(400L)
    // Whitespace-only text also deletes; cancelling during the delay skips both branches.
    if (text.isBlank()) {
        model.db.dayNotes().delete(date)
    } else {
        model.db.dayNotes().upsert(DayNote(date, text))
    }
}
