/*
 * Imports picked photos and keeps the importing flag raised while they are copied.
 */
package ru.veltavan.sinaxar.ui.diary

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import ru.veltavan.sinaxar.App

internal suspend fun importPhotos(uris: List<Uri>, free: Int, importing: MutableState<Boolean>, app: App, photos: SnapshotStateList<String>, added: SnapshotStateList<String>) {
    importing.value = true
    // At most free uris are taken. An import that returns null is skipped, so only successful
    // imports reach both photos and added.
    uris.take(free).forEach { uri -> app.photos.import(uri)?.let { photos.add(it); added.add(it) } }
    importing.value = false
}
