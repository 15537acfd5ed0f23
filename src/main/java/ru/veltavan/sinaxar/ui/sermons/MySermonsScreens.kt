/*
 * Lists the user's sermons and edits one at a time, reading and writing through the sermons DAO on
 * app.db. The list observes all sermons and passes the chosen id and date to onOpen; id 0 with
 * today's date means a new sermon. The edit screen keeps id, date and title in saveable state and
 * fills the rich-text state once from the DAO. Changes reach the database only when the user
 * leaves by the back button or the arrow, and then onBack runs. Deleting calls the DAO directly
 * and skips that save.
 */
package ru.veltavan.sinaxar.ui.sermons

import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.LocalDate
import kotlinx.coroutines.launch
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.db.Sermon
import ru.veltavan.sinaxar.domain.fullRu
import ru.veltavan.sinaxar.ui.common.Muted
import ru.veltavan.sinaxar.ui.rich.RichTextEditor
import ru.veltavan.sinaxar.ui.rich.RichTextState
import ru.veltavan.sinaxar.ui.rich.RichToolbar
import ru.veltavan.sinaxar.ui.rich.rememberRichTextState

/** Список «Мои проповеди» и кнопка создания новой. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MySermonsScreen(app: App, onOpen: (id: Long, date: LocalDate?) -> Unit) {
    // The DAO flow re-emits after every insert, update or delete, so the list refreshes by itself
    // when the editor returns. Until the first emission the list is empty.
    val sermons by app.db.sermons().observeAll().collectAsStateWithLifecycle(initialValue = emptyList())

    Scaffold(
        topBar = { TopAppBar(title = MySermonsScreensSingletons.myTitleText) },
        floatingActionButton = {
            FloatingActionButton(onClick = { onOpen(0L, LocalDate.now()) }) {
                Text("+")
            }
        },
    ) { pad ->
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.padding(pad).fillMaxSize(),
        ) {
            // The empty message is added as an extra item only when there are no rows, so it never
            // shows next to real cards.
            if (sermons.isEmpty()) item(content = MySermonsScreensSingletons.emptyMessage)
            // Keying by id lets Compose keep each card's state when the order changes.
            items(sermons, key = { it.id }) { s ->
                Card(Modifier.fillMaxWidth().clickable { onOpen(s.id, s.date?.let(LocalDate::parse)) }) {
                    Column(Modifier.padding(16.dp)) {
                        Text(s.title.ifBlank { "Без названия" }, fontWeight = FontWeight.SemiBold)
                        s.date?.let { Muted(LocalDate.parse(it).fullRu()) }
                        // The preview is cut to 400 characters and newlines become spaces, so the
                        // three lines show running text rather than a few short first lines.
                        if (s.text.isNotBlank()) Text(
                            s.text.take(400).replace('\n', ' '),
                            style = MaterialTheme.typography.bodyMedium,
                            maxLines = 3,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Экран редактирования проповеди. Заголовок и дата хранятся отдельно от `state` (rich-текст);
 * при выходе всё сохраняется в БД вместе с `state.getMarks()`.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SermonEditScreen(app: App, id: Long, date: LocalDate?, onBack: () -> Unit) {
    val dao = app.db.sermons()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // Новая проповедь (id == 0) загружать не нужно.
    var loaded by rememberSaveable { mutableStateOf(id == 0L) }
    // currentId starts as the incoming id and becomes the generated id after the first insert.
    // Later code uses it to tell a stored sermon (non-zero) from a new one.
    var currentId by rememberSaveable { mutableStateOf(id) }
    // The date is kept as its ISO string (LocalDate.toString) and matches the database column,
    // which is read back with LocalDate.parse.
    var sermonDate by rememberSaveable { mutableStateOf(date?.toString()) }
    var title by rememberSaveable { mutableStateOf("") }

    val state = rememberRichTextState()

    var showMenu by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    // Set by the first back, so a second quick one neither saves again nor leaves twice.
    var leaving by remember { mutableStateOf(false) }

    // Loads only once for an existing sermon: because loaded is saveable, a recreated screen does
    // not load again.
    LaunchedEffect(id) {
        if (id != 0L && !loaded) {
            // If no row has this id, the fields keep their defaults, but loaded still becomes true
            // so the screen can be edited.
            dao.get(id)?.let {
                title = it.title
                state.load(it.text, it.marks)
                sermonDate = it.date
            }
            loaded = true
        }
    }

    // Системное «Назад» и стрелка в TopBar прячут клавиатуру, сохраняют проповедь и закрывают экран.
    fun saveAndExit() {
        // The flag is set before any await, so a second tap made while the coroutine is still
        // running returns at once.
        if (leaving) return
        leaving = true
        state.hideKeyboard()
        scope.launch {
            val text = state.text
            // If both title and text are blank, nothing is inserted or updated. For example, a new
            // sermon opened and closed untouched leaves no empty row.
            if (title.isBlank() && text.isBlank()) { onBack(); return@launch }
            // The upsert returns the row id. For a new sermon (currentId 0) this is the generated
            // key, which is stored in currentId before leaving.
            val newId = dao.upsert(
                Sermon(
                    id = currentId, date = sermonDate,
                    title = title.trim(), text = text,
                    updatedAt = System.currentTimeMillis(),
                    marks = state.marks,
                ),
            )
            if (currentId == 0L) currentId = newId
            onBack()
        }
    }

    // The system back gesture follows the same path as the arrow, so either way the sermon is
    // saved before the screen closes.
    BackHandler { saveAndExit() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(sermonDate?.let { LocalDate.parse(it).fullRu() } ?: "Проповедь") },
                navigationIcon = {
                    IconButton(onClick = ::saveAndExit) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    // Поделиться проповедью (заголовок + текст) через системное меню Android.
                    IconButton(onClick = {
                        val send = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_SUBJECT, title)
                            // Only the non-blank parts are joined with a blank line between them.
                            // A title "A" with empty text gives just "A"; with text "B" it gives
                            // "A", a blank line, then "B".
                            putExtra(
                                Intent.EXTRA_TEXT,
                                listOf(title, state.text).filter { it.isNotBlank() }.joinToString("\n\n"),
                            )
                        }
                        context.startActivity(Intent.createChooser(send, "Поделиться проповедью"))
                    }) { Icon(Icons.Default.Share, contentDescription = null) }
                    // ⋮ — отвязать дату / удалить.
                    if (sermonDate != null || currentId != 0L) {
                        // The overflow button appears only when at least one of its items applies:
                        // a date to unlink or a stored sermon to delete.
                        Box {
                            IconButton(onClick = { showMenu = true }) {
                                Icon(Icons.Default.MoreVert, contentDescription = null)
                            }
                            DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                                // Unlinking only clears sermonDate in memory; the database gets
                                // the null date on the next save.
                                if (sermonDate != null) DropdownMenuItem(
                                    text = MySermonsScreensSingletons.unlinkDateText,
                                    onClick = {
                                        sermonDate = null
                                        showMenu = false
                                    },
                                )
                                // A sermon that has never been saved has no row yet, so delete is
                                // offered only when currentId is non-zero.
                                if (currentId != 0L) DropdownMenuItem(
                                    text = MySermonsScreensSingletons.deleteText,
                                    onClick = {
                                        confirmDelete = true
                                        showMenu = false
                                    },
                                    leadingIcon = { Icon(Icons.Default.Delete, contentDescription = null) },
                                )
                            }
                        }
                    }
                },
            )
        },
    ) { pad ->
        // Редактор занимает всё оставшееся место; панель инструментов — под ним.
        Column(
            Modifier.padding(pad).consumeWindowInsets(pad).fillMaxSize().imePadding(),
            verticalArrangement = Arrangement.Top,
        ) {
            // The title field is disabled until loading ends, so text typed early cannot be
            // overwritten when the stored title arrives.
            TextField(
                value = title,
                onValueChange = { title = it },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                enabled = loaded,
                label = MySermonsScreensSingletons.topicPlaceholderText,
                singleLine = false,
            )
            // The editor and toolbar are composed only after state.load has run, so they never
            // show the empty state before the stored text.
            if (loaded) {
                RichTextEditor(
                    state = state,
                    placeholder = "Текст, план, мысли",
                    modifier = Modifier.fillMaxWidth().weight(1f),
                )
                // Because the editor above takes weight(1f), the toolbar sits at the bottom of the
                // column.
                RichToolbar(state = state)
            }
        }
    }

    // Confirming deletes the row by currentId and leaves without calling saveAndExit, so unsaved
    // edits are dropped rather than written back.
    if (confirmDelete) AlertDialog(
        onDismissRequest = { confirmDelete = false },
        confirmButton = {
            TextButton(onClick = {
                scope.launch {
                    dao.delete(currentId)
                    onBack()
                }
            }, content = MySermonsScreensSingletons.deleteButtonText)
        },
        dismissButton = {
            TextButton(onClick = { confirmDelete = false }, content = MySermonsScreensSingletons.cancelButtonText)
        },
        title = MySermonsScreensSingletons.deleteConfirmText,
    )
}
