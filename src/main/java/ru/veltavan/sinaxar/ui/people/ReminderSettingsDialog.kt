/*
 * Provides notification controls for reminders. One piece is a helper that requests the
 * notification permission and records on the Reminders object that it was asked. The other two are
 * ReminderSettingsDialog overloads. The overload taking a Reminders reads its settings flow and
 * writes each change back through reminders.update with a copy of the current settings. It keeps a
 * local allowed flag that is refreshed after a permission answer and on every resume. The other
 * overload keeps no settings of its own and hands the picked hour and minute to its caller.
 */
package ru.veltavan.sinaxar.ui.people

import android.Manifest
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import java.time.LocalTime
import ru.veltavan.sinaxar.reminders.Reminders
import ru.veltavan.sinaxar.ui.common.Muted

/**
 * The caller supplies the summary text, and tapping it opens the time picker. The picker starts
 * from its own defaults rather than any stored time.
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
                // On versions below Android 13, this button does nothing.
                OutlinedButton(onClick = {
                    // runtime permission for notifications exists only since Android 13
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    }
                }) { Text("Разрешить уведомления") }
            }
        },
        confirmButton = { TextButton(onClick = onClose) { Text("Готово") } },
    )

    if (showTimePicker) {
        // Remembered inside the if, so each opening starts a new picker.
        val state = rememberTimePickerState(is24Hour = true)
        AlertDialog(
            onDismissRequest = { showTimePicker = false },
            text = { TimePicker(state) },
            confirmButton = { TextButton(onClick = { onTimePicked(state.hour, state.minute); showTimePicker = false }) { Text("Готово") } },
            dismissButton = { TextButton(onClick = { showTimePicker = false }) { Text("Отмена") } },
        )
    }
}

/** Returns an action that requests notification permission and marks it as asked. */
@Composable
fun rememberNotificationPermission(
    reminders: Reminders,
    onResult: (Boolean) -> Unit = {},
): () -> Unit {
    // A launcher can only be registered during composition. That is why this helper is composable
    // and returns a plain action for click handlers or effects to call later.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        onResult,
    )
    // The returned lambda is rebuilt only when one of these keys changes.
    return remember(reminders, launcher, onResult) {
        {
            // Set before the request and regardless of the answer, so the permission counts as
            // asked even if the user dismisses the system prompt.
            reminders.permissionAsked = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                // Before Android 13, notifications need no runtime grant, so the callback gets
                // true without any prompt.
                onResult(true)
            }
        }
    }
}

/** Time, day-before and permission controls for the commemoration reminder. */
@Composable
fun ReminderSettingsDialog(
    reminders: Reminders,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val settings by reminders.settings.collectAsStateWithLifecycle()
    // Local copy of the grant, not observed. Only the permission callback and the resume loop
    // below update it.
    var allowed by remember { mutableStateOf(reminders.canNotify()) }
    var showTimePicker by remember { mutableStateOf(false) }
    val requestPermission = rememberNotificationPermission(reminders) {
        allowed = reminders.canNotify()
    }

    // Re-check the permission whenever the screen is resumed (e.g. back from system settings).
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    LaunchedEffect(lifecycle) {
        // The block restarts each time the lifecycle reaches RESUMED and is cancelled when it
        // drops below that state. For example, returning from the system notification settings
        // re-reads the grant.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            allowed = reminders.canNotify()
        }
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onDismiss) { Text("Готово") } },
        title = { Text("Напоминания") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Muted("Каждый день в выбранное время — уведомление о памятных днях из поминника, включая 3-й, 9-й и 40-й дни по кончине.")
                // Writes a copy of the settings with only enabled changed. Turning it on without a
                // grant also asks for permission.
                SettingRow("Напоминать", settings.enabled) { value ->
                    reminders.update(settings.copy(enabled = value))
                    if (value && !allowed) requestPermission()
                }
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text("Время", Modifier.weight(1f))
                    TextButton(
                        onClick = { showTimePicker = true },
                        enabled = settings.enabled,
                    ) {
                        // Zero-padded 24-hour time, e.g. 7:05 shows as 07:05.
                        Text(
                            "%02d:%02d".format(settings.time.hour, settings.time.minute),
                            style = MaterialTheme.typography.titleMedium,
                        )
                    }
                }
                // Disabled while reminders are off, but the stored value is kept.
                SettingRow(
                    label = "Предупреждать накануне",
                    checked = settings.dayBefore,
                    enabled = settings.enabled,
                ) { value ->
                    reminders.update(settings.copy(dayBefore = value))
                }
                // Shown only when reminders are on but the grant is missing. It disappears once a
                // resume or permission answer sets allowed.
                if (settings.enabled && !allowed) {
                    Text(
                        "Уведомления для приложения запрещены.",
                        color = MaterialTheme.colorScheme.error,
                    )
                    // Once the runtime prompt has been used, this opens the app's own notification
                    // settings page instead of asking again. Otherwise it asks.
                    OutlinedButton(onClick = {
                        if (reminders.permissionAsked) {
                            context.startActivity(
                                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName),
                            )
                        } else {
                            requestPermission()
                        }
                    }) { Text("Включить уведомления") }
                }
            }
        },
    )

    if (showTimePicker) {
        // Starts from the stored time. Because it is remembered inside the if, each opening picks
        // up the latest setting.
        val timePickerState = rememberTimePickerState(
            initialHour = settings.time.hour,
            initialMinute = settings.time.minute,
            is24Hour = true,
        )
        // Confirm builds the new time with seconds at zero and keeps every other setting from the
        // current snapshot.
        AlertDialog(
            onDismissRequest = { showTimePicker = false },
            text = { TimePicker(timePickerState) },
            confirmButton = {
                TextButton(onClick = {
                    reminders.update(
                        settings.copy(
                            time = LocalTime.of(timePickerState.hour, timePickerState.minute),
                        ),
                    )
                    showTimePicker = false
                }) { Text("Выбрать") }
            },
            dismissButton = {
                TextButton(onClick = { showTimePicker = false }) { Text("Отмена") }
            },
        )
    }
}

@Composable
private fun SettingRow(
    label: String,
    checked: Boolean,
    enabled: Boolean = true,
    onChange: (Boolean) -> Unit,
) {
    // Same layout as the edit screen's switch row, with an enabled flag that greys out the switch.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange, enabled = enabled)
    }
}
