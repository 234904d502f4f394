/*
 * Starts other apps and system screens for the home page, and answers two device questions: which
 * resolution folder holds the bundled images, and whether the UI language is Chinese. Each
 * launcher builds an Intent, a broadcast or a media-API request. It returns false if that step
 * throws and true otherwise. One shared instance lives in a static field and wraps the Context
 * from the first getInstance call. Item views reach these methods through getInstance.
 */
package com.obbetia.simplehomepage.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.tianci.media.api.SkyMediaApi;
import com.tianci.media.api.SkyMediaApiParam;

import java.io.File;
import java.util.Locale;

public class StartApi {
	private Context mContext;
	/**
	 * Created lazily by getInstance; once it is set, later getInstance calls ignore their Context
	 * argument.
	 */
	private static StartApi api = null;

	/**
	 * Public, so callers can also build a separate instance that is not the shared one.
	 */
	public StartApi(Context mContext) {
		this.mContext = mContext;
	}

	public static StartApi getInstance(Context mContext) {
		if (api == null) {
			api = new StartApi(mContext);
		}
		return api;
	}

	/** 获取图备份路径 */
	public String getImgLocalPath() {
		// Defaults to the 720p folder, so only a width of exactly 1920 picks 1080p; a width of
		// 1366, for example, gives "/system/vendor/res/homepage5/720p/".
		String path = "720p";
		int width = SkySystemUtil.getDisplayWidth(mContext);
		switch (width) {
		case 1280:
			path = "720p";

			break;
		case 1920:
			path = "1080p";

			break;

		}
		return "/system/vendor/res/homepage5/" + path + File.separator;
	}

	public boolean isZh() {
		Locale locale = mContext.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// Matches on the end of the language code, so "zh" gives true and "en" gives false;
		// BaseItem uses this to choose its "cn" or "en" title table.
		return language.endsWith("zh");
	}

	/** 开启本地视频，图片，音乐 */
	public boolean launchLocalMedia() {
		try {
			// Any Exception from startActivity, such as no matching activity, yields false; true
			// only means the request was handed off. FLAG_ACTIVITY_NEW_TASK is needed because
			// Android requires it when starting an activity from a non-Activity context.
			Intent it = new Intent();
			it.setClassName("com.tianci.localmedia",
					"com.tianci.localmedia.MainActivity");
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/** 开启信号源列表 */
	public boolean launchSourceList() {
		try {
			// Sent as a broadcast, so true comes back whenever sendBroadcast does not throw, even
			// if nothing receives it.
			Intent intent = new Intent("startSourceList");
			intent.putExtra("specialKey", 178);
			mContext.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/** 开启TV设置 */
	public boolean launchTvSetting() {
		try {
			Intent mIntent = new Intent();
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ComponentName comp = new ComponentName("com.tianci.setting",
					"com.tianci.setting.TianciSetting");
			// The ComponentName only carries the package and class names into setClassName.
			mIntent.setClassName(comp.getPackageName(), comp.getClassName());
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** 开启扫一扫 */
	public boolean launchQrcode() {
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent.setClassName("com.tianci.qrcode",
					"com.tianci.qrcode.SkyQrcode");
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** 开启观影记录 */
	public boolean launchMovieRecord() {

		SkyMediaApiParam param=new SkyMediaApiParam();
		param.setStartAppActionName("coocaa.intent.movie.history");
		try {
		    // The context is pushed into the shared SkyMediaApi on every call, just before
		    // startApp.
		    SkyMediaApi.getInstance().setContext(this.mContext);
			SkyMediaApi.getInstance().startApp(param);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** 开启应用中心游戏列表 */
	public boolean launchMyLocalGame() {
		try {
			Intent mIntent = new Intent("coocaa.intent.action.GAME_CENTER_MYGAME");
			// setFlags replaces all flags; on this fresh Intent that has the same effect as
			// addFlags.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** 开启应用中心应用列表 */
	public boolean launchMyLocalApps() {
		try {
			Intent mIntent = new Intent("coocaa.intent.action.APP_STORE_MYAPPS");
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** 开启屏保 */
	public boolean launchScreenSaverApp() {

		try {
			Intent intent = new Intent("com.tianci.ad.screensaver");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**开启账户设置界面*/
	public boolean launchAccount(){
		try {
			Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// With a null context nothing is started, yet the method still returns true; the three
			// launchers below behave the same way.
			if(mContext!=null)
			{
				mContext.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	/**开启网络设置界面*/
	public boolean launchNetworking(){
		try {
			Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(mContext!=null)
			{
				mContext.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**开启蓝牙界面*/
	public boolean launchBlueTooth(){
		try {
			Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(mContext!=null)
			{
				mContext.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**开启消息*/
	public boolean launchMessageBox(){
		try {
			Intent intent = new Intent("com.coocaa.action.MESSAGEBOX");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(mContext!=null)
			{
				mContext.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
