/*
 * Both view callbacks do nothing by default, so a plain subclass ignores these events.
 */
package unnamed;

import android.view.View;

/**
 * 接口 {@link bkc} 的适配器类，允许继承者无需实现全部接口方法
 */
public abstract class ViewCallbackAdapter implements bkc {
    @Override
    public void a(View view) {
    }

    @Override
    public void c(View view) {
    }
}
