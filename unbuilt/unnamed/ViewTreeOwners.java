/*
 * Stores a ViewTreeOwner as a tag on a view, and finds the nearest one by walking from a view up
 * through its parents.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

public abstract class ViewTreeOwners {
    public static final ViewTreeOwner findViewTreeOwner(View view) {
        ViewTreeOwner foundOwner = null;
        View currentView = view;
        // Each view's own tag is checked before moving up, and the walk stops at the first
        // ViewTreeOwner, so a nearer view's owner wins over an ancestor's. The walk ends with null
        // when view is null or when a parent is not a View.
        while (true) {
            if (currentView == null)
                break;
            Object tag = currentView.getTag(TagIds.viewTreeOwner);
            ViewTreeOwner owner;
            if (tag instanceof ViewTreeOwner) {
                owner = (ViewTreeOwner)tag;
            } else {
                owner = null;
            }
            if (owner != null) {
                foundOwner = owner;
                break;
            }
            ViewParent viewParent = ViewParents.parentOf(currentView);
            if (viewParent instanceof View) {
                currentView = (View)viewParent;
            } else {
                currentView = null;
            }
        }
        return foundOwner;
    }

    public static final void setViewTreeOwner(View view, ViewTreeOwner owner) {
        view.setTag(TagIds.viewTreeOwner, owner);
    }
}
