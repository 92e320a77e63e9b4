/*
 * Checks the chat's web tools over HTTPS against LocalWebServer, and its agent tools against
 * LocalLlmServer, calling both through AiToolHandler.executeTool. The web test builds its own
 * certificate authority and leaf certificate. It gives the server the leaf, gives WebToolManager a
 * client that trusts only the authority, and points the search URL at the server. The agent test
 * registers the local model as provider p1 and creates a fresh target package holding one plugin,
 * Demo, so tool results are known in advance.
 */
package me.yun.lspilot

import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import me.yun.lspilot.data.repository.AiChatRepository
import me.yun.lspilot.stub.LocalLlmServer
import me.yun.lspilot.stub.LocalWebServer
import okhttp3.OkHttpClient
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import unnamed.AgentRunner
import unnamed.AiModelConfig
import unnamed.AiToolHandler
import unnamed.ChatMessage
import unnamed.HistoryViewModel
import unnamed.SettingsStore
import unnamed.StorageRoots
import unnamed.WebToolManager

/** The chat's web tools (against the web stand-in over TLS) and agent sub-tasks (against the local LLM). */
@RunWith(RobolectricTestRunner::class)
class WebAgentToolsTest {

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    fun webToolsSearchFetchOverHttpsAndDiagnose() {
        // A root certificate that may sign end certificates but no intermediate authorities.
        val ca = HeldCertificate.Builder().certificateAuthority(0).build()
        // The leaf lists the loopback IP as a subject alternative name, so hostname checks pass
        // when connecting by IP.
        val site = HeldCertificate.Builder().signedBy(ca).addSubjectAlternativeName("127.0.0.1").build()
        val trust = HandshakeCertificates.Builder().addTrustedCertificate(ca.certificate).build()
        LocalWebServer(HandshakeCertificates.Builder().heldCertificate(site).build().sslContext()).use { web ->
            WebToolManager.client = OkHttpClient.Builder().sslSocketFactory(trust.sslSocketFactory(), trust.trustManager).build()
            WebToolManager.searchBaseUrl = web.baseUrl
            runBlocking {
                val found = AiToolHandler.executeTool("web_search", """{"query":"kotlin coroutines","limit":3}""")
                val links = Regex("""https://127\.0\.0\.1:\d+/wiki/\S+""").findAll(found).map { it.value }.toList()
                // A three-result search yields kotlin, coroutines, kotlin in that order; anything
                // after ? in a link is dropped before comparing.
                assertEquals(found, listOf("kotlin", "coroutines", "kotlin"), links.map { it.substringAfter("/wiki/").substringBefore('?') })
                // http is fetched as https: the stand-in speaks only TLS
                val page = AiToolHandler.executeTool("web_fetch", """{"url":"${links[1].replace("https://", "http://")}"}""")
                // Text mode starts with the status and the upgraded https URL, and it strips the
                // script, so the word requested from that script is absent.
                assertTrue(page, page.startsWith("HTTP 200 https://") && page.contains("GET /wiki/coroutines") && !page.contains("requested"))
                assertTrue(AiToolHandler.executeTool("web_fetch", """{"url":"${links[1]}","raw":true}""").contains("<script>var requested"))
                val long = AiToolHandler.executeTool("web_fetch", """{"url":"${web.baseUrl}/long?lines=200","max_chars":10}""")
                assertTrue(long, long.contains("Line 40 of /long") && !long.contains("Line 150") && long.contains("truncated"))
                assertTrue(AiToolHandler.executeTool("web_test", """{"url":"${web.baseUrl}"}""").contains("HTTP: 200"))
                // web_test does not upgrade http to https: the name lookup succeeds, and the plain
                // HTTP request to the TLS-only server fails.
                val plain = AiToolHandler.executeTool("web_test", """{"url":"${web.baseUrl.replace("https://", "http://")}"}""")
                assertTrue(plain, plain.contains("DNS 127.0.0.1: OK") && plain.contains("HTTP: FAILED"))
                assertTrue(AiToolHandler.executeTool("web_search", "{}").startsWith("// Error"))
                // Schemes other than http and https are rejected.
                assertTrue(AiToolHandler.executeTool("web_fetch", """{"url":"ftp://127.0.0.1/x"}""").startsWith("// Error"))
            }
        }
    }

