/*
 * Shared Compose building blocks: muted secondary text, a titled card for a screen section, and a
 * photo thumbnail that decodes off the main thread. The thumbnail first reads only the image's
 * size, picks a power-of-two sample size from it, and then decodes the reduced bitmap. Until that
 * finishes, or when decoding fails, it shows an empty tinted box.
 */
package ru.veltavan.sinaxar.ui.common

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Второстепенный текст: приглушённый цвет, при [maxLines] обрезается многоточием. */
@Composable
fun Muted(text: String, modifier: Modifier = Modifier, maxLines: Int = Int.MAX_VALUE) {
    Text(
        text, modifier,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}

/** Карточка раздела: заголовок, справа необязательная кнопка, ниже содержимое. */
@Composable
fun SectionCard(
    title: String,
    trailing: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the title all the leftover width, which pushes the trailing
                // button to the right edge.
                Text(title, Modifier.weight(1f), color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                trailing?.invoke()
            }
            content()
        }
    }
}

/**
 * Миниатюра фото: файл декодируется вне главного потока, уменьшенный до примерно [sizePx]
 * пикселей по меньшей стороне.
 */
@Composable
fun PhotoThumb(file: File, modifier: Modifier, sizePx: Int) {
    // Decoding restarts when the file or sizePx changes, and the previous bitmap stays on screen
    // until the new one is ready.
    val bitmap by produceState<ImageBitmap?>(null, file, sizePx) {
        value = withContext(Dispatchers.IO) {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.path, bounds)
            var sample = 1
            // The sample doubles while both halved sides still reach sizePx: a 4000×3000 photo
            // with sizePx 200 stops at 8 and decodes to 500×375. When the bounds can't be read,
            // both sides are 0 and the sample stays 1.
            while (bounds.outWidth / (sample * 2) >= sizePx && bounds.outHeight / (sample * 2) >= sizePx) sample *= 2
            BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample })
                ?.asImageBitmap()
        }
    }
    Box(modifier.clip(MaterialTheme.shapes.small).background(MaterialTheme.colorScheme.surfaceVariant)) {
        // ContentScale.Crop fills the box edge to edge, cutting off whatever part of the photo
        // falls outside it.
        bitmap?.let { Image(it, null, Modifier.matchParentSize(), contentScale = ContentScale.Crop) }
    }
}
