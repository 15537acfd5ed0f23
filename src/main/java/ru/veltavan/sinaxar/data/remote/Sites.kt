package ru.veltavan.sinaxar.data.remote

/**
 * Адреса двух внешних сайтов: календаря «Азбуки веры» и Проповеди.рф.
 *
 * [base] — единственная настройка: если задана, оба сайта берутся с этого
 * адреса (так тесты и запуск ходят на стенд из stubs/); null — настоящие сайты.
 */
object Sites {
    @Volatile
    var base: String? = null

    val azbyka: String get() = base ?: "https://azbyka.ru"

    val sermons: String get() = base ?: "https://xn--b1aecn0aafbh.xn--p1ai"
}
