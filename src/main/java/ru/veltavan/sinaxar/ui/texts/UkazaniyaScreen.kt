/*
 * Shows the liturgical instructions for one day in a WebView, with buttons to step to neighbouring
 * days. Three state values drive it: the saved date, the open moleben asset URL, and the loaded
 * text `body`. A `LaunchedEffect` reads the text off the main thread whenever the date or moleben
 * changes. A null `body` shows a blank spacer, an empty `body` loads the Patriarchia page, and any
 * other text is rendered as HTML. Link taps are sorted by the WebViewClient: some stay in the
 * view, asset links set `moleben` and so retrigger the read, and http links go to `onOpenWeb`.
 */
package ru.veltavan.sinaxar.ui.texts

import android.graphics.Color
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.time.LocalDate
import ru.veltavan.sinaxar.data.local.Ukazaniya
import ru.veltavan.sinaxar.domain.fullRu
import ru.veltavan.sinaxar.ui.common.Muted

/**
 * Богослужебные указания дня (см. [Ukazaniya]): переход к соседним дням кнопками,
 * молебны открываются на этом же экране; если текста нет — открывается страница
 * Патриархии ([Ukazaniya.patriarchiaUrl]).
 */
@Composable
fun UkazaniyaScreen(
    date: LocalDate,
    onBack: () -> Unit,
    onOpenWeb: (url: String, title: String) -> Unit,
) {
    val context = LocalContext.current
    // The date is kept as an ISO string so `rememberSaveable` can restore it. The `date` argument
    // only seeds the first value, and later changes to it are ignored.
    var currentDateStr by rememberSaveable { mutableStateOf(date.toString()) }
    val current = LocalDate.parse(currentDateStr)

    // Открытый молебен (URL ассета); null — указания всего дня.
    var moleben by rememberSaveable { mutableStateOf<String?>(null) }
    // Текст страницы: null — ещё читается, пустая строка — открыть сайт Патриархии.
    var body by remember { mutableStateOf<String?>(null) }
    // A background luminance below 0.5 counts as dark. This flag is also part of the page key, so
    // switching the theme reloads the HTML.
    val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f

    // Колбэк текущий для замыкания WebViewClient, который создаётся один раз:
    // иначе клик по ссылке в старом вебвью уйдёт в устаревшую лямбду предыдущей композиции.
    val currentOpenWeb by rememberUpdatedState(onOpenWeb)

    // The effect restarts on every change of date or moleben and cancels any read still running.
    // For example, tapping a moleben link sets `moleben`, and this block then reads that asset
    // instead of the day.
    LaunchedEffect(currentDateStr, moleben) {
        body = null  // пустой экран на время чтения, чтобы не мелькало предыдущее
        val m = moleben
        val found = withContext(Dispatchers.IO) {
            if (m != null) Ukazaniya.moleben(context, m)
            else Ukazaniya.day(context, current)
        }
        // Setting `moleben` to null restarts the effect, which then loads the day. `body` stays
        // null until then, so the blank spacer is shown.
        if (found == null && m != null) {
            // Молебен не нашёлся — вернуть ДЕНЬ, а не пустой экран.
            moleben = null
        } else {
            // Нет текста дня — пустая строка, тогда откроется страница Патриархии.
            body = found ?: ""
        }
    }

    // Only enabled while a moleben is open, so otherwise the system back gesture reaches the outer
    // handler. The toolbar arrow follows the same rule.
    BackHandler(enabled = moleben != null) { moleben = null }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text("Богослужебные указания", style = MaterialTheme.typography.titleLarge)
                        Muted(current.fullRu())
                    }
                },
                navigationIcon = {
                    IconButton(onClick = { if (moleben != null) moleben = null else onBack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
                    }
                },
                actions = {
                    if (moleben == null) {
                        // The day arrows are hidden while a moleben is open. `minusDays` and
                        // `plusDays` cross month and year boundaries correctly.
                        IconButton(onClick = { currentDateStr = current.minusDays(1).toString() }) {
                            Icon(Icons.Filled.ChevronLeft, contentDescription = "Назад")
                        }
                        IconButton(onClick = { currentDateStr = current.plusDays(1).toString() }) {
                            Icon(Icons.Filled.ChevronRight, contentDescription = "Вперёд")
                        }
                    }
                },
            )
        },
    ) { pad ->
        val text = body
        // While the text is being read, the AndroidView leaves the composition. Each time `body`
        // becomes non-null, the factory builds a fresh WebView whose tag is null, so it always
        // loads.
        if (text == null) {
            Spacer(Modifier.padding(pad).fillMaxSize())
        } else {
            AndroidView(
                modifier = Modifier.padding(pad).fillMaxSize(),
                factory = { ctx ->
                    WebView(ctx).apply {
                        // JavaScript, DOM storage and file access are needed by the asset pages
                        // and the Patriarchia site.
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        settings.allowFileAccess = true
                        settings.defaultFontSize = 19  // крупнее стандартного (16)
                        webViewClient = object : WebViewClient() {
                            // Returning false lets the WebView load the URL itself, and returning
                            // true cancels the navigation inside the view.
                            override fun shouldOverrideUrlLoading(
                                view: WebView, request: WebResourceRequest,
                            ): Boolean {
                                val url = request.url.toString()

                                // Свои ассет-страницы указаний открываются в самом WebView.
                                if (url.startsWith("file:///android_asset/ukazaniya/")) return false

                                // Страницы Патриархии тоже открываются внутри WebView.
                                val host = request.url.host
                                // `endsWith` matches the bare domain and any subdomain.
                                if (host != null && host.endsWith("patriarchia.ru")) return false

                                // This check must come after the `ukazaniya/` prefix check, or day
                                // pages would be opened as molebens.
                                if (url.startsWith("file:///android_asset/")) {
                                    // Прочие ассеты — молебны: открываются на этом экране.
                                    moleben = url
                                } else if (url.startsWith("http")) {
                                    // ссылки с /biblia — Священное Писание
                                    val title = if (url.contains("/biblia")) "Священное Писание" else "Ссылка из указаний"
                                    // Goes through the updated-state wrapper, so the latest
                                    // callback is used even though this client was built in an
                                    // earlier composition.
                                    currentOpenWeb(url, title)
                                }
                                // Every URL not handled above, including non-http schemes, is
                                // swallowed here.
                                return true
                            }
                        }
                    }
                },
                update = { wv ->
                    // Ключ страницы хранится в tag: перезагрузка только при смене
                    // текста, темы или URL Патриархии.
                    val key = if (text.isEmpty()) Ukazaniya.patriarchiaUrl(current)
                              else "${isDark}|${text.hashCode()}"
                    if (wv.tag != key) {
                        // The tag records what is loaded. For example, with the same text and
                        // theme, a recomposition finds an equal key and skips the reload.
                        wv.tag = key
                        // For an empty text, the key is the Patriarchia URL for the current date,
                        // so stepping to another day without text loads that day's page.
                        if (text.isEmpty()) {
                            wv.setBackgroundColor(Color.WHITE)
                            wv.loadUrl(key)
                        } else {
                            // The background colour is set to match the page theme, which avoids a
                            // white flash in dark mode.
                            wv.setBackgroundColor(if (isDark) Color.rgb(18, 18, 18) else Color.WHITE)
                            // This base URL makes relative links resolve under the `ukazaniya/`
                            // assets, so they hit the in-WebView branch of
                            // `shouldOverrideUrlLoading`.
                            wv.loadDataWithBaseURL(
                                "file:///android_asset/ukazaniya/",
                                Ukazaniya.page(text, isDark),
                                "text/html", "utf-8", null,
                            )
                        }
                    }
                },
            )
        }
    }
}
