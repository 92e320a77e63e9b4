// Stand-in for Miuix (top.yukonga.miuix.kmp.utils.PressFeedbackType), which is not served.
package top.yukonga.miuix.kmp.utils

/** How a pressable card answers a press: not at all, by sinking (shrinking) or by tilting. */
enum class PressFeedbackType { None, Sink, Tilt }
