package unnamed

/** What the About screen shows: top-bar title, app name, version and the link rows. */
class AboutInfo(
    val title: String,
    val appName: String,
    val versionName: String,
    val versionCode: Int,
    val links: List<LinkItem>,
)

class LinkItem(val title: String, val url: String)

/** The About screen's actions; AboutScreenContent builds them from the navigator and the URI handler. */
class AboutCallbacks(
    val onBack: () -> Unit,
    val onLinkClicked: (String) -> Unit,
    val onNavigateToOpenSourceLicenses: () -> Unit,
    val onNavigateToCrashHandlerTest: () -> Unit,
)
