/*
 * Draws one row of a side menu, an icon stack followed by a single-line label, and restyles it as
 * focus moves. The row listens to its own focus changes. Gaining focus turns the label white,
 * swaps the unfocused icon for the focused one, moves a shared MyFocusFrame around the row and
 * records the row in MainActivity; losing focus turns the label grey and brings back the unfocused
 * icon. Menu data arrives through updateItemValue, which applies the title and all icons and
 * resets the unfocused look. refreshItemValue instead stores the title and any icon ids that are
 * set, without changing the images.
 */
package com.obbetia.simplehomepage.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.simplehomepage.MainActivity;
import com.obbetia.simplehomepage.R;
import com.obbetia.ui.menu.SkyMenuData;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;

public class SideMenuItem extends LinearLayout implements View.OnFocusChangeListener {

    private Context mContext;
    private LinearLayout contentLayout;
    private ImageView itemFocusView;
    private ImageView itemUnfocusView;
    private TextView itemTextView;
    private FrameLayout iconBglayout;
    /**
     * Drawable resource ids, where -1 means no icon.
     */
    private int focusIconID = -1;
    private int unFocusIconID = -1;
    private int iconBgID = -1;
    private int textSize = 0;

    /**
     * Holds the last non-null data given to refreshItemValue or updateItemValue and is returned by
     * getItemData. It stays null until one of them runs.
     */
    private SkyMenuData currentData;

    private MyFocusFrame mFocusFrame;

    public SideMenuItem(Context context) {
        super(context);
        mContext = context;
        initView();
        // The row is made focusable so key navigation can land on it. Because it is also its own
        // focus listener, every focus change runs onFocusChange.
        setFocusable(true);
        setOnFocusChangeListener(this);
    }

