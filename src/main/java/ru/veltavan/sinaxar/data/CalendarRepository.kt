package ru.veltavan.sinaxar.data

import java.time.LocalDate
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import ru.veltavan.sinaxar.data.db.AppDatabase
import ru.veltavan.sinaxar.data.db.CachedDay
import ru.veltavan.sinaxar.data.remote.AzbykaCalendar
import ru.veltavan.sinaxar.data.remote.AzbykaMenology
import ru.veltavan.sinaxar.data.remote.AzbykaTexts
import ru.veltavan.sinaxar.data.remote.ChurchDay
import ru.veltavan.sinaxar.data.remote.Menology
import ru.veltavan.sinaxar.data.remote.SermonsSite

/**
 * Кэш и источник суточных данных: всё, что раз было получено с сети,
 * потом отдаётся из базы; сеть трогаем только при отсутствии записи или
 * при ручном обновлении.
 *
 * С [markOpened] = false чтения из кэша не помечают дни «открытыми»,
 * а запись сохраняет прежнюю отметку открытия.
 */
class CalendarRepository(
    private val db: AppDatabase,
    private val markOpened: Boolean = true,
) {
    suspend fun day(date: LocalDate, refresh: Boolean = false): ChurchDay = coroutineScope {
        // Календарь и месяцеслов — с двух независимых страниц, поэтому
        // тянем их одновременно. Месяцеслов лишь дополняет день деталями,
        // ошибка при его загрузке день не ломает.
        val menology = async { runCatching { menology(date, refresh) }.getOrNull() }
        // If the calendar load throws, coroutineScope cancels the menology load that is still
        // running.
        churchDay(date, refresh).copy(menology = menology.await())
    }

    private suspend fun churchDay(date: LocalDate, refresh: Boolean): ChurchDay {
        val text = cachedText(date.toString(), refresh) {
            val raw = AzbykaCalendar.fetchJson(date)
            // A response that fails to parse throws here before it is stored. cachedText then
            // returns the earlier copy, if there is one.
            AzbykaCalendar.parse(date, raw) // проверяем до кэширования
            raw
        }
        return AzbykaCalendar.parse(date, text)
    }

    /** Месяцеслов со страницы дня; пустой результат даёт null. */
    internal suspend fun menology(date: LocalDate, refresh: Boolean): Menology? {
        // dayPageBlocks stores both the hymns block and the menology block. A later hymns call for
        // the same date is then served from cache without loading the page again.
        val block = cachedText("menology:$date", refresh) {
            dayPageBlocks(date).second
        }
        return AzbykaMenology.parse(block).takeUnless { it.isEmpty }
    }

    /** Тропари и кондаки на день. */
    suspend fun hymns(date: LocalDate, refresh: Boolean = false): List<AzbykaTexts.HymnGroup> {
        // Loading here also stores the menology block for the same date.
        val block = cachedText("tropari:$date", refresh) {
            dayPageBlocks(date).first
        }
        return AzbykaTexts.parseHymns(block)
    }

    /**
     * Загрузить страницу дня один раз и разложить её на два блока:
     * тропари и месяцеслов.
     */
    private suspend fun dayPageBlocks(date: LocalDate): Pair<String, String> {
        val page = AzbykaTexts.fetchDayPage(date)
        val hymns = AzbykaTexts.extractHymnsBlock(page)
        val menology = AzbykaMenology.extractBlock(page)
        // Пишем каждый блок под свой ключ — как их и спрашивают.
        store("tropari:$date", hymns)
        store("menology:$date", menology)
        return hymns to menology
    }

    suspend fun saint(uri: String, refresh: Boolean = false): AzbykaTexts.SaintLife {
        val block = cachedText("saint:$uri", refresh) {
            AzbykaTexts.fetchSaintBlock(uri)
        }
        return AzbykaTexts.parseSaint(block)
    }

    /** События с проповедями на день. */
    suspend fun sermonEvents(date: LocalDate, refresh: Boolean = false): List<SermonsSite.Event> {
        val block = cachedText("sermons:$date", refresh) {
            SermonsSite.fetchEventsBlock(date)
        }
        return SermonsSite.parseEvents(block)
    }

    /** Проповеди события, сгруппированные по авторам. */
    suspend fun sermonList(
        eventUrl: String,
        refresh: Boolean = false,
    ): List<SermonsSite.Author> {
        val block = cachedText("event:$eventUrl", refresh) {
            SermonsSite.fetchSermonsBlock(eventUrl)
        }
        return SermonsSite.parseSermons(block)
    }

    suspend fun sermon(url: String, refresh: Boolean = false): SermonsSite.Sermon {
        val block = cachedText("sermon:$url", refresh) {
            SermonsSite.fetchSermonBlock(url)
        }
        return SermonsSite.parseSermon(block)
    }

    /** Выкинуть всё, что ни разу не открывали, старше чем за [days] дней. */
    suspend fun dropUnopened(days: Long) {
        // The cutoff is in epoch milliseconds. For example, days = 30 gives a cutoff 2_592_000_000
        // ms before now.
        db.cachedDays().deleteUnopened(System.currentTimeMillis() - days * 86_400_000L)
    }

    /** Общий путь кэша: отдать сохранённое или загрузить и сохранить. */
    private suspend fun cachedText(
        key: String,
        refresh: Boolean,
        fetch: suspend () -> String,
    ): String {
        val dao = db.cachedDays()
        val cached = dao.get(key)
        // A refresh skips the cached copy but keeps it as a fallback if the load fails.
        if (cached != null && !refresh) {
            // Чтение из кэша считается открытием; экземпляр с markOpened = false
            // отметку не ставит.
            if (markOpened) dao.markOpened(key, System.currentTimeMillis())
            return cached.json
        }
        return try {
            val text = fetch()
            store(key, text)
            text
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // If loading fails, the saved copy is returned even when refresh was asked for. The
            // error is rethrown only when nothing is stored under the key.
            cached?.json ?: throw e  // при ошибке загрузки отдаём сохранённое, если оно есть
        }
    }

    private suspend fun store(key: String, text: String) {
        val now = System.currentTimeMillis()
        // openedAt сохраняем — иначе обновление стёрло бы чужие отметки просмотра.
        val openedAt = if (markOpened) now
            else db.cachedDays().get(key)?.openedAt ?: 0
        db.cachedDays().put(CachedDay(key, text, now, openedAt))
    }
}
