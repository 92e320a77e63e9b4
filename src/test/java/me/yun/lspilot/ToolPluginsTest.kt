/*
 * Follows a plugin made from the template through ModuleViewModel. The plugin starts disabled,
 * offers its tool once enabled, and hides that tool again when the tool alone is switched off.
 * After deletion it leaves no files and no tools.
 */
package me.yun.lspilot

import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ModuleViewModel
import unnamed.PluginManager

/** BeanShell tool plugins as the MCP screen's plugin tab manages them. */
@RunWith(RobolectricTestRunner::class)
class ToolPluginsTest {
    private val app get() = ApplicationProvider.getApplicationContext<LSPilotApplication>()

    @Test
    fun pluginFromTheTemplateOffersItsToolOnlyWhileEnabled() {
        val vm = ModuleViewModel()
        // The folder and the qualified tool name both use Demo_Tool, the given name with its space
        // replaced by an underscore.
        val plugin = vm.addModule("Demo Tool", "me", "1.0", "demo")!!
        val dir = File(app.filesDir, "mcp_plugins/Demo_Tool")
        assertTrue(File(dir, "main.java").exists())
        val tool = "plugin__Demo_Tool__get_current_pkg"
        // A new plugin starts disabled.
        assertTrue(PluginManager.invokeTool(tool, "{}").startsWith("// Plugin tool disabled"))

        vm.setPluginEnabled(plugin, true)
        assertTrue(tool in PluginManager.collectToolDefinitions().map { it.function.name })
        assertTrue(PluginManager.invokeTool(tool, "{}").startsWith("apk="))

        vm.setPluginToolEnabled(plugin, tool, false)
        assertFalse(tool in PluginManager.collectToolDefinitions().map { it.function.name })
        assertTrue(PluginManager.invokeTool(tool, "{}").startsWith("// Plugin tool disabled"))

        // Deletion takes two calls: a request, then a confirmation.
        vm.requestDeleteModule(plugin)
        vm.confirmDeleteModule()
        assertFalse(dir.exists())
        assertEquals(emptyList<Any>(), PluginManager.collectToolDefinitions())
    }
}
