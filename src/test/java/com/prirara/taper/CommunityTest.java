/*
 * Exercises the social features through MainActivity's tabs under Robolectric, on a tall 360 ×
 * 1600 dp screen so more of each list is laid out and findable. Most tests sign in by calling
 * TaperApi directly (SMS code read back from TestApp.server, then login), open MainActivity, and
 * reach screens by tapping views found by their text. next rebuilds each started activity from its
 * recorded intent. poll idles the main looper while wall-clock time passes, and click spaces taps
 * more than 500 ms apart through the shared static lastClick.
 */
package com.prirara.taper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.bean.Topic;
import com.prirara.taper.bean.User;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.NotificationHelper;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.ui.activity.MainActivity;
import com.prirara.taper.ui.activity.PhotoViewerActivity;
import com.prirara.taper.ui.activity.social.MomentDetailActivity;
import com.prirara.taper.ui.activity.social.MyFollowingActivity;
import com.prirara.taper.ui.activity.social.NotificationActivity;
import com.prirara.taper.ui.activity.social.PostMomentActivity;
import com.prirara.taper.ui.activity.social.SelectTopicActivity;
import com.prirara.taper.ui.activity.social.TopicDetailActivity;
import com.prirara.taper.ui.activity.social.UserInfoActivity;
import com.prirara.taper.ui.fragment.MineFragment;
import com.prirara.taper.ui.fragment.Social.DiscoverFragment;
import com.prirara.taper.ui.fragment.Social.SocialFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Year;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The community from the app's start: feeds, posting, moment detail, follows, notices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommunityTest {
    /**
     * Wall-clock time of the last tap. It is static, so it carries across tests; starting at 0,
     * the first tap of a run waits not at all.
     */
    private static long lastClick;

    @After
    public void signOut() {
        UserManager.instance = null; // the singleton outlives this test's app
    }

    /**
     * Advances the looper's clock by millis, running delayed messages that fall due within that
     * time.
     */
    private static void idle(long millis) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)); }

    private static void sleep(long millis) {
        // Negative waits are clamped to zero, which click relies on when enough time has already
        // passed.
        try { Thread.sleep(Math.max(0, millis)); } catch (InterruptedException e) { throw new AssertionError(e); }
    }

    /** Idles the main looper until the server's answer shows, for at most 5 s. */
    private static void poll(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            // The latest toast goes into the failure message, so a timeout also shows any error
            // toast the app raised.
            assertTrue(what + " (toast: " + ShadowToast.getTextOfLatestToast() + ")", System.currentTimeMillis() < end);
            // Each round advances looper time by 50 ms for delayed UI work and real time by 20 ms
            // for request threads.
            idle(50);
            sleep(20);
        }
    }

    /** A user's tap: the app drops taps that come within 500 ms (wall clock) of another. */
    private static void click(View v) {
        // Sleeps until 510 ms after the previous tap. For example, a tap 200 ms after the last one
        // sleeps 310 ms.
        sleep(lastClick + 510 - System.currentTimeMillis());
        lastClick = System.currentTimeMillis();
        assertNotNull(v);
        v.performClick();
        // Lets work the click posted at once run before the test looks again.
        idle(10);
    }

    /** The shown view whose text contains the given text, or null. */
    private static View find(View v, String text) {
        // Matches by substring, and isShown drops text in hidden views or under hidden ancestors.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return v;
        // Depth-first in child order, returning the first match.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The list row that shows the text. */
    private static View row(View root, String text) {
        // Climbs from the text to the direct child of a RecyclerView. The result is null when the
        // text is not shown or not inside a list.
        View v = find(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static View root(Activity a) { return a.getWindow().getDecorView(); }

    private static View dialog() { return ShadowDialog.getLatestDialog().getWindow().getDecorView(); }

    private static <T extends Activity> T next(Class<T> type) {
        // Read from the application's shadow, so it also sees activities started from fragments or
        // the application context.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, intent).setup().get();
        idle(10);
        return a;
    }

    private static HttpResponse call(java.util.function.Consumer<ResponseCallback> request) {
        // A one-element array lets the anonymous callback store the answer.
        HttpResponse[] r = new HttpResponse[1];
        request.accept(new ResponseCallback() { @Override public void onSuccess(HttpResponse response) { r[0] = response; } });
        poll("server answer", () -> r[0] != null);
        // A failed answer fails the test with the server's message.
        assertTrue(r[0].getMessage(), r[0].isSuccess());
        return r[0];
    }

    /** Signs in as PhoneCodeActivity does: SMS code from the server, login, UserManager.setUser. */
    private static void signIn(String phone) {
        // Uses country 86, as the phone screen does; the code must be requested before lastSmsCode
        // has one to return.
        call(cb -> TaperApi.getInstance().sendSms(null, phone, null, "86", cb));
        String code = TestApp.server.lastSmsCode(phone);
        // parseAs turns the login data into the User that UserManager stores.
        UserManager.getInstance().setUser(call(cb -> TaperApi.getInstance().login(null, phone, "86", code, cb)).parseAs(User.class));
    }

    /** The app's start with a signed-in user. */
    private static MainActivity main(String phone) {
        signIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(10);
        return main;
    }

    private static SocialFragment social(MainActivity main) {
        main.selectTab(2);
        idle(100);
        // Found by type among the added fragments, because selectTab does not return it.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof SocialFragment) return (SocialFragment) f;
        throw new AssertionError("no social tab");
    }

    private static View mine(MainActivity main) {
        main.selectTab(3);
        idle(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) return f.getView();
        throw new AssertionError("no mine tab");
    }

    private static View discover(MainActivity main) {
        // Discover is a child of the social tab, so it comes from that fragment's child manager.
        for (Fragment f : social(main).getChildFragmentManager().getFragments()) if (f instanceof DiscoverFragment) return f.getView();
        throw new AssertionError("no discover page");
    }

    @Test
    public void momentPostedWithTopicShowsInDiscoverAndInTheTopic() {
        MainActivity main = main("13800000003");
        View discover = discover(main);
        // Color Stack is a moment already on the server, so its row shows the feed has loaded.
        poll("discover feed", () -> find(discover, "Color Stack") != null);
        click(discover.findViewById(R.id.icPost));
        PostMomentActivity post = next(PostMomentActivity.class);
        ((EditText) post.findViewById(R.id.etContent)).setText("Kai's puzzle record");
        // Waits for the cached recommended topics before opening the topic picker.
        poll("recommended topics", () -> AppDataManager.getInstance().getTopics() != null);
        click(post.findViewById(R.id.btnTopic));
        SelectTopicActivity select = next(SelectTopicActivity.class);
        click(find(select.findViewById(R.id.listRecommend), "Puzzle lovers"));
        click(select.findViewById(R.id.btnDone));
        // Done finishes the picker and hands the chosen topic back to the post screen.
        assertTrue(select.isFinishing());
        assertNotNull(find(post.findViewById(R.id.topicGroup), "Puzzle lovers"));
        click(post.findViewById(R.id.ivPost));
        poll("post sent", post::isFinishing);
        poll("discover refreshed", () -> find(discover, "Kai's puzzle record") != null);

        // Taps the topic label inside the new moment's own row, not the label of another post.
        click(find(row(discover, "Kai's puzzle record"), "Puzzle lovers"));
        TopicDetailActivity topic = next(TopicDetailActivity.class);
        poll("topic posts", () -> find(root(topic), "Kai's puzzle record") != null);
    }

    @Test
    public void topicSearchLeavesOutEveryExcludedName() {
        MainActivity main = main("13800000003");
        click(discover(main).findViewById(R.id.icPost));
        PostMomentActivity post = next(PostMomentActivity.class);
        poll("recommended topics", () -> AppDataManager.getInstance().getTopics() != null);
        click(post.findViewById(R.id.btnTopic));
        SelectTopicActivity select = next(SelectTopicActivity.class);
        EditText search = select.findViewById(R.id.etSearch);
        search.setText("x"); // the search page opens
        idle(10);
        search.setText("u"); // in the name of every topic
        poll("search results", () -> find(root(select), "Puzzle lovers") != null);
        // Fun Touch also contains "u", so it is absent because it is excluded, not because of the
        // search text.
        assertNull(find(root(select), "Fun Touch"));
    }

    @Test
    public void commentAndReplyShowUnderTheMoment() {
        MainActivity main = main("13800000001");
        View discover = discover(main);
        poll("discover feed", () -> find(discover, "Color Stack") != null);
        click(find(discover, "Color Stack"));
        MomentDetailActivity detail = next(MomentDetailActivity.class);
        poll("comments", () -> find(root(detail), "Try starting from the corners") != null);
        TextView count = detail.findViewById(R.id.moment).findViewById(R.id.tvComment);
        // The moment header's comment count before anything is sent, used as the baseline.
        int before = Integer.parseInt(count.getText().toString());

        click(detail.findViewById(R.id.etComment));
        View box = dialog();
        // Sending empty text is refused, with the hint shown as a toast.
        click(box.findViewById(R.id.btnSend));
        assertEquals(detail.getString(R.string.comment_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) box.findViewById(R.id.etComment)).setText("Corners first, then edges");
        click(box.findViewById(R.id.btnSend));
        poll("comment shown", () -> find(root(detail), "Corners first, then edges") != null);

        // Tapping the new comment's row opens a reply box for it.
        click(row(root(detail), "Corners first, then edges"));
        View reply = dialog();
        ((EditText) reply.findViewById(R.id.etComment)).setText("Works for me");
        click(reply.findViewById(R.id.btnSend));
        poll("reply shown", () -> find(row(root(detail), "Corners first, then edges"), "Works for me") != null);
        // One comment and one reply raise the header count by 2.
        assertEquals(String.valueOf(before + 2), count.getText().toString());
    }

    @Test
    public void followingAUserShowsInFollowing() {
        MainActivity main = main("13800000001");
        View discover = discover(main);
        poll("discover feed", () -> find(discover, "Color Stack") != null);
        // The avatar in the feed row opens that author's profile.
        click(row(discover, "Color Stack").findViewById(R.id.ivAvatar));
        ActivityController<UserInfoActivity> shown = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        poll("Leo's posts", () -> find(root(shown.get()), "Color Stack") != null);
        UserInfoActivity leo = shown.recreate().get(); // turned, as by a rotation
        idle(10);
        // The recreated screen must still be open and usable.
        assertFalse(leo.isFinishing());
        View follow = leo.findViewById(R.id.itemFollow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        click(follow);
        // Passes once the follow item is hidden and no error toast has been shown.
        poll("followed", () -> follow.getVisibility() == View.GONE && ShadowToast.getTextOfLatestToast() == null);

        click(mine(main).findViewById(R.id.itemFollowed));
        MyFollowingActivity following = next(MyFollowingActivity.class);
        poll("following list", () -> find(root(following), "Leo") != null);
    }

    @Test
    public void noticeOpensItsMomentAndTheBadgeClears() {
        signIn("13800000002");
        // Signed in as 13800000002, posts a comment on moment 3, which is what produces the notice
        // checked after the next sign-in.
        call(cb -> TaperApi.getInstance().postComment(null, "Hello Kai!", 3, 0, cb));

        // Signing in again replaces the user held by the singleton.
        MainActivity main = main("13800000003");
        poll("badge", () -> NotificationHelper.getInstance().hasNewNotice());
        click(social(main).getView().findViewById(R.id.ivNotice));
        NotificationActivity notices = next(NotificationActivity.class);
        poll("notice listed", () -> find(root(notices), "Hello Kai!") != null);
        NotificationHelper.getInstance().fetchNewNotice(); // as the minute tick does
        // With the notice list opened, the fresh fetch reports no new notice.
        poll("badge cleared", () -> !NotificationHelper.getInstance().hasNewNotice());

        click(row(root(notices), "Hello Kai!"));
        MomentDetailActivity detail = next(MomentDetailActivity.class);
        // Hello everyone is the text of the moment the notice points to.
        poll("moment of the notice", () -> find(root(detail), "Hello everyone") != null);
    }

    @Test
    public void emptyTextCannotBePosted() {
        MainActivity main = main("13800000003");
        click(discover(main).findViewById(R.id.icPost));
        PostMomentActivity post = next(PostMomentActivity.class);
        View send = post.findViewById(R.id.ivPost);
        assertFalse(send.isEnabled());
        EditText text = post.findViewById(R.id.etContent);
        text.setText("x");
        // Send is enabled while the text is non-empty and disabled again when it is cleared.
        assertTrue(send.isEnabled());
        text.setText("");
        assertFalse(send.isEnabled());
    }

    @Test
    public void serverErrorLeavesTheTopicPageUsable() {
        MainActivity main = main("13800000003");
        Topic gone = new Topic();
        // An id for which the server has no topic.
        gone.setId("9999");
        gone.setName("Gone");
        TopicDetailActivity.start(main, gone);
        TopicDetailActivity topic = next(TopicDetailActivity.class);
        poll("error shown", () -> "The topic does not exist.".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared, so the next poll sees only a toast raised by the refresh.
        ShadowToast.reset();
        SmartRefreshLayout refresh = topic.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        poll("refresh asked again", () -> ShadowToast.getTextOfLatestToast() != null);
        // The refresh must end even though it failed, leaving the layout idle.
        poll("refresh ended", () -> refresh.getState() == RefreshState.None);
    }

    @Test
    public void tappingAMomentsSecondImageOpensTheViewerOnIt() {
        signIn("13800000002");
        List<String> images = Arrays.asList("img/ff9800.png", "img/4caf50.png", "img/2196f3.png");
        call(cb -> TaperApi.getInstance().postTopicContent(null, "Three colours", false, images, null, null, cb));
        View discover = discover(main("13800000001"));
        poll("moment with images", () -> find(discover, "Three colours") != null);
        ViewPager pager = row(discover, "Three colours").findViewById(R.id.pager);
        pager.setCurrentItem(1, false); // the user's swipe
        // Pager images are tagged with their full URL, which is the base URL plus the path.
        String second = TestApp.server.baseUrl() + images.get(1);
        click(pager.findViewWithTag(second));
        PhotoViewerActivity viewer = next(PhotoViewerActivity.class);
        // Index 1 shows as 2/3: a one-based position over three images.
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.tvIndicator)).getText().toString());
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(second, viewer.getIntent().getStringArrayListExtra("list").get(1));
    }

    @Test
    public void mineTabShowsTheServersProfileAndSendsAGuestToLogin() throws Exception {
        // As a guest, the fans item sends the user to LoginActivity.
        click(mine(Robolectric.buildActivity(MainActivity.class).setup().get()).findViewById(R.id.itemFans));
        next(LoginActivity.class);
        signIn("13800000003");
        call(cb -> TaperApi.getInstance().editUserInfo(null, "description", "Tap tap", cb)); // the server is now ahead of the signed-in copy
        // Follows user 2 after the signed-in copy was taken, so the server's counts differ from
        // the stored ones.
        call(cb -> TaperApi.getInstance().followUser(null, 2, cb));
        // A fresh MainActivity, whose mine tab loads the profile from the server.
        View mine = mine(Robolectric.buildActivity(MainActivity.class).setup().get());
        poll("profile from the server", () -> find(mine, "Tap tap") != null);
        JsonObject kai = JsonParser.parseString(AccountTest.call("api/user/info/3", null, null)).getAsJsonObject().getAsJsonObject("data");
        // Age is the current year minus the first four characters of birth; month and day are
        // ignored.
        int age = Year.now().getValue() - Integer.parseInt(kai.get("birth").getAsString().substring(0, 4));
        // The text is the nickname, two spaces, a comma and a space, and then the age.
        assertEquals(kai.get("nick_name").getAsString() + "  , " + age, ((TextView) mine.findViewById(R.id.tvUserInfo)).getText().toString());
        // The followed view shows followed_count, and the fans view shows follow_count.
        assertEquals(kai.get("followed_count").getAsString(), ((TextView) mine.findViewById(R.id.tvFollowed)).getText().toString());
        assertEquals(kai.get("follow_count").getAsString(), ((TextView) mine.findViewById(R.id.tvFans)).getText().toString());
    }
}
