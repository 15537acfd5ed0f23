/*
 * Bundles the person edit screen's form state into a no-argument callback that forwards everything
 * to saveAndExit.
 */
package ru.veltavan.sinaxar.ui.people

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import kotlinx.coroutines.CoroutineScope

import ru.veltavan.sinaxar.data.db.MemorialDate
import ru.veltavan.sinaxar.data.db.PersonDao

/**
 * The state holders themselves are captured, not their current values, so saveAndExit gets the
 * live state when the callback fires.
 */
internal fun PersonEditSaveAction(
    scope: CoroutineScope,
    dao: PersonDao,
    id: Long,
    dates: SnapshotStateList<MemorialDate>,
    onBack: () -> Unit,
    loaded: MutableState<Boolean>,
    name: MutableState<String>,
    rank: MutableState<String>,
    departed: MutableState<Boolean>,
    inPomyannik: MutableState<Boolean>,
    note: MutableState<String>,
): () -> Unit = {
    saveAndExit(scope, dao, id, dates, onBack, loaded, name, rank, departed, inPomyannik, note)
}
