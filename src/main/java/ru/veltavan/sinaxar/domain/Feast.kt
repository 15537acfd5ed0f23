package ru.veltavan.sinaxar.domain

import java.time.LocalDate

/** Праздник года: дата, название и ранг. */
data class Feast(val date: LocalDate, val title: String, val rank: FeastRank)

/** Пасха, двунадесятые, великие праздники и дни поминовения усопших. */
enum class FeastRank { PASCHA, TWELVE, GREAT, MEMORIAL }

/** Посты; [title] показывает сводка месяца. */
enum class Fast(val title: String) {
    GREAT("Великий пост"),
    PETER("Петров пост"),
    DORMITION("Успенский пост"),
    NATIVITY("Рождественский пост"),
    ONE_DAY("Однодневный пост"),
    WEEKLY("Среда и пятница"),
}
