package unnamed;

import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class VelocityTrackerCompat
{
    /**
     * Weak keys let a tracker and its mirror be collected together. The synchronized wrapper
     * guards individual map calls.
     */
    public static Map velocityExtras = Collections.synchronizedMap(new WeakHashMap());

    public static void addMovement(VelocityTracker velocityTracker, MotionEvent event)
    {
        velocityTracker.addMovement(event);

        // 4194304 is InputDevice.SOURCE_ROTARY_ENCODER. From API 34 the platform tracker answers
        // every axis through getAxisVelocity, so mirroring is needed only below that level.
        if(Build.VERSION.SDK_INT < 34 && event.getSource() == 4194304)
        {
            //We have to mirror movement events for rotary encoders so we can extract velocity later
            if(!velocityExtras.containsKey(velocityTracker))
            {
                velocityExtras.put(velocityTracker, new MotionVelocityTracker());
            }
            ((MotionVelocityTracker) velocityExtras.get(velocityTracker)).addMovement(event);
        }
    }

    public static void computeVelocity(VelocityTracker velocityTracker, int i)
    {
        // Float.MAX_VALUE leaves the velocity effectively uncapped.
        computeCurrentVelocity(velocityTracker, i, Float.MAX_VALUE);
    }

    public static void computeCurrentVelocity(VelocityTracker velocityTracker, int i, float f)
    {
        velocityTracker.computeCurrentVelocity(i, f);
        // The mirror is recomputed with the same units and cap so getVelocity reads consistent
        // values.
        MotionVelocityTracker motionVelocityTracker = getExtras(velocityTracker);

        if(motionVelocityTracker != null)
        {
            motionVelocityTracker.computeCurrentVelocity(i, f);
        }
    }

    public static float getVelocity(VelocityTracker velocityTracker, int i)
    {
        if(Build.VERSION.SDK_INT >= 34)
        {
            return Api34Helper.getAxisVelocity(velocityTracker, i);
        }

        // Axis 0 is MotionEvent.AXIS_X and axis 1 is AXIS_Y, which the platform tracker answers
        // directly.
        if(i == 0)
        {
            return velocityTracker.getXVelocity();
        }

        if(i == 1)
        {
            return velocityTracker.getYVelocity();
        }

        //Handle rotary encoder
        MotionVelocityTracker motionVelocityTracker = getExtras(velocityTracker);
        // Other axes report 0 when this tracker never saw a rotary event.
        return motionVelocityTracker != null ? motionVelocityTracker.getVelocity(i) : 0.0F;
    }

    public static MotionVelocityTracker getExtras(VelocityTracker velocityTracker)
    {
        return (MotionVelocityTracker) velocityExtras.get(velocityTracker);
    }

    public abstract static class Api34Helper
    {

        public static float getAxisVelocity(VelocityTracker velocityTracker, int i)
        {
            return velocityTracker.getAxisVelocity(i);
        }
    }
}
