/*
 * Three-state result of a network load; churchDay begins as Loading before its first result.
 */
package ru.veltavan.sinaxar.ui.day

/** Состояние загрузки с сети: идёт, готово или ошибка с текстом для пользователя. */
sealed interface Load<out T> {
    data object Loading : Load<Nothing>
    data class Ok<out T>(val value: T) : Load<T>
    data class Failed(val message: String) : Load<Nothing>
}
