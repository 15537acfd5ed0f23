/*
 * Robolectric tests that drive the Compose sermon screens through their own callbacks. The first
 * test chains the day list, an event and a sermon text by swapping composables on a state string.
 * It reads pages from the local server that StubSites.start points Sites.base at. The second test
 * swaps the user's sermon list and editor on a nullable state pair, and checks each edit against
 * the rows of app.db.sermons(). Every wait goes through rule.waitUntil, which throws after 20
 * seconds.
 */
package ru.veltavan.sinaxar.ui.sermons

import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.domain.fullRu
import ru.veltavan.sinaxar.stubs.StubSites
import ru.veltavan.sinaxar.ui.rich.Mark
import ru.veltavan.sinaxar.ui.rich.MarkType
import ru.veltavan.sinaxar.ui.rich.RichEditText

@RunWith(RobolectricTestRunner::class)
class SermonsScreensTest {
    /** Effects on the test's own dispatcher, in the main thread as in the app (the default lets them go on in any thread). */
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>(StandardTestDispatcher())
    /**
     * The App that Robolectric built for this test; the screens get it too, so the test reads the
     * same database they write.
     */
    private val app = ApplicationProvider.getApplicationContext<App>()

    /**
     * Any node whose text contains the given text counts, so a label inside a longer line is found
     * too.
     */
    private fun shows(text: String) = rule.waitUntil(20_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun sermonsOfADayLeadToAnEventsAuthorsAndASermonsParagraphs() {
        StubSites.start()
        // Only screen is Compose state: each callback stores url and title in plain variables
        // first and changes screen last, so the recomposition it causes already reads the new
        // values.
        var screen by mutableStateOf("day")
        var url = ""
        var title = ""
        rule.setContent {
            when (screen) {
                "day" -> DaySermonsScreen(app, LocalDate.of(2025, 1, 7), onBack = {}) { u, t -> url = u; title = t; screen = "event" }
                "event" -> SermonEventScreen(app, url, title, onBack = {}) { u, t -> url = u; title = t; screen = "text" }
                else -> SermonTextScreen(app, url, title, onBack = {}, onOpenWeb = { _, _ -> })
            }
        }
        shows("Поклонение волхвов")
        shows("Источник: Проповеди.рф")
        rule.onNodeWithText("Рождество Христово").performClick()
        shows("Святитель Григорий Богослов")
        rule.onNodeWithText("Слово на Рождество Спасителя нашего Иисуса Христа").performClick()
        // The event screen hands on the author's name as the title of the clicked sermon, not the
        // sermon's own heading.
        assertEquals("Святитель Иоанн Златоуст", title)
        shows("пастушеские звуки оглашают слух мой.")
        shows("Ныне Ветхий днями сделался младенцем — Сидящий")
        rule.onNodeWithContentDescription("Обновить").assertExists()
    }

    private fun editor(): RichEditText {
        // Depth-first over the View tree: the view itself if it is a RichEditText, else the first
        // match among its children, or null for a leaf.
        fun View.find(): RichEditText? = this as? RichEditText ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.find() }
        rule.waitUntil(20_000) { rule.activity.window.decorView.find() != null }
        return rule.activity.window.decorView.find()!!
    }


    /** The ⋮ button, its icon without a description: the last clickable node (the top bar comes last). */
    private fun menu() = rule.onAllNodes(hasClickAction()).onLast().performClick()

    @Test
    fun mySermonWithABoldWordIsSavedListedReopenedUnlinkedAndDeleted() {
        val dao = app.db.sermons()
        // Holds the sermon id and its date while the editor is open, and null while the list
        // shows; the list's callback sets it and the editor's close callback clears it.
        var open by mutableStateOf<Pair<Long, LocalDate?>?>(null)
        /** System back: the editor saves and closes. */
        fun back() {
            // Back is dispatched on the main thread, then the test waits for the editor's close
            // callback to clear open.
            rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
            rule.waitUntil(20_000) { open == null }
        }
        rule.setContent {
            val o = open
            if (o == null) MySermonsScreen(app) { id, date -> open = id to date }
            else SermonEditScreen(app, o.first, o.second) { open = null }
        }
        shows("Нажмите «+», чтобы начать.")
        rule.onNodeWithText("+").performClick()
        // The title field must be the only Compose node with a text action, since onNode fails on
        // more than one match.
        rule.onNode(hasSetTextAction()).performTextInput("О мире")
        // Selection 0 to 3 covers the word "Мир", so the bold button marks exactly those three
        // characters.
        rule.runOnUiThread { editor().run { setText("Мир вам всем"); setSelection(0, 3) } }
        rule.onNodeWithContentDescription("Жирный").performClick()
        // Two quick backs save the new sermon once.
        rule.runOnUiThread { repeat(2) { rule.activity.onBackPressedDispatcher.onBackPressed() } }
        rule.waitUntil(20_000) { open == null }
        val today = LocalDate.now()
        shows(today.fullRu())
        shows("Мир вам всем")
        // single() fails if the two backs stored two rows.
        val saved = runBlocking { dao.observeAll().first() }.single()
        // The bold mark on 0 to 3 is stored as the string B0,3, and the date as its ISO text.
        assertEquals(listOf("О мире", "Мир вам всем", "B0,3", today.toString()), saved.run { listOf(title, text, marks, date) })

        rule.onNodeWithText("О мире").performClick()
        assertEquals(listOf(Mark(MarkType.BOLD, 0, 3)), editor().snapshot().marks)
        menu()
        rule.onNodeWithText("Отвязать от даты").performClick()
        back()
        // Unlinking keeps the row and only clears its date.
        assertEquals(null, runBlocking { dao.get(saved.id) }!!.date)

        shows("О мире")
        rule.onNodeWithText("О мире").performClick()
        shows("Проповедь")
        menu()
        rule.onNodeWithText("Удалить").performClick()
        rule.onNodeWithText("Удалить проповедь?").assertExists()
        // This second click hits the dialog's confirm button, which bears the same label as the
        // menu item.
        rule.onNodeWithText("Удалить").performClick()
        shows("Нажмите «+», чтобы начать.")
        assertEquals(null, runBlocking { dao.get(saved.id) })
    }
}
