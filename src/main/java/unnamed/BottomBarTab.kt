package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Folder
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.ui.graphics.vector.ImageVector
import me.yun.lspilot.R

/** 主页面的分页, 按顺序对应 HorizontalPager 的页码. */
enum class BottomBarTab(val label: Int, val icon: ImageVector) {
    Home(R.string.nav_home, Icons.Rounded.Home),
    Projects(R.string.nav_projects, Icons.Rounded.Folder),
    Settings(R.string.nav_settings, Icons.Rounded.Settings);

    companion object {
        @JvmStatic
        val tabs: List<BottomBarTab> get() = entries
    }
}

/** 底栏上的一项: 已取出的文字和图标. */
class BottomBarItem(val label: String, val icon: ImageVector)
