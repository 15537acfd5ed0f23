package ru.veltavan.sinaxar.ui.common

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Both icons carry a spoken description because they appear without text. The AutoMirrored
 * variants flip direction in right-to-left layouts.
 */
object ComposableSingletonsWebScreen {
    // Navigation icon of the top bar
    internal val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад")
    }

    // Action icon that opens the page in an external browser
    internal val openInBrowserIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.OpenInNew, "Открыть в браузере")
    }
}
