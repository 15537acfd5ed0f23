package ru.veltavan.sinaxar

import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.veltavan.sinaxar.reminders.EXTRA_OPEN_DATE
import ru.veltavan.sinaxar.stubs.StubSites

/**
 * The start command (README), not a test of the suite: Robolectric, the app's host here, launches
 * [MainActivity] as the launcher does, with the stand-in sites of stubs/ running and the day
 * `-Ddate=` (by default one the stand-in serves) handed in as a notification hands it; then the
 * texts of the first screen are printed and a screenshot is saved as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun start() {
        StubSites.start()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra(EXTRA_OPEN_DATE, System.getProperty("date", "2025-01-07"))
        ActivityScenario.launch<MainActivity>(intent).use {
            val loading = hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)
            rule.waitUntil(20_000) { rule.onAllNodes(loading).fetchSemanticsNodes().isEmpty() }
            rule.onAllNodes(SemanticsMatcher("text") { SemanticsProperties.Text in it.config }, true)
                .fetchSemanticsNodes()
                .forEach { node -> node.config[SemanticsProperties.Text].forEach { println(it.text) } }
            File("target/start.png").outputStream().use {
                rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            println("Screenshot: ${File("target/start.png").absolutePath}")
        }
    }
}
