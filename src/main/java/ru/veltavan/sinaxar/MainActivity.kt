package ru.veltavan.sinaxar

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import ru.veltavan.sinaxar.reminders.EXTRA_OPEN_DATE
import ru.veltavan.sinaxar.ui.SinaxarApp
import ru.veltavan.sinaxar.ui.theme.SinaxarTheme

/** Единственная активность: корневой экран и день, который открывает уведомление. */
class MainActivity : ComponentActivity() {
    private val openDate = MutableStateFlow<LocalDate?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openDay(intent)
        setContent { SinaxarTheme { SinaxarApp(application as App, openDate) } }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openDay(intent)
    }

    /** Напоминание или дело несёт дату в [EXTRA_OPEN_DATE]. */
    private fun openDay(intent: Intent?) {
        intent?.getStringExtra(EXTRA_OPEN_DATE)?.let { openDate.value = LocalDate.parse(it) }
    }
}
