// Stands in for the terminal app's activity (com.rk.activities.terminal.Terminal), which is not
// served: it runs no shell. Like the real one it lives in the ":terminal" process, binds the app's
// ThemeProviderService through TerminalThemeManager and follows its theme; it shows the folder
// that stands for the sandbox's root (local/ beside filesDir). Until a mode is chosen it first shows the
// app's TerminalModePage (proot or chroot).
package com.rk.activities.terminal

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.io.File
import top.yukonga.miuix.kmp.theme.MiuixTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import unnamed.AppPreferences
import unnamed.TerminalModePage
import unnamed.TerminalThemeManager

class Terminal : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TerminalThemeManager.bind(this)
        val sandbox = File(filesDir.parentFile, "local")
        setContent {
            MiuixTheme(TerminalThemeManager.currentConfig) {
                var chosen by remember { mutableStateOf(AppPreferences.terminal_mode_chosen) }
                if (!chosen) {
                    // The page ignores a tap on the selected mode, so back goes on with the mode shown (proot by default)
                    TerminalModePage(onBack = { AppPreferences.terminal_mode_chosen = true; chosen = true })
                } else {
                    Surface(Modifier.fillMaxSize()) { Text("Sandbox (${AppPreferences.terminal_mode}): ${sandbox.path}", Modifier.padding(16.dp)) }
                }
            }
        }
    }

    override fun onDestroy() {
        TerminalThemeManager.unbind(this)
        super.onDestroy()
    }
}
