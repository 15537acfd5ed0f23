/*
 * Holds, as fields of one object, the fixed content pieces the day screen uses. These are icons
 * labeled "Сегодня", "Календарь", "Ещё", "Новая проповедь", "Новая запись", "Обновить", "Добавить
 * со временем" and "Добавить", five icons with no label, and texts such as "Резервная копия" and
 * "Тропари и жития". Each field is built once, on first access to the object, by passing its
 * numeric key, false and a lambda to b.b and casting the result to the field's function type.
 * Every lambda runs the same sequence: h.d with a location string, a test of the changed bits
 * through composer.i, then the h.c()-guarded h.h, one c0.b or a1.b call and the h.c()-guarded h.g.
 * When the test fails it calls composer.f() alone.
 */
package ru.veltavan.sinaxar.ui.day

import androidx.compose.foundation.layout.k0
import androidx.compose.material.icons.a
import androidx.compose.material.icons.filled.d0
import androidx.compose.material.icons.filled.e
import androidx.compose.material.icons.filled.j0
import androidx.compose.material.icons.filled.p0
import androidx.compose.material3.a1
import androidx.compose.material3.c0
import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.runtime.internal.b

import kotlin.jvm.functions.c
import kotlin.jvm.functions.d

/**
 * Composable lambdas extracted from DayScreen.
 */
object `ComposableSingletons$DayScreenKt` {

