/*
 * Extends platform VelocityTracker reporting to rotary-encoder axes below API 34. addMovement
 * always feeds the platform tracker. Below API 34, rotary-encoder events are also mirrored into a
 * MotionVelocityTracker kept per tracker in a shared map. computeCurrentVelocity then computes on
 * both trackers, and getVelocity reads an axis afterwards. On API 34 and up, getVelocity uses
 * getAxisVelocity; below that it uses the platform X and Y getters, and any other axis comes from
 * the mirrored tracker.
 */
package unnamed;

import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class VelocityTrackerCompat
{
    /**
     * Weak keys let a mirrored tracker be dropped once its VelocityTracker is no longer reachable;
     * the synchronized wrapper serializes each single map call.
     */
    public static Map velocityExtras = Collections.synchronizedMap(new WeakHashMap());

    public static void addMovement(VelocityTracker velocityTracker, MotionEvent event)
    {
        velocityTracker.addMovement(event);

        // From API 34 the platform tracker answers every axis through getAxisVelocity, so
        // mirroring is needed only below that level.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE && event.getSource() == InputDevice.SOURCE_ROTARY_ENCODER)
        {
            //We have to mirror movement events for rotary encoders so we can extract velocity later
            if(!velocityExtras.containsKey(velocityTracker))
            {
                // Created on the first rotary event for this tracker, so a tracker that never sees
                // one has no entry in the map.
                velocityExtras.put(velocityTracker, new MotionVelocityTracker());
            }
            ((MotionVelocityTracker) velocityExtras.get(velocityTracker)).addMovement(event);
        }
    }

    public static void computeVelocity(VelocityTracker velocityTracker, int units)
    {
        // Passing Float.MAX_VALUE as the cap means the computed velocities are effectively not
        // clamped.
        computeCurrentVelocity(velocityTracker, units, Float.MAX_VALUE);
    }

    public static void computeCurrentVelocity(VelocityTracker velocityTracker, int units, float maxVelocity)
    {
        velocityTracker.computeCurrentVelocity(units, maxVelocity);
        // A tracker that never received a mirrored event has no extras, and only the platform
        // computation runs for it.
        MotionVelocityTracker motionVelocityTracker = getExtras(velocityTracker);

        if(motionVelocityTracker != null)
        {
            motionVelocityTracker.computeCurrentVelocity(units, maxVelocity);
        }
    }

    public static float getVelocity(VelocityTracker velocityTracker, int axis)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
        {
            return Api34Helper.getAxisVelocity(velocityTracker, axis);
        }

        // The platform tracker answers AXIS_X and AXIS_Y directly.
        if(axis == MotionEvent.AXIS_X)
        {
            return velocityTracker.getXVelocity();
        }

        if(axis == MotionEvent.AXIS_Y)
        {
            return velocityTracker.getYVelocity();
        }

        //Handle rotary encoder
        MotionVelocityTracker motionVelocityTracker = getExtras(velocityTracker);
        // Any other axis is read from the mirrored tracker, or is 0.0 when this tracker never saw
        // a rotary-encoder event.
        return motionVelocityTracker != null ? motionVelocityTracker.getVelocity(axis) : 0.0F;
    }

    public static MotionVelocityTracker getExtras(VelocityTracker velocityTracker)
    {
        return (MotionVelocityTracker) velocityExtras.get(velocityTracker);
    }

    /**
     * Keeps the API 34 call in its own class; getVelocity reaches it only after its SDK check.
     */
    public abstract static class Api34Helper
    {

        public static float getAxisVelocity(VelocityTracker velocityTracker, int axis)
        {
            return velocityTracker.getAxisVelocity(axis);
        }
    }
}
