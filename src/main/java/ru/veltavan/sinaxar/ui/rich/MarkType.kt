/*
 * Lists the rich-text mark kinds, each with a one-character code; kinds with hasValue carry a
 * number, and byCode returns null for unknown codes.
 */
package ru.veltavan.sinaxar.ui.rich

enum class MarkType(val code: Char, val hasValue: Boolean = false) {
    BOLD('B'), ITALIC('I'), UNDERLINE('U'), STRIKE('S'), COLOR('C', true), HIGHLIGHT('H', true),
    SIZE('Z', true);

    companion object {
        fun byCode(c: Char): MarkType? = entries.find { it.code == c }
    }
}
