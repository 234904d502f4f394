/*
 * Stand-in for the TV that hosts the app: Robolectric plays Android on a 1920x1080 TV screen. It
 * starts the panel server stand-in on 127.0.0.1 with CURRENT_SERVER pointing at it, sets the TV
 * stand-ins to a sample state, starts MainActivity, lets the command connection come up and the
 * page and status bar be built, then saves a picture of the window to target/home.png.
 * Not a test: README's start command runs it alone.
 */
package com.obbetia.simplehomepage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.obbetia.framework.skysdk.message.MessageManager;
import com.tianci.net.api.NetApiForCommon;
import com.tianci.net.api.NetApiForWifi;
import com.tianci.system.api.TCSystemService;
import com.tianci.system.data.TCEnumSetData;
import com.tianci.system.data.TCInfoSetData;
import com.tianci.user.api.SkyUserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-television-mdpi")
public class HomeScreenStart {

    @Test
    public void start() throws Exception {
        Process panelServer = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/server/PanelServer.java", "0").redirectErrorStream(true).start();
        try {
            String port = new BufferedReader(new InputStreamReader(panelServer.getInputStream())).readLine();
            System.setProperty("CURRENT_SERVER", "127.0.0.1:" + port);

            NetApiForCommon.setConnect(true);
            NetApiForCommon.setNetType("WIFI");
            NetApiForWifi.setWifiRssi(2);
            TCSystemService.setSetData("SKY_SYSTEM_ENV_WEATHER", new TCInfoSetData("Shenzhen,RAIN_LIGHT,18,25"));
            TCSystemService.setSetData("SKY_SYSTEM_ENV_EXTERNAL_DEVICE", new TCInfoSetData("usb"));
            TCSystemService.setSetData("SKY_SYSTEM_ENV_START_SCREEN_SAVER_MODE", new TCEnumSetData("FIVE_MIN"));
            MessageManager.setAllUnreadMessages(3);
            Map<String, Object> account = new HashMap<String, Object>();
            account.put("nick_name", "Viewer");
            account.put("avatar", "http://127.0.0.1:" + port + "/avatar.png");
            SkyUserApi.setSession("sample-session");
            SkyUserApi.setAccoutInfo(account);

            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(100);
            }

            View window = activity.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            File file = new File("target/home.png");
            try (OutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(file.getAbsolutePath());
        } finally {
            panelServer.destroy();
        }
    }
}
