/*
 * Draws a calendar screen that switches between a single month and a whole year, with each day
 * tinted by its fast, styled by its feast rank and marked for remembrances. CalendarScreen keeps
 * the view mode and the shown month as saveable state. It builds one YearData for the shown year
 * and hands it to MonthGrid, MonthSummary or YearGrid, which read per-day info from it. weeks()
 * supplies the Monday-first rows that both grids use, and dayTextColor and Fast.color give them
 * shared styling. Day taps go out through onOpenDay, while a tap on a month in the year grid
 * switches back to month mode.
 */
package ru.veltavan.sinaxar.ui.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale
import ru.veltavan.sinaxar.App
import ru.veltavan.sinaxar.domain.Fast
import ru.veltavan.sinaxar.domain.FeastRank
import ru.veltavan.sinaxar.domain.dayMonthRu
import ru.veltavan.sinaxar.domain.fastOn
import ru.veltavan.sinaxar.domain.oldStyle
import ru.veltavan.sinaxar.domain.remembrancesFor
import ru.veltavan.sinaxar.ui.common.Muted

/**
 * Used for month display names and for title-casing them.
 */
private val RU = Locale.forLanguageTag("ru")
/**
 * Monday-first to match the column order that weeks() produces; both grids paint index 6, Sunday,
 * in the primary color.
 */
private val WEEKDAYS = listOf("Пн", "Вт", "Ср", "Чт", "Пт", "Сб", "Вс")

/**
 * Takes the standalone (nominative) full month name and upper-cases only its first character,
 * whatever case the locale data returns.
 */
internal fun YearMonth.titleRu(): String {
    val name = month.getDisplayName(TextStyle.FULL_STANDALONE, RU)
    return name.replaceFirstChar { it.titlecase(RU) }
}

/**
 * The same translucent color fills day cells, summary swatches and legend dots; WEEKLY uses alpha
 * 0.18 against 0.32 for the other fasts, so Wednesday/Friday tints are fainter.
 */
private fun Fast.color(): Color = when (this) {
    Fast.GREAT -> Color(0xFF7E57C2)      // фиолетовый — Великий пост
    Fast.PETER -> Color(0xFF43A047)      // зелёный — Петров пост
    Fast.DORMITION -> Color(0xFF1E88E5)  // синий — Успенский пост
    Fast.NATIVITY -> Color(0xFFF9A825)   // жёлтый — Рождественский пост
    Fast.ONE_DAY -> Color(0xFF8D6E63)    // коричневый — однодневный пост
    Fast.WEEKLY -> Color(0xFF9E9E9E)     // серый тонкий — среда/пятница
}.copy(alpha = if (this == Fast.WEEKLY) 0.18f else 0.32f)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CalendarScreen(
    app: App,
    selected: LocalDate,
    onOpenDay: (LocalDate) -> Unit,
    onBack: () -> Unit
) {
    // Both values survive recreation through rememberSaveable; month is taken from selected only
    // on first composition, so a later change of selected does not move the shown month.
    var yearMode by rememberSaveable { mutableStateOf(false) }
    var month by rememberSaveable { mutableStateOf(YearMonth.from(selected)) }
    // Starts as an empty list, so remembrance dots show up only once the database flow emits;
    // collection pauses when the lifecycle drops below started.
    val people by app.db.people().observeAll().collectAsStateWithLifecycle(emptyList())
    // Keyed on the year only, so paging between months of one year reuses the same YearData, and
    // crossing December to January rebuilds it.
    val data = remember(month.year) { YearData(month.year) }

    // The Today action moves the shown month to the current one and also opens today through
    // onOpenDay; it leaves yearMode unchanged.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Календарь") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Text("‹", fontSize = 24.sp, modifier = Modifier.padding(6.dp)) }
                },
                actions = {
                    TextButton(onClick = {
                        month = YearMonth.now()
                        onOpenDay(LocalDate.now())
                    }) { Text("Сегодня") }
                }
            )
        }
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
                SegmentedButton(
                    selected = !yearMode,
                    onClick = { yearMode = false },
                    shape = SegmentedButtonDefaults.itemShape(index = 0, count = 2)
                ) { Text("Месяц") }
                SegmentedButton(
                    selected = yearMode,
                    onClick = { yearMode = true },
                    shape = SegmentedButtonDefaults.itemShape(index = 1, count = 2)
                ) { Text("Год") }
            }
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // In year mode the arrows shift by a whole year but keep the month part, so going
                // back to month mode shows the same month in the new year.
                IconButton(onClick = { month = if (yearMode) month.minusYears(1) else month.minusMonths(1) }) { Text("‹") }
                Text(
                    if (yearMode) month.year.toString() else "${month.titleRu()} ${month.year}",
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium
                )
                IconButton(onClick = { month = if (yearMode) month.plusYears(1) else month.plusMonths(1) }) { Text("›") }
            }
            if (yearMode) {
                // The trailing lambda receives the tapped month card, shows it and returns to
                // month mode; day taps inside the cards go straight to onOpenDay.
                YearGrid(month.year, data, selected, onOpenDay) {
                    month = it
                    yearMode = false
                }
            } else {
                // Only month mode is wrapped in verticalScroll; the year view is a
                // LazyVerticalGrid that scrolls itself and cannot sit inside a vertically
                // scrolling parent.
                Column(Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 12.dp)) {
                    // The lambda calls remembrancesFor with the current people list once for every
                    // rendered date, so dots refresh whenever people emits.
                    MonthGrid(month, data, selected, { remembrancesFor(it, people).isNotEmpty() }, onOpenDay)
                    Spacer(Modifier.height(12.dp))
                    MonthSummary(month, data, onOpenDay)
                    Spacer(Modifier.height(12.dp))
                    Legend()
                    Spacer(Modifier.height(16.dp))
                }
            }
        }
    }
}

