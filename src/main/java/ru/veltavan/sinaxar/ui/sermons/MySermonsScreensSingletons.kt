/*
 * Collects fixed composable lambdas for the personal sermons screens. They cover the list top bar
 * and add button, the empty-list hint, editor toolbar icons and menu entries, the topic
 * placeholder and the parts of the delete confirmation. As object properties, each lambda is
 * created once and reused, so the screens pass identical values on every recomposition.
 */
package ru.veltavan.sinaxar.ui.sermons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import ru.veltavan.sinaxar.ui.common.Muted

// Стабильные singleton для замороженных колбэков в MySermonsScreens.
internal object MySermonsScreensSingletons {
    val myTitleText: @Composable () -> Unit = { Text("Мои проповеди") }
    /**
     * Reuses myTitleText as the title slot, so the standalone title and this bar share one lambda.
     */
    val topBarWithTitle: @Composable () -> Unit = { TopAppBar(title = myTitleText) }
    val addIcon: @Composable () -> Unit = { Icon(Icons.Filled.Add, contentDescription = "Новая проповедь") }
    val emptyMessage: @Composable LazyItemScope.() -> Unit =
        { Muted("Здесь будут ваши проповеди, планы и отдельные мысли. Нажмите «+», чтобы начать.") }
    /**
     * Draws the back arrow, but accessibility services announce it as saving and leaving.
     */
    val saveIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Сохранить и выйти") }
    val shareIcon: @Composable () -> Unit = { Icon(Icons.Filled.Share, contentDescription = "Поделиться") }
    val moreIcon: @Composable () -> Unit = { Icon(Icons.Filled.MoreVert, contentDescription = "Ещё") }
    val unlinkDateText: @Composable () -> Unit = { Text("Отвязать от даты") }
    val deleteText: @Composable () -> Unit = { Text("Удалить") }
    /**
     * A null description keeps accessibility services from announcing this icon.
     */
    val deleteIcon: @Composable () -> Unit = { Icon(Icons.Filled.Delete, contentDescription = null) }
    val topicPlaceholderText: @Composable () -> Unit = { Text("Тема или название") }
    val deleteConfirmText: @Composable () -> Unit = { Text("Удалить проповедь?") }
    /**
     * RowScope receivers suit Material button content slots, which lay their children out in a
     * row.
     */
    val deleteButtonText: @Composable RowScope.() -> Unit = { Text("Удалить") }
    val cancelButtonText: @Composable RowScope.() -> Unit = { Text("Отмена") }
}
