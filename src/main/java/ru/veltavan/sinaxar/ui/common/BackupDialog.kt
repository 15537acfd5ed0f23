/*
 * Exports and imports all user data as a zip file through the system document picker. A save
 * starts as soon as the target file is chosen; an opened file first needs a second confirmation
 * dialog, which is shown while restoreFrom holds its uri. Both jobs run through perform on the
 * composition's coroutine scope, with the file work moved to the IO dispatcher; busy disables the
 * buttons in the meantime, and the outcome is shown as status text. The zip holds data.json, a
 * JSON object of row arrays keyed by table name, plus the photo files.
 */
package ru.veltavan.sinaxar.ui.common

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.time.LocalDate
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import ru.veltavan.sinaxar.App

/**
 * Резервная копия в файл, выбранный пользователем: «Сохранить копию» пишет все записи, помянник
 * и фото; «Восстановить из копии» после подтверждения заменяет ими текущие данные.
 */
@Composable
fun BackupDialog(app: App, onDismiss: () -> Unit) {
    val resolver = LocalContext.current.contentResolver
    val scope = rememberCoroutineScope()
    // Both buttons read this flag, so a second save or restore cannot start while one is running.
    var busy by remember { mutableStateOf(false) }
    var status by remember { mutableStateOf<String?>(null) }
    // Holds the picked file until the user confirms; null hides the confirmation dialog.
    var restoreFrom by remember { mutableStateOf<Uri?>(null) }

    fun perform(done: String, failed: String, work: suspend () -> Unit) = scope.launch {
        busy = true
        // runCatching turns any failure, such as a null stream or bad JSON, into the failed prefix
        // plus the exception's message, so the error is shown as status rather than thrown.
        status = runCatching { work() }.fold({ done }, { "$failed: ${it.message}" })
        busy = false
    }

    // A null uri means the picker was cancelled, and then nothing happens.
    val save = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri ->
        if (uri != null) perform("Копия сохранена.", "Не удалось сохранить") {
            withContext(Dispatchers.IO) { resolver.openOutputStream(uri)!!.use { saveBackup(app, it) } }
        }
    }
    // Picking a file only records it; the restore itself waits for the confirmation below.
    val open = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { restoreFrom = it }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = ComposableSingletonsBackupDialog.title,
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The suggested file name carries today's ISO date; the user can still change it
                // in the picker.
                Button(onClick = { save.launch("sinaxar-${LocalDate.now()}.zip") }, Modifier.fillMaxWidth(),
                    enabled = !busy, content = ComposableSingletonsBackupDialog.saveButtonContent)
                // application/octet-stream is listed as well, so that zip files reported with a
                // generic type can still be picked.
                OutlinedButton(onClick = { open.launch(arrayOf("application/zip", "application/octet-stream")) },
                    Modifier.fillMaxWidth(), enabled = !busy,
                    content = ComposableSingletonsBackupDialog.restoreButtonContent)
                status?.let { Muted(it) }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss, content = ComposableSingletonsBackupDialog.closeButtonContent) },
    )

    // restoreFrom is cleared before perform starts, so the confirmation closes at once and a
    // second tap cannot queue another restore.
    restoreFrom?.let { uri ->
        AlertDialog(
            onDismissRequest = { restoreFrom = null },
            title = ComposableSingletonsBackupDialog.restoreConfirmTitle,
            text = ComposableSingletonsBackupDialog.restoreConfirmText,
            confirmButton = {
                TextButton(onClick = {
                    restoreFrom = null
                    perform("Данные восстановлены.", "Не удалось восстановить") {
                        withContext(Dispatchers.IO) { resolver.openInputStream(uri)!!.use { restoreBackup(app, it) } }
                    }
                }, content = ComposableSingletonsBackupDialog.replaceButtonContent)
            },
            dismissButton = {
                TextButton(onClick = { restoreFrom = null }, content = ComposableSingletonsBackupDialog.cancelButtonContent)
            },
        )
    }
}

