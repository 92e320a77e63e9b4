/*
 * One process-wide settings state in a StateFlow: readers collect state or read currentState, and
 * writers go through update.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * 设置的共享状态: 每个 SettingsViewModel 都读写这一份, 主题和主页面也从这里读.
 */
object UiState {
    private val mutableState = MutableStateFlow(SettingsUiState())

    val state: StateFlow<SettingsUiState> = mutableState.asStateFlow()

    val currentState: SettingsUiState get() = mutableState.value

    /**
     * MutableStateFlow.update reruns transform if another writer changed the value in between.
     */
    fun update(transform: (SettingsUiState) -> SettingsUiState) = mutableState.update(transform)
}
