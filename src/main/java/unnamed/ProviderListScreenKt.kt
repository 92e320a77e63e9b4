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
    xc: MutableState<ErrorState?>,
) {
    var z = false
    // z is true for any non-null ErrorState, Idle included, so showIdleState also sets it
    // while clearError resets it.
    if (getError(xc) != null) {
        z = true
    }
    val fw = getError(xc)
    val s = fw?.message()
    val o = remember { { clearError(xc) } }
    ProviderEditBottomSheet.showProviderEditSheet(
        z,
        s,
        o,
    )
}

@Composable
fun ProviderListScreen() {
    val events = viewModel<AppEvents>()
    val bua1 = events.uiState.collectAsStateWithLifecycle()
    val um = LocalNavigator.current
    // Remembered values are cached in the composer and rebuilt only when empty or their key changed
    val xc = remember { mutableStateOf<ErrorState?>(null) }
    // events is the key here: a new events instance rebuilds the refresh effect, select and
    // reload callbacks.
    LaunchedEffect(events) { events.refresh() }
    val state = getState(bua1)
    // Keyed on um, so navigateUp always calls the current NavigationCallback.
    val fw2 = remember(um) { { navigateUp(um) } }
    // These two callbacks have no key and only capture xc, so one instance serves every call.
    val fw3 = remember { { showIdleState(xc) } }
    val fw4 = remember { { msg: String -> showErrorMessage(xc, msg) } }
    val fw6 = remember(events) { { id: String -> selectProvider(events, id) } }
    val it7 = remember(events) { { reloadProviders(events) } }
    // A @Composable () -> Unit compiles to the Function2<Composer, Int, Unit> the Java screen invokes.
    val sheet: @Composable () -> Unit = { ProviderListContent(xc) }
    @Suppress("UNCHECKED_CAST")
    ProviderListMiuix.ProviderListScreen(
        state,
        fw2,
        fw3,
        fw4,
        fw6,
        it7,
        sheet as Function2<Composer, Int, Unit>,
        currentComposer,
        0,
        0
    )
}

private fun getState(bua1: State<ProviderListState>): ProviderListState {
    return bua1.value
}

private fun clearError(xc: MutableState<ErrorState?>) {
    setError(xc, null)
}

private fun getError(xc: MutableState<ErrorState?>): ErrorState? {
    return xc.value
}

private fun setError(xc: MutableState<ErrorState?>, fw: ErrorState?) {
    xc.value = fw
}

private fun navigateUp(um: NavigationCallback) {
    um.back()
}

private fun showIdleState(xc: MutableState<ErrorState?>) {
    setError(xc, ErrorState.Idle)
}

private fun showErrorMessage(xc: MutableState<ErrorState?>, msg: String) {
    setError(xc, ErrorState.Message(msg))
}

private fun selectProvider(events: AppEvents, id: String) {
    events.select(id)
}

private fun reloadProviders(events: AppEvents) {
    events.reload()
}
