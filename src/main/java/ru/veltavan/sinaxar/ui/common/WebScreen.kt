/*
 * Shows a web page inside the app in a WebView under a top bar. The bar's back button calls
 * onBack, and its action opens the same url in an external ACTION_VIEW activity. The AndroidView
 * factory builds the WebView once and loads url there, so a later recomposition with another url
 * does not reload the page.
 */
package ru.veltavan.sinaxar.ui.common

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView

/** Страница сайта внутри приложения: заголовок, «назад» и «открыть в браузере». */
@Composable
fun WebScreen(url: String, title: String, onBack: () -> Unit) {
    // The context is captured here because the action's onClick runs outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current
    Scaffold(topBar = {
        TopAppBar(
            title = { Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
            navigationIcon = { IconButton(onClick = onBack, content = ComposableSingletonsWebScreen.backIcon) },
            actions = {
                IconButton(
                    onClick = { runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } },
                    content = ComposableSingletonsWebScreen.openInBrowserIcon,
                )
            },
        )
    }) { padding ->
        AndroidView(
            factory = {
                WebView(it).apply {
                    // Ссылки открываются здесь же, а не во внешнем браузере.
                    webViewClient = WebViewClient()
                    settings.javaScriptEnabled = true
                    // The load starts only after the client and the JavaScript setting are in
                    // place, so the first page already uses both.
                    loadUrl(url)
                }
            },
            modifier = Modifier.padding(padding).fillMaxSize(),
        )
    }
}
