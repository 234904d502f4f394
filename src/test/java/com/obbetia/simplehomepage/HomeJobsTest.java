/*
 * Each test drives MainActivity through TvTestBase helpers, exercising one job of the home screen.
 * First the test fills the stubbed platform APIs (system settings, network, user, loader). Then
 * start() builds the activity, and keys, clicks, broadcasts and idle() on the main looper move it
 * along. Assertions read the built page, the intents it started via nextStarted(), and the
 * counters and maps TvTestBase records, such as refreshes, queries and statusBar. Unless a test
 * changes it, the page comes from the bundled asset: three pocket posters followed by six category
 * tiles.
 */
package com.obbetia.simplehomepage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obbetia.framework.skysdk.ipc.SkyCmdProcessInstance;
import com.obbetia.framework.skysdk.message.MessageManager;
import com.obbetia.framework.skysdk.screensaver.ScreenSaverMgr;
import com.obbetia.simplehomepage.MainActivity.NeedRefreshKey;
import com.obbetia.simplehomepage.protocol.ActionProtocolCenter;
import com.obbetia.simplehomepage.protocol.Protocol_GetMovieHistroy;
import com.obbetia.simplehomepage.view.BaseItem;
import com.obbetia.simplehomepage.view.BasePostItem_Big;
import com.obbetia.simplehomepage.view.BasePostItem_H;
import com.obbetia.simplehomepage.view.BasePostItem_Smail;
import com.obbetia.simplehomepage.view.BasePosterItem_V;
import com.obbetia.simplehomepage.view.SideMenuItem;
import com.obbetia.simplehomepage.view.groupview.HomeStateBarLayout;
import com.obbetia.simplehomepage.view.groupview.PostGroup_Local;
import com.obbetia.simplehomepage.view.groupview.SideMenuLayout;
import com.obbetia.simplehomepage.view.groupview.SkyPageFlipper;
import com.obbetia.simplehomepage.view.groupview.SlowHScrollView;
import com.obbetia.simplehomepage.view.statebar.WeatherItem;
import com.obbetia.ui.menu.SkyMenuData;
import com.tianci.loader.SkyLoaderApi;
import com.tianci.media.api.SkyMediaApi;
import com.tianci.media.base.SkyMediaItem;
import com.tianci.net.api.NetApiForCommon;
import com.tianci.net.api.NetApiForWifi;
import com.tianci.net.command.TCNetworkBroadcast;
import com.tianci.net.define.NetworkDefs;
import com.tianci.system.api.TCSystemService;
import com.tianci.system.command.TCSystemDefs.TCSystemBroadcast;
import com.tianci.system.data.TCEnumSetData;
import com.tianci.system.data.TCInfoSetData;
import com.tianci.user.api.SkyUserApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

/** One test a job of the home screen, through MainActivity as Android starts it. */
public class HomeJobsTest extends TvTestBase {

    @Test
    public void startBuildsThePageAndFillsTheStatusBarOnceConnected() {
        // The saver setting must be in place before start(), because the activity reads it while
        // starting up.
        TCSystemService.setSetData(SAVER, new TCEnumSetData("FIVE_MIN"));
        NetApiForCommon.setConnect(true);
        NetApiForCommon.setNetType("ETHERNET");
        start();
        // FIVE_MIN becomes 5 × 60 = 300 seconds in the static MainActivity.time.
        assertEquals(300, MainActivity.time);
        List<BaseItem> tiles = tiles();
        // Three pocket posters (ids 0 to 2) plus six category tiles from the asset page.
        assertEquals(3 + 6, tiles.size());
        for (int i = 0; i < 3; i++)
            assertTrue(tiles.get(i) instanceof BasePosterItem_V);
        // the local group stands right after the first poster, the second poster after it
        PostGroup_Local local = find(page, PostGroup_Local.class);
        assertEquals(423 + 30, ((FrameLayout.LayoutParams) local.getLayoutParams()).leftMargin);
        // The second poster starts 201 + 30 past the local group's margin, so the group and the
        // gap after it sit between the first two posters.
        assertEquals(423 + 30 + 201 + 30, tiles.get(1).getItemLeft());
        // Id 4 in the status bar is the network item; a connected ETHERNET link shows the wired
        // icon.
        assertEquals(R.drawable.wired, iconOf(page.stateBarLayout.findViewById(4)));
    }

