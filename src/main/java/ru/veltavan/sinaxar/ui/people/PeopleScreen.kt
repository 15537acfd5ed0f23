package ru.veltavan.sinaxar.ui.people

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import ru.veltavan.sinaxar.ui.common.Muted

/**
 * Lists saved people; tapping a row opens that person's editor by id, and the bell in the top bar
 * opens the reminder settings dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PeopleScreen(nav: NavHostController, vm: PeopleViewModel = hiltViewModel()) {
    val people by vm.people.collectAsState()
    val reminderSummary by vm.reminderSummary.collectAsState()
    var showReminders by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Помянник") },
                actions = {
                    IconButton(onClick = { showReminders = true }) { Icon(Icons.Default.Notifications, "Напоминания") }
                }
            )
        },
        floatingActionButton = {
            // id 0 opens the editor for a new person
            FloatingActionButton(onClick = { nav.navigate("person/0") }) { Icon(Icons.Default.PersonAdd, "Добавить") }
        }
    ) { pad ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(pad), contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // The hint is added as an extra list item only when there are no people, so it sits in
            // the same scrolling padding as the rows would.
            if (people.isEmpty()) {
                item { Muted("Добавьте людей и их памятные даты: дни рождения, крестин, тезоименитства, хиротонии, кончины…") }
            }
            // Row keys are person ids, so ids must be unique; a repeated key makes LazyColumn
            // throw.
            items(people, key = { it.id }) { p ->
                Column(Modifier.fillMaxWidth().clickable { nav.navigate("person/${p.id}") }.padding(horizontal = 14.dp, vertical = 12.dp)) {
                    Text(p.name, fontWeight = FontWeight.Medium)
                    // Rank is nullable; the smart cast after isNullOrEmpty lets it be passed to
                    // Text, and blank ranks add no empty line.
                    if (!p.rank.isNullOrEmpty()) Text(p.rank, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }

    // The dialog is drawn outside the Scaffold and exists only while the flag is set; onClose
    // clears the flag.
    if (showReminders) ReminderSettingsDialog(
        settingsSummary = reminderSummary,
        onTimePicked = { hour, minute -> vm.setReminderTime(hour, minute) },
        onClose = { showReminders = false },
    )
}
