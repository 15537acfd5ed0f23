/*
 * Shows one day of a church calendar app and the user's own records for that date: calendar data,
 * remembrances of people, service notes, own sermons, tasks and diary entries. DayScreen reads
 * every piece of state from DayViewModel's flows, and all of them follow the view model's selected
 * date. The top bar, the previous/next buttons and the calendar button change that date through
 * vm.setDate or actions.openCalendar. ChurchDaySection and ChurchDayContent turn a Load<ChurchDay>
 * into a loading, failed or loaded view, while NotesSection and TasksSection send edits back to
 * the view model. Navigation to other screens goes only through DayActions callbacks.
 */
package ru.veltavan.sinaxar.ui.day

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Today
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import java.time.LocalDate

import ru.veltavan.sinaxar.data.db.TaskItem
import ru.veltavan.sinaxar.data.remote.AzbykaTexts
import ru.veltavan.sinaxar.data.remote.ChurchDay
import ru.veltavan.sinaxar.data.remote.Menology
import ru.veltavan.sinaxar.domain.Remembrance
import ru.veltavan.sinaxar.domain.fullRu
import ru.veltavan.sinaxar.domain.oldStyleRu
import ru.veltavan.sinaxar.domain.relativeRu
import ru.veltavan.sinaxar.domain.weekdayRu
import ru.veltavan.sinaxar.ui.common.Muted
import ru.veltavan.sinaxar.ui.common.SectionCard
import ru.veltavan.sinaxar.ui.people.rememberNotificationPermission

