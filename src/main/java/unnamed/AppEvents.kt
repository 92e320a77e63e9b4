package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** 供应商列表页的状态: 已保存的配置, 以及是否正在下拉刷新. */
data class ProviderListState(
    val providers: List<AiModelConfig> = emptyList(),
    val isRefreshing: Boolean = false,
)

/**
 * 列表页上编辑表单的目标 (null 表示表单关闭): [Idle] 新建一个配置, [Message] 编辑 id 为 text 的配置.
 */
sealed class ErrorState {
    /** 编辑的配置 id; 新建时为 null */
    open fun message(): String? = null

    data object Idle : ErrorState()

    data class Message(val text: String) : ErrorState() {
        override fun message(): String = text
    }
}

/**
 * 供应商列表页: 读取与删除 [SettingsStore] 中的配置.
 * 编辑表单是列表页上的底部弹窗, 保存后列表页仍在组合中 (不会再次 refresh), 所以列表
 * 须靠 [providersChanged] (ProviderSettingsViewModel.save 发出) 才能显示刚保存的配置.
 */
class AppEvents(
    private val repository: ProviderRepository = SettingsStore(),
) : ViewModel() {

    companion object {
        /** 供应商配置保存后发出 */
        val providersChanged = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    }

    private val _uiState = MutableStateFlow(ProviderListState())
    val uiState: StateFlow<ProviderListState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch { providersChanged.collect { refresh() } }
    }

    fun refresh() {
        _uiState.update { it.copy(providers = repository.getModels()) }
    }

    /** 下拉刷新: 刷新状态持续到读取完成. */
    fun reload() {
        _uiState.update { it.copy(isRefreshing = true) }
        viewModelScope.launch {
            val providers = repository.loadModelsSuspend()
            _uiState.update { it.copy(providers = providers, isRefreshing = false) }
        }
    }

    /** 列表项菜单确认删除后调用: 删掉 id 的配置 */
    fun delete(id: String) {
        repository.setModels(repository.getModels().filterNot { it.id == id })
        refresh()
    }
}
