/*
 * Holds the caller's two optional callbacks. When the service reports a scope result, it logs the
 * result and posts the matching callback to DynamicScopeManager's main-thread handler.
 */
package unnamed;

import android.util.Log;

import java.util.List;

import io.github.libxposed.service.XposedService;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * XposedService.OnScopeEventListener 实现。
 * 收到作用域请求的批准或失败结果后，在主线程回调给调用方。
 */
public final class ScopeRequestCallback implements XposedService.OnScopeEventListener {

	public final Function0 success;
	public final Function1 failure;

	public ScopeRequestCallback(Function0 success, Function1 failure) {
		this.success = success;
		this.failure = failure;
	}

	@Override
	public void onScopeRequestApproved(List packages) {
		packages.getClass();
		Log.d("DynamicScope", "作用域已批准: " + packages);
		// The callback runs later on the main looper, not on the thread that delivers the event;
		// the approved package list is only logged.
		DynamicScopeManager.getMainHandler().post(() -> invokeSuccess(success));
	}

	@Override
	public void onScopeRequestFailed(String message) {
		message.getClass();
		Log.w("DynamicScope", "作用域请求失败: " + message);
		DynamicScopeManager.getMainHandler().post(() -> invokeFailure(failure, message));
	}

	/**
	 * Null callbacks are skipped, since requestScope may pass either one as null.
	 */
	public static void invokeSuccess(Function0 callback) {
		if (callback != null) callback.invoke();
	}

	public static void invokeFailure(Function1 callback, String message) {
		if (callback != null) callback.invoke(message);
	}
}
