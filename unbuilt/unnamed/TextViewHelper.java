/*
 * Ties a TextView to a FilterDelegate: input filters are wrapped by the delegate. The delegate's
 * enabled state comes from a styled attribute in loadAttributes, or is set directly through
 * setEnabled and applyEnabled.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewHelper {

    public final TextView textView;
    public final FilterDelegate helper;

    public TextViewHelper(TextView view) {
        textView = view;
        helper = new FilterDelegate(view, false);
    }

    public InputFilter[] processFilters(InputFilter[] filters) {
        return helper.wrapFilters(filters);
    }

    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = textView.getContext().obtainStyledAttributes(attrs, Styleables.TEXT_HELPER, defStyleAttr, 0);
        boolean enabled;
        try {
            // A missing attribute counts as enabled.
            enabled = a.hasValue(Styleables.TEXT_HELPER_ENABLED) ? a.getBoolean(Styleables.TEXT_HELPER_ENABLED, true) : true;
        } finally {
            // Recycling in finally releases the TypedArray even if reading throws, and it must not
            // be read after this.
            a.recycle();
        }
        // Applied after recycling, using the value that was already read.
        applyEnabled(enabled);
    }

    public void setEnabled(boolean enabled) {
        helper.setEnabledState(enabled);
    }

    public void applyEnabled(boolean enabled) {
        helper.applyEnabledState(enabled);
    }
}
