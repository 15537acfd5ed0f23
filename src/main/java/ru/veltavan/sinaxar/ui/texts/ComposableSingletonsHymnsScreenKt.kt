/*
 * Holds twelve lambda fields, each created once by b.b from an integer id that matches the end of
 * the field's name. Nine take a g and an Int key. Three also take a leading
 * androidx.compose.foundation.lazy.b argument that they ignore. Every body follows the same order.
 * It passes a tag string to h.d, then gives it.i a test on the low bits of key. If that test
 * passes, it calls h.h only when h.c() is true, then makes one call carrying a Russian label, then
 * calls h.g() under the same check. Otherwise it calls it.f().
 */
package ru.veltavan.sinaxar.ui.texts

import androidx.compose.foundation.layout.e0
import androidx.compose.foundation.layout.n0
import androidx.compose.material.icons.a
import androidx.compose.material.icons.automirrored.filled.f
import androidx.compose.material.icons.filled.k0
import androidx.compose.material.icons.filled.n
import androidx.compose.material.icons.filled.o0
import androidx.compose.material3.a1
import androidx.compose.material3.c0
import androidx.compose.material3.x
import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.runtime.internal.b

import ru.veltavan.sinaxar.ui.common.ComponentsKt

// Cached composable lambdas used by HymnsScreen.
object `ComposableSingletons$HymnsScreenKt` {
  /**
   * An object property is initialised once, when the object is first used, so every reader shares
   * this one lambda instance. The id -1578216141 given to b.b is also passed to h.h inside the
   * body.
   */
  internal val `lambda$-1578216141`: (g, Int) -> Unit = b.b(
      -1578216141, false) { it: g, key: Int ->
    h.d(it, "C103@4476L50:HymnsScreen.kt#noz24o")
    // The first argument is false only when the two low bits of key are exactly 10. For example,
    // key 2 gives false, while 0, 1 and 3 give true. The second argument is key's lowest bit, 0 or
    // 1.
    if (it.i((key and 0b0011 != 0b0010), key and 0b0001)) {
      if (h.c()) {
        // The label string names this field and a source position. h.h runs only when h.c() is
        // true, and the h.g() call after the body is guarded by the same check, so the two calls
        // stay paired.
        h.h(-1578216141, key, -1, "ru.veltavan.sinaxar.ui.texts.ComposableSingletons\$HymnsScreenKt.lambda$-1578216141.<anonymous> (HymnsScreen.kt:103)")
      }

      // The label "Назад" means "Back". The third argument is null, and the last two literals are
      // 48 and 12.
      c0.b(androidx.compose.material.icons.automirrored.filled.a.a(a.a_2.a_3.a), "Назад", null, 0L, it, 0b00110000, 12)
      if (h.c()) {
        h.g()
      }
    } else {
      // When it.i returns false, only it.f() runs, so neither the labelled call nor h.h or h.g is
      // reached.
      it.f()
    }
  }

  /**
   * Same shape as the field above, but the body passes "Обновить" ("Refresh") with a value built
   * from k0.a(a.a_4.a()).
   */
  internal val `lambda$1235037542`: (g, Int) -> Unit = b.b(
      1235037542, false) { it: g, key: Int ->
    h.d(it, "C111@4996L39:HymnsScreen.kt#noz24o")
    if (it.i((key and 0b0011 != 0b0010), key and 0b0001)) {
      if (h.c()) {
        h.h(1235037542, key, -1, "ru.veltavan.sinaxar.ui.texts.ComposableSingletons\$HymnsScreenKt.lambda$1235037542.<anonymous> (HymnsScreen.kt:111)")
      }

      c0.b(k0.a(a.a_4.a()), "Обновить", null, 0L, it, 0b00110000, 12)
      if (h.c()) {
        h.g()
      }
    } else {
      it.f()
    }
  }

