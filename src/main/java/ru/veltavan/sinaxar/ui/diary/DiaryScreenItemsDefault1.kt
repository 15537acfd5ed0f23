package ru.veltavan.sinaxar.ui.diary

// default lambda of items(): always null
object DiaryScreenItemsDefault1 : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
