/*
 * Builds the wide tile and fills it from setItemValue, by the same network-or-local-file rules as
 * BasePostItem_Big, with images resized to the tile and kept out of Picasso's memory cache. Empty
 * arguments leave the previous image, title or action unchanged. Before each new non-empty icon it
 * clears and recycles the old bitmap. Its focus hooks are empty, so BaseItem's shared frame is the
 * only focus feedback.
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
 * A wide poster tile, 660 by 315. Its loading and title rules match BasePostItem_Big.
 */
public class BasePostItem_H extends BaseItem {
    /**
     * It has no initializer, so it keeps the layout initView set while the BaseItem constructor
     * ran.
     */
    private FrameLayout contentLayout;
    private MyFocusFrame focusView;

    public BasePostItem_H(Context context, MyFocusFrame focusFrame) {
        super(context, focusFrame);
    }

    @Override
    public void initView() {

        setItemWidth(SkyScreenParams.getInstence(mContext).getResolutionValue(660));
        // 660 by 315 scaled; the resize below uses these same values, so images take the tile's
        // shape.
        setItemHeight(SkyScreenParams.getInstence(mContext).getResolutionValue(315));
        contentLayout = new FrameLayout(mContext);
        addView(contentLayout, new FrameLayout.LayoutParams(itemWidth, itemHeight));

        iconView = new CircleImageView(mContext);
        iconView.setCornerRadiu(SkyScreenParams.getInstence(mContext).getResolutionValue(15));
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
            // Runs only when a new icon is given. The old bitmap is released first, so the tile
            // shows no image until the new load completes.
            recycleBitmap(iconView);
            if (icon.startsWith("http")) {
                Picasso.with(mContext).load(icon).resize(getItemWidth(), getItemHeight())
                        .memoryPolicy(MemoryPolicy.NO_STORE).into(iconView);
            } else {
                // The path is the resolution folder plus the icon name; "b.png" on a 1280-wide
                // screen becomes "/system/vendor/res/homepage5/720p/b.png".
                String img_path = StartApi.getInstance(mContext).getImgLocalPath() + icon;
                Picasso.with(mContext).load(new File(img_path))
                        .memoryPolicy(MemoryPolicy.NO_STORE)
                        .resize(getItemWidth(), getItemHeight()).into(iconView);
            }
        }
        // An empty title keeps the text from the previous call.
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
