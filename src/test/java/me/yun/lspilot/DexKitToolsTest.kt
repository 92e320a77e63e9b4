/*
 * Runs one set of DexKitToolManager queries against the TestApk classes twice. The first pass uses
 * the DexKit bridge opened by openApk. The second runs after closeBridge, when the same calls must
 * give the same answers from the dexlib2-based fallback. The manager keeps the opened APK as
 * shared state, so openApk has to succeed before any query.
 */
package me.yun.lspilot

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.DexKitToolManager

@RunWith(RobolectricTestRunner::class)
class DexKitToolsTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * Shared assertions for both backends: Foo and Caller extend Base, Helper uses the secret_key
     * string and has a make method returning Foo, and Caller calls Helper.make.
     */
    private fun checkSearches() {
        val t = DexKitToolManager
        assertTrue(t.searchStrings("hello", 20, 0).let { it.contains("com.test.Foo") && it.contains("com.test.Caller") })
        val sub = t.findClasses(superName = "com.test.Base")
        assertTrue(sub, sub.contains("com.test.Foo") && sub.contains("com.test.Caller") && !sub.contains("com.test.Helper"))
        val byString = t.findClasses(usingStrings = listOf("secret"))
        assertTrue(byString, byString.contains("com.test.Helper") && !byString.contains("com.test.Foo"))
        assertTrue(t.findMethods(returnType = "com.test.Foo", paramTypes = listOf("int", "java.lang.String")).contains("make"))
        assertTrue(t.findFields(typeName = "int").contains("com.test.Foo.count"))
        val up = t.classHierarchy("com.test.Foo", 3)
        assertTrue(up, up.contains("com.test.Base"))
        assertTrue(t.findCallers("com.test.Helper", "make").contains("com.test.Caller"))
        assertTrue(t.findUsageByString("secret_key").contains("com.test.Helper"))
        assertTrue(t.viewStrings("com.test.Foo").contains("hello world"))
        // A string that is absent from the dex must match no com.test class.
        assertFalse(t.searchStrings("nothing-here", 20, 0).contains("com.test"))
        // Each use is listed once, by class name
        val usage = t.findClassUsage("com.test.Foo", 20, 0)
        // Exactly one RETURN line and no Lcom/ descriptors show that each usage is listed once and
        // printed with dotted class names.
        assertTrue(usage, usage.lines().count { it.startsWith("RETURN: ") } == 1 && usage.contains("RETURN: com.test.Helper.make") && !usage.contains("Lcom/"))
    }

    @Test
    fun searchesRunThroughDexKitAndTheFallback() {
        val apk = TestApk.build(tmp.root)
        assertTrue(DexKitToolManager.openApk(apk.path))
        checkSearches()
        // Without the DexKit bridge the same tools run on the pure-dexlib2 fallback
        DexKitToolManager.closeBridge()
        checkSearches()
    }

    @Test
    fun fallbackMethodSearchKeepsOnlyMethodsUsingTheStrings() {
        assertTrue(DexKitToolManager.openApk(TestApk.build(tmp.root).path))
        DexKitToolManager.closeBridge()
        // Only a method that loads secret_key itself may match, not every method of a class that
        // uses the string.
        val found = DexKitToolManager.findMethods(usingStrings = listOf("secret_key"))
        assertTrue(found, found.contains("com.test.Helper.make") && !found.contains("com.test.Foo.run") && !found.contains("com.test.Caller.call"))
    }
}
