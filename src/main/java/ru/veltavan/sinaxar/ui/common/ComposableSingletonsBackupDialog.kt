package ru.veltavan.sinaxar.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Each lambda is built once and shared, and none captures state, so these labels never change. The
 * button icons pass a null description because the text beside them already names the action. The
 * two leading spaces in that text act as the gap after the 18 dp icon. The RowScope receiver
 * matches the content slot of Material 3 buttons.
 */
object ComposableSingletonsBackupDialog {
    // Backup dialog title
    internal val title: @Composable () -> Unit = {
        Text("Резервная копия")
    }

    // Content of the "save backup" button
    internal val saveButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Save, null, Modifier.size(18.dp))
        Text("  Сохранить копию")
    }

    // Content of the "restore from backup" button
    internal val restoreButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Restore, null, Modifier.size(18.dp))
        Text("  Восстановить из копии")
    }

    // Content of the close text button
    internal val closeButtonContent: @Composable RowScope.() -> Unit = {
        Text("Закрыть")
    }

    // Title of the restore confirmation
    internal val restoreConfirmTitle: @Composable () -> Unit = {
        Text("Восстановить данные?")
    }

    // Warning text of the restore confirmation
    internal val restoreConfirmText: @Composable () -> Unit = {
        Text("Все текущие записи, помянник и фотографии будут заменены содержимым копии. Это нельзя отменить.")
    }

    // Content of the confirming "replace" button
    internal val replaceButtonContent: @Composable RowScope.() -> Unit = {
        Text("Заменить")
    }

    // Content of the cancel button
    internal val cancelButtonContent: @Composable RowScope.() -> Unit = {
        Text("Отмена")
    }
}
