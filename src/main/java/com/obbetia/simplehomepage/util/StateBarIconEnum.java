/*
 * Turns a weather condition code into a drawable resource id for a status-bar icon. It compares
 * the code against fixed strings in one if/else chain. Many codes share an icon, and any code that
 * matches nothing gets the same icon as SUNNY. It is a plain class with static strings, not a Java
 * enum.
 */
package com.obbetia.simplehomepage.util;

import com.obbetia.simplehomepage.R;

public class StateBarIconEnum
{
    /**
     * Each constant's value is its own name, and matching uses equals, so it is case-sensitive:
     * "sunny" matches nothing and falls back to the default icon.
     */
    private static String SUNNY = "SUNNY";
    private static String CLOUDY = "CLOUDY";
    private static String OVERCAST = "OVERCAST";

    private static String RAIN_SHOWER = "RAIN_SHOWER";
    private static String RAIN_THUNDER = "RAIN_THUNDER";
    private static String RAIN_HAILSTONE = "RAIN_HAILSTONE";
    private static String RAIN_ICE = "RAIN_ICE";
    private static String SLEET = "SLEET";
    private static String RAIN_LIGHT = "RAIN_LIGHT";
    private static String RAIN_MODERATE = "RAIN_MODERATE";
    private static String RAIN_HEAVY = "RAIN_HEAVY";
    private static String RAIN_VERY_HEAVY = "RAIN_VERY_HEAVY";
    private static String RAIN_DOWNPOUR = "RAIN_DOWNPOUR";
    private static String RAIN_STORM = "RAIN_STORM";

    private static String SNOW_SHOWER = "SNOW_SHOWER";
    private static String SNOW_LIGHT = "SNOW_LIGHT";
    private static String SNOW_MODERATE = "SNOW_MODERATE";
    private static String SNOW_HEAVY = "SNOW_HEAVY";
    private static String SNOW_STORM = "SNOW_STORM";

    private static String FOG = "FOG";
    private static String SAND_STORM = "SAND_STORM";
    private static String DUSTY = "DUSTY";
    private static String SAND_BLOWING = "SAND_BLOWING";
    private static String SAND_STORM_STRONG = "SAND_STORM_STRONG";

    private static String RAIN_LIGHT_TO_MODERATE = "RAIN_LIGHT_TO_MODERATE";
    private static String RAIN_MODERATE_TO_HEAVY = "RAIN_MODERATE_TO_HEAVY";
    private static String RAIN_HEAVY_TO_STORM = "RAIN_HEAVY_TO_STORM";

    private static String SNOW_LIGHT_TO_MODERATE = "SNOW_LIGHT_TO_MODERATE";
    private static String SNOW_MODERATE_TO_HEAVY = "SNOW_MODERATE_TO_HEAVY";
    private static String SNOW_HEAVY_TO_STORM = "SNOW_HEAVY_TO_STORM";

    /**
     * A null code throws NullPointerException at the first equals call, because the method is
     * called on the argument itself.
     */
    public static int getWeatherIconId(String evalue)
    {
        // Fallback for unmatched codes; it is the same drawable SUNNY gets.
        int iDrawable = R.drawable.weather_qing_icon;
        if (evalue.equals(SUNNY))
        {
            iDrawable = R.drawable.weather_qing_icon;
        }
        else if (evalue.equals(CLOUDY))
        {
            iDrawable = R.drawable.weather_duoyun_icon;
        }
        else if (evalue.equals(OVERCAST))
        {
            iDrawable = R.drawable.weather_yin_icon;
        }
        else if (evalue.equals(RAIN_SHOWER))
        {
            iDrawable = R.drawable.weather_xiaoyu_icon;
        }
        else if (evalue.equals(RAIN_THUNDER))
        {
            // Thunder and hailstone rain share one icon.
            iDrawable = R.drawable.weather_leizhenyu_icon;
        }
        else if (evalue.equals(RAIN_HAILSTONE))
        {
            iDrawable = R.drawable.weather_leizhenyu_icon;
        }
        else if (evalue.equals(RAIN_ICE))
        {
            // Ice rain and sleet share one icon.
            iDrawable = R.drawable.weather_yuxue_icon;
        }
        else if (evalue.equals(SLEET))
        {
            iDrawable = R.drawable.weather_yuxue_icon;
        }
        else if (evalue.equals(RAIN_LIGHT))
        {
            iDrawable = R.drawable.weather_xiaoyu_icon;
        }
        else if (evalue.equals(RAIN_MODERATE))
        {
            iDrawable = R.drawable.weather_zhongyu_icon;
        }
        else if (evalue.equals(RAIN_HEAVY))
        {
            // Heavy, very heavy, downpour and storm rain all share one icon.
            iDrawable = R.drawable.weather_dayu_icon;
        }
        else if (evalue.equals(RAIN_VERY_HEAVY))
        {
            iDrawable = R.drawable.weather_dayu_icon;
        }
        else if (evalue.equals(RAIN_DOWNPOUR))
        {
            iDrawable = R.drawable.weather_dayu_icon;
        }
        else if (evalue.equals(RAIN_STORM))
        {
            iDrawable = R.drawable.weather_dayu_icon;
        }

        else if (evalue.equals(SNOW_SHOWER))
        {
            iDrawable = R.drawable.weather_xiaoxue_icon;
        }
        else if (evalue.equals(SNOW_LIGHT))
        {
            iDrawable = R.drawable.weather_xiaoxue_icon;
        }
        else if (evalue.equals(SNOW_MODERATE))
        {
            iDrawable = R.drawable.weather_zhongxue_icon;
        }
        else if (evalue.equals(SNOW_HEAVY))
        {
            // Heavy snow and snow storm share one icon.
            iDrawable = R.drawable.weather_daxue_icon;
        }
        else if (evalue.equals(SNOW_STORM))
        {
            iDrawable = R.drawable.weather_daxue_icon;
        }

        else if (evalue.equals(FOG) || evalue.equals(SAND_STORM)
                || evalue.equals(DUSTY) || evalue.equals(SAND_BLOWING)
                || evalue.equals(SAND_STORM_STRONG))
        {
            // Fog and every sand or dust code reuse the OVERCAST icon.
            iDrawable = R.drawable.weather_yin_icon;
        }

        else if (evalue.equals(RAIN_LIGHT_TO_MODERATE))
        {
            // Each range code gets the icon of its lighter end. Here RAIN_LIGHT_TO_MODERATE gets
            // RAIN_LIGHT's icon, and the five branches below follow the same rule.
            iDrawable = R.drawable.weather_xiaoyu_icon;
        }
        else if (evalue.equals(RAIN_MODERATE_TO_HEAVY))
        {
            iDrawable = R.drawable.weather_zhongyu_icon;
        }
        else if (evalue.equals(RAIN_HEAVY_TO_STORM))
        {
            iDrawable = R.drawable.weather_dayu_icon;
        }
        else if (evalue.equals(SNOW_LIGHT_TO_MODERATE))
        {
            iDrawable = R.drawable.weather_xiaoxue_icon;
        }
        else if (evalue.equals(SNOW_MODERATE_TO_HEAVY))
        {
            iDrawable = R.drawable.weather_zhongxue_icon;
        }
        else if (evalue.equals(SNOW_HEAVY_TO_STORM))
        {
            iDrawable = R.drawable.weather_daxue_icon;
        }
        
        // The codes are all distinct, so at most one branch matches and branch order does not
        // change the result.
        return iDrawable;
    }
}
