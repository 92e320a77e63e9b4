/*
 * Picks a built-in Material icon for a provider. It checks the type id first, then the display
 * name in lower case, so a custom provider whose name matches a built-in id also gets that icon.
 */
package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Psychology
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material.icons.filled.Waves
import androidx.compose.ui.graphics.vector.ImageVector

/** 供应商图标: 按类型 id, 其次按名称认出内置供应商. */
object ProviderIcons {
    /**
     * The map is built on the first lookup, and its keys are the four AiProvider ids.
     */
    private val icons: Map<String, ImageVector> by lazy {
        mapOf(
            AiProvider.OPENAI.id to Icons.Filled.AutoAwesome,
            AiProvider.CLAUDE.id to Icons.Filled.Psychology,
            AiProvider.GEMINI.id to Icons.Filled.Stars,
            AiProvider.DEEPSEEK.id to Icons.Filled.Waves,
        )
    }

    /** 认不出的供应商返回 null, 调用方用默认图标. */
    fun resolveIcon(providerId: String, name: String): ImageVector? = icons[providerId] ?: icons[name.lowercase()]
}