    // ── Icon "Сегодня" ──
    internal val `lambda$1043751207`: c<g, Int, Unit> =
        b.b(
            1043751207,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C127@5781L36:DayScreen.kt#d17o0i")
            // composer.i gets two values derived from changed: whether its two low bits differ
            // from 2, and its lowest bit. The infix and binds tighter than !=, so changed = 6
            // gives 6 and 3 = 2 and a first argument of false. Changed = 0, 1, 3 or 7 gives true.
            // The second argument is 0 for 6 and 1 for 7.
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                // h.h and h.g each sit under their own h.c() check and bracket the c0.b call, so
                // any content added to this branch goes between the two guarded calls to keep them
                // paired around it.
                if (h.c()) {
                    // The key 1043751207 appears here, as the b.b key above and in the field name,
                    // and the trace string ends with DayScreen.kt:127, the same line that opens
                    // the h.d string. Editing one of these without the others leaves them out of
                    // step.
                    h.h(
                        1043751207,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}1043751207.<anonymous> (DayScreen.kt:127)",
                    )
                }
                // Passes the image from p0.a(a.a_4.a()) and the label "Сегодня" ("Today"). The
                // trailing null, 0L, 48 and 12 are the same in every c0.b call in this object, so
                // the icon lambdas differ only in image source and label.
                c0.b(
                    p0.a(a.a_4.a()),
                    "Сегодня",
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
                // Reached only when composer.i returns false; on this path none of h.h, c0.b or
                // h.g runs.
                composer.f()
            }
        } as c<g, Int, Unit>

    // ── Icon "Календарь" ──
    internal val `lambda$1998113740`: c<g, Int, Unit> =
        b.b(
            1998113740,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C129@5917L46:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        1998113740,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}1998113740.<anonymous> (DayScreen.kt:129)",
                    )
                }
                // Same shape as the "Сегодня" icon, with the label "Календарь" ("Calendar"). The
                // image package is written out in full because the bare name h already refers to
                // the imported androidx.compose.runtime.h.
                c0.b(
                    androidx.compose.material.icons.filled.h
                        .a(a.a_4.a()),
                    "Календарь",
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

    // ── Icon "Ещё" ──
    internal val `lambda$_732365742`: c<g, Int, Unit> =
        b.b(
            -732365742,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C131@6056L35:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    // The key -732365742 is negative, so the field name spells it as _732365742,
                    // while the b.b key, this h.h argument and the trace string keep the minus
                    // sign.
                    h.h(
                        -732365742,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}-732365742.<anonymous> (DayScreen.kt:131)",
                    )
                }
                // Label "Ещё" ("More"), with its image taken from d0 through the same a.a_4.a()
                // argument the other filled icons use.
                c0.b(
                    d0.a(a.a_4.a()),
                    "Ещё",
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

    // ── Text "Резервная копия" ──
    internal val `lambda$_1449960119`: c<g, Int, Unit> =
        b.b(
            -1449960119,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C134@6274L23:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        -1449960119,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}-1449960119.<anonymous> (DayScreen.kt:134)",
                    )
                }
                // a1.b receives "Резервная копия" ("Backup") followed by seventeen fixed values,
                // the composer, then 6, 0 and 262142. Every a1.b call in this object uses exactly
                // this argument list, and only the string differs.
                a1.b(
                    "Резервная копия",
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
                // Taken when composer.i returns false, in which case the "Резервная копия" string
                // is never passed to a1.b.
                composer.f()
            }
        } as c<g, Int, Unit>

    // ── Icon without description ──
    internal val `lambda$_747306330`: c<g, Int, Unit> =
        b.b(
            -747306330,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C135@6349L32:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        -747306330,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}-747306330.<anonymous> (DayScreen.kt:135)",
                    )
                }
                // The second argument is null where the labeled icons pass a string, so no label
                // is supplied. Here e is the imported filled.e, not the automirrored e used
                // further down.
                c0.b(
                    e.a(a.a_4.a()),
                    null,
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

    // ── Text "О приложении" ──
    internal val `lambda$_1810004366`: c<g, Int, Unit> =
        b.b(
            -1810004366,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C139@6584L20:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        -1810004366,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}-1810004366.<anonymous> (DayScreen.kt:139)",
                    )
                }
                a1.b(
                    "О приложении",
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
                // On this path the composer's f is the only call after h.d.
                composer.f()
            }
        } as c<g, Int, Unit>

    // ── Icon without description ──
    internal val `lambda$_869578609`: c<g, Int, Unit> =
        b.b(
            -869578609,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C140@6656L30:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        -869578609,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}-869578609.<anonymous> (DayScreen.kt:140)",
                    )
                }
                // The image package is spelled out because c0 alone names
                // androidx.compose.material3.c0, the very object whose b this call uses.
                c0.b(
                    androidx.compose.material.icons.filled.c0
                        .a(a.a_4.a()),
                    null,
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

    // ── Icon "Новая проповедь" ──
    internal val `lambda$1359903856`: c<g, Int, Unit> =
        b.b(
            1359903856,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C179@8349L42:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        1359903856,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}1359903856.<anonymous> (DayScreen.kt:179)",
                    )
                }
                // filled.a is written in full because a is imported as
                // androidx.compose.material.icons.a, which supplies a.a_4 in the same expression.
                // The label is "Новая проповедь" ("New sermon"), and the same filled.a image is
                // used by "Новая запись" and "Добавить".
                c0.b(
                    androidx.compose.material.icons.filled.a
                        .a(a.a_4.a()),
                    "Новая проповедь",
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

    // ── Icon "Новая запись" ──
    internal val `lambda$505364398`: c<g, Int, Unit> =
        b.b(
            505364398,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C196@9236L39:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        505364398,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}505364398.<anonymous> (DayScreen.kt:196)",
                    )
                }
                c0.b(
                    androidx.compose.material.icons.filled.a
                        .a(a.a_4.a()),
                    "Новая запись",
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

    // ── Icon "Обновить" ──
    internal val `lambda$_2117346504`: c<g, Int, Unit> =
        b.b(
            -2117346504,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C224@10276L39:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        -2117346504,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}-2117346504.<anonymous> (DayScreen.kt:224)",
                    )
                }
                // filled.k0 is qualified because k0 alone is the foundation.layout.k0 type that
                // the retry lambda below takes as its scope. The label is "Обновить" ("Refresh").
                c0.b(
                    androidx.compose.material.icons.filled.k0
                        .a(a.a_4.a()),
                    "Обновить",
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

    // ── TextButton: "Повторить" ──
    internal val `lambda$_421067241`: d<k0, g, Int, Unit> =
        b.b(
            -421067241,
            false,
        ) { scope: k0, composer: g, changed: Int ->
            h.d(composer, "C230@10547L17:DayScreen.kt#d17o0i")
            // This lambda takes a scope first and tests changed against 17 and 16 rather than 3
            // and 2. changed = 16 gives 16 and 17 = 16, hence false, while 0, 1 or 17 give true.
            // The scope parameter is never read in the body.
            if (
                composer.i(changed and 17 != 16, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        -421067241,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}-421067241.<anonymous> (DayScreen.kt:230)",
                    )
                }
                // "Повторить" ("Retry"), passed with the same a1.b argument list as the
                // two-parameter text lambdas.
                a1.b(
                    "Повторить",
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
                // Reached when the 17/16 test yields false in composer.i.
                composer.f()
            }
        } as d<k0, g, Int, Unit>

    // ── Text "Богослужебные указания" ──
    internal val `lambda$1569133549`: c<g, Int, Unit> =
        b.b(
            1569133549,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C239@10941L30:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        1569133549,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}1569133549.<anonymous> (DayScreen.kt:239)",
                    )
                }
                a1.b(
                    "Богослужебные указания",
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

    // ── Auto-mirrored icon without description ──
    internal val `lambda$892776074`: c<g, Int, Unit> =
        b.b(
            892776074,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C240@11007L46:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        892776074,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}892776074.<anonymous> (DayScreen.kt:240)",
                    )
                }
                // Here the image source is automirrored.filled.e applied to a.a_2.a_3.a, read as a
                // property rather than through a.a_4.a() like every other icon here. The full
                // package is needed because e is already the imported filled.e.
                c0.b(
                    androidx.compose.material.icons.automirrored.filled.e
                        .a(a.a_2.a_3.a),
                    null,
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

    // ── Text "Тропари и жития" ──
    internal val `lambda$_141980842`: c<g, Int, Unit> =
        b.b(
            -141980842,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C244@11176L23:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        -141980842,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}-141980842.<anonymous> (DayScreen.kt:244)",
                    )
                }
                a1.b(
                    "Тропари и жития",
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

    // ── Icon without description ──
    internal val `lambda$_1581452621`: c<g, Int, Unit> =
        b.b(
            -1581452621,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C245@11235L37:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        -1581452621,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}-1581452621.<anonymous> (DayScreen.kt:245)",
                    )
                }
                // filled.d is qualified because d alone is kotlin.jvm.functions.d, the type of the
                // retry field above.
                c0.b(
                    androidx.compose.material.icons.filled.d
                        .a(a.a_4.a()),
                    null,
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

    // ── Text "Проповеди на день" ──
    internal val `lambda$1977070133`: c<g, Int, Unit> =
        b.b(
            1977070133,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C249@11400L25:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        1977070133,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}1977070133.<anonymous> (DayScreen.kt:249)",
                    )
                }
                a1.b(
                    "Проповеди на день",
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

    // ── Icon without description ──
    internal val `lambda$537598354`: c<g, Int, Unit> =
        b.b(
            537598354,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C250@11461L41:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        537598354,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}537598354.<anonymous> (DayScreen.kt:250)",
                    )
                }
                // Unlabeled icon whose image comes from j0; the null second argument matches the
                // other four unlabeled icons.
                c0.b(
                    j0.a(a.a_4.a()),
                    null,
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

    // ── Text "Особенности службы, распорядок, что не забыть…" ──
    internal val `lambda$_1167364495`: c<g, Int, Unit> =
        b.b(
            -1167364495,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C448@20545L54:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        -1167364495,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}-1167364495.<anonymous> (DayScreen.kt:448)",
                    )
                }
                // The string "Особенности службы, распорядок, что не забыть…" ("Service specifics,
                // schedule, what not to forget…") ends in a single ellipsis character, not three
                // dots. Like the other texts, it goes through the unchanged a1.b argument list.
                a1.b(
                    "Особенности службы, распорядок, что не забыть…",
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

    // ── Text "Добавить дело" ──
    internal val `lambda$218826560`: c<g, Int, Unit> =
        b.b(
            218826560,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C500@23048L21:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        218826560,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}218826560.<anonymous> (DayScreen.kt:500)",
                    )
                }
                a1.b(
                    "Добавить дело",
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

    // ── Icon "Добавить со временем" ──
    internal val `lambda$1691995964`: c<g, Int, Unit> =
        b.b(
            1691995964,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C508@23497L52:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        1691995964,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}1691995964.<anonymous> (DayScreen.kt:508)",
                    )
                }
                // filled.c is qualified because c alone is kotlin.jvm.functions.c, the declared
                // type of this very field. The label is "Добавить со временем" ("Add with time").
                c0.b(
                    androidx.compose.material.icons.filled.c
                        .a(a.a_4.a()),
                    "Добавить со временем",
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

    // ── Icon "Добавить" ──
    internal val `lambda$1372442661`: c<g, Int, Unit> =
        b.b(
            1372442661,
            false,
        ) { composer: g, changed: Int ->
            h.d(composer, "C510@23653L35:DayScreen.kt#d17o0i")
            if (
                composer.i(changed and 3 != 2, changed and 1)
            ) {
                if (h.c()) {
                    h.h(
                        1372442661,
                        changed,
                        -1,
                        "ru.veltavan.sinaxar.ui.day.ComposableSingletons${'$'}DayScreenKt.lambda${'$'}1372442661.<anonymous> (DayScreen.kt:510)",
                    )
                }
                // "Добавить" ("Add") reuses the filled.a image of the two "Новая" icons, so
                // changing that image source in one place leaves the other two as they are.
                c0.b(
                    androidx.compose.material.icons.filled.a
                        .a(a.a_4.a()),
                    "Добавить",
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
}