    @Test
    fun agentsRunAsSubConversationsOfTheChatsProvider() = LocalLlmServer().use { llm ->
        SettingsStore().setModels(listOf(AiModelConfig("p1", "Local", "openai", "k", llm.baseUrl + "/v1", "/chat/completions", listOf("local-echo"))))
        // nanoTime makes the package unique to this run, and with it the plugin folder and the
        // sessions.
        val pkg = "com.example.agent" + System.nanoTime()
        val plugin = File(StorageRoots.getPluginDir(pkg), "Demo").apply { mkdirs() }
        AiToolHandler.targetPackage = pkg
        // the model calls agent with no arguments: the chat gets the error text back
        val session = AiChatRepository.createSession("p1", pkg)
        val vm = HistoryViewModel()
        vm.open(pkg, session.id)
        waitFor { vm.currentState.selectedProvider != null }
        vm.send("please call tool agent")
        // The reply is finished once streaming has stopped and the session holds at least four
        // messages.
        waitFor { !AiChatRepository.isStreaming(session.id) && AiChatRepository.loadMessages(session.id).size >= 4 }
        assertTrue(AiChatRepository.loadMessages(session.id).filterIsInstance<ChatMessage.ToolMessage>().single().result.startsWith("// Error"))

        runBlocking {
            // write_scope is sent as a one-item array, and only when a scope is given.
            suspend fun agent(type: String, prompt: String, scope: String? = null) = AiToolHandler.executeTool("agent", buildJsonObject {
                put("type", type); put("description", "t"); put("prompt", prompt)
                scope?.let { putJsonArray("write_scope") { add(it) } }
            }.toString())
            // The explore agent's answer is the model's reply to its list_plugins result, which
            // names the Demo folder.
            assertEquals("Tool result: - Demo [Dir]", agent("explore", "call tool list_plugins").trim())
            // explore offers no writing tool; sub-coding writes only inside write_scope
            assertEquals("call tool delete_plugin", agent("explore", "call tool delete_plugin").trim())
            // With write_scope set to Other, deleting Demo is refused because Demo lies outside
            // the scope.
            assertTrue(agent("sub-coding", "call tool delete_plugin", "Other").contains("outside this agent's write_scope"))
            assertTrue(agent("sub-coding", "call tool delete_plugin").startsWith("// Error"))
            // None of the three attempts removed the plugin folder.
            assertTrue(plugin.isDirectory)

            val pipeline = AiToolHandler.executeTool("agent_pipeline", buildJsonObject {
                putJsonArray("agents") {
                    // sum is listed first but depends on ls, so ls runs first and its result is
                    // passed into sum's input.
                    addJsonObject { put(AgentRunner.idKey, "sum"); put("type", "explore"); put("description", "sum"); put("prompt", "Sum it up"); putJsonArray("depends_on") { add("ls") } }
                    addJsonObject { put(AgentRunner.idKey, "ls"); put("type", "explore"); put("description", "ls"); put("prompt", "call tool list_plugins") }
                }
            }.toString())
            val sum = pipeline.substringAfter("## Agent sum")
            // Sections appear in run order, and sum's input carries the output of ls under a
            // "Result of agent ls:" heading.
            assertTrue(pipeline, pipeline.indexOf("## Agent ls") < pipeline.indexOf("## Agent sum") && sum.contains("Result of agent ls:\nTool result: - Demo [Dir]"))
            // An empty agent list is an error.
            assertTrue(AiToolHandler.executeTool("agent_pipeline", """{"agents":[]}""").startsWith("// Error"))
        }
    }
}
