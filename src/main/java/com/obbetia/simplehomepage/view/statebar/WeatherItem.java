/*
 * Shows the clock and temperature stacked in a column, followed by a weather icon, in one
 * horizontal centered row. The clock updates itself. updateValue looks up the icon for a weather
 * state through StateBarIconEnum and shows the temperature with a Celsius suffix.
 */
package com.obbetia.simplehomepage.view.statebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.obbetia.simplehomepage.util.StateBarIconEnum;
import com.obbetia.util.SkyScreenParams;

public class WeatherItem extends LinearLayout{

	private Context mContext;
	private TextView temperatureText;
	private TextClock timeText;
	private ImageView weatherIcon;
	private LinearLayout timeLayout;
	
	public WeatherItem(Context context) {
		super(context);
		mContext = context;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		initView();
	}
	
	private void initView(){
		timeLayout = new LinearLayout(mContext);
		timeLayout.setOrientation(VERTICAL);
		timeLayout.setGravity(Gravity.CENTER_VERTICAL);
		// Added first so the text column sits left of the icon, which has a scaled left margin of
		// 20.
		addView(timeLayout);
		
		weatherIcon = new ImageView(mContext);
		LinearLayout.LayoutParams w_p = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		w_p.leftMargin = SkyScreenParams.getInstence(mContext).getResolutionValue(20);
		addView(weatherIcon,w_p);
		
		temperatureText = new TextView(mContext);
		temperatureText.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(20));
		SkyScreenParams.getInstence(mContext).settextAlpha(temperatureText, 200, "ffffff");
		timeLayout.addView(temperatureText);
		
		timeText = new TextClock(mContext);
		timeText.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(25));
		timeText.setTypeface(Typeface.DEFAULT_BOLD);
		timeText.setTextColor(Color.WHITE);
		// TextClock uses this pattern only when the device is in 24-hour mode; otherwise it keeps
		// its 12-hour format.
		timeText.setFormat24Hour("k:mm");
		timeLayout.addView(timeText);
	}
	
	public void updateValue(String weatherState,String temperature){
		weatherIcon.setImageResource(StateBarIconEnum.getWeatherIconId(weatherState));
		// The suffix is appended by string concatenation, so a null temperature shows as "null℃".
		temperatureText.setText(temperature+"℃");
	}


	
}
