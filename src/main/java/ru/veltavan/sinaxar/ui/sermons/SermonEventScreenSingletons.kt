/*
 * Provides fixed composable lambdas for the sermon event screen: back and refresh toolbar icons, a
 * hint shown when the event has no sermons, and a divider item. Each is created once with the
 * object and reused across recompositions.
 */
package ru.veltavan.sinaxar.ui.sermons

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.veltavan.sinaxar.ui.common.Muted

// Стабильные singleton для замороженных колбэков в SermonEventScreen.
internal object SermonEventScreenSingletons {
    val backIcon: @Composable () -> Unit =
        { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад") }
    val refreshIcon: @Composable () -> Unit =
        { Icon(Icons.Filled.Refresh, contentDescription = "Обновить") }
    /**
     * This is lazy-list item content that can be used directly in an item call, and the divider
     * below takes the same receiver.
     */
    val emptyMessage: @Composable LazyItemScope.() -> Unit =
        { Muted("На это событие проповедей пока нет.") }
    /**
     * An 8 dp top padding leaves space between the divider and the preceding item.
     */
    val divider: @Composable LazyItemScope.() -> Unit =
        { HorizontalDivider(modifier = Modifier.padding(top = 8.dp)) }
}
