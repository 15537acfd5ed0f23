/*
 * Edits one person and their memorial dates in local Compose state, and writes everything back
 * when the user leaves. For an existing id, the stored record is loaded first. Each field lives in
 * its own MutableState, so the save action built from those states reads the values current when
 * it runs. The back arrow and system back both go through that action, while delete runs in the
 * screen's coroutine scope after confirmation. Adding a date goes from the type menu to the date
 * picker to an append on the working list. Switching departed status removes dates of the wrong
 * kind.
 */
package ru.veltavan.sinaxar.ui.people

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.time.Instant
import java.time.ZoneOffset
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.db.MemorialDate
import ru.veltavan.sinaxar.data.db.MemorialType
import ru.veltavan.sinaxar.data.db.Person
import ru.veltavan.sinaxar.data.db.PersonDao
import ru.veltavan.sinaxar.domain.dayMonthRu
import ru.veltavan.sinaxar.ui.common.Muted

/**
 * Create/edit one person. Memorial dates are edited as a local working list and saved
 * together with the person via [PersonDao.save]. The type menu only offers dates valid
 * for the chosen status (living vs departed).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PersonEditScreen(app: App, id: Long, onBack: () -> Unit) {
    val dao = app.db.people()
    val scope = rememberCoroutineScope()

    // An existing person counts as unloaded until the stored record is read, so backing out
    // earlier never overwrites it with the empty form. A new person (id 0) needs no load.
    // The states themselves go to saveAndExit, so it reads the form as it is when it runs.
    val loadedState = remember { mutableStateOf(id == 0L) }
    // Until this turns true, the save step skips the write. For an existing id, it turns true only
    // after the load effect below has run.
    var loaded by loadedState
    val nameState = remember { mutableStateOf("") }
    var name by nameState
    val rankState = remember { mutableStateOf("") }
    var rank by rankState
    val departedState = remember { mutableStateOf(false) }
    var departed by departedState
    val inPomyannikState = remember { mutableStateOf(true) }
    var inPomyannik by inPomyannikState

    val noteState = remember { mutableStateOf("") }
    var note by noteState
    // Working copy of the dates. Nothing stored changes until a save runs.
    val dates = remember { mutableStateListOf<MemorialDate>() }
    // Non-null while the date picker is open. It also carries the type chosen from the menu to the
    // picker's confirm handler.
    var addingType by remember { mutableStateOf<MemorialType?>(null) }
    var typeMenu by remember { mutableStateOf(false) }
    var rankMenu by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }

    // Rebuilt on every recomposition from the same state objects, so each instance sees the latest
    // form. It serves as the arrow's click handler and is also called directly by BackHandler.
    val saveAndExit = PersonEditSaveAction(
        scope, dao, id, dates, onBack, loadedState, nameState, rankState, departedState, inPomyannikState, noteState,
    )

    // Runs once per id. The dates are cleared before the stored ones are added, so a rerun does
    // not double them. loaded turns true even when dao.get finds nothing, and the form then keeps
    // whatever it held.
    LaunchedEffect(id) {
        if (id != 0L) {
            dao.get(id)?.let {
                name = it.person.name; rank = it.person.rank
                departed = it.person.departed; inPomyannik = it.person.inPomyannik; note = it.person.note
                dates.clear()
                dates.addAll(it.dates)
            }
            loaded = true
        }
    }

    // Intercepts system back, so leaving that way saves just like the arrow does.
    BackHandler { saveAndExit() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (id == 0L) "Новое имя" else name) },
                navigationIcon = { IconButton(saveAndExit) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
                actions = { if (id != 0L) IconButton({ confirmDelete = true }) { Icon(Icons.Default.Delete, null) } },
            )
        },
    ) { inner ->
        Column(
            Modifier.padding(inner).fillMaxSize().imePadding().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            OutlinedTextField(name, { name = it }, label = { Text("Имя") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
            Column {
                OutlinedTextField(
                    rank, { rank = it }, label = { Text("Чин") },
                    trailingIcon = { IconButton({ rankMenu = true }) { Icon(Icons.Default.ArrowDropDown, null) } },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                // Picking a hint replaces the whole rank text. Typing freely in the field still
                // works.
                DropdownMenu(rankMenu, { rankMenu = false }) {
                    for (r in RANK_HINTS) DropdownMenuItem(text = { Text(r) },
                        onClick = { rank = r; rankMenu = false })
                }
            }
            // Turning the switch on removes dates whose type is not forDeparted; turning it off
            // removes those not forLiving. A type allowed for both stays either way. The removal
            // happens at once, and switching back does not restore those dates.
            SwitchRow("Почивший(ая)", departed) {
                departed = it
                // Drop dates that don't apply to the new status.
                dates.removeAll { d -> if (it) !d.type.forDeparted else !d.type.forLiving }
            }
            SwitchRow("Внести в помянник", inPomyannik) { inPomyannik = it }
            OutlinedTextField(note, { note = it }, label = { Text("Заметка") }, modifier = Modifier.fillMaxWidth(), minLines = 2)

            HorizontalDivider()
            Text("Памятные даты", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            if (dates.isEmpty()) Muted("Даты появятся в календаре дня и в списке «Памятные дни».")
            // Displayed sorted by type title, while the list itself keeps insertion order. That
            // insertion order is what gets saved.
            for (d in dates.sortedBy { it.type.title }) Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(d.type.title, fontWeight = FontWeight.Medium)
                    Muted(dayMonthRu(d.month, d.day) + (d.year?.let { " $it г." } ?: ""))
                }
                // Lets the user drop a year that isn't actually known.
                if (d.year != null) {
                    // Replaces the entry in place. indexOf returns the first element equal to d,
                    // so if two entries are identical, the first one loses its year.
                    TextButton({ dates[dates.indexOf(d)] = d.copy(year = null) }) {
                        Text("Не знаю года")
                    }
                }
                // remove drops the first element equal to d.
                IconButton({ dates.remove(d) }) { Icon(Icons.Default.Close, null) }
            }

            Column {
                OutlinedButton({ typeMenu = true }) { Text("Добавить дату") }
                DropdownMenu(typeMenu, { typeMenu = false }) {
                    // The event belongs to a status; only the matching ones are offered.
                    for (t in MemorialType.entries.filter { if (departed) it.forDeparted else it.forLiving }) {
                        DropdownMenuItem(text = { Text(t.title) }, onClick = { addingType = t; typeMenu = false })
                    }
                }
            }
        }
    }

    // The picker state is remembered inside this block, so each opening starts from a fresh, empty
    // selection.
    addingType?.let { t ->
        val pickerState = rememberDatePickerState()
        DatePickerDialog(
            onDismissRequest = { addingType = null },
            confirmButton = {
                TextButton({
                    // With no day selected, OK just closes the picker and adds nothing.
                    pickerState.selectedDateMillis?.let { millis ->
                        // The picker reports the chosen day as midnight UTC.
                        val date = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
                        // The picked year is stored, and the row's button can clear it later. The
                        // new date carries this screen's id, which is 0 for a person not yet
                        // saved.
                        dates += MemorialDate(0, id, t, date.monthValue, date.dayOfMonth, date.year)
                    }
                    addingType = null
                }) { Text("OK") }
            },
            dismissButton = { TextButton({ addingType = null }) { Text("Отмена") } },
        ) {
            DatePicker(pickerState, title = { Text(t.title, Modifier.padding(start = 24.dp, top = 16.dp)) })
        }
    }

    // Confirming starts the delete in the screen's scope. Cancel just hides the dialog.
    if (confirmDelete) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = { Text("Удалить $name?") },
            text = { Text("Памятные даты тоже будут удалены.") },
            confirmButton = { TextButton({ scope.launch(block = PersonEditDeleteAction(dao, id, onBack)) }) { Text("Удалить") } },
            dismissButton = { TextButton({ confirmDelete = false }) { Text("Отмена") } },
        )
    }
}

/** Save the current form (when valid) and leave the screen. */
internal fun saveAndExit(
    scope: CoroutineScope,
    dao: PersonDao,
    id: Long,
    dates: SnapshotStateList<MemorialDate>,
    onBack: () -> Unit,
    loaded: MutableState<Boolean>,
    name: MutableState<String>,
    rank: MutableState<String>,
    departed: MutableState<Boolean>,
    inPomyannik: MutableState<Boolean>,
    note: MutableState<String>,
) {
    // The write and onBack run in one coroutine, so the screen closes only after the write
    // finishes. Leaving always happens. The write is skipped while the record has not loaded or
    // when the name is blank.
    scope.launch {
        if (loaded.value && name.value.isNotBlank())
            // Text fields are trimmed. toList hands the write a plain copy of the dates as they
            // stand at this moment.
            dao.save(
                Person(id, name.value.trim(), rank.value.trim(), departed.value, inPomyannik.value, note.value.trim()),
                dates.toList(),
            )
        onBack()
    }
}

/**
 * Suggestions for the rank dropdown, in display order. They only fill the field as text, and typed
 * ranks are not checked against them.
 */
private val RANK_HINTS = listOf(
    "мл.", "отр.", "бол.", "воина", "непраздной", "иер.", "прот.", "диак.",
    "иерод.", "иером.", "игум.", "архим.", "еп.", "митр.", "мон.", "мон-ни", "схимон.", "новопрест.",
)

/**
 * The label takes the spare width, which pushes the switch to the end of the row.
 */
@Composable
private fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f)); Switch(checked, onChange)
    }
}