    private void initView() {

        // draw layout
        contentLayout = new LinearLayout(mContext);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setPadding(SkyScreenParams.getInstence(mContext).getResolutionValue(30),
                SkyScreenParams.getInstence(mContext).getResolutionValue(6),
                0,
                0);
        contentLayout.setGravity(Gravity.CENTER);

        // draw icon view
        FrameLayout iconLayout = new FrameLayout(mContext);
        contentLayout.addView(iconLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        );

        // The three layers in iconLayout stack in the order they are added: background first, then
        // the focus icon, then the unfocus icon on top. After updateItemValue or any focus change,
        // only one of the two icons is visible.
        iconBglayout = new FrameLayout(mContext);
        iconLayout.addView(iconBglayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The background layer starts hidden, and updateItemValue hides it again.
        iconBglayout.setVisibility(View.GONE);

        itemFocusView = new ImageView(mContext);
        iconLayout.addView(itemFocusView, new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        itemUnfocusView = new ImageView(mContext);
        iconLayout.addView(itemUnfocusView, new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // draw text view
        itemTextView = new TextView(mContext);
        itemTextView.setGravity(Gravity.CENTER);
        itemTextView.setSingleLine(true);
        // The default label is 36 scaled units in grey 0xffa6afbb, the same colour unfocus
        // restores.
        setTextAttribute(SkyScreenParams.getInstence(mContext).getTextDpiValue(36), 0xffa6afbb);
        itemTextView.setPadding(SkyScreenParams.getInstence(mContext).getResolutionValue(26), 0, 0, 0);
        contentLayout.addView(itemTextView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        addView(contentLayout, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    public void setFocusFrame(MyFocusFrame focusFrame) {
        mFocusFrame = focusFrame;
    }

    /**
     * Both size and colour apply only once itemTextView exists. initView creates it before calling
     * this, so the first call always applies.
     */
    public void setTextAttribute(int textSize, int textColor) {
        if (itemTextView != null) {
            this.textSize = textSize;
            itemTextView.setTextSize(textSize);
            itemTextView.setTextColor(textColor);
        }
    }

    /**
     * Merges the new data into the row. A null argument changes nothing. The title is set at once,
     * but an icon id is stored only when it is not -1, so a missing id keeps the previous one:
     * with a stored focus id F and new data giving focus -1 and unfocus U, the ids become F and U.
     * No image view is changed here, and updateItemValue replaces all three ids from its own
     * argument.
     */
    public void refreshItemValue(SkyMenuData itemData) {
        if (itemData != null) {
            currentData = itemData;
            if (itemData.getItemTitle() != null)
                itemTextView.setText(itemData.getItemTitle());
            if (itemData.getItemFocusIcon() != -1)
                focusIconID = itemData.getItemFocusIcon();
            if (itemData.getItemUnFocusIcon() != -1)
                unFocusIconID = itemData.getItemUnFocusIcon();
            if (itemData.getItemIconBg() != -1)
                iconBgID = itemData.getItemIconBg();
        }
    }

    /**
     * Unlike refreshItemValue, this takes all three ids exactly as given, including -1, and
     * applies them to the views at once.
     */
    public void updateItemValue(SkyMenuData itemData) {
        if (itemData != null) {
            currentData = itemData;

            if (itemData.getItemTitle() != null)
                itemTextView.setText(itemData.getItemTitle());

            iconBgID = itemData.getItemIconBg();
            focusIconID = itemData.getItemFocusIcon();
            unFocusIconID = itemData.getItemUnFocusIcon();

            // An id of -1 shows no icon.
            iconBglayout.setBackgroundResource(iconBgID == -1 ? 0 : iconBgID);
            itemUnfocusView.setBackgroundResource(unFocusIconID == -1 ? 0 : unFocusIconID);
            itemFocusView.setBackgroundResource(focusIconID == -1 ? 0 : focusIconID);

            // Resets the row to the unfocused look, with only the unfocus icon visible, even if
            // the row currently has focus.
            iconBglayout.setVisibility(View.GONE);
            itemUnfocusView.setVisibility(View.VISIBLE);
            itemFocusView.setVisibility(View.GONE);
        }
    }

    public SkyMenuData getItemData() {
        return currentData;
    }

    /**
     * Gives the focused look: white text, the background layer animating through animate() to zero
     * alpha and zero scale over 150 ms, and the focus icon immediately replacing the unfocus icon.
     */
    public void focus() {
        itemTextView.setTextColor(Color.WHITE);
        // unfocus icon return
        AlphaAnimation bgOutAnim = new AlphaAnimation(1f, 0.1f);
        bgOutAnim.setDuration(150);
        iconBglayout.clearAnimation();
        iconBglayout.animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(150);
        bgOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iconBglayout.setVisibility(View.GONE);
                iconBglayout.clearAnimation();
            }
        });
        // focus icon out
        itemUnfocusView.setVisibility(View.GONE);
        itemFocusView.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses focus: grey text, the background layer animating back to full alpha and scale over
     * 150 ms, and the unfocus icon shown again.
     */
    public void unfocus() {


        itemTextView.setTextColor(0xffa6afbb);

        // focus icon return
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation scaleAnim = new ScaleAnimation(0.1f, 1f, 0.1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(150);
        animationSet.addAnimation(scaleAnim);
        AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
        aa.setDuration(150);
        animationSet.addAnimation(aa);

        iconBglayout.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(150);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iconBglayout.setVisibility(View.VISIBLE);
                iconBglayout.clearAnimation();
            }
        });
        // focus icon in
        itemUnfocusView.setVisibility(View.VISIBLE);
        itemFocusView.setVisibility(View.GONE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Clears any animation left on the content layout before the focused look is applied.
            contentLayout.clearAnimation();
            focus();

            // 添加焦点框
            int[] viewPos = new int[2];
            this.getLocationInWindow(viewPos);
            // The frame extends 47 scaled units left of and above the row. Its width is 310 + 2 ×
            // 47 = 404 and its height a fixed 185, all in scaled units. For example, if scaling
            // left values unchanged and the row sat at (100, 200) in the window, the frame would
            // go to (53, 153) with size 404 by 185.
            int x = viewPos[0] - SkyScreenParams.getInstence(mContext).getResolutionValue(47);
            int y = viewPos[1] - SkyScreenParams.getInstence(mContext).getResolutionValue(47);
            int itemWidth = SkyScreenParams.getInstence(mContext).getResolutionValue(310) + SkyScreenParams.getInstence(mContext).getResolutionValue(47) * 2;
            int itemHeight = SkyScreenParams.getInstence(mContext).getResolutionValue(185);
            // If setFocusFrame was never called, gaining focus only changes the row's own look.
            if (mFocusFrame != null) {
                mFocusFrame.setImgResourse(R.drawable.side_menu_focus_bg);
                mFocusFrame.changeFocusPos(x, y, itemWidth, itemHeight);
            }

            // The focused row is stored in a static field of MainActivity, which is overwritten
            // each time any row gains focus.
            MainActivity.lastFocusView = v;

        } else {
            unfocus();
        }
    }

}
