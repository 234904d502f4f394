/*
 * Stand-in for the common UI library's focus frame: it shows its image in a band as wide as its
 * padding around the rectangle it frames, and moves there with an animation.
 */
package com.obbetia.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class MyFocusFrame extends View {
    private final int padding;
    private Drawable img;
    private long animDuration;
    private Interpolator interpolator;
    private ValueAnimator animator;

    public MyFocusFrame(Context context, int padding) {
        super(context);
        this.padding = padding;
    }

    public void setImgResourse(int resId) {
        img = getContext().getDrawable(resId);
        invalidate();
    }

    public void setAnimDuration(int duration) {
        animDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void initStarPosition(int x, int y, int w, int h) {
        if (animator != null)
            animator.cancel();
        place(x, y, w, h);
    }

    public void changeFocusPos(final int x, final int y, final int w, final int h) {
        if (animator != null)
            animator.cancel();
        final ViewGroup.MarginLayoutParams from = new ViewGroup.MarginLayoutParams(
                (ViewGroup.MarginLayoutParams) getLayoutParams());
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animDuration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                place(Math.round(from.leftMargin + (x - from.leftMargin) * f),
                        Math.round(from.topMargin + (y - from.topMargin) * f),
                        Math.round(from.width + (w - from.width) * f),
                        Math.round(from.height + (h - from.height) * f));
            }
        });
        animator.start();
    }

    public void changeFocusPos(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        changeFocusPos(location[0] - padding, location[1] - padding,
                view.getWidth() + padding * 2, view.getHeight() + padding * 2);
    }

    private void place(int x, int y, int w, int h) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.leftMargin = x;
        params.topMargin = y;
        params.width = w;
        params.height = h;
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (img == null)
            return;
        canvas.save();
        canvas.clipOutRect(padding, padding, getWidth() - padding, getHeight() - padding);
        img.setBounds(0, 0, getWidth(), getHeight());
        img.draw(canvas);
        canvas.restore();
    }
}
