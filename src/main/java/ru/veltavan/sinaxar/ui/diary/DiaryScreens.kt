/*
 * Two Compose screens over the diary table: a list that observes all entries and opens one by id
 * and date, and an editor that loads, edits, saves or deletes a single entry. The editor keeps
 * every field in saveable state, fills it once from the DAO for an existing id, and writes back
 * only on leaving, through saveAndExit. Photo files are tracked in three name lists, so files can
 * be removed from storage on save or discarded when nothing is saved. An id of 0 marks an entry
 * with no row yet; the id returned by the upsert replaces it.
 */
package ru.veltavan.sinaxar.ui.diary

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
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
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.db.DiaryDao
import ru.veltavan.sinaxar.data.db.DiaryEntry
import ru.veltavan.sinaxar.domain.fullRu
import ru.veltavan.sinaxar.ui.common.Muted
import ru.veltavan.sinaxar.ui.common.PhotoThumb
import ru.veltavan.sinaxar.ui.rich.RichTextEditor
import ru.veltavan.sinaxar.ui.rich.RichTextState
import ru.veltavan.sinaxar.ui.rich.RichToolbar
import ru.veltavan.sinaxar.ui.rich.rememberRichTextState

/** Сколько фотографий можно приложить к записи (подсказка пустого списка говорит «до трёх»). */
private const val MAX_PHOTOS = 3

// Списки имён фото переживают пересоздание экрана вместе с остальными полями.
private val NamesSaver = listSaver<SnapshotStateList<String>, String>({ it.toList() }, { it.toMutableStateList() })

/** Дневник: записи, новые сверху, и кнопка «Новая запись». */
@Composable
fun DiaryScreen(app: App, onOpenEntry: (id: Long, date: LocalDate) -> Unit) {
    // The list starts empty, so the hint shows until the first database emission.
    val entries by app.db.diary().observeAll().collectAsStateWithLifecycle(initialValue = emptyList())

    Scaffold(
        topBar = { TopAppBar(title = { Text("Дневник") }) },
        floatingActionButton = {
            // id 0 means a new entry, dated today.
            FloatingActionButton(onClick = { onOpenEntry(0L, LocalDate.now()) }) {
                Icon(Icons.Filled.Add, contentDescription = "Новая запись")
            }
        },
    ) { pad ->
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.padding(pad).fillMaxSize(),
        ) {
            if (entries.isEmpty()) item {
                Muted("Личные заметки и впечатления дня. К записи можно приложить до трёх фотографий.")
            }
            // Rows are built by index into entries. The id reader and the list go to DiaryItemKey,
            // and every row gets the content type null from DiaryNullContentType, so all cards
            // count as one kind.
            items(
                entries.size,
                key = DiaryItemKey({ (it as DiaryEntry).id }, entries),
                contentType = DiaryItemContentType(DiaryNullContentType, entries),
            ) { index ->
                val entry = entries[index]
                // The whole card is the click target; its action is built from onOpenEntry and
                // this entry.
                Card(Modifier.fillMaxWidth().clickable(onClick = DiaryEntryOpenAction(onOpenEntry, entry))) {
                    DiaryEntryCardContent(entry, app)
                }
            }
        }
    }
}

/**
 * Редактор записи дневника: заголовок, rich-текст, до трёх фото. Сохраняется при выходе
 * (`saveAndExit`); фото, добавленные и брошенные или убранные, удаляются из хранилища.
 */
