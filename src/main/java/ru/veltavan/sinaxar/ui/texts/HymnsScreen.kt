/*
 * Shows a dated screen with two tabs: troparia and kontakia grouped under headings, and a list of
 * saints that link to their lives. HymnsScreen owns all of the state. The selected tab survives
 * recreation, and the translation flag is read from and written to shared preferences. Two effects
 * load the hymns and the church day through app.calendar into Load values, and the tab bodies
 * render those values. A reload counter restarts only the hymn load, while the day load restarts
 * only when the date changes.
 */
package ru.veltavan.sinaxar.ui.texts

import android.content.ClipData
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.edit
import java.time.LocalDate
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.remote.AzbykaCalendar
import ru.veltavan.sinaxar.data.remote.AzbykaTexts
import ru.veltavan.sinaxar.data.remote.ChurchDay
import ru.veltavan.sinaxar.domain.fullRu
import ru.veltavan.sinaxar.ui.common.Muted
import ru.veltavan.sinaxar.ui.day.Load

/**
 * Экран двух вкладок: «Тропари и кондаки» и «Жития».
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HymnsScreen(
	app: App,
	date: LocalDate,
	onBack: () -> Unit,
	onOpenSaint: (uri: String) -> Unit,
	onOpenWeb: (url: String, title: String) -> Unit,
) {
	val context = LocalContext.current
	// Index 0 is the hymns tab and 1 is the lives tab; rememberSaveable keeps the choice across
	// configuration changes.
	var tab by rememberSaveable { mutableIntStateOf(0) }
	// The stored preference is read once, when the screen enters composition; after that the
	// toggle updates both this state and the preferences.
	var showTranslation by remember { mutableStateOf(translationPref(context)) }
	// Both the refresh button and the retry button bump this counter. The counter is a key of the
	// hymn effect, so it is also passed as reload > 0: the first load passes false, and every load
	// after a refresh or retry passes true (for example, 1 gives true).
	var reload by remember { mutableIntStateOf(0) }
	var hymns by remember { mutableStateOf<Load<List<AzbykaTexts.HymnGroup>>>(Load.Loading) }
	var day by remember { mutableStateOf<Load<ChurchDay>>(Load.Loading) }
	// A change of date or reload cancels any running load and starts a new one.
	LaunchedEffect(date, reload) {
		// Resetting to Loading shows the spinner during a refetch instead of the previous list.
		hymns = Load.Loading
		// CancellationException is rethrown so that a key change or leaving the screen cancels the
		// coroutine normally. Any other error becomes a fixed message.
		hymns = try { Load.Ok(app.calendar.hymns(date, reload > 0)) }
		catch (e: CancellationException) { throw e }
		catch (e: Throwable) { Load.Failed("Не удалось загрузить тропари. Проверьте интернет.") }
	}
	// This effect is keyed only on the date, so neither refresh nor retry reloads the saints.
	LaunchedEffect(date) {
		day = try { Load.Ok(app.calendar.day(date)) }
		catch (e: CancellationException) { throw e }
		catch (e: Throwable) { Load.Failed("Не удалось загрузить святых дня.") }
	}
	Scaffold(
		topBar = {
			TopAppBar(
				title = { Column { Text("Тропари и жития", style = MaterialTheme.typography.titleLarge); Muted(date.fullRu()) } },
				navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
				actions = {
					// «Показать перевод» относится к вкладке «Тропари и кондаки».
					if (tab == 0) {
						// The toggle is shown only on the hymns tab. It saves the new value to
						// preferences at once, so the choice persists for later visits.
						IconToggleButton(
							checked = showTranslation,
							onCheckedChange = {
								showTranslation = it
								setTranslationPref(context, it)
							},
						) {
							Icon(Icons.Filled.Translate, if (showTranslation) "Скрыть перевод" else "Показать перевод")
						}
					}
					IconButton(onClick = { reload++ }) { Icon(Icons.Filled.Refresh, null) }
					IconButton(onClick = { onOpenWeb(AzbykaCalendar.webUrl(date), "Азбука — ${date.fullRu()}") }) {
						Icon(Icons.Filled.Language, null)
					}
				},
			)
		},
	) { padding ->
		Column(Modifier.padding(padding).fillMaxSize()) {
			TabRow(selectedTabIndex = tab) {
				Tab(selected = tab == 0, onClick = { tab = 0 }, text = { Text("Тропари и кондаки") })
				Tab(selected = tab == 1, onClick = { tab = 1 }, text = { Text("Жития") })
			}
			if (tab == 0) {
				// Retry shares the counter with the refresh action, so both go through the same
				// forced reload.
				HymnsList(hymns, showTranslation, onRetry = { reload++ })
			} else {
				SaintsList(day, onOpenSaint)
			}
		}
	}
}

// ---------- вкладка «Тропари и кондаки» ----------

@Composable
private fun HymnsList(
	state: Load<List<AzbykaTexts.HymnGroup>>,
	showTranslation: Boolean,
	onRetry: () -> Unit,
) {
	// Each Load state gets its own body: a spinner, a tappable error message with a retry, or the
	// list.
	when (state) {
		Load.Loading -> Centered { CircularProgressIndicator() }
		is Load.Failed -> Centered { TextButton(onClick = onRetry) { Text("${state.message} Повторить") } }
		is Load.Ok -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
			// An empty result shows only this note, because the loop below then adds no items.
			if (state.value.isEmpty()) {
				item { Muted("На эту дату тропари не найдены.") }
			}
			// Each group adds a header, one item per hymn, and a divider, so a group with two
			// hymns contributes four items.
			for (group in state.value) {
				item {
					Text(
						group.title,
						modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
						color = MaterialTheme.colorScheme.primary,
						fontWeight = FontWeight.SemiBold,
						style = MaterialTheme.typography.titleMedium,
					)
				}
				items(group.hymns) { hymn ->
					HymnItem(group.title, hymn, showTranslation)
				}
				item { HorizontalDivider(Modifier.padding(top = 8.dp)) }
			}
		}
	}
}

/**
 * Shows one hymn's kind, its text, and an optional translation, with copy and share actions. Both
 * actions use the same text: the group title, the kind, a blank line, and the hymn text. The
 * translation is never included, even when it is visible.
 */
