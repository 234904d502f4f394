/*
 * Hosts the home page view and keeps its status bar in step with system, network and account
 * state. onCreate registers a SimpleHomeListener with the command process; its onCmdConnectorInit
 * creates the service API fields, reads the screensaver delay, posts message 0 so uiHandler loads
 * the cached page data, and queues a status snapshot. Each snapshot is built by StatusBarRunnable
 * on the single-thread executor and handed to the UI thread twice: as uiHandler message 1 and, if
 * one is set, through the OnStatueBarNotifyListener. The listened broadcasts mark the network
 * state stale, start a cache sync when connected and queue a new snapshot, while the lifecycle
 * methods start and stop the screensaver timer around the static time value.
 */
package com.obbetia.simplehomepage;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.obbetia.framework.skysdk.ipc.SkyCmdProcessInstance;
import com.obbetia.framework.skysdk.message.MessageManager;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.obbetia.framework.skysdk.screensaver.ScreenSaverListener;
import com.obbetia.framework.skysdk.screensaver.ScreenSaverMgr;
import com.obbetia.simplehomepage.model.Category;
import com.obbetia.simplehomepage.model.HomePageData;
import com.obbetia.simplehomepage.model.HomePageDataCached;
import com.obbetia.simplehomepage.model.Language;
import com.obbetia.simplehomepage.model.Pockets;
import com.obbetia.simplehomepage.view.SideMenuItem;
import com.obbetia.simplehomepage.view.groupview.HomeMainPageGroup;
import com.tianci.loader.SkyLoaderApi;
import com.tianci.media.api.SkyMediaApi;
import com.tianci.net.api.NetApiForCommon;
import com.tianci.net.api.NetApiForWifi;
import com.tianci.net.command.TCNetworkBroadcast;
import com.tianci.net.define.NetworkDefs;
import com.tianci.system.api.TCSystemService;
import com.tianci.system.command.TCSystemDefs;
import com.tianci.system.data.TCEnumSetData;
import com.tianci.system.data.TCInfoSetData;
import com.tianci.system.data.TCSetData;
import com.tianci.system.define.SkyConfigDefs;
import com.tianci.user.api.SkyUserApi;
import com.tianci.user.data.ByteUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MainActivity extends Activity{
	
	/**
	 * Created in onCreate and released in onPause when the activity finishes; the user name and
	 * icon helpers need it non-null, so after release they report "disable".
	 */
	private SkyCmdProcessInstance _cmdInstance;
	private SimpleHomeListener  _homeListener;

	/**
	 * Built before the listener is registered, because uiHandler message 0 and message 1 both
	 * write into this view.
	 */
	private HomeMainPageGroup mainPage;
	/**
	 * Stays null until uiHandler message 0 builds it, so getQueryUrl adds no md5 and onHandler
	 * starts no sync before then.
	 */
	private HomePageDataCached cachedHomePageData = null;

	// 运行状态栏线程
	private ExecutorService statusBarExecutor;
	
	/**
	 * This and the other API fields below are assigned only in onCmdConnectorInit, so each status
	 * helper checks for null and falls back to its "disable" value until then.
	 */
	private SkyUserApi userapi;
	
	private NetApiForCommon netApi;
	
	private TCSystemService sysApi;
	
	private SkyLoaderApi loadApi;
	
	private NetApiForWifi wifiApi;
	
	/**
	 * Static, so it outlives one activity instance; onResume uses it to restore focus and onPause
	 * clears it when the activity finishes.
	 */
	public static View lastFocusView = null;
	
	/**
	 * Screensaver delay in seconds, where -1 means no screensaver; set in onCmdConnectorInit and
	 * read by onResume and onWindowFocusChanged to restart the timer.
	 */
	public static long time = -1;
	


	/**
	 * Gets each status snapshot on the UI thread, the same map object that uiHandler message 1
	 * receives.
	 */
	public interface OnStatueBarNotifyListener {
		
		public void onStatueBarDataChanged(Map<NeedRefreshKey, String> statueBarData);
	}
	
	/**
	 * Keys of a status snapshot; each maps to a "name:state" string built by one helper method.
	 */
	public enum NeedRefreshKey {
		
		WEATHER_KEY,
		NET_KEY,
		BLE_KEY,
		USB_KEY,
		SDCARD_KEY,
		DOWNLOADSTATUE_KEY,
		HOTSPOT_KEY,
		MSGBOX_KEY,
		USERNAME_KEY,
		USERICON_KEY
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Log.v("SimpleHome", "onCreate!!!!!!!!");

		// Must exist before getCmdProcessInstance, because the connector callback posts message 0,
		// which calls mainPage.refreshView.
		mainPage = new HomeMainPageGroup(this);
		setContentView(mainPage);

		_homeListener = new SimpleHomeListener();
		_cmdInstance = SkyCmdProcessInstance.getCmdProcessInstance(this, _homeListener);
		
		// A single worker runs snapshots one at a time in the order they were queued, so two
		// refreshes never build maps at once.
		statusBarExecutor = Executors.newSingleThreadExecutor();
	}
	

	 /**
	  * The HOME key toggles the recent-tasks screen of the task manager package; every other key
	  * gets the default handling.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	     boolean handled = false;
	     
	     if (keyCode == KeyEvent.KEYCODE_HOME) { // 打开最近任务
	    	 
	         Intent recentIntent = new Intent();
	         recentIntent.setPackage("com.tianci.taskmanager");
	         recentIntent.setAction("com.tianci.taskmanager.recent.action.TOGGLE_RECENTS");
	         // Starting only when an activity resolves avoids ActivityNotFoundException; NEW_TASK
	         // is added before the start.
	         if (getPackageManager().resolveActivity(recentIntent, 0) != null) {
	             try {
	                 recentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                 this.startActivity(recentIntent);
	             } catch (Exception e) {
	                 e.printStackTrace();
	             }
	         }
	         // HOME counts as handled even when nothing resolved, so it never reaches the default
	         // handling.
	         handled = true;
	     }
	 
	     if (!handled) {
	    	 handled = super.onKeyDown(keyCode, event);
	     }
	 
	     return handled;
	 }
	
	@Override
	protected void onResume()
	{
		if(mainPage != null)
		{
			if(lastFocusView != null && lastFocusView.getVisibility()==View.VISIBLE)
			{
				// A side menu item gets focus back by reopening the side menu rather than by
				// requestFocus.
				if(lastFocusView instanceof SideMenuItem)
					mainPage.showSideMenu(false);
				else
					lastFocusView.requestFocus();
			}
			mainPage.setVisibility(View.VISIBLE);
		}
		super.onResume();
		
		// Executing on a shut-down executor would throw RejectedExecutionException, so the refresh
		// is skipped after onDestroy.
		if (statusBarExecutor != null && !statusBarExecutor.isShutdown())
		{
			statusBarExecutor.execute(new StatusBarRunnable(this));
		}
		
		// The timer restarts only when a delay was configured; -1 leaves the screensaver off.
		if(time!=-1L)
		{
			ScreenSaverMgr.getInstance().startTimeKeeper(time, TimeUnit.SECONDS);
		}

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		Log.v("SimpleHome", "onPause!!!!!!!!");
		
		// Hidden while paused and shown again in onResume after focus is restored.
		if(mainPage != null)
			mainPage.setVisibility(View.INVISIBLE);

		// The timer must not run while another screen is in front, otherwise the screensaver could
		// start over it.
		ScreenSaverMgr.getInstance().stopTimeKeeper();
		
		// Only a finishing activity drops the static focus view and the command connection; a
		// plain pause keeps both for onResume.
		if (isFinishing())
		{
			Log.v("SimpleHome", "onPause + isFinishing");
			
			lastFocusView = null;
			if (_cmdInstance != null)
			{
				_cmdInstance.onDestory();
				_cmdInstance = null;
			}
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		Log.v("SimpleHome", "onDestroy!!!!!!!!");
		
		if (statusBarExecutor != null && !statusBarExecutor.isShutdown())
		{
			// shutdown lets an already queued snapshot finish but accepts no new tasks, which is
			// why every execute call first checks isShutdown.
			statusBarExecutor.shutdown();
		}
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		// The screensaver timer and the focus highlight both follow window focus, so a dialog over
		// the page stops the timer and hides the highlight.
		if(hasFocus)
		{
			if(time!=-1L)
			{
				ScreenSaverMgr.getInstance().startTimeKeeper(time, TimeUnit.SECONDS);
			}
			if(mainPage!=null && mainPage.focusView !=null)
				mainPage.focusView.setVisibility(View.VISIBLE);
		}
		else
		{
			ScreenSaverMgr.getInstance().stopTimeKeeper();
			if(mainPage!=null && mainPage.focusView !=null)
				mainPage.focusView.setVisibility(View.INVISIBLE);
		}
    }

	/**
	 * Registered with ScreenSaverMgr in onCmdConnectorInit only when time is not -1.
	 */
	ScreenSaverListener saverListener = new ScreenSaverListener()
	{
		@Override
		public void onTimeUp()
		{
			ScreenSaverMgr.getInstance().startScreenSaver();
		}
	};
	
	
	/**
	 * ONE_MIN gives 60 and TEN_MIN gives 600, and callers pass the value with TimeUnit.SECONDS.
	 * NONE, an unknown mode or null data gives -1, which callers treat as "no screensaver".
	 */
	private int getScreensaverTimeInSeconds(TCSetData setData)
	{
		int screensaverTime = -1;
		if (setData == null)
			return screensaverTime;

		TCEnumSetData screensaverTimeData = (TCEnumSetData) setData;
		String current = screensaverTimeData.getCurrent();

		SkyConfigDefs.SKY_SYSTEM_ENV_START_SCREEN_SAVER_MODE_ENUM_TYPE screensaverTimeEnum;
		// valueOf throws for a name outside the enum or a null current value; either case returns
		// -1 through the catch.
		try {
			screensaverTimeEnum = SkyConfigDefs.SKY_SYSTEM_ENV_START_SCREEN_SAVER_MODE_ENUM_TYPE
					.valueOf(current);
		} catch (Exception e) {
			return screensaverTime;
		}
		switch (screensaverTimeEnum) {
		case ONE_MIN:
			screensaverTime = 60;
			break;
		case TWO_MIN:
			screensaverTime = 120;
			break;
		case FIVE_MIN:
			screensaverTime = 300;
			break;
		case TEN_MIN:
			screensaverTime = 600;
			break;
		case NONE:
			screensaverTime = -1;
			break;
		default:
			screensaverTime = -1;
			break;
		}
		return screensaverTime;
	}
	
	/**
	 * One listener at a time: a new call replaces the old one, and null stops the callbacks.
	 * StatusBarRunnable reads it from the worker thread.
	 */
	public void setStatueBarNotifyListener(OnStatueBarNotifyListener listener) 
	{
		mStatueBarListener = listener;
	}
	
	private OnStatueBarNotifyListener mStatueBarListener;
	
	
	/**
	 * Starts true so the first isNetConnected call reads the real state; onHandler sets it again
	 * on every broadcast it listens for.
	 */
	private boolean netChanged = true;
	
	private boolean netConnected = false;
	
	/**
	 * Reads the connection state again only on the first call after netChanged is set, and
	 * answers the state read then on every later call. Before netApi exists it answers false.
	 */
	public boolean isNetConnected()
	{
		if (netApi != null && netChanged)
		{
			netConnected = netApi.isConnect();
			netChanged = false;
		}
		return netConnected;
	}
	
	public void showNetStateToast()
	{
		// Long toast telling the user the network is not connected.
		Toast.makeText(MainActivity.this, "网络未连接", Toast.LENGTH_LONG).show();
	}
		
	/**
	 * Joins the server entry, the fixed panel path and the optional session and md5 parameters
	 * into one request URL.
	 */
	public String getQueryUrl()
	{
		String defaultentry = "http://beta.tvos.skysrt.com";
		String defaultdomain = "/Framework/tvos/index.php?_r=personalized/Personalized/GetPanel&panel=home_main_coocaa5";
		String requesturl = "";
		String entry = SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.CURRENT_SERVER);
		if(entry != null && entry.length() > 0)
		{
			if (!entry.startsWith("http"))
				entry = "http://" + entry;
		}
		else
		{
			entry = defaultentry;
		}
		requesturl += entry;
		requesturl += defaultdomain;

		String tmpsession = "";
		if(userapi !=null)
			tmpsession = userapi.getSession();
		// A null or empty session adds nothing; session "abc" adds "&_s=abc".
		if(tmpsession != null && tmpsession.length() > 0)
		{
			requesturl += "&_s=" + tmpsession;
		}

		if(cachedHomePageData != null)
		{
			// The md5 of the cached page data is sent only once message 0 has created the cache.
			String fileMd5 = cachedHomePageData.getMd5();
			if(fileMd5 != null)
			{
				requesturl += "&_md5=" + fileMd5;
			}
		}
		return requesturl;
	}

	/**
	 * Returns a new map on every call, so a map already handed to the UI thread never changes.
	 * Each value is a "name:state" string, for example "bluetooth:enable" or "msgbox:3".
	 */
	private Map<NeedRefreshKey, String> getStateBarStatus() 
	{
		// 保存所以需要刷新的状态栏的状态值
		Map<NeedRefreshKey, String> statusBarMap = new HashMap<NeedRefreshKey, String>();
		
		// 1.周边天气
		statusBarMap.put(NeedRefreshKey.WEATHER_KEY, weatherState()); // weather

		// 2.网络状态值获取
		statusBarMap.put(NeedRefreshKey.NET_KEY, networkStatus()); // network

		// 3.蓝牙状态值获取
		statusBarMap.put(NeedRefreshKey.BLE_KEY, bluetoothStates()); // bluetooth

		// 4.外存设备状态值获取
		for (String storageValue : storageState()) {
			// storageState always returns exactly two entries, one with "usb" and one with
			// "sdcard", so both keys are set on every call.
			if (storageValue.contains("usb")) // disk
			{
				statusBarMap.put(NeedRefreshKey.USB_KEY, storageValue);
			}
			else if (storageValue.contains("sdcard")) // sdcard
			{
				statusBarMap.put(NeedRefreshKey.SDCARD_KEY, storageValue);
			}
		}

		// 5.文件下载状态值获取
		statusBarMap.put(NeedRefreshKey.DOWNLOADSTATUE_KEY, downloadState()); // download

		// 6.热点网络状态值获取
		statusBarMap.put(NeedRefreshKey.HOTSPOT_KEY, networkHotspotStatus()); // hotspot

		// 7.消息数量获取
		statusBarMap.put(NeedRefreshKey.MSGBOX_KEY, msgBoxCount()); // msgbox

		// 8.用户信息值获取
		statusBarMap.put(NeedRefreshKey.USERNAME_KEY, currentUserName()); // username

		// 9.用户头像地址获取
		statusBarMap.put(NeedRefreshKey.USERICON_KEY, currentUserIcon()); // usericon
		
		return statusBarMap;
	}

	/**
	 * 获取天气状态
	 */
	private String weatherState() {

		// The weather value is comma separated; "A,B,5,20" gives first=1, second=3, third=5, then
		// low 5 and high 20, and the result is "weather:A,B,5,20".
		if (sysApi != null) {
			TCInfoSetData weatherInfoData = (TCInfoSetData) sysApi.getSetData("SKY_SYSTEM_ENV_WEATHER");
			// A blank or whitespace-only value gives "weather:disable", as does a value with no
			// comma.
			if (weatherInfoData != null && weatherInfoData.getCurrent().trim().length() > 0) {

				String weatherStr = weatherInfoData.getCurrent();
				int firstIndex = weatherStr.indexOf(',');
				int secondIndex = weatherStr.indexOf(',', firstIndex + 1);
				int thirdIndex = weatherStr.indexOf(',', secondIndex + 1);

				if (firstIndex != -1) {
					String formatWeatherStr;
					if (secondIndex == -1) { // city
						formatWeatherStr = String.format("%s,", weatherStr);
						// With no second comma, indexOf(',', 0) would find the first comma again,
						// so third is forced to -1; "A,B" then yields "weather:A,B,".
						thirdIndex = -1;
					} else
						formatWeatherStr = String.format("%s,", weatherStr.substring(0, secondIndex));

					if (thirdIndex != -1) {
						try {
							int highDegree = Integer.parseInt(weatherStr.substring(thirdIndex + 1));
							int lowDegree = Integer.parseInt(weatherStr.substring(secondIndex + 1, thirdIndex));
							formatWeatherStr = String.format("%s,%d,%d", weatherStr.substring(0, secondIndex),
									lowDegree, highDegree);
						} catch (Exception e) {
							Log.i("SimpleHome", "Tempetature is wrong!!!");
						}
					}

					if (formatWeatherStr.length() > 1) {
						return "weather" + ":" + formatWeatherStr;
					}
				}
			}
		}

		return "weather" + ":" + "disable";
	}

	/**
	 * 获取网络状态
	 */
	private String networkStatus() {

		if (netApi != null) {
			boolean isConnect = netApi.isConnect();
			if (isConnect) {
				String connectStatusStr = netApi.getNetType();
				if (connectStatusStr != null && connectStatusStr.trim().toUpperCase().equals("ETHERNET"))
					return "network" + ":" + "ethernet";
				else if (connectStatusStr != null && connectStatusStr.trim().toUpperCase().equals("WIFI")) {
					// 2 is the fallback when getWifiRssi throws, including when wifiApi is still
					// null.
					int quality = 2;
					try {
						quality = wifiApi.getWifiRssi();
						// The level is clamped to 0..3; a reading of 5 gives "network:wifi_3" and
						// -1 gives "network:wifi_0".
						if (quality < 0)
							quality = 0;
						else if (quality > 3)
							quality = 3;
					} catch (Exception e) {
					}

					return "network" + ":" + "wifi" + "_" + quality;
				}
			}
		}

		// Not connected, no netApi, or a connected type other than ethernet or wifi all give
		// "network:disable".
		return "network" + ":" + "disable";
	}

	/**
	 * 获取蓝牙状态
	 */
	private String bluetoothStates() {
		
		// getDefaultAdapter returns null on a device without Bluetooth, which reads as disabled.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) 
		{
			return "bluetooth" + ":" + "enable";
		}
		return "bluetooth" + ":" + "disable";
	}

	/**
	 * 获取外存设备状态
	 */
	private List<String> storageState() {

		List<String> storageList = new ArrayList<String>(2);
		if (sysApi != null) {
			TCSetData data = sysApi.getSetData("SKY_SYSTEM_ENV_EXTERNAL_DEVICE");
			if (data != null) {
				TCInfoSetData exStorageData = (TCInfoSetData) data;
				// Lowercasing makes the match case-insensitive; for example "USB" gives usb
				// enabled and sdcard disabled.
				String infoStr = exStorageData.getCurrent().toLowerCase();
				if (infoStr != null && infoStr.contains("usb") && infoStr.contains("sdcard")) {
					storageList.add("usb" + ":" + "enable");
					storageList.add("sdcard" + ":" + "enable");
				} else if (infoStr != null && infoStr.contains("usb") && !infoStr.contains("sdcard")) {
					storageList.add("usb" + ":" + "enable");
					storageList.add("sdcard" + ":" + "disable");
				} else if (infoStr != null && !infoStr.contains("usb") && infoStr.contains("sdcard")) {
					storageList.add("usb" + ":" + "disable");
					storageList.add("sdcard" + ":" + "enable");
				}
			}
		}

		// Covers a missing sysApi, no data, and a value naming neither device, so callers always
		// get two entries.
		if (storageList.size() <= 0) {
			storageList.add("usb" + ":" + "disable");
			storageList.add("sdcard" + ":" + "disable");
		}

		return storageList;
	}

	/**
	 * 获取文件下载状态
	 */
	private String downloadState() {
		
		String statue;
		if (loadApi != null) {
			int percent = loadApi.getDownloadPercent();
			// Only a positive percent counts as an active download; 0 or a negative value reads as
			// disabled.
			if (percent > 0) 
				statue = "download" + ":" + "enable";
			else 
				statue = "download" + ":" + "disable";
		} else 
			statue = "download" + ":" + "disable";
		return statue;
	}

	/**
	 * 获取热点网络状态
	 */
	private String networkHotspotStatus() {

		if (wifiApi != null) {
			if (wifiApi.getHotspotState() == NetworkDefs.HotspotState.AP_STATE_ENABLED) {
				// Prefix is "Hotspot" with a capital H, unlike the lowercase names of the other
				// entries.
				return "Hotspot" + ":" + "enable";
			} else {
				return "Hotspot" + ":" + "disable";
			}
		} else {
			return "Hotspot" + ":" + "disable";
		}
	}

	/**
	 * 获取消息盒的消息数量
	 */
	private int getUnReadCount() {

		// Runs on the executor thread as part of a snapshot, not on the UI thread.
		int unReadCount = MessageManager.getAllUnreadMessages(getApplicationContext());
		Log.v("SimpleHome", "un read count = " + unReadCount);
		return unReadCount;
	}

	/**
	 * 获取消息盒的数量状态
	 */
	private String msgBoxCount() {
		int unReadCount = getUnReadCount();
		// Three unread messages give "msgbox:3"; zero gives "msgbox:disable".
		return unReadCount > 0 ? "msgbox" + ":" + unReadCount : "msgbox" + ":" + "disable";
	}

	/**
	 * 获取当前登陆的用户名称
	 */
	private String currentUserName() {

		if (userapi != null && _cmdInstance != null) {
			Map<String, Object> accountInfo = userapi.getAccoutInfo();
			
			Object nameObj = null;
			if (accountInfo != null) {
				Object accountFlagObj = accountInfo.get("third_account");
				// String.valueOf lets both the number 1 and the string "1" select the third-party
				// branch.
				boolean accountFlag = (accountFlagObj == null || !String.valueOf(accountFlagObj).equals("1")) ? false : true;
				if (accountFlag) { // qq
					Map<String, Object> qqMap = ByteUtil.getExtraInfo(accountInfo, SkyUserApi.AccountType.qq);
					nameObj = (qqMap == null || qqMap.isEmpty()) ? null : qqMap.get("nick");
				} else {
					nameObj = accountInfo.get("nick_name");
				}
			}

			String name = (nameObj == null) ? null : String.valueOf(nameObj);
			if (name != null) {
				// Base64 without wrapping keeps the value on one line, and its alphabet has no
				// colon, so the "name:state" split stays unambiguous.
				return "username" + ":" + Base64.encodeToString(name.getBytes(), Base64.NO_WRAP);
			}
		}

		return "username" + ":" + "disable";
	}

	/**
	 * 获取当前登陆用户的头像
	 */
	private String currentUserIcon() {

		if (userapi != null && _cmdInstance != null) {
			Map<String, Object> accountInfo = userapi.getAccoutInfo();
			
			Object iconObj = null;
			if (accountInfo != null) {
				Object accountFlagObj = accountInfo.get("third_account");
				boolean accountFlag = (accountFlagObj == null || !String.valueOf(accountFlagObj).equals("1")) ? false : true;
				if (accountFlag) { // qq
					Map<String, Object> qqMap = ByteUtil.getExtraInfo(accountInfo, SkyUserApi.AccountType.qq);
					iconObj = (qqMap == null || qqMap.isEmpty()) ? null : qqMap.get("face");
				} else {
					iconObj = accountInfo.get("avatar");
				}
			}

			String iconUrl = (iconObj == null) ? null : String.valueOf(iconObj);
			// Only a value starting with "http" counts as an icon address; anything else reports
			// "disable".
			if (iconUrl != null && iconUrl.startsWith("http")) {
				return "usericon" + ":" + Base64.encodeToString(iconUrl.getBytes(), Base64.NO_WRAP);
			}
		}

		return "usericon" + ":" + "disable";
	}

	/**
	 * 状态栏状态刷新线程
	 */
	private class StatusBarRunnable implements Runnable
	{
		/**
		 * The queued task reaches the activity through this weak reference and does nothing once
		 * it has been cleared.
		 */
		private WeakReference<MainActivity> mContext;
		
		public StatusBarRunnable(MainActivity context)
		{
			mContext = new WeakReference<MainActivity>(context);
		}
		
		@Override
		public void run() 
		{
			if (mContext != null && mContext.get() != null)
			{
				// The map is built here, off the UI thread, because the helpers call into system
				// services.
				final  Map<NeedRefreshKey, String> toRefreshMap = mContext.get().getStateBarStatus();
				
				// just for test
				Iterator<NeedRefreshKey> it = toRefreshMap.keySet().iterator();
				while (it.hasNext())
				{
					NeedRefreshKey key = it.next();
					Log.v("SimpleHome", "key" + toRefreshMap.get(key));
				}
				// end
				
				
				Message msg = uiHandler.obtainMessage(1);
				msg.obj = toRefreshMap;
				uiHandler.sendMessage(msg);
				
				if(mContext.get().mStatueBarListener!=null)
				{
					mContext.get().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							mContext.get().mStatueBarListener.onStatueBarDataChanged(toRefreshMap);
						}
					});
				}
			}
		}
	};
	
	/**
	 * Created during activity construction on the main thread, so the no-argument Handler posts to
	 * the main looper.
	 */
	Handler uiHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			if (msg.what == 0) 
			{
				// Message 0 builds the page cache from this activity and draws its pockets,
				// category and language.
				cachedHomePageData = new HomePageDataCached(MainActivity.this);
				HomePageData data = cachedHomePageData.getHomePageData();
				List<Pockets> pocketItems = data.pockets;
				Category categoryItem = data.category;
				Language language = data.language;
				mainPage.refreshView(pocketItems, categoryItem, language);
				
			} 
			else if (msg.what == 1) 
			{
				// The state bar takes every key but the download one, which reaches only
				// mStatueBarListener.
				Map<NeedRefreshKey, String> toRefreshMap = (Map<NeedRefreshKey, String>) msg.obj;
				mainPage.stateBarLayout.setWeatherValue(toRefreshMap.get(NeedRefreshKey.WEATHER_KEY));
				mainPage.stateBarLayout.setMessageItemValue(toRefreshMap.get(NeedRefreshKey.MSGBOX_KEY));
				mainPage.stateBarLayout.setDiskValue(toRefreshMap.get(NeedRefreshKey.USB_KEY));
				mainPage.stateBarLayout.setSDCardValue(toRefreshMap.get(NeedRefreshKey.SDCARD_KEY));
				mainPage.stateBarLayout.setHotItemValue(toRefreshMap.get(NeedRefreshKey.HOTSPOT_KEY));
				mainPage.stateBarLayout.setNetValue(toRefreshMap.get(NeedRefreshKey.NET_KEY));
				mainPage.stateBarLayout.setBlueItemValue(toRefreshMap.get(NeedRefreshKey.BLE_KEY));
				mainPage.stateBarLayout.setUserValue(toRefreshMap.get(NeedRefreshKey.USERICON_KEY), toRefreshMap.get(NeedRefreshKey.USERNAME_KEY));
			}
		}
    };
	
	// SimpleHomeListener Interface
	private class SimpleHomeListener implements SkyCmdProcessInstance.SkyCmdProcessInstanceListener
	{

		@Override
		public String getCmdClassName()
		{
			// Identifies this listener class to the command process.
			return this.getClass().getName();
		}
		
		@Override
		public void onResult(String fromtarget, String cmd, byte[] body) { }
		
		@Override
		public byte[] onHandler(String fromtarget, String cmd, byte[] body)
		{
			// Any listed environment, network, media, user-record or hotspot broadcast refreshes
			// the page state; every other command is ignored.
			if(cmd.equals(TCSystemDefs.TCSystemBroadcast.TC_SYSTEM_BROADCAST_NOTIFY_ENV_CHANCHED.toString()) 
				|| cmd.equals(TCNetworkBroadcast.TC_NETWORK_BROADCAST_NET_CONNECTE_STATE_CHANGED.toString()) 
				|| cmd.equals(TCNetworkBroadcast.TC_NETWORK_BROADCAST_NET_ETH_EVENT.toString())
				|| cmd.equals(TCNetworkBroadcast.TC_NETWORK_BROADCAST_NET_WIFI_EVENT.toString())
	            || cmd.equals(TCSystemDefs.TCSystemBroadcast.TC_SYSTEM_BROADCAST_MEDIA_MOUNTED.toString())
	            || cmd.equals(TCSystemDefs.TCSystemBroadcast.TC_SYSTEM_BROADCAST_MEDIA_REMOVED.toString())
	            || cmd.equals("com.tianci.user.refresh_record")
	            || cmd.equals(TCNetworkBroadcast.TC_NETWORK_BROADCAST_NET_WIFI_HOT_SPOT_STATE_CHANGED.toString())) 
			{
				// Setting the flag first makes the isNetConnected call below query netApi instead
				// of returning the old answer.
				netChanged = true;
				
				if (isNetConnected() && cachedHomePageData != null) 
				{
					// A cache sync starts only when connected and after message 0 has built the
					// cache.
					cachedHomePageData.startSyncNetNow();
				}
				if (statusBarExecutor != null && !statusBarExecutor.isShutdown())
				{
					statusBarExecutor.execute(new StatusBarRunnable(MainActivity.this));
				}
			} 				
			return null;
		}
		
		@Override
		public byte[] requestPause(String fromtarget, String cmd, byte[] body)
		{
			return null;
		}

		@Override
		public byte[] requestResume(String fromtarget, String cmd, byte[] body)
		{
			return null;
		}

		@Override
		public byte[] requestRelease(String fromtarget, String cmd, byte[] body)
		{
			return null;
		}

		@Override
		public byte[] requestStartToVisible(String fromtarget, String cmd, byte[] body)
		{
			return null;
		}

		@Override
		public byte[] requestStartToForground(String fromtarget, String cmd, byte[] body)
		{
			return null;
		}
		
		@Override
		public void onCmdConnectorInit()
		{
			Log.v("SimpleHome", "onCmdConnectorInit!!!!!!!!");
			
			// Every API must exist before the snapshot queued below runs, or its helpers report
			// "disable".
			userapi = new SkyUserApi(this);
			netApi = new NetApiForCommon(this);
			wifiApi = new NetApiForWifi(this);
			sysApi = new TCSystemService(this);
			loadApi = new SkyLoaderApi(this);
			SkyMediaApi.getInstance(this);
			TCSetData setData = TCSystemService.getInstance(this)
					.getSetData("SKY_SYSTEM_ENV_START_SCREEN_SAVER_MODE");
			// Stored in the static field so onResume and onWindowFocusChanged can restart the
			// timer with the same delay.
			time = getScreensaverTimeInSeconds(setData);
			Log.v("SimpleHome", " time ==   "+time);
			// The listener and timer start only when a delay was configured.
			if (time != -1L) 
			{
				ScreenSaverMgr.getInstance().setListener(saverListener);
				ScreenSaverMgr.getInstance().startTimeKeeper(time, TimeUnit.SECONDS);
			}
			
			// Loads and draws the cached page data on the UI thread.
			uiHandler.sendEmptyMessage(0);
			if (statusBarExecutor != null && !statusBarExecutor.isShutdown())
			{
				statusBarExecutor.execute(new StatusBarRunnable(MainActivity.this));
			}
		}
	}
	
}
