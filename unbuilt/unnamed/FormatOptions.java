/*
 * Immutable bundle of seventeen formatting settings, each a final field set once by the
 * constructor and read through a getter. builder() hands out a FormatOptionsBuilder for assembling
 * an instance. The maps, Optional and functions are stored as the references passed in, so an
 * instance stays fixed only as far as those objects do.
 */
package unnamed;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.function.UnaryOperator;

public final class FormatOptions {
    public final boolean enabled;
    public final Optional fallback;
    public final UnaryOperator gravity;
    public final IntFunction heightFunc;
    public final String label;
    public final int limit;
    public final Integer maxDigits;
    public final IntFunction offsetFn;
    public final Map routes;
    public final boolean sorted;
    public final boolean strict;
    public final int style;
    public final IntFunction thicknessFn;
    public final Map timeouts;
    public final boolean visible;
    public final FormatWatcher watcher;
    public final boolean wrap;

    /**
     * The arguments are positional and not in field order. After visible comes the int limit, then
     * sorted, timeouts and fallback; the fourth boolean, z4, is wrap, followed by style, watcher
     * and strict. Swapping two arguments of the same type still compiles, so check the order
     * against this list when adding a parameter.
     */
    public FormatOptions(String str, Map map, IntFunction intFunction, IntFunction intFunction2, IntFunction intFunction3, UnaryOperator unaryOperator, Integer num, boolean z, boolean z2, int i, boolean z3, Map map2, Optional optional, boolean z4, int i2, FormatWatcher formatWatcher, boolean z5) {
        this.label = str;
        this.routes = map;
        this.thicknessFn = intFunction;
        this.heightFunc = intFunction2;
        this.offsetFn = intFunction3;
        this.gravity = unaryOperator;
        // maxDigits is a boxed Integer and may be null, unlike the primitive limit and style.
        this.maxDigits = num;
        this.enabled = z;
        this.visible = z2;
        this.wrap = z4;
        this.limit = i;
        this.sorted = z3;
        this.timeouts = map2;
        this.fallback = optional;
        this.style = i2;
        this.watcher = formatWatcher;
        this.strict = z5;
    }

    public static FormatOptionsBuilder builder() {
        return new FormatOptionsBuilder();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isStrict() {
        return this.strict;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public Integer getMaxDigits() {
        return this.maxDigits;
    }

    public int getStyle() {
        return this.style;
    }

    public IntFunction getThicknessFn() {
        return this.thicknessFn;
    }

    public IntFunction getOffsetFn() {
        return this.offsetFn;
    }

    public IntFunction getHeightFunc() {
        return this.heightFunc;
    }

    public Optional getFallback() {
        return this.fallback;
    }

    public String getLabel() {
        return this.label;
    }

    public int getLimit() {
        return this.limit;
    }

    public boolean isWrap() {
        return this.wrap;
    }

    public FormatWatcher getWatcher() {
        return this.watcher;
    }

    public Map getRoutes() {
        return this.routes;
    }

    public boolean isSorted() {
        return this.sorted;
    }

    /**
     * Returns the stored UnaryOperator under the wider Function type, so a caller needs a cast to
     * use it as a UnaryOperator again.
     */
    public Function getGravity() {
        return this.gravity;
    }
}
