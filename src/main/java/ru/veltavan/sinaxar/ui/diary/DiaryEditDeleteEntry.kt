/*
 * Deletes the edited entry together with every photo named in either list, then leaves the screen.
 */
package ru.veltavan.sinaxar.ui.diary

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.db.DiaryDao

internal suspend fun deleteEntryAndExit(photos: SnapshotStateList<String>, removed: SnapshotStateList<String>, dao: DiaryDao, onBack: () -> Unit, app: App, currentId: MutableState<Long>) {
    (photos + removed).forEach { app.photos.delete(it) }
    // The row is deleted only after every photo delete has run, and onBack is called last.
    dao.delete(currentId.value)
    onBack()
}
