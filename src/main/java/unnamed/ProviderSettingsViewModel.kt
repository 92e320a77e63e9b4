/*
 * Backs a screen that creates or edits one provider configuration: it holds the whole form in one
 * state flow, checks the display name against the stored configurations, fetches the provider's
 * model list over HTTP, and writes the result back to the repository. Construction launches
 * loadProvider. It either fills the state from the stored configuration whose id matches
 * providerId, or seeds a new form with the default provider's URLs. The setters replace fields
 * through update. loadModels snapshots the state, runs requestModelList and parseModelList on the
 * IO dispatcher, and merges the reported context sizes into the state. save turns the state into a
 * configuration, replaces or appends it by id, and emits a change event.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import me.yun.lspilot.LSPilotApplication
import me.yun.lspilot.R
import okhttp3.Request

class ProviderSettingsViewModel(
    private val providerId: String?,
    private val repository: ProviderRepository = SettingsStore(),
) : ViewModel() {

    /**
     * The form state changes only through update or, in reset, by direct assignment, so collectors
     * of uiState see every change.
     */
    private val _uiState = MutableStateFlow(ProviderEditUiState())
    val uiState: StateFlow<ProviderEditUiState> = _uiState.asStateFlow()

    init { loadProvider() }

    private fun loadProvider() {
        viewModelScope.launch {
            val configs = repository.getModels()
            if (providerId != null) {
                // If no stored configuration has this id, the coroutine ends and the state keeps
                // its defaults, with isEditing still false.
                val config = configs.firstOrNull { it.id == providerId } ?: return@launch
                val def = AiProvider.findById(config.providerId)
                _uiState.update {
                    // This builds a fresh state instead of copying the current one, so a field
                    // edited before loading finished is overwritten. An empty stored apiPath falls
                    // back to the provider's default path.
                    ProviderEditUiState(
                        configId = config.id,
                        name = config.name,
                        providerId = config.providerId,
                        apiKey = config.apiKey,
                        baseUrl = config.baseUrl,
                        apiPath = config.apiPath.ifEmpty { def.defaultApiPath },
                        modelNames = config.modelNames,
                        isEditing = true,
                        modelContextTokens = config.modelContextTokens,
                    )
                }
            } else {
                // A new configuration keeps the other default fields and takes only the default
                // provider's id, base URL and API path.
                _uiState.update {
                    it.copy(
                        providerId = AiProvider.default.id,
                        baseUrl = AiProvider.default.defaultBaseUrl,
                        apiPath = AiProvider.default.defaultApiPath,
                    )
                }
            }
        }
    }

    fun setName(name: String) {
        // The duplicate check compares trimmed names and skips the entry with the same configId,
        // which is null for a new form. The untrimmed input is still stored. For example, with a
        // stored name "Work", typing " Work " on a new form sets nameError.
        _uiState.update { s ->
            val trimmed = name.trim()
            val isDuplicate = trimmed.isNotEmpty() && repository.getModels().any {
                it.name.trim() == trimmed && it.id != s.configId
            }
            s.copy(
                name = name,
                nameError = if (isDuplicate) LSPilotApplication.application.getString(R.string.provider_error_name_duplicate) else null,
            )
        }
    }

    /**
     * Switching type replaces any custom base URL and API path with the new type's defaults.
     * Fetched models are cleared because they came from the old endpoint, while the chosen
     * modelNames are kept.
     */
    fun setProviderType(providerId: String) {
        val def = AiProvider.findById(providerId)
        _uiState.update {
            it.copy(
                providerId = providerId,
                baseUrl = def.defaultBaseUrl,
                apiPath = def.defaultApiPath,
                fetchedModels = emptyList(),
                fetchError = null,
            )
        }
    }

    fun setApiKey(value: String) { _uiState.update { it.copy(apiKey = value) } }
    fun setApiPath(value: String) { _uiState.update { it.copy(apiPath = value) } }

    /**
     * Editing the URL clears the fetched list, so models from a different endpoint are not shown.
     */
    fun setBaseUrl(value: String) {
        _uiState.update {
            it.copy(
                baseUrl = value,
                fetchedModels = emptyList(),
                fetchError = null,
            )
        }
    }

    /**
     * A positive limit adds or replaces the entry for this model. A limit of zero or less removes
     * it: setModelTokenLimit("m", 0) drops "m".
     */
    fun setModelTokenLimit(modelName: String, limit: Long) {
        _uiState.update { s ->
            s.copy(
                modelContextTokens = if (limit > 0) {
                    s.modelContextTokens + (modelName to limit)
                } else {
                    s.modelContextTokens - modelName
                }
            )
        }
    }

    /**
     * Blank input is ignored. Otherwise the trimmed name is removed if present and added if
     * absent.
     */
    fun toggleModel(model: String) {
        val trimmed = model.trim()
        if (trimmed.isEmpty()) return
        _uiState.update { s ->
            val current = s.modelNames
            val updated = if (current.contains(trimmed)) current - trimmed else current + trimmed
            s.copy(modelNames = updated)
        }
    }

    /**
     * Adds the trimmed name only once. A limit is recorded only when positive, so a zero limit
     * leaves any existing entry for that model unchanged.
     */
    fun addModelWithLimit(model: String, limit: Long) {
        val trimmed = model.trim()
        if (trimmed.isEmpty()) return
        _uiState.update { s ->
            val newLimits = if (limit > 0) s.modelContextTokens + (trimmed to limit) else s.modelContextTokens
            val newModelNames = if (trimmed in s.modelNames) s.modelNames
                else s.modelNames + trimmed
            s.copy(modelNames = newModelNames, modelContextTokens = newLimits)
        }
    }

    /**
     * The name is not trimmed, and its token limit stays in modelContextTokens until save filters
     * limits down to the remaining names.
     */
    fun removeModel(model: String) {
        _uiState.update { s -> s.copy(modelNames = s.modelNames - model) }
    }
    fun clearFetchError() { _uiState.update { it.copy(fetchError = null) } }

    /**
     * A blank key or base URL sets fetchError without any request, and a fetch already marked as
     * running makes the call return at once.
     */
    fun loadModels() {
        val s = _uiState.value
        if (s.isFetchingModels) return
        if (s.apiKey.isBlank()) {
            _uiState.update { it.copy(fetchError = LSPilotApplication.application.getString(R.string.provider_error_no_api_key_found)) }
            return
        }
        if (s.baseUrl.isBlank()) {
            _uiState.update { it.copy(fetchError = LSPilotApplication.application.getString(R.string.provider_error_no_base_url)) }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isFetchingModels = true, fetchError = null) }
            try {
                // The request uses the snapshot s, so edits made after this point do not change
                // the call.
                val models = withContext(Dispatchers.IO) {
                    requestModelList(s.baseUrl, s.providerType.defaultModelsPath, s.apiKey, s.providerType)
                }
                // In Map.plus the right-hand map wins, so if the server reports 8192 for a model
                // the user set to 4096, the limit stays 4096.
                _uiState.update {
                    // Results from an endpoint the user has since switched away from are dropped.
                    if (it.providerId != s.providerId || it.baseUrl != s.baseUrl) it.copy(isFetchingModels = false)
                    else it.copy(
                        isFetchingModels = false,
                        fetchedModels = models,
                        // Limits reported by the server; limits already set by the user win
                        modelContextTokens = models.mapNotNull { m ->
                            if (m.contextTokens > 0) m.id to m.contextTokens else null
                        }.toMap() + it.modelContextTokens,
                        fetchError = if (models.isEmpty()) LSPilotApplication.application.getString(R.string.provider_error_no_models) else null,
                    )
                }
            } catch (e: Exception) {
                // Any exception from the request or the parsing ends the fetch. fetchedModels
                // keeps its previous value, and the message (or a generic text) goes into
                // fetchError.
                _uiState.update {
                    it.copy(
                        isFetchingModels = false,
                        fetchError = LSPilotApplication.application.getString(R.string.provider_error_fetch_models, e.message ?: LSPilotApplication.application.getString(R.string.settings_error_fetch_models_generic)),
                    )
                }
            }
        }
    }

    /**
     * Blocking work that must run off the main thread. It joins the base and path with exactly one
     * slash: base "api/v1//" and path "models" give "api/v1/models".
     */
    private fun requestModelList(baseUrl: String, modelPath: String, apiKey: String, type: AiProvider): List<ModelEntry> {
        val base = baseUrl.trimEnd('/')
        val path = if (modelPath.startsWith("/")) modelPath else "/$modelPath"
        val url = "$base$path"

        val client = ApiClientProvider.http()
        val request = Request.Builder().url(url).get().header("Accept", "application/json")
        // The native Gemini API takes the key in its own header and lists models differently
        val isGeminiNative = baseUrl.contains("generativelanguage.googleapis.com")
        // The credential header depends on the endpoint. A Gemini base URL is checked first and
        // takes precedence over the provider type, then Claude, and every other type gets a bearer
        // token.
        if (isGeminiNative) {
            request.header("x-goog-api-key", apiKey)
        } else if (type == AiProvider.CLAUDE) {
            // The Anthropic API takes the key the way ClaudeProvider sends it
            request.header("x-api-key", apiKey).header("anthropic-version", "2023-06-01")
        } else {
            request.header("Authorization", "Bearer $apiKey")
        }
        // execute blocks until the response arrives, which is why loadModels wraps this call in
        // Dispatchers.IO.
        val response = client.newCall(request.build()).execute()

        // A non-success status throws with the code and body text, and loadModels shows that
        // message as fetchError.
        if (!response.isSuccessful) {
            throw Exception("HTTP ${response.code}: ${response.body.string()}")
        }

        return parseModelList(response.body.string(), isGeminiNative)
    }

    /**
     * The Gemini format reads the "models" array keyed by "name". Every other format reads "data"
     * keyed by "id". Entries without that field are skipped, and a missing array gives an empty
     * list, which loadModels reports as having no models. Any parsing failure is rethrown with a
     * localized message.
     */
    private fun parseModelList(body: String, isGeminiNative: Boolean): List<ModelEntry> {
        return try {
            val root = Json.parseToJsonElement(body).jsonObject
            if (isGeminiNative) {
                val models = root["models"]?.jsonArray ?: return emptyList()
                models.mapNotNull { element ->
                    val obj = element.jsonObject
                    val rawName = obj["name"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
                    val displayId = rawName.removePrefix("models/")
                    // The context size is taken in this order: a positive inputTokenLimit, then
                    // the non-null result of ContextWindows.lookup on the name without its prefix,
                    // then 0.
                    val contextTokens = obj["inputTokenLimit"]?.jsonPrimitive
                        ?.longOrNull?.takeIf { it > 0 }
                        ?: ContextWindows.lookup(rawName.removePrefix("models/")) ?: 0L
                    ModelEntry(id = displayId, contextTokens = contextTokens)
                }
            } else {
                val data = root["data"]?.jsonArray ?: return emptyList()
                data.mapNotNull { element ->
                    val obj = element.jsonObject
                    val id = obj["id"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
                    // Same fallback order: a positive size from the entry's own fields, then
                    // ContextWindows.lookup on the id, then 0.
                    val tokens = parseContextLength(obj).takeIf { it > 0 }
                        ?: ContextWindows.lookup(id) ?: 0L
                    ModelEntry(id = id, contextTokens = tokens)
                }
            }
        } catch (e: Exception) {
            throw Exception(LSPilotApplication.application.getString(R.string.provider_error_parse_models, e.message ?: ""))
        }
    }

    // Context size as reported by OpenAI-compatible model lists under various keys
    private fun parseContextLength(obj: JsonObject): Long {
        // The keys are tried in order, and the first positive integer wins. Next comes
        // top_provider.context_length. A value that is not a primitive throws here, and
        // parseModelList turns that into its parse error.
        val keys = listOf("context_length", "context_window", "max_model_len", "max_context_length", "context_size")
        for (key in keys) {
            obj[key]?.let { el ->
                el.jsonPrimitive.let { p ->
                    p.longOrNull?.let { v -> if (v > 0) return v }
                }
            }
        }
        (obj["top_provider"] as? JsonObject)?.get("context_length")?.let { el ->
            el.jsonPrimitive.let { p ->
                p.longOrNull?.let { v -> if (v > 0) return v }
            }
        }
        // 0 means no size was found, and callers treat it as unknown.
        return 0L
    }

    /**
     * Discards unsaved edits and then loads the stored values again.
     */
    fun reset() { _uiState.value = ProviderEditUiState(); loadProvider() }

    fun save(): Boolean {
        val s = _uiState.value
        // isValid comes from the state class. When it is false, nothing is written and the caller
        // gets false.
        if (!s.isValid) return false

        // A new configuration gets a generated id. Names are trimmed and blanks dropped, and only
        // limits whose key appears in the untrimmed modelNames are kept.
        val config = AiModelConfig(
            id = s.configId ?: IdGenerator.generateId(),
            name = s.name.trim(),
            providerId = s.providerId,
            apiKey = s.apiKey,
            baseUrl = s.baseUrl.trim(),
            apiPath = s.apiPath.trim(),
            modelNames = s.modelNames.map { it.trim() }.filter { it.isNotEmpty() },
            modelContextTokens = s.modelContextTokens.filterKeys { it in s.modelNames },
        )

        val configs = repository.getModels().toMutableList()
        val existingIndex = configs.indexOfFirst { it.id == config.id }
        // Replacing by id keeps the entry's position in the list. A new id is appended to the end.
        if (existingIndex >= 0) configs[existingIndex] = config else configs.add(config)
        repository.setModels(configs)
        // tryEmit does not suspend, so save stays a plain, non-suspending call.
        AppEvents.providersChanged.tryEmit(Unit)
        return true
    }
}