/** Tables of the user's records: Room's own tables and the cache of site pages are left out. */
private fun userTables(sql: SupportSQLiteDatabase): List<String> =
    sql.query("SELECT name FROM sqlite_master WHERE type = 'table'").use { c ->
        generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
    }.filter { it !in setOf("android_metadata", "room_master_table", "cached_days") && !it.startsWith("sqlite_") }

/** Zip: data.json (rows of every table, by table name) and photos/<name>. */
private fun saveBackup(app: App, out: OutputStream) {
    // All tables are read inside one transaction, so the copy is consistent across them; the zip
    // is written only after the reading has finished.
    val data = JSONObject()
    app.db.runInTransaction {
        val sql = app.db.openHelper.writableDatabase
        for (table in userTables(sql)) {
            val rows = JSONArray()
            sql.query("SELECT * FROM `$table`").use { c ->
                while (c.moveToNext()) rows.put(JSONObject().apply {
                    // Each value keeps its SQLite storage type, so 5 stays a JSON number and 'x'
                    // stays a string; BLOB and NULL columns both become JSON null.
                    for (i in 0 until c.columnCount) put(c.getColumnName(i), when (c.getType(i)) {
                        Cursor.FIELD_TYPE_INTEGER -> c.getLong(i)
                        Cursor.FIELD_TYPE_FLOAT -> c.getDouble(i)
                        Cursor.FIELD_TYPE_STRING -> c.getString(i)
                        else -> JSONObject.NULL
                    })
                })
            }
            data.put(table, rows)
        }
    }
    ZipOutputStream(out).use { zip ->
        zip.putNextEntry(ZipEntry("data.json"))
        // toByteArray encodes as UTF-8, which decodeToString in restoreBackup reads back.
        zip.write(data.toString().toByteArray())
        // Each photo is stored under photos/ with its file name; when listFiles returns null, the
        // zip simply has no photos.
        app.photos.dir.listFiles()?.forEach { f ->
            zip.putNextEntry(ZipEntry("photos/" + f.name))
            f.inputStream().use { it.copyTo(zip) }
        }
    }
}

/** Replaces all records and photos by the backup's; nothing changes when the file is no backup. */
private fun restoreBackup(app: App, input: InputStream) {
    // Photos are unpacked into a scratch folder first, so the existing photos stay untouched until
    // the database restore has succeeded.
    val incoming = File(app.filesDir, "photos-restore").apply { deleteRecursively(); mkdirs() }
    var data: JSONObject? = null
    // Only data.json and entries under photos/ are used, and all other entries are skipped.
    // File(e.name).name keeps only the last path part, so photos/a/b.jpg is written as b.jpg.
    ZipInputStream(input).use { zip ->
        generateSequence { zip.nextEntry }.forEach { e ->
            if (e.name == "data.json") data = JSONObject(zip.readBytes().decodeToString())
            else if (e.name.startsWith("photos/")) File(incoming, File(e.name).name).outputStream().use { zip.copyTo(it) }
        }
    }
    // Without data.json the restore stops here, before any table or photo is touched.
    val content = data ?: throw IOException("в файле нет резервной копии")
    app.db.runInTransaction {
        val sql = app.db.openHelper.writableDatabase
        for (table in userTables(sql)) {
            // Every user table is emptied, even one that is absent from the backup, which then
            // stays empty.
            sql.delete(table, null, null)
            val rows = content.optJSONArray(table) ?: continue
            for (i in 0 until rows.length()) {
                val row = rows.getJSONObject(i)
                val values = ContentValues()
                // org.json parses whole numbers as Int or Long, which go back as INTEGER, and
                // other numbers as REAL; JSONObject.NULL falls to putNull.
                row.keys().forEach { k ->
                    when (val v = row.get(k)) {
                        is String -> values.put(k, v)
                        is Int, is Long -> values.put(k, v.toLong())
                        is Number -> values.put(k, v.toDouble())
                        else -> values.putNull(k)
                    }
                }
                // CONFLICT_REPLACE lets a later row with the same key overwrite an earlier one
                // instead of failing.
                sql.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values)
            }
        }
    }
    // The photo folder is swapped only after the transaction has committed, so an exception above
    // leaves the old photos in place.
    val dir = app.photos.dir
    dir.deleteRecursively()
    incoming.renameTo(dir)
}
