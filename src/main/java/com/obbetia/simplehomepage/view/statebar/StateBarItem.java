/*
 * Builds a focusable status-bar entry in one of three layouts: icon and title, icon with a count
 * badge and title, or round avatar and title. setItemValue or setUserValue fills it in. The title
 * is visible only while this item is MainActivity.lastFocusView, a static shared by all items.
 * onFocusChange fades the title in, moves the shared focus frame onto the item and records it as
 * lastFocusView. Each fill or focus change refreshes textWidth after layout.
 */
package com.obbetia.simplehomepage.view.statebar;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.simplehomepage.MainActivity;
import com.obbetia.simplehomepage.R;
import com.obbetia.ui.api.CircleImageView;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;
import com.squareup.picasso.Picasso;

public class StateBarItem extends FrameLayout implements View.OnFocusChangeListener,View.OnClickListener{

	private TextView titleView;
	private ImageView iconView;
	private CircleImageView userIconView;
	private TextView msgCountView;
	private MyFocusFrame focusView;
	private Context mContext;
	/**
	 * The title's laid-out width, written in posted runnables once layout has run.
	 */
	private int textWidth = 0;
	/**
	 * Keys compared with equals in the three-argument constructor to pick the layout.
	 */
	public static String IS_MSG = "msg";
	public static String IS_USER = "user";
	
	/**
	 * Always builds the plain icon-and-title layout, so msgCountView and userIconView stay null.
	 */
	public StateBarItem(Context context,MyFocusFrame focus) {
		super(context);
		mContext = context;
		focusView = focus;
		initValue();
		initView();
	}

	/**
	 * type must not be null. IS_MSG builds the icon with a count badge, IS_USER builds the round
	 * avatar, and any other value the plain icon and title.
	 */
	public StateBarItem(Context context,MyFocusFrame focus,String type){
		super(context);
		mContext = context;
		focusView = focus;
		initValue();
		if(type.equals(IS_MSG)){
			initMsgView();
		}else if(type.equals(IS_USER)){
			initUserView();
		}else{
			initView();
		}
	}
	
	/**
	 * Padding comes from resolution-scaled values. The item listens to its own focus and click
	 * events, which the title and focus-frame handling relies on.
	 */
	private void initValue(){
		int left = SkyScreenParams.getInstence(mContext).getResolutionValue(24);
		int top = SkyScreenParams.getInstence(mContext).getResolutionValue(10);
		int right = SkyScreenParams.getInstence(mContext).getResolutionValue(30);
		int bottom = SkyScreenParams.getInstence(mContext).getResolutionValue(8);
		setPadding(left, top, right, bottom);
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOnFocusChangeListener(this);
		setOnClickListener(this);
	}
	
