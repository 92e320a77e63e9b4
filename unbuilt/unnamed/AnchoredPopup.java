/*
 * Positions a PopupWindow over a CodeEditor from an anchor point in content coordinates and a
 * size. It converts the result to window coordinates and, unless told otherwise, clips it to the
 * editor's bounds. Single-bit features chosen at construction steer behaviour: 1 follows the live
 * scroll offset, 2 skips clipping, 4 dismisses on larger moves of certain event causes, and 8
 * hides the popup when it covers the cursor and adds a layout listener. The constructor subscribes
 * to editor scroll events. setAnchor, setSize, layout changes and scroll events all lead to
 * layoutPopup, which updates, shows or dismisses the window.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import java.util.Objects;

/**
 * Popup window placed at a position inside a {@link CodeEditor}. Behaviour is controlled
 * by single-bit feature flags passed to the constructor.
 */
public abstract class AnchoredPopup {

    public final CodeEditor editor;
    /**
     * The view passed to showAtLocation, which defaults to the editor itself.
     */
    public View anchorView;

    public final PopupWindow popupWindow;
    public final EditorEventCallback selectionListener;
    public final View.OnLayoutChangeListener layoutChangeListener;
    public final int features;

    /**
     * The anchor is in content coordinates. offsetX and offsetY hold the scroll offset captured by
     * setAnchor and are used only when feature 1 is off.
     */
    public int anchorX;
    public int anchorY;
    public int offsetX;
    public int offsetY;
    public int width;
    public int height;

    public boolean initialized;
    public boolean layoutListenerAdded;
    public boolean listenerRegistered;

    /**
     * Reused buffer for getLocationInWindow, so each layout pass avoids a new allocation.
     */
    public final int[] windowLocation = new int[2];

    public AnchoredPopup(CodeEditor editor, int features) {
        this.editor = Objects.requireNonNull(editor);
        this.features = features;
        anchorView = editor;
        popupWindow = new PopupWindow();
        // Elevation is 8 dp, scaled by the editor's dp unit.
        popupWindow.setElevation(8f * editor.getDpUnit());
        layoutChangeListener = this::onLayoutChange;
        // Every delivered event is cast to EditorScrollEvent, which matches the class this
        // listener is registered for in register.
        selectionListener = (event, unsubscribe) -> onSelectionEvent((EditorScrollEvent) event, unsubscribe);
        // register runs from the constructor, before the body of any subclass constructor.
        register();
    }

    public void dismissPopup() {
        if (this.isPopupShowing()) {
            this.popupWindow.dismiss();
        }

    }

    public CodeEditor getEditor() {
        return editor;
    }

    public int getHeight() {
        return height;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public int getWidth() {
        return width;
    }

    /**
     * With shouldShow false this only repositions an already showing popup. With true it may also
     * open it.
     */
    public final void layoutPopup(boolean shouldShow) {
        if (!shouldShow) {
            if (!this.isPopupShowing()) {
                return;
            }
        }

        boolean useLiveOffset = hasFeature(1);
        // The on-screen position is the anchor minus the scroll offset. For example anchorX 500
        // and offset 120 give x1 380.
        final int x1 = anchorX - (useLiveOffset ? editor.getOffsetX() : offsetX);
        final int y1 = anchorY - (useLiveOffset ? editor.getOffsetY() : offsetY);
        final int x2 = x1 + width;
        final int y2 = y1 + height;
        final boolean allowOutside = hasFeature(2);

        int finalX1;
        int finalY1;
        int finalX2;
        int finalY2;

        if (allowOutside) {
            finalX1 = x1;
            finalY1 = y1;
            finalX2 = x2;
            finalY2 = y2;
        } else {
            // Clipping each edge can shrink the popup: y1 -20 with height 100 becomes 0 to 80. If
            // no area remains, for example when the popup is scrolled fully out, the popup is
            // dismissed.
            finalX1 = clampX(x1);
            finalY1 = clampY(y1);
            finalX2 = clampX(x2);
            finalY2 = clampY(y2);
            if (finalY1 >= finalY2 || finalX1 >= finalX2) {
                dismissPopup();
                return;
            }
        }

        // This runs even when clipping is skipped, and hasFeature(8) decides inside it.
        if (intersectsCursor(finalX1, finalY1, finalX2, finalY2)) {
            dismissPopup();
            return;
        }

        editor.getLocationInWindow(windowLocation);

        // Adding the editor's window position turns editor-local pixels into the window
        // coordinates PopupWindow expects.
        int target_x = finalX1 + windowLocation[0];
        int target_y = finalY1 + windowLocation[1];
        // The size comes from the clipped rectangle, not from the requested width and height.
        int target_w = finalX2 - finalX1;
        int target_h = finalY2 - finalY1;

        if (this.popupWindow.isShowing()) {
            this.popupWindow.update(target_x, target_y, target_w, target_h);
        } else {
            // When the popup is hidden and shouldShow is false, nothing happens.
            if (shouldShow) {
                this.popupWindow.setHeight(target_h);
                this.popupWindow.setWidth(target_w);
                this.popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START,
                        target_x, target_y);

            }
        }
    }

