package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun ProviderListContent(
    editTarget: MutableState<ErrorState?>,
) {
    var showSheet = false
    // showSheet is true for any non-null ErrorState, Idle included, so openNewProviderSheet also sets it
    // while closeEditSheet resets it.
    if (getEditTarget(editTarget) != null) {
        showSheet = true
    }
    val target = getEditTarget(editTarget)
    val providerId = target?.message()
    val onDismiss = remember { { closeEditSheet(editTarget) } }
    ProviderEditBottomSheet.showProviderEditSheet(
        showSheet,
        providerId,
        onDismiss,
    )
}

@Composable
fun ProviderListScreen() {
    val events = viewModel<AppEvents>()
    val uiState = events.uiState.collectAsStateWithLifecycle()
    val navigator = LocalNavigator.current
    // Remembered values are cached in the composer and rebuilt only when empty or their key changed
    val editTarget = remember { mutableStateOf<ErrorState?>(null) }
    // events is the key here: a new events instance rebuilds the refresh effect, delete and
    // reload callbacks.
    LaunchedEffect(events) { events.refresh() }
    val state = getState(uiState)
    // Keyed on navigator, so navigateUp always calls the current NavigationCallback.
    val onBack = remember(navigator) { { navigateUp(navigator) } }
    // These two callbacks have no key and only capture editTarget, so one instance serves every call.
    val onAdd = remember { { openNewProviderSheet(editTarget) } }
    val onEdit = remember { { id: String -> openEditSheet(editTarget, id) } }
    val onDelete = remember(events) { { id: String -> deleteProvider(events, id) } }
    val onRefresh = remember(events) { { reloadProviders(events) } }
    // A @Composable () -> Unit compiles to the Function2<Composer, Int, Unit> the Java screen invokes.
    val sheet: @Composable () -> Unit = { ProviderListContent(editTarget) }
    @Suppress("UNCHECKED_CAST")
    ProviderListMiuix.ProviderListScreen(
        state,
        onBack,
        onAdd,
        onEdit,
        onDelete,
        onRefresh,
        sheet as Function2<Composer, Int, Unit>,
        currentComposer,
        0,
        0
    )
}

private fun getState(uiState: State<ProviderListState>): ProviderListState {
    return uiState.value
}

private fun closeEditSheet(editTarget: MutableState<ErrorState?>) {
    setEditTarget(editTarget, null)
}

private fun getEditTarget(editTarget: MutableState<ErrorState?>): ErrorState? {
    return editTarget.value
}

private fun setEditTarget(editTarget: MutableState<ErrorState?>, target: ErrorState?) {
    editTarget.value = target
}

private fun navigateUp(navigator: NavigationCallback) {
    navigator.back()
}

private fun openNewProviderSheet(editTarget: MutableState<ErrorState?>) {
    setEditTarget(editTarget, ErrorState.Idle)
}

private fun openEditSheet(editTarget: MutableState<ErrorState?>, id: String) {
    setEditTarget(editTarget, ErrorState.Message(id))
}

private fun deleteProvider(events: AppEvents, id: String) {
    events.delete(id)
}

private fun reloadProviders(events: AppEvents) {
    events.reload()
}
