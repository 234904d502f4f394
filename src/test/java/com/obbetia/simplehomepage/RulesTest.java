/*
 * Checks the rules behind the screen's jobs, one area per test, each on a freshly started
 * MainActivity. The private status rules are called by reflection and given stubbed settings. The
 * protocols are built directly and fed JSON, and HomePageDataCached is run against the local panel
 * server that TvTestBase starts. Category placement goes through page.refreshView. The status bar
 * setters and the weather icon table are checked by their raw value strings and drawable ids.
 */
package com.obbetia.simplehomepage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;

import com.obbetia.simplehomepage.model.CItem;
import com.obbetia.simplehomepage.model.CItemDetail;
import com.obbetia.simplehomepage.model.CLayout;
import com.obbetia.simplehomepage.model.Category;
import com.obbetia.simplehomepage.model.ClickCmdAction;
import com.obbetia.simplehomepage.model.HomePageDataCached;
import com.obbetia.simplehomepage.protocol.ActionProtocolCenter;
import com.obbetia.simplehomepage.protocol.Protocol_StartApp;
import com.obbetia.simplehomepage.protocol.Protocol_StartPlayer;
import com.obbetia.simplehomepage.util.StateBarIconEnum;
import com.obbetia.simplehomepage.view.BaseItem;
import com.obbetia.simplehomepage.view.groupview.HomeStateBarLayout;
import com.obbetia.simplehomepage.view.statebar.StateBarItem;
import com.obbetia.simplehomepage.view.statebar.WeatherItem;
import com.tianci.media.base.SkyMediaItem;
import com.tianci.net.api.NetApiForCommon;
import com.tianci.net.command.TCNetworkBroadcast;
import com.tianci.system.api.TCSystemService;
import com.tianci.system.data.TCEnumSetData;
import com.tianci.system.data.TCInfoSetData;
import com.tianci.user.api.SkyUserApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The rules that the jobs rest on. */
public class RulesTest extends TvTestBase {