    /**
     * Returns true when the cursor's rectangle overlaps the given editor-local rectangle. The test
     * uses strict inequalities, so edges that only touch do not count.
     */
    public final boolean intersectsCursor(int targetX1, int targetY1, int targetX2, int targetY2) {
        if (!hasFeature(8)) {
            return false;
        }
        // Any exception while querying the cursor is swallowed and counts as no overlap.
        try {
            //Check intersection with cursor
            final EditorCursor c = editor.getCursor();
            if (c != null) {
                final int line = c.getLine();
                final int column = c.getColumn();

                final float curX1 = editor.r0(line, column);
                final float curY1 = editor.s0(line, column);
                if (Float.isNaN(curX1) || Float.isNaN(curY1)) {
                    // Line or column not visible
                    return false;
                }

                // The cursor box is at least 1 px wide and one row tall.
                final float curX2 = curX1 + Math.max(1, editor.getInsertSelectionWidth());
                final float curY2 = curY1 + editor.getRowHeight();
                if (curX1 < targetX2 && curX2 > targetX1 && curY1 < targetY2 && curY2 > targetY1) {
                    return true;
                }
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    public boolean hasFeature(int featureCode) {
        // Only single-bit codes are accepted. A code such as 3 goes to Errors3.fail, and if that
        // returns, the answer is false.
        if (Integer.bitCount(featureCode) == 1) {
            return (features & featureCode) != 0;
        }
        Errors3.fail("Not a valid feature integer");
        return false;
    }

    public boolean isPopupShowing() {
        return this.getPopupWindow().isShowing();
    }

    /**
     * Layout changes only reposition the popup and never open a hidden one.
     */
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (this.isPopupShowing()) {
            this.layoutPopup(false);
        }
    }

    public final void onSelectionEvent(EditorScrollEvent event, SubscriptionHandle unsubscribe) {
        // While initialized is false, the subscription removes itself on the next event and clears
        // the flag, so register can subscribe again.
        if (!this.initialized) {
            unsubscribe.unsubscribe();
            this.listenerRegistered = false;
            return;
        } else {
            int eventType = event.getCause();
            // Causes other than 2 to 5 only make the popup follow, and only when feature 1 is on.
            if (eventType != 2 && eventType != 3 && eventType != 4
                    && eventType != 5) {
                if (this.hasFeature(1)) {
                    this.layoutPopup(false);
                }

                return;
            } else {
                if (this.hasFeature(4)) {
                    // With feature 4, a move of at most 80 px on both axes, or a hidden popup,
                    // just follows. A move from startX 0 to endX 100 exceeds 80, so a showing
                    // popup is dismissed.
                    if (Math.abs(event.getStartX() - event.getEndX()) <= 80 && Math.abs(event.getStartY() - event.getEndY()) <= 80 || !this.isPopupShowing()) {
                        if (this.hasFeature(1)) {
                            this.layoutPopup(false);
                        }

                        return;
                    }

                    this.dismissPopup();
                } else if (this.hasFeature(1)) {
                    this.layoutPopup(false);
                }

            }
        }
    }

    /**
     * The flags make repeated calls add each listener at most once. Setting initialized stops
     * onSelectionEvent from unsubscribing.
     */
    public void register() {
        if (!listenerRegistered) {
            editor.g2(EditorScrollEvent.class, selectionListener);
            listenerRegistered = true;
        }
        if (hasFeature(8) && (!layoutListenerAdded)) {
            editor.addOnLayoutChangeListener(layoutChangeListener);
            layoutListenerAdded = true;
        }
        initialized = true;

    }

    public void setContentView(View view) {
        this.popupWindow.setContentView(view);
    }

    public void setAnchor(int x, int y) {
        anchorX = x;
        anchorY = y;
        // Snapshots the current scroll, so that with feature 1 off later layouts keep the popup
        // where it was on screen at this moment.
        this.offsetY = getEditor().getOffsetY();
        this.offsetX = getEditor().getOffsetX();
        this.layoutPopup(false);
    }

    public void setAnchorRelative(int x, int y) {
        // Converts a view-relative point to content coordinates by adding the scroll offset. With
        // feature 1 off, the layout subtracts the same offset, so the point stays where it was
        // given.
        setAnchor(x + editor.getOffsetX(), y + editor.getOffsetY());
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // A showing popup is resized at once. A hidden one picks up the size when shown.
        this.layoutPopup(false);
    }

    public void show() {
        if (this.isPopupShowing()) {
            return;
        }
        // Calling show again while the popup is showing does nothing.
        this.layoutPopup(true);
    }

    public final int clampX(int x) {
        int finalX1;
        // Clamps to the range 0 to the editor width. For example -30 becomes 0, and 2000 becomes
        // 1080 on a 1080-wide editor.
        finalX1 = Math.max(0, Math.min(x, editor.getWidth()));
        return finalX1;
    }

    public final int clampY(int y) {
        int finalY1;
        finalY1 = Math.max(0, Math.min(y, editor.getHeight()));
        return finalY1;
    }
}
