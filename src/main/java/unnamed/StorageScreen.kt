/*
 * Composable entry point for the storage screen. It gets a StorageViewModel from the current
 * ViewModelStoreOwner and collects its state in a lifecycle-aware way. It then passes that state,
 * with callbacks for going back, refreshing and clearing the cache, to storageScreen.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
fun StorageScreen() {
    val navigator = LocalNavigator.current
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    // Throws during composition instead of trying to build a view model with no owner.
    if (viewModelStoreOwner == null) {
        error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    }
    val viewModel: StorageViewModel = viewModel(viewModelStoreOwner, null, null)
    val state = viewModel.state.collectAsStateWithLifecycle().value

    val actions = StorageActions(
        onDismiss = { navigator.back() },
        onRefresh = { viewModel.refresh() },
        onClearCache = { viewModel.clearCache(it) }
    )
    storageScreen(state, actions)
}
