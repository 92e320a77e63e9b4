/*
 * Fixed catalog of four chat API providers, each with an id, a display name, a default base URL
 * and default paths for chat requests and for listing models. ALL_PROVIDERS keeps them in a set
 * order. findById looks an id up in that list and falls back to OPENAI for any id it does not
 * know, so it never returns null.
 */
package unnamed

data class AiProvider(
    val id: String,
    val name: String,
    val defaultBaseUrl: String,
    val defaultApiPath: String,
    val defaultModelsPath: String
) {
    companion object {
        val OPENAI = AiProvider(
            id = "openai",
            name = "OpenAI",
            defaultBaseUrl = "https://api.openai.com/v1",
            defaultApiPath = "/chat/completions",
            defaultModelsPath = "/models"
        )

        val CLAUDE = AiProvider(
            id = "claude",
            name = "Claude",
            defaultBaseUrl = "https://api.anthropic.com/v1",
            defaultApiPath = "/messages",
            defaultModelsPath = "/models"
        )

        val GEMINI = AiProvider(
            id = "gemini",
            name = "Gemini",
            defaultBaseUrl = "https://generativelanguage.googleapis.com/v1beta",
            defaultApiPath = "/models",
            defaultModelsPath = "/models"
        )

        val DEEPSEEK = AiProvider(
            id = "deepseek",
            name = "DeepSeek",
            defaultBaseUrl = "https://api.deepseek.com/v1",
            defaultApiPath = "/chat/completions",
            defaultModelsPath = "/models"
        )

        val ALL_PROVIDERS = listOf(OPENAI, CLAUDE, GEMINI, DEEPSEEK)

        /**
         * default and allProviders are getters that hand back the same objects as OPENAI and
         * ALL_PROVIDERS.
         */
        val default get() = OPENAI

        val allProviders get() = ALL_PROVIDERS

        fun findById(id: String): AiProvider =
            ALL_PROVIDERS.find { it.id == id } ?: default
    }
}