@Composable
private fun HymnItem(
	groupTitle: String,
	hymn: AzbykaTexts.Hymn,
	showTranslation: Boolean,
) {
	val context = LocalContext.current
	val clipboard = LocalClipboard.current
	val scope = rememberCoroutineScope()
	val shareText = "$groupTitle\n${hymn.kind}\n\n${hymn.text}"
	Column(
		Modifier.fillMaxWidth().padding(vertical = 6.dp),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
			Text(hymn.kind, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.secondary, fontWeight = FontWeight.Medium)
			// setClipEntry is a suspend function, so the copy runs in a scope tied to this item.
			IconButton(onClick = {
				scope.launch { clipboard.setClipEntry(ClipEntry(ClipData.newPlainText(hymn.kind, shareText))) }
			}) { Icon(Icons.Filled.ContentCopy, "Копировать") }
			// The system chooser is titled with the hymn kind.
			IconButton(onClick = {
				val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareText)
				context.startActivity(Intent.createChooser(send, hymn.kind))
			}) { Icon(Icons.Filled.Share, "Поделиться") }
		}
		Text(
			hymn.text,
			style = MaterialTheme.typography.bodyLarge.copy(lineHeight = 26.sp),
		)
		// The translation appears only when the toggle is on and this hymn has one; otherwise only
		// the main text is shown.
		if (showTranslation && hymn.translation != null) {
			Text(
				hymn.translation,
				modifier = Modifier.padding(top = 6.dp),
				color = MaterialTheme.colorScheme.onSurfaceVariant,
				fontStyle = FontStyle.Italic,
				style = MaterialTheme.typography.bodyMedium,
			)
		}
	}
}

// ---------- вкладка «Жития» ----------

@Composable
private fun SaintsList(
	day: Load<ChurchDay>,
	onOpenSaint: (uri: String) -> Unit,
) {
	// Failure here shows only a message, with no retry button, unlike the hymns tab.
	when (day) {
		Load.Loading -> Centered { CircularProgressIndicator() }
		is Load.Failed -> Centered { Muted(day.message) }
		is Load.Ok -> LazyColumn(contentPadding = PaddingValues(vertical = 8.dp)) {
			// Святых с uri показываем списком; без uri — нет ссылки на текст.
			val linked = day.value.saints.filter { it.uri != null }
			// This note also appears when the day has saints but none of them has a uri.
			if (linked.isEmpty()) item { Muted("На эту дату житий не найдено.") }
			// The headline is the mark when present, otherwise the title; the title moves to the
			// supporting line only when there is a mark. The filter above guarantees that uri is
			// non-null for the click.
			items(linked) { saint ->
				ListItem(
					headlineContent = { Text(saint.mark ?: saint.title) },
					supportingContent = if (saint.mark != null) { { Text(saint.title) } } else null,
					modifier = Modifier.fillMaxWidth().clickable { onOpenSaint(saint.uri!!) },
				)
				// A divider follows every saint, including the last one.
				HorizontalDivider()
			}
		}
	}
}

/**
 * Fills the available space, insets it by 24 dp, and centers a single piece of content. Loading
 * and error states on both tabs use it.
 */
@Composable
fun Centered(content: @Composable () -> Unit) {
	Box(
		Modifier.fillMaxSize().padding(24.dp),
		contentAlignment = Alignment.Center,
	) { content() }
}

// ---------- настройка «Показать перевод» ----------
// Хранится в SharedPreferences.

private fun translationPref(context: Context): Boolean =
	context.getSharedPreferences("texts", Context.MODE_PRIVATE).getBoolean("showTranslation", false)

/**
 * Uses the same "texts" file and "showTranslation" key as translationPref, whose default is false;
 * the edit extension applies the change asynchronously.
 */
private fun setTranslationPref(context: Context, value: Boolean) {
	context.getSharedPreferences("texts", Context.MODE_PRIVATE).edit { putBoolean("showTranslation", value) }
}
