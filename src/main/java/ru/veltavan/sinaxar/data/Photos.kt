package ru.veltavan.sinaxar.data

import android.content.Context
import android.net.Uri
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Фотографии дневника: копии выбранных картинок в личной папке приложения, по имени файла. */
class Photos(private val context: Context) {
    internal val dir: File get() = File(context.filesDir, "photos").apply { mkdirs() }

    /** Copies the picked image in; its new name, or null when the uri can't be read. */
    suspend fun import(uri: Uri): String? = withContext(Dispatchers.IO) {
        val name = UUID.randomUUID().toString() + ".jpg"
        val target = file(name)
        runCatching {
            context.contentResolver.openInputStream(uri)!!.use { input ->
                target.outputStream().use { input.copyTo(it) }
            }
            name
        }.onFailure { target.delete() }.getOrNull()
    }

    fun file(name: String): File = File(dir, name)

    fun delete(name: String) {
        file(name).delete()
    }
}
