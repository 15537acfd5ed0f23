/*
 * Edits one task in a dialog. Text, time string and reminder offset live in local state seeded
 * from the task, and only Save hands a copy to onSave. A nested picker dialog writes the chosen
 * time back as a LocalTime string. Clearing the time also clears the reminder, and Save drops any
 * reminder when no time is set.
 */
package ru.veltavan.sinaxar.ui.day

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.LocalTime
import ru.veltavan.sinaxar.data.db.TaskItem

/**
 * Reminder choices as minutes before the task time, paired with chip labels; null means no
 * reminder and 1440 is one day. List order is chip order.
 */
private val REMIND_OPTIONS = listOf<Pair<Int?, String>>(
    null to "Без напоминания", 0 to "В это время",
    15 to "За 15 мин", 30 to "За 30 мин", 60 to "За час", 1440 to "За сутки",
)

/**
 * Finds the label for a stored offset; a value outside the list, e.g. 45, falls back to the
 * generic text "За 45 мин".
 */
fun remindText(minutes: Int?): String =
    REMIND_OPTIONS.firstOrNull { it.first == minutes }?.second ?: "За $minutes мин"

@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun TaskDialog(task: TaskItem, onDismiss: () -> Unit, onSave: (TaskItem) -> Unit, onDelete: (() -> Unit)?) {
    // Keyed on task, so passing another task discards these edits, while the values survive
    // recreation through saved state.
    var text by rememberSaveable(task) { mutableStateOf(task.text) }
    var time by rememberSaveable(task) { mutableStateOf(task.time) }
    var remind by rememberSaveable(task) { mutableStateOf(task.remindMinutes) }
    // Plain remember, so an open picker is not restored after recreation.
    var pickTime by remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(enabled = text.isNotBlank(), onClick = {
                onSave(task.copy(text = text, time = time, remindMinutes = if (time == null) null else remind))
            }) { Text("Сохранить") }
        },
        dismissButton = {
            Row {
                // Shown only when onDelete is non-null; the button calls onDelete and nothing
                // else.
                if (onDelete != null) TextButton(onClick = onDelete) { Text("Удалить") }
                TextButton(onClick = onDismiss) { Text("Отмена") }
            }
        },
        title = { Text(if (task.id == 0L) "Новое дело" else "Дело") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(
                    value = text, onValueChange = { text = it },
                    placeholder = { Text("Дело") },
                    modifier = Modifier.fillMaxWidth(),
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedButton(onClick = { pickTime = true }) {
                        Icon(Icons.Default.AccessTime, null)
                        // Shows the stored string as is, e.g. "09:30", or a prompt when no time is
                        // set.
                        Text("  ${time ?: "Назначить время"}")
                    }
                    // Resets the reminder together with the time, so a later pick starts again
                    // from the default.
                    if (time != null) IconButton(onClick = { time = null; remind = null }) { Text("✕") }
                }
                // раздел «Напоминание» показывается только когда выбрано время
                if (time != null) {
                    Text("Напоминание", style = MaterialTheme.typography.labelLarge)
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Selection is plain equality with remind, so an offset outside the list,
                        // like 45, leaves every chip unselected.
                        REMIND_OPTIONS.forEach { (minutes, label) ->
                            FilterChip(selected = remind == minutes, onClick = { remind = minutes }, label = { Text(label) })
                        }
                    }
                }
            }
        },
    )
    if (pickTime) {
        // неразборчивое или пустое время открывает выбор на 9:00
        val start = time?.let { runCatching { LocalTime.parse(it) }.getOrNull() } ?: LocalTime.of(9, 0)
        // Seeds the 24-hour picker with the current or fallback time, e.g. "14:05" gives hour 14,
        // minute 5.
        val pickerState = rememberTimePickerState(start.hour, start.minute, is24Hour = true)
        // Confirm sets the default reminder only when no time was set before, so re-picking a time
        // keeps the chosen reminder.
        AlertDialog(
            onDismissRequest = { pickTime = false },
            confirmButton = {
                TextButton(onClick = {
                    if (time == null) remind = 0 // по умолчанию напоминание «в это время»
                    time = LocalTime.of(pickerState.hour, pickerState.minute).toString()
                    pickTime = false
                }) { Text("ОК") }
            },
            dismissButton = { TextButton(onClick = { pickTime = false }) { Text("Отмена") } },
            text = { TimePicker(pickerState) },
        )
    }
}
