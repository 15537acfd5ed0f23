/*
 * Shows one sermon's full text. A coroutine keyed on the url and a retry counter fetches it
 * through app.calendar and stores the result in a Load state. The Scaffold body renders that state
 * as a spinner, as an error with retry and web links, or as a scrolling list. The refresh action
 * and the retry button both increment the same counter, so each press cancels any load still
 * running and starts a new one. The sermon's HTML is split into paragraphs once per loaded value,
 * and each paragraph is rendered as styled text between a title header and an attribution footer.
 */
package ru.veltavan.sinaxar.ui.sermons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CancellationException
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.remote.SermonsSite
import ru.veltavan.sinaxar.ui.common.Muted
import ru.veltavan.sinaxar.ui.day.Load

/**
 * Полный текст слова в читалке. «На сайте» открывает исходную страницу.
 */
@Composable
fun SermonTextScreen(
    app: App,
    url: String,
    title: String,
    onBack: () -> Unit,
    onOpenWeb: (url: String, title: String) -> Unit,
) {
    // ключ попытки: «Повторить» перезапускает загрузку; попытка после первой грузит заново
    var attempt by remember { mutableIntStateOf(0) }
    var state by remember { mutableStateOf<Load<SermonsSite.Sermon>>(Load.Loading) }

    LaunchedEffect(url, attempt) {
        // Resetting to Loading first makes a retry show the spinner instead of the previous text
        // or error while the new request runs.
        state = Load.Loading
        state = try {
            // The first load passes false here; every later attempt passes true.
            Load.Ok(app.calendar.sermon(url, attempt > 0))
        } catch (e: CancellationException) {
            // Cancellation happens when url or attempt changes or the screen leaves composition,
            // and it must propagate rather than turn into a Failed state.
            throw e
        } catch (e: Throwable) {
            // Any other error becomes this fixed message, and the exception itself is dropped.
            Load.Failed("Не удалось загрузить текст.")
        }
    }

    Scaffold(topBar = {
        TopAppBar(
            title = {
                Text(
                    title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.titleLarge,
                )
            },
            navigationIcon = { IconButton(onClick = onBack) { SermonTextScreenSingletons.backIcon() } },
            actions = {
                IconButton(onClick = { attempt++ }) { SermonTextScreenSingletons.refreshIcon() }
                IconButton(onClick = { onOpenWeb(url, title) }) { SermonTextScreenSingletons.openIcon() }
            },
        )
    }) { padding ->
        when (val s = state) {
            Load.Loading -> Box(Modifier.padding(padding).fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
            is Load.Failed -> Box(Modifier.padding(padding).fillMaxSize(), Alignment.Center) {
                Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                    // The button label is the failure message with the retry word appended, and a
                    // tap bumps attempt just as the top-bar refresh does.
                    TextButton(onClick = { attempt++ }) { Text("${s.message} Повторить") }
                    TextButton(onClick = { onOpenWeb(url, title) }) { Text("На сайте") }
                }
            }
            is Load.Ok -> {
                // Keyed on the loaded value, so the HTML is split again only when a new sermon
                // arrives, not on every recomposition.
                val paragraphs = remember(s.value) { SermonsSite.paragraphs(s.value.html) }
                LazyColumn(
                    modifier = Modifier.padding(padding).fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    item {
                        Text(
                            s.value.title,
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.headlineSmall,
                        )
                        // A blank author line is skipped entirely rather than leaving an empty
                        // muted row.
                        if (s.value.author.isNotBlank()) {
                            Muted(s.value.author, Modifier.padding(top = 4.dp))
                        }
                    }
                    // Each paragraph is parsed from HTML when it is displayed, so inline markup
                    // becomes styled spans.
                    items(paragraphs) { p ->
                        Text(
                            AnnotatedString.fromHtml(p),
                            style = MaterialTheme.typography.bodyLarge.copy(lineHeight = 26.sp),
                        )
                    }
                    // The attribution is the last list item, so it appears only after the reader
                    // scrolls past the text.
                    item {
                        Muted(
                            "Материал предоставлен сайтом sermons.pstgu.ru",
                            Modifier.padding(top = 8.dp),
                        )
                    }
                }
            }
        }
    }
}
