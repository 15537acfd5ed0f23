/*
 * Drives MainActivity under Robolectric with a Compose test rule, against the sites that
 * StubSites.start() serves. One test checks that the start screen shows today's date. It then
 * hands a day in through newIntent with EXTRA_OPEN_DATE, walks every tab, opens each chip of the
 * day screen and comes back with the back dispatcher. The other test fills the app's day cache
 * before launch, so a saint whose uri contains a slash is reached from cached rows. Both tests
 * wait through shows before asserting, because day content arrives after loading.
 */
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
import java.net.URL
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.veltavan.sinaxar.data.db.CachedDay
import ru.veltavan.sinaxar.domain.fullRu
import ru.veltavan.sinaxar.reminders.EXTRA_OPEN_DATE
import ru.veltavan.sinaxar.stubs.StubSites

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * createEmptyComposeRule attaches to whatever activity is running, so the tests build
     * MainActivity through Robolectric instead of having the rule launch it.
     */
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * Builds an intent aimed at MainActivity that carries an ISO date string under
     * EXTRA_OPEN_DATE, the same extra a notification's tap uses.
     */
    private fun dayIntent(date: String) =
        Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra(EXTRA_OPEN_DATE, date)

    /**
     * Blocks for up to ten seconds until some node contains the text as a substring, and fails the
     * test on timeout. Asserting right after a day is handed in would run before loading ends.
     */
    private fun shows(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Matching only selectable nodes picks the tab itself, not a heading or screen title that
     * shares its label.
     */
    private fun tab(label: String) = rule.onNode(hasText(label) and isSelectable()).performClick()

    @Test
    fun startsOnTodayOpensANotificationsDayAndEachScreen() {
        StubSites.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        rule.onNodeWithText(LocalDate.now().fullRu()).assertIsDisplayed()
        // A notification's tap hands its day to the running activity.
        activity.newIntent(dayIntent("2025-01-07"))
        shows("Святки")
        rule.onNodeWithText("7 января 2025 г.").assertIsDisplayed()

        tab("Проповеди")
        rule.onNodeWithText("Мои проповеди").assertIsDisplayed()
        tab("Помянник")
        rule.onNodeWithText("Сон").assertIsDisplayed()
        tab("Дневник")
        rule.onNodeWithContentDescription("Новая запись").assertIsDisplayed()
        tab("День")
        // Each pair is a chip label on the day screen and the title of the screen that chip opens.
        for ((chip, title) in listOf(
            "Указания" to "Богослужебные указания",
            "Тропари и кондаки" to "Тропари и жития",
            "Проповеди дня" to "Проповеди на день",
        )) {
            rule.onNodeWithText(chip).performScrollTo().performClick()
            rule.onNodeWithText(title).assertIsDisplayed()
            // Going back must land on the day screen again, because the next pass looks for its
            // chip there.
            activity.get().onBackPressedDispatcher.onBackPressed()
            rule.onNodeWithText("7 января 2025 г.").assertIsDisplayed()
        }
    }

    @Test
    fun aSaintWhoseUriHoldsASlashOpensItsLife() {
        val site = StubSites.start()
        val uri = "simon/mirotochivyj"
        // The day names the saint by that uri; the day (without its menology) and the life come from the cache.
        runBlocking {
            val cache = ApplicationProvider.getApplicationContext<App>().db.cachedDays()
            // An empty cached menology row stops the day from fetching its menology from the
            // network.
            cache.put(CachedDay("menology:2025-01-10", "", 0, 0))
            // The served day JSON has the saint's uri swapped for the slashed one, so the day
            // lists the saint under that uri. The life must then be found under the saint: key
            // that carries the slash.
            cache.put(CachedDay("2025-01-10", URL("$site/days/api/2025-01-10.json").readText().replace("simon-mirotochivyj", uri), 0, 0))
            cache.put(CachedDay("saint:$uri", URL("$site/days/sv-simon-mirotochivyj").readText(), 0, 0))
        }
        Robolectric.buildActivity(MainActivity::class.java).setup().newIntent(dayIntent("2025-01-10"))
        shows("Мучеников 20 000")
        rule.onNodeWithText("Тропари и кондаки").performScrollTo().performClick()
        shows("Жития")
        rule.onNodeWithText("Жития").performClick()
        shows("Преподобный Симон Мироточивый")
        rule.onNodeWithText("Преподобный Симон Мироточивый").performClick()
        shows("Основатель обители Симонопетра")
    }
}
