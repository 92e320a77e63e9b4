package unnamed

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 应用唯一的导航: [Route] 是 navigation3 的 key, 返回栈底是 [Route.Main].
 */
class NavigationCallback(private val backStack: NavBackStack<NavKey>) {
    fun navigate(route: Route) {
        backStack.add(route)
    }

    fun canNavigateBack(): Boolean = backStack.size > 1

    /** 关闭当前子页面, 回到上一页; 主页面不出栈. */
    fun back() {
        if (canNavigateBack()) backStack.removeAt(backStack.lastIndex)
    }

    fun dismiss() = back()
}

val LocalNavigator = staticCompositionLocalOf<NavigationCallback> { error("LocalNavigator not provided") }

/**
 * 主页面 (首页 / 项目 / 设置) 的分页导航.
 */
class PageNavigator(private val pagerState: PagerState, private val scope: CoroutineScope) {
    /** 当前页; 翻页动画中就是要去的那页, 不经过中间页. */
    val currentPage: Int get() = pagerState.targetPage

    fun navigateTo(page: Int) {
        scope.launch { pagerState.animateScrollToPage(page) }
    }
}

val LocalPageNavigator = staticCompositionLocalOf<PageNavigator> { error("LocalPageNavigator not provided") }
