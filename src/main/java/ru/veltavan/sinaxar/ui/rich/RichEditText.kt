/*
 * An EditText that keeps rich-text marks as MarkSpan spans and list markers as text prefixes, with
 * its own undo and redo stacks of RichSnapshot values. User typing is recorded through the
 * TextWatcher. Programmatic changes go through edit, which records once and sets quiet so the
 * watcher does not record again. onChange fires after each change and each selection move, so a
 * listener can re-read styles and the undo flags.
 */
package ru.veltavan.sinaxar.ui.rich

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.MetricAffectingSpan
import android.widget.EditText
import kotlin.math.max
import kotlin.math.min

/**
 * Поле ввода rich-текста. Метки показываются спанами [MarkSpan], списки — префиксами строк.
 * Each change of text or marks first stores the previous snapshot for undo.
 */
class RichEditText(context: Context) : EditText(context) {
    /**
     * Newest last; record caps the stack at 100 snapshots by dropping the oldest.
     */
    private val undos = ArrayList<RichSnapshot>()
    private val redos = ArrayList<RichSnapshot>()
    private var onChange: (() -> Unit)? = null
    // true while the view writes its own text (load, undo, a list toggle), so the watcher records nothing
    private var quiet = false

    val canUndo: Boolean get() = undos.isNotEmpty()
    val canRedo: Boolean get() = redos.isNotEmpty()