// Экран «День»: церковный календарь, пометки, проповедь, дела и дневник на выбранную дату.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DayScreen(vm: DayViewModel, actions: DayActions) {
    // Every flow is collected with collectAsStateWithLifecycle, so collection pauses while the
    // screen's lifecycle is below STARTED and picks up the latest value again when it resumes.
    val date by vm.date.collectAsStateWithLifecycle()
    val churchDay by vm.churchDay.collectAsStateWithLifecycle()
    val remembrances by vm.remembrances.collectAsStateWithLifecycle()
    val note by vm.note.collectAsStateWithLifecycle()
    val tasks by vm.tasks.collectAsStateWithLifecycle()
    val diary by vm.diary.collectAsStateWithLifecycle()
    val mySermons by vm.mySermons.collectAsStateWithLifecycle()

    // Kept with plain remember rather than rememberSaveable, so the overflow menu starts closed
    // again after the activity is recreated.
    var menuExpanded by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(date.fullRu(), style = MaterialTheme.typography.titleLarge)
                        Text(
                            "${date.weekdayRu()} · ${date.oldStyleRu()}",
                            color = MaterialTheme.colorScheme.outline,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                },
                actions = {
                    // Кнопка возврата к сегодняшнему дню видна, только когда открыт другой день.
                    if (date != LocalDate.now()) {
                        // LocalDate.now() uses the device's default time zone and is read again on
                        // every recomposition, so the button's visibility follows the clock and
                        // the selected date.
                        IconButton(onClick = { vm.setDate(LocalDate.now()) }) { Icon(Icons.Filled.Today, "Сегодня") }
                    }
                    IconButton(onClick = { actions.openCalendar(date) }) { Icon(Icons.Filled.CalendarMonth, "Календарь") }
                    Box {
                        IconButton(onClick = { menuExpanded = true }) { Icon(Icons.Filled.MoreVert, "Меню") }
                        // Tapping outside the menu or pressing back only closes it; no action is
                        // triggered.
                        DropdownMenu(expanded = menuExpanded, onDismissRequest = { menuExpanded = false }) {
                            DropdownMenuItem(
                                text = { Text("Резерв и восстановление") },
                                onClick = { menuExpanded = false; actions.openBackup() },
                                leadingIcon = { Icon(Icons.Filled.Backup, null) },
                            )
                            DropdownMenuItem(
                                text = { Text("О приложении и источниках") },
                                onClick = { menuExpanded = false; actions.openAbout() },
                                leadingIcon = { Icon(Icons.Filled.Info, null) },
                            )
                        }
                    }
                },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(16.dp),
        ) {
            // Neighbour-day buttons step the selected date by exactly one day. Their labels come
            // from relativeRu of the target date, not of the current one, so each button names the
            // day it leads to.
            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    TextButton(onClick = { vm.setDate(date.minusDays(1)) }) {
                        Icon(Icons.Filled.ChevronLeft, null)
                        Text(date.minusDays(1).relativeRu())
                    }
                    TextButton(onClick = { vm.setDate(date.plusDays(1)) }) {
                        Text(date.plusDays(1).relativeRu())
                        Icon(Icons.Filled.ChevronRight, null)
                    }
                }
            }

            item {
                // Both the refresh icon and the retry button call refresh.
                ChurchDaySection(churchDay, date, remembrances, actions, onRetry = vm::refresh)
            }

            // If the note pair belongs to another date, it turns into null here. NotesSection
            // treats null as "not loaded yet", so text from the previous day never appears in the
            // new day's field.
            item {
                // Пометка показывается, только если загружена для текущей даты.
                NotesSection(note?.takeIf { it.first == date }?.second, date, onChange = vm::saveNote)
            }
            item {
                // The add button passes id 0L, while tapping an existing sermon passes that
                // sermon's id. The same screen handles both cases, told apart by the id.
                SectionCard("Моя проповедь", trailing = {
                    IconButton(onClick = { actions.openMySermon(0L, date) }) { Icon(Icons.Filled.Add, "Новая проповедь") }
                }) {
                    if (mySermons.isEmpty()) Muted("Проповеди, план или мысли к этому дню.")
                    for (sermon in mySermons) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { actions.openMySermon(sermon.id, date) }
                                .padding(vertical = 4.dp),
                        ) {
                            Text(sermon.title.ifBlank { "Без названия" }, fontWeight = FontWeight.SemiBold)
                            // The preview keeps at most 300 characters and turns line breaks into
                            // spaces, so a multi-line body fills the two allowed lines instead of
                            // stopping at its first break.
                            if (sermon.text.isNotBlank()) Muted(sermon.text.take(300).replace('\n', ' '), maxLines = 2)
                        }
                    }
                }
            }
            item {
                TasksSection(vm, tasks, date)
            }
            item {
                // The diary card follows the sermon card's pattern: 0L from the add button, the
                // entry's own id when a row is tapped.
                SectionCard("Дневник", trailing = {
                    IconButton(onClick = { actions.openDiary(0L, date) }) { Icon(Icons.Filled.Add, "Новая запись") }
                }) {
                    if (diary.isEmpty()) Muted("Записей за этот день нет.")
                    for (entry in diary) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { actions.openDiary(entry.id, date) }
                                .padding(vertical = 4.dp),
                        ) {
                            Text(entry.title.ifBlank { "Запись" }, fontWeight = FontWeight.SemiBold)
                            // The photo count comes from entry.photoList. The "Фото" line appears
                            // only when at least one photo is attached, even if the text is blank.
                            val photos = entry.photoList.size
                            if (entry.text.isNotBlank()) Muted(entry.text.take(300).replace('\n', ' '), maxLines = 2)
                            if (photos > 0) Muted("Фото: $photos")
                        }
                    }
                }
            }
        }
    }
}

