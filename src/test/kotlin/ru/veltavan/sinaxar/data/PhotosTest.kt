/*
 * Checks the App's photo store with a file placed in the cache directory. import copies the
 * content under a returned name, so the copy outlives the deleted source, and delete removes that
 * copy. Importing a file that no longer exists returns null. The empty photos directory afterwards
 * shows that neither the deleted copy nor any file from the failed import remains.
 */
package ru.veltavan.sinaxar.data

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.veltavan.sinaxar.App

@RunWith(RobolectricTestRunner::class)
class PhotosTest {
    @Test
    fun importCopiesThePictureAndDeleteRemovesIt() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<App>()
        val picked = File(app.cacheDir, "picked.jpg").apply { writeText("jpeg") }
        val name = app.photos.import(Uri.fromFile(picked))!!
        picked.delete()
        assertEquals("jpeg", app.photos.file(name).readText())
        app.photos.delete(name)
        assertFalse(app.photos.file(name).exists())
        assertNull(app.photos.import(Uri.fromFile(picked)))
        assertEquals(0, app.photos.dir.list()!!.size)
    }
}
