/*
 * Shows the people list as three tabs, all fed by one observed database query. The first two tabs
 * filter that list by departed status and the pomyannik flag. The third tab expands everyone's
 * dates into a day-by-day list for the coming year. Taps leave through onOpen with a person id (0
 * from the add button) or through onOpenDay with a date, so the caller decides where to navigate.
 * The screen also opens the reminder settings dialog and, once any person has dates, may ask for
 * notification permission through the shared reminders object.
 */
package ru.veltavan.sinaxar.ui.people

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import java.time.LocalDate

import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.db.PersonWithDates
import ru.veltavan.sinaxar.domain.remembrancesFor
import ru.veltavan.sinaxar.domain.weekdayRu
import ru.veltavan.sinaxar.ui.common.Muted

/**
 * Tab titles in index order. The index also picks the branch of the when below, so reordering
 * these changes which list each tab shows.
 */
private val TABS = listOf("О здравии", "О упокоении", "Памятные дни")

/** Three tabs: the living, the departed, then upcoming remembrance days. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PeopleScreen(
    app: App,
    onOpen: (Long) -> Unit,
    onOpenDay: (LocalDate) -> Unit,
) {
    // Starts as an empty list and is replaced each time the stored people change. Collection
    // pauses while the lifecycle is below STARTED, which is how collectAsStateWithLifecycle
    // behaves by default.
    val people by app.db.people().observeAll().collectAsStateWithLifecycle(initialValue = emptyList())
    // Saveable, so the chosen tab survives rotation. 0 is the first tab.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    var showSettings by rememberSaveable { mutableStateOf(false) }
    val askPermission = rememberNotificationPermission(app.reminders)

    // Ask for notification permission once some person has dates and reminders are enabled.
    val hasDates = people.any { it.dates.isNotEmpty() }
    // Keyed on hasDates, so this runs on first composition and again each time the flag flips. On
    // first composition people is still the empty initial value, so nothing is asked. The reminder
    // settings are read at that moment and are not observed. The permission action sets
    // permissionAsked, so later runs skip the request.
    LaunchedEffect(hasDates) {
        if (hasDates && app.reminders.settings.value.enabled &&
            !app.reminders.canNotify() && !app.reminders.permissionAsked
        ) {
            askPermission()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Сон") },
                actions = {
                    IconButton(onClick = { showSettings = true }) { Text("Память") }
                },
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { onOpen(0) }) { Text("+") }
        },
    ) { padding ->
        Column(
            Modifier
                .padding(padding)
                .fillMaxSize(),
        ) {
            TabRow(selectedTabIndex = tab) {
                TABS.forEachIndexed { i, title ->
                    Tab(selected = tab == i, onClick = { tab = i }, text = { Text(title) })
                }
            }
            // Index 2, and any other value, falls through to the upcoming list.
            when (tab) {
                // Only people with inPomyannik set appear in the first two tabs. The upcoming tab
                // is given the whole unfiltered list instead.
                0 -> PomyannikList(
                    list = people.filter { !it.person.departed && it.person.inPomyannik },
                    onOpen = onOpen,
                    empty = "Имена живых, о чьём здравии вы молитесь.",
                )
                1 -> PomyannikList(
                    list = people.filter { it.person.departed && it.person.inPomyannik },
                    onOpen = onOpen,
                    empty = "Имена усопших, о чьём упокоении вы молитесь.",
                )
                else -> UpcomingList(people = people, onOpen = onOpen, onOpenDay = onOpenDay)
            }
        }
    }

    // The flag is saveable, so an open dialog survives rotation. Only the dialog's onDismiss
    // clears it.
    if (showSettings) {
        ReminderSettingsDialog(app.reminders, onDismiss = { showSettings = false })
    }
}

@Composable
private fun PomyannikList(
    list: List<PersonWithDates>,
    onOpen: (Long) -> Unit,
    empty: String,
) {
    LazyColumn(
        contentPadding = PaddingValues(16.dp),
    ) {
        // The hint item comes before the items call. With an empty list it is the only row; with
        // any people it is skipped.
        if (list.isEmpty()) item { Muted(empty) }
        // Keyed by person id, so rows keep their identity when the list reorders or an entry is
        // removed.
        items(list, key = { it.person.id }) { item ->
            Column(
                Modifier
                    .fillMaxWidth()
                    .clickable { onOpen(item.person.id) }
                    .padding(vertical = 10.dp),
            ) {
                // Rank comes before the name, and blank parts are dropped. For example, rank
                // "иер." with name N gives "иер. N", while a blank rank leaves just N with no
                // leading space.
                val full = listOf(item.person.rank, item.person.name)
                    .filter { it.isNotBlank() }.joinToString(" ")
                Text(
                    full,
                    style = MaterialTheme.typography.titleMedium,
                )
                if (item.person.note.isNotBlank()) Muted(item.person.note)
            }
            HorizontalDivider()
        }
    }
}

/** Remembrance days of the coming year, day by day from today. */
@Composable
private fun UpcomingList(
    people: List<PersonWithDates>,
    onOpen: (Long) -> Unit,
    onOpenDay: (LocalDate) -> Unit,
) {
    // Read on each recomposition. As a key below, it makes the list rebuild once the date has
    // changed.
    val today = LocalDate.now()
    // Offsets 0..365 are inclusive, so 366 days are scanned starting with today. Each date is
    // paired with every remembrance remembrancesFor returns for it, which keeps the result in date
    // order. The result is cached until people or today changes.
    val upcoming = remember(people, today) {
        (0L..365L).flatMap { offset ->
            val date = today.plusDays(offset)
            remembrancesFor(date, people).map { date to it }
        }
    }
    LazyColumn(
        contentPadding = PaddingValues(16.dp),
    ) {
        // Shown only when no date in the whole range produced a remembrance.
        if (upcoming.isEmpty()) item { Muted("Добавьте день рождения или день памяти.") }
        // Each entry is a (date, remembrance) pair. One person can appear on several dates, and
        // several people can share one date.
        items(upcoming) { (date, item) ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable { onOpen(item.person.id) }
                    .padding(vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The date column has its own click handler nested inside the row's handler, so a
                // tap on the date opens that day rather than the person.
                Column(
                    Modifier
                        .width(92.dp)
                        .clickable { onOpenDay(date) },
                ) {
                    // Today and tomorrow are shown as words. Other days show day.month with only
                    // the month zero-padded, e.g. 5 March gives 5.03 and 14 November gives 14.11.
                    Text(
                        when (date) {
                            today -> "Сегодня"
                            today.plusDays(1) -> "Завтра"
                            else -> "${date.dayOfMonth}." + "%02d".format(date.monthValue)
                        },
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Muted(date.weekdayRu())
                }
                Column(
                    Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    // A cross marks departed people. The name is built the same way as in the
                    // pomyannik list.
                    Text(
                        (if (item.person.departed) "† " else "") +
                            listOf(item.person.rank, item.person.name)
                                .filter { it.isNotBlank() }.joinToString(" "),
                        fontWeight = FontWeight.Normal,
                    )
                    // The label comes from remembrancesFor and says which remembrance falls on
                    // this date.
                    Muted(item.label)
                }
            }
            HorizontalDivider()
        }
    }
}