/**
 * Wraps the church calendar in a card whose content depends on the load state. The refresh icon is
 * in the card header, and three chips at the bottom lead to service directions, hymns and sermons
 * for the date.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ChurchDaySection(
    load: Load<ChurchDay>,
    date: LocalDate,
    remembrances: List<Remembrance>,
    actions: DayActions,
    onRetry: () -> Unit,
) {
    SectionCard("Церковный календарь", trailing = {
        IconButton(onClick = onRetry) { Icon(Icons.Filled.Refresh, "Обновить") }
    }) {
        // The when covers the three Load cases. Loading shows only a spinner. Failed shows the
        // message, a retry button and the remembrances. Ok hands the loaded ChurchDay to
        // ChurchDayContent.
        when (load) {
            Load.Loading -> CircularProgressIndicator(modifier = Modifier.size(28.dp))
            is Load.Failed -> {
                Muted(load.message)
                TextButton(onClick = onRetry) { Text("Повторить") }
                // Поминовения показываем и без загруженного календаря.
                RemembrancesBlock(remembrances, actions)
            }
            is Load.Ok -> ChurchDayContent(load.value, date, remembrances, actions)
        }

        // The divider and chips are outside the when, so they appear in all three states. The
        // linked screens for the date can be opened even while loading or after a failure.
        HorizontalDivider()
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            AssistChip(
                onClick = { actions.openUkazaniya(date) },
                label = { Text("Указания") },
                leadingIcon = { Icon(Icons.Filled.Description, null) },
            )
            AssistChip(
                onClick = { actions.openHymns(date) },
                label = { Text("Тропари и кондаки") },
                leadingIcon = { Icon(Icons.Filled.MusicNote, null) },
            )
            AssistChip(
                onClick = { actions.openDaySermons(date) },
                label = { Text("Проповеди дня") },
                leadingIcon = { Icon(Icons.Filled.RecordVoiceOver, null) },
            )
        }
    }
}

// Ссылки Азбуки на жития открываются экраном святого, остальные — в браузере.
private fun openAzbykaLink(actions: DayActions, link: LinkAnnotation) {
    // Only URL annotations are handled. Any other kind of LinkAnnotation reaching this listener is
    // ignored.
    val url = (link as? LinkAnnotation.Url)?.url ?: return
    // saintUri returning null is what sends the link to the browser instead of the saint screen.
    val saint = AzbykaTexts.saintUri(url)
    if (saint != null) {
        actions.openSaint(saint)
        return
    }
    actions.openWeb(url, "Азбука")
}

/**
 * Lays out the loaded calendar day in a fixed order: header line, commemorations, remembrances,
 * hidden extras and readings. It uses the structured menology when one is present and falls back
 * to flat holiday and saint lists otherwise.
 */
