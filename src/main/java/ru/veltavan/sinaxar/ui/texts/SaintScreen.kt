/*
 * Shows one saint's life, loaded by URI. SaintScreen fetches it through app.calendar.saint inside
 * an effect keyed on the URI and a retry counter, and keeps the outcome as a Load state: loading,
 * failed with a message, or ok with the life. The top bar title follows the loaded name, and its
 * browser action passes the page address built from the URI to onOpenWeb. SaintContent then
 * renders the life in one scrolling column, sending body links to onOpenSaint or onOpenWeb. The
 * screen never navigates by itself; every move goes out through the callbacks.
 */
package ru.veltavan.sinaxar.ui.texts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.OpenInBrowser
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CancellationException
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.remote.AzbykaTexts
import ru.veltavan.sinaxar.ui.common.Muted
import ru.veltavan.sinaxar.ui.day.Load

/** Экран полного жития с азбуки. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SaintScreen(
    app: App,
    uri: String,
    onBack: () -> Unit,
    onOpenSaint: (String) -> Unit,
    onOpenWeb: (String, String) -> Unit,
) {
    // Counts retries. Zero means the first load, so the first fetch passes refresh = false; after
    // one tap attempt is 1 and refresh becomes true.
    var attempt by remember { mutableIntStateOf(0) }
    // Remembered without a key, so when uri changes the old saint stays here until the effect sets
    // it back to Loading.
    var state by remember { mutableStateOf<Load<AzbykaTexts.SaintLife>>(Load.Loading) }
    // A change to either key cancels the running fetch and starts a new one. Cancellation is
    // rethrown so that a cancelled run never writes Failed over the newer state; every other error
    // maps to one fixed message.
    LaunchedEffect(uri, attempt) {
        // Going back to Loading first makes the previous text or the retry button give way to the
        // spinner while this run waits.
        state = Load.Loading
        // Повторная попытка идёт в сеть.
        state = runCatching { app.calendar.saint(uri, refresh = attempt > 0) }.fold(
            onSuccess = { Load.Ok(it) },
            onFailure = { if (it is CancellationException) throw it; Load.Failed("Не удалось загрузить житие.") },
        )
    }
    // Empty while loading or failed, so the title falls back to "Житие" and the browser action
    // passes an empty name.
    val name = (state as? Load.Ok)?.value?.name.orEmpty()
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        name.ifBlank { "Житие" },
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.titleMedium,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
                },
                actions = {
                    IconButton(onClick = { onOpenWeb(AzbykaTexts.saintUrl(uri), name) }) {
                        // The action works in every state, because its address is built from uri
                        // alone and not from the loaded data.
                        Icon(Icons.Default.OpenInBrowser, null)
                    }
                },
            )
        },
    ) { padding ->
        when (val load = state) {
            Load.Loading -> Column(Modifier.padding(padding)) {
                Centered { CircularProgressIndicator() }
            }
            is Load.Failed -> Column(Modifier.padding(padding)) {
                // The message and the retry word share one button, so the whole text is the tap
                // target.
                Centered {
                    // Raising attempt restarts the effect with refresh set.
                    TextButton(onClick = { attempt += 1 }) { Text(load.message + " Повторить") }
                }
            }
            is Load.Ok -> SaintContent(load.value, Modifier.padding(padding), onOpenSaint, onOpenWeb)
        }
    }
}

/**
 * Lays the life out top to bottom in a single vertical scroll, with a 16 dp margin and 12 dp
 * between blocks.
 */
@Composable
private fun SaintContent(
    life: AzbykaTexts.SaintLife,
    modifier: Modifier,
    onOpenSaint: (String) -> Unit,
    onOpenWeb: (String, String) -> Unit,
) {
    // Passed to fromHtml so that links parsed from the HTML body take the primary colour.
    val linkStyles = TextLinkStyles(SpanStyle(color = MaterialTheme.colorScheme.primary))
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            life.name,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.headlineSmall,
        )
        // Null means no short description, and the line is skipped.
        life.shortDescription?.let {
            Text(it, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyLarge)
        }
        // A blank body adds no Text, so no empty block takes up spacing.
        if (life.lifeHtml.isNotBlank()) {
            // Only URL annotations are handled; any other kind returns without action. When
            // saintUri gives null, the link opens on the web with this life's name as the title.
            Text(
                text = AnnotatedString.fromHtml(life.lifeHtml, linkStyles) { annotation ->
                    val link = (annotation as? LinkAnnotation.Url)?.url ?: return@fromHtml
                    // Ссылки на другие жития открываются внутри приложения.
                    val inner = AzbykaTexts.saintUri(link)
                    if (inner != null) onOpenSaint(inner) else onOpenWeb(link, life.name)
                },
                style = MaterialTheme.typography.bodyLarge.copy(lineHeight = 26.sp),
            )
        }
        // The divider, the header and the list appear only when at least one book exists.
        if (life.books.isNotEmpty()) {
            HorizontalDivider()
            Text(
                "Подробные жития",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleMedium,
            )
            for (book in life.books) {
                // Each book is one tappable block that sends its own url and title to onOpenWeb,
                // with the author shown under the title.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onOpenWeb(book.url, book.title) }
                        .padding(vertical = 6.dp),
                ) {
                    Text(book.title)
                    Muted(book.author)
                }
            }
        }
    }
}
