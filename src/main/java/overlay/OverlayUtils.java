/*
 * Shows an OverlayDrawable over a view, either as the foreground of the drawable's custom parent
 * or in the view's own overlay. attach first sizes and positions the drawable with updateBounds,
 * and detach removes it by the same custom-parent test.
 */
package overlay;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public class OverlayUtils {

    /**
     * attach an OverlayDrawable with a view
     */
    public static void attach(OverlayDrawable overlayDrawable, View view, FrameLayout container) {
        // Bounds and coordinates are set before the drawable is attached, so it is never added
        // with stale or empty bounds.
        updateBounds(overlayDrawable, view, container);
        // A custom parent replaces that parent's whole foreground. detach checks getCustomParent
        // again, so it must return the same value at both calls for removal to undo the right
        // branch.
        if (overlayDrawable.getCustomParent() != null) {
            overlayDrawable.getCustomParent().setForeground(overlayDrawable);
        } else {
            view.getOverlay().add(overlayDrawable);
        }
    }

    /**
     * detach an OverlayDrawable from a view
     */
    public static void detach(OverlayDrawable overlayDrawable, View view) {
        // A null drawable is a no-op here, while attach has no null check.
        if (overlayDrawable == null) {
            return;
        }
        if (overlayDrawable.getCustomParent() != null) {
            overlayDrawable.getCustomParent().setForeground(null);
        } else {
            view.getOverlay().remove(overlayDrawable);
        }
    }

    /**
     * sizes the drawable to the view's drawing rect and updates its coordinates
     */
    public static void updateBounds(OverlayDrawable overlayDrawable, View view, FrameLayout container) {

        // getDrawingRect gives the view's visible area in its own coordinates, including its
        // scroll offsets.
        Rect bounds = new Rect();
        view.getDrawingRect(bounds);
        overlayDrawable.setBounds(bounds);
        overlayDrawable.updateCoordinates(view, container);

    }

}
