/*
 * Holds the string resource ids the terminal mode page reads: a page title, a section title, a
 * title and summary each for proot and chroot, and a mode-changed message.
 */
package unnamed

import me.yun.lspilot.R

/**
 * 终端模式页 (TerminalModePage) 用的字符串资源 id.
 */
object Strings {
    val terminalModeTitle = R.string.terminal_mode_title
    val modeSectionTitle = R.string.terminal_mode_section
    val prootTitle = R.string.terminal_mode_proot
    val prootSummary = R.string.terminal_mode_proot_summary
    val chrootTitle = R.string.terminal_mode_chroot
    val chrootSummary = R.string.terminal_mode_chroot_summary
    val modeChangedMessage = R.string.terminal_mode_changed
}
