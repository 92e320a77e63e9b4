/*
 * Adapts an android.graphics.PathMeasure to PathMeasurer by unwrapping AndroidPath into its native
 * Path. Any other PathData goes to Unsupported.unsupported instead of reaching the measure.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;

public final class PathMeasureWrapper implements PathMeasurer
{
    public final PathMeasure pathMeasure;
    
    public PathMeasureWrapper(final PathMeasure pathMeasure) {
        this.pathMeasure = pathMeasure;
    }
    
    @Override
    public void setPath(final PathData pathData, final boolean b) {
        final PathMeasure pathMeasure = this.pathMeasure;
        Path nativePath = null;
        // A null pathData passes a null Path to setPath.
        if (pathData != null) {
            // For other PathData types, the method reports the problem and returns without
            // changing the measured path.
            if (!(pathData instanceof AndroidPath)) {
                Unsupported.unsupported("Unable to obtain android.graphics.Path");
                return;
            }
            nativePath = ((AndroidPath)pathData).getPath();
        }
        pathMeasure.setPath(nativePath, b);
    }
    
    @Override
    public boolean getSegment(final float startD, final float stopD, final PathData pathData, final boolean startWithMoveTo) {
        final PathMeasure pathMeasure = this.pathMeasure;
        // A null or non-AndroidPath destination is reported, and false is returned if that call
        // returns.
        if (pathData instanceof AndroidPath) {
            return pathMeasure.getSegment(startD, stopD, ((AndroidPath)pathData).getPath(), startWithMoveTo);
        }
        Unsupported.unsupported("Unable to obtain android.graphics.Path");
        return false;
    }
    
    @Override
    public float getLength() {
        return this.pathMeasure.getLength();
    }
}
