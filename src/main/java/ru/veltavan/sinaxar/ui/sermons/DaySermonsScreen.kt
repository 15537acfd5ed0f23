/*
 * Shows the sermons for one date in a scaffold with back and reload buttons. A coroutine keyed on
 * the date and a retry counter fetches the events through app.calendar and stores the outcome in a
 * Load state. That state picks what the body shows: a spinner, a retry button with the error text,
 * or a list. The toolbar reload and the error button bump the same counter, which restarts the
 * fetch. Tapping a row passes its url and title to onOpenEvent.
 */
package ru.veltavan.sinaxar.ui.sermons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import kotlinx.coroutines.CancellationException
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.remote.SermonsSite
import ru.veltavan.sinaxar.domain.fullRu
import ru.veltavan.sinaxar.ui.common.Muted
import ru.veltavan.sinaxar.ui.day.Load

/** Проповеди выбранного дня. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DaySermonsScreen(
    app: App,
    date: LocalDate,
    onBack: () -> Unit,
    onOpenEvent: (url: String, title: String) -> Unit,
) {
    // Counts reloads; bumping it changes a key of the effect below, so the fetch runs again. It is
    // remembered without keys, so it keeps its value when date changes.
    var attempt by remember { mutableIntStateOf(0) }
    // Starts as Loading so the spinner shows before the first fetch returns.
    var state by remember { mutableStateOf<Load<List<SermonsSite.Event>>>(Load.Loading) }

    // Changing date or attempt cancels any fetch still running and starts a new one.
    LaunchedEffect(date, attempt) {
        // Reset first so that a retry from Failed or Ok shows the spinner again.
        state = Load.Loading
        // The second argument is false only while attempt is 0; after one reload (attempt 1) it is
        // true for this and every later date. Cancellation is rethrown so an abandoned fetch ends
        // without becoming Failed; any other error becomes the fixed message.
        state = try { Load.Ok(app.calendar.sermonEvents(date, attempt > 0)) }
        catch (e: CancellationException) { throw e }
        catch (e: Throwable) { Load.Failed("Не удалось загрузить подборку проповедей.") }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text("Проповеди на день", style = MaterialTheme.typography.titleMedium)
                        Muted(date.fullRu())
                    }
                },
                navigationIcon = { IconButton(onClick = onBack) { Text("←") } },
                actions = { IconButton(onClick = { attempt += 1 }) { Text("↻") } },
            )
        },
    ) { inner ->
        when (val s = state) {
            Load.Loading -> Box(Modifier.padding(inner).fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            is Load.Failed -> Box(Modifier.padding(inner).fillMaxSize(), contentAlignment = Alignment.Center) {
                // Same action as the toolbar reload, so either one restarts the effect.
                TextButton(onClick = { attempt += 1 }) { Text(s.message + " Повторить") }
            }
            is Load.Ok -> {
                val events = s.value
                LazyColumn(
                    Modifier.padding(inner).fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                ) {
                    // An empty result still renders a list: this note, then the trailing item.
                    if (events.isEmpty()) item { Muted("На этот день проповедей не найдено.") }
                    // Rows marked main are bold in the primary colour; the whole row width is
                    // tappable.
                    items(events) { e ->
                        Text(
                            text = e.title,
                            modifier = Modifier.fillMaxWidth()
                                .clickable { onOpenEvent(e.url, e.title) }
                                .padding(vertical = 10.dp),
                            color = if (e.main) MaterialTheme.colorScheme.primary
                                    else MaterialTheme.colorScheme.onSurface,
                            fontWeight = if (e.main) FontWeight.Bold else FontWeight.Normal,
                        )
                    }
                    // Added after the events in every Ok state, including an empty one.
                    item(content = DaySermonsScreenSingletons.sourceText)
                }
            }
        }
    }
}
