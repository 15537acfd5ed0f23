/*
 * Стенд (stand-in) двух внешних сайтов, до которых отсюда не достучаться: календаря
 * «Азбуки веры» (JSON дня, страница дня с месяцесловом и тропарями, жития) и Проповеди.рф
 * (события дня, проповеди события, текст проповеди). Это не часть приложения: маленький
 * HTTP-сервер JDK на 127.0.0.1 и свободном порту отдаёт файлы из stubs/data по пути запроса
 * (`/days/2025-01-07` → data/days/2025-01-07.html, `/days/api/2025-01-07.json` → тот же путь),
 * на всё прочее — 404. Данные — на несколько дат, в тех форматах, что читают парсеры
 * data.remote. Его запускают тесты и команда запуска.
 */
package ru.veltavan.sinaxar.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import ru.veltavan.sinaxar.data.remote.Sites

object StubSites {
    private var server: HttpServer? = null

    /** Запускает стенд (повторный вызов — тот же сервер), ставит [Sites.base] на него; возвращает адрес. */
    @Synchronized
    fun start(): String {
        val s = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { ex -> try { serve(ex) } finally { ex.close() } }
            start()
        }
        server = s
        return "http://127.0.0.1:${s.address.port}".also { Sites.base = it }
    }

    /** Останавливает стенд; сайты снова настоящие. */
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        Sites.base = null
    }

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.path
        val file = listOf(path, "$path.html").map { File(data, it) }
            .firstOrNull { ".." !in path && it.isFile }
        if (file == null) {
            ex.sendResponseHeaders(404, -1)
            return
        }
        val body = file.readBytes()
        val type = if (file.name.endsWith(".json")) "application/json" else "text/html"
        ex.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        ex.sendResponseHeaders(200, body.size.toLong())
        ex.responseBody.write(body)
    }

    /** stubs/data: ищется вверх от рабочего каталога (корень репозитория или модуль app). */
    private val data: File by lazy {
        generateSequence(File("").absoluteFile) { it.parentFile }
            .map { File(it, "stubs/data") }
            .first { it.isDirectory }
    }
}
