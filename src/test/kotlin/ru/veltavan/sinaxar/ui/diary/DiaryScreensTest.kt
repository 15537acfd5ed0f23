/*
 * Robolectric Compose tests of the diary list and entry editor with photos. A custom
 * ActivityResultRegistry answers each photo pick with the current list of cache files. A state
 * field switches between the list and the editor. The tests follow the files in app.photos.dir as
 * entries are saved, trimmed, emptied and deleted, and read stored entries straight from the
 * database.
 */
package ru.veltavan.sinaxar.ui.diary

import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertHeightIsAtLeast
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityOptionsCompat
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.veltavan.sinaxar.App

@RunWith(RobolectricTestRunner::class)
class DiaryScreensTest {
    @get:Rule val rule = createComposeRule()
    private val app = ApplicationProvider.getApplicationContext<App>()
    // The open entry's id (the list when null), as SinaxarApp's diary routes switch them.
    private var open by mutableStateOf<Long?>(null)
    /**
     * The files the next pick returns; pick() sets this just before tapping add.
     */
    private var picked = emptyList<Uri>()

    @Before
    fun show() {
        // Stands in for the system photo picker: every launch returns [picked].
        val owner = object : ActivityResultRegistryOwner {
            override val activityResultRegistry = object : ActivityResultRegistry() {
                override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                    // Delivers the URI list synchronously, whatever input the launch carries.
                    dispatchResult(requestCode, picked)
                }
            }
        }
        rule.setContent {
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner) {
                val id = open
                // The list hands over the id of the entry to open, and the editor's exit callback
                // clears it to return to the list.
                if (id == null) DiaryScreen(app) { i, _ -> open = i }
                else DiaryEditScreen(app, id, LocalDate.of(2025, 3, 5)) { open = null }
            }
        }
    }

    private fun removeButtons() = rule.onAllNodesWithContentDescription("Убрать фото")
    /**
     * Waits up to 10 s until exactly n remove buttons are shown, one per thumbnail.
     */
    private fun thumbs(n: Int) = rule.waitUntil(10_000) { removeButtons().fetchSemanticsNodes().size == n }
    private fun shows(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Taps save and exit, then waits for the list route and for the given text in it.
     */
    private fun exit(then: String) {
        rule.onNodeWithContentDescription("Сохранить и выйти").performClick()
        rule.waitUntil(10_000) { open == null }
        shows(then)
    }
    /**
     * Reads the first emission of all entries, blocking.
     */
    private fun stored() = runBlocking { app.db.diary().observeAll().first() }

    private fun pick(count: Int) {
        // Writes count files into the cache dir before tapping add. Count 2 gives p0.jpg holding
        // jpeg0 and p1.jpg holding jpeg1.
        picked = List(count) { Uri.fromFile(File(app.cacheDir, "p$it.jpg").apply { writeText("jpeg$it") }) }
        rule.onNodeWithText("Добавить фото", substring = true).performClick()
    }

    @Test
    fun entryWithPhotosSavedListedReopenedTrimmedAndDeleted() {
        shows("Личные заметки")
        rule.onNodeWithContentDescription("Новая запись").performClick()
        rule.onNodeWithText("Заголовок").performTextInput("Крестный ход")
        pick(2)
        thumbs(2)
        exit("Крестный ход")
        // photoList holds file names that app.photos resolves.
        val names = stored().single().photoList
        assertEquals(2, names.size)
        // The 64 dp thumbnail row below the date and title: a card without it is ~110 dp high.
        rule.onNode(hasClickAction() and hasText("Крестный ход")).assertHeightIsAtLeast(140.dp).performClick()

        thumbs(2)
        // Removing the first thumbnail keeps the second, and after saving the removed file is gone
        // from storage.
        removeButtons()[0].performClick()
        exit("Крестный ход")
        assertEquals(listOf(names[1]), stored().single().photoList)
        assertFalse(app.photos.file(names[0]).exists())

        rule.onNodeWithText("Крестный ход").performClick()
        thumbs(1)
        // Deleting needs confirmation, and the second tap hits its button.
        rule.onNodeWithContentDescription("Удалить").performClick()
        rule.onNodeWithText("Удалить").performClick()
        shows("Личные заметки")
        assertTrue(stored().isEmpty())
        assertFalse(app.photos.file(names[1]).exists())
    }

    @Test
    fun threePhotosAtMostAndAnEmptyEntryLeavesNothing() {
        rule.onNodeWithContentDescription("Новая запись").performClick()
        pick(2)
        thumbs(2)
        // A second pick of three on top of two is cut to the limit: 3 thumbnails, not 5.
        pick(3)
        thumbs(3)
        rule.onNodeWithText("Добавить фото", substring = true).assertDoesNotExist()
        // Only three files are in the photo dir, so picks beyond the limit are not copied.
        assertEquals(3, app.photos.dir.list()!!.size)

        // Photos added and all taken off again: nothing is stored, and the files go.
        repeat(3) { removeButtons()[0].performClick() }
        // An entry with no title and no photos is not stored.
        exit("Личные заметки")
        assertTrue(stored().isEmpty())
        assertEquals(0, app.photos.dir.list()!!.size)
    }
}
