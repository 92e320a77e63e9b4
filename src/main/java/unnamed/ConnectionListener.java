/*
 * Receives bind and death events from XposedServiceHelper and puts the bound service, or null once
 * it dies, into DynamicScopeManager's shared static field, which the scope methods there read.
 */
package unnamed;

import android.util.Log;

import io.github.libxposed.service.XposedService;
import io.github.libxposed.service.XposedServiceHelper;

/**
 * XposedServiceHelper.OnServiceListener 回调。
 * 将底层连接事件转发给 DynamicScopeManager.setService()。
 */
public final class ConnectionListener implements XposedServiceHelper.OnServiceListener {

	@Override
	public void onServiceBind(XposedService svc) {
		svc.getClass();
		DynamicScopeManager.setService(svc);
		Log.d("DynamicScope", "LSPosed 服务已连接 → 检测到 xp102 环境");
	}

	@Override
	public void onServiceDied(XposedService svc) {
		svc.getClass();
		DynamicScopeManager.setService(null);
		Log.d("DynamicScope", "LSPosed 服务已断开");
	}
}