	/**
	 * Both children sit in the same FrameLayout; the title's scaled left margin of 56 places it to
	 * the right of the icon.
	 */
	private void initView(){
		iconView = new ImageView(mContext);
		FrameLayout.LayoutParams c_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		c_p.gravity = Gravity.CENTER_VERTICAL;
		addView(iconView,c_p);
		
		titleView = new TextView(mContext);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(32));
		FrameLayout.LayoutParams t_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		t_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(56);
		addView(titleView,t_p);
	}
	
	/**
	 * iconView stays null in this layout, so this item is filled with setUserValue and not
	 * setItemValue.
	 */
	private void initUserView(){
		userIconView = new CircleImageView(mContext);
		userIconView.setBorderColor(Color.WHITE);
		userIconView.setBorderWidth(SkyScreenParams.getInstence(mContext).getResolutionValue(1));
		userIconView.setFocusable(true);
		userIconView.setFocusableInTouchMode(true);
		userIconView.setImageResource(R.drawable.user_icon);
		FrameLayout.LayoutParams c_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		c_p.gravity = Gravity.CENTER_VERTICAL;
		addView(userIconView,c_p);
		
		titleView = new TextView(mContext);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(32));
		FrameLayout.LayoutParams t_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		t_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(56);
		addView(titleView,t_p);
	}
	
	/**
	 * The badge is a scaled 32 by 32 square with a left margin of 17, so it overlaps the icon. It
	 * starts INVISIBLE, keeping its space, until setItemValue gets a non-empty msg.
	 */
	private void initMsgView(){
		FrameLayout msgLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams m_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		m_p.gravity = Gravity.CENTER_VERTICAL;
		addView(msgLayout,m_p);
		
		iconView = new ImageView(mContext);
		msgLayout.addView(iconView);
		
		msgCountView = new TextView(mContext);
		msgCountView.setTextColor(Color.WHITE);
		msgCountView.setGravity(Gravity.CENTER);
		msgCountView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(18));
		FrameLayout.LayoutParams msg_p = new FrameLayout.LayoutParams(SkyScreenParams.getInstence(mContext).getResolutionValue(32),
				SkyScreenParams.getInstence(mContext).getResolutionValue(32));
		msg_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(17);
		msgCountView.setVisibility(View.INVISIBLE);
		msgLayout.addView(msgCountView,msg_p);
		
		titleView = new TextView(mContext);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(32));
		FrameLayout.LayoutParams t_p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		t_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(56);
		addView(titleView,t_p);
	}
	
	public void setItemValue(int res,int titleRes,String msg){
		iconView.setImageResource(res);
		titleView.setText(titleRes);
		// The hide is posted so the title is laid out and measured first; a GONE view would give a
		// width of 0.
		titleView.post(new Runnable() {

			@Override
			public void run() {
				textWidth = titleView.getWidth();
				// the title is only shown while this item holds the focus
				if(MainActivity.lastFocusView==null||!MainActivity.lastFocusView.equals(StateBarItem.this)){
					titleView.setVisibility(View.GONE);
				}
			}
		});
		// A null or empty msg leaves the badge as it was, so a badge already shown stays visible.
		if(!TextUtils.isEmpty(msg)&&(msgCountView!=null)){
			msgCountView.setText(msg);
			msgCountView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setUserValue(String url){
		// The avatar is resized to a scaled 48 by 48 square; user_icon is shown while loading and
		// if loading fails.
		Picasso.with(mContext).load(Uri.parse(url))
		  .resize(SkyScreenParams.getInstence(mContext).getResolutionValue(48), 
				  SkyScreenParams.getInstence(mContext).getResolutionValue(48))
		  .error(R.drawable.user_icon).placeholder(R.drawable.user_icon).into(userIconView);
		titleView.setText(R.string.state_bar_user);
		titleView.post(new Runnable() {

			@Override
			public void run() {
				textWidth = titleView.getWidth();
				if(MainActivity.lastFocusView==null||!MainActivity.lastFocusView.equals(StateBarItem.this)){
					titleView.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onFocusChange(final View v, final boolean hasFocus) {
		// Cancels any fade still running so a quick focus change does not leave the title
		// half-faded.
		titleView.clearAnimation();
		if(hasFocus){
			// The focus frame is shared by all items, so each item sets its own background before
			// moving it.
			focusView.setImgResourse(R.drawable.state_bar_focus_bg);//设置背景
			titleView.setVisibility(View.VISIBLE);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(200);
			alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			// The fade is skipped when this item was already the last focused view, for example
			// when focus comes back to it.
			if(MainActivity.lastFocusView==null||!MainActivity.lastFocusView.equals(this))
				titleView.startAnimation(alphaAnimation);
			// move the focus frame once the title has been laid out
			post(new Runnable() {
				
				@Override
				public void run() {
					textWidth = titleView.getWidth();
					if(focusView!=null&&hasFocus){
						focusView.changeFocusPos(v);
					}
				}
			});			
			// The static is updated even on repeat focus, so the posted hide in setItemValue and
			// setUserValue sees which item holds focus.
			MainActivity.lastFocusView = v;
			Log.v("StateBarItem", "VISIBLE == "+titleView.getVisibility());
		}else {
			// Losing focus hides the title at once, with no fade-out.
			titleView.setVisibility(View.GONE);
			Log.v("StateBarItem", "GONE == "+titleView.getVisibility());
		}
	}

	@Override
	public void onClick(View v) {
		
	}
}
