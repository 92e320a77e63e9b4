package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Item content for the lazy app list: renders the record at the given index.
 */
class LazyItemContent(
    private val items: List<PluginRecord>,
    private val options: AppListOptions
)
{
    /**
     * Only index selects the record; scope is not read, and an index outside items throws
     * IndexOutOfBoundsException.
     */
    @Composable
    fun drawItem(scope: LazyItemScope, index: Int)
    {
        renderAppItem(items[index], options)
    }
}
