package unnamed

/** One row of the credits list: a featured person first, then a library. */
data class CreditItem(
    val name: String,
    val license: String,
    // Shown as the row's second line; a person gets it from subtitleRes, a library from license.
    val subtitleRes: Int? = null,
    val descriptionText: String,
    val descriptionRes: Int? = null,
    val avatarUrl: String?,
    val url: String?,
    val links: List<CreditLink>,
)

/** A contributor whose GitHub profile is fetched by login. */
data class FeaturedCredit(
    val login: String,
    val descriptionRes: Int,
    val links: List<CreditLink>,
)

enum class LinkType { GITHUB }

data class CreditLink(val type: LinkType, val url: String)

/** The fields of a GitHub user profile the credits list shows (and caches). */
data class UserProfile(
    val login: String,
    val name: String,
    val bio: String,
    val avatarUrl: String,
    val profileUrl: String,
)
