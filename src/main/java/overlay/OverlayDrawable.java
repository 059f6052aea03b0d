/*
 * Draws a fixed translucent rectangle as a highlight over a view. A caller sets the bounds in the
 * view's coordinates and then calls updateCoordinates, which moves them into the drawing parent's
 * space and keeps a copy in area. draw paints area rather than the current bounds, because a
 * parent that shows this as its foreground resets the bounds to its own size.
 */
package overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A translucent highlight drawn over a view: in the view's overlay, or as the foreground of a
 * custom parent that holds the view.
 */
public class OverlayDrawable extends Drawable {
    private final FrameLayout customParent;
    private final Paint paint = new Paint();
    // the highlighted rect: a parent's foreground gets the whole parent as its bounds when it is drawn
    private final Rect area = new Rect();

    public OverlayDrawable(FrameLayout customParent) {
        this.customParent = customParent;
        // The alpha of 96 makes the highlight translucent; setAlpha later replaces it.
        paint.setColor(Color.argb(96, 255, 193, 7));
    }

    public FrameLayout getCustomParent() {
        return customParent;
    }

    /**
     * Moves the bounds, given in the view's coordinates, into those of the container (or else the
     * custom parent) that draws this drawable.
     */
    public void updateCoordinates(View view, FrameLayout container) {
        // A container passed in takes precedence over the custom parent. With neither, or when the
        // view is its own parent, area keeps the bounds unchanged.
        FrameLayout parent = container != null ? container : customParent;
        area.set(getBounds());
        if (parent == null || parent == view) {
            return;
        }
        // The view must be a descendant of parent, or the platform call throws. For a child laid
        // out at (30, 40), a rect of (0, 0, 100, 50) becomes (30, 40, 130, 90).
        parent.offsetDescendantRectToMyCoords(view, area);
        setBounds(area);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(area, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        // Asks the attached callback to redraw; with no callback set, nothing is redrawn.
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
