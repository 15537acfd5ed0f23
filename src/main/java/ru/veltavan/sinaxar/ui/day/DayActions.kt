package ru.veltavan.sinaxar.ui.day

/** Переходы, которые вызывает экран дня. */
interface DayActions {
    fun openWeb(url: String, title: String)
    fun openDaySermons(date: java.time.LocalDate)
    fun openMySermon(id: Long, date: java.time.LocalDate)
    fun openDiary(id: Long, date: java.time.LocalDate)
    fun openPerson(id: Long)
    fun openBackup()
    fun openAbout()
    fun openHymns(date: java.time.LocalDate)
    /**
     * Saints are addressed by a uri string, not by a numeric id like persons.
     */
    fun openSaint(uri: String)
    fun openCalendar(date: java.time.LocalDate)
    fun openUkazaniya(date: java.time.LocalDate)
}
