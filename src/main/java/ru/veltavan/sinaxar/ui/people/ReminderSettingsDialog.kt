package ru.veltavan.sinaxar.ui.people

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The summary text also works as the button that opens the time picker. The picked time is
 * reported as hour and minute.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReminderSettingsDialog(settingsSummary: String, onTimePicked: (Int, Int) -> Unit, onClose: () -> Unit) {
    var showTimePicker by remember { mutableStateOf(false) }
    // The answer is not needed here: the system decides whether notifications are shown
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}

    AlertDialog(
        onDismissRequest = onClose,
        title = { Text("Напоминания") },
        text = {
            Column {
                TextButton(onClick = { showTimePicker = true }) { Text(settingsSummary) }
                Spacer(Modifier.height(8.dp))
                OutlinedButton(onClick = {
                    // runtime permission for notifications exists only since Android 13
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // On versions below Android 13 this button does nothing.
                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }) { Text("Разрешить уведомления") }
            }
        },
        confirmButton = { TextButton(onClick = onClose) { Text("Готово") } },
    )

    if (showTimePicker) {
        // The state is remembered inside the if block, so every opening starts from the picker's
        // default time, not from the saved setting. With is24Hour the hour is read as 0..23.
        val state = rememberTimePickerState(is24Hour = true)
        // Only "Готово" reports the time; cancelling or dismissing the dialog leaves the setting
        // unchanged.
        AlertDialog(
            onDismissRequest = { showTimePicker = false },
            text = { TimePicker(state) },
            confirmButton = { TextButton(onClick = { onTimePicked(state.hour, state.minute); showTimePicker = false }) { Text("Готово") } },
            dismissButton = { TextButton(onClick = { showTimePicker = false }) { Text("Отмена") } },
        )
    }
}
