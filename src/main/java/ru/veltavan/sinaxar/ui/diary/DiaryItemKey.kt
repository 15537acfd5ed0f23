/*
 * Wraps a per-item key function as an index-based lookup into items.
 */
package ru.veltavan.sinaxar.ui.diary

internal fun DiaryItemKey(
    key: (Any?) -> Any,
    items: List<Any?>,
) = { index: Int -> key(items[index]) }
