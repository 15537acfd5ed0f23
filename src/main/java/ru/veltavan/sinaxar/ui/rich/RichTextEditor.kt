/*
 * Compose side of the rich-text editor. rememberRichTextState keeps a RichTextState across
 * recreation, and RichTextEditor hosts a RichEditText bound to that state while on screen.
 * RichToolbar turns the state's styles into pressed buttons whose clicks call back into the state.
 * The toolbar holds no state of its own: every pressed flag is read from state.styles.
 */
package ru.veltavan.sinaxar.ui.rich

import android.view.Gravity
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.FormatListBulleted
import androidx.compose.material.icons.automirrored.filled.Redo
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.FormatBold
import androidx.compose.material.icons.filled.FormatClear
import androidx.compose.material.icons.filled.FormatColorFill
import androidx.compose.material.icons.filled.FormatColorText
import androidx.compose.material.icons.filled.FormatItalic
import androidx.compose.material.icons.filled.FormatListNumbered
import androidx.compose.material.icons.filled.FormatStrikethrough
import androidx.compose.material.icons.filled.FormatUnderlined
import androidx.compose.material.icons.filled.TextDecrease
import androidx.compose.material.icons.filled.TextIncrease
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView

/** Пустой редактор; текст, метки и выделение переживают пересоздание экрана. */
@Composable
fun rememberRichTextState(): RichTextState =
    rememberSaveable(saver = RichTextState.Saver) { RichTextState(RichSnapshot("", emptyList(), 0, 0)) }

/** Поле rich-текста: [RichEditText], подключённое к [state], пока оно на экране. */
@Composable
fun RichTextEditor(state: RichTextState, placeholder: String, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // One view per context, reused across recompositions, so its text and undo history survive
    // them.
    val view = remember(context) { RichEditText(context) }
    // Keyed on both, so a new state or view detaches the old pair before the new one is attached.
    DisposableEffect(state, view) {
        state.attach(view)
        onDispose { state.detach(view) }
    }
    val textColor = MaterialTheme.colorScheme.onSurface.toArgb()
    val hintColor = MaterialTheme.colorScheme.onSurfaceVariant.toArgb()
    // The update block runs after creation and on each recomposition, so theme colour changes
    // reach the view.
    AndroidView(factory = { view }, modifier = modifier) {
        it.hint = placeholder
        it.setTextColor(textColor)
        it.setHintTextColor(hintColor)
        it.gravity = Gravity.TOP or Gravity.START
        it.background = null
        // This is 16 dp in pixels at the screen's density: at density 2, that gives 32 px at the
        // sides and 16 px at top and bottom.
        val pad = (16 * it.resources.displayMetrics.density).toInt()
        it.setPadding(pad, pad / 2, pad, pad / 2)
    }
}

/**
 * Text colours offered as ARGB ints, with one toolbar button each, tinted with its own colour.
 */
private val COLORS = listOf(0xFFC62828.toInt(), 0xFF1565C0.toInt(), 0xFF2E7D32.toInt())
private val YELLOW = 0xFFFFF176.toInt()

/** Панель форматирования под редактором; нажатые кнопки — то, что действует в выделении. */
@Composable
fun RichToolbar(state: RichTextState) {
    // Marks that apply at the selection, with their values; a button is pressed when its type, and
    // for colour and size its value, is in this map.
    val on = state.styles.marks
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.CenterVertically) {
        listOf(
            Triple(MarkType.BOLD, Icons.Default.FormatBold, "Жирный"),
            Triple(MarkType.ITALIC, Icons.Default.FormatItalic, "Курсив"),
            Triple(MarkType.UNDERLINE, Icons.Default.FormatUnderlined, "Подчёркнутый"),
            Triple(MarkType.STRIKE, Icons.Default.FormatStrikethrough, "Зачёркнутый"),
        ).forEach { (type, icon, label) -> ToolButton(type in on, icon, label) { state.toggle(type) } }
        // A pressed colour or size button takes its mark off again.
        fun set(type: MarkType, value: Int) = state.apply(type, value.takeIf { on[type] != it })
        // A colour not yet pressed is passed as its value; the pressed one becomes null, which
        // removes the colour.
        COLORS.forEach { c -> ToolButton(on[MarkType.COLOR] == c, Icons.Default.FormatColorText, "Цвет текста", Color(c)) { set(MarkType.COLOR, c) } }
        ToolButton(on[MarkType.HIGHLIGHT] == YELLOW, Icons.Default.FormatColorFill, "Выделение цветом", Color(YELLOW)) { set(MarkType.HIGHLIGHT, YELLOW) }
        // Sizes are percent of normal: with 150 active, «Мельче» passes 80, and pressing «Крупнее»
        // again passes null.
        ToolButton(on[MarkType.SIZE] == 150, Icons.Default.TextIncrease, "Крупнее") { set(MarkType.SIZE, 150) }
        ToolButton(on[MarkType.SIZE] == 80, Icons.Default.TextDecrease, "Мельче") { set(MarkType.SIZE, 80) }
        // The list buttons reflect only the first selected line.
        ToolButton(state.styles.list == ListKind.BULLET, Icons.AutoMirrored.Filled.FormatListBulleted, "Маркированный список") { state.toggleList(ListKind.BULLET) }
        ToolButton(state.styles.list == ListKind.NUMBERED, Icons.Default.FormatListNumbered, "Нумерованный список") { state.toggleList(ListKind.NUMBERED) }
        IconButton(onClick = { state.clearFormatting() }) { Icon(Icons.Default.FormatClear, "Очистить форматирование") }
        // Enabled from the state's undo and redo flags, read on each recomposition.
        IconButton(onClick = { state.undo() }, enabled = state.canUndo) { Icon(Icons.AutoMirrored.Filled.Undo, "Отменить") }
        IconButton(onClick = { state.redo() }, enabled = state.canRedo) { Icon(Icons.AutoMirrored.Filled.Redo, "Повторить") }
    }
}

/**
 * The toggle's new checked value is ignored: a click only runs onClick, and the pressed look comes
 * back from the state.
 */
@Composable
private fun ToolButton(pressed: Boolean, icon: ImageVector, label: String, tint: Color? = null, onClick: () -> Unit) =
    IconToggleButton(
        checked = pressed,
        onCheckedChange = { onClick() },
        colors = IconButtonDefaults.iconToggleButtonColors(checkedContainerColor = MaterialTheme.colorScheme.secondaryContainer),
    ) { Icon(icon, label, tint = tint ?: LocalContentColor.current) }
