/*
 * Robolectric Compose tests of the day screen and DayViewModel. They cover a church day's saints
 * and the toggle for the rest, day navigation with an error on a failed load, the delayed saving
 * of the day note, and tasks with a timed reminder. DayActions is a proxy whose calls do nothing,
 * so only the view model and database are exercised. Database work finishes on other threads and
 * posts back to the main looper, so every wait idles that looper before checking.
 */
package ru.veltavan.sinaxar.ui.day

import android.app.AlarmManager
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import java.lang.reflect.Proxy
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.db.CachedDay
import ru.veltavan.sinaxar.domain.fullRu
import ru.veltavan.sinaxar.stubs.StubSites

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class DayScreenTest {
    @get:Rule
    val rule = createComposeRule()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val vm by lazy { DayViewModel(app) }
    /**
     * A Friday whose old-style date is 28 December, 13 days earlier, as the first test checks.
     */
    private val plain = LocalDate.of(2025, 1, 10)

    @Before
    fun start() { StubSites.start() }

    private fun show(date: LocalDate) {
        vm.setDate(date)
        // Equality is identity, hashCode is 0, and every other call returns null, so invoking any
        // action does nothing.
        val none = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DayActions::class.java)) { p, m, a ->
            when (m.name) { "equals" -> p === a[0]; "hashCode" -> 0; else -> null }
        }
        rule.setContent { DayScreen(vm, none as DayActions) }
    }

    private fun shows(text: String) = shows(hasText(text, substring = true))

    /**
     * Waits until at least one node matches.
     */
    private fun shows(node: SemanticsMatcher) = until { rule.onAllNodes(node).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Polls a blocking database read until it equals the expected value, for example null once a
     * note is removed.
     */
    private fun <T> stored(read: suspend () -> T, expected: T) = until { runBlocking { read() } == expected }

    /** Runs what the database's threads handed to the main thread, then checks. */
    private fun until(check: () -> Boolean) = rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); check() }

    @Test
    fun churchDayShowsItsSaintsAndTheRestBehindTheToggle() {
        show(plain)
        shows("10 января 2025 г.")
        shows("Пятница · 28 декабря ст. ст.")
        shows("Мучеников 20 000")
        // Before the toggle, the hidden saint is not in the tree at all.
        rule.onNodeWithText("Мученика Индиса", substring = true).assertDoesNotExist()
        // Menology without main entries: two saints inline; one saint and one new martyr hidden.
        rule.onNodeWithText("Все святые дня (ещё 2)").performClick()
        shows("Мученика Индиса")
        shows("Новомученики и исповедники Церкви Русской")
        // Collapsing removes the extra saints again.
        rule.onNodeWithText("Свернуть").performClick()
        rule.onNodeWithText("Мученика Индиса", substring = true).assertDoesNotExist()
    }

    @Test
    fun withoutMenologyThreeSaintsShowAndTheNewMartyrIsHidden() {
        // Caches an empty menology record under the key menology:2025-01-10. The screen then lists
        // three saints inline and hides one.
        runBlocking { app.db.cachedDays().put(CachedDay("menology:$plain", "", 1, 1)) }
        show(plain)
        // The three saints are joined on one line, separated by semicolons and ended with a full
        // stop.
        shows("Мучеников 20 000, в Никомидии в церкви сожженных; Преподобного Симона Мироточивого, Афонского; Мученика Индиса.")
        rule.onNodeWithText("Все святые дня (ещё 1)").performClick()
        shows("Священномученика Николая пресвитера")
    }

    @Test
    fun arrowsAndTodaySwitchTheDay() {
        show(plain)
        shows("Мучеников 20 000")
        // The forward button is labelled with the next day's date.
        rule.onNodeWithText("11 января").performClick()
        shows("11 января 2025 г.")
        // The stand-in's answer for this day is broken: the error and a retry show.
        shows("Нет связи с календарём. Проверьте интернет.")
        rule.onNodeWithText("10 января").performClick()
        shows("Мучеников 20 000")
        rule.onNodeWithContentDescription("Сегодня").performClick()
        // The today button moves to the current date and is then gone.
        shows(LocalDate.now().fullRu())
        rule.onNodeWithContentDescription("Сегодня").assertDoesNotExist()
    }

    @Test
    fun noteIsStoredAfterThePauseAndBlankRemovesIt() {
        show(plain)
        val notes = app.db.dayNotes()
        // The field opens once the stored note (none) has arrived.
        until { rule.onAllNodes(hasSetTextAction() and isEnabled()).fetchSemanticsNodes().size == 2 }
        // The first text field is the note, and the second is the new task's text.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Полиелей")
        // Advancing the looper 400 ms passes the save delay, so the note is written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        stored({ notes.observe("$plain").first()?.text }, "Полиелей")
        // A single space counts as blank, so the stored note is removed rather than saved.
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement(" ")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        stored({ notes.observe("$plain").first() }, null)
    }

    @Test
    fun notesFieldOpensAfterSwitchingBetweenDaysWithoutNotes() {
        val next = plain.plusDays(1)
        show(plain)
        until { rule.onAllNodes(hasSetTextAction() and isEnabled()).fetchSemanticsNodes().size == 2 }
        // The new day and its (equal, empty) note reach the screen in the same frame.
        rule.mainClock.autoAdvance = false
        vm.setDate(next)
        // The first element of vm.note is the date the note belongs to, so this waits until the
        // next day's note has loaded.
        until { vm.note.value?.first == next }
        rule.mainClock.advanceTimeByFrame()
        rule.mainClock.autoAdvance = true
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Полиелей")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        stored({ app.db.dayNotes().observe("$next").first()?.text }, "Полиелей")
    }

    @Test
    fun laterTypingCancelsThePendingSave() {
        // Drives the view model directly, without composing.
        val looper = shadowOf(Looper.getMainLooper())
        vm.setDate(plain)
        vm.saveNote("Пол")
        // 300 ms after the first call the save has not run, and the second call restarts the
        // delay.
        looper.idleFor(Duration.ofMillis(300))
        vm.saveNote("Полиелей")
        looper.idleFor(Duration.ofMillis(300))
        // A real 300 ms pause lets any write already handed to the database threads finish before
        // checking that nothing was stored.
        Thread.sleep(300)
        assertEquals(null, runBlocking { app.db.dayNotes().observe("$plain").first() })
        // 200 more looper milliseconds make 500 since the second call, so only the later text is
        // stored. The delay therefore lies above 300 ms and at most 500 ms.
        looper.idleFor(Duration.ofMillis(200))
        stored({ app.db.dayNotes().observe("$plain").first()?.text }, "Полиелей")
    }

    @Test
    fun taskIsAddedTickedTimedAndDeleted() {
        // Tomorrow, so a 09:00 reminder on that day lies in the future.
        val day = LocalDate.now().plusDays(1)
        val tasks = app.db.tasks()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        show(day)
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("Свечи")
        rule.onNodeWithContentDescription("Добавить").performClick()
        shows("Свечи")
        // The task's checkbox is the only toggleable node.
        rule.onNode(isToggleable()).performClick()
        shows(isOn())
        stored({ tasks.observeForDate("$day").first().single().done }, true)
        rule.onNode(isToggleable()).performClick()
        shows(isOff())

        rule.onNodeWithText("Свечи").performClick()
        rule.onNodeWithText("Назначить время", substring = true).performClick()
        // Accepts the time picker's default, which the stored value shows to be 09:00.
        rule.onNodeWithText("ОК").performClick()
        rule.onNodeWithText("За 15 мин").performClick()
        rule.onNodeWithText("Сохранить").performClick()
        stored({ tasks.observeForDate("$day").first().single().let { it.time to it.remindMinutes } }, "09:00" to 15)
        shows("за 15 мин")
        // 15 minutes before 09:00 gives an alarm at 08:45 local time, in epoch milliseconds for
        // the system zone.
        val at = day.atTime(8, 45).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        until { alarms.scheduledAlarms.any { it.triggerAtMs == at } }

        rule.onNodeWithText("Свечи").performClick()
        rule.onNodeWithText("Удалить").performClick()
        stored({ tasks.observeForDate("$day").first() }, emptyList())
        // Deleting the task also cancels its alarm.
        until { alarms.scheduledAlarms.none { it.triggerAtMs == at } }
    }
}
