/*
 * Defines the closed set of navigation destinations as serializable NavKey values, so
 * kotlinx.serialization can encode each one. Screens without arguments are data objects, while
 * screens that need context carry it as constructor properties.
 */
package unnamed

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
sealed interface Route: NavKey {
    @Serializable
    data object Main: Route

    @Serializable
    data object AppSelect: Route

    @Serializable
    data class AppDetail(val packageName: String): Route

    @Serializable
    data class AiChat(val packageName: String, val chatId: String): Route

    @Serializable
    data object ProviderList: Route

    @Serializable
    data object Experimental: Route

    @Serializable
    data object FeatureExtensions: Route

    @Serializable
    data class LogViewer(val packageName: String): Route

    @Serializable
    data class CodeEditor(val packageName: String, val pluginPath: String): Route

    @Serializable
    data object PromptExtensions: Route

    @Serializable
    data object McpExtensions: Route

    @Serializable
    data object SkillsExtensions: Route

    @Serializable
    data object BlockTracer: Route

    @Serializable
    data object ColorPalette: Route

    @Serializable
    data object About: Route

    @Serializable
    data object Credits: Route

    @Serializable
    data object Storage: Route

    @Serializable
    data object Welcome : Route

    @Serializable
    data object Terminal : Route

}
