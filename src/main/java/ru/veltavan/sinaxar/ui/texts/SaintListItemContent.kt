/*
 * Renders one saint of a lazy list. It looks up items[index] and builds a row whose click runs an
 * OpenSaintAction for that saint. It puts the saint's title and an icon inside that row, then
 * makes one more call below the row. The click action is cached, so the same object is reused
 * while onOpenSaint and saint stay unchanged. The row is emitted as a fixed sequence of opening
 * and closing calls that mirror each other.
 */
package ru.veltavan.sinaxar.ui.texts

import androidx.compose.foundation.layout.e0
import androidx.compose.foundation.layout.i0
import androidx.compose.foundation.layout.k0
import androidx.compose.foundation.layout.l0
import androidx.compose.foundation.layout.n0
import androidx.compose.material3.a1
import androidx.compose.material3.c0
import androidx.compose.material3.x
import androidx.compose.runtime.g
import androidx.compose.runtime.h
import androidx.compose.runtime.y
import androidx.compose.ui.f

import ru.veltavan.sinaxar.data.remote.ChurchDay

// Lazy list item content: a clickable row with the saint's title, followed by a divider.
class SaintListItemContent(
    private val items: List<ChurchDay.Saint>,
    private val onOpenSaint: (String) -> Unit,
) : (androidx.compose.foundation.lazy.b, Int, g, Int) -> Unit {
    override fun invoke(
        `$this$items`: androidx.compose.foundation.lazy.b,
        index: Int,
        `$composer`: g,
        `$changed`: Int,
    ) {
        h.d(`$composer`, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var `$dirty` = `$changed`
        // Mask 6 is the scope argument's bits 2 and 4, filled from the check with 4 or 2 when
        // $changed leaves them clear.
        if (`$changed` and 6 == 0) {
            `$dirty` = `$dirty` or if (`$composer`.R(`$this$items`)) 4 else 2
        }
        // Mask 48 is index's bits 16 and 32, filled with 32 or 16. For example, $changed = 0 with
        // both checks false yields $dirty = 18.
        if (`$changed` and 48 == 0) {
            `$dirty` = `$dirty` or if (`$composer`.m(index)) 32 else 16
        }
        // Skips the body when neither the scope nor the index changed.
        if (!`$composer`.i((`$dirty` and 147) != 146, 1 and `$dirty`)) {
            `$composer`.f()
            return
        }
        if (h.c()) {
            h.h(802480018, `$dirty`, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
        }
        // An index outside items throws IndexOutOfBoundsException before anything is emitted.
        val saint = items[index]
        `$composer`.S(-513406326)
        h.d(`$composer`, "CN(s)*197@9150L24,196@9091L445,203@9553L55:HymnsScreen.kt#noz24o")
        val rowModifier = n0.d(androidx.compose.ui.g.a_4, 0f, 1, null)
        h.f(`$composer`, -570749428, "CC(remember):HymnsScreen.kt#9igjgp")
        // Uses or rather than ||, so the checks on onOpenSaint and saint both run on every pass,
        // even when the first already reports true.
        val invalid = `$composer`.R(onOpenSaint) or `$composer`.p(saint)
        var cachedAction = `$composer`.j()
        // Reuses the remembered click action unless its inputs changed.
        if (invalid || cachedAction == g.a_4.a()) {
            // The new action captures the current onOpenSaint and saint. Keeping a stale one would
            // send the previous saint's uri on click.
            cachedAction = OpenSaintAction(onOpenSaint, saint)
            `$composer`.E(cachedAction)
        }
        // The cast relies on the cached value being the OpenSaintAction stored above, which
        // implements () -> Unit.
        val onClickSaint = cachedAction as () -> Unit
        h.e(`$composer`)
        // The wrapper that receives onClickSaint is built on rowModifier first, and the 16f and
        // 14f values are applied around it. 16f matches the value given to the last call's
        // modifier further down.
        val saintRowModifier = e0.i(
            androidx.compose.foundation.g.b(
                rowModifier,
                false,
                null,
                null,
                null,
                onClickSaint,
                15,
                null,
            ),
            androidx.compose.ui.unit.a.b(16f),
            androidx.compose.ui.unit.a.b(14f),
        )
        val rowHorizontalArrangement = androidx.compose.foundation.layout.g.a_4.c()
        val rowVerticalAlignment = androidx.compose.ui.b.a_4.c()
        h.f(
            `$composer`,
            844473419,
            "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo",
        )
        val rowMeasurePolicy = i0.a(rowHorizontalArrangement, rowVerticalAlignment, `$composer`, 48)
        h.f(`$composer`, -1159599143, "CC(Layout)N(content,modifier,measurePolicy)81@3355L27,84@3521L415:Layout.kt#80mrfh")
        // Only the hash code of this value is kept; the updater later receives it as the key hash.
        val currentCompositeKeyHash = androidx.compose.runtime.e.b(`$composer`, 0).hashCode()
        val currentCompositionLocalMap = `$composer`.t()
        val materialized = f.c(`$composer`, saintRowModifier)
        val constructor = androidx.compose.ui.node.a.d_2.b()
        h.f(`$composer`, -553112988, "CC(ReusableComposeNode)N(factory,update,content)410@16216L9:Composables.kt#9igjgp")
        if (`$composer`.Q() !is androidx.compose.runtime.a) {
            androidx.compose.runtime.e.c()
        }
        `$composer`.F()
        // Only this branch passes constructor on; the other branch continues without it.
        if (`$composer`.r()) {
            `$composer`.U(constructor)
        } else {
            `$composer`.w()
        }
        // In order, the updater receives the measure policy, the composition local map, the key
        // hash, one entry with no value, and the materialized modifier. Each is paired with its
        // own a.d_2 entry.
        val updater = y.a(`$composer`)
        y.c(updater, rowMeasurePolicy, androidx.compose.ui.node.a.d_2.d())
        y.c(updater, currentCompositionLocalMap, androidx.compose.ui.node.a.d_2.f())
        y.c(updater, currentCompositeKeyHash, androidx.compose.ui.node.a.d_2.c())
        y.b(updater, androidx.compose.ui.node.a.d_2.a())
        y.c(updater, materialized, androidx.compose.ui.node.a.d_2.e())
        h.f(`$composer`, 1456264949, "C101@5233L9:Row.kt#2w3rfo")
        // The title's modifier is derived from this row scope, so the title depends on this cast.
        val rowScope = l0.a as k0
        h.f(`$composer`, -995193873, "C200@9387L10,200@9330L78,201@9489L11,201@9429L89:HymnsScreen.kt#noz24o")
        // Shows saint.title with a modifier built from rowScope and 1f. Its style is read from
        // e0.a.d with argument 6.
        a1.b(
            saint.title,
            k0.b(
                rowScope,
                androidx.compose.ui.g.a_4,
                1f,
                false,
                2,
                null,
            ),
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
            androidx.compose.material3.e0.a.d(`$composer`, 6).a(),
            `$composer`,
            0,
            0,
            131068,
        )
        // Placed after the title inside the same row. Its fourth argument is read from e0.a.a with
        // argument 6, the same source the title's style uses.
        c0.b(
            androidx.compose.material.icons.filled.l.a(androidx.compose.material.icons.a.a_4.a()),
            null,
            null,
            androidx.compose.material3.e0.a.a(`$composer`, 6).f(),
            `$composer`,
            48,
            4,
        )
        // These closing calls run in reverse order of the opening calls above. Adding or removing
        // a wrapper or child means keeping both sides in step.
        h.e(`$composer`)
        h.e(`$composer`)
        `$composer`.O()
        h.e(`$composer`)
        h.e(`$composer`)
        h.e(`$composer`)
        // Runs after the row has been closed, so it lies outside the area that receives
        // onClickSaint. Its modifier uses 16f, like the row.
        x.a(
            e0.j(androidx.compose.ui.g.a_4, androidx.compose.ui.unit.a.b(16f), 0f, 2, null),
            0f,
            0L,
            `$composer`,
            6,
            6,
        )
        `$composer`.C()
        if (h.c()) {
            h.g()
        }
    }
}
