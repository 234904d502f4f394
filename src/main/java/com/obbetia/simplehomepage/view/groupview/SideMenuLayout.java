/*
 * Vertical side menu of four items with ids 1000 to 1003, each filled from a SkyMenuData bundle of
 * background, focus icon, unfocus icon and title. A single key listener keeps focus inside the
 * column and launches a StartApi screen on DPAD_CENTER after notifying the OnMenuOnKeyListener. It
 * forwards DPAD_RIGHT and DPAD_LEFT to that listener, whose return value decides whether the key
 * is consumed. setFocusFrame must be called after construction to give the items their focus
 * frame.
 */
package com.obbetia.simplehomepage.view.groupview;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obbetia.framework.skysdk.screensaver.ScreenSaverMgr;
import com.obbetia.simplehomepage.MainActivity;
import com.obbetia.simplehomepage.R;
import com.obbetia.simplehomepage.util.StartApi;
import com.obbetia.simplehomepage.view.SideMenuItem;
import com.obbetia.ui.menu.SkyMenuData;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;

import java.util.concurrent.TimeUnit;

public class SideMenuLayout extends LinearLayout{

	private Context mContext;
	private SideMenuItem localItem;
	private SideMenuItem sourceItem;
	private SideMenuItem settingItem;
	private SideMenuItem tvPaiItem;
	private MyFocusFrame focusFrame;
	private OnMenuOnKeyListener mListener;
	public SideMenuLayout(Context context) {
		super(context);
		mContext=context;
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		initView();
		// initData must run after initView because it fills the items that initView creates.
		initData();
	}
	
	
	public void setFocusFrame(MyFocusFrame focus){
		// Every item receives the same frame instance; the items already exist because the
		// constructor built them.
		focusFrame=focus;
		localItem.setFocusFrame(focusFrame);
		sourceItem.setFocusFrame(focusFrame);
		settingItem.setFocusFrame(focusFrame);
		tvPaiItem.setFocusFrame(focusFrame);
	}
	public void setOnMenuOnKeyListener(OnMenuOnKeyListener listener){
		mListener=listener;
	}
	/**
	 * Positions 0 to 3 map to the items from top to bottom; any other value is ignored.
	 */
	public void setItemFocus(int i){
		switch (i) {
		case 0:
			localItem.requestFocus();
			break;
			
		case 1:
			sourceItem.requestFocus();
			break;
			
		case 2:
			settingItem.requestFocus();
			break;
			
		case 3:
			tvPaiItem.requestFocus();
			break;

		default:
			break;
		}
	}
	
	
	private void initView(){
		localItem=new SideMenuItem(mContext);
		localItem.setId(1000);
		sourceItem=new SideMenuItem(mContext);
		sourceItem.setId(1001);
		settingItem=new SideMenuItem(mContext);
		settingItem.setId(1002);
		tvPaiItem=new SideMenuItem(mContext);
		tvPaiItem.setId(1003);
		
		LinearLayout.LayoutParams item_p=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The first item gets plain params; the other three share margin_p, a top gap of 82
		// resolution-scaled units.
		LinearLayout.LayoutParams margin_p=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		addView(localItem, item_p);
		
		margin_p.topMargin=SkyScreenParams.getInstence(mContext).getResolutionValue(82);
		
		addView(sourceItem,margin_p);
		addView(settingItem,margin_p);
		addView(tvPaiItem,margin_p);
		
	}
	
	private void initData(){
		SkyMenuData data_local=new SkyMenuData();
		data_local.setItemIconBg(R.drawable.side_menu_item_bg);
		data_local.setItemFocusIcon(R.drawable.side_menu_local_focus);
		data_local.setItemUnFocusIcon(R.drawable.side_menu_local_unfocus);
		data_local.setItemTitle(getResources().getString(R.string.side_menu_localmedia));
		localItem.updateItemValue(data_local);
		// The items get key listeners but no click listeners, so launching happens only through
		// the DPAD_CENTER branch of itemOnkeyListener.
		localItem.setOnKeyListener(itemOnkeyListener);
		
		
		SkyMenuData data_source=new SkyMenuData();
		data_source.setItemIconBg(R.drawable.side_menu_item_bg);
		data_source.setItemFocusIcon(R.drawable.side_menu_source_focus);
		data_source.setItemUnFocusIcon(R.drawable.side_menu_source_unfocus);
		data_source.setItemTitle(getResources().getString(R.string.side_menu_source));
		sourceItem.updateItemValue(data_source);
		sourceItem.setOnKeyListener(itemOnkeyListener);
		
		SkyMenuData data_set=new SkyMenuData();
		data_set.setItemIconBg(R.drawable.side_menu_item_bg);
		data_set.setItemFocusIcon(R.drawable.side_menu_set_focus);
		data_set.setItemUnFocusIcon(R.drawable.side_menu_set_unfocus);
		data_set.setItemTitle(getResources().getString(R.string.side_menu_setting));
		settingItem.updateItemValue(data_set);
		settingItem.setOnKeyListener(itemOnkeyListener);
		
		SkyMenuData data_tv=new SkyMenuData();
		data_tv.setItemIconBg(R.drawable.side_menu_item_bg);
		data_tv.setItemFocusIcon(R.drawable.side_menu_tv_focus);
		data_tv.setItemUnFocusIcon(R.drawable.side_menu_tv_unfocus);
		data_tv.setItemTitle(getResources().getString(R.string.side_menu_tvpai));
		tvPaiItem.updateItemValue(data_tv);
		tvPaiItem.setOnKeyListener(itemOnkeyListener);
	}
	
	
	View.OnKeyListener itemOnkeyListener=new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(event.getAction()==KeyEvent.ACTION_DOWN){
				// A time other than -1 restarts the screen-saver timer for that many seconds on
				// every key-down.
				if(MainActivity.time!=-1){
					ScreenSaverMgr.getInstance().startTimeKeeper(MainActivity.time, TimeUnit.SECONDS);
				}
				// keep focus inside the menu at its top and bottom ends
				if(v.getId()==1000&&keyCode==KeyEvent.KEYCODE_DPAD_UP
						||v.getId()==1003&&keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
					
					return true;
				}
				// Only DPAD_CENTER launches; the listener is notified first, and the key is
				// consumed for any id, including unknown ones.
				if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
					if(mListener!=null){
						mListener.onItemOnKeyEnter();
					}
					switch (v.getId()) {
					case 1000:
						StartApi.getInstance(mContext).launchLocalMedia();
						return true;
						
					case 1001:
						StartApi.getInstance(mContext).launchSourceList();
						return true;
					case 1002:
						StartApi.getInstance(mContext).launchTvSetting();
						return true;
						
					case 1003:
						StartApi.getInstance(mContext).launchQrcode();
						return true;

					default:
						return true;
					}
				}else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT&&mListener!=null){
					return mListener.onItemOnKeyRight();
					
				}else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT&&mListener!=null){
					
					return mListener.onItemOnKeyLeft(v, keyCode, event);
				}
			}
			return false;
		}
	};
	
	
	/**
	 * Callbacks for menu keys; this class ignores the return value of onItemOnKeyEnter but returns
	 * the right and left results as the key's consumed flag.
	 */
	public  interface OnMenuOnKeyListener{
		public boolean onItemOnKeyEnter();
		public boolean onItemOnKeyRight();
		public boolean onItemOnKeyLeft(View v,int keyCode,KeyEvent event);
	}

}
