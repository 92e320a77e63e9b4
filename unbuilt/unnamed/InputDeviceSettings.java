/*
 * Keeps six xc7 state holders, each made by mma.i from a starting value, plus the context's
 * PackageManager. The config, package name, device name and the enabled, visible and touchable
 * flags are seeded in the constructor. After that each is replaced only through its matching
 * setter, via setValue. Package and device names pass through j7c.b.d and j7c.a.e both at
 * construction and in their setters, so each state always holds the same wrapped form.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.input.InputManager;

/**
 * Holds observable state values built from the given context and input manager.
 */
public final class InputDeviceSettings implements j7c {
    /**
     * {@link PackageManager} of the given context.
     */
    public final PackageManager packageManager;

    public final xc7 configState;

    public final xc7 packageState;

    public final xc7 deviceState;

    public final xc7 enabledState;

    public final xc7 visibleState;

    public final xc7 touchableState;

    public InputDeviceSettings(Context context, InputManager inputManager, coc config, boolean visible) {
        this.packageManager = context.getPackageManager();
        this.configState = mma.i(config, null, 2, null);
        this.packageState = mma.i(
            j7c.b.d(j7c.b.b_3.b()), null, 2, null);
        // The starting device value comes from f07.d(inputManager); setDeviceName later replaces
        // it.
        this.deviceState = mma.i(
            j7c.a.e(f07.d(inputManager)), null, 2, null);
        // Enabled always starts false. The other flags start from the visible argument or from
        // f07.a(inputManager).
        this.enabledState = mma.i(false, null, 2, null);
        this.visibleState = mma.i(visible, null, 2, null);
        this.touchableState = mma.i(f07.a(inputManager), null, 2, null);
    }

    public final void setEnabled(boolean enabled) {
        this.enabledState.setValue((enabled));
    }

    public final void setTouchable(boolean touchable) {
        this.touchableState.setValue(touchable);
    }

    public final void setVisible(boolean visible) {
        this.visibleState.setValue(visible);
    }

    public final void setDeviceName(String name) {
        this.deviceState.setValue(j7c.a.e(name));
    }

    public final void setConfig(coc config) {
        this.configState.setValue(config);
    }

    public final void setPackageName(String packageName) {
        this.packageState.setValue(j7c.b.d(packageName));
    }
}
