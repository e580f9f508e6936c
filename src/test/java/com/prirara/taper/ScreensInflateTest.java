/*
 * Starts every activity the manifest declares, each with the extras it needs, and collects each
 * crash or activity that finishes at once into a single list. It runs two passes. In the first
 * pass no one is signed in. The second pass comes after GamesTest.signIn() and covers only the
 * activities in SIGNED_IN. The test checks the manifest's activity count and asserts that the list
 * is empty, so all failures show together in one message.
 */
package com.prirara.taper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.Topic;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Every activity of the manifest starts, inflates its layout and stays open, given the extras its callers give it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensInflateTest {
    /** Reached only from places that require a signed-in user; started in a second pass, signed in. */
    private static final List<String> SIGNED_IN = Arrays.asList("UserProfileActivity", "VipActivity", "ConnectAccountActivity");

    @Test
    @SuppressWarnings("unchecked")
    public void everyDeclaredActivityInflates() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        Gson gson = new Gson();
        User user = gson.fromJson("{\"id\":1,\"nick_name\":\"Mia\",\"phone\":\"13800000001\",\"area_code\":\"86\"}", User.class);
        // Set once, before either pass, so activities that read the pending user find one.
        UserManager.getInstance().setPendingUser(user);
        List<String> failed = new ArrayList<>();
        // The first pass runs signed out and the second runs signed in; signIn is called only on
        // the second.
        for (boolean signedIn : new boolean[]{false, true}) {
            if (signedIn) GamesTest.signIn();
            for (ActivityInfo info : declared) {
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
                // Each activity runs in exactly one pass: for example, VipActivity is skipped in
                // the false pass (true != false) and runs in the true pass.
                if (SIGNED_IN.contains(cls.getSimpleName()) != signedIn) continue;
                Intent intent = new Intent(app, cls);
                // Activities not named here get the bare intent with no extras.
                switch (cls.getSimpleName()) {
                    case "PhotoViewerActivity": intent.putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("img/ff4e67.png"))); break;
                    case "RankListActivity": case "WebGameActivity": intent.putExtra("game", gson.fromJson("{\"id\":\"1\",\"title\":\"Tap Rush\",\"game_url\":\"about:blank\"}", Game.class)); break;
                    case "WebViewActivity": intent.putExtra("url", "about:blank"); break;
                    case "MomentDetailActivity": intent.putExtra("moment_id", 1); break;
                    case "TopicDetailActivity": intent.putExtra("topic", gson.fromJson("{\"id\":\"55\",\"name\":\"Fun Touch Game\"}", Topic.class)); break;
                    // This one reads its user from AppDataManager, not from the intent.
                    case "UserInfoActivity": AppDataManager.getInstance().putExtra("user", user); break;
                    case "WechatPayActivity": intent.putExtra("params", "{}"); break;
                }
                try {
                    Activity a = Robolectric.buildActivity(cls, intent).setup().get();
                    shadowOf(Looper.getMainLooper()).idle();
                    if (a.isFinishing()) failed.add(info.name + ": finished at once");
                } catch (Throwable e) {
                    failed.add(info.name + ": " + e);
                }
            }
        }
        // Fails when the manifest holds other than 41 activities.
        assertEquals(41, declared.length);
        // Comparing with "" prints every failure, one per line, in the assertion message.
        assertEquals("", String.join("\n", failed));
    }
}
