/*
 * Robolectric Compose tests of the people screen. They add people with a memorial date through the
 * editor and date picker, filter them, follow the memorial days list to the day screen, and set
 * reminders. State fields choose which of the people list, person editor and day screen is
 * composed. The helpers drive every form through the UI only. Expected dates are computed from
 * today, so they follow the current month.
 */
package ru.veltavan.sinaxar.ui.people

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import java.lang.reflect.Proxy
import java.time.LocalDate
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.domain.fullRu
import ru.veltavan.sinaxar.reminders.ReminderSettings
import ru.veltavan.sinaxar.stubs.StubSites
import ru.veltavan.sinaxar.ui.day.DayActions
import ru.veltavan.sinaxar.ui.day.DayScreen
import ru.veltavan.sinaxar.ui.day.DayViewModel

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PeopleScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val today = LocalDate.now()

    /**
     * Idles the main looper on every poll so that database results posted back reach the screen.
     */
    private fun shows(text: String) = rule.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /** A new person with one date on [day] of the month the date picker opens on (this one). */
    private fun add(name: String, departed: Boolean, type: String, day: Int) {
        // Opens a new person, types the name, and for departed people taps the first switch. It
        // then picks the date type and day and presses system back to leave the editor.
        rule.onNodeWithText("+").performClick()
        rule.onAllNodes(hasSetTextAction())[0].performTextInput(name)
        if (departed) rule.onAllNodes(isToggleable())[0].performClick()
        rule.onNodeWithText("Добавить дату").performClick()
        rule.onNodeWithText(type).performClick()
        // The picker names its days in English here: "Monday, December 15, 2025".
        rule.onNode(hasText(" $day, ${today.year}", substring = true) and hasClickAction()).performClick()
        rule.onNodeWithText("OK").performClick()
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
    }

    @Test
    fun peopleAddedWithTheirDatesShowOnTheirDaysAndInUpcoming() {
        StubSites.start()
        // Built only after StubSites has started.
        val vm = DayViewModel(app)
        val actions = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DayActions::class.java)) { p, m, a ->
            when (m.name) { "equals" -> p === a[0]; "hashCode" -> 0; else -> null }
        } as DayActions
        var person by mutableStateOf<Long?>(null)
        var onDay by mutableStateOf(false)
        rule.setContent {
            when {
                onDay -> DayScreen(vm, actions)
                // person holds the id being edited, and the editor's callback clears it.
                person != null -> PersonEditScreen(app, person!!) { person = null }
                else -> PeopleScreen(app, { person = it }, { vm.setDate(it); onDay = true })
            }
        }
        add("Анна", departed = false, type = "День рождения", day = 15)
        shows("Анна")
        add("Иоанн", departed = true, type = "День кончины", day = 1)
        // The «О упокоении» filter shows only departed people, so Анна is gone.
        rule.onNodeWithText("О упокоении").performClick()
        shows("Иоанн")
        rule.onNodeWithText("Анна").assertDoesNotExist()

        // The birthday is this month's 15th unless that is already past, otherwise the same day a
        // year later. On the 20th, for example, it is next year's 15th.
        val birthday = today.withDayOfMonth(15).let { if (it < today) it.plusYears(1) else it }
        val death = today.withDayOfMonth(1)
        // The next remembrance is the first of: the 1st plus 0, 2, 8 or 39 days, or the 1st a year
        // later, that is not before today. On the 5th, for example, it is the 9th.
        val next = listOf(death, death.plusDays(2), death.plusDays(8), death.plusDays(39), death.plusYears(1)).first { it >= today }
        // The departed person is listed with † before the name.
        for ((name, date) in listOf("Анна" to birthday, "† Иоанн" to next)) {
            rule.onNodeWithText("Памятные дни").performClick()
            shows(name)
            // The date column of the person's first row opens that day.
            rule.onAllNodes(hasText(name) and hasClickAction()).onFirst().onChildren().filterToOne(hasClickAction()).performClick()
            shows(date.fullRu())
            shows(name)
            // Returns to the people list for the next person.
            onDay = false
        }
    }

    @Test
    fun reminderSettingsDialogSwitchesTheReminders() {
        rule.setContent { PeopleScreen(app, {}, {}) }
        rule.onNodeWithText("Память").performClick()
        // The switches: «Напоминать», then «Предупреждать накануне».
        rule.onAllNodes(isToggleable())[1].performClick()
        rule.onAllNodes(isToggleable())[0].performClick()
        rule.onNodeWithText("Готово").performClick()
        // The settings flow holds the result as soon as Готово is tapped, with the time left at
        // 08:00.
        assertEquals(ReminderSettings(false, LocalTime.of(8, 0), true), app.reminders.settings.value)
    }
}
