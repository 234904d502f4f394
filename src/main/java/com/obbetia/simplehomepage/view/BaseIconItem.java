/*
 * A small square tile, 201 scaled units per side, with a rounded icon centred on the right edge
 * and a title along the bottom. Its content comes from resource ids through the two-int
 * setItemValue, while the string version does nothing. Its focus hooks are empty, so BaseItem's
 * shared focus frame is its only focus feedback.
 */
package com.obbetia.simplehomepage.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbetia.ui.api.CircleImageView;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;
import com.squareup.picasso.Picasso;

public class BaseIconItem extends BaseItem {
    private MyFocusFrame focusFrame;
    /**
     * It has no initializer, so it keeps the layout built in initView, which BaseItem's
     * constructor runs before this class's fields are set up.
     */
    private FrameLayout contentLayout;

    public BaseIconItem(Context context, MyFocusFrame focus) {
        super(context, focus);
        this.focusFrame = focus;
        // BaseItem has already set this same value before it called initView.
        mContext = context;
    }

    @Override
    public void initView() {
        setItemWidth(SkyScreenParams.getInstence(mContext).getResolutionValue(201));
        setItemHeight(SkyScreenParams.getInstence(mContext).getResolutionValue(201));
        contentLayout = new FrameLayout(mContext);
        // Uses the itemWidth and itemHeight assigned just above, so the size setters must come
        // first.
        addView(contentLayout, new FrameLayout.LayoutParams(itemWidth, itemHeight));

        iconView = new CircleImageView(mContext);
        iconView.setCornerRadiu(SkyScreenParams.getInstence(mContext).getResolutionValue(15));
        FrameLayout.LayoutParams icon_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        icon_p.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        contentLayout.addView(iconView, icon_p);

        titleView = new TextView(mContext);
        titleView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(32));
        titleView.setTextColor(0xffd5dbc3);
        FrameLayout.LayoutParams title_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title_p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        title_p.bottomMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(10);

        contentLayout.addView(titleView, title_p);
    }

    @Override
    public void setItemValue(String icon, String title, String action) {

    }
    /**
     * The string argument is a string resource id, through TextView.setText(int). The icon is a
     * drawable resource id loaded by Picasso.
     */
    public void setItemValue(int string,int iconId) {
        Picasso.with(mContext).load(iconId)
                .into(iconView);
        titleView.setText(string);
    }
    @Override
    public void focus(View view) {
    }

    @Override
    public void unfocus(View view) {
    }

}
