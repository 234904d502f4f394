package com.obbetia.simplehomepage.view.groupview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that brings the focused tile into view with a smooth scroll slower than
 * the default 250 ms.
 */
public class SlowHScrollView extends HorizontalScrollView {

    private static final int SCROLL_DURATION = 500;
    private final Rect childRect = new Rect();

    public SlowHScrollView(Context context) {
        super(context);
    }

    /**
     * No jump of the default's own: the scroll is made in requestChildFocus.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        focused.getDrawingRect(childRect);
        offsetDescendantRectToMyCoords(focused, childRect);
        int delta = super.computeScrollDeltaToGetChildRectOnScreen(childRect);
        if (delta != 0) {
            ObjectAnimator.ofInt(this, "scrollX", getScrollX() + delta).setDuration(SCROLL_DURATION).start();
        }
    }
}
