/*
 * Holds three lambdas, each built once by b.b from the id at the end of its name. Each runs its
 * single call only when it.i accepts the key's low bits, and otherwise calls it.f().
 */
package ru.veltavan.sinaxar.ui.texts

import androidx.compose.material.icons.a
import androidx.compose.material.icons.automirrored.filled.f
import androidx.compose.material3.c0
import androidx.compose.material3.k0
import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.runtime.internal.b

// Cached composable lambdas used by SaintScreen.
object `ComposableSingletons$SaintScreenKt` {
  /**
   * The body matches the "Назад" ("Back") field kept for the hymn texts, using the same icon value
   * and literals 48 and 12. Only the id and the tag strings differ.
   */
  internal val `lambda$-944173133`: (g, Int) -> Unit = b.b(
      -944173133, false) { it: g, key: Int ->
    h.d(it, "C68@3037L50:SaintScreen.kt#noz24o")
    // The test fails only when key's two low bits are 10. For example, key 2 leads to it.f(),
    // while key 3 runs the body.
    if (it.i((key and 0b0011 != 0b0010), key and 0b0001)) {
      if (h.c()) {
        h.h(-944173133, key, -1, "ru.veltavan.sinaxar.ui.texts.ComposableSingletons\$SaintScreenKt.lambda$-944173133.<anonymous> (SaintScreen.kt:68)")
      }

      c0.b(androidx.compose.material.icons.automirrored.filled.a.a(a.a_2.a_3.a), "Назад", null, 0L, it, 0b00110000, 12)
      if (h.c()) {
        h.g()
      }
    } else {
      it.f()
    }
  }

  /**
   * The label "Открыть на сайте" means "Open on the site". The icon comes from f.a, and the third
   * argument is null.
   */
  internal val `lambda$-1822073760`: (g, Int) -> Unit = b.b(
      -1822073760, false) { it: g, key: Int ->
    h.d(it, "C71@3236L61:SaintScreen.kt#noz24o")
    if (it.i((key and 0b0011 != 0b0010), key and 0b0001)) {
      if (h.c()) {
        h.h(-1822073760, key, -1, "ru.veltavan.sinaxar.ui.texts.ComposableSingletons\$SaintScreenKt.lambda$-1822073760.<anonymous> (SaintScreen.kt:71)")
      }

      c0.b(f.a(a.a_2.a_3.a), "Открыть на сайте", null, 0L, it, 0b00110000, 12)
      if (h.c()) {
        h.g()
      }
    } else {
      it.f()
    }
  }

  /**
   * The body has no text. It calls k0.a with the same literals as the textless hymn fields, ending
   * in 0 and 63.
   */
  internal val `lambda$-660562989`: (g, Int) -> Unit = b.b(
      -660562989, false) { it: g, key: Int ->
    h.d(it, "C78@3489L27:SaintScreen.kt#noz24o")
    if (it.i((key and 0b0011 != 0b0010), key and 0b0001)) {
      if (h.c()) {
        h.h(-660562989, key, -1, "ru.veltavan.sinaxar.ui.texts.ComposableSingletons\$SaintScreenKt.lambda$-660562989.<anonymous> (SaintScreen.kt:78)")
      }

      k0.a(null, 0L, 0.0F, 0L, 0, 0.0F, it, 0, 63)
      if (h.c()) {
        h.g()
      }
    } else {
      it.f()
    }
  }
}
