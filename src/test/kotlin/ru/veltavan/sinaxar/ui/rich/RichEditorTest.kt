/*
 * Robolectric tests of RichTextState bound to a RichEditText view. They cover loading and reading
 * back the marks string, toggling bold on a selection and at the cursor, numbered and bullet
 * lists, undo and redo, and restoring saved state in the Compose editor. Edits go through the
 * attached view's selection and text, and the state follows them. A mark is written as a type
 * letter, start and end offsets, and optional values, with marks separated by semicolons.
 */
package ru.veltavan.sinaxar.ui.rich

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.junit4.StateRestorationTester
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RichEditorTest {
    @get:Rule val rule = createComposeRule()

    /**
     * Made per test instance. attach binds the state to the view so it sees the view's edits.
     */
    private val view = RichEditText(RuntimeEnvironment.getApplication())
    private val state = RichTextState(RichSnapshot("", emptyList(), 0, 0)).also { it.attach(view) }

    @Test
    fun marksLoadedAreReadBackUnchanged() {
        // Offsets are character indices with the end exclusive: B0,5 covers the first word.
        val marks = "B0,5;I2,10;C6,10,ffc62828;U11,17;Z11,13,96;S14,17;H14,17,fffff176"
        state.load("Слава Богу за всё", marks)
        assertEquals("Слава Богу за всё", state.text)
        assertEquals(marks, state.marks)
    }

    @Test
    fun boldTogglesOnSelectionAndAtTheCursor() {
        state.load("один два", "")
        // Selects the second word, at 5 to 8.
        view.setSelection(5, 8)
        state.toggle(MarkType.BOLD)
        assertEquals("B5,8", state.marks)
        assertEquals(mapOf(MarkType.BOLD to 1), state.styles.marks)
        state.toggle(MarkType.BOLD)
        assertEquals("", state.marks)
        // At the cursor the mark waits for the typed text.
        view.setSelection(8)
        state.toggle(MarkType.BOLD)
        // With only the cursor at 8, bold applies to the next typed text, so the inserted !
        // becomes 8..9.
        view.text.insert(8, "!")
        assertEquals("B8,9", state.marks)
        state.toggle(MarkType.BOLD)
        // After bold is toggled off, the ? inserted at 9 stays unmarked.
        view.text.insert(9, "?")
        assertEquals("один два!?", state.text)
        assertEquals("B8,9", state.marks)
    }

    @Test
    fun listTogglesOnSelectedLines() {
        state.load("хлеб\nвода\nсоль", "B5,9")
        // The selection 2..7 spans the first two lines, so only those lines get numbers.
        view.setSelection(2, 7)
        state.toggleList(ListKind.NUMBERED)
        assertEquals("1. хлеб\n2. вода\nсоль", state.text)
        // The 3-character prefixes on both lines shift the bold from 5..9 by 3 + 3 to 11..15.
        assertEquals("B11,15", state.marks)
        assertEquals(ListKind.NUMBERED, state.styles.list)
        state.toggleList(ListKind.BULLET)
        assertEquals("• хлеб\n• вода\nсоль", state.text)
        // Toggling the same kind again removes the markers, and the mark returns to 5..9.
        state.toggleList(ListKind.BULLET)
        assertEquals("хлеб\nвода\nсоль", state.text)
        assertEquals("B5,9", state.marks)
    }

    @Test
    fun undoAndRedo() {
        state.load("мир", "")
        assertFalse(state.canUndo)
        // The typing is one undo step and the italic toggle another.
        view.text.insert(3, "у")
        view.setSelection(0, 4)
        state.toggle(MarkType.ITALIC)
        state.undo()
        assertEquals("миру", state.text)
        assertEquals("", state.marks)
        // With both undone, nothing is left to undo, and two redos reapply them in order.
        state.undo()
        assertEquals("мир", state.text)
        assertFalse(state.canUndo)
        state.redo()
        state.redo()
        assertEquals("I0,4", state.marks)
        assertFalse(state.canRedo)
        assertTrue(state.canUndo)
    }

    @Test
    fun savedStateRestoresTextMarksAndSelection() {
        val tester = StateRestorationTester(rule)
        lateinit var root: View
        lateinit var saved: RichTextState
        tester.setContent {
            root = LocalView.current
            saved = rememberRichTextState()
            RichTextEditor(saved, "Текст")
        }
        rule.runOnIdle {
            saved.load("Аминь", "Z0,5,96")
            // Sets the selection on the editor view found in the tree, so the restore must bring
            // back the view's selection too.
            root.editors().single().setSelection(1, 4)
        }
        tester.emulateSavedInstanceStateRestore()
        rule.runOnIdle {
            // The size value is written in hex: 96 reads back as 150.
            assertEquals(RichSnapshot("Аминь", listOf(Mark(MarkType.SIZE, 0, 5, 150)), 1, 4), root.editors().single().snapshot())
        }
    }

    /**
     * Collects every RichEditText under a view, depth-first.
     */
    private fun View.editors(): List<RichEditText> =
        if (this is RichEditText) listOf(this) else (this as? ViewGroup)?.children?.flatMap { it.editors() }?.toList().orEmpty()
}
