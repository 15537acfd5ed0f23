/*
 * Wraps the hymn text in a plain-text ClipData labelled with the hymn's kind, then passes it to
 * the given clipboard.
 */
package ru.veltavan.sinaxar.ui.texts

import android.content.ClipData

import androidx.compose.ui.platform.b

import ru.veltavan.sinaxar.data.remote.AzbykaTexts

internal suspend fun copyHymnToClipboard(
    clipboard: androidx.compose.ui.platform.c,
    hymn: AzbykaTexts.Hymn,
    plain: String,
) {
    val clipData = ClipData.newPlainText(hymn.kind, plain)
    clipboard.a(b(clipData))
}
