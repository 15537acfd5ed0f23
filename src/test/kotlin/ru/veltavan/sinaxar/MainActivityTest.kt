package ru.veltavan.sinaxar

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.veltavan.sinaxar.domain.fullRu
import ru.veltavan.sinaxar.reminders.EXTRA_OPEN_DATE
import ru.veltavan.sinaxar.stubs.StubSites

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val rule = createEmptyComposeRule()

    private fun dayIntent(date: String) =
        Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra(EXTRA_OPEN_DATE, date)

    private fun tab(label: String) = rule.onNode(hasText(label) and isSelectable()).performClick()

    @Test
    fun startsOnTodayOpensANotificationsDayAndEachScreen() {
        StubSites.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        rule.onNodeWithText(LocalDate.now().fullRu()).assertIsDisplayed()
        // A notification's tap hands its day to the running activity.
        activity.newIntent(dayIntent("2025-01-07"))
        rule.waitUntil(10_000) {
            rule.onAllNodesWithText("Святки", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithText("7 января 2025 г.").assertIsDisplayed()

        tab("Проповеди")
        rule.onNodeWithText("Мои проповеди").assertIsDisplayed()
        tab("Помянник")
        rule.onNodeWithText("Сон").assertIsDisplayed()
        tab("Дневник")
        rule.onNodeWithContentDescription("Новая запись").assertIsDisplayed()
        tab("День")
        for ((chip, title) in listOf(
            "Указания" to "Богослужебные указания",
            "Тропари и кондаки" to "Тропари и жития",
            "Проповеди дня" to "Проповеди на день",
        )) {
            rule.onNodeWithText(chip).performScrollTo().performClick()
            rule.onNodeWithText(title).assertIsDisplayed()
            activity.get().onBackPressedDispatcher.onBackPressed()
            rule.onNodeWithText("7 января 2025 г.").assertIsDisplayed()
        }
    }
}
