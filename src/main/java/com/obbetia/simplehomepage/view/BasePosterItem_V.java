/*
 * Builds a tall home-page poster tile: a rounded cover image, a scrolling bold title, and a
 * SkyPageFlipper of localized subtitles stacked beneath the title. initView must run first,
 * because it creates the views and sets the tile size that setItemValue and addItemSubTitles rely
 * on. addItemSubTitles appends subtitle texts to the flipper and then posts a delayed message to
 * the handler, which starts the flipping on the handler's thread. focus and unfocus toggle the
 * title's selected state, which starts and stops its marquee.
 */
package com.obbetia.simplehomepage.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.simplehomepage.model.Language;
import com.obbetia.simplehomepage.model.PocketItemText;
import com.obbetia.simplehomepage.model.Pockets;
import com.obbetia.simplehomepage.util.StartApi;
import com.obbetia.simplehomepage.view.groupview.SkyPageFlipper;
import com.obbetia.ui.api.CircleImageView;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class BasePosterItem_V extends BaseItem {
	/* 图标布局 */
	private FrameLayout contentLayout;
	private LinearLayout titleBgLayout;
	private MyFocusFrame focusFrame;
	private SkyPageFlipper mFlipper;

	public BasePosterItem_V(Context context, MyFocusFrame focusFrame) {
		super(context, focusFrame);
		this.focusFrame = focusFrame;
	}

	public void initView() {
		// The poster is 423 by 660 before scaling through getResolutionValue.
		setItemWidth(SkyScreenParams.getInstence(mContext)
				.getResolutionValue(423));
		setItemHeight(SkyScreenParams.getInstence(mContext)
				.getResolutionValue(660));

		contentLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				itemWidth, itemHeight);
		addView(contentLayout, params);

		iconView = new CircleImageView(mContext);
		iconView.setCornerRadiu(SkyScreenParams.getInstence(mContext)
				.getResolutionValue(15));
		FrameLayout.LayoutParams icon_p = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		icon_p.gravity = Gravity.CENTER;
		contentLayout.addView(iconView, icon_p);

		titleView = new TextView(mContext);
		titleView.getPaint().setAntiAlias(true);
		titleView.getPaint().setFakeBoldText(true);
		// A single line, horizontal scrolling and MARQUEE ellipsize together let a long title
		// scroll sideways, and a repeat limit of -1 repeats without end. The scrolling runs only
		// while the TextView is selected.
		titleView.setSingleLine(true);
		titleView.setHorizontallyScrolling(true);
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleView.setMarqueeRepeatLimit(-1);
		titleView.setTextSize(SkyScreenParams.getInstence(mContext)
				.getTextDpiValue(42));
		titleView.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams title_p = new FrameLayout.LayoutParams(
				SkyScreenParams.getInstence(mContext).getResolutionValue(250),
				LayoutParams.WRAP_CONTENT);
		// The title and the flipper share width 250 and left margin 162, and their bottom margins
		// of 46 and 8 place the title just above the flipper.
		title_p.gravity = Gravity.BOTTOM ;
		title_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(162);
		title_p.bottomMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(46);
		contentLayout.addView(titleView, title_p);
		
		mFlipper = new SkyPageFlipper(mContext);
		FrameLayout.LayoutParams sub_title_p = new FrameLayout.LayoutParams(
				SkyScreenParams.getInstence(mContext).getResolutionValue(250),
				LayoutParams.WRAP_CONTENT);
		sub_title_p.gravity = Gravity.BOTTOM ;
		sub_title_p.leftMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(162);
		sub_title_p.bottomMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(8);
		contentLayout.addView(mFlipper, sub_title_p);
	}

	/**
	 * Each call adds one more title to the flipper, and nothing here clears earlier ones.
	 */
	private void initSubTitleView(String text) {

		mFlipper.addTitle( text);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this item.
	 * addItemSubTitles uses it to start flipping after a delay.
	 */
	Handler handler = new Handler() {
		// Any message starts flipping, whatever its what value; addItemSubTitles sends what 0.
		public void handleMessage(Message msg) {
			mFlipper.startFlipping();
		}
	};

	/**
	 * Appends one flipper title for each pocket text whose titleid exists in the language map for
	 * the current locale. flipDelay is the delay in milliseconds before flipping starts. A null or
	 * empty pocket adds nothing and never starts flipping. lan must be non-null and hold the
	 * locale key. Nothing here removes titles added by earlier calls.
	 */
	public void addItemSubTitles(Pockets pocket, Language lan, int flipDelay) {
		if (pocket == null) {
			return;
		}
		List<PocketItemText> pocketitemtexts = pocket.pocketitemtexts;
		if (pocketitemtexts == null || pocketitemtexts.size() <= 0) {
			return;
		}
		int num = pocketitemtexts.size();
		PocketItemText pocketItemText = null;
		for (int i = 0; i < num; i++) {
			pocketItemText = pocket.pocketitemtexts.get(i);
			// The key is chosen again for each text: cn when StartApi reports Chinese, otherwise
			// en.
			String lan_key = "cn";
			if (!StartApi.getInstance(mContext).isZh()) {
				lan_key = "en";
			}
			// Texts whose titleid has no entry are skipped. For example, with three texts of which
			// two ids are known, the flipper gains two titles, in list order.
			if (lan.languagemap.get(lan_key).containsKey(
					pocketItemText.titleid)) {
				String text = lan.languagemap.get(lan_key).get(
						pocketItemText.titleid);
				initSubTitleView(text);
			}
		}
		// Sent once per call after the loop, even when no title matched, so repeated calls queue
		// further start messages.
		handler.sendEmptyMessageDelayed(0, flipDelay);

	}

	public void setItemValue(String imgUrl, String contentTitle,
			String action_str) {

		if (!TextUtils.isEmpty(imgUrl)) {
			// Calls BaseItem's recycleBitmap on the icon before a new cover is requested. When
			// imgUrl is empty nothing is recycled, and the old image stays.
			recycleBitmap(iconView);
			/***********重新加载新的封面******************/
			if (imgUrl.startsWith("http")) {
				Picasso.with(mContext)
						.load(imgUrl)
						.memoryPolicy(MemoryPolicy.NO_STORE)
						.resize(getItemWidth(), getItemHeight())
						.into(iconView);
			} else {
				// Names without an http prefix are joined to the local image directory by plain
				// concatenation, as in the other tile class.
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
	 * Selecting the title starts its marquee, and unfocus deselects it to stop the scrolling.
	 * titleView is null only until initView has run.
	 */
	public void focus(View v) {
		if (titleView != null) {
			titleView.setSelected(true);
		}
	}

	@Override
	public void unfocus(View v) {
		if (titleView != null) {
			titleView.setSelected(false);
		}
	}

}