    @Test
    public void pageShowsPocketTitlesFlippingSubtitlesAndCategoryTilesByShape() {
        start();
        List<BaseItem> tiles = tiles();
        assertEquals("TV", text(tiles.get(0)));
        assertEquals("Movies", text(tiles.get(1)));
        assertEquals("Apps", text(tiles.get(2)));
        SkyPageFlipper flipper = find(tiles.get(0), SkyPageFlipper.class);
        // The subtitle flipper changes on a timer: 600 ms in, it shows the second text, and 5 s
        // later the next one.
        idle(600);
        assertEquals("Local media", text(flipper));
        idle(5000);
        assertEquals("Sources", text(flipper));
        Class<?>[] shapes = {BasePostItem_Smail.class, BasePostItem_Smail.class, BasePostItem_H.class,
                BasePostItem_H.class, BasePosterItem_V.class, BasePostItem_Big.class};
        for (int i = 0; i < shapes.length; i++) {
            assertEquals(shapes[i], tiles.get(3 + i).getClass());
            // Category tiles take ids 3 to 8, following the three posters.
            assertEquals(3 + i, tiles.get(3 + i).getId());
        }
        // the lower small tile goes left to the last poster
        assertEquals(2, tiles.get(4).getNextFocusLeftId());
    }

    @Test
    public void networkBroadcastSyncsThePanelWhichTheNextBuildShows() throws Exception {
        // The local server answers every query with this panel, which has two posters and four
        // tiles.
        answerBody = Files.readAllBytes(Paths.get("stubs/server/panel.json"));
        startPanelServer();
        SkyUserApi.setSession("s1");
        NetApiForCommon.setConnect(true);
        start();
        // The connect broadcast starts the background sync; the loop polls the files dir for up to
        // 10 s because the sync does not run on the main looper.
        broadcast(TCNetworkBroadcast.TC_NETWORK_BROADCAST_NET_CONNECTE_STATE_CHANGED);
        long end = System.currentTimeMillis() + 10000;
        while (!syncedCopy().exists()) {
            assertTrue("synced", System.currentTimeMillis() < end);
            sleep(5);
        }
        // The query carries the session as _s, and no _md5 because no synced copy existed yet.
        assertEquals("/Framework/tvos/index.php?_r=personalized/Personalized/GetPanel&panel=home_main_coocaa5&_s=s1",
                queries.get(0));
        // The open page stays as built; the synced panel appears only when the page is built
        // again.
        assertEquals(9, tiles().size());
        start();
        assertEquals(2 + 4, tiles().size());
        assertEquals("Live", text(tiles().get(0)));
    }

