/*
 * Drives the app's launch under Robolectric: the consent dialog of SplashActivity, the activity it
 * starts next, and the tabs and back handling of MainActivity. Each test builds the activities
 * itself and runs the main looper so that posted and delayed work happens. It reads the intent
 * that was started from a shadow rather than letting the intent really launch. The deep-link test
 * also waits on a background answer, so it polls the application's shadow through started().
 */
package com.prirara.taper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prirara.taper.bean.Game;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.activity.MainActivity;
import com.prirara.taper.ui.activity.SplashActivity;
import com.prirara.taper.ui.activity.WebGameActivity;
import com.prirara.taper.ui.activity.WebViewActivity;
import com.prirara.taper.ui.view.JTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void agreeingToConsentOpensMainWithFourTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the tasks that setup left on the main looper, so the consent dialog can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first clickable span in the dialog's message has to open the terms page, as the next
        // lines assert.
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg);
        ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class)[0].onClick(msg);
        // getNextStartedActivity takes the intent off the shadow's queue, so the later call only
        // sees what starts after this.
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // matches needs the whole string to fit, so this accepts any http or https URL that ends
        // in /term_of_service.
        assertTrue(page.getStringExtra("url").matches("http.*/term_of_service"));

        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // Moves the looper clock ahead 2 s, so work delayed by up to 2 s after agreeing runs
        // before the start is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity gets the very intent the splash started, so it sees the same extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        JTabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        // Index 3 is the fourth tab, and selecting it has to move the pager to page 3 too.
        tabs.getTabAt(3).select();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void refusingConsentFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        // Refusing starts nothing and leaves the agreed flag false.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(SettingsPrefs.getInstance().isUserAgreed());
    }

    /** A later launch (consent given) through the deep link: no dialog, MainActivity, then its game. */
    @Test
    public void deepLinkOpensItsGameAfterMain() throws InterruptedException {
        // Set before the splash is built, so no dialog shows, which the assertNull below checks.
        SettingsPrefs.getInstance().setUserAgreed(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("taper://open?type=1&param=2"));
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Building MainActivity with the deep-link intent is what leads to the game start that
        // started() waits for.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent game = started();
        assertEquals(WebGameActivity.class.getName(), game.getComponent().getClassName());
        // The link's param value 2 is expected back as the id of the game that is passed on.
        assertEquals("2", game.<Game>getParcelableExtra("game").getId());
    }

    @Test
    public void secondBackWithinThreeSecondsExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first back only shows the exit_tip toast, and the second one, straight after it,
        // finishes the activity.
        main.onBackPressed();
        assertEquals(main.getText(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The next activity the app starts, waiting (5 s at most) for the server's answer. */
    private static Intent started() throws InterruptedException {
        // Up to 100 rounds, each moving the looper clock 100 ms and sleeping 50 ms of real time,
        // which gives at most about 5 s of real waiting.
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The application's shadow sees starts made from any activity, not only from one.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
        }
        // When nothing starts, the caller's getComponent() throws a NullPointerException and the
        // test fails there.
        return null;
    }
}
