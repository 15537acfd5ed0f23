/*
 * Runs the app as a person would see it and dumps the result, asserting nothing. The order of
 * steps matters: first the launch, then the date intent, then a wait until every indeterminate
 * progress indicator is gone. Only then do the printed texts and the screenshot show the loaded
 * day instead of a loading state.
 */
package ru.veltavan.sinaxar

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.veltavan.sinaxar.reminders.EXTRA_OPEN_DATE
import ru.veltavan.sinaxar.stubs.StubSites

/**
 * The start command (README), not a test of the suite: Robolectric, the app's host here, launches
 * [MainActivity] as the launcher does, with the stand-in sites of stubs/ running. The stand-in
 * serves a few days only, so the day `-Ddate=` (by default one it serves) is then handed in as a
 * notification's tap hands it. The texts of the first screen are printed and a screenshot is saved
 * as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun start() {
        StubSites.start()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The date comes from the date system property, with a served day as the fallback. The
        // intent names no component because newIntent delivers it straight to the built activity.
        activity.newIntent(Intent().putExtra(EXTRA_OPEN_DATE, System.getProperty("date", "2025-01-07")))
        val loading = hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)
        // Loading counts as finished once no indeterminate progress bar remains; waitUntil throws
        // after twenty seconds.
        rule.waitUntil(20_000) { rule.onAllNodes(loading).fetchSemanticsNodes().isEmpty() }
        // The true argument selects the unmerged tree, so every text node prints on its own line
        // instead of being merged into its parent's text.
        rule.onAllNodes(SemanticsMatcher("text") { SemanticsProperties.Text in it.config }, true)
            .fetchSemanticsNodes()
            .forEach { node -> node.config[SemanticsProperties.Text].forEach { println(it.text) } }
        val view = activity.get().window.decorView
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // Drawing runs on the UI thread. The native graphics mode set on the class is what makes
        // the decor view render real pixels into the bitmap.
        rule.runOnUiThread { view.draw(Canvas(shot)) }
        // The path is relative to the working directory of the run, and that directory must
        // already contain a target folder for the write to succeed.
        val file = File("target/start.png")
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
