/*
 * Builds the large square tile and fills it from setItemValue. Icon strings starting with "http"
 * load from the network; others load as files under StartApi's resolution folder. Both are scaled
 * to the tile size and kept out of Picasso's memory cache. An empty argument leaves the previous
 * image, title or action in place. Unlike BasePostItem_H, this class does not recycle the old
 * bitmap before a new load.
 */
package com.obbetia.simplehomepage.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbetia.simplehomepage.util.StartApi;
import com.obbetia.ui.api.CircleImageView;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * A square poster tile, 660 by 660, with the image filling it and a bold white title along the
 * bottom.
 */
public class BasePostItem_Big extends BaseItem {
    private MyFocusFrame focusView;
    /**
     * It has no initializer, so it keeps the layout initView built during the BaseItem
     * constructor.
     */
    private FrameLayout contentLayout;

    public BasePostItem_Big(Context context, MyFocusFrame focusFrame) {
        super(context, focusFrame);
    }

    @Override
    public void initView() {
        // The same item size later bounds the Picasso resize, so the image is decoded at tile
        // size.
        setItemWidth(SkyScreenParams.getInstence(mContext).getResolutionValue(660));
        setItemHeight(SkyScreenParams.getInstence(mContext).getResolutionValue(660));
        contentLayout = new FrameLayout(mContext);
        addView(contentLayout, new FrameLayout.LayoutParams(itemWidth, itemHeight));

        iconView = new CircleImageView(mContext);
        iconView.setCornerRadiu(SkyScreenParams.getInstence(mContext).getResolutionValue(15));
        // MATCH_PARENT makes the rounded image fill the whole tile, with the title drawn over it.
        FrameLayout.LayoutParams icon_p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        icon_p.gravity = Gravity.CENTER;
        contentLayout.addView(iconView, icon_p);

        titleView = new TextView(mContext);
        titleView.getPaint().setFakeBoldText(true);
        titleView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(48));
        titleView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams title_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title_p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        title_p.bottomMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(10);

        contentLayout.addView(titleView, title_p);
    }

    @Override
    public void setItemValue(String icon, String title, String action) {
        if (!TextUtils.isEmpty(icon)) {
            // Also matches "https". A plain name such as "a.png" on a 1920-wide screen loads
            // "/system/vendor/res/homepage5/1080p/a.png".
            if (icon.startsWith("http")) {
                Picasso.with(mContext).load(icon).resize(getItemWidth(), getItemHeight())
                        .memoryPolicy(MemoryPolicy.NO_STORE).into(iconView);
            } else {
                String img_path = StartApi.getInstance(mContext).getImgLocalPath() + icon;
                Picasso.with(mContext).load(new File(img_path))
                        .memoryPolicy(MemoryPolicy.NO_STORE)
                        .resize(getItemWidth(), getItemHeight()).into(iconView);
            }
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // An empty action keeps the previous startAction, which is what a click runs.
        if (!TextUtils.isEmpty(action)) {
            startAction = action;
        }

    }

    @Override
    public void focus(View view) {

    }

    @Override
    public void unfocus(View view) {

    }

}
