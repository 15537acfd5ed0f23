/*
 * Robolectric Compose tests of shared dialogs and screens. They cover the backup dialog's
 * save-and-restore round trip, the web screen's page load and browser hand-off, and the about
 * dialog's link callback. Activity results come from a custom ActivityResultRegistry that answers
 * every launch at once. Content URIs are backed by in-memory streams registered on the shadow
 * content resolver.
 */
package ru.veltavan.sinaxar.ui.common

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.geometry.Offset
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.db.TaskItem

@RunWith(RobolectricTestRunner::class)
class CommonScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    /**
     * Waits up to 10 s until some node carries exactly this text. On timeout it throws, which
     * fails the test.
     */
    private fun shows(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun backupSavedAndRestoredBringsRecordsAndPhotosBack() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<App>()
        val tasks = app.db.tasks()
        // Seeds one task and one photo file for the copy to capture.
        tasks.insert(TaskItem(date = "2025-03-05", text = "Свечи"))
        app.photos.file("a.jpg").writeText("фото")
        // The picker answers every launch with the same document, kept in memory.
        val copy = Uri.parse("content://picked/copy.zip")
        // Writes go into bytes. Each read opens a fresh stream over what has been written so far,
        // so the restore reads back the saved zip.
        val bytes = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(copy, bytes)
        shadowOf(app.contentResolver).registerInputStreamSupplier(copy) { ByteArrayInputStream(bytes.toByteArray()) }
        val owner = object : ActivityResultRegistryOwner {
            override val activityResultRegistry = object : ActivityResultRegistry() {
                // Answers synchronously with the same URI for both the save launch and the open
                // launch, whatever the contract.
                override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                    dispatchResult(requestCode, copy)
                }
            }
        }
        rule.setContent { CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) { BackupDialog(app) {} } }
        rule.onNodeWithText("Сохранить копию", substring = true).performClick()
        // The save must finish before the data is changed below.
        shows("Копия сохранена.")

        // After the copy, the data changes three ways: an extra task, the saved photo removed, and
        // a new photo added. The restore must undo all three.
        tasks.insert(TaskItem(date = "2025-03-05", text = "Лишнее"))
        app.photos.delete("a.jpg")
        app.photos.file("b.jpg").writeText("другое")
        rule.onNodeWithText("Восстановить из копии", substring = true).performClick()
        // Restoring asks for confirmation before it replaces the current data.
        rule.onNodeWithText("Заменить").performClick()
        shows("Данные восстановлены.")
        // Only the copied task remains, and the photo directory holds exactly a.jpg with its old
        // contents. So restore replaces the data rather than merging it.
        assertEquals(listOf("Свечи"), tasks.observeForDate("2025-03-05").first().map { it.text })
        assertEquals(listOf("a.jpg"), app.photos.dir.list()!!.toList())
        assertEquals("фото", app.photos.file("a.jpg").readText())
    }

    @Test
    fun webScreenLoadsItsPageAndOpensItInTheBrowser() {
        val url = "https://example.org/page"
        rule.setContent { WebScreen(url, "Страница") {} }
        // Searches the view tree depth-first for the first WebView.
        fun View.web(): WebView? = this as? WebView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.web() }
        // The shadow WebView records the last URL it was asked to load.
        assertEquals(url, shadowOf(rule.activity.window.decorView.web()).lastLoadedUrl)
        rule.onNodeWithContentDescription("Открыть в браузере").performClick()
        // The shadow activity records started intents. The button must start ACTION_VIEW with the
        // page's URL.
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to url, started.action to started.dataString)
    }

    @Test
    fun aboutSourceHandsItsAddressToOnOpenWeb() {
        var opened: String? = null
        rule.setContent { AboutDialog(onOpenWeb = { url, _ -> opened = url }, onDismiss = {}) }
        // Taps 8 px in from the node's top-left corner rather than at its centre.
        rule.onNodeWithText("Проповеди.рф", substring = true).performTouchInput { click(Offset(8f, 8f)) }
        // Lets the click's handling finish before the recorded address is read.
        rule.waitForIdle()
        assertEquals("https://xn--b1aecn0aafbh.xn--p1ai/", opened)
    }
}
