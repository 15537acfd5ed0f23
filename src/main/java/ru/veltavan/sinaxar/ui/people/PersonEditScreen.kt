package ru.veltavan.sinaxar.ui.people

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController

/**
 * Edits one person. A personId of 0 means a new person: the title changes and the delete action is
 * hidden.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PersonEditScreen(nav: NavHostController, vm: PeopleViewModel = hiltViewModel()) {
    val f by vm.form.collectAsState()
    // This is read directly from the view model on each recomposition rather than collected as a
    // flow.
    val dates = vm.datesFor(f.personId)
    var confirmDelete by remember { mutableStateOf(false) }
    var showDateDialog by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (f.personId == 0L) "Новый человек" else "Редактировать") },
                // going back always saves the form first
                navigationIcon = { IconButton(onClick = { vm.savePerson { nav.popBackStack() } }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Сохранить и выйти") } },
                actions = {
                    if (f.personId != 0L) IconButton(onClick = { confirmDelete = true }) { Icon(Icons.Default.Delete, "Удалить") }
                }
            )
        }
    ) { pad ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(pad),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                OutlinedTextField(value = f.name, onValueChange = vm::onName, modifier = Modifier.fillMaxWidth(),
                    label = { Text("Имя (церковное)") }, singleLine = true)
            }
            item {
                OutlinedTextField(value = f.rank, onValueChange = vm::onRank, modifier = Modifier.fillMaxWidth(),
                    label = { Text("Сан, чин, пометка") },
                    trailingIcon = { Icon(Icons.Default.Add, "Подсказки") })
            }
            item {
                OutlinedTextField(value = f.notes, onValueChange = vm::onNotes, modifier = Modifier.fillMaxWidth(), minLines = 3, maxLines = 8,
                    label = { Text("Заметка") })
            }
            // The dates come from the view model, not from the form, so they are not saved by the
            // back button. Keys need unique date ids.
            items(dates, key = { "date-${it.id}" }) { dt ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(dt.computed, modifier = Modifier.weight(1f))
                    // The "без года" button appears only when a year is stored for the date.
                    if (dt.year != null) TextButton(onClick = { vm.clearDateYear(dt.id) }) { Text("без года") }
                    IconButton(onClick = { vm.deleteDate(dt.id) }) { Icon(Icons.Default.Close, "Убрать") }
                }
            }
            item {
                OutlinedButton(onClick = { showDateDialog = true }) {
                    Icon(Icons.Default.Add, null); Text("Добавить дату")
                }
            }
        }

        if (showDateDialog) {
            // The picker state is remembered inside the if block, so it is discarded when the
            // dialog closes and each opening starts with no selection.
            val state = rememberDatePickerState()
            // selectedDateMillis is null if no day was chosen; then confirming adds nothing but
            // still closes the dialog.
            DatePickerDialog(
                onDismissRequest = { showDateDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        state.selectedDateMillis?.let { vm.addDate(it) }
                        showDateDialog = false
                    }) { Text("Добавить") }
                },
                dismissButton = { TextButton(onClick = { showDateDialog = false }) { Text("Отмена") } },
            ) {
                DatePicker(state)
            }
        }

        // Delete goes straight to the view model and leaves without calling savePerson. The dialog
        // flag is cleared before the screen is popped.
        if (confirmDelete) AlertDialog(
            onDismissRequest = { confirmDelete = false },
            text = { Text("Имя и все его памятные даты будут удалены.") },
            confirmButton = { TextButton(onClick = { confirmDelete = false; vm.deletePerson(); nav.popBackStack() }) { Text("Удалить") } },
            dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text("Отмена") } },
        )
    }
}
