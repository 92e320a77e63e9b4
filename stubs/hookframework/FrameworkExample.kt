package hookframework

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.util.Log
import de.robv.android.xposed.IXposedHookLoadPackage
import de.robv.android.xposed.XposedBridge
import de.robv.android.xposed.callbacks.XC_LoadPackage
import io.github.libxposed.api.XposedInterface
import io.github.libxposed.api.XposedModule
import io.github.libxposed.api.XposedModuleInterface
import io.github.libxposed.service.XposedService
import io.github.libxposed.service.XposedServiceHelper
import java.lang.reflect.Executable
import java.lang.reflect.Member

/**
 * Stands in for the hook framework itself (LSPosed and the like), the module's host: this example
 * plays its part under Robolectric, where the module app's process also serves as the hooked app's.
 *
 * - [loadLegacy]: the legacy API — the entries named in the module's `assets/xposed_init` get
 *   `handleLoadPackage` for a package.
 * - [loadModern]: libxposed API 101 — the entries named in `META-INF/xposed/java_init.list` are made,
 *   given this framework ([XposedModule.attachFramework]) and get `onModuleLoaded`/`onPackageLoaded`.
 * - [callHooked]: a call of a hooked method in the host; the hooks of both APIs run around the
 *   original (a JVM can't patch methods, so only calls made here run hooks).
 * - [startHostApp]: Android starting the host app: a new Application attached to a context of the
 *   host package, through the hooked `Application.attach`.
 * - [deliverService]: the framework's service handed to the module app (scope requests).
 */
object FrameworkExample {
    const val API_VERSION = 101

    private val interceptors = HashMap<Member, MutableList<XposedInterface.Hooker>>()

    fun loadLegacy(module: Context, packageName: String, processName: String = packageName): XC_LoadPackage.LoadPackageParam {
        val lpparam = XC_LoadPackage.LoadPackageParam().apply {
            this.packageName = packageName
            this.processName = processName
            classLoader = module.classLoader
            appInfo = ApplicationInfo(module.applicationInfo).apply { this.packageName = packageName }
            isFirstApplication = true
        }
        entries(module.assets.open("xposed_init").bufferedReader().readText()).forEach {
            (Class.forName(it).getDeclaredConstructor().newInstance() as IXposedHookLoadPackage).handleLoadPackage(lpparam)
        }
        return lpparam
    }

    fun loadModern(module: Context, packageName: String): List<XposedModule> {
        val list = module.classLoader.getResourceAsStream("META-INF/xposed/java_init.list")!!.bufferedReader().readText()
        return entries(list).map {
            (Class.forName(it).getDeclaredConstructor().newInstance() as XposedModule).apply {
                attachFramework(Framework(module.applicationInfo))
                onModuleLoaded(object : XposedModuleInterface.ModuleLoadedParam {})
                onPackageLoaded(object : XposedModuleInterface.PackageLoadedParam {})
            }
        }
    }

    private fun entries(text: String) = text.lines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }

    /** Returns the method's result; for a constructor, the new instance. */
    fun callHooked(method: Member, thisObject: Any?, vararg args: Any?): Any? {
        val hookers = synchronized(interceptors) { interceptors[method]?.toList() } ?: emptyList()
        return Chain(method, thisObject, arrayOf(*args), hookers, 0).proceed(arrayOf(*args))
    }

    fun startHostApp(base: Context, packageName: String): Application {
        val app = Application()
        val context = object : ContextWrapper(base) {
            override fun getPackageName() = packageName
        }
        callHooked(Application::class.java.getDeclaredMethod("attach", Context::class.java), app, context)
        return app
    }

    fun deliverService(vararg scope: String): XposedService =
        XposedService(scope.toList()).also { XposedServiceHelper.onServiceReceived(it) }

    private class Framework(private val moduleInfo: ApplicationInfo) : XposedInterface {
        override fun getApiVersion() = API_VERSION
        override fun getModuleApplicationInfo() = moduleInfo
        override fun log(priority: Int, tag: String, msg: String) {
            Log.println(priority, tag, msg)
        }

        override fun hook(origin: Executable) = XposedInterface.HookBuilder { hooker ->
            synchronized(interceptors) { interceptors.getOrPut(origin) { mutableListOf() }.add(hooker) }
            XposedInterface.HookHandle { synchronized(interceptors) { interceptors[origin]?.remove(hooker) } }
        }
    }

    /**
     * Hookers run in the order they were installed; the last one's proceed runs the legacy hooks and
     * the original. Public, since the module reads a chain by reflection.
     */
    class Chain(
        private val method: Member,
        private val thisObj: Any?,
        private val args: Array<Any?>,
        private val hookers: List<XposedInterface.Hooker>,
        private val index: Int,
    ) : XposedInterface.Chain {
        override fun getThisObject() = thisObj
        override fun getArgs(): List<Any?> = args.toList()
        override fun proceed(args: Array<Any?>): Any? =
            if (index < hookers.size) hookers[index].intercept(Chain(method, thisObj, args, hookers, index + 1))
            else XposedBridge.handleHookedMethod(method, thisObj, args)
    }
}
