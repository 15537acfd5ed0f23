package ru.veltavan.sinaxar.ui.diary

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.db.DiaryEntry

/**
 * Every element of items must be a DiaryEntry, or the cast throws. A click passes the entry's kind
 * and id to onOpen.
 */
internal fun DiaryItemContent(
    items: List<Any?>,
    onOpen: (Any?, Any?) -> Any?,
    app: App,
): @Composable LazyItemScope.(Int) -> Unit = { index ->

    val e = items[index] as DiaryEntry
    Card(modifier = Modifier.fillMaxWidth().clickable { onOpen(e.kind, e.id) }) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(
                text = formatDiaryDate(e.eventDate),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            Row(verticalAlignment = Alignment.CenterVertically) {
                // Any kind other than work or prayer gets the note icon.
                val icon = when (e.kind) {
                    DiaryKinds.WORK -> "💼"
                    DiaryKinds.PRAYER -> "🙏"
                    else -> "📝"
                }

                Text(text = icon, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.width(8.dp))
                Column {
                    Text(
                        text =
                            when (e.kind) {
                                // A blank work title shows a dash instead of an empty line.
                                DiaryKinds.WORK -> e.title.ifBlank { "—" }

                                // Prayers use their first non-blank text line as the title, or a
                                // dash if there is none.
                                DiaryKinds.PRAYER ->
                                    e.text.lineSequence().firstOrNull {
                                        it.isNotBlank() } ?: "—"

                                else -> formatDiaryDate(e.eventDate)
                            },
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight(700),
                    )

                    // Comments always render as rich text; other kinds do only when richText is
                    // non-null.
                    val richText = e.kind == DiaryKinds.COMMENT ||
                        e.richText != null

                    if (richText) RichText(
                        text = DiaryPreview(e.text),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    else Text(
                        text = DiaryPreview(e.text),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )

                    // Zero or a negative value means no reminder. The time is shown in the
                    // device's current zone.
                    if (e.reminderAt > 0)
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.padding(top = 4.dp),
                        ) {
                            val pattern = "dd.MM.yyyy HH:mm"
                            val format = Instant.ofEpochMilli(e.reminderAt)
                                .atZone(ZoneId.systemDefault())
                                .format(DateTimeFormatter.ofPattern(pattern))

                            Text(
                                text = "🔔 $format",
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                }
            }
        }
    }
}
