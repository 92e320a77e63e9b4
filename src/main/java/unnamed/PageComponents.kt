/*
 * Thin wrappers that give pages one shared scaffold, top bar, section header, card and Toast
 * helper. Most of them pass their arguments straight to the Material 3 component. TopBar fixes the
 * insets, and SectionHeader fixes the text size and color.
 */
package unnamed

import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import me.yun.lspilot.LSPilotApplication

/**
 * 设置类页面的骨架 (终端模式页用): 顶栏在上, [content] 拿到避开顶栏的 padding.
 */
@Composable
fun PageScaffold(topBar: @Composable () -> Unit, content: @Composable (PaddingValues) -> Unit) {
    Scaffold(topBar = topBar, content = content)
}

/** 页面顶栏; 调用方自己处理状态栏的 inset. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(title: String, navigationIcon: @Composable () -> Unit) {
    // WindowInsets(0) stops the bar from padding itself for the status bar. If the caller does not
    // handle that inset, the title draws under the status bar.
    TopAppBar(title = { Text(title) }, navigationIcon = navigationIcon, windowInsets = WindowInsets(0))
}

@Composable
fun NavigationIconButton(onClick: () -> Unit, content: @Composable () -> Unit) {
    IconButton(onClick = onClick, content = content)
}

/** 分组标题. */
@Composable
fun SectionHeader(text: String, contentPadding: PaddingValues) {
    // The header takes padding from the caller but always uses 13sp text in the theme's primary
    // color.
    Text(text, Modifier.padding(contentPadding), fontSize = 13.sp, color = MaterialTheme.colorScheme.primary)
}

/** 一组设置项的卡片. */
@Composable
fun SettingsCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    Card(modifier = modifier, content = content)
}

/** 短提示 (Toast). */
fun showMessage(text: String) {
    // Uses the application context, so no Activity is needed. Toast.makeText needs a thread with a
    // Looper, normally the main thread.
    Toast.makeText(LSPilotApplication.application, text, Toast.LENGTH_SHORT).show()
}
