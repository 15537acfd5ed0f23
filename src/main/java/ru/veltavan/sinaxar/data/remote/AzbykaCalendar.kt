package ru.veltavan.sinaxar.data.remote

import java.time.LocalDate
import org.json.JSONArray
import org.json.JSONObject

/**
 * Календарь «Азбуки веры»: JSON дня по адресу `/days/api/<дата>.json`.
 *
 * Формат: объект с полями date (ISO), week, tone (число или null), fasting,
 * holidays [{title, liturgicalNotesHtml}], saints [{title, uri, newMartyr, mark}],
 * icons [строки], readingsHtml [html-строки]. Необязательные поля могут отсутствовать.
 */
object AzbykaCalendar {

    suspend fun fetchJson(date: LocalDate): String = httpGet("${Sites.azbyka}/days/api/$date.json")

    /** Страница дня на сайте (её же режет AzbykaTexts.fetchDayPage). */
    fun webUrl(date: LocalDate): String = "${Sites.azbyka}/days/$date"

    /**
     * Разбор JSON дня. Бросает исключение, если ответ — не JSON-объект или не на [date]
     * (например, html-страница ошибки): такой ответ не попадает в кэш.
     */
    fun parse(date: LocalDate, json: String): ChurchDay {
        val o = JSONObject(json)
        check(o.optString("date") == date.toString()) { "Календарь не на $date" }
        return ChurchDay(
            week = o.text("week").orEmpty(),
            tone = if (o.isNull("tone")) null else o.getInt("tone"),
            fasting = o.text("fasting").orEmpty(),
            holidays = o.objects("holidays").map {
                ChurchDay.Holiday(it.getString("title"), it.text("liturgicalNotesHtml").orEmpty())
            },
            saints = o.objects("saints").map {
                ChurchDay.Saint(it.getString("title"), it.text("uri"), it.optBoolean("newMartyr"), it.text("mark"))
            },
            icons = o.strings("icons"),
            readingsHtml = o.strings("readingsHtml"),
        )
    }

    // Android's optString turns a JSON null into "null", so null and missing are checked first.
    private fun JSONObject.text(name: String): String? = if (isNull(name)) null else getString(name)

    private fun JSONObject.array(name: String): JSONArray = optJSONArray(name) ?: JSONArray()

    private fun JSONObject.objects(name: String): List<JSONObject> =
        array(name).let { a -> List(a.length()) { a.getJSONObject(it) } }

    private fun JSONObject.strings(name: String): List<String> =
        array(name).let { a -> List(a.length()) { a.getString(it) } }
}
