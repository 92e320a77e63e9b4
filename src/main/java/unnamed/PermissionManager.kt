package unnamed

/**
 * 目标应用的作用域权限: 经 Hook 框架的服务 (DynamicScopeManager) 申请与撤销.
 * 只有连上框架的服务时这一功能才生效 ([isEnabled]).
 */
object PermissionManager {
    fun isEnabled(): Boolean = DynamicScopeManager.INSTANCE.isConnected()

    fun isGranted(packageName: String): Boolean = DynamicScopeManager.INSTANCE.hasScope(packageName)

    /** Asks the framework to add the package to the module's scope; the callbacks run on the main thread. */
    fun request(packageName: String, onGranted: () -> Unit = {}, onDenied: (String) -> Unit = {}) {
        DynamicScopeManager.INSTANCE.requestScope(packageName, onGranted, onDenied)
    }

    fun revoke(packageName: String) {
        DynamicScopeManager.INSTANCE.removeScope(packageName)
    }
}
