/*
 * Holds fourteen composable lambdas for the diary screens, each built once when the nested object
 * initializes and then kept as a property value. Every lambda follows the same path: it passes a
 * fixed tag string to h.d, then gives composer.i a test on its changed flags. If that returns
 * true, it makes one body call, bracketed by h.h and h.g when h.c() is true; otherwise it calls
 * composer.f(). The bodies pass fixed strings: screen and field titles, icon descriptions, an
 * intro note, dialog button texts, and a delete-confirmation title and message. One lambda
 * receives another as an argument, so the order of declarations inside the object matters.
 */
package ru.veltavan.sinaxar.ui.diary

import androidx.compose.foundation.layout.k0
import androidx.compose.foundation.layout.n0
import androidx.compose.material.icons.a
import androidx.compose.material.icons.filled.m
import androidx.compose.material.icons.filled.o
import androidx.compose.material.icons.filled.p
import androidx.compose.material3.a1
import androidx.compose.material3.c0
import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.runtime.internal.b

import ru.veltavan.sinaxar.ui.common.ComponentsKt

// Синглтоны composable-лямбд для экранов дневника.
internal object ComposableSingletons {
    /**
     * Each property passes a key to b.b and h.h that equals the number in its name, with a leading
     * underscore standing for a minus sign; for example, lambda$_74981619 uses -74981619. All
     * fourteen keys are distinct, and every b.b call passes false as its second argument.
     */
    internal object DiaryScreensKt {
        /**
         * Two-argument lambda (composer, changed) whose body passes the string "Дневник" ("Diary")
         * to a1.b.
         */
        internal val `lambda$1491377617`: Function2<g, Int, Unit> =
            b.b(1491377617, false) { composer: g, changed: Int ->
                h.d(composer, "C80@3706L15:DiaryScreens.kt#nxporv")
                // Kotlin's infix `and` binds tighter than `!=`, so this reads (changed and 3) !=
                // 2. Traced: changed = 2 gives false and 0, changed = 0 gives true and 0, and
                // changed = 3 gives true and 1.
                if (composer.i(changed and 0x0003 != 0x0002, changed and 0x0001)) {
                    // Both h.h and the later h.g are guarded by a call to h.c(), with h.g placed
                    // after the body call; the h.h string names this lambda by the same key.
                    if (h.c()) {
                        h.h(1491377617, changed, -1, "ru.veltavan.sinaxar.ui.diary.ComposableSingletons\$DiaryScreensKt.lambda\$1491377617.<anonymous> (DiaryScreens.kt:80)")
                    }
                    // Across all eight a1.b calls in this object, only the string differs: every
                    // other argument, including the flags 6, 0 and 0x0003fffe, is identical.
                    a1.b("Дневник", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 0x0003fffe)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    // This is the only call made when composer.i returns false; neither the body
                    // nor the h.h and h.g bracket runs on that path.
                    composer.f()
                }
            }
        /**
         * Builds a lambda that hands the "Дневник" lambda to androidx.compose.material3.c.b
         * instead of calling a1.b directly.
         */
        internal val `lambda$_74981619`: Function2<g, Int, Unit> =
            b.b(-74981619, false) { composer: g, changed: Int ->
                h.d(composer, "C80@3686L38:DiaryScreens.kt#nxporv")
                if (composer.i(changed and 0x0003 != 0x0002, changed and 0x0001)) {
                    if (h.c()) {
                        h.h(-74981619, changed, -1, "ru.veltavan.sinaxar.ui.diary.ComposableSingletons\$DiaryScreensKt.lambda\$-74981619.<anonymous> (DiaryScreens.kt:80)")
                    }
                    // Passes lambda$1491377617 with flags 6 and 254. Kotlin initializes object
                    // properties in declaration order, so that property must stay declared above
                    // this one. If it were moved below, it would be read before its initializer
                    // had run.
                    androidx.compose.material3.c.b(`lambda$1491377617`, null, null, null, 0.0f, null, null, null, composer, 6, 254)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.f()
                }
            }
        internal val `lambda$716142440`: Function2<g, Int, Unit> =
            b.b(716142440, false) { composer: g, changed: Int ->
                h.d(composer, "C82@3838L40:DiaryScreens.kt#nxporv")
                if (composer.i(changed and 0x0003 != 0x0002, changed and 0x0001)) {
                    if (h.c()) {
                        h.h(716142440, changed, -1, "ru.veltavan.sinaxar.ui.diary.ComposableSingletons\$DiaryScreensKt.lambda\$716142440.<anonymous> (DiaryScreens.kt:82)")
                    }
                    // Passes "Новая запись" ("New entry") as the second argument next to the value
                    // from p.a(a.a_4.a()), using the flags 48 and 12 shared by most c0.b calls
                    // here.
                    c0.b(p.a(a.a_4.a()), "Новая запись", null, 0L, composer, 48, 12)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.f()
                }
            }
        /**
         * Three-argument lambda whose first parameter, an androidx.compose.foundation.lazy.b, is
         * ignored by the body; its test therefore masks changed with 0x0011 instead of 0x0003.
         */
        internal val `lambda$_1429718766`: Function3<androidx.compose.foundation.lazy.b, g, Int, Unit> =
            b.b(-1429718766, false) { _: androidx.compose.foundation.lazy.b, composer: g, changed: Int ->
                h.d(composer, "C90@4151L87:DiaryScreens.kt#nxporv")
                // Traced: changed = 0x10 gives 0x10 == 0x10, so the first argument is false;
                // changed = 0x11 or 0 gives true. The second argument is still changed and 1.
                if (composer.i(changed and 0x0011 != 0x0010, changed and 0x0001)) {
                    if (h.c()) {
                        h.h(-1429718766, changed, -1, "ru.veltavan.sinaxar.ui.diary.ComposableSingletons\$DiaryScreensKt.lambda\$-1429718766.<anonymous> (DiaryScreens.kt:90)")
                    }
                    // Passes an intro note saying entries take personal notes and up to three
                    // photos to ComponentsKt.Muted, with null, 0 and the flags 6 and 0x0006.
                    // Nothing in this lambda enforces the limit of three.
                    ComponentsKt.Muted("Личные заметки и впечатления дня. К записи можно приложить до трёх фотографий.", null, 0, composer, 6, 0x0006)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.f()
                }
            }
        internal val `lambda$1950675388`: Function2<g, Int, Unit> =
            b.b(1950675388, false) { composer: g, changed: Int ->
                h.d(composer, "C171@7941L62:DiaryScreens.kt#nxporv")
                if (composer.i(changed and 0x0003 != 0x0002, changed and 0x0001)) {
                    if (h.c()) {
                        h.h(1950675388, changed, -1, "ru.veltavan.sinaxar.ui.diary.ComposableSingletons\$DiaryScreensKt.lambda\$1950675388.<anonymous> (DiaryScreens.kt:171)")
                    }
                    // Passes "Сохранить и выйти" ("Save and exit"). Unlike the other c0.b calls,
                    // its first argument comes from the automirrored package, built from
                    // a.a_2.a_3.a rather than a.a_4.a().
                    c0.b(androidx.compose.material.icons.automirrored.filled.a.a(a.a_2.a_3.a), "Сохранить и выйти", null, 0L, composer, 48, 12)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.f()
                }
            }
        internal val `lambda$687693066`: Function2<g, Int, Unit> =
            b.b(687693066, false) { composer: g, changed: Int ->
                h.d(composer, "C173@8127L37:DiaryScreens.kt#nxporv")
                if (composer.i(changed and 0x0003 != 0x0002, changed and 0x0001)) {
                    if (h.c()) {
                        h.h(687693066, changed, -1, "ru.veltavan.sinaxar.ui.diary.ComposableSingletons\$DiaryScreensKt.lambda\$687693066.<anonymous> (DiaryScreens.kt:173)")
                    }
                    // "Удалить" ("Delete") also appears in lambda$1946588169, where it goes to
                    // a1.b, so a wording change means editing both places.
                    c0.b(o.a(a.a_4.a()), "Удалить", null, 0L, composer, 48, 12)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.f()
                }
            }
        internal val `lambda$_376431589`: Function2<g, Int, Unit> =
            b.b(-376431589, false) { composer: g, changed: Int ->
                h.d(composer, "C181@8514L17:DiaryScreens.kt#nxporv")
                if (composer.i(changed and 0x0003 != 0x0002, changed and 0x0001)) {
                    if (h.c()) {
                        h.h(-376431589, changed, -1, "ru.veltavan.sinaxar.ui.diary.ComposableSingletons\$DiaryScreensKt.lambda\$-376431589.<anonymous> (DiaryScreens.kt:181)")
                    }
                    // Passes "Заголовок" ("Title").
                    a1.b("Заголовок", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 0x0003fffe)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.f()
                }
            }
        internal val `lambda$112206973`: Function2<g, Int, Unit> =
            b.b(112206973, false) { composer: g, changed: Int ->
                h.d(composer, "C197@9464L62:DiaryScreens.kt#nxporv")
                if (composer.i(changed and 0x0003 != 0x0002, changed and 0x0001)) {
                    if (h.c()) {
                        h.h(112206973, changed, -1, "ru.veltavan.sinaxar.ui.diary.ComposableSingletons\$DiaryScreensKt.lambda\$112206973.<anonymous> (DiaryScreens.kt:197)")
                    }
                    // Passes "Убрать фото" ("Remove photo"). This is the only c0.b call with a
                    // non-null third argument, n0.m applied to androidx.compose.ui.g.a_4 and
                    // 14.0f, and its flags are 432 and 8 instead of 48 and 12.
                    c0.b(m.a(a.a_4.a()), "Убрать фото", n0.m(androidx.compose.ui.g.a_4, androidx.compose.ui.unit.a.b(14.0f)), 0L, composer, 432, 8)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.f()
                }
            }
        /**
         * This lambda and the next three take a k0 first, which the body ignores, and use the same
         * 0x0011 test as lambda$_1429718766.
         */
        internal val `lambda$2077644678`: Function3<k0, g, Int, Unit> =
            b.b(2077644678, false) { _: k0, composer: g, changed: Int ->
                h.d(composer, "C226@10784L14:DiaryScreens.kt#nxporv")
                if (composer.i(changed and 0x0011 != 0x0010, changed and 0x0001)) {
                    if (h.c()) {
                        h.h(2077644678, changed, -1, "ru.veltavan.sinaxar.ui.diary.ComposableSingletons\$DiaryScreensKt.lambda\$2077644678.<anonymous> (DiaryScreens.kt:226)")
                    }
                    // Passes "Готово" ("Done").
                    a1.b("Готово", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 0x0003fffe)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.f()
                }
            }
        internal val `lambda$1921664136`: Function3<k0, g, Int, Unit> =
            b.b(1921664136, false) { _: k0, composer: g, changed: Int ->
                h.d(composer, "C228@10891L14:DiaryScreens.kt#nxporv")
                if (composer.i(changed and 0x0011 != 0x0010, changed and 0x0001)) {
                    if (h.c()) {
                        h.h(1921664136, changed, -1, "ru.veltavan.sinaxar.ui.diary.ComposableSingletons\$DiaryScreensKt.lambda\$1921664136.<anonymous> (DiaryScreens.kt:228)")
                    }
                    // "Отмена" ("Cancel") also appears in lambda$_189295033, whose body is
                    // identical apart from its key and tag string.
                    a1.b("Отмена", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 0x0003fffe)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.f()
                }
            }
        internal val `lambda$1946588169`: Function3<k0, g, Int, Unit> =
            b.b(1946588169, false) { _: k0, composer: g, changed: Int ->
                h.d(composer, "C244@11485L15:DiaryScreens.kt#nxporv")
                if (composer.i(changed and 0x0011 != 0x0010, changed and 0x0001)) {
                    if (h.c()) {
                        h.h(1946588169, changed, -1, "ru.veltavan.sinaxar.ui.diary.ComposableSingletons\$DiaryScreensKt.lambda\$1946588169.<anonymous> (DiaryScreens.kt:244)")
                    }
                    // Passes "Удалить" ("Delete") to a1.b, unlike lambda$687693066, which passes
                    // the same word to c0.b.
                    a1.b("Удалить", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 0x0003fffe)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.f()
                }
            }
        internal val `lambda$_189295033`: Function3<k0, g, Int, Unit> =
            b.b(-189295033, false) { _: k0, composer: g, changed: Int ->
                h.d(composer, "C246@11598L14:DiaryScreens.kt#nxporv")
                if (composer.i(changed and 0x0011 != 0x0010, changed and 0x0001)) {
                    if (h.c()) {
                        h.h(-189295033, changed, -1, "ru.veltavan.sinaxar.ui.diary.ComposableSingletons\$DiaryScreensKt.lambda\$-189295033.<anonymous> (DiaryScreens.kt:246)")
                    }
                    a1.b("Отмена", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 0x0003fffe)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.f()
                }
            }
        /**
         * Passes the question "Удалить запись?" ("Delete entry?") to a1.b.
         */
        internal val `lambda$_1917534366`: Function2<g, Int, Unit> =
            b.b(-1917534366, false) { composer: g, changed: Int ->
                h.d(composer, "C235@11076L23:DiaryScreens.kt#nxporv")
                if (composer.i(changed and 0x0003 != 0x0002, changed and 0x0001)) {
                    if (h.c()) {
                        h.h(-1917534366, changed, -1, "ru.veltavan.sinaxar.ui.diary.ComposableSingletons\$DiaryScreensKt.lambda\$-1917534366.<anonymous> (DiaryScreens.kt:235)")
                    }
                    a1.b("Удалить запись?", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 0x0003fffe)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.f()
                }
            }
        internal val `lambda$_837992319`: Function2<g, Int, Unit> =
            b.b(-837992319, false) { composer: g, changed: Int ->
                h.d(composer, "C236@11124L54:DiaryScreens.kt#nxporv")
                if (composer.i(changed and 0x0003 != 0x0002, changed and 0x0001)) {
                    if (h.c()) {
                        h.h(-837992319, changed, -1, "ru.veltavan.sinaxar.ui.diary.ComposableSingletons\$DiaryScreensKt.lambda\$-837992319.<anonymous> (DiaryScreens.kt:236)")
                    }
                    // The message says the entry and its attached photos will be deleted. This
                    // lambda deletes nothing itself; it only passes the string to a1.b.
                    a1.b("Запись и приложенные фотографии будут удалены.", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 0x0003fffe)
                    if (h.c()) {
                        h.g()
                    }
                } else {
                    composer.f()
                }
            }
    }
}
