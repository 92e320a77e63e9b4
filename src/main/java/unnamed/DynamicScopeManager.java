/*
 * Keeps one static XposedService reference, which ConnectionListener sets on bind and clears on
 * death, and sends scope requests, removals and lookups through it. Until a bind arrives,
 * requestScope reports failure, removeScope only logs, and hasScope returns false. Request results
 * come back through ScopeRequestCallback, which posts the caller's callbacks onto mainHandler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.github.libxposed.service.XposedService;
import io.github.libxposed.service.XposedServiceHelper;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 动态 LSPosed 作用域管理器（单例）
 */


public final class DynamicScopeManager {

	public static final DynamicScopeManager INSTANCE = new DynamicScopeManager();

	// =============================================================
	//  核心状态
	// =============================================================

	public static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Written only through setService and read by the connection check and by each scope method;
	 * null means not connected.
	 */
	public static XposedService service = null;
	public static final int limit = 8;
	// =============================================================
	//  Public API
	// =============================================================

	/**
	 * 判断是否已连接到 LSPosed 服务
	 */
	public boolean isConnected() {
		return service != null;
	}

	/**
	 * 建立与 LSPosed 服务的连接；已连接时直接返回。
	 */
	public static void requestConnection() {
		// Once a service is bound, later calls register nothing.
		if (service == null) {
			XposedServiceHelper.registerListener(new ConnectionListener());
		}
	}

	/**
	 * 异步动态添加作用域。
	 *
	 * @param packageName 需要添加的目标包名
	 * @param success     批准时在主线程回调
	 * @param failure     失败时回调，携带错误信息
	 */
	public void requestScope(
		String packageName,
		Function0 success,
		Function1 failure
	) {
		packageName.getClass();
		// Copies the field once so the null check and the call below use the same reference even
		// if setService runs in between.
		var svc = service;
		if (svc == null) {
			Log.w("DynamicScope", "LSPosed 服务未连接，无法申请作用域");
			if (failure != null) {
				failure.invoke("LSPosed 服务未连接");
			}
			return;
		}
		svc.requestScope(CollectionsKt.listOf(packageName), new ScopeRequestCallback(success, failure));
	}

	public static final Handler getMainHandler() {
		return mainHandler;
	}

	/**
	 * Kotlin 默认参数桥接：掩码中对应位被置位的回调按 null 处理。
	 */
	public static void requestScope$default(DynamicScopeManager manager, String packageName, Function0 success, Function1 failure, int mask, Object marker) {
		// The bit for 2 in the mask drops success and the bit for 4 drops failure; for example,
		// mask 6 passes both as null, and mask 2 keeps only failure.
		manager.requestScope(packageName, (mask & 2) != 0 ? null : success, (mask & 4) != 0 ? null : failure);
	}

	/**
	 * 移除已授权的作用域。
	 *
	 * @param packageName 要移除的目标包名
	 */
	public void removeScope(String packageName) {
		packageName.getClass();
		var svc = service;
		if (svc == null) {
			Log.w("DynamicScope", "LSPosed 服务未连接，无法移除作用域");
			return;
		}
		svc.removeScope(CollectionsKt.listOf(packageName));
	}

	/**
	 * 检查某个包名是否已经在当前作用域列表中
	 */
	public boolean hasScope(String packageName) {
		packageName.getClass();
		var svc = service;
		if (svc == null) return false;
		// A null list from the service counts as not in scope.
		List<String> currentScope = svc.getScope();
		return currentScope != null && currentScope.contains(packageName);
	}

	// =============================================================
	//  内部实现
	// =============================================================

	public static final void setService(XposedService newService) {
		service = newService;
	}

}
