/*
 * Robolectric Compose tests of the month calendar for August 2025. Cells are found through
 * semantics by their day number together with the old-style one. A cell's pixels are read from a
 * drawing of the whole window, and its font weight from its text layout. One test saves a person
 * to the app database before composing, then waits for that person's dot to be drawn. The other
 * pages through the months and checks the fast summary and the year legend.
 */
package ru.veltavan.sinaxar.ui.calendar

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.db.MemorialDate
import ru.veltavan.sinaxar.data.db.MemorialType
import ru.veltavan.sinaxar.data.db.Person

/**
 * Native graphics mode makes view.draw produce real pixels, which pixels() depends on. The 2000 dp
 * height keeps every week of the month laid out on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h2000dp")
class CalendarScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    /**
     * The running App, whose database the first test writes to before the screen is composed.
     */
    private val app = ApplicationProvider.getApplicationContext<App>()

    /** The cell of a day of August 2025: its number and, below it, the old-style one. */
    private fun cell(day: Int) = rule.onNode(
        hasClickAction() and hasText("$day") and hasText("${LocalDate.of(2025, 8, day).minusDays(13).dayOfMonth}"),
    )

    /** The pixels of a day's cell, drawn as the window draws them. */
    private fun pixels(day: Int): Pair<IntArray, Int> {
        // Draws the decor view into an ARGB bitmap on the UI thread, then copies out the rectangle
        // at the cell's window bounds. The width is returned too, so callers can index a pixel as
        // row * w + column.
        val view = rule.activity.window.decorView
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { view.draw(Canvas(shot)) }
        val r = cell(day).fetchSemanticsNode().boundsInWindow
        // Bounds are truncated to whole pixels. For example, a cell 58.7 px wide gives w = 58, and
        // the array holds w * height values.
        val w = r.width.toInt()
        return IntArray(w * r.height.toInt()).also {
            shot.getPixels(it, 0, w, r.left.toInt(), r.top.toInt(), w, r.height.toInt())
        } to w
    }

    /**
     * Asks the cell's semantics for its text layouts and returns the font weight of the first text
     * laid out in it.
     */
    private fun weight(day: Int): FontWeight? {
        val layouts = mutableListOf<TextLayoutResult>()
        // GetTextLayoutResult fills the list it is given. The action is forced non-null, so a cell
        // without that action fails the test here.
        cell(day).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts.first().layoutInput.style.fontWeight
    }

    @Test
    fun monthGridShowsFastsFeastsAndRemembrancesAndPicksADay() {
        // Blocks until the birthday on 5 August is stored, so the record exists before the screen
        // reads the database.
        runBlocking {
            app.db.people().save(
                Person(name = "Анна", rank = "", departed = false, inPomyannik = true, note = ""),
                listOf(MemorialDate(personId = 0, type = MemorialType.BIRTHDAY, month = 8, day = 5, year = null)),
            )
        }
        var picked: LocalDate? = null
        // Opens on 19 August 2025, whose old-style day is 19 − 13 = 6. The pick callback records
        // the chosen date.
        rule.setContent { CalendarScreen(app, LocalDate.of(2025, 8, 19), { picked = it }, {}) }
        rule.onNodeWithText("Август 2025").assertExists()
        // The people arrive from the database after the first frame.
        val dotted = (1..100).any { Thread.sleep(50); rule.waitForIdle(); pixels(5).first.any { it == Color(0xFF7D5260).toArgb() } }
        assertTrue(dotted)
        // The 4th has no remembrance, so no pixel in its cell may have that colour.
        assertTrue(pixels(4).first.none { it == Color(0xFF7D5260).toArgb() })
        // The Dormition fast's blue at a third over the plain cell's background (a Tuesday).
        val (plain, w) = pixels(12)
        // Pixel (3, 20) of the 12th's cell is its background. The expected fast colour is the blue
        // at alpha 0.32 blended over it. Over white, red would be 0.32 · 30/255 + 0.68 ≈ 0.72.
        val blue = Color(0xFF1E88E5).copy(alpha = 0.32f).compositeOver(Color(plain[w * 20 + 3]))
        val fast = Color(pixels(15).first[w * 20 + 3])
        // Channels are compared within 0.01, about 2.5 of 255 levels.
        assertTrue(listOf(blue.red - fast.red, blue.green - fast.green, blue.blue - fast.blue).all { abs(it) < 0.01f })
        // The opening date, the 19th, is bold, while its neighbour the 18th is normal.
        assertEquals(FontWeight.Bold, weight(19))
        assertEquals(FontWeight.Normal, weight(18))
        cell(19).performClick()
        assertEquals(LocalDate.of(2025, 8, 19), picked)
    }

    @Test
    fun monthSummaryJoinsFastDaysIntoPeriodsCutAtTheMonth() {
        // Each fast is summarised as one period clipped to the shown month: the Dormition fast
        // runs from the 14th to the 27th.
        rule.setContent { CalendarScreen(app, LocalDate.of(2025, 8, 19), {}, {}) }
        rule.onNodeWithText("Успенский пост: 14 августа — 27 августа", substring = true).assertExists()
        rule.onNodeWithText("Преображение Господне").assertExists()
        // Wednesdays and Fridays colour the grid but stay out of the summary.
        rule.onNodeWithText("Среда и пятница:", substring = true).assertDoesNotExist()
        // The › button moves one month forward, here to September with its two one-day fasts.
        rule.onNodeWithText("›").performClick()
        rule.onNodeWithText("Однодневный пост: 11 сентября", substring = true).assertExists()
        rule.onNodeWithText("Однодневный пост: 27 сентября", substring = true).assertExists()
        // Two more steps forward reach November.
        rule.onNodeWithText("›").performClick()
        rule.onNodeWithText("›").performClick()
        // The Nativity fast is shown only up to the month's end, the 30th.
        rule.onNodeWithText("Рождественский пост: 28 ноября — 30 ноября", substring = true).assertExists()
        // The year's legend tells the fasts' colours apart.
        rule.onNodeWithText("Год").performClick()
        rule.onNodeWithText("Великий пост").assertExists()
    }
}
