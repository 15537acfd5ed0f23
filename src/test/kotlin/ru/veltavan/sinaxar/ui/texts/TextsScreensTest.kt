/*
 * Robolectric tests of the text screens: the day's directions in a WebView, the hymns and a
 * saint's life. WebView pages are read from Robolectric's shadow, which records the last
 * loadDataWithBaseURL data and the last loaded URL without rendering. Link taps are made by
 * calling the screen's WebViewClient directly. Hymn and saint pages come from the StubSites
 * server, and one test puts its own HttpServer in front of it to hold the first answer for a day.
 */
package ru.veltavan.sinaxar.ui.texts

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.db.CachedDay
import ru.veltavan.sinaxar.data.remote.Sites
import ru.veltavan.sinaxar.stubs.StubSites

@RunWith(RobolectricTestRunner::class)
class TextsScreensTest {
    /** Effects on the test's own dispatcher, in the main thread as in the app (the default lets them go on in any thread). */
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>(StandardTestDispatcher())
    private val app = ApplicationProvider.getApplicationContext<App>()

    private fun shows(text: String) = rule.waitUntil(20_000) {
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun web(): WebView {
        // Depth-first search of the View tree for the first WebView, or null if there is none.
        fun View.find(): WebView? = this as? WebView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.find() }
        rule.waitUntil(20_000) { rule.activity.window.decorView.find() != null }
        return rule.activity.window.decorView.find()!!
    }

    /**
     * The HTML the screen last handed to loadDataWithBaseURL, as the shadow records it.
     */
    private fun page() = shadowOf(web()).lastLoadDataWithBaseURL.data

    /** A tap on a link of the page, as the WebView hands it to its client. */
    private fun tap(url: String) = web().webViewClient.shouldOverrideUrlLoading(web(), object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun ukazaniyaOfADayOpenItsMolebenAndComeBack() {
        // Each URL and title the screen passes to onOpenWeb.
        val opened = mutableListOf<Pair<String, String>>()
        rule.setContent { UkazaniyaScreen(LocalDate.of(2025, 1, 7), onBack = {}, onOpenWeb = { u, t -> opened += u to t }) }
        rule.waitUntil(20_000) { "Рождество" in page() }
        // A bundled asset link opens inside the screen, replacing its page.
        assertTrue(tap("file:///android_asset/molebny/blagodarstvennyj.html"))
        rule.waitUntil(20_000) { "Благодарственный молебен" in page() }
        // The screen's own Назад returns to the day's page; onBack, empty here, is not what brings
        // it back.
        rule.onNodeWithContentDescription("Назад").performClick()
        rule.waitUntil(20_000) { "Рождество" in page() }
        // Outside links go to the Web screen.
        assertTrue(tap("https://azbyka.ru/biblia/?Mt.2:1-12"))
        // The outside link reaches onOpenWeb exactly once, with a title of its own.
        assertEquals(listOf("https://azbyka.ru/biblia/?Mt.2:1-12" to "Священное Писание"), opened)
    }

    @Test
    fun aDayWithoutBundledTextOpensThePatriarchiaPage() {
        rule.setContent { UkazaniyaScreen(LocalDate.of(2025, 1, 8), onBack = {}, onOpenWeb = { _, _ -> }) }
        rule.waitUntil(20_000) { "Собор" in page() }
        // Forward moves to the next day, whose page is loaded as a remote URL rather than as HTML
        // data.
        rule.onNodeWithContentDescription("Вперёд").performClick()
        rule.waitUntil(20_000) { shadowOf(web()).lastLoadedUrl == "https://patriarchia.ru/bu/2025-01-09/" }
        shows("9 января 2025")
    }

    @Test
    fun hymnsToggleTheirTranslationCopyShareAndListTheSaints() {
        StubSites.start()
        // date and shown are state: changing date recomposes the same HymnsScreen for a new day,
        // while switching shown off and on removes the screen and builds a new one.
        var date by mutableStateOf(LocalDate.of(2025, 1, 7))
        var saint: String? = null
        var shown by mutableStateOf(true)
        rule.setContent { if (shown) HymnsScreen(app, date, onBack = {}, onOpenSaint = { saint = it }, onOpenWeb = { _, _ -> }) }
        shows("Тропарь праздника, глас 4")
        val translation = "озарило мир светом знания"
        assertTrue(rule.onAllNodes(hasText(translation, substring = true)).fetchSemanticsNodes().isEmpty())
        rule.onNodeWithContentDescription("Показать перевод").performClick()
        shows(translation)
        // Kept: a new screen shows the translation at once.
        shown = false
        // Lets the removal compose before shown turns back on; otherwise both assignments could
        // fall into one recomposition and the screen would never be rebuilt.
        rule.waitForIdle()
        shown = true
        shows(translation)

        // The first copy button takes the feast's troparion: the clip holds the feast name, the
        // hymn heading, a blank line and then the text.
        rule.onAllNodesWithContentDescription("Копировать")[0].performClick()
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        rule.waitUntil(20_000) { clipboard.primaryClip != null }
        val clip = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip.startsWith("Рождество Христово\nТропарь праздника, глас 4\n\nРожд"))
        rule.onAllNodesWithContentDescription("Поделиться")[0].performClick()
        // Sharing starts a chooser whose inner intent carries the same text as the clip.
        val chooser = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(clip, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))

