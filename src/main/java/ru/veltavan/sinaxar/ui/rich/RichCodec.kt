/*
 * Turns text marks into a semicolon-separated string and back, clamping positions to the text
 * length and skipping malformed entries while decoding.
 */
package ru.veltavan.sinaxar.ui.rich

object RichCodec {

    /**
     * Empty or reversed ranges are dropped before joining.
     */
    fun encode(marks: List<Mark>): String =
        marks.filter { it.start < it.end }
            .joinToString(";") { m ->
                buildString {
                    // A bold mark over 3..7 becomes B3,7; a colour mark with value 255 becomes
                    // C3,7,ff.
                    append(m.type.code).append(m.start).append(',').append(m.end)
                    if (m.type.hasValue) append(',').append(Integer.toHexString(m.value))
                }
            }

    fun decode(s: String, length: Int): List<Mark> = buildList {
        for (part in s.split(';')) {
            val tag = part.firstOrNull() ?: continue
            val type = MarkType.byCode(tag) ?: continue
            val fields = part.substring(1).split(',')
            // Clamping to [0, length] shortens marks that run past the end; one that collapses to
            // start == end is dropped below.
            val start = fields.getOrNull(0)?.toIntOrNull()?.coerceIn(0, length) ?: continue
            val end = fields.getOrNull(1)?.toIntOrNull()?.coerceIn(0, length) ?: continue
            // values are stored as unsigned hex, so parse wide and truncate back to Int
            val value = if (type.hasValue) fields.getOrNull(2)?.toLongOrNull(16)?.toInt() ?: continue else 1
            if (start < end) add(Mark(type, start, end, value))
        }
    }
}