    /** One of MainActivity's own status rules, as the status bar refresh calls it. */
    Object rule(String name, Object... args) throws Exception {
        // Matches by name only, taking the first declared method of that name; the args must fit
        // it. setAccessible lets private rules be called.
        for (Method method : MainActivity.class.getDeclaredMethods())
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method.invoke(activity, args);
            }
        throw new NoSuchMethodException(name);
    }

    static String base64(String text) {
        // The same form the status values use: NO_WRAP keeps the encoding on one line. getBytes
        // uses the platform default charset.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void weatherStateKeepsCityAndConditionAndFormatsTheTemperatures() throws Exception {
        start();
        // The setting reads "city,condition,low,high". Numbers are normalised, so "-03" becomes -3
        // and "+7" becomes 7. Three fields or a non-number keep the city and condition with an
        // empty tail, and one field or a blank setting disables the weather.
        String[][] cases = {{"Shenzhen,RAIN_LIGHT,18,25", "weather:Shenzhen,RAIN_LIGHT,18,25"},
                {"Shenzhen,SUNNY,-03,+7", "weather:Shenzhen,SUNNY,-3,7"},
                {"Shenzhen,SUNNY", "weather:Shenzhen,SUNNY,"},
                {"Shenzhen,SUNNY,18", "weather:Shenzhen,SUNNY,"},
                {"Shenzhen,SUNNY,warm,25", "weather:Shenzhen,SUNNY,"},
                {"Shenzhen", "weather:disable"}, {" ", "weather:disable"}};
        for (String[] c : cases) {
            TCSystemService.setSetData(WEATHER, new TCInfoSetData(c[0]));
            assertEquals(c[0], c[1], rule("weatherState"));
        }
        // No setting at all also disables the weather.
        TCSystemService.setSetData(WEATHER, null);
        assertEquals("weather:disable", rule("weatherState"));
    }

    @Test
    public void screenSaverModesGiveSeconds() throws Exception {
        start();
        String[] modes = {"ONE_MIN", "TWO_MIN", "FIVE_MIN", "TEN_MIN", "NONE", "SOON", null};
        // NONE, the unknown SOON and a null mode each give -1, the same as null data below.
        int[] seconds = {60, 120, 300, 600, -1, -1, -1};
        for (int i = 0; i < modes.length; i++)
            assertEquals(seconds[i], rule("getScreensaverTimeInSeconds", new TCEnumSetData(modes[i])));
        // The cast makes null a single argument rather than a null args array.
        assertEquals(-1, rule("getScreensaverTimeInSeconds", (Object) null));
    }

    @Test
    public void storageStateAlwaysGivesUsbThenSdcard() throws Exception {
        start();
        // Device names match regardless of case, the list is always ordered usb then sdcard, and
        // unrelated devices disable both.
        String[][] cases = {{"USB,SDCARD", "usb:enable", "sdcard:enable"}, {"usb", "usb:enable", "sdcard:disable"},
                {"sdcard", "usb:disable", "sdcard:enable"}, {"hdmi", "usb:disable", "sdcard:disable"}};
        for (String[] c : cases) {
            TCSystemService.setSetData(DEVICES, new TCInfoSetData(c[0]));
            assertEquals(Arrays.asList(c[1], c[2]), rule("storageState"));
        }
    }

    @Test
    public void userNameAndIconComeFromThePlainOrTheQqAccount() throws Exception {
        start();
        SkyUserApi.setAccoutInfo(Map.<String, Object>of("nick_name", "Ann", "avatar", "http://img/ann.png"));
        assertEquals("username:" + base64("Ann"), rule("currentUserName"));
        assertEquals("usericon:" + base64("http://img/ann.png"), rule("currentUserIcon"));
        // With third_account set, the name and icon come from the nested qq map (nick, face)
        // instead of nick_name and avatar.
        SkyUserApi.setAccoutInfo(Map.<String, Object>of("third_account", "1", "nick_name", "Ann",
                "qq", Map.of("nick", "Qi", "face", "https://img/qi.png")));
        assertEquals("username:" + base64("Qi"), rule("currentUserName"));
        assertEquals("usericon:" + base64("https://img/qi.png"), rule("currentUserIcon"));
        // An avatar that is a local path rather than an http or https URL disables the icon.
        SkyUserApi.setAccoutInfo(Map.<String, Object>of("nick_name", "Ann", "avatar", "/data/ann.png"));
        assertEquals("usericon:disable", rule("currentUserIcon"));
        SkyUserApi.setAccoutInfo(null);
        assertEquals("username:disable", rule("currentUserName"));
    }

    @Test
    public void queryUrlTakesTheServerSettingSessionAndMd5() throws Exception {
        String panel = "/Framework/tvos/index.php?_r=personalized/Personalized/GetPanel&panel=home_main_coocaa5";
        // With no CURRENT_SERVER property, the default host is used.
        System.clearProperty("CURRENT_SERVER");
        start();
        assertEquals("http://beta.tvos.skysrt.com" + panel, activity.getQueryUrl());
        System.setProperty("CURRENT_SERVER", "https://panel.example");
        assertEquals("https://panel.example" + panel, activity.getQueryUrl());
        System.setProperty("CURRENT_SERVER", "127.0.0.1:8080");
        SkyUserApi.setSession("s1");
        assertEquals("http://127.0.0.1:8080" + panel + "&_s=s1", activity.getQueryUrl());
        Files.write(syncedCopy().toPath(), "{}".getBytes());
        // Once a synced copy exists, its MD5 is appended as _md5; the expected hex is that of the
        // two bytes "{}" written just above.
        assertEquals("http://127.0.0.1:8080" + panel + "&_s=s1&_md5=99914b932bd37a50b983c5e7c90ae93b",
                activity.getQueryUrl());
    }

    @Test
    public void syncedCopyHasItsMd5AndOnlyAGoodAnswerReplacesIt() throws Exception {
        start();
        HomePageDataCached cached = new HomePageDataCached(activity);
        assertNull(cached.getMd5());
        answerBody = Files.readAllBytes(Paths.get("stubs/server/panel.json"));
        startPanelServer();
        // get blocks for up to 10 s, because the sync runs off the main thread.
        cached.startSyncNetNow().get(10, TimeUnit.SECONDS);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(answerBody)));
        assertEquals(md5, cached.getMd5());
        // A 304, a 500 and a 200 whose body does not parse each leave the synced copy, and so its
        // MD5, unchanged.
        for (int status : new int[] {304, 500, 200}) {
            answerStatus = status;
            answerBody = "not a panel".getBytes();
            cached.startSyncNetNow().get(10, TimeUnit.SECONDS);
            assertEquals(md5, cached.getMd5());
        }
        // The second query already carries the MD5 of the first synced answer.
        assertTrue(queries.get(1).endsWith("&_md5=" + md5));
        server.stop(0);
        // With the server stopped, the connection fails inside sync and the copy stays.
        cached.startSyncNetNow().get(10, TimeUnit.SECONDS);
        assertEquals(md5, cached.getMd5());
        // getHomePageData now reads the synced panel, not the asset.
        assertEquals("Live", cached.getHomePageData().language.languagemap.get("en").get("pocket_live"));
    }

    @Test
    public void startAppTakesActionClassPackageOrDetailTargetThrottlesAndCaches() {
        start();
        Protocol_StartApp startApp = new Protocol_StartApp(activity);
        assertTrue(startApp.doIt("{\"action\":\"tv.action.GUIDE\",\"params\":{\"channel\":7}}"));
        Intent started = nextStarted();
        assertEquals("tv.action.GUIDE", started.getAction());
        // Params become string extras, so the number 7 arrives as "7".
        assertEquals("7", started.getStringExtra("channel"));
        String byClass = "{\"packagename\":\"tv.guide\",\"classname\":\"tv.guide.Main\"}";
        // Started right after the previous command, this one is refused and starts nothing; after
        // idle(500) the same command succeeds.
        assertFalse(startApp.doIt(byClass));
        assertNull(nextStarted());
        idle(500);
        assertTrue(startApp.doIt(byClass));
        assertEquals(new ComponentName("tv.guide", "tv.guide.Main"), nextStarted().getComponent());
        idle(500);
        // a package without a launch intent falls back to its detail target
        assertTrue(startApp.doIt("{\"packagename\":\"tv.store\",\"detailtarget\":{\"action\":\"tv.action.STORE\"}}"));
        assertEquals("tv.action.STORE", nextStarted().getAction());
        idle(500);
        // With no launch intent and no detailtarget, the command fails.
        assertFalse(startApp.doIt("{\"packagename\":\"tv.store\"}"));
        idle(500);
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName store = new ComponentName("tv.store", "tv.store.Main");
        packages.addActivityIfNotPresent(store);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(store, launcher);
        String byPackage = "{\"packagename\":\"tv.store\",\"params\":{\"page\":\"top\"}}";
        // Once the package has a MAIN/LAUNCHER activity, it is started with the params as extras.
        assertTrue(startApp.doIt(byPackage));
        assertEquals(store, nextStarted().getComponent());
        idle(500);
        // once started, the command is kept: it starts the same intent with the package gone
        packages.removePackage("tv.store");
        assertTrue(startApp.isLegal(byPackage));
        assertTrue(startApp.doIt(byPackage));
        started = nextStarted();
        assertEquals(store, started.getComponent());
        assertEquals("top", started.getStringExtra("page"));
    }

    @Test
    public void startPlayerMapsTypesRefusesEmptyIdOrUrlAndNeedsTheNetwork() {
        NetApiForCommon.setConnect(true);
        start();
        Protocol_StartPlayer player = new Protocol_StartPlayer(activity);
        // picture maps to IMAGE, and livemovie and radio both map to MOVIE.
        String[][] types = {{"movie", "MOVIE"}, {"music", "MUSIC"}, {"picture", "IMAGE"}, {"live", "LIVE"},
                {"livemovie", "MOVIE"}, {"radio", "MOVIE"}};
        String command = "{\"id\":\"9\",\"url\":\"file:///m.mp4\",\"child_id\":\"c1\",\"type\":\"%s\"}";
        for (String[] type : types) {
            assertTrue(player.doIt(String.format(command, type[0])));
            SkyMediaItem item = ((SkyMediaItem[]) nextStarted().getSerializableExtra("playlist"))[0];
            assertEquals(type[1], item.type.name());
            assertEquals("c1", item.extra.get("child_id"));
        }
        // An empty id or url is refused before anything starts.
        assertFalse(player.doIt("{\"id\":\"\",\"url\":\"file:///m.mp4\",\"type\":\"movie\"}"));
        assertFalse(player.doIt("{\"id\":\"9\",\"url\":\"\",\"type\":\"movie\"}"));
        assertNull(nextStarted());
        NetApiForCommon.setConnect(false);
        // The protocol learns of the lost network only through this broadcast; it then refuses the
        // command and shows its toast.
        broadcast(TCNetworkBroadcast.TC_NETWORK_BROADCAST_NET_CONNECTE_STATE_CHANGED);
        assertFalse(player.doIt(String.format(command, "movie")));
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void protocolCenterRefusesBadJsonUnknownCommandsAndIllegalParams() {
        start();
        ActionProtocolCenter center = ActionProtocolCenter.getInstance(activity);
        // In order: null text, non-JSON, no cmd_param, an unknown cmd, a string instead of an
        // object as cmd_param, and STARTPLAYER params without id and url.
        String[] refused = {null, "not json", "{\"cmd\":\"STARTAPP\"}",
                "{\"cmd\":\"PLAY\",\"cmd_param\":{\"action\":\"tv.action.GUIDE\"}}",
                "{\"cmd\":\"STARTAPP\",\"cmd_param\":\"tv.action.GUIDE\"}",
                "{\"cmd\":\"STARTPLAYER\",\"cmd_param\":{\"name\":\"News\"}}"};
        for (String command : refused)
            assertFalse(command, center.doIt(command));
        assertNull(nextStarted());
        assertTrue(center.doIt("{\"cmd\":\"STARTAPP\",\"cmd_param\":{\"action\":\"tv.action.GUIDE\"}}"));
        // A second activity gets a new center.
        assertNotSame(center, ActionProtocolCenter.getInstance(Robolectric.setupActivity(MainActivity.class)));
    }

    @Test
    public void categoryGroupsArePlacedByAddResult() {
        start();
        String[][] groups = {{"shape1", "shape1"}, {"shape2", "shape2"}, {"shape1", "shape2", "shape1"},
                {"shape1", "shape2", "shape2", "shape1"}, {"shape2", "shape1", "shape2", "shape1"}};
        // The places are {left, top}. For the third group, the two shape1 tiles stand at (0,0) and
        // (345,0) and the shape2 tile at (0,345).
        int[][][] places = {{{0, 0}, {0, 345}}, {{0, 0}, {0, 345}}, {{0, 0}, {0, 345}, {345, 0}},
                {{0, 0}, {0, 345}, {345, 0}, {690, 345}}, {{0, 0}, {0, 345}, {345, 345}, {690, 0}}};
        // The shape4 tile added after each group starts at next[g]; for the third group, which
        // spans two 345-wide columns, that is 690.
        int[] next = {345, 690, 690, 1035, 1035};
        for (int g = 0; g < groups.length; g++) {
            Category category = new Category();
            for (String shape : groups[g])
                category.citems.add(tile(shape));
            category.citems.add(tile("shape4"));
            // refreshView rebuilds the page from this single category with no posters.
            page.refreshView(new ArrayList<>(), category, null);
            List<BaseItem> tiles = tiles();
            for (int k = 0; k < groups[g].length; k++) {
                assertEquals(places[g][k][0], tiles.get(k).getItemLeft());
                assertEquals(places[g][k][1], tiles.get(k).getItemTop());
            }
            assertEquals(next[g], tiles.get(groups[g].length).getItemLeft());
        }
    }

    static CItem tile(String shape) {
        // A bare tile with empty detail and action, so only the shape drives its placement.
        CItem item = new CItem();
        item.layout = new CLayout();
        item.layout.shape = shape;
        item.detail = new CItemDetail();
        item.action = new ClickCmdAction();
        return item;
    }

    @Test
    public void stateBarSettersPickNetLevelsMessageBadgeAndUser() {
        start();
        HomeStateBarLayout bar = page.stateBarLayout;
        // A level above 4 ("wifi_5") still shows the wifi_4 icon; "disable" shows the error icon.
        Object[][] nets = {{"network:wifi_0", R.drawable.wifi_0}, {"network:wifi_1", R.drawable.wifi_1},
                {"network:wifi_2", R.drawable.wifi_2}, {"network:wifi_3", R.drawable.wifi_3},
                {"network:wifi_5", R.drawable.wifi_4}, {"network:ethernet", R.drawable.wired},
                {"network:disable", R.drawable.wifi_error}};
        for (Object[] net : nets) {
            bar.setNetValue((String) net[0]);
            assertEquals(net[1], iconOf(bar.findViewById(4)));
        }
        View message = bar.findViewById(0);
        bar.setMessageItemValue("msgbox:5");
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("5", text(message));
        for (String none : new String[] {"msgbox:0", "msgbox:disable"}) {
            // The count is shown first, so each case checks that a zero or a disable hides the
            // badge and resets the plain icon.
            bar.setMessageItemValue("msgbox:5");
            bar.setMessageItemValue(none);
            assertEquals(View.GONE, message.getVisibility());
            assertEquals(R.drawable.mesage, iconOf(message));
        }
        WeatherItem weather = find(bar, WeatherItem.class);
        // A weather value with only three fields hides the weather item.
        bar.setWeatherValue("weather:Shenzhen,SUNNY,18");
        assertEquals(View.GONE, weather.getVisibility());
        // an item of another type than msg or user still takes and loses the focus
        StateBarItem other = new StateBarItem(activity, page.focusView, "disk");
        bar.addView(other);
        other.requestFocus();
        bar.findViewById(4).requestFocus();
        View user = bar.findViewById(6);
        // The user item takes Base64 values and becomes visible; disabling both hides it.
        bar.setUserValue("usericon:" + base64("http://127.0.0.1:1/a.png"), "username:" + base64("Ann"));
        assertEquals(View.VISIBLE, user.getVisibility());
        bar.setUserValue("usericon:disable", "username:disable");
        assertEquals(View.GONE, user.getVisibility());
    }

    @Test
    public void categoryTilesShowTheirTitleAndReloadTheirIcon() throws Exception {
        // The local server answers every request with this PNG, so any icon URL on it loads a
        // bitmap.
        answerBody = Files.readAllBytes(Paths.get("src/main/res/drawable/wired.png"));
        startPanelServer();
        start();
        String icon = "http://" + System.getProperty("CURRENT_SERVER") + "/a.png";
        // Indices 3 to 8 are the six category tiles.
        for (BaseItem tile : tiles().subList(3, 9)) {
            tile.setItemValue(null, "Games", null);
            assertEquals("Games", text(tile));
            for (int load = 0; load < 2; load++) {
                // The icon is loaded twice, and recycleBitmap runs after each load, so the second
                // load must bring a fresh bitmap that is not recycled.
                tile.setItemValue(icon, "", null);
                long end = System.currentTimeMillis() + 10000;
                // The icon loads off the main thread; the loop idles the looper and sleeps until
                // the drawable arrives, failing after 10 s.
                while (!(tile.getIconView().getDrawable() instanceof BitmapDrawable)) {
                    assertTrue("icon loaded", System.currentTimeMillis() < end);
                    idle(100);
                    sleep(5);
                }
                assertFalse(((BitmapDrawable) tile.getIconView().getDrawable()).getBitmap().isRecycled());
                tile.recycleBitmap(tile.getIconView());
            }
        }
    }

    @Test
    public void weatherConditionsShareIconsByGroup() {
        Object[][] groups = {{R.drawable.weather_qing_icon, "SUNNY", "TORNADO"},
                {R.drawable.weather_duoyun_icon, "CLOUDY"},
                {R.drawable.weather_yin_icon, "OVERCAST", "FOG", "SAND_STORM", "DUSTY", "SAND_BLOWING", "SAND_STORM_STRONG"},
                {R.drawable.weather_xiaoyu_icon, "RAIN_SHOWER", "RAIN_LIGHT", "RAIN_LIGHT_TO_MODERATE"},
                {R.drawable.weather_leizhenyu_icon, "RAIN_THUNDER", "RAIN_HAILSTONE"},
                {R.drawable.weather_yuxue_icon, "RAIN_ICE", "SLEET"},
                {R.drawable.weather_zhongyu_icon, "RAIN_MODERATE", "RAIN_MODERATE_TO_HEAVY"},
                {R.drawable.weather_dayu_icon, "RAIN_HEAVY", "RAIN_VERY_HEAVY", "RAIN_DOWNPOUR", "RAIN_STORM", "RAIN_HEAVY_TO_STORM"},
                {R.drawable.weather_xiaoxue_icon, "SNOW_SHOWER", "SNOW_LIGHT", "SNOW_LIGHT_TO_MODERATE"},
                {R.drawable.weather_zhongxue_icon, "SNOW_MODERATE", "SNOW_MODERATE_TO_HEAVY"},
                {R.drawable.weather_daxue_icon, "SNOW_HEAVY", "SNOW_STORM", "SNOW_HEAVY_TO_STORM"}};
        for (Object[] group : groups)
            for (int i = 1; i < group.length; i++)
                assertEquals((String) group[i], group[0], StateBarIconEnum.getWeatherIconId((String) group[i]));
    }

    @Test
    @Config(qualifiers = "zh-rCN-w1920dp-h1080dp-land-television-mdpi")
    public void chineseTvShowsTheCnTitles() {
        start();
        assertEquals("电视", text(tiles().get(0)));
    }
}
