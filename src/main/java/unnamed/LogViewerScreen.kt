/*
 * Reads, clears and shows each plugin's log files for one app package. readPluginLogs walks the
 * plugin folders from StorageRoots and splits every file into entries at lines that begin with a
 * Logger2 timestamp. clearPluginLogs deletes the same folders. LogViewerScreen loads entries on
 * the IO dispatcher. After a clear it bumps a generation counter, so the load effect restarts and
 * reads the now empty folders.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.yun.lspilot.R

/** 一条插件日志：插件名、时间、正文（错误为消息 + 堆栈）。 */
data class LogEntry(val plugin: String, val time: String, val text: String, val isError: Boolean)

/** 每条日志以 Logger2 的时间开头，后续行（多行消息、堆栈）属于同一条。 */
private val ENTRY_START = Regex("\n(?=\\d{4}-\\d\\d-\\d\\d \\d\\d:)")
/**
 * Every field in the pattern is fixed width, so the first 23 characters of an entry are its whole
 * timestamp. The extra 1 below skips the space Logger2 writes after the timestamp.
 */
private val TIME_LENGTH = Logger2.TIME_PATTERN.length

/** 读出一个应用所有插件的日志（各插件目录下的 log/ 与 error/），按时间排序。 */
fun readPluginLogs(packageName: String): List<LogEntry> =
    StorageRoots.listPlugins(packageName).flatMap { info ->
        val plugin = info.name ?: File(info.path).name
        // Files under log/ give normal entries and files under error/ give error entries; a
        // missing folder yields nothing through orEmpty. The split consumes only the newline
        // before a timestamp because of the lookahead, so a stack trace stays with its message.
        // Sorting the time text as a string matches time order because the timestamp is fixed
        // width and starts with the year.
        listOf("log" to false, "error" to true).flatMap { (dir, isError) ->
            File(info.path, dir).listFiles().orEmpty().flatMap { file ->
                file.readText().trimEnd().split(ENTRY_START).filter { it.isNotBlank() }
                    .map { LogEntry(plugin, it.take(TIME_LENGTH), it.drop(TIME_LENGTH + 1), isError) }
            }
        }
    }.sortedBy { it.time }

/** 清空一个应用所有插件的日志。 */
fun clearPluginLogs(packageName: String) {
    // Deleting the whole folders is enough, because Logger2 recreates them with mkdirs on its next
    // write.
    StorageRoots.listPlugins(packageName).forEach { info ->
        File(info.path, "log").deleteRecursively()
        File(info.path, "error").deleteRecursively()
    }
}

/**
 * Route entry point that binds the screen's back action to the navigator.
 */
@Composable
fun renderLogViewer(packageName: String) {
    val navigator = LocalNavigator.current
    LogViewerScreen(packageName = packageName, onBack = { navigator.back() })
}

/** 一个应用的插件日志页：返回、清空，日志按时间列出；没有日志时显示占位。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LogViewerScreen(packageName: String, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    // Starts empty, so the placeholder shows until the first read finishes.
    var entries by remember { mutableStateOf<List<LogEntry>>(emptyList()) }
    // Exists only to force a reload: bumping it changes the effect key below.
    var generation by remember { mutableIntStateOf(0) }
    // Keyed on package and generation. A new key cancels any running read and starts a fresh one.
    LaunchedEffect(packageName, generation) {
        entries = withContext(Dispatchers.IO) { readPluginLogs(packageName) }
    }
    val iconColor = MaterialTheme.colorScheme.onSurfaceVariant

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(stringResource(R.string.log_viewer_title))
                        Text(packageName, fontSize = 12.sp, color = iconColor)
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.log_viewer_back), tint = iconColor)
                    }
                },
                actions = {
                    IconButton(onClick = {
                        scope.launch {
                            // The clear runs on IO first and the counter is bumped afterwards, so
                            // the reload sees the deleted folders.
                            withContext(Dispatchers.IO) { clearPluginLogs(packageName) }
                            generation++
                        }
                    }) {
                        Icon(Icons.Filled.Delete, stringResource(R.string.log_viewer_clear), tint = iconColor)
                    }
                },
            )
        },
    ) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = padding) {
            // The placeholder item is added only when no entries were read, and items() below then
            // adds nothing.
            if (entries.isEmpty()) {
                item {
                    Box(modifier = Modifier.fillParentMaxWidth().padding(vertical = 32.dp), contentAlignment = Alignment.Center) {
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            Icon(Icons.Filled.Description, stringResource(R.string.log_viewer_empty_icon), Modifier.size(64.dp), MaterialTheme.colorScheme.primary)
                            Spacer(Modifier.height(16.dp))
                            Text(stringResource(R.string.log_viewer_empty_title), color = MaterialTheme.colorScheme.onSurface, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                            Spacer(Modifier.height(8.dp))
                            Text(stringResource(R.string.log_viewer_empty_message), color = iconColor, fontSize = 14.sp)
                        }
                    }
                }
            }
            // No key is given, so rows are identified by their position in the sorted list.
            items(entries) { entry ->
                Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
                    Text("${entry.time}  ${entry.plugin}", fontSize = 12.sp, color = iconColor)
                    Text(
                        entry.text,
                        fontSize = 13.sp,
                        fontFamily = FontFamily.Monospace,
                        color = if (entry.isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
                    )
                }
            }
        }
    }
}
