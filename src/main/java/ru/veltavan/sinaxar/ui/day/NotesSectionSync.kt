package ru.veltavan.sinaxar.ui.day

import androidx.compose.runtime.MutableState

/**
 * Управление секцией «Заметки» в экране дня.
 *
 * Пришедшая заметка подставляется в поле ввода, только если текст пуст
 * или не менялся с последней синхронизации; правки пользователя не трогаем.
 */
internal fun syncNotesSection(
    note: String?,
    text: MutableState<String?>,
    synced: MutableState<String?>,
) {
    // A null note leaves both states untouched.
    if (note == null) return
    if (text.value == null || text.value == synced.value) {
        text.value = note
    }
    // Synced advances only when accepted, so user edits keep blocking overwrites.
    if (text.value == note) {
        synced.value = note
    }
}
