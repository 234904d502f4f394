/*
 * Shows a list of titles one at a time in two stacked white single-line text views, switching with
 * a rotation around the X axis. Titles are collected with addTitle, and startFlipping shows the
 * title at index. It then advances index with wrap-around and, when there is more than one title,
 * posts message 0 so the handler calls startFlipping again 5 seconds later. Detaching from the
 * window removes that pending message, which ends the cycle.
 */
package com.obbetia.simplehomepage.view.groupview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obbetia.util.SkyScreenParams;

import java.util.ArrayList;
import java.util.List;

public class SkyPageFlipper extends FrameLayout{

	private Context mContext;
	private List<String> titles;
	/**
	 * curView shows the current title; nextView starts GONE and holds the title after it.
	 */
	private TextView curView,nextView;
	/**
	 * Position of the title that the next startFlipping call shows; it wraps back to 0 after the
	 * last title.
	 */
	private int index = 0;
	
	/**
	 * Built without a Looper, so messages run on the thread that created this view; message 0 is
	 * the only one handled.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0){
				startFlipping();
			}
		}
		
	};
	
	public SkyPageFlipper(Context context) {
		super(context);
		mContext = context;
		setFocusable(true);
		setFocusableInTouchMode(true);
		titles = new ArrayList<String>();
		
		setChilds();
	}

	/**
	 * A null list adds nothing; each view is added with default layout params on top of the two
	 * title views.
	 */
	public void setChilds(List<View> childs){
		
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		
		if(childs!=null){
			for(View view : childs){
				addView(view);
			}
		}
	}

	/**
	 * With no titles this does nothing and schedules nothing. Each call posts its own delayed
	 * message, so each call starts its own 5-second chain.
	 */
	public void startFlipping(){
		final int size = titles.size();
		if(size != 0){
			final String title = titles.get(index);
			final int cur = index;
			// Both animations last 500 ms: nextView turns from 0 to 90 degrees, and curView then
			// turns in from -90 to 0.
			final ObjectAnimator visToInvis = ObjectAnimator.ofFloat(nextView, "rotationX", 0f, 90f);  
			visToInvis.setDuration(500);
			visToInvis.setInterpolator(new AccelerateDecelerateInterpolator());
			
			final ObjectAnimator invisToVis = ObjectAnimator.ofFloat(curView, "rotationX", -90f, 0f);  
			invisToVis.setDuration(500);
			invisToVis.setInterpolator(new AccelerateDecelerateInterpolator());
			
			// The swap waits for the first animation to end, so curView gets its new title only
			// after 500 ms, just as it starts turning back in.
			visToInvis.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					
					nextView.setVisibility(View.GONE);
					// With 3 titles and cur 2, nextView gets titles[0]; otherwise it gets
					// titles[cur + 1].
					if(cur == size-1){
						nextView.setText(titles.get(0));
					}else{
						nextView.setText(titles.get(cur+1));
					}
					
					invisToVis.start();
					
					curView.setText(title);
					curView.setVisibility(View.VISIBLE);
					
				}
			});
			visToInvis.start();
			// Advanced right after the animation starts, while the listener keeps its own copy in
			// cur and title.
			if(index == size-1){
				index = 0;
			}else{
				index++;
			}

			// keep cycling through the titles every 5 seconds
			if(size > 1){
				handler.sendEmptyMessageDelayed(0, 5000);
			}
		}
		
	}
	
	public void addTitle(String title){
		titles.add(title);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// a closed view flips no more
		handler.removeMessages(0);
	}
	
	private void setChilds() {
		curView = new TextView(mContext);
		curView.getPaint().setAntiAlias(true);
		curView.setSingleLine(true);
		curView.setHorizontallyScrolling(true);
		curView.setEllipsize(TruncateAt.END);
		curView.setMarqueeRepeatLimit(-1);
		curView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(32));
		curView.setTextColor(Color.WHITE);
		addView(curView);
		
		nextView = new TextView(mContext);
		nextView.getPaint().setAntiAlias(true);
		nextView.setSingleLine(true);
		nextView.setHorizontallyScrolling(true);
		nextView.setEllipsize(TruncateAt.END);
		nextView.setMarqueeRepeatLimit(-1);
		nextView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(32));
		nextView.setTextColor(Color.WHITE);
		nextView.setVisibility(View.GONE);
		addView(nextView);
		
	}

	
}
