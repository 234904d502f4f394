/*
 * Builds a horizontal status bar of focusable icon items, then a divider and a weather view, and
 * updates them from colon-separated state strings. Each setter reads the second colon-separated
 * field to show or hide an item or swap its icon, and some setters move lastItemId, the id at
 * which DPAD_RIGHT stops. Focus enters only through setMsgItemFocus, which makes the visible items
 * focusable, remembers the item below and focuses the first visible child. DPAD_DOWN hands focus
 * back to that item and makes every item unfocusable again. Clicks are dispatched by view id to
 * StartApi launches.
 */
package com.obbetia.simplehomepage.view.groupview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbetia.framework.skysdk.screensaver.ScreenSaverMgr;
import com.obbetia.simplehomepage.MainActivity;
import com.obbetia.simplehomepage.R;
import com.obbetia.simplehomepage.util.StartApi;
import com.obbetia.simplehomepage.view.BaseItem;
import com.obbetia.simplehomepage.view.statebar.StateBarItem;
import com.obbetia.simplehomepage.view.statebar.WeatherItem;
import com.obbetia.util.MyFocusFrame;
import com.obbetia.util.SkyScreenParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HomeStateBarLayout extends LinearLayout{
	private Context mContext;
	private MyFocusFrame focusView;
	private List<View> items;
	private StateBarItem diskItem;
	private StateBarItem sdItem;
	private StateBarItem hotItem;
	private StateBarItem netItem;
	private StateBarItem blueItem;
	private StateBarItem messageItem;
	private StateBarItem userItem;
	private WeatherItem weatherItem;
	private ImageView lineView;
	/**
	 * Both constants are compared against the second colon-separated field of a state string; any
	 * other value is handled per setter.
	 */
	private String STATE_ENABLE="enable";   
	private String STATE_DISABLE="disable";
	/**
	 * Id of the item where DPAD_RIGHT stops. It starts at 3; setNetValue sets it to 4 on every
	 * call, enabling Bluetooth sets 5 and showing the user sets 6, so the order of setter calls
	 * decides the final value.
	 */
	private int lastItemId=3;
	/**
	 * Item outside this bar that DPAD_DOWN refocuses; stays null until setMsgItemFocus is called.
	 */
	private BaseItem upItem;
	public HomeStateBarLayout(Context context,MyFocusFrame focusView) {
		super(context);
		mContext=context;
		this.focusView=focusView;
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		items=new ArrayList<View>();
		initView();
	}

	private void initView(){
		
		// One params object is shared by every item after the message item; its negative margin of
		// 8 resolution-scaled units pulls each item left so it overlaps its neighbour.
		LinearLayout.LayoutParams item_p=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		item_p.leftMargin=-SkyScreenParams.getInstence(mContext).getResolutionValue(8);
		
		messageItem=new StateBarItem(mContext,focusView,StateBarItem.IS_MSG);
		messageItem.setItemValue(R.drawable.mesage, R.string.state_bar_msg,null);
		addView(messageItem);
		// Ids 0 to 6 follow the order in which items are added; onClickListener switches on them,
		// and onKeyListener compares them with 0 and lastItemId.
		messageItem.setId(0);
		messageItem.setOnClickListener(onClickListener);
		messageItem.setOnKeyListener(onKeyListener);
		items.add(messageItem);
		
		
		diskItem=new StateBarItem(mContext,focusView);
		diskItem.setItemValue(R.drawable.usb_icon, R.string.state_bar_disk,null);
		addView(diskItem,item_p);
		diskItem.setId(1);
		diskItem.setOnClickListener(onClickListener);
		diskItem.setOnKeyListener(onKeyListener);
		items.add(diskItem);
		// Hidden until setDiskValue receives enable; sdItem, hotItem, blueItem and userItem
		// likewise start hidden.
		diskItem.setVisibility(View.GONE);
		
		sdItem=new StateBarItem(mContext,focusView);
		sdItem.setItemValue(R.drawable.sd_icon, R.string.state_bar_sdcard,null);
		addView(sdItem,item_p);
		sdItem.setId(2);
		sdItem.setOnClickListener(onClickListener);
		sdItem.setOnKeyListener(onKeyListener);
		items.add(sdItem);
		sdItem.setVisibility(View.GONE);
		
		
		
		hotItem=new StateBarItem(mContext,focusView);
		hotItem.setItemValue(R.drawable.wifi_hotspot, R.string.state_bar_hot,null);
		addView(hotItem,item_p);
		hotItem.setId(3);
		hotItem.setOnClickListener(onClickListener);
		hotItem.setOnKeyListener(onKeyListener);
		items.add(hotItem);
		hotItem.setVisibility(View.GONE);
		
		// No icon is set here; netItem gets its icon only from setNetValue, and it is the one item
		// besides the message item that starts visible.
		netItem=new StateBarItem(mContext,focusView);
		addView(netItem,item_p);
		netItem.setId(4);
		netItem.setOnClickListener(onClickListener);
		netItem.setOnKeyListener(onKeyListener);
		items.add(netItem);

		
		blueItem=new StateBarItem(mContext,focusView);
		blueItem.setItemValue(R.drawable.bluetooth, R.string.state_bar_blue,null);
		addView(blueItem,item_p);
		blueItem.setId(5);
		blueItem.setOnClickListener(onClickListener);
		blueItem.setOnKeyListener(onKeyListener);
		items.add(blueItem);
		blueItem.setVisibility(View.GONE);
		
		userItem=new StateBarItem(mContext,focusView,StateBarItem.IS_USER);
		addView(userItem,item_p);
		userItem.setId(6);
		userItem.setOnClickListener(onClickListener);
		userItem.setOnKeyListener(onKeyListener);
		items.add(userItem);
		userItem.setVisibility(View.GONE);
		
		
		
		
		// Divider between the items and the weather view; setWeatherValue shows and hides it
		// together with weatherItem.
		lineView=new ImageView(mContext);
		lineView.setImageResource(R.drawable.ic_static);
		LinearLayout.LayoutParams line_p=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		line_p.leftMargin=SkyScreenParams.getInstence(mContext).getResolutionValue(16);
		lineView.setVisibility(View.GONE);
		addView(lineView, line_p);
		
		LinearLayout.LayoutParams	weather_p=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		weather_p.leftMargin=SkyScreenParams.getInstence(mContext).getResolutionValue(35);
		weatherItem=new WeatherItem(mContext);
		weatherItem.setVisibility(View.GONE);
		addView(weatherItem, weather_p);
		
	}
	

	OnClickListener onClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id=v.getId();
			// The clicked view is recorded in MainActivity before the launch.
			MainActivity.lastFocusView=v;
			switch (id) {
			case 0:
				StartApi.getInstance(mContext).launchMessageBox();
				break;
				
			// Ids 1 and 2, the disk and the SD card, open local media; 3 and 4 the networking screen.
			case 1:
				StartApi.getInstance(mContext).launchLocalMedia();
				break;

			case 2:
				StartApi.getInstance(mContext).launchLocalMedia();
				break;
				
			case 3:
				StartApi.getInstance(mContext).launchNetworking();
				break;
			case 4:
				StartApi.getInstance(mContext).launchNetworking();
				break;
			case 5:
				StartApi.getInstance(mContext).launchBlueTooth();
				break;
			case 6:
				StartApi.getInstance(mContext).launchAccount();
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
				// When time is -1 the screen-saver timer is left alone; any other value restarts
				// it for that many seconds on every key-down.
				if(MainActivity.time!=-1){
				ScreenSaverMgr.getInstance().startTimeKeeper(MainActivity.time, TimeUnit.SECONDS);
				}
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					// UP is consumed so focus cannot leave the bar upward.
					return true;
				case KeyEvent.KEYCODE_DPAD_DOWN:
					// DOWN swaps the focus frame image, returns focus to upItem and then turns
					// focusability off for every item, so the bar can only be re-entered through
					// setMsgItemFocus.
					focusView.setImgResourse(R.drawable.ui_sdk_btn_focuse_no_bg);
					if(upItem!=null){
						upItem.requestFocus();
					}

                    for(int i=0;i<items.size();i++){
                        items.get(i).setFocusable(false);
                    }
					return true;
				case KeyEvent.KEYCODE_DPAD_LEFT:
					// LEFT is consumed on id 0; otherwise false lets the default focus search move
					// left.
					if(v.getId()==0){
						return true;
					}
					break;

				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// RIGHT is consumed on lastItemId, so the value of lastItemId decides where
					// rightward movement ends.
					if(v.getId()==lastItemId){
						return true;
					}
					break;
				default:
					break;
				}
			}
			return false;
		}
	};
	
	
	public void setMessageItemValue(String state){
		// For example, "x:5" shows the counter icon with "5", while "x:0" or "x:disable" hides the
		// item and restores the plain icon. A field that is neither disable nor an integer makes
		// parseInt throw.
		String s=state.split(":")[1];
		if(!s.equals(STATE_DISABLE)){
			int i=Integer.parseInt(s);
			if(i>0)
			{
				messageItem.setItemValue(R.drawable.mesage_num, R.string.state_bar_msg, s);
				messageItem.setVisibility(View.VISIBLE);
			}
			else {
				messageItem.setVisibility(View.GONE);
				messageItem.setItemValue(R.drawable.mesage, R.string.state_bar_msg, null);
			}
		}else {
			messageItem.setVisibility(View.GONE);
			messageItem.setItemValue(R.drawable.mesage, R.string.state_bar_msg, null);
		}
	}
	
	public void setWeatherValue(String weatherState){
		
		Log.v("lgx", "weatherState  ==  "+weatherState);
		// The string is split twice: by colon for the disable test, and by comma for the data
		// fields.
		String state=weatherState.split(":")[1];
		if(state.equals(STATE_DISABLE)){
			weatherItem.setVisibility(View.GONE);
			lineView.setVisibility(View.GONE);
		}else{
			String[] ss=weatherState.split(",");
			// With fewer than four comma fields the weather item is left as it was.
			if(ss==null||ss.length<=3){
				return;
			}
			// For "w:x,sunny,21,24" the text ss[1] goes to updateValue and the temperature is
			// (21+24)/2 = 22, because integer division drops the half.
			String temp_1=ss[2];
			String temp_2=ss[3];
			// shown temperature is the average of the two reported values
			int cur_t=(Integer.parseInt(temp_1)+Integer.parseInt(temp_2))/2;
			String temperature=String.valueOf(cur_t);
			weatherItem.setVisibility(View.VISIBLE);
			weatherItem.updateValue(ss[1],temperature);
			lineView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setUserValue(String urlState,String nameState){
		Log.v("lgx", "urlState  ==  "+urlState);
		Log.v("lgx", "nameState  ==  "+nameState);
		// The item is hidden only when both strings are empty; otherwise both are split, so each
		// must contain a colon.
		if(TextUtils.isEmpty(urlState)&&TextUtils.isEmpty(nameState)){
			userItem.setVisibility(View.GONE);
		}else{
			
			String s=urlState.split(":")[1];
			String ns=nameState.split(":")[1];
			// Only the name field's disable value decides visibility; the URL field is not tested
			// for it.
			if(ns.equals(STATE_DISABLE)){
				userItem.setVisibility(View.GONE);
			}else{
				userItem.setVisibility(View.VISIBLE);
				// The URL field is Base64-decoded without line wrapping and turned into a String
				// with the platform default charset.
				String url=new String(Base64.decode(s.getBytes(), Base64.NO_WRAP));
				Log.v("lgx", "userurl  ==  "+url);
				userItem.setUserValue(url);
				// The user item is the last focusable item, so RIGHT now stops there.
				lastItemId=6;
			}
		}
	}
	
	public void setBlueItemValue(String state){
		// Values other than enable and disable leave blueItem unchanged; disabling does not lower
		// lastItemId.
		String s=state.split(":")[1];
		if(s.equals(STATE_DISABLE)){
			blueItem.setVisibility(View.GONE);
		}else if(s.equals(STATE_ENABLE)){
			blueItem.setVisibility(View.VISIBLE);
			lastItemId=5;
		}
	}
	
	public void setNetValue(String state){
		// lastItemId is reset before parsing, even when the state turns out to be disable.
		lastItemId=4;
		String s=state.split(":")[1];
		if(s.equals(STATE_DISABLE)){
			netItem.setItemValue(R.drawable.wifi_error, R.string.state_bar_net,null);
		}else if(s.equals("ethernet")){
			netItem.setItemValue(R.drawable.wired, R.string.state_bar_net,null);
		}else{
			// wifi signal level follows the "_" in the state value
			String num=s.split("_")[1];
			int count=Integer.parseInt(num);
			
			if(count>3){
				netItem.setItemValue(R.drawable.wifi_4, R.string.state_bar_net,null);
			}else if(count==0){
				netItem.setItemValue(R.drawable.wifi_0, R.string.state_bar_net,null);
			}else if(count==1){
				netItem.setItemValue(R.drawable.wifi_1, R.string.state_bar_net,null);
			}
			else if(count==2){
				netItem.setItemValue(R.drawable.wifi_2, R.string.state_bar_net,null);
			}else if(count==3){
				netItem.setItemValue(R.drawable.wifi_3, R.string.state_bar_net,null);
			}
			
		}
	}
	public void setHotItemValue(String state){
		// Only the exact values enable and disable change visibility; setDiskValue and
		// setSDCardValue below follow the same rule.
		String s=state.split(":")[1];
		if(s.equals(STATE_DISABLE)){
			hotItem.setVisibility(View.GONE);
		}else if(s.equals(STATE_ENABLE)){
			hotItem.setVisibility(View.VISIBLE);
		}
	}
	public void setDiskValue(String state){
		Log.v("lgx", "setDiskValue state ==  "+state);
		String s=state.split(":")[1];
		if(s.equals(STATE_DISABLE)){
			diskItem.setVisibility(View.GONE);
		}else if(s.equals(STATE_ENABLE)){
			diskItem.setVisibility(View.VISIBLE);
		}
		
	}
	public void setSDCardValue(String state){
		Log.v("lgx", "setSDCardValue state ==  "+state);
		String s=state.split(":")[1];
		if(s.equals(STATE_DISABLE)){
			sdItem.setVisibility(View.GONE);
		}else if(s.equals(STATE_ENABLE)){
			sdItem.setVisibility(View.VISIBLE);
		}
	}
	
	
	public void setMsgItemFocus(BaseItem item){

        // Focusability is restored only on visible items, undoing what DPAD_DOWN switched off;
        // hidden items stay out of focus search.
        for(int i=0;i<items.size();i++){
            if(items.get(i).getVisibility()==VISIBLE) {
                items.get(i).setFocusable(true);
            }
        }

		// Stored so that DPAD_DOWN can return focus to the item the user came from.
		upItem=item;
		int size=getChildCount();
		// Children are walked in layout order and focus is requested on the first visible one; the
		// divider and the weather view are children too, but they come last.
		for(int i=0;i<size;i++){
            if(getChildAt(i).getVisibility()==VISIBLE){
                getChildAt(i).requestFocus();
                break;
            }
		}
	}
}
