/*
 * Vertical column of three icon items with ids 2000 to 2002; clicks launch StartApi screens and a
 * key handler links the column to a HomeStateBarLayout above it. setStateBarLayout must be called
 * for DPAD_UP on the top item to move focus into the bar; without it the key is still consumed and
 * focus stays where it is. The first item's width serves as the column width.
 */
package com.obbetia.simplehomepage.view.groupview;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obbetia.framework.skysdk.screensaver.ScreenSaverMgr;
import com.obbetia.simplehomepage.MainActivity;
import com.obbetia.simplehomepage.R;
import com.obbetia.simplehomepage.util.StartApi;
import com.obbetia.simplehomepage.view.BaseIconItem;
import com.obbetia.simplehomepage.view.BaseItem;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;

import java.util.concurrent.TimeUnit;

public class PostGroup_Local extends LinearLayout {

	private Context mContext;
	private MyFocusFrame focusView;
	private HomeStateBarLayout stateLayout;
	private BaseIconItem historyItem;
	private BaseIconItem myGameItem;
	private BaseIconItem myAppItem;
	private int h_margin;
	private int left;
	private int top;
	public PostGroup_Local(Context context,MyFocusFrame focus) {
		super(context);
		focusView=focus;
		mContext=context;
		setOrientation(LinearLayout.VERTICAL);
		// Vertical gap between items, 29 resolution-scaled units, applied as a top margin.
		h_margin=SkyScreenParams.getInstence(context).getResolutionValue(29);
		initView();
	}

	private void initView(){
		historyItem=new BaseIconItem(mContext, focusView);
		historyItem.setId(2000);
		historyItem.setOnClickListener(onItemClickListener);
		historyItem.setOnKeyListener(onKeyListener);
		historyItem.setItemValue(R.string.local_my_history, R.drawable.default_history);
		
		myGameItem=new BaseIconItem(mContext, focusView);
		myGameItem.setId(2001);
		myGameItem.setOnClickListener(onItemClickListener);
		myGameItem.setOnKeyListener(onKeyListener);
		myGameItem.setItemValue(R.string.local_my_game, R.drawable.default_game);
		
		myAppItem=new BaseIconItem(mContext, focusView);
		myAppItem.setId(2002);
		myAppItem.setOnClickListener(onItemClickListener);
		myAppItem.setOnKeyListener(onKeyListener);
		myAppItem.setItemValue(R.string.local_my_app, R.drawable.default_myapp);
		// The left-focus target is id 0, the same id the state bar gives its message item.
		myAppItem.setNextFocusLeftId(0);
		
		addView(historyItem);
		// The params are shared by the second and third items only, so the first item sits flush
		// at the top.
		LinearLayout.LayoutParams item_p=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		item_p.topMargin=h_margin;
		addView(myGameItem, item_p);
		addView(myAppItem, item_p);
		
	}
	
	OnClickListener onItemClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The clicked view is recorded in MainActivity before launching.
			MainActivity.lastFocusView=v;
			switch (v.getId()) {
			case 2000:
				StartApi.getInstance(mContext).launchMovieRecord();
				break;
			case 2001:
				StartApi.getInstance(mContext).launchMyLocalGame();
				break;
			case 2002:
				StartApi.getInstance(mContext).launchMyLocalApps();
				
				break;

			default:
				break;
			}
		}
	};
	OnKeyListener onKeyListener=new OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(event.getAction()==KeyEvent.ACTION_DOWN){
				// As in the state bar, a time other than -1 restarts the screen-saver timer on
				// every key-down.
				if(MainActivity.time!=-1){
				ScreenSaverMgr.getInstance().startTimeKeeper(MainActivity.time, TimeUnit.SECONDS);
				}
				// The cast relies on this listener being attached only to the items built in
				// initView.
				BaseItem item=(BaseItem)v;
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					// moving up from the top item hands focus to the state bar
					if(v.getId()==2000){
						// The frame image is swapped before focus moves, and the item is passed on
						// so the bar's DOWN handler can return focus here.
						focusView.setImgResourse(R.drawable.state_bar_focus_bg);
						if(stateLayout!=null){
							stateLayout.setMsgItemFocus(item);
						}
						return true;
					}else{
						// Lower items return false so the default focus search moves up within the
						// column.
						return false;
					}
				default:
					break;
				}
			}
			return false;
		}
	};
	
	public void setStateBarLayout(HomeStateBarLayout layout){
		stateLayout=layout;
	}
	public void setLayoutLeft(int left){
		this.left=left;
	}
	public int getLayoutLeft(){
		return left;
	}
	/**
	 * Returns the history item's width as the column's, or 0 if that item is null.
	 */
	public int getLayoutWidth(){
		if(historyItem!=null){
			
			return historyItem.getItemWidth();
		}
		return 0;
	}
}
