/*
 * Wraps the save-and-exit step as a function object, so it can be passed wherever a () -> Unit
 * callback is expected.
 */
package ru.veltavan.sinaxar.ui.diary

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.db.DiaryDao
import ru.veltavan.sinaxar.ui.rich.RichTextState

internal class DiaryEditSaveAndExitAction(private val body: RichTextState, private val scope: CoroutineScope, private val photos: SnapshotStateList<String>, private val added: SnapshotStateList<String>, private val removed: SnapshotStateList<String>, private val dao: DiaryDao, private val onBack: () -> Unit, private val title: MutableState<String>, private val app: App, private val currentId: MutableState<Long>, private val date: MutableState<String>, private val createdAt: MutableState<Long>) : () -> Unit {
    /**
     * Each call passes the state holders themselves rather than their values, so saveAndExit gets
     * the holders as they stand when the action fires.
     */
    override fun invoke() = saveAndExit(body, scope, photos, added, removed, dao, onBack, title, app, currentId, date, createdAt)
}
