/*
 * Builds the inner column of a diary card from a DiaryEntry and shows a section only when the
 * entry has data for it.
 */
package ru.veltavan.sinaxar.ui.diary

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.data.db.DiaryEntry
import ru.veltavan.sinaxar.domain.fullRu
import ru.veltavan.sinaxar.ui.common.Muted
import ru.veltavan.sinaxar.ui.common.PhotoThumb

// Card content for one diary entry: date, title, text preview and photo thumbnails
@Composable
internal fun ColumnScope.DiaryEntryCardContent(entry: DiaryEntry, app: App) = Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // LocalDate.parse expects an ISO yyyy-MM-dd string and throws on any other format.
                // The parsed date is then handed to fullRu.
                Muted(LocalDate.parse(entry.date).fullRu())
                // A blank title, whether empty or whitespace only, is left out instead of being
                // drawn as an empty line.
                if (entry.title.isNotBlank()) Text(entry.title, fontWeight = FontWeight.Bold)
                // The preview stops at four lines and ends with an ellipsis, which caps the card's
                // height.
                if (entry.text.isNotBlank()) Text(entry.text, overflow = TextOverflow.Ellipsis, maxLines = 4, style = MaterialTheme.typography.bodyMedium)
                if (entry.photoList.isNotEmpty()) Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Each photo name is resolved to a file by app.photos.file and drawn as a 64
                    // dp square thumbnail.
                    entry.photoList.forEach { PhotoThumb(app.photos.file(it), Modifier.size(64.dp), 200) }
                }
            }
