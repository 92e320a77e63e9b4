/*
 * Holds the fixed list of feature extension entries for the extensions screen and exposes it as a
 * read-only StateFlow; nothing in the view model changes it after construction.
 */
package unnamed

import me.yun.lspilot.R
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** 功能扩展中心的一项; [key] 交给 onNavigate ("prompt" / "skills" / "mcp"). */
data class FeatureExtensionEntry(val key: String, val titleRes: Int, val summaryRes: Int)

data class FeatureExtensionsUiState(val entries: List<FeatureExtensionEntry>)

class FeatureExtensionsViewModel : ViewModel() {
    /**
     * The three entries are built once here, and their order is the order of the rows on screen.
     */
    private val _uiState = MutableStateFlow(
        FeatureExtensionsUiState(
            listOf(
                FeatureExtensionEntry("prompt", R.string.feature_ext_prompt, R.string.feature_ext_prompt_desc),
                FeatureExtensionEntry("skills", R.string.feature_ext_skills, R.string.feature_ext_skills_desc),
                FeatureExtensionEntry("mcp", R.string.feature_ext_mcp, R.string.feature_ext_mcp_desc),
            ),
        ),
    )
    val uiState: StateFlow<FeatureExtensionsUiState> = _uiState.asStateFlow()
}