@Composable
private fun ChurchDayContent(
    day: ChurchDay,
    date: LocalDate,
    remembrances: List<Remembrance>,
    actions: DayActions,
) {
    // Links in liturgical notes and readings are underlined in the tertiary colour. Menology lines
    // build their own style in MenologyLine.
    val linkStyles = TextLinkStyles(
        SpanStyle(color = MaterialTheme.colorScheme.tertiary, textDecoration = TextDecoration.Underline),
    )

    // Заголовочная строка седмицы: неделя · глас · пост.
    val head = listOfNotNull(
        day.week.takeIf { it.isNotBlank() },
        day.tone?.let { "Глас $it" },
        day.fasting.takeIf { it.isNotBlank() },
    ).joinToString(" · ")
    // Example: week "W", tone 5 and a blank fasting string give "W · Глас 5". If all three parts
    // are missing, head is empty and no line is drawn.
    if (head.isNotBlank()) Text(head, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)

    // Раскрытие полного списка сбрасывается при смене даты.
    var showAll by rememberSaveable(date) { mutableStateOf(false) }
    // Copied into a local val so the null check smart-casts menology for the rest of the branch.
    val menology = day.menology
    if (menology != null) {
        // Main commemorations are always shown, with major = true. They are never part of the
        // expand count.
        for (e in menology.main) MenologyLine(e, actions, major = true)
        // Служебные примечания праздников дня.
        day.holidays.filter { it.liturgicalNotesHtml.isNotBlank() }.forEach {
            Text(
                AnnotatedString.fromHtml(
                    it.liturgicalNotesHtml, linkStyles,
                    LinkInteractionListener { link -> openAzbykaLink(actions, link) },
                ),
                color = MaterialTheme.colorScheme.outline,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        RemembrancesBlock(remembrances, actions)
        // all counts every entry that could be hidden: ordinary saints, new martyrs and icons. It
        // does not include main entries.
        val all = menology.saints.size + menology.newMartyrs.size + menology.icons.size
        // Без главных памятей первые два лика показываем сразу, остальное — под раскрывашкой.
        val (inline, rest) = when {
            // Example: no main entries, 5 saints, 1 new martyr, 2 icons. inline gets 2 saints and
            // rest gets 3, all is 8, so the toggle reads "ещё 6". When main entries exist, inline
            // is empty and the toggle shows the full count of 8.
            menology.main.isEmpty() -> menology.saints.take(2) to menology.saints.drop(2)
            else -> emptyList<Menology.Entry>() to menology.saints
        }
        for (e in inline) MenologyLine(e, actions, major = false)
        // The toggle appears only if something is actually hidden. For instance, with no main
        // entries, two saints and no new martyrs or icons, nothing is hidden and no toggle is
        // drawn.
        if (all > inline.size) {
            ExpandToggle(showAll, all - inline.size) { showAll = !showAll }
            if (showAll) {
                for (e in rest) MenologyLine(e, actions, major = false)
                if (menology.newMartyrs.isNotEmpty()) {
                    SubTitle("Новомученики и исповедники Церкви Русской")
                    for (e in menology.newMartyrs) MenologyLine(e, actions, major = false)
                }
                if (menology.icons.isNotEmpty()) {
                    SubTitle("Иконы Божией Матери")
                    for (e in menology.icons) MenologyLine(e, actions, major = false)
                }
            }
        }
    } else {
        // Без месяцеслова — плоский список праздников и святых.
        day.holidays.forEach { h ->
            Text(h.title, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Normal)
            if (h.liturgicalNotesHtml.isNotBlank())
                Text(
                    AnnotatedString.fromHtml(
                        h.liturgicalNotesHtml, linkStyles,
                        LinkInteractionListener { openAzbykaLink(actions, it) },
                    ),
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.bodySmall,
                )
        }
        // Saints are split by the newMartyr flag. Only the first three regular saints are shown
        // before the toggle.
        val regular = day.saints.filter { !it.newMartyr }
        val newMartyrs = day.saints.filter { it.newMartyr }
        val main = regular.take(3)
        SaintsText(main, actions)
        RemembrancesBlock(remembrances, actions)
        // Example: 5 regular saints, 2 new martyrs and 1 icon give 5 − 3 + 2 + 1 = 5 hidden items.
        // When there are 3 or fewer regular saints and no other items, more is 0 and the toggle is
        // skipped.
        val more = regular.size - main.size + newMartyrs.size + day.icons.size
        if (more > 0) {
            ExpandToggle(showAll, more) { showAll = !showAll }
            if (showAll) {
                SaintsText(regular.drop(3), actions)
                if (newMartyrs.isNotEmpty()) {
                    SubTitle("Новомученики и исповедники Церкви Русской")
                    SaintsText(newMartyrs, actions)
                }
                if (day.icons.isNotEmpty())
                    // Icons on this path have no links. They are joined with "; " and end with a
                    // full stop.
                    Muted(day.icons.joinToString("; ") + ".")
            }
        }
    }

    // Reading links always open in the browser under the title "Чтение". Unlike notes and menology
    // lines, they never go to the saint screen.
    if (day.readingsHtml.isNotEmpty()) {
        SubTitle("Чтения")
        day.readingsHtml.forEach { html ->
            Text(
                AnnotatedString.fromHtml(
                    html, linkStyles,
                    LinkInteractionListener { link ->
                        (link as? LinkAnnotation.Url)?.let { actions.openWeb(it.url, "Чтение") }
                    },
                ),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/** Подзаголовок группы памятей. */
@Composable
private fun SubTitle(text: String) {
    // Top padding separates a subgroup heading from the line above it when a group is expanded.
    Text(
        text,
        modifier = Modifier.padding(top = 4.dp),
        color = MaterialTheme.colorScheme.secondary,
        style = MaterialTheme.typography.titleSmall,
    )
}

@Composable
private fun ExpandToggle(expanded: Boolean, count: Int, onToggle: () -> Unit) {
    // Zero horizontal padding keeps the toggle flush with the text lines above it. The count is
    // shown only in the collapsed label.
    TextButton(onClick = onToggle, contentPadding = PaddingValues(horizontal = 0.dp)) {
        Icon(if (expanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore, null)
        Text(if (expanded) "Свернуть" else "Все святые дня (ещё $count)")
    }
}

@Composable
private fun MenologyLine(entry: Menology.Entry, actions: DayActions, major: Boolean) {
    // A lower rank means a more prominent commemoration. Ranks 1–2 are bold and primary, rank 3 is
    // normal weight and primary. Ranks above 3 are normal weight in the main list and light weight
    // elsewhere, both in onSurface.
    val highlighted = entry.rank <= 3 // ранги 1–3 выделяются цветом
    val color = if (highlighted) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
    val weight = when {
        highlighted && entry.rank <= 2 -> FontWeight.Bold
        !highlighted && !major -> FontWeight.Light
        else -> FontWeight.Normal
    }
    Text(
        AnnotatedString.fromHtml(
            entry.html, TextLinkStyles(SpanStyle(color = color)),
            LinkInteractionListener { openAzbykaLink(actions, it) },
        ),
        color = color,
        fontWeight = weight,
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
private fun SaintsText(saints: List<ChurchDay.Saint>, actions: DayActions) {
    // The early return avoids drawing a lone "." when the list is empty, which happens when the
    // hidden part holds only icons.
    if (saints.isEmpty()) return
    val linkStyles = TextLinkStyles(SpanStyle(color = MaterialTheme.colorScheme.onSurface))
    val text = buildAnnotatedString {
        for ((i, saint) in saints.withIndex()) {
            if (i > 0) append("; ")
            val uri = saint.uri
            if (uri == null) append(saint.title)
            else withLink(LinkAnnotation.Clickable("saint:$uri", linkStyles) { actions.openSaint(uri) }) { append(saint.title) }
        }
        append(".")
    }
    Text(text, style = MaterialTheme.typography.bodyMedium)
}

@Composable
private fun RemembrancesBlock(remembrances: List<Remembrance>, actions: DayActions) {
    // Nothing is drawn at all when there are no remembrances, so no empty coloured box appears.
    if (remembrances.isEmpty()) return
    Surface(
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.secondaryContainer,
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp)) {
            remembrances.forEach { r ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { actions.openPerson(r.person.id) }
                        .padding(vertical = 3.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        Icons.Filled.Person, contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = MaterialTheme.colorScheme.onSecondaryContainer,
                    )
                    Column(modifier = Modifier.padding(start = 8.dp)) {
                        // Example: a departed person with a blank rank and name "N" gives "† N".
                        // Blank parts are dropped, so no double spaces appear.
                        val name = buildString {
                            if (r.person.departed) append("† ")
                            append(listOf(r.person.rank, r.person.name).filter { it.isNotBlank() }.joinToString(" "))
                        }
                        Text(
                            name,
                            color = MaterialTheme.colorScheme.onSecondaryContainer,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Text(
                            r.label,
                            color = MaterialTheme.colorScheme.onSecondaryContainer,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Editable service note for the date. The field waits for the stored text before it allows typing,
 * and every change is passed to onChange.
 */
@Composable
private fun NotesSection(note: String?, date: LocalDate, onChange: (String) -> Unit) {
    SectionCard("Мои богослужебные пометки") {
        // Null means no note has arrived yet for this date. The field stays disabled until then,
        // so typing cannot start before the stored text replaces it. Both states and the effect
        // below are keyed by date, so switching days starts over.
        var text by rememberSaveable(date) { mutableStateOf<String?>(null) }
        var synced by rememberSaveable(date) { mutableStateOf<String?>(null) }
        // Подхватываем сохранённую пометку, пока её не правили локально.
        LaunchedEffect(date, note) {
            // The incoming note is accepted in three cases: the field is still unloaded (null),
            // the text has not been edited since the last sync, or the text already equals the
            // note. Example: the user has typed "abc" and "ab" arrives later; text ≠ synced and
            // text ≠ note, so the local edit is kept.
            if (note != null && (text == null || text == synced || text == note)) {
                text = note
                synced = note
            }
        }
        OutlinedTextField(
            value = text ?: "",
            onValueChange = { text = it; onChange(it) },
            modifier = Modifier.fillMaxWidth(),
            enabled = text != null,
            placeholder = { Text("Пометки к службе") },
            minLines = 2,
        )
    }
}

@Composable
private fun TasksSection(vm: DayViewModel, tasks: List<TaskItem>, date: LocalDate) {
    // The task open in the dialog, or null when no dialog is shown. It uses plain remember, so an
    // open dialog is lost if the activity is recreated.
    var editing by remember { mutableStateOf<TaskItem?>(null) }
    // The permission launcher is created on every composition of the section but is called only
    // from the dialog's save handler below.
    val requestPermission = rememberNotificationPermission(vm.reminders)
    SectionCard("Дела на этот день") {
        tasks.forEach { t ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { editing = t },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Ticking the checkbox toggles the task through the view model. Tapping anywhere
                // else on the row opens the task in the dialog.
                Checkbox(checked = t.done, onCheckedChange = { vm.toggleTask(t) })
                Column(modifier = Modifier.weight(1f).padding(vertical = 6.dp)) {
                    Text(
                        t.text,
                        color = if (t.done) MaterialTheme.colorScheme.outline else MaterialTheme.colorScheme.onSurface,
                        textDecoration = if (t.done) TextDecoration.LineThrough else null,
                    )
                    // The time row is drawn only for tasks with a time, so a reminder badge can
                    // never appear on a task without a time.
                    if (t.time != null) Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            t.time,
                            color = MaterialTheme.colorScheme.tertiary,
                            style = MaterialTheme.typography.labelMedium,
                        )
                        // Метка напоминания — только у невыполненных дел.
                        if (t.remindMinutes != null && !t.done) {
                            Icon(
                                Icons.Filled.Notifications, null,
                                modifier = Modifier.padding(start = 6.dp).size(14.dp),
                                tint = MaterialTheme.colorScheme.outline,
                            )
                            Text(
                                " " + remindText(t.remindMinutes).lowercase(),
                                color = MaterialTheme.colorScheme.outline,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                }
            }
        }
        // The input text is saveable but not keyed by date, so a half-typed task stays in the
        // field when the user switches days.
        var input by rememberSaveable { mutableStateOf("") }
        // Shared by the add button and the keyboard's Done action. addTask receives only the text,
        // and the field is cleared right after the call.
        val add = { vm.addTask(input); input = "" }
        OutlinedTextField(
            value = input,
            onValueChange = { input = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Новое дело") },
            trailingIcon = {
                Row {
                    // Открывает диалог с новым делом, чтобы сразу задать время и напоминание.
                    IconButton(onClick = { editing = TaskItem(date = date.toString(), text = input); input = "" }) {
                        Icon(Icons.Filled.Edit, "Подробнее")
                    }
                    // The add button is enabled only while the input contains non-whitespace text.
                    IconButton(onClick = add, enabled = input.isNotBlank()) { Icon(Icons.Filled.Add, "Добавить") }
                }
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { add() }),
            singleLine = true,
        )
    }

    // The dialog is shown whenever editing holds a task, whether it came from tapping an existing
    // row or from the draft button.
    editing?.let { t ->
        TaskDialog(
            task = t,
            onDismiss = { editing = null },
            onSave = { updated ->
                vm.saveTask(updated)
                // Разрешение на уведомления просим, только когда задано напоминание.
                if (updated.remindMinutes != null && !vm.reminders.canNotify()) requestPermission()
                editing = null
            },
            onDelete = if (t.id != 0L) ({ vm.deleteTask(t); editing = null }) else null,
        )
    }
}
