/*
 * Holds fixed composable lambdas for the day's sermon collections screen: toolbar back and refresh
 * icons, plus list-item content for the empty case and a source note. Each is built once with the
 * object, so every read gives the screen the same instance.
 */
package ru.veltavan.sinaxar.ui.sermons

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.veltavan.sinaxar.ui.common.Muted

// Стабильные singleton для замороженных колбэков в DaySermonsScreen.
internal object DaySermonsScreenSingletons {
    /**
     * The AutoMirrored arrow flips direction in right-to-left layouts.
     */
    val backIcon: @Composable () -> Unit =
        { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад") }
    val refreshIcon: @Composable () -> Unit =
        { Icon(Icons.Filled.Refresh, contentDescription = "Обновить") }
    /**
     * The LazyItemScope receiver lets this be passed straight as item content in a lazy list.
     */
    val emptyMessage: @Composable LazyItemScope.() -> Unit =
        { Muted("Подборок на этот день нет.") }
    /**
     * An 8 dp top padding separates the source note from the item above it.
     */
    val sourceText: @Composable LazyItemScope.() -> Unit =
        { Muted("Источник: Проповеди.рф", modifier = Modifier.padding(top = 8.dp)) }
}