@Composable
fun DiaryEditScreen(app: App, entryId: Long, initialDate: LocalDate, onBack: () -> Unit) {
    val dao = app.db.diary()
    // The scope lives as long as this screen stays in composition; the load, the photo import, the
    // save and the delete all run in it.
    val scope = rememberCoroutineScope()

    // Новую запись (id == 0) загружать не нужно.
    var loaded by rememberSaveable { mutableStateOf(entryId == 0L) }
    // Starts as the route's id and becomes the upserted id after a new entry is first saved, which
    // is what reveals the delete button.
    val currentId = rememberSaveable { mutableStateOf(entryId) }
    // Kept as ISO text (LocalDate.toString) so it can be saved; every reader parses it back with
    // LocalDate.parse.
    val date = rememberSaveable { mutableStateOf(initialDate.toString()) }
    val title = rememberSaveable { mutableStateOf("") }
    // 0 means the creation time is not yet known; saveAndExit sets it on the first save and keeps
    // it afterwards.
    val createdAt = rememberSaveable { mutableStateOf(0L) }
    // photos: the entry's current photos; added: imported in this visit; removed: taken off.
    val photos = rememberSaveable(saver = NamesSaver) { mutableStateListOf() }
    // Names imported during this visit; on an empty save these files are deleted, so the entry
    // leaves no files behind.
    val added = rememberSaveable(saver = NamesSaver) { mutableStateListOf() }
    val removed = rememberSaveable(saver = NamesSaver) { mutableStateListOf() }
    // Not saveable, so it starts false again after recreation; while it is true the add-photo
    // button is disabled.
    val importing = remember { mutableStateOf(false) }
    val body = rememberRichTextState()

    // The dialog flags use plain remember, so an open dialog closes on recreation.
    var pickDate by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }

    // Because loaded is saveable, a recreated screen skips this block and keeps the edited fields
    // instead of reloading the stored row.
    LaunchedEffect(entryId) {
        if (entryId != 0L && !loaded) {
            // If the row is gone, the fields stay empty but loaded still becomes true, so the
            // editor opens blank.
            dao.get(entryId)?.let {
                title.value = it.title
                body.load(it.text, it.marks)
                date.value = it.date
                createdAt.value = it.createdAt
                photos.addAll(it.photoList)
            }
            loaded = true
        }
    }

    // Системный выбор фото; лишние сверх свободных мест отбрасывает importPhotos.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(MAX_PHOTOS)) { uris ->
        scope.launch { importPhotos(uris, MAX_PHOTOS - photos.size, importing, app, photos, added) }
    }

    // The same exit action serves system Back and the arrow button, so both leave through one
    // path.
    val exit = DiaryEditSaveAndExitAction(body, scope, photos, added, removed, dao, onBack, title, app, currentId, date, createdAt)
    // Intercepts system Back so leaving always goes through the save.
    BackHandler(onBack = exit)

    Scaffold(
        topBar = {
            TopAppBar(
                // Нажатие на дату открывает выбор другого дня.
                title = { Text(LocalDate.parse(date.value).fullRu(), Modifier.clickable { pickDate = true }) },
                navigationIcon = {
                    IconButton(onClick = exit) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Сохранить и выйти") }
                },
                actions = {
                    // Delete is offered only for an entry that already has a row.
                    if (currentId.value != 0L) IconButton(onClick = { confirmDelete = true }) {
                        Icon(Icons.Filled.Delete, contentDescription = "Удалить")
                    }
                },
            )
        },
    ) { pad ->
        Column(Modifier.padding(pad).consumeWindowInsets(pad).fillMaxSize().imePadding()) {
            // Disabled until loading ends, so nothing typed can be overwritten by the stored
            // title.
            TextField(
                value = title.value,
                onValueChange = { title.value = it },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                enabled = loaded,
                label = { Text("Заголовок") },
            )
            // The photo row and the text editor appear only after loading, so the body is filled
            // before it is shown.
            if (loaded) {
                Row(
                    Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    photos.forEach { name ->
                        Box {
                            PhotoThumb(app.photos.file(name), Modifier.size(72.dp), 300)
                            // The file itself is deleted on save (or kept if the entry is not saved).
                            IconButton(onClick = { photos.remove(name); removed.add(name) }, Modifier.align(Alignment.TopEnd).size(24.dp)) {
                                Icon(Icons.Filled.Close, contentDescription = "Убрать фото", modifier = Modifier.size(14.dp))
                            }
                        }
                    }
                    // The add button disappears at MAX_PHOTOS; with one photo its label reads «1
                    // из 3».
                    if (photos.size < MAX_PHOTOS) TextButton(
                        onClick = { picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
                        enabled = !importing.value,
                    ) { Text("Добавить фото (${photos.size} из $MAX_PHOTOS)") }
                }
                // weight(1f) gives the editor the height left in the column, so the toolbar under
                // it stays in view above the keyboard.
                RichTextEditor(state = body, placeholder = "Текст записи", modifier = Modifier.fillMaxWidth().weight(1f))
                RichToolbar(state = body)
            }
        }
    }

    if (pickDate) {
        // The picker works in epoch milliseconds, so the stored day is turned into its midnight in
        // UTC and the initial selection is that same day.
        val pickerState = rememberDatePickerState(LocalDate.parse(date.value).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli())
        DatePickerDialog(
            onDismissRequest = { pickDate = false },
            confirmButton = {
                TextButton(onClick = {
                    // The picker reports the chosen day as midnight UTC.
                    pickerState.selectedDateMillis?.let { date.value = Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate().toString() }
                    pickDate = false
                }) { Text("Готово") }
            },
            dismissButton = { TextButton(onClick = { pickDate = false }) { Text("Отмена") } },
        ) { DatePicker(pickerState) }
    }

    // Reachable only from the delete button, which exists only once the entry has a row.
    if (confirmDelete) AlertDialog(
        onDismissRequest = { confirmDelete = false },
        title = { Text("Удалить запись?") },
        text = { Text("Запись и приложенные фотографии будут удалены.") },
        // Deleting skips saving; the entry's photos, kept or removed, go with it.
        confirmButton = {
            TextButton(onClick = { scope.launch { deleteEntryAndExit(photos, removed, dao, onBack, app, currentId) } }) { Text("Удалить") }
        },
        dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text("Отмена") } },
    )
}

