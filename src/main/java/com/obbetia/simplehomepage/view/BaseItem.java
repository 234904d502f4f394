/*
 * Abstract base for the home page tiles: a focusable, clickable FrameLayout whose subclass builds
 * its children in initView during construction. It stores the tile's layout size and position and
 * the action string a click runs. Gaining focus moves a shared MyFocusFrame to enclose the tile
 * with a margin, records the view as MainActivity.lastFocusView, then calls the subclass's focus
 * hook. A click records the view and hands startAction to ActionProtocolCenter.
 */
package com.obbetia.simplehomepage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.simplehomepage.MainActivity;
import com.obbetia.simplehomepage.R;
import com.obbetia.simplehomepage.model.Language;
import com.obbetia.simplehomepage.model.Pockets;
import com.obbetia.simplehomepage.protocol.ActionProtocolCenter;
import com.obbetia.simplehomepage.util.StartApi;
import com.obbetia.simplehomepage.view.groupview.HomeMainPageGroup;
import com.obbetia.ui.api.CircleImageView;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;

public abstract class BaseItem extends FrameLayout implements
        View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Both stay null until a subclass's initView creates them.
     */
    protected CircleImageView iconView;
    protected TextView titleView;

    protected int itemLeft;
    protected int itemTop;
    protected int itemWidth;
    protected int itemHeight;

    /**
     * Set by subclasses in setItemValue; onClick passes it on as is.
     */
    protected String startAction;
    protected HomeMainPageGroup.PositionType positionType;

    protected Context mContext;

    public final static int POST_ITEM_V = 0;
    public final static int POST_ITEM_H = POST_ITEM_V + 1;
    public final static int POST_ITEM_SMAIL = POST_ITEM_H + 1;
    public final static int POST_ITEM_BIG = POST_ITEM_SMAIL + 1;
    protected MyFocusFrame myFocusView;

    public BaseItem(Context context, MyFocusFrame focus) {
        // mContext must be assigned before initView, because subclasses build their views with it.
        // initView runs before any subclass constructor body or field initializer. So a subclass
        // field given an initializer would overwrite what initView built.
        super(context);
        myFocusView = focus;
        mContext = context;
        initView();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnFocusChangeListener(this);
        setOnClickListener(this);
        // Set after initView, so it applies to this FrameLayout itself, behind the children
        // initView added.
        setBackgroundResource(R.drawable.default_item_bg);
    }

    public abstract void initView();

    public abstract void setItemValue(String icon, String title,
            String action);

    /**
     * Only BitmapDrawables are recycled. The view is cleared before the bitmap is recycled, so it
     * never draws a recycled bitmap, and the tiles load past Picasso's memory cache, so no later
     * load is handed it. Exceptions are swallowed.
     */
    public void recycleBitmap(ImageView iv) {
        try {
            if (iv.getDrawable() == null || ! (iv.getDrawable() instanceof BitmapDrawable))
                return;
            Bitmap bitmap = ( (BitmapDrawable) iv.getDrawable()).getBitmap();

            iv.setImageBitmap(null);

            if (bitmap != null) {
                bitmap.recycle();
                System.gc();
            }
        } catch (Exception e) {

        }
    }

    public abstract void focus(View view);

    public abstract void unfocus(View view);

    public ImageView getIconView() {
        return iconView;
    }

    public void setPositionType(HomeMainPageGroup.PositionType positionType) {
        this.positionType = positionType;
    }

    public HomeMainPageGroup.PositionType getItemPositionType() {
        return positionType;
    }

    /**
     * 获取通用的item标题
     */
    public String getItemTitle(Pockets pocket, Language mLanguage) {
        // Returns "" when titleid is null or the chosen table lacks the key. On a Chinese locale
        // with titleid "t1", the result is the "cn" table's value for "t1".
        String title = "";
        String language = null;
        if (pocket.titleid != null) {
            // 判断中文还是其他语言
            if (StartApi.getInstance(mContext).isZh()) {
                language = "cn";
            } else {
                language = "en";
            }
            if (mLanguage.languagemap.get(language).containsKey(pocket.titleid)) {
                title = mLanguage.languagemap.get(language).get(pocket.titleid);
            }
        }
        return title;
    }

    public void setItemWidth(int w) {
        this.itemWidth = w;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemHeight(int h) {
        this.itemHeight = h;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemLeft(int l) {
        this.itemLeft = l;
    }

    public int getItemLeft() {
        return this.itemLeft;
    }

    public void setItemTop(int t) {
        this.itemTop = t;
    }

    public int getItemTop() {
        return this.itemTop;
    }

    @Override
    public void onClick(View view) {
        // Recorded before the action runs.
        MainActivity.lastFocusView = view;
        // The cast requires the tile to be built with a MainActivity context; any other Context
        // throws ClassCastException here.
        ActionProtocolCenter.getInstance((MainActivity) mContext).doIt(startAction);
        Log.v("lgx", "onClick startAction ==  " + startAction);

    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (focused) {
            if (myFocusView != null) {
                myFocusView.setImgResourse(R.drawable.ui_sdk_btn_focuse_no_bg);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // The frame grows the tile by the scaled 47 plus the scaled 8 on each side. If
                // those sum to 55, a tile at screen x 100 and width 201 gives a frame at left 45
                // with width 311.
                int left = location[0]
                        - SkyScreenParams.getInstence(mContext).getResolutionValue(47)
                        - SkyScreenParams.getInstence(mContext).getResolutionValue(8);
                int top = location[1]
                        - SkyScreenParams.getInstence(mContext).getResolutionValue(47)
                        - SkyScreenParams.getInstence(mContext).getResolutionValue(8);
                int width = view.getWidth()
                        + SkyScreenParams.getInstence(mContext).getResolutionValue(47) * 2
                        + SkyScreenParams.getInstence(mContext).getResolutionValue(8) * 2;
                int height = view.getHeight()
                        + SkyScreenParams.getInstence(mContext).getResolutionValue(47) * 2
                        + SkyScreenParams.getInstence(mContext).getResolutionValue(8) * 2;
                myFocusView.changeFocusPos(left, top, width,
                        height);
                // Nothing here hides the frame again; unfocus only calls the subclass hook.
                if(myFocusView.getVisibility()!=View.VISIBLE){
                    myFocusView.setVisibility(View.VISIBLE);
                }
            }
            focus(view);
            MainActivity.lastFocusView = view;
        } else {
            unfocus(view);
        }
    }
}
