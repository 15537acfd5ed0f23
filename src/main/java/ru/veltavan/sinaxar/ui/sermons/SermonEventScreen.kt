/*
 * Loads the sermons for one event URL through app.calendar and shows them in a single scrollable
 * list, one author heading followed by that author's sermon titles. A keyed effect writes each
 * load result into one remembered state, and the when branch over that state picks a spinner, a
 * retry message or the list. Both the toolbar refresh and the retry button go through the same
 * counter, which restarts the effect. Tapping a title hands the sermon's URL and its author's name
 * to onOpen, and the back arrow calls onBack.
 */
package ru.veltavan.sinaxar.ui.sermons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CancellationException
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.remote.SermonsSite
import ru.veltavan.sinaxar.ui.day.Load

/**
 * Список проповедей к событию, сгруппированный по авторам.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SermonEventScreen(
    app: App,
    url: String,
    title: String,
    onBack: () -> Unit,
    onOpen: (url: String, name: String) -> Unit,
) {
    // Counts refresh requests. Zero means the first load may use cached data; every later value
    // passes refresh = true, so both the toolbar button and the retry button bypass the cache.
    var attempt by remember { mutableIntStateOf(0) }
    // Holds Loading, Ok or Failed. It starts as Loading, so the first frame shows the spinner
    // before the effect has run.
    val state = remember { mutableStateOf<Load<List<SermonsSite.Author>>>(Load.Loading) }
    // Keyed on url and attempt, so changing either cancels any running load and starts a new one.
    // Setting Loading first replaces a shown list or error with the spinner during a refresh.
    LaunchedEffect(url, attempt) {
        state.value = Load.Loading
        // Example: on first composition attempt is 0 and refresh is false; after one tap attempt
        // is 1 and refresh is true. runCatching also catches cancellation, so rethrowing it keeps
        // a restarted or disposed effect from writing a Failed state.
        state.value = runCatching { app.calendar.sermonList(url, refresh = attempt > 0) }
            .fold({ Load.Ok(it) }, { if (it is CancellationException) throw it; Load.Failed("Не удалось загрузить проповеди.") })
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        title,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.titleLarge,
                    )
                },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
                actions = { IconButton(onClick = { attempt++ }) { Icon(Icons.Default.Refresh, null) } },
            )
        },
    ) { padding ->
        when (val s = state.value) {
            // The when branch reads state.value, so every assignment made in the effect recomposes
            // the body.
            Load.Loading ->
                Box(Modifier.padding(padding).fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
            is Load.Failed ->
                Box(Modifier.padding(padding).fillMaxSize(), Alignment.Center) {
                    // The failure message and the retry word share one clickable text. The tap
                    // raises attempt, which makes the reload pass refresh = true.
                    TextButton(onClick = { attempt++ }) { Text("${s.message} Повторить") }
                }
            is Load.Ok -> LazyColumn(
                modifier = Modifier.padding(padding).fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            ) {
                // Shows the placeholder only when there are no authors at all. An author with an
                // empty sermon list still gets a heading row.
                if (s.value.isEmpty()) item { Text("Проповедей к событию нет.") }
                s.value.forEach { author ->
                    item {
                        Text(
                            author.name,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Medium,
                            color = MaterialTheme.colorScheme.onSurface,
                            modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
                        )
                    }
                    // Every row of every author sits in one LazyColumn with no keys, so rows are
                    // identified by position. Each click lambda captures the author from the
                    // enclosing forEach, so onOpen receives the name of the author listed above
                    // that sermon.
                    items(author.sermons) { sermon ->
                        Text(
                            sermon.title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onOpen(sermon.url, author.name) }
                                .padding(vertical = 8.dp),
                        )
                    }
                    item { Text("↓ Слушать") }
                }
            }
        }
    }
}
