/*
 * Gives each Robolectric test a TV-sized MainActivity that starts from a known state. Before each
 * test, resetTv puts the static network, setting, message, account, loader and screen-saver values
 * back to empty. A test may call startPanelServer before start, so that panel requests reach a
 * loopback server that records each URI and answers with answerStatus and answerBody. start runs
 * the lifecycle, captures every status bar callback and waits for two of them. broadcast and key
 * then drive the activity, and tiles, find, text and iconOf read the views it built.
 */
package com.obbetia.simplehomepage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obbetia.framework.skysdk.ipc.SkyCmdProcessInstance;
import com.obbetia.framework.skysdk.message.MessageManager;
import com.obbetia.framework.skysdk.screensaver.ScreenSaverMgr;
import com.obbetia.simplehomepage.view.BaseItem;
import com.obbetia.simplehomepage.view.groupview.HomeMainPageGroup;
import com.obbetia.simplehomepage.view.groupview.SlowHScrollView;
import com.tianci.loader.SkyLoaderApi;
import com.tianci.net.api.NetApiForCommon;
import com.tianci.net.api.NetApiForWifi;
import com.tianci.net.define.NetworkDefs;
import com.tianci.system.api.TCSystemService;
import com.tianci.user.api.SkyUserApi;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Starts MainActivity on a 1920x1080 TV with the TV stand-ins reset; shared by the tests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public abstract class TvTestBase {
    /**
     * Setting names whose stored data resetTv sets to null, so no test sees weather, devices or a
     * saver mode left behind by another.
     */
    static final String WEATHER = "SKY_SYSTEM_ENV_WEATHER";
    static final String DEVICES = "SKY_SYSTEM_ENV_EXTERNAL_DEVICE";
    static final String SAVER = "SKY_SYSTEM_ENV_START_SCREEN_SAVER_MODE";

    ActivityController<MainActivity> controller;
    MainActivity activity;
    HomeMainPageGroup page;
    /**
     * Holds the last map handed to the listener, copied into a new HashMap so that later changes
     * by the activity do not alter it.
     */
    volatile Map<MainActivity.NeedRefreshKey, String> statusBar;
    /**
     * Counts the listener calls since start() last zeroed it; awaitRefreshes polls this value.
     */
    volatile int refreshes;
    HttpServer server;
    /**
     * Holds the request URIs in arrival order. The list is concurrent because the server's thread
     * adds to it while the test thread reads it.
     */
    final List<String> queries = new CopyOnWriteArrayList<>();
    /**
     * Read on the server's thread, hence volatile. answerBody must be non-null whenever this is
     * 200, because the handler only reads the body in that case.
     */
    volatile int answerStatus = 200;
    volatile byte[] answerBody;

    @Before
    public void resetTv() {
        // These values are static, so they outlive a single test and must be set back to
        // disconnected, empty and zero every time.
        NetApiForCommon.setConnect(false);
        NetApiForCommon.setNetType(null);
        NetApiForWifi.setWifiRssi(0);
        NetApiForWifi.setHotspotState(NetworkDefs.HotspotState.AP_STATE_DISABLED);
        for (String name : new String[] {WEATHER, DEVICES, SAVER})
            TCSystemService.setSetData(name, null);
        MessageManager.setAllUnreadMessages(0);
        SkyUserApi.setSession(null);
        SkyUserApi.setAccoutInfo(null);
        SkyLoaderApi.setDownloadPercent(0);
        // no test reaches the default panel server: a closed local port answers at once
        System.setProperty("CURRENT_SERVER", "127.0.0.1:1");
        // Statics on MainActivity and the screen saver singleton also survive between tests.
        MainActivity.lastFocusView = null;
        MainActivity.time = -1;
        ScreenSaverMgr.getInstance().screenSaverRequests = 0;
        // each test is a new process: no animation of the last test's looper, no StartApi of its context
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        // The field is private, so it is cleared by reflection. If the field is renamed or
        // removed, the test fails with an AssertionError instead of running with a stale value.
        try {
            java.lang.reflect.Field api = com.obbetia.simplehomepage.util.StartApi.class.getDeclaredField("api");
            api.setAccessible(true);
            api.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() {
        // server is still null unless the test called startPanelServer. stop(0) closes it without
        // waiting for open exchanges.
        if (server != null)
            server.stop(0);
    }

    /** A panel server on 127.0.0.1 giving answerStatus and answerBody; CURRENT_SERVER points at it. */
    void startPanelServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back on the last line. A backlog
        // of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The single "/" context matches every path, so every request is logged and gets the same
        // answer.
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().toString());
            boolean ok = answerStatus == 200;
            // A length of -1 means no body. For example, status 500 sends only the status line,
            // while 200 with a 5-byte body sends a content length of 5.
            exchange.sendResponseHeaders(answerStatus, ok ? answerBody.length : -1);
            if (ok)
                exchange.getResponseBody().write(answerBody);
            exchange.close();
        });
        server.start();
        // Replaces the closed port that resetTv set.
        System.setProperty("CURRENT_SERVER", "127.0.0.1:" + server.getAddress().getPort());
    }

    File syncedCopy() {
        // Only the path is returned; the file may not exist. activity must already be set by
        // start().
        return new File(activity.getFilesDir(), "homepage.json");
    }

    /** Starts the activity as Android does and waits for its two status bar refreshes. */
    MainActivity start() {
        // Zeroed before the build, so only callbacks from this launch are counted.
        refreshes = 0;
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        activity.setStatueBarNotifyListener(data -> {
            statusBar = new HashMap<>(data);
            refreshes++;
        });
        // Follows the order of a real launch, ending when the window gains focus.
        controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
        // Assumes the page is the first child of the content view; the cast fails otherwise.
        page = (HomeMainPageGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        awaitRefreshes(2);
        return activity;
    }

    void awaitRefreshes(int count) {
        // idle(0) runs the main looper's due tasks, and the 5 ms sleep lets other threads post
        // their results. After 10 s of wall time, the assertion fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (refreshes < count) {
            assertTrue("status bar refresh", System.currentTimeMillis() < end);
            idle(0);
            sleep(5);
        }
        // Runs any tasks posted by the last refresh.
        idle(0);
    }

    /** A system broadcast, as the TV sends it; waits for the refresh it causes. */
    void broadcast(Object cmd) {
        // Waits for one refresh beyond the current count. If no app is connected, the broadcast
        // returns null and this wait fails after 10 s.
        int before = refreshes;
        SkyCmdProcessInstance.broadcast("system", cmd.toString(), null);
        awaitRefreshes(before + 1);
    }

    static void idle(long millis) {
        // Advances the paused main looper by millis and runs everything due by then; 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    boolean key(int keyCode) {
        // Sends only a key-down, with no key-up, and returns whether the activity consumed it.
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    Intent nextStarted() {
        // Takes the oldest intent not yet returned, or null, so each call sees the next one.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The page's tiles in the order they were added: the pockets, then the category. */
    List<BaseItem> tiles() {
        // The tiles are BaseItem children of the first SlowHScrollView's first child, and other
        // children are skipped. If no SlowHScrollView exists, this throws a NullPointerException.
        ViewGroup content = (ViewGroup) find(page, SlowHScrollView.class).getChildAt(0);
        List<BaseItem> tiles = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof BaseItem)
                tiles.add((BaseItem) content.getChildAt(i));
        return tiles;
    }

    static int iconOf(View view) {
        // Returns the resource id that the first ImageView's drawable was loaded from, as
        // Robolectric reports it.
        return shadowOf(find(view, android.widget.ImageView.class).getDrawable()).getCreatedFromResId();
    }

    static String text(View view) {
        return find(view, android.widget.TextView.class).getText().toString();
    }

    /**
     * Searches pre-order and depth-first: the root, then each child's subtree in index order, and
     * the first match wins. Returns null if nothing matches.
     */
    static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }
}
