package ru.veltavan.sinaxar.ui.diary

/** Returns null for every diary row, so all rows share one content type. */
object DiaryNullContentType : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