    init {
        addTextChangedListener(object : TextWatcher {
            // Each user edit, down to one typed character, stores one undo step.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (!quiet) record()
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (!quiet) onChange?.invoke()
            }
        })
    }

    fun setOnChange(listener: (() -> Unit)?) {
        onChange = listener
    }

    private val selMin get() = min(selectionStart, selectionEnd).coerceAtLeast(0)
    private val selMax get() = max(selectionStart, selectionEnd).coerceAtLeast(0)

    /** Replaces the content and forgets the undo history. */
    fun load(s: RichSnapshot) {
        restore(s)
        undos.clear()
        redos.clear()
        onChange?.invoke()
    }

    private fun restore(s: RichSnapshot) {
        quiet = true
        setText(s.text)
        // Restored marks start exclusive and end inclusive: text typed right after a mark takes
        // it, and text typed right before it does not.
        for (m in s.marks) text.setSpan(MarkSpan(m.type, m.value), m.start, m.end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        setSelection(s.selStart, s.selEnd)
        quiet = false
    }

    /** Empty spans (a mark waiting at the cursor) are left out. */
    fun snapshot(): RichSnapshot {
        val t = text
        val marks = t.getSpans(0, t.length, MarkSpan::class.java)
            .map { Mark(it.type, t.getSpanStart(it), t.getSpanEnd(it), it.value) }
            .filter { it.start < it.end }
            .sortedWith(compareBy({ it.start }, { it.type }))
        return RichSnapshot(t.toString(), marks, selectionStart.coerceAtLeast(0), selectionEnd.coerceAtLeast(0))
    }

    private fun record() {
        undos.add(snapshot())
        if (undos.size > 100) undos.removeAt(0)
        redos.clear()
    }

    private inline fun edit(block: (Editable) -> Unit) {
        // The snapshot is taken before block changes anything, and quiet stops the watcher from
        // recording the same edit a second time.
        record()
        quiet = true
        block(text)
        quiet = false
        onChange?.invoke()
    }

    fun undo() {
        val s = undos.removeLastOrNull() ?: return
        redos.add(snapshot())
        restore(s)
        onChange?.invoke()
    }

    fun redo() {
        val s = redos.removeLastOrNull() ?: return
        undos.add(snapshot())
        restore(s)
        onChange?.invoke()
    }

    /**
     * A mark that already applies is removed (null); otherwise it is set with value 1.
     */
    fun toggle(type: MarkType) = apply(type, if (type in styles().marks) null else 1)

    /**
     * Sets the mark over the selection, or removes it when value is null. With an empty selection
     * an empty span waits at the cursor and grows with the text typed there.
     */
    fun apply(type: MarkType, value: Int?) = edit { t ->
        val a = selMin
        val b = selMax
        // Stripping first means a type never has overlapping spans, so a new colour or size
        // replaces the old one.
        strip(t, type, a, b)
        // Example: with the cursor at 5 and no selection, the span is 5..5, and typing «ab» there
        // widens it to 5..7.
        if (value != null) t.setSpan(
            MarkSpan(type, value), a, b,
            if (a == b) Spanned.SPAN_INCLUSIVE_INCLUSIVE else Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
        )
    }

    fun clearFormatting() = edit { strip(it, null, selMin, selMax) }

    // Removes marks of the type (null: all) from [a, b), keeping their parts outside it; the part
    // before stops growing, so text typed at a gets no mark.
    private fun strip(t: Editable, type: MarkType?, a: Int, b: Int) {
        // Example: bold over [2, 10) stripped over [4, 6) leaves bold over [2, 4) and [6, 10).
        for (sp in t.getSpans(a, b, MarkSpan::class.java)) {
            if (type != null && sp.type != type) continue
            val s = t.getSpanStart(sp)
            val e = t.getSpanEnd(sp)
            t.removeSpan(sp)
            if (s < a) t.setSpan(MarkSpan(sp.type, sp.value), s, a, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (b < e) t.setSpan(MarkSpan(sp.type, sp.value), b, e, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
    }

    /** Puts the list prefix on every selected line, or takes it off when all of them have it. */
    fun toggleList(kind: ListKind) = edit { t ->
        val s = t.toString()
        // This is the start of the line holding the selection start. For «ab\ncd» with selMin 4,
        // the previous newline is at 2, so first is 3; with no newline before, first is 0.
        val first = s.lastIndexOf('\n', selMin - 1) + 1
        val starts = listOf(first) + (first until selMax).filter { s[it] == '\n' }.map { it + 1 }
        // The prefix is taken off only when every selected line already has this kind; if any line
        // lacks it, all lines get it.
        val off = starts.all { listAt(s, it)?.let { p -> p.value.startsWith("•") == (kind == ListKind.BULLET) } == true }
        // Last line first, so the offsets of the lines before stay valid.
        starts.withIndex().reversed().forEach { (n, at) ->
            val prefix = if (off) "" else if (kind == ListKind.BULLET) "• " else "${n + 1}. "
            // An existing prefix of either kind is replaced, so numbered lines turn straight into
            // bullets; numbering starts at 1 on the first selected line.
            t.replace(at, at + (listAt(s, at)?.value?.length ?: 0), prefix)
        }
    }

    private fun listAt(s: String, at: Int) = LIST.matchAt(s, at)

    /**
     * A mark applies to a selection it covers whole; at an empty selection, to the text typed
     * there (its span would grow over it).
     */
    fun styles(): RichStyles {
        val t = text
        val a = selMin
        val b = selMax
        val spans = t.getSpans(a, b, MarkSpan::class.java)
        // For a non-empty selection, every position in it must lie inside some span of the type.
        // For example, bold [0, 3) and [3, 6) together cover the selection [1, 5). The value
        // reported is that of the first span.
        val marks = MarkType.entries.mapNotNull { type ->
            val of = spans.filter { it.type == type }
            // At a cursor, a span counts when it starts before the cursor, or at it with a growing
            // start, and ends after it, or at it with a growing end, as told by the flag bits it
            // was set with.
            val on = if (a == b) of.firstOrNull {
                val s = t.getSpanStart(it)
                val e = t.getSpanEnd(it)
                val f = t.getSpanFlags(it)
                (s < a || s == a && f and 0x30 == 0x10) && (a < e || a == e && f and 0x03 == 0x02)
            } else of.firstOrNull()?.takeIf {
                (a until b).all { i -> of.any { t.getSpanStart(it) <= i && i < t.getSpanEnd(it) } }
            }
            on?.let { type to it.value }
        }.toMap()
        val s = t.toString()
        // Only the selection's first line decides the list kind.
        val list = listAt(s, s.lastIndexOf('\n', a - 1) + 1)?.value
        return RichStyles(marks, list?.let { if (it.startsWith("•")) ListKind.BULLET else ListKind.NUMBERED })
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // A mark waiting at the cursor is dropped once the cursor leaves it.
        text?.let { t ->
            t.getSpans(0, t.length, MarkSpan::class.java)
                .filter { t.getSpanStart(it) == t.getSpanEnd(it) && t.getSpanStart(it) != selStart }
                .forEach { t.removeSpan(it) }
        }
        onChange?.invoke()
    }

    private companion object {
        val LIST = Regex("""• |\d+\. """)
    }
}

/** Draws one mark; the view finds its marks by this class. */
internal class MarkSpan(val type: MarkType, val value: Int) : MetricAffectingSpan() {
    override fun updateMeasureState(tp: TextPaint) {
        when (type) {
            MarkType.BOLD, MarkType.ITALIC -> {
                // The new style is ORed into the existing one, so bold and italic marks on the
                // same text combine.
                val style = (tp.typeface?.style ?: 0) or if (type == MarkType.BOLD) Typeface.BOLD else Typeface.ITALIC
                tp.typeface = Typeface.create(tp.typeface, style)
            }
            // value is a percentage: 150 makes the text 1.5 times larger, and 80 makes it 0.8
            // times.
            MarkType.SIZE -> tp.textSize = tp.textSize * value / 100f
            else -> {}
        }
    }

    override fun updateDrawState(tp: TextPaint) {
        updateMeasureState(tp)
        when (type) {
            MarkType.UNDERLINE -> tp.isUnderlineText = true
            MarkType.STRIKE -> tp.isStrikeThruText = true
            MarkType.COLOR -> tp.color = value
            MarkType.HIGHLIGHT -> tp.bgColor = value
            else -> {}
        }
    }
}