// Дни месяца по неделям (с понедельника), пустые ячейки — null
internal fun weeks(month: YearMonth): List<List<LocalDate?>> {
    // DayOfWeek.value runs from 1 for Monday to 7 for Sunday, so a month starting on Wednesday
    // gets 2 leading nulls and one starting on Sunday gets 6.
    val leadingBlanks = month.atDay(1).dayOfWeek.value - 1
    val days = ArrayList<LocalDate?>().apply { repeat(leadingBlanks) { add(null) } } +
            (1..month.lengthOfMonth()).map { month.atDay(it) }
    // Pads the last chunk to 7 with nulls; for example a 30-day month starting on Sunday gives 6 +
    // 30 = 36 cells, that is five full rows and a sixth holding one date and six nulls.
    return days.chunked(7).map { it + List(7 - it.size) { null } }
}

@Composable
private fun MonthGrid(
    month: YearMonth,
    data: YearData,
    selected: LocalDate,
    hasRemembrance: (LocalDate) -> Boolean,
    onOpenDay: (LocalDate) -> Unit
) {
    // Read on each composition and compared by value with every date to decide the today border
    // and bold number.
    val today = LocalDate.now()
    Row {
        WEEKDAYS.forEachIndexed { i, d ->
            Text(d, modifier = Modifier.weight(1f), textAlign = TextAlign.Center, style = MaterialTheme.typography.labelSmall, color = if (i == 6) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
    for (week in weeks(month)) {
        Row {
            for (date in week) {
                // Blank cells still get a weighted Box so the columns stay aligned; the 0.85
                // aspect ratio makes cells taller than wide, leaving room for two numbers and the
                // dot row.
                Box(Modifier.weight(1f).aspectRatio(0.85f).padding(2.dp)) {
                    if (date != null) {
                        val info = data.info(date)
                        DayCell(info, date == today, date == selected, hasRemembrance(date)) { onOpenDay(date) }
                    }
                }
            }
        }
    }
}

/**
 * Checks run in order: Pascha gets onPrimary to contrast with its primary fill, then any
 * non-memorial feast, then Sunday; a MEMORIAL feast falls through, so a memorial on a Sunday is
 * still drawn in primary.
 */
@Composable
private fun dayTextColor(info: DayInfo): Color = when {
    info.feast?.rank == FeastRank.PASCHA ->
        MaterialTheme.colorScheme.onPrimary
    info.feast != null && info.feast.rank != FeastRank.MEMORIAL ->
        MaterialTheme.colorScheme.primary
    info.date.dayOfWeek == DayOfWeek.SUNDAY ->
        MaterialTheme.colorScheme.primary
    else ->
        MaterialTheme.colorScheme.onSurface
}

@Composable
private fun DayCell(
    info: DayInfo,
    today: Boolean,
    selected: Boolean,
    remembrance: Boolean,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(10.dp)
    // Pascha's primary fill takes precedence over any fast tint on the same day.
    val bg = when {
        info.feast?.rank == FeastRank.PASCHA -> MaterialTheme.colorScheme.primary
        info.fast != null -> info.fast.color()
        else -> Color.Transparent
    }
    // A day that is both selected and today gets only the 2dp selected border.
    val border = when {
        selected -> Modifier.border(2.dp, MaterialTheme.colorScheme.tertiary, shape)
        today -> Modifier.border(1.dp, MaterialTheme.colorScheme.tertiary, shape)
        else -> Modifier
    }
    // Clickable comes before padding, so the whole cell responds to taps, not just the padded
    // content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(bg, shape)
            .then(border)
            .clickable(onClick = onClick)
            .padding(2.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val isFeast = info.feast != null && info.feast.rank != FeastRank.MEMORIAL
        Text(
            info.date.dayOfMonth.toString(),
            color = dayTextColor(info),
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = if (isFeast || today) FontWeight.Bold else FontWeight.Normal
        )
        // Old-style day of month, explained by the note under the legend; on Pascha it also
        // switches to onPrimary for contrast.
        Text(
            info.date.oldStyle().dayOfMonth.toString(),
            fontSize = 10.sp,
            color = when {
                info.feast?.rank == FeastRank.PASCHA -> MaterialTheme.colorScheme.onPrimary
                else -> MaterialTheme.colorScheme.onSurfaceVariant
            }
        )
        // The fixed 6dp height keeps the numbers at the same position in cells with and without
        // dots.
        Row(horizontalArrangement = Arrangement.spacedBy(2.dp), modifier = Modifier.height(6.dp)) {
            if (info.feast?.rank == FeastRank.MEMORIAL) Dot(MaterialTheme.colorScheme.onSurface)
            if (remembrance) Dot(MaterialTheme.colorScheme.tertiary)
        }
    }
}

@Composable
private fun Dot(color: Color) {
    Box(Modifier.size(5.dp).background(color, CircleShape))
}

@Composable
private fun MonthSummary(month: YearMonth, data: YearData, onOpenDay: (LocalDate) -> Unit) {
    // Keeps only the YearData entries that fall in the shown month, in the order they appear in
    // data.list.
    val feasts = data.list.filter { YearMonth.from(it.date) == month }
    // Weekly periods are left out of the summary text but still appear in the legend; when nothing
    // remains the function returns before drawing the divider.
    val fasts = fastPeriods(month).filter { it.first != Fast.WEEKLY }
    if (feasts.isEmpty() && fasts.isEmpty()) return
    HorizontalDivider()
    Spacer(Modifier.height(8.dp))

    for ((fast, start, end) in fasts) {
        Row(
            Modifier.padding(vertical = 3.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(Modifier.size(14.dp).background(fast.color(), RoundedCornerShape(3.dp)))
            // A one-day period prints a single date; longer ones print the start and end joined by
            // a dash.
            val range = if (start == end) dayMonthRu(start.monthValue, start.dayOfMonth) else "${dayMonthRu(start.monthValue, start.dayOfMonth)} — ${dayMonthRu(end.monthValue, end.dayOfMonth)}"
            Text("  ${fast.title}: $range", style = MaterialTheme.typography.bodySmall)
        }
    }
    for (feast in feasts) {
        Row(
            Modifier.fillMaxWidth().clickable { onOpenDay(feast.date) }.padding(vertical = 6.dp)
        ) {
            // The fixed 96dp width lines up the feast titles in one column.
            Text(
                dayMonthRu(feast.date.monthValue, feast.date.dayOfMonth),
                modifier = Modifier.width(96.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                feast.title,
                color = if (feast.rank == FeastRank.MEMORIAL) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.primary,
                fontWeight = if (feast.rank == FeastRank.MEMORIAL) FontWeight.Normal else FontWeight.SemiBold,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

// Непрерывные отрезки постов внутри месяца: (пост, начало, конец)
private fun fastPeriods(month: YearMonth): List<Triple<Fast, LocalDate, LocalDate>> {
    // Scans only this month's days, so a fast running past either month boundary is clipped to the
    // first or last day. A day extends the last period only if it has the same fast and follows it
    // directly; a day without a fast breaks adjacency, so fast A on days 1–3 and 5 gives (A,1,3)
    // and (A,5,5).
    val periods = mutableListOf<Triple<Fast, LocalDate, LocalDate>>()
    for (date in (1..month.lengthOfMonth()).map { month.atDay(it) }) {
        val fast = fastOn(date) ?: continue
        val last = periods.lastOrNull()
        if (last != null && last.first == fast && last.third == date.minusDays(1)) {
            periods[periods.lastIndex] = last.copy(third = date)
        } else {
            periods.add(Triple(fast, date, date))
        }
    }
    return periods
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun Legend() {
    // Three fixed markers come first, then one entry per Fast constant in declaration order,
    // wrapping to new lines as width runs out.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        listOf(
            MaterialTheme.colorScheme.primary to "праздник",
            MaterialTheme.colorScheme.onSurface to "память",
            MaterialTheme.colorScheme.tertiary to "день поминовения",
        ).plus(Fast.entries.map { it.color() to it.title }).forEach { (color, label) ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Dot(color)
                Spacer(Modifier.width(4.dp))
                Text(label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
    Muted("Под числом — дата по старому стилю.", Modifier.padding(top = 6.dp))
}

@Composable
private fun YearGrid(
    year: Int,
    data: YearData,
    selected: LocalDate,
    onOpenDay: (LocalDate) -> Unit,
    onOpenMonth: (YearMonth) -> Unit
) {
    val today = LocalDate.now()
    // Adaptive cells fit as many columns as possible at a minimum width of 150dp each, so a phone
    // gets about two months per row.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(150.dp),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        val months = (1..12).map { YearMonth.of(year, it) }
        items(months) { month ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(16.dp))
                    .clickable { onOpenMonth(month) }
                    .padding(12.dp)
            ) {
                Text(month.titleRu(), fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(bottom = 6.dp))
                Row(Modifier.fillMaxWidth()) {
                    WEEKDAYS.forEachIndexed { i, d ->
                        Text(d, modifier = Modifier.weight(1f), textAlign = TextAlign.Center, fontSize = 9.sp, color = if (i == 6) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
                for (week in weeks(month)) {
                    Row(Modifier.fillMaxWidth()) {
                        for (date in week) {
                            Box(Modifier.weight(1f).aspectRatio(1f).padding(1.dp)) {
                                // The mini cells get no remembrance dot and no old-style number,
                                // only the day, its tint and its border.
                                if (date != null) MiniDay(data.info(date), date == today, date == selected) { onOpenDay(date) }
                            }
                        }
                    }
                }
            }
        }
        // The legend spans every column and sits after all twelve months.
        item(span = { GridItemSpan(maxLineSpan) }) { Legend() }
    }
}

/**
 * Uses the same background rules as DayCell, but today and selected share one 1dp border, so the
 * two states look the same here.
 */
@Composable
internal fun MiniDay(info: DayInfo, today: Boolean, selected: Boolean, onClick: () -> Unit) {
    val bg = when {
        info.feast?.rank == FeastRank.PASCHA -> MaterialTheme.colorScheme.primary
        info.fast != null -> info.fast.color()
        else -> Color.Transparent
    }
    val border = if (today || selected) Modifier.border(1.dp, MaterialTheme.colorScheme.tertiary, RoundedCornerShape(3.dp)) else Modifier
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(bg, RoundedCornerShape(3.dp))
            .then(border)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // Line height equal to the font size keeps the number inside the small square cell.
        Text(
            info.date.dayOfMonth.toString(),
            fontSize = 10.sp,
            lineHeight = 10.sp,
            color = dayTextColor(info),
            fontWeight = if (info.feast != null && info.feast.rank != FeastRank.MEMORIAL) FontWeight.Bold else FontWeight.Normal
        )
    }
}
