package ru.veltavan.sinaxar

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AndroidResourcesTest {
    @Test
    fun appAndLibraryStringsResolve() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("Синаксарь", context.getString(R.string.app_name))
        assertEquals("Dismiss", context.getString(androidx.compose.material3.R.string.m3c_snackbar_dismiss))
    }
}
