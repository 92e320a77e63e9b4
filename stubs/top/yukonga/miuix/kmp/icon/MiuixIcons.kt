// Stand-in for Miuix (top.yukonga.miuix.kmp.icon.MiuixIcons), which is not served.
package top.yukonga.miuix.kmp.icon

/** Miuix's icon set; each icon is an extension property in top.yukonga.miuix.kmp.icon.icons.<group>. */
object MiuixIcons {
    object Useful
}
