/*
 * Shows a modal dialog describing the app, the sources of its texts and where user data is kept.
 * Each entry of the private source list becomes one line whose title is a clickable link tagged
 * with the source's address. A link click first calls onDismiss and then onOpenWeb with that
 * source's address and title, so the dialog closes before the page opens. The close button and an
 * outside dismissal both call the same onDismiss. The caller controls visibility: the dialog stays
 * up while composed and relies on onDismiss to remove it.
 */
package ru.veltavan.sinaxar.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp

/** Источник текстов: название, что с него берётся, адрес. */
private data class Source(val title: String, val what: String, val url: String)

/** Источники текстов, показываемые в окне «О приложении». */
private val SOURCES = listOf(
    Source("Православный календарь «Азбуки веры»", "святые дни, чтения, тропари и жития",
        "https://azbyka.ru/days/"),
    Source("Проповеди.рф", "подборки проповедей на день", "https://xn--b1aecn0aafbh.xn--p1ai/"),
    Source("Богослужебные указания", "указания на год и молебны, встроены в приложение",
        "https://patriarchia.ru/bu/"),
)

/** Окно «О приложении»: версия, что внутри, источники текстов и хранение данных. */
@Composable
fun AboutDialog(onOpenWeb: (url: String, title: String) -> Unit, onDismiss: () -> Unit) {
    /**
     * Reads the theme's primary color, so it must be built inside composition; the style
     * underlines only the linked span, not the whole line.
     */
    val linkStyles =
        TextLinkStyles(SpanStyle(color = MaterialTheme.colorScheme.primary,
            textDecoration = TextDecoration.Underline))
    AlertDialog(onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Закрыть") } },
        title = { Text("О приложении") },
        text = {
            // Большое тело сжимается и скроллится — кнопка «Закрыть» всегда под ним видна.
            Column(Modifier
                .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                // Начинаем с левой кромки, не центрируем.
                horizontalAlignment = Alignment.Start) {
                Muted("Версия 1.1")
                Text("Церковный календарь, богослужебные указания, проповеди, помянник и дневник — в одном приложении.")

                Text("Источники текстов", color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold)
                // Lines appear in the order of the list; each source gets one Text with its own
                // link annotation.
                SOURCES.forEach { s ->
                    // Подчёркнутое название — ссылка; тег — сам адрес.
                    val line = buildAnnotatedString {
                        // A Clickable annotation does not open the address by itself; the tag only
                        // carries it, and the listener below decides what happens, so navigation
                        // goes through onOpenWeb.
                        withLink(LinkAnnotation.Clickable(
                            tag = s.url,
                            styles = linkStyles,
                            linkInteractionListener = remember(onDismiss, onOpenWeb, s) {
                                // Keyed on both callbacks and the source, the remembered listener
                                // survives recomposition but is rebuilt when the caller passes new
                                // lambdas, so a stale callback is never invoked.
                                LinkInteractionListener {
                                    // Закрываем окно перед переходом на страницу источника.
                                    onDismiss()
                                    onOpenWeb(s.url, s.title)
                                }
                            },
                        )) { append(s.title) }
                        // Appended outside withLink, so only the title is clickable; the rest
                        // reads as plain text, e.g. title, then " — ", the description and a
                        // period.
                        append(" — ${s.what}.")
                    }
                    Text(line, style = MaterialTheme.typography.bodyMedium)
                }
                Muted("Тексты принадлежат их правообладателям и загружаются с сайтов-источников; " +
                        "загруженное хранится на устройстве и открывается без интернета.")

                Text("Ваши данные", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
                Muted("Помянник, проповеди, дневник и дела хранятся на этом устройстве " +
                        "(и в системной резервной копии Android, если она у вас включена). " +
                        "Приложение не собирает статистику и никуда не передаёт ваши записи; " +
                        "сохранить их можно и резервной копией в файл.")
            }
        })
}
