/*
 * Supplies fixed composable lambdas for the sermon text screen: toolbar back, refresh and
 * open-on-website icons, the matching button label, and a source note item. Each is created once
 * with the object and reused across recompositions.
 */
package ru.veltavan.sinaxar.ui.sermons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ru.veltavan.sinaxar.ui.common.Muted

// Стабильные singleton для замороженных колбэков в SermonTextScreen.
internal object SermonTextScreenSingletons {
    val backIcon: @Composable () -> Unit =
        { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад") }
    val refreshIcon: @Composable () -> Unit =
        { Icon(Icons.Filled.Refresh, contentDescription = "Обновить") }
    /**
     * The AutoMirrored open-in-new icon flips in right-to-left layouts, as the back arrow does.
     */
    val openIcon: @Composable () -> Unit =
        { Icon(Icons.AutoMirrored.Filled.OpenInNew, contentDescription = "Открыть на сайте") }
    /**
     * The RowScope receiver fits the content slot of a Material button.
     */
    val openButtonText: @Composable RowScope.() -> Unit = { Text("Открыть на сайте") }
    val sourceText: @Composable LazyItemScope.() -> Unit = { Muted("Источник: Проповеди.рф") }
}
