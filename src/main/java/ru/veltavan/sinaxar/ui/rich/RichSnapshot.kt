package ru.veltavan.sinaxar.ui.rich

/**
 * One mark over text[start, end). value is the ARGB colour (COLOR, HIGHLIGHT) or the size in percent
 * of the normal one (SIZE), else 1.
 */
data class Mark(val type: MarkType, val start: Int, val end: Int, val value: Int = 1)

/** The editor's whole content: text, its marks and the selection. */
data class RichSnapshot(val text: String, val marks: List<Mark>, val selStart: Int, val selEnd: Int)

/** Lists are kept in the text itself as line prefixes: «• » or «1. ». */
enum class ListKind { BULLET, NUMBERED }

/**
 * What applies at the selection, for the toolbar: each mark with its value, and the list of the
 * selection's first line.
 */
data class RichStyles(val marks: Map<MarkType, Int> = emptyMap(), val list: ListKind? = null)
