/*
 * Drives the account screens end to end under Robolectric, tapping and typing into real activity
 * views and waiting on answers from TestApp.server, whose recorded requests and JSON the tests
 * then inspect. Phone sign-in runs LoginActivity, then PhoneNumActivity, then PhoneCodeActivity,
 * with the SMS code read back from the server. signIn builds on enterCode, and most tests build on
 * signIn. State carries over between tests in the UserManager singleton and SettingsPrefs, so
 * signedOut resets both around each test. click's wall-clock sleep and await's polling keep the
 * order of asynchronous events predictable.
 */
package com.prirara.taper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.prirara.taper.adapter.VipAmountAdapter;
import com.prirara.taper.bean.Goods;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.activity.*;
import com.prirara.taper.ui.view.TagGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The account jobs from LoginActivity on, against the server replacement (TestApp.server). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs before and after each test, so a test starts with no user and no country code even when
     * the previous test failed midway.
     */
    @Before
    @After
    public void signedOut() {
        UserManager.instance = null; // the singleton outlives a test's app; its database does not
        SettingsPrefs.getInstance().setCountryCode(null); // so do the settings: no country chosen yet
    }

    /** Idles the main looper until the condition holds (the app's requests run on other threads). */
    static void await(BooleanSupplier done) {
        // The deadline is wall-clock, 5000 ms from the first check. Each round idles the looper
        // and then sleeps 20 ms, so the wait fails after roughly 250 rounds.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            // Checked before idling, so a condition that never holds fails with "timed out"
            // instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the callbacks that request threads posted to the main thread; without this,
            // results would never reach the views.
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    /** A tap, after the screens' 200 ms click debounce (it reads the wall clock). */
    static void click(View v) {
        // 210 ms is just over the 200 ms debounce, so back-to-back helper taps are never dropped
        // as a double tap.
        sleep(210);
        // performClick returns true only when a click listener ran, so a view with no handler
        // fails here.
        assertTrue(v.performClick());
    }

    static void sleep(long ms) {
        // Interruption becomes an unchecked exception, so lambdas that call this need no throws
        // clause.
        try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the recorded intent, so each started activity can be
        // followed only once.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        // Built from that same intent, so its extras reach onCreate. setup takes the activity
        // through create, start, resume and visible.
        return Robolectric.buildActivity(type, i).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        // With no intent, for screens a test enters directly instead of reaching them by
        // navigation.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** A GET (or a POST of json) on the server replacement as the given session; the raw JSON answer. */
    static String call(String path, String json, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestApp.server.baseUrl() + path).openConnection();
        // The token is sent as is, with no scheme prefix; a null token makes the request as a
        // guest.
        if (token != null) c.setRequestProperty("Authorization", token);
        // Writing a body turns the request into a POST; with json null it stays a GET.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for an HTTP error status, so a test can only read successful
        // answers. That is why the logout test finds 401 as a field inside the JSON body.
        try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
    }

    /** LoginActivity -> phone number -> SMS sent -> PhoneCodeActivity with the (right or wrong) code and Next pressed. */
    static PhoneCodeActivity enterCode(String phone, boolean right) {
        LoginActivity login = open(LoginActivity.class);
        click(login.findViewById(R.id.btnPhone));
        PhoneNumActivity num = next(login, PhoneNumActivity.class);
        // Waits until the IP lookup that PhoneNumActivity starts has stored country 86, which
        // signedOut had reset to null, before the number is typed.
        await(() -> "86".equals(SettingsPrefs.getInstance().getCountryCode())); // the IP lookup's country
        assertFalse(num.findViewById(R.id.btnNext).isEnabled()); // enabled at 8 digits
        ((TextView) num.findViewById(R.id.etPhone)).setText(phone);
        click(num.findViewById(R.id.btnNext));
        // The SMS request is asynchronous and PhoneCodeActivity starts only after it is answered.
        // peek polls without consuming the intent, which next then reads.
        await(() -> shadowOf(num).peekNextStartedActivity() != null);
        PhoneCodeActivity pc = next(num, PhoneCodeActivity.class);
        // Read only after the code screen opened, that is, after the send request was answered.
        String code = TestApp.server.lastSmsCode(phone);
        assertFalse(pc.findViewById(R.id.btnNext).isEnabled()); // enabled by a complete code
        ((TextView) pc.findViewById(R.id.phoneCode)).setText(right ? code : String.format("%04d", 9999 - Integer.parseInt(code)));
        // The wrong code typed above is 9999 minus the right one, zero-padded to four digits. For
        // example, 1234 gives 8765. The two can never match, because that would need 2c = 9999.
        click(pc.findViewById(R.id.btnNext));
        return pc;
    }

    /**
     * Works only for registered numbers: an unknown number goes on to the sign-up screens, so the
     * await below would time out.
     */
    static User signIn(String phone) {
        enterCode(phone, true);
        await(() -> UserManager.getInstance().hasUser());
        return UserManager.getInstance().getUser();
    }

    @Test
    public void phoneLoginWithServerCodeSignsIn() {
        PhoneCodeActivity pc = enterCode("13800000001", true);
        await(() -> UserManager.getInstance().hasUser());
        // Number 13800000001 signs in as the server's user with id 1.
        assertEquals(1, UserManager.getInstance().getUser().getId());
        assertNotNull(UserManager.getInstance().getUser().getToken());
        assertTrue(pc.isFinishing());
    }

    @Test
    public void wrongCodeShowsErrorAndStaysSignedOut() {
        PhoneCodeActivity pc = enterCode("13800000002", false);
        // The error text comes from the server's answer, so it is awaited rather than read at
        // once.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The verification code is incorrect or has expired.", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().hasUser());
        assertFalse(pc.isFinishing());
    }

    @Test
    public void thirdPartySignInNotAvailableTakesErrorPath() {
        LoginActivity login = open(LoginActivity.class);
        click(login.findViewById(R.id.btnWechat));
        // The btnWechat tap fails on the local check, so its toast is already there without
        // waiting.
        assertEquals(login.getString(R.string.wechat_not_install), ShadowToast.getTextOfLatestToast());
        // Counted after the first tap, so the await below expects exactly two more reports, from
        // the btnFacebook and btnLine taps.
        int errors = TestApp.server.records("client_error").size();
        click(login.findViewById(R.id.btnFacebook));
        assertEquals("Facebook sign-in is not available", ShadowToast.getTextOfLatestToast());
        // A dialog was shown for the attempt, or getLatestDialog would be null, and the error path
        // must have closed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(login.findViewById(R.id.btnLine));
        await(() -> TestApp.server.records("client_error").size() == errors + 2);
        // The btnLine report is found by searching the printed record list for key=line.
        assertTrue(TestApp.server.records("client_error").toString().contains("key=line"));
        assertFalse(UserManager.getInstance().hasUser());
    }

    @Test
    public void newNumberSignsUpToRegisteredUser() {
        PhoneCodeActivity pc = enterCode("13900000077", true);
        await(() -> shadowOf(pc).peekNextStartedActivity() != null); // code 100: not registered yet
        SetNicknameActivity nick = next(pc, SetNicknameActivity.class);
        ((TextView) nick.findViewById(R.id.etNickname)).setText("Nova");
        click(nick.findViewById(R.id.btnNext));
        SetBirthdayActivity birth = next(nick, SetBirthdayActivity.class);
        assertFalse(birth.findViewById(R.id.btnNext).isEnabled()); // no birthday picked yet
        click(birth.findViewById(R.id.tvBirthday));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnDone)); // the wheels' default 2000-01-15
        click(birth.findViewById(R.id.btnNext));
        SetGenderActivity gender = next(birth, SetGenderActivity.class);
        // Done stays disabled until a gender is chosen.
        assertFalse(gender.findViewById(R.id.btnDone).isEnabled());
        ((RadioButton) gender.findViewById(R.id.female)).setChecked(true);
        click(gender.findViewById(R.id.btnDone));
        ChooseGameTypeActivity types = next(gender, ChooseGameTypeActivity.class);
        TagGroup tags = types.findViewById(R.id.tagGroup);
        await(() -> tags.getChildCount() > 0);
        assertFalse(types.findViewById(R.id.btnDone).isEnabled());
        // Taps the second tag, because Done stays disabled until some tag is selected.
        click(tags.getChildAt(1));
        click(types.findViewById(R.id.btnDone));
        await(() -> UserManager.getInstance().hasUser());
        User u = UserManager.getInstance().getUser();
        assertEquals("Nova", u.getNickname());
        // The default date confirmed at the birthday step comes through unchanged.
        assertEquals("2000-01-15", u.getBirthday());
        // Choosing female is stored as gender 1.
        assertEquals(1, u.getGender());
        assertTrue(types.isFinishing());
    }

    @Test
    public void profileEditReachesServerAndShows() throws Exception {
        User me = signIn("13800000003");
        UserProfileActivity profile = open(UserProfileActivity.class);
        click(profile.findViewById(R.id.itemNickname));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etNickname)).setText("Kai Two");
        click(dialog.findViewById(R.id.btnDone));
        TextView shown = profile.findViewById(R.id.tvNickname);
        await(() -> shown.getText().toString().equals("Kai Two"));
        // A tokenless read of the public profile shows that the edit reached the server, not only
        // the screen.
        assertTrue(call("api/user/info/" + me.getId(), null, null).contains("\"nick_name\":\"Kai Two\""));
        assertFalse(dialog.isShowing());

        click(profile.findViewById(R.id.itemBirthday)); // Kai's is 2001-01-20
        Dialog birthday = ShadowDialog.getLatestDialog();
        // Idles so the dialog's wheels are laid out and have a size before they are dragged.
        shadowOf(Looper.getMainLooper()).idle();
        turn(birthday.findViewById(R.id.dayPicker), 11); // to 31 January
        turn(birthday.findViewById(R.id.monthPicker), 1); // February has no 31st
        click(birthday.findViewById(R.id.btnDone));
        await(() -> !birthday.isShowing());
        // The day is clamped to the last day of February 2001, a non-leap year, so 31 becomes 28.
        assertTrue(call("api/user/info/" + me.getId(), null, null).contains("\"birth\":\"2001-02-28\""));
    }

    /** A finger drags a wheel up by whole 40 dp rows and lets go, then the screen draws a frame. */
    static void turn(View wheel, int rows) {
        // dy converts rows to pixels as rows × 40 dp × density. For example, 11 rows at density
        // 1.5 is 660 px, dragged upward from the wheel's centre.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, dy = rows * 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // All four events share the downTime t, so they form one gesture.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_MOVE, x, y - dy, 0)); // held still: no fling
        // Lifted at the same point as the last move, so the gesture ends with no movement left.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y - dy, 0));
        View root = wheel.getRootView();
        // Drawing the root into an off-screen bitmap runs every view's onDraw once, as a real
        // frame would, before Done is tapped.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void emptyNicknameIsRefused() {
        signIn("13800000003");
        UserProfileActivity profile = open(UserProfileActivity.class);
        click(profile.findViewById(R.id.itemNickname));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etNickname)).setText("");
        click(dialog.findViewById(R.id.btnDone));
        assertEquals(profile.getString(R.string.empty_nickname_tip), ShadowToast.getTextOfLatestToast());
        // With empty text, the dialog stays open and the stored nickname keeps its earlier
        // non-empty value.
        assertTrue(dialog.isShowing());
        assertFalse(UserManager.getInstance().getUser().getNickname().isEmpty());
    }

    @Test
    public void logoutEndsSessionClearsUserAndRestartsMain() throws Exception {
        String token = signIn("13800000002").getToken();
        SettingsActivity settings = open(SettingsActivity.class);
        click(settings.findViewById(R.id.itemLogout));
        await(() -> !UserManager.getInstance().hasUser());
        // Logout starts MainActivity again and finishes the settings screen.
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // The old token is refused now. This is read from the JSON code, because call only sees
        // successful HTTP answers.
        assertTrue(call("api/user/info", null, token).contains("\"code\":401"));
        // Dropping the singleton makes getInstance rebuild it from storage, so the next check sees
        // what was persisted, not what was in memory.
        UserManager.instance = null;
        assertFalse(UserManager.getInstance().hasUser()); // the stored user is gone too
    }

    @Test
    public void refusedUnlinkOfLastSignInTakesErrorPath() throws Exception {
        // A Facebook-only account (no phone): the server's answer to a sign-in the stand-in cannot make.
        JsonObject answer = JsonParser.parseString(call("api/user/newLogin", "{\"facebook_auth_code\":\"fb-9\"}", null)).getAsJsonObject();
        // The user is set straight from the login answer's data, without the sign-in screens.
        UserManager.getInstance().setUser(new Gson().fromJson(answer.get("data"), User.class));
        ConnectAccountActivity connect = open(ConnectAccountActivity.class);
        CheckBox facebook = connect.findViewById(R.id.cbFacebook);
        // Checked from the start, because this account is linked only through that provider.
        assertTrue(facebook.isChecked());
        click(facebook);
        assertEquals(connect.getString(R.string.bind_phone_or_google), ShadowToast.getTextOfLatestToast());
        // A dialog was shown for the unlink request, and the refusal must have closed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The box still reads linked after the refusal, matching the server.
        assertTrue(facebook.isChecked());
    }

    @Test
    public void vipPaymentByAlipayStaysUnpaid() {
        signIn("13800000001");
        VipActivity vip = open(VipActivity.class);
        androidx.recyclerview.widget.RecyclerView goods = vip.findViewById(R.id.vipItemList);
        // The goods list loads from the server; waiting for it ensures there is a selection to pay
        // for.
        await(() -> goods.getAdapter().getItemCount() > 0);
        // Pay records are counted before the tap, so the await can tell the new order from older
        // ones.
        int orders = TestApp.server.records("pay").size();
        click(vip.findViewById(R.id.btnAlipay));
        await(() -> TestApp.server.records("pay").size() > orders && !ShadowDialog.getLatestDialog().isShowing());
        sleep(100); // the Alipay stand-in answers on its thread at once
        shadowOf(Looper.getMainLooper()).idle();
        // The order exists on the server but is never confirmed, so the user stays non-VIP and the
        // status text says so.
        assertFalse(UserManager.getInstance().isVip());
        assertEquals(vip.getString(R.string.vip_not_get), ((TextView) vip.findViewById(R.id.tvVipStatus)).getText().toString());

        VipAmountAdapter amounts = (VipAmountAdapter) goods.getAdapter();
        JsonObject withdrawn = new Gson().toJsonTree(amounts.getSelectedGoods()).getAsJsonObject();
        withdrawn.addProperty("id", 99); // a product the server no longer sells
        // Replaces the list with only that product, so it is the single item on offer for the next
        // tap.
        amounts.setData(new ArrayList<>(List.of(new Gson().fromJson(withdrawn, Goods.class))));
        click(vip.findViewById(R.id.btnWechatPay));
        // The server refuses the unknown id, and its message appears as a toast.
        await(() -> "No such product.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(vip).getNextStartedActivity()); // no payment screen opens for the refused order
    }

    @Test
    public void feedbackTextAndImageReachServer() throws Exception {
        // Opened with no one signed in, so the feedback goes out as a guest's.
        SettingsActivity settings = open(SettingsActivity.class);
        click(settings.findViewById(R.id.itemFeedback));
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        ((TextView) feedback.findViewById(R.id.etContent)).setText("Ranks load slowly");
        click(feedback.findViewById(R.id.recyclerView).findViewWithTag("Choose")); // the add tile opens PictureSelector
        // These are the image bytes the server must later serve back unchanged.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        File file = new File(feedback.getCacheDir(), "shot.png");
        Files.write(file.toPath(), png);
        LocalMedia picked = new LocalMedia(); // as PictureSelector hands a pick back on Android Q+: the copy in the app's cache
        picked.setPath("content://media/external/images/media/7");
        picked.setAndroidQToPath(file.getPath());
        LocalMedia first = new LocalMedia(), last = new LocalMedia(); // two more, taken out again below
        first.setAndroidQToPath(Files.write(new File(feedback.getCacheDir(), "first.png").toPath(), new byte[]{1}).toString());
        last.setAndroidQToPath(Files.write(new File(feedback.getCacheDir(), "last.png").toPath(), new byte[]{2}).toString());
        // Delivers the three picks through the selector's static result listener, as if the user
        // had confirmed them.
        PictureSelectionConfig.listener.onResult(new ArrayList<>(List.of(first, picked, last)));
        androidx.recyclerview.widget.RecyclerView pictures = feedback.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // Removes the first picture; the idle below lets the list's move animation finish.
        click(pictures.getChildAt(0).findViewById(R.id.ivRemove));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // the list settles
        click(pictures.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivRemove)); // the third picture, moved up
        click(feedback.findViewById(R.id.ivPost));
        await(feedback::isFinishing);
        List<Map<String, Object>> sent = TestApp.server.records("feedback");
        // The last feedback record is the one this test sent.
        Map<?, ?> data = (Map<?, ?>) sent.get(sent.size() - 1).get("data");
        assertEquals("Ranks load slowly", data.get("content"));
        assertNull(data.get("user")); // a guest's, as Settings lets a guest send feedback
        // Only the middle picture is left after both removals.
        assertEquals(1, ((List<?>) data.get("imgs")).size());
        // The uploaded URL serves exactly the written bytes, so the file at the Android Q copy
        // path was sent, not the content URI.
        try (InputStream in = new URL((String) ((List<?>) data.get("imgs")).get(0)).openStream()) { assertArrayEquals(png, in.readAllBytes()); }
    }

    @Test
    public void feedbackSentAgainAfterAFailedUploadCarriesThePicturesNowChosen() throws Exception {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        ((TextView) feedback.findViewById(R.id.etContent)).setText("Ranks load slowly");
        // good and other hold one byte each ({1} and {2}); empty has none.
        File good = new File(feedback.getCacheDir(), "good.png"), empty = new File(feedback.getCacheDir(), "empty.png"), other = new File(feedback.getCacheDir(), "other.png");
        Files.write(good.toPath(), new byte[]{1});
        Files.write(empty.toPath(), new byte[0]); // the server refuses it
        Files.write(other.toPath(), new byte[]{2});
        // Each pick taps the add tile and then hands the files back as Android Q copies through
        // the selector's listener.
        java.util.function.Consumer<List<File>> pick = files -> {
            click(feedback.findViewById(R.id.recyclerView).findViewWithTag("Choose"));
            ArrayList<LocalMedia> picked = new ArrayList<>();
            for (File f : files) { LocalMedia m = new LocalMedia(); m.setAndroidQToPath(f.getPath()); picked.add(m); }
            PictureSelectionConfig.listener.onResult(picked);
        };
        pick.accept(List.of(good, empty));
        click(feedback.findViewById(R.id.ivPost));
        await(() -> ShadowToast.getTextOfLatestToast() != null); // the refusal shows
        pick.accept(List.of(other)); // both taken out, another chosen
        click(feedback.findViewById(R.id.ivPost));
        await(feedback::isFinishing);
        List<Map<String, Object>> sent = TestApp.server.records("feedback");
        List<?> imgs = (List<?>) ((Map<?, ?>) sent.get(sent.size() - 1).get("data")).get("imgs");
        // Only the picture chosen after the failure is sent, neither of the two from the refused
        // attempt.
        assertEquals(1, imgs.size());
        // Its bytes are {2}, the content of other.png.
        try (InputStream in = new URL((String) imgs.get(0)).openStream()) { assertArrayEquals(new byte[]{2}, in.readAllBytes()); }
    }
}
