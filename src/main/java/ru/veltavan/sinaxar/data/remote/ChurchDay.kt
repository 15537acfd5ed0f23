package ru.veltavan.sinaxar.data.remote

/**
 * Церковный день из календарного JSON Азбуки; [menology] дополняется
 * отдельно, со страницы дня (см. CalendarRepository.day).
 */
data class ChurchDay(
    /** Седмица, например «Седмица 32-я по Пятидесятнице»; пусто — нет. */
    val week: String,
    val tone: Int?,
    /** Пост или его отсутствие словами; пусто — нет. */
    val fasting: String,
    val holidays: List<Holiday>,
    val saints: List<Saint>,
    /** Иконы Божией Матери — простым текстом. */
    val icons: List<String>,
    /** Чтения дня, каждое — html со ссылками. */
    val readingsHtml: List<String>,
    val menology: Menology? = null,
) {
    data class Holiday(val title: String, val liturgicalNotesHtml: String)

    /** [uri] — адрес жития для AzbykaTexts.saintUrl; null — жития на сайте нет. */
    data class Saint(val title: String, val uri: String?, val newMartyr: Boolean, val mark: String?)
}
