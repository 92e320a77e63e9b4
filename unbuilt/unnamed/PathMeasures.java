/*
 * A factory that wraps a new platform PathMeasure in a PathMeasureWrapper on every call.
 */
package unnamed;

import android.graphics.PathMeasure;

public abstract class PathMeasures {


    public static final PathLengthMeasure createPathMeasure() {
        return new PathMeasureWrapper(new PathMeasure());
    }

}
