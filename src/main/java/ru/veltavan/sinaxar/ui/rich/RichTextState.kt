/*
 * Holds the rich-text editor's state for Compose and passes editing commands to an attached
 * RichEditText, keeping a RichSnapshot for when no view is attached. Reads of text and marks come
 * from the live view if there is one, otherwise from that snapshot. attach loads the snapshot into
 * the view and hooks change callbacks that copy styles and undo/redo flags into Compose state.
 * detach copies the view's snapshot back. Saver persists text, encoded marks and selection as a
 * four-element list.
 */
package ru.veltavan.sinaxar.ui.rich

import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver

// State holder for the rich-text editor. Owns the attached EditText; load() works both
// before and after attach via `saved`.
@Stable
class RichTextState(saved: RichSnapshot) {
    private var view: RichEditText? = null
    /**
     * Only current while detached; once a view is attached it goes stale until detach copies the
     * view's snapshot back.
     */
    private var saved: RichSnapshot = saved

    var styles by mutableStateOf(RichStyles())
        private set
    var canUndo by mutableStateOf(false)
        private set
    var canRedo by mutableStateOf(false)
        private set

    fun load(text: String, marks: String) {
        // Selection resets to 0,0, and marks are decoded against the new text's length, so
        // load("abc", m) decodes with length 3.
        saved = RichSnapshot(text, RichCodec.decode(marks, text.length), 0, 0)
        view?.load(saved)
    }

    private fun snapshot(): RichSnapshot = view?.snapshot() ?: saved

    val text: String get() = snapshot().text
    val marks: String get() = RichCodec.encode(snapshot().marks)

    /**
     * While no view is attached, these commands do nothing and return null.
     */
    fun toggle(type: MarkType) = view?.toggle(type)
    fun apply(type: MarkType, value: Int?) = view?.apply(type, value)
    fun toggleList(kind: ListKind) = view?.toggleList(kind)
    fun clearFormatting() = view?.clearFormatting()
    fun undo() = view?.undo()
    fun redo() = view?.redo()

    internal fun attach(v: RichEditText) {
        view = v
        v.setOnChange { sync() }
        v.load(saved)
    }

    internal fun detach(v: RichEditText) {
        // The identity check stops a late detach from a replaced view from overwriting saved or
        // clearing the newer view's listener.
        if (view === v) {
            saved = v.snapshot()
            v.setOnChange(null)
            view = null
        }
    }

    // Mirrors the attached view's formatting and undo/redo state into Compose state
    private fun sync() {
        val v = view ?: return
        styles = v.styles()
        canUndo = v.canUndo
        canRedo = v.canRedo
    }

    fun hideKeyboard() {
        view?.let { v ->
            v.clearFocus()
            val im = v.context.getSystemService(InputMethodManager::class.java)
            im?.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    companion object {
        /**
         * The list order (text, marks, selStart, selEnd) must match the indices that restore
         * reads.
         */
        val Saver: Saver<RichTextState, Any> = listSaver(
            save = { s ->
                val snap = s.snapshot()
                listOf(snap.text, RichCodec.encode(snap.marks), snap.selStart, snap.selEnd)
            },
            restore = { list ->
                val text = list[0] as String
                RichTextState(
                    RichSnapshot(
                        text = text,
                        marks = RichCodec.decode(list[1] as String, text.length),
                        selStart = list[2] as Int,
                        selEnd = list[3] as Int,
                    )
                )
            }
        )
    }
}
