/*
 * Keeps an InsetsHolder in step with window insets, whether they are applied directly or through
 * an insets animation. onStart sets prepared and animating. While either flag is set,
 * onApplyWindowInsets records the insets and the animation target but does not apply them;
 * onProgress applies each intermediate value instead. onStartBounds clears prepared. If prepared
 * is still set when the Runnable posted from onApplyWindowInsets runs, run applies the recorded
 * insets itself. onEnd clears both flags and applies the recorded insets after an animation with a
 * positive duration.
 */
package unnamed;

import android.view.View;

import java.util.List;

public final class InsetsAnimationListener extends InsetsAnimation.Callback implements Runnable, InsetsApplyListener, View.OnAttachStateChangeListener
{
    public final InsetsHolder insetsHolder;
    public boolean prepared;
    public boolean animating;
    public WindowInsetsState lastInsets;

    public InsetsAnimationListener(InsetsHolder insetsHolder)
    {
        // The superclass gets 1 when the holder does not consume insets and 0 when it does; the
        // same flag later decides whether CONSUMED is returned.
        super(!insetsHolder.getConsumes() ? 1 : 0);
        this.insetsHolder = insetsHolder;
    }

    @Override
    public WindowInsetsState onApplyWindowInsets(View view, WindowInsetsState insets)
    {
        // Kept so that onEnd or run can apply the final insets once the animation settles.
        this.lastInsets = insets;

        insetsHolder.updateAnimationTarget(insets);

        if(prepared || animating)
        {
            // not applying because view is animating
            if(prepared)
            {
                // Posted so that run can apply these insets if onStartBounds has not cleared
                // prepared by the time the message runs.
                view.post(this);
            }
        } else
        {
            // Outside an animation, both ends of the range become the current insets, and those
            // insets are applied at once.
            insetsHolder.updateAnimationSource(insets);
            InsetsHolder.update$default(insetsHolder, insets, 0, 2, null);
        }

        if(insetsHolder.getConsumes())
        {
            return WindowInsetsState.CONSUMED;
        } else
        {
            return insets;
        }
    }

    @Override
    public void onEnd(InsetsAnimation animation)
    {
        prepared = false;
        animating = false;
        WindowInsetsState lastInsetsRef = this.lastInsets;

        // Applies only after an animation with a positive duration, and only if insets arrived
        // meanwhile; source, target and applied value are all set to them.
        if(animation.getDurationMillis() > 0L && lastInsetsRef != null)
        {
            insetsHolder.updateAnimationSource(lastInsetsRef);
            insetsHolder.updateAnimationTarget(lastInsetsRef);
            InsetsHolder.update$default(insetsHolder, lastInsetsRef, 0, 2, null);
        }

        // Cleared so that a later run or onEnd does not apply these insets a second time.
        this.lastInsets = null;

        super.onEnd(animation);
    }

    @Override
    public void onStart(InsetsAnimation animation)
    {
        prepared = true;
        animating = true;
        super.onStart(animation);
    }

    @Override
    public WindowInsetsState onProgress(WindowInsetsState insets, List runningAnimations)
    {
        // Each intermediate value of the running animation is applied as it arrives.
        InsetsHolder.update$default(insetsHolder, insets, 0, 2, null);

        if(insetsHolder.getConsumes())
        {
            return WindowInsetsState.CONSUMED;
        } else
        {
            return insets;
        }
    }

    @Override
    public InsetsAnimation.Bounds onStartBounds(InsetsAnimation animation, InsetsAnimation.Bounds bounds)
    {
        // With prepared cleared here, a pending run does nothing, and onProgress and onEnd apply
        // the insets instead.
        prepared = false;
        return super.onStartBounds(animation, bounds);
    }

    @Override
    public void onViewAttachedToWindow(View view)
    {
        // Asks for a fresh insets pass on attach so that the holder receives the current insets.
        view.requestApplyInsets();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {}

    @Override
    public void run()
    {
        // Acts only when onStartBounds never cleared prepared; it then drops both flags and
        // applies the recorded insets as a direct change.
        if(prepared)
        {
            prepared = false;
            animating = false;
            WindowInsetsState lastInsetsRef = this.lastInsets;

            if(lastInsetsRef != null)
            {
                insetsHolder.updateAnimationSource(lastInsetsRef);
                InsetsHolder.update$default(insetsHolder, lastInsetsRef, 0, 2, null);
                this.lastInsets = null;
            }
        }
    }
}
