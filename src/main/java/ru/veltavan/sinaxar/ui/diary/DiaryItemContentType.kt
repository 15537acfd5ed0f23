/*
 * Turns a per-item content type function into an index lookup over items.
 */
package ru.veltavan.sinaxar.ui.diary

internal fun DiaryItemContentType(
    contentType: (Any?) -> Any?,
    items: List<Any?>,
) = { index: Int -> contentType(items[index]) }