  /**
   * Same shape, with "Открыть на сайте" ("Open on the site") and a value from f.a.
   */
  internal val `lambda$-1327320099`: (g, Int) -> Unit = b.b(
      -1327320099, false) { it: g, key: Int ->
    h.d(it, "C113@5178L61:HymnsScreen.kt#noz24o")
    if (it.i((key and 0b0011 != 0b0010), key and 0b0001)) {
      if (h.c()) {
        h.h(-1327320099, key, -1, "ru.veltavan.sinaxar.ui.texts.ComposableSingletons\$HymnsScreenKt.lambda$-1327320099.<anonymous> (HymnsScreen.kt:113)")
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
   * The body hands a1.b the text "Тропари" ("Troparia") with mostly null or zero arguments, and
   * ends with 6, 0, 262142.
   */
  internal val `lambda$-1247670500`: (g, Int) -> Unit = b.b(
      -1247670500, false) { it: g, key: Int ->
    h.d(it, "C121@5508L15:HymnsScreen.kt#noz24o")
    if (it.i((key and 0b0011 != 0b0010), key and 0b0001)) {
      if (h.c()) {
        h.h(-1247670500, key, -1, "ru.veltavan.sinaxar.ui.texts.ComposableSingletons\$HymnsScreenKt.lambda$-1247670500.<anonymous> (HymnsScreen.kt:121)")
      }

      a1.b("Тропари", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, it, 0b0110, 0, 262142)
      if (h.c()) {
        h.g()
      }
    } else {
      it.f()
    }
  }

  /**
   * Identical to the field above except for the id and the text "Жития" ("Lives").
   */
  internal val `lambda$-1106837741`: (g, Int) -> Unit = b.b(
      -1106837741, false) { it: g, key: Int ->
    h.d(it, "C122@5600L13:HymnsScreen.kt#noz24o")
    if (it.i((key and 0b0011 != 0b0010), key and 0b0001)) {
      if (h.c()) {
        h.h(-1106837741, key, -1, "ru.veltavan.sinaxar.ui.texts.ComposableSingletons\$HymnsScreenKt.lambda$-1106837741.<anonymous> (HymnsScreen.kt:122)")
      }

      a1.b("Жития", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, it, 0b0110, 0, 262142)
      if (h.c()) {
        h.g()
      }
    } else {
      it.f()
    }
  }

  /**
   * The body carries no text. Its call to material3.k0.a uses exactly the same arguments as the
   * field with id -1764161891, so the two fields differ only in their ids.
   */
  internal val `lambda$-36118253`: (g, Int) -> Unit = b.b(
      -36118253, false) { it: g, key: Int ->
    h.d(it, "C136@6011L27:HymnsScreen.kt#noz24o")
    if (it.i((key and 0b0011 != 0b0010), key and 0b0001)) {
      if (h.c()) {
        h.h(-36118253, key, -1, "ru.veltavan.sinaxar.ui.texts.ComposableSingletons\$HymnsScreenKt.lambda$-36118253.<anonymous> (HymnsScreen.kt:136)")
      }

      androidx.compose.material3.k0.a(null, 0L, 0.0F, 0L, 0, 0.0F, it, 0, 63)
      if (h.c()) {
        h.g()
      }
    } else {
      it.f()
    }
  }

  /**
   * This is a three-argument lambda. Its first parameter is discarded, so only the g and the key
   * reach the body.
   */
  internal val `lambda$-1137361284`: Function3<androidx.compose.foundation.lazy.b, g, Int, Unit> = b.b(
      -1137361284, false) { _: androidx.compose.foundation.lazy.b, it: g, key: Int ->
    h.d(it, "C139@6319L35:HymnsScreen.kt#noz24o")
    // The mask is wider here. The test is false only when bit 4 of key is set and bit 0 is clear.
    // For example, key 16 gives false, while 17 and 0 give true.
    if (it.i((key and 0b00010001 != 0b00010000), key and 0b00000001)) {
      if (h.c()) {
        h.h(-1137361284, key, -1, "ru.veltavan.sinaxar.ui.texts.ComposableSingletons\$HymnsScreenKt.lambda$-1137361284.<anonymous> (HymnsScreen.kt:139)")
      }

      // The text "На этот день тропарей нет." means "There are no troparia for this day."
      ComponentsKt.Muted("На этот день тропарей нет.", null, 0, it, 6, 6)
      if (h.c()) {
        h.g()
      }
    } else {
      it.f()
    }
  }

  /**
   * The body passes x.a a value from e0.k, where 8.0F, converted through unit.a.b, is the third
   * argument and 13 is the mask that follows.
   */
  internal val `lambda$260565962`: Function3<androidx.compose.foundation.lazy.b, g, Int, Unit> = b.b(
      260565962, false) { _: androidx.compose.foundation.lazy.b, it: g, key: Int ->
    h.d(it, "C151@6917L47:HymnsScreen.kt#noz24o")
    if (it.i((key and 0b00010001 != 0b00010000), key and 0b00000001)) {
      if (h.c()) {
        h.h(260565962, key, -1, "ru.veltavan.sinaxar.ui.texts.ComposableSingletons\$HymnsScreenKt.lambda$260565962.<anonymous> (HymnsScreen.kt:151)")
      }

      x.a(e0.k(androidx.compose.ui.g.a_4, 0.0F, androidx.compose.ui.unit.a.b(8.0F), 0.0F, 0.0F, 13, null), 0.0F, 0L, it, 6, 6)
      if (h.c()) {
        h.g()
      }
    } else {
      it.f()
    }
  }

  /**
   * Unlike the earlier labelled calls, the third argument here is built by n0.m with 18.0F instead
   * of null. The trailing literals also change, from 48 and 12 to 432 and 8. The text "Копировать"
   * means "Copy".
   */
  internal val `lambda$-203666045`: (g, Int) -> Unit = b.b(
      -203666045, false) { it: g, key: Int ->
    h.d(it, "C168@7706L67:HymnsScreen.kt#noz24o")
    if (it.i((key and 0b0011 != 0b0010), key and 0b0001)) {
      if (h.c()) {
        h.h(-203666045, key, -1, "ru.veltavan.sinaxar.ui.texts.ComposableSingletons\$HymnsScreenKt.lambda$-203666045.<anonymous> (HymnsScreen.kt:168)")
      }

      c0.b(n.a(a.a_4.a()), "Копировать", n0.m(androidx.compose.ui.g.a_4, androidx.compose.ui.unit.a.b(18.0F)), 0L, it, 0b0001_1011_0000, 8)
      if (h.c()) {
        h.g()
      }
    } else {
      it.f()
    }
  }

  /**
   * Mirrors the field above, with o0.a and "Поделиться" ("Share"), using the same 18.0F size and
   * the same 432 and 8.
   */
  internal val `lambda$-2086600468`: (g, Int) -> Unit = b.b(
      -2086600468, false) { it: g, key: Int ->
    h.d(it, "C172@8016L61:HymnsScreen.kt#noz24o")
    if (it.i((key and 0b0011 != 0b0010), key and 0b0001)) {
      if (h.c()) {
        h.h(-2086600468, key, -1, "ru.veltavan.sinaxar.ui.texts.ComposableSingletons\$HymnsScreenKt.lambda$-2086600468.<anonymous> (HymnsScreen.kt:172)")
      }

      c0.b(o0.a(a.a_4.a()), "Поделиться", n0.m(androidx.compose.ui.g.a_4, androidx.compose.ui.unit.a.b(18.0F)), 0L, it, 0b0001_1011_0000, 8)
      if (h.c()) {
        h.g()
      }
    } else {
      it.f()
    }
  }

  internal val `lambda$-1764161891`: (g, Int) -> Unit = b.b(
      -1764161891, false) { it: g, key: Int ->
    h.d(it, "C190@8701L27:HymnsScreen.kt#noz24o")
    if (it.i((key and 0b0011 != 0b0010), key and 0b0001)) {
      if (h.c()) {
        h.h(-1764161891, key, -1, "ru.veltavan.sinaxar.ui.texts.ComposableSingletons\$HymnsScreenKt.lambda$-1764161891.<anonymous> (HymnsScreen.kt:190)")
      }

      androidx.compose.material3.k0.a(null, 0L, 0.0F, 0L, 0, 0.0F, it, 0, 63)
      if (h.c()) {
        h.g()
      }
    } else {
      it.f()
    }
  }

  /**
   * This is a three-argument lambda with the same bit-4/bit-0 test, and its leading parameter is
   * ignored.
   */
  internal val `lambda$-1921843884`: Function3<androidx.compose.foundation.lazy.b, g, Int, Unit> = b.b(
      -1921843884, false) { _: androidx.compose.foundation.lazy.b, it: g, key: Int ->
    h.d(it, "C194@8982L57:HymnsScreen.kt#noz24o")
    if (it.i((key and 0b00010001 != 0b00010000), key and 0b00000001)) {
      if (h.c()) {
        h.h(-1921843884, key, -1, "ru.veltavan.sinaxar.ui.texts.ComposableSingletons\$HymnsScreenKt.lambda$-1921843884.<anonymous> (HymnsScreen.kt:194)")
      }

      // "Житий на этот день нет." means "There are no lives for this day." Unlike the text call
      // with id -1137361284, this one passes an e0.h value built from 16.0F, with 54 and 4 instead
      // of 6 and 6.
      ComponentsKt.Muted("Житий на этот день нет.", e0.h(androidx.compose.ui.g.a_4, androidx.compose.ui.unit.a.b(16.0F)), 0, it, 0b00110110, 4)
      if (h.c()) {
        h.g()
      }
    } else {
      it.f()
    }
  }
}