/**
 * Пишет запись и закрывает редактор. Пустая запись (ни заголовка, ни текста, ни фото) не
 * сохраняется: добавленные сейчас фото удаляются, а уже сохранённая строка остаётся прежней.
 * После записи из хранилища удаляются убранные фото.
 */
internal fun saveAndExit(body: RichTextState, scope: CoroutineScope, photos: SnapshotStateList<String>, added: SnapshotStateList<String>, removed: SnapshotStateList<String>, dao: DiaryDao, onBack: () -> Unit, title: MutableState<String>, app: App, currentId: MutableState<Long>, date: MutableState<String>, createdAt: MutableState<Long>) {
    // This runs before the launch, while the editor is still on screen.
    body.hideKeyboard()
    scope.launch {
        // The body text is read inside the coroutine, so it is the text at the moment the save
        // runs.
        val text = body.text
        // The test uses the current photo list, so an entry whose text was cleared and whose
        // photos were all removed counts as empty.
        if (title.value.isBlank() && text.isBlank() && photos.isEmpty()) {
            // Only files imported in this visit are deleted here; names in removed belong to a
            // stored row that is left unchanged.
            added.forEach { app.photos.delete(it) }
            onBack()
            return@launch
        }
        // Set only once: an existing entry keeps the creation time loaded from its row.
        if (createdAt.value == 0L) createdAt.value = System.currentTimeMillis()
        // Photo names are stored as one newline-joined string and the title is trimmed; upsert
        // returns the row id used below.
        val newId = dao.upsert(
            DiaryEntry(
                id = currentId.value, date = date.value, title = title.value.trim(), text = text,
                marks = body.marks, photos = photos.joinToString("\n"), createdAt = createdAt.value,
            ),
        )
        // Files are deleted only after the upsert returns, so the saved row never names a deleted
        // file; if the upsert throws, the files stay.
        removed.forEach { app.photos.delete(it) }
        // Only a new entry (currentId 0) takes the id returned by upsert.
        if (currentId.value == 0L) currentId.value = newId
        // Leaving comes last, after every write in this coroutine.
        onBack()
    }
}
