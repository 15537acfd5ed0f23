/*
 * Holds, in one object, the fixed labels and the single icon of the task dialog: texts
 * "Сохранить", "Удалить", "Отмена" (twice), "Готово" and "Что сделать", and an icon labeled
 * "Убрать время". Five fields are lambdas that take a k0 scope and test changed against 17 and 16.
 * The other two take only the composer and test against 3 and 2. Each is built on first access to
 * the object through b.b with its numeric key and cast to its declared function type. Each then
 * runs h.d, the composer.i test, the guarded h.h, one a1.b or c0.b call and the guarded h.g, or
 * composer.f() when the test fails.
 */
package ru.veltavan.sinaxar.ui.day

import androidx.compose.foundation.layout.k0
import androidx.compose.material.icons.a
import androidx.compose.material.icons.filled.m
import androidx.compose.material3.a1
import androidx.compose.material3.c0
import androidx.compose.material3.e0
import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.runtime.internal.b

import kotlin.jvm.functions.c
import kotlin.jvm.functions.d

/**
 * Composable lambdas extracted from TaskDialog.
 */
object `ComposableSingletons$TaskDialogKt` {

    /**
     * Label "Сохранить" ("Save"). The scope parameter is unused, and changed = 16 fails the 17/16
     * test while 0 or 17 pass it.
     */
    internal val `lambda$_1153627342`: d<k0, g, Int, Unit> =
        b.b(
            -1153627342,
            false,
        ) { scope: k0, composer: g, changed: Int ->
            h.d(composer, "C97@4114L17:TaskDialog.kt#d17o0i")
            if (
                composer.i(changed and 17 != 16, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        -1153627342,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}TaskDialogKt.lambda${'$'}-1153627342.<anonymous> (TaskDialog.kt:97)",
                    )
                }
                a1.b(
                    "Сохранить",
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    6,
                    0,
                    262142,
                )
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
        } as d<k0, g, Int, Unit>

    internal val `lambda$1125095603`: d<k0, g, Int, Unit> =
        b.b(
            1125095603,
            false,
        ) { scope: k0, composer: g, changed: Int ->
            h.d(composer, "C101@4298L11,101@4260L56:TaskDialog.kt#d17o0i")
            if (
                composer.i(changed and 17 != 16, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        1125095603,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}TaskDialogKt.lambda${'$'}1125095603.<anonymous> (TaskDialog.kt:101)",
                    )
                }
                // This is the only a1.b call in this object whose third argument is not 0L: it is
                // computed from e0.a.a(composer, 6).b() each time this branch runs. Its last
                // argument is 262138, which is 4 less than the 262142 used by every other a1.b
                // call here.
                a1.b(
                    "Удалить",
                    null,
                    e0.a
                        .a(composer, 6)
                        .b(),
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    6,
                    0,
                    262138,
                )
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
        } as d<k0, g, Int, Unit>

    /**
     * "Отмена" ("Cancel"). It is identical to lambda$_219413447 apart from key, location line and
     * trace string, so changing the label means editing both fields.
     */
    internal val `lambda$1262332248`: d<k0, g, Int, Unit> =
        b.b(
            1262332248,
            false,
        ) { scope: k0, composer: g, changed: Int ->
            h.d(composer, "C102@4369L14:TaskDialog.kt#d17o0i")
            if (
                composer.i(changed and 17 != 16, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        1262332248,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}TaskDialogKt.lambda${'$'}1262332248.<anonymous> (TaskDialog.kt:102)",
                    )
                }
                a1.b(
                    "Отмена",
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    6,
                    0,
                    262142,
                )
                if (h.c()) {
                    h.g()
                }
            } else {
                // Taken when composer.i returns false, skipping the "Отмена" text.
                composer.f()
            }
        } as d<k0, g, Int, Unit>

    // ── Text "Что сделать" ──
    internal val `lambda$_1201342231`: c<g, Int, Unit> =
        b.b(
            -1201342231,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C72@2863L19:TaskDialog.kt#d17o0i")
            // This is one of the two composer-only lambdas here, so it uses the 3/2 mask. changed
            // = 2 gives false, while changed = 3 gives true.
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        -1201342231,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}TaskDialogKt.lambda${'$'}-1201342231.<anonymous> (TaskDialog.kt:72)",
                    )
                }
                a1.b(
                    "Что сделать",
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    6,
                    0,
                    262142,
                )
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
        } as c<g, Int, Unit>

    // ── Icon "Убрать время" ──
    internal val `lambda$_1522979635`: c<g, Int, Unit> =
        b.b(
            -1522979635,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C80@3307L41:TaskDialog.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        -1522979635,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}TaskDialogKt.lambda${'$'}-1522979635.<anonymous> (TaskDialog.kt:80)",
                    )
                }
                // Image from m.a(a.a_4.a()) with label "Убрать время" ("Remove time"), followed by
                // the same null, 0L, 48 and 12 as every c0.b call in this package.
                c0.b(
                    m.a(a.a_4.a()),
                    "Убрать время",
                    null,
                    0L,
                    composer,
                    48,
                    12,
                )
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
        } as c<g, Int, Unit>

    internal val `lambda$_289061321`: d<k0, g, Int, Unit> =
        b.b(
            -289061321,
            false,
        ) { scope: k0, composer: g, changed: Int ->
            h.d(composer, "C118@5004L14:TaskDialog.kt#d17o0i")
            if (
                composer.i(changed and 17 != 16, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        -289061321,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}TaskDialogKt.lambda${'$'}-289061321.<anonymous> (TaskDialog.kt:118)",
                    )
                }
                a1.b(
                    "Готово",
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    6,
                    0,
                    262142,
                )
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
        } as d<k0, g, Int, Unit>

    internal val `lambda$_219413447`: d<k0, g, Int, Unit> =
        b.b(
            -219413447,
            false,
        ) { scope: k0, composer: g, changed: Int ->
            h.d(composer, "C120@5111L14:TaskDialog.kt#d17o0i")
            if (
                composer.i(changed and 17 != 16, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        -219413447,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}TaskDialogKt.lambda${'$'}-219413447.<anonymous> (TaskDialog.kt:120)",
                    )
                }
                a1.b(
                    "Отмена",
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    6,
                    0,
                    262142,
                )
                if (h.c()) {
                    h.g()
                }
            } else {
                composer.f()
            }
        } as d<k0, g, Int, Unit>
}