    @Test
    public void clickOnAStartAppTileStartsTheApp() {
        start();
        // The first poster carries a STARTAPP action that names a component.
        tiles().get(0).performClick();
        Intent started = nextStarted();
        assertEquals("com.tianci.localmedia", started.getComponent().getPackageName());
        assertEquals("com.tianci.localmedia.MainActivity", started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void clickOnAStartPlayerTileStartsThePlayerAlsoAfterANetworkBroadcast() {
        NetApiForCommon.setConnect(true);
        start();
        broadcast(TCNetworkBroadcast.TC_NETWORK_BROADCAST_NET_WIFI_EVENT);
        // The same tile is clicked twice after a Wi-Fi broadcast, and each click must start the
        // player with the same one-item playlist.
        for (int click = 0; click < 2; click++) {
            tiles().get(1).performClick();
            Intent player = nextStarted();
            assertEquals(SkyMediaApi.ACTION_PLAYER, player.getAction());
            SkyMediaItem item = ((SkyMediaItem[]) player.getSerializableExtra("playlist"))[0];
            assertEquals("1001", item.id);
            assertEquals("file:///sdcard/Movies/trailer.mp4", item.url);
            assertEquals(SkyMediaItem.SkyMediaType.MOVIE, item.type);
        }
    }

    @Test
    public void movieHistoryListIsRegisteredAndAnswersAsWritten() {
        start();
        // Routed through the center, GETMOVIEHISTORYLIST is answered false and starts nothing.
        assertFalse(ActionProtocolCenter.getInstance(activity)
                .doIt("{\"cmd\":\"GETMOVIEHISTORYLIST\",\"cmd_param\":{\"page\":1}}"));
        assertNull(nextStarted());
        Protocol_GetMovieHistroy history = new Protocol_GetMovieHistroy(activity);
        // "{x}" passes though it is not JSON, while "x}" fails, so legality here does not require
        // parseable JSON.
        assertTrue(history.isLegal("{x}"));
        assertFalse(history.isLegal("x}"));
        assertFalse(history.doIt("{}"));
        assertTrue(history.doItWithResult("{}").isEmpty());
    }

    @Test
    public void localGroupOpensHistoryGamesAndAppsAndHandsUpToTheStatusBar() {
        start();
        PostGroup_Local local = find(page, PostGroup_Local.class);
        String[] actions = {"coocaa.intent.movie.history", "coocaa.intent.action.GAME_CENTER_MYGAME",
                "coocaa.intent.action.APP_STORE_MYAPPS"};
        for (int i = 0; i < 3; i++) {
            // The local group's children take ids 2000 to 2002, in the order of the actions array.
            local.findViewById(2000 + i).performClick();
            assertEquals(actions[i], nextStarted().getAction());
        }
        local.findViewById(2000).requestFocus();
        // UP from the first local entry moves focus to the status bar's network item, id 4.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_UP));
        assertSame(page.stateBarLayout.findViewById(4), page.findFocus());
    }

    @Test
    public void sideMenuOpensOnLeftFromTheFirstPosterAndStartsItsEntries() {
        start();
        SideMenuLayout menu = find(page, SideMenuLayout.class);
        assertSame(tiles().get(0), page.findFocus());
        // LEFT on the first poster opens the side menu; idle(500) lets its animation finish before
        // visibility is checked.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_LEFT));
        idle(500);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(1000, page.findFocus().getId());
        // CENTER on the first entry (id 1000) starts its app, then the menu closes and focus
        // returns to the first poster.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals("com.tianci.localmedia", nextStarted().getComponent().getPackageName());
        idle(500);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertSame(tiles().get(0), page.findFocus());
        // an entry given no icons shows none
        find(menu, SideMenuItem.class).updateItemValue(new SkyMenuData());
        String[] screens = {null, "com.tianci.setting.TianciSetting", "com.tianci.qrcode.SkyQrcode"};
        for (int entry = 1; entry < 4; entry++) {
            key(KeyEvent.KEYCODE_DPAD_LEFT);
            idle(500);
            menu.setItemFocus(entry);
            assertTrue(key(KeyEvent.KEYCODE_DPAD_CENTER));
            idle(500);
            Intent started = nextStarted();
            // An entry that starts no activity yields null from nextStarted; the first of the
            // three entries is such a case, and the last broadcast checked below is its
            // startSourceList.
            assertEquals(screens[entry - 1], started == null ? null : started.getComponent().getClassName());
        }
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("startSourceList", sent.get(sent.size() - 1).getAction());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        idle(500);
        // RIGHT inside the open menu closes it and gives focus back to the first poster.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_RIGHT));
        idle(500);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertSame(tiles().get(0), page.findFocus());
    }

    @Test
    public void statusBarShowsTheSystemStateAndTellsItsListener() {
        // Every state is set before start(), so the first status refresh already shows all seven
        // items.
        TCSystemService.setSetData(WEATHER, new TCInfoSetData("Shenzhen,RAIN_LIGHT,18,25"));
        TCSystemService.setSetData(DEVICES, new TCInfoSetData("usb,sdcard"));
        NetApiForCommon.setConnect(true);
        NetApiForCommon.setNetType("WIFI");
        NetApiForWifi.setWifiRssi(2);
        NetApiForWifi.setHotspotState(NetworkDefs.HotspotState.AP_STATE_ENABLED);
        MessageManager.setAllUnreadMessages(3);
        SkyUserApi.setAccoutInfo(Map.<String, Object>of("nick_name", "Ann", "avatar", "http://127.0.0.1:1/a.png"));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SkyLoaderApi.setDownloadPercent(40);
        start();
        HomeStateBarLayout bar = page.stateBarLayout;
        for (int id = 0; id <= 6; id++)
            assertEquals("item " + id, View.VISIBLE, bar.findViewById(id).getVisibility());
        // Id 0 is the message item; three unread messages show as "3" with the badge icon.
        assertEquals("3", text(bar.findViewById(0)));
        assertEquals(R.drawable.mesage_num, iconOf(bar.findViewById(0)));
        assertEquals(R.drawable.wifi_2, iconOf(bar.findViewById(4)));
        WeatherItem weather = find(bar, WeatherItem.class);
        assertEquals(View.VISIBLE, weather.getVisibility());
        assertEquals(R.drawable.weather_xiaoyu_icon, iconOf(weather));
        // The weather text takes the city and condition from the setting; this case and the later
        // 20,25 giving 22℃ both fit the integer mean of the two figures: (18 + 25) / 2 = 21.
        assertEquals("21℃", text(weather));
        // statusBar records the values MainActivity hands to its listener, keyed by
        // NeedRefreshKey; the user name travels as Base64 with NO_WRAP.
        assertEquals("download:enable", statusBar.get(NeedRefreshKey.DOWNLOADSTATUE_KEY));
        assertEquals("username:" + Base64.encodeToString("Ann".getBytes(), Base64.NO_WRAP),
                statusBar.get(NeedRefreshKey.USERNAME_KEY));
        TCSystemService.setSetData(WEATHER, new TCInfoSetData("Shenzhen,SUNNY,20,25"));
        // A changed weather setting shows only after the environment broadcast triggers a refresh.
        broadcast(TCSystemBroadcast.TC_SYSTEM_BROADCAST_NOTIFY_ENV_CHANCHED);
        assertEquals(R.drawable.weather_qing_icon, iconOf(weather));
        assertEquals("22℃", text(weather));
    }

    @Test
    public void statusBarItemsOpenTheirScreensAndDownReturnsToTheTile() {
        start();
        HomeStateBarLayout bar = page.stateBarLayout;
        String[] screens = {"com.coocaa.action.MESSAGEBOX", "com.tianci.localmedia", "com.tianci.localmedia",
                Settings.ACTION_WIRELESS_SETTINGS, Settings.ACTION_WIRELESS_SETTINGS,
                Settings.ACTION_BLUETOOTH_SETTINGS, Settings.ACTION_ADD_ACCOUNT};
        for (int id = 0; id < screens.length; id++) {
            bar.findViewById(id).performClick();
            Intent started = nextStarted();
            // An intent aimed at a component is checked by its package name; otherwise it is
            // checked by its action.
            assertEquals(screens[id], started.getComponent() != null ? started.getComponent().getPackageName()
                    : started.getAction());
        }
        tiles().get(1).requestFocus();
        // UP from the second tile goes to the network item, and DOWN from there returns to that
        // same tile, not to the first one.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_UP));
        assertSame(bar.findViewById(4), page.findFocus());
        assertTrue(key(KeyEvent.KEYCODE_DPAD_DOWN));
        assertSame(tiles().get(1), page.findFocus());
    }

    @Test
    public void systemBroadcastsRefreshTheStatusBar() {
        start();
        View disk = page.stateBarLayout.findViewById(1);
        // Id 1 is the disk item; with no devices set it starts out GONE.
        assertEquals(View.GONE, disk.getVisibility());
        TCSystemService.setSetData(DEVICES, new TCInfoSetData("usb"));
        // A changed device list shows only after MEDIA_MOUNTED triggers a refresh.
        broadcast(TCSystemBroadcast.TC_SYSTEM_BROADCAST_MEDIA_MOUNTED);
        assertEquals(View.VISIBLE, disk.getVisibility());
        Object[] refreshing = {TCSystemBroadcast.TC_SYSTEM_BROADCAST_NOTIFY_ENV_CHANCHED,
                TCSystemBroadcast.TC_SYSTEM_BROADCAST_MEDIA_REMOVED, "com.tianci.user.refresh_record",
                TCNetworkBroadcast.TC_NETWORK_BROADCAST_NET_CONNECTE_STATE_CHANGED,
                TCNetworkBroadcast.TC_NETWORK_BROADCAST_NET_ETH_EVENT,
                TCNetworkBroadcast.TC_NETWORK_BROADCAST_NET_WIFI_EVENT,
                TCNetworkBroadcast.TC_NETWORK_BROADCAST_NET_WIFI_HOT_SPOT_STATE_CHANGED};
        for (Object cmd : refreshing)
            broadcast(cmd);
        // The refreshing broadcasts above are all sent before the count is taken, so only the
        // unknown command below could change it.
        int before = refreshes;
        SkyCmdProcessInstance.broadcast("system", "SOME_OTHER_COMMAND", null);
        // The unknown command may arrive on another thread; sleeping and then idling lets any
        // refresh it would post land before the check.
        sleep(200);
        idle(0);
        assertEquals(before, refreshes);
    }

    @Test
    public void screenSaverStartsWhenTimeIsUpAndKeysPauseAndFocusLossHoldIt() {
        TCSystemService.setSetData(SAVER, new TCEnumSetData("FIVE_MIN"));
        start();
        ScreenSaverMgr saver = ScreenSaverMgr.getInstance();
        // With a 300 s timeout, 200 s passes, a key resets the clock, and another 200 s still
        // stays short of the limit.
        idle(200_000);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        idle(200_000);
        assertEquals(0, saver.screenSaverRequests);
        // 101 s more gives 301 s since the key, so the first saver request is made.
        idle(101_000);
        assertEquals(1, saver.screenSaverRequests);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        // While paused, 400 s passes with no request; after resume the full 300 s must elapse
        // again.
        controller.pause();
        idle(400_000);
        assertEquals(1, saver.screenSaverRequests);
        controller.resume();
        idle(301_000);
        assertEquals(2, saver.screenSaverRequests);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        // Losing window focus holds the saver the same way pause does, and regaining focus
        // restarts the count.
        controller.windowFocusChanged(false);
        idle(400_000);
        assertEquals(2, saver.screenSaverRequests);
        controller.windowFocusChanged(true);
        idle(301_000);
        assertEquals(3, saver.screenSaverRequests);
    }

    @Test
    public void homeKeyTogglesRecentsWhereTheyResolveAndIsAlwaysConsumed() {
        start();
        // With no activity resolving the recents intent, HOME is still consumed and nothing
        // starts.
        assertTrue(key(KeyEvent.KEYCODE_HOME));
        assertNull(nextStarted());
        Intent recents = new Intent("com.tianci.taskmanager.recent.action.TOGGLE_RECENTS")
                .setPackage("com.tianci.taskmanager");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tianci.taskmanager";
        info.activityInfo.name = "com.tianci.taskmanager.Recents";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(recents, info);
        assertTrue(key(KeyEvent.KEYCODE_HOME));
        assertEquals(recents.getAction(), nextStarted().getAction());
    }

    @Test
    public void focusFrameFollowsTheFocusAndTileKeysKeepTheirRules() {
        start();
        ViewGroup.MarginLayoutParams frame = (ViewGroup.MarginLayoutParams) page.focusView.getLayoutParams();
        int[] at = new int[2];
        BaseItem tile = tiles().get(1);
        tile.requestFocus();
        idle(300);
        tile.getLocationOnScreen(at);
        // The frame extends 55 px beyond a tile on each side (width + 110); around a status item
        // the margin is 47 px (height + 94).
        assertEquals(at[0] - 55, frame.leftMargin);
        assertEquals(tile.getWidth() + 110, frame.width);
        View net = page.stateBarLayout.findViewById(4);
        net.requestFocus();
        idle(300);
        net.getLocationOnScreen(at);
        assertEquals(at[0] - 47, frame.leftMargin);
        assertEquals(net.getHeight() + 94, frame.height);
        tiles().get(0).requestFocus();
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        idle(500);
        page.findFocus().getLocationInWindow(at);
        // With the side menu open, the frame stands 47 px above the focused menu entry.
        assertEquals(at[1] - 47, frame.topMargin);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        idle(500);
        // RIGHT by key until the row scrolls, then LEFT until it is back: the frame stands on each tile
        SlowHScrollView row = find(page, SlowHScrollView.class);
        for (int direction : new int[] {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT}) {
            int presses = 0;
            do {
                // Each direction is allowed at most 10 presses before the test fails.
                assertTrue("the row scrolls", presses++ < 10);
                assertTrue(key(direction));
                idle(500);
                page.findFocus().getLocationOnScreen(at);
                assertEquals(at[0] - 55, frame.leftMargin);
            } while ((row.getScrollX() == 0) == (direction == KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        // the big tile at the end holds RIGHT and jumps LEFT to the tall tile before it
        List<BaseItem> tiles = tiles();
        tiles.get(8).requestFocus();
        assertTrue(key(KeyEvent.KEYCODE_DPAD_RIGHT));
        // The big last tile consumes RIGHT and stays focused, while LEFT moves to the tile before
        // it (index 7).
        assertSame(tiles.get(8), page.findFocus());
        assertTrue(key(KeyEvent.KEYCODE_DPAD_LEFT));
        assertSame(tiles.get(7), page.findFocus());
    }

    @Test
    public void pauseHidesThePageResumeRestoresFocusAndFinishReleasesTheConnection() {
        start();
        BaseItem tile = tiles().get(2);
        tile.requestFocus();
        controller.pause();
        assertEquals(View.INVISIBLE, page.getVisibility());
        int before = refreshes;
        controller.resume();
        // Resume must trigger a status refresh, which the test waits for, before visibility and
        // focus are checked.
        awaitRefreshes(before + 1);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertSame(tile, page.findFocus());
        // Never set connected in this test, so the activity reports no network.
        assertFalse(activity.isNetConnected());
        activity.finish();
        controller.pause();
        // After finish and pause, the remembered focus view is cleared.
        assertNull(MainActivity.lastFocusView);
        NetApiForCommon.setConnect(true);
        SkyCmdProcessInstance.broadcast("system", TCNetworkBroadcast.TC_NETWORK_BROADCAST_NET_CONNECTE_STATE_CHANGED.toString(), null);
        // A connect broadcast after finish no longer reaches the activity, so its network state
        // stays false.
        assertFalse(activity.isNetConnected());
    }
}
