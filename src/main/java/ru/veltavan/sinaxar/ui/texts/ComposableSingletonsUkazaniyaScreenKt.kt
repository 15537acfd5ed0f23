/*
 * Holds three lambdas, each built once by b.b from the id at the end of its name. Each makes one
 * labelled call only when it.i accepts the key's low bits, and otherwise calls it.f(). Around that
 * call, h.h and h.g run only while h.c() is true.
 */
package ru.veltavan.sinaxar.ui.texts

import androidx.compose.material.icons.a
import androidx.compose.material3.c0
import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.runtime.internal.b

// Cached composable lambdas used by UkazaniyaScreen.
object `ComposableSingletons$UkazaniyaScreenKt` {
  /**
   * The body makes the same "Назад" ("Back") call as the matching fields for hymns and saints.
   * Only the id and the tag strings differ.
   */
  internal val `lambda$-33444975`: (g, Int) -> Unit = b.b(
      -33444975, false) { it: g, key: Int ->
    h.d(it, "C83@3688L50:UkazaniyaScreen.kt#noz24o")
    // The first argument is false only for low bits 10. For example, key 2 skips to it.f(), while
    // 0, 1 and 3 run the body.
    if (it.i((key and 0b0011 != 0b0010), key and 0b0001)) {
      if (h.c()) {
        h.h(-33444975, key, -1, "ru.veltavan.sinaxar.ui.texts.ComposableSingletons\$UkazaniyaScreenKt.lambda$-33444975.<anonymous> (UkazaniyaScreen.kt:83)")
      }

      c0.b(androidx.compose.material.icons.automirrored.filled.a.a(a.a_2.a_3.a), "Назад", null, 0L, it, 0b00110000, 12)
      if (h.c()) {
        h.g()
      }
    } else {
      it.f()
    }
  }

  internal val `lambda$2128068575`: (g, Int) -> Unit = b.b(
      2128068575, false) { it: g, key: Int ->
    h.d(it, "C89@3969L68:UkazaniyaScreen.kt#noz24o")
    if (it.i((key and 0b0011 != 0b0010), key and 0b0001)) {
      if (h.c()) {
        h.h(2128068575, key, -1, "ru.veltavan.sinaxar.ui.texts.ComposableSingletons\$UkazaniyaScreenKt.lambda$2128068575.<anonymous> (UkazaniyaScreen.kt:89)")
      }

      // The label "Предыдущий день" means "Previous day". Its icon value comes from
      // automirrored.filled.c.a, and the trailing literals are 48 and 12.
      c0.b(androidx.compose.material.icons.automirrored.filled.c.a(a.a_2.a_3.a), "Предыдущий день", null, 0L, it, 0b00110000, 12)
      if (h.c()) {
        h.g()
      }
    } else {
      it.f()
    }
  }

  internal val `lambda$578237142`: (g, Int) -> Unit = b.b(
      578237142, false) { it: g, key: Int ->
    h.d(it, "C92@4181L68:UkazaniyaScreen.kt#noz24o")
    if (it.i((key and 0b0011 != 0b0010), key and 0b0001)) {
      if (h.c()) {
        h.h(578237142, key, -1, "ru.veltavan.sinaxar.ui.texts.ComposableSingletons\$UkazaniyaScreenKt.lambda$578237142.<anonymous> (UkazaniyaScreen.kt:92)")
      }

      // The label "Следующий день" means "Next day". This is the counterpart of the field above,
      // with the icon value taken from automirrored.filled.d.a instead of c.a.
      c0.b(androidx.compose.material.icons.automirrored.filled.d.a(a.a_2.a_3.a), "Следующий день", null, 0L, it, 0b00110000, 12)
      if (h.c()) {
        h.g()
      }
    } else {
      it.f()
    }
  }
}
