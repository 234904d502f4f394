/*
 * Builds a square home-page tile with a rounded cover image filling it and a bold white title at
 * its bottom centre. initView creates the views and sets the tile size; setItemValue then fills
 * them. The fields iconView, titleView, startAction and mContext, and the item size, are inherited
 * from BaseItem. initView must run before setItemValue, because setItemValue writes into the views
 * initView creates and sizes the image from the size initView sets. Focus changes leave the tile
 * unchanged.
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

public class BasePostItem_Smail extends BaseItem {
	/* 图标布局 */
	private FrameLayout contentLayout;
	private MyFocusFrame focusView;

	public BasePostItem_Smail(Context context, MyFocusFrame focusView) {
		super(context, focusView);
	}

	public void initView() {
		// Width and height use the same scaled value, so the tile is square, and the content
		// layout below takes exactly this size.
		setItemWidth(SkyScreenParams.getInstence(mContext).getResolutionValue(315));
		setItemHeight(SkyScreenParams.getInstence(mContext).getResolutionValue(315));
		contentLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
		addView(contentLayout, params);

		iconView = new CircleImageView(mContext);
		iconView.setCornerRadiu(SkyScreenParams.getInstence(mContext)
				.getResolutionValue(15));
		FrameLayout.LayoutParams icon_p = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		icon_p.gravity = Gravity.CENTER;
		contentLayout.addView(iconView, icon_p);

		titleView = new TextView(mContext);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(48));
		titleView.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams title_p = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title_p.gravity = Gravity.BOTTOM | Gravity.CENTER;
		title_p.bottomMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(10);
		contentLayout.addView(titleView, title_p);
	}

	public void setItemValue(String imgUrl, String contentTitle,
			String action_str) {

		// A null or empty imgUrl keeps whatever image is showing. The title and action checks
		// below likewise keep their earlier values when given nothing.
		if (!TextUtils.isEmpty(imgUrl)) {
			/***********重新加载新的封面******************/
			if (imgUrl.startsWith("http")) {
				// Values that start with http load from the network. NO_STORE keeps the decoded
				// bitmap out of Picasso's memory cache, and resize decodes it at tile size.
				Picasso.with(mContext)
						.load(imgUrl)
						.memoryPolicy(MemoryPolicy.NO_STORE)
						.resize(getItemWidth(), getItemHeight())
						.into(iconView);
			} else {
				// Any other value is treated as a name under the local image directory, joined by
				// plain concatenation. For example, directory D and name a.png load the file D +
				// a.png, with no separator added here.
				imgUrl = StartApi.getInstance(mContext).getImgLocalPath()
						+ imgUrl;
				File file = new File(imgUrl);
				Picasso.with(mContext)
						.load(file)
						.memoryPolicy(MemoryPolicy.NO_STORE)
						.resize(getItemWidth(), getItemHeight())
						.into(iconView);
			}
		}
		if (!TextUtils.isEmpty(contentTitle)) {
			titleView.setText(contentTitle);
		}
		if (!TextUtils.isEmpty(action_str)) {
			startAction = action_str;
		}
	}

	/**
	 * Left empty, so focus and unfocus do not change the tile's look.
	 */
	public void focus(View v) {
	}

	@Override
	public void unfocus(View v) {
		
	}

}