        // The date changes before the lives tab opens, so the tab lists the saints of the new day.
        date = LocalDate.of(2025, 1, 10)
        rule.onNodeWithText("Жития").performClick()
        shows("Преподобный Симон Мироточивый")
        assertTrue(rule.onAllNodes(hasText("Мученика Индиса")).fetchSemanticsNodes().isEmpty())
        rule.onNodeWithText("Преподобный Симон Мироточивый").performClick()
        // onOpenSaint gets the saint's id, not the name shown.
        assertEquals("simon-mirotochivyj", saint)
    }

    @Test
    fun hymnsRefreshedWhileTheFirstLoadHangsShowTheRefreshedLoad() {
        val stub = StubSites.start()
        // No menology page load of its own: the day page is asked for by the hymns alone.
        runBlocking { app.db.cachedDays().put(CachedDay("menology:2025-01-07", "", 0, 0)) }
        // asked falls when the held request arrives, release lets it go on, and answered falls
        // once its reply is written.
        val asked = CountDownLatch(1)
        val release = CountDownLatch(1)
        val answered = CountDownLatch(1)
        var first = true
        // The site, whose first answer for the day page waits until released.
        val slow = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            // A pool lets the refreshed request be served while the held one blocks; the default
            // executor runs every handler on the server's single dispatch thread.
            executor = Executors.newCachedThreadPool()
            createContext("/") { ex ->
                val held = ex.requestURI.path == "/days/2025-01-07" && first.also { first = false }
                if (held) { asked.countDown(); release.await() }
                val body = URL(stub + ex.requestURI).readBytes()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.write(body)
                ex.close()
                if (held) answered.countDown()
            }
            start()
        }
        // The app now talks to the slow server; the end of the test points it back at StubSites.
        Sites.base = "http://127.0.0.1:${slow.address.port}"
        rule.setContent { HymnsScreen(app, LocalDate.of(2025, 1, 7), onBack = {}, onOpenSaint = {}, onOpenWeb = { _, _ -> }) }
        rule.waitUntil(20_000) { asked.count == 0L }
        // The top bar's buttons: back, refresh, the site.
        rule.onAllNodes(hasClickAction() and hasAnySibling(hasContentDescription("Показать перевод")))[1].performClick()
        // The refreshed load is answered at once and shows while the first one still waits.
        shows("Тропарь праздника, глас 4")
        release.countDown()
        // After the held reply is written, real time lets the app read it, and the main clock is
        // moved on so the screen can react.
        answered.await()
        // The held load ends while the refreshed one is shown.
        Thread.sleep(500)
        rule.mainClock.advanceTimeBy(1000)
        // The late first load must not replace the shown hymns with the load error.
        assertTrue(rule.onAllNodes(hasText("Не удалось загрузить тропари", substring = true)).fetchSemanticsNodes().isEmpty())
        shows("Тропарь праздника, глас 4")
        slow.stop(0)
        Sites.base = stub
    }

    @Test
    fun saintLifeLinksToAnotherSaint() {
        StubSites.start()
        var other: String? = null
        rule.setContent { SaintScreen(app, "simon-mirotochivyj", onBack = {}, onOpenSaint = { other = it }, onOpenWeb = { _, _ -> }) }
        shows("Основатель обители Симонопетра")
        shows("свт. Димитрий Ростовский")
        // The link is a clickable node whose parent holds the text; it is looked for in the
        // unmerged tree, and its click action is run directly.
        rule.onNode(hasClickAction() and hasParent(hasText("мучеников Никомидийских", substring = true)), useUnmergedTree = true)
            .performSemanticsAction(SemanticsActions.OnClick)
        // Lets the click's callback run before the check.
        rule.waitForIdle()
        assertEquals("20000-muchenikov-nikomidijskih", other)
    }
}
