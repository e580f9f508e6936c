/*
 * Robolectric tests that drive the app's game screens end to end against TestApp.server, a local
 * server that the tests seed and then inspect through its records. Async work is waited on with
 * until, which polls a condition while advancing the main looper. call turns a callback-style API
 * request into a returned response. signIn, home and launch build on these to give a signed-in
 * user, a loaded main screen or a launch through the splash screen. setUp and tearDown reset
 * static state that would otherwise leak from one test to the next. Tests that add or collect
 * games undo this before they end, so later tests see the same seed games.
 */
package com.prirara.taper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.game.GameIndexAdapter;
import com.prirara.taper.adapter.game.GridIndexAdapter;
import com.prirara.taper.adapter.game.RankGameAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.RankGame;
import com.prirara.taper.bean.User;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.manager.CallbackRegistry;
import com.prirara.taper.manager.DatabaseManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.activity.DebugActivity;
import com.prirara.taper.ui.activity.MainActivity;
import com.prirara.taper.ui.activity.RankListActivity;
import com.prirara.taper.ui.activity.SplashActivity;
import com.prirara.taper.ui.activity.WebGameActivity;
import com.prirara.taper.ui.fragment.game.FavoriteFragment;
import com.prirara.taper.ui.fragment.game.GameIndexFragment;
import com.prirara.taper.ui.fragment.game.RankFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

/** The games jobs from the app's start, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    @Before
    public void setUp() {
        UserManager.instance = null; // the user is read again from this test's database
        // an installed package is signed; a score submission carries the signature's hash
        shadowOf(App.instance.getPackageManager()).getInternalMutablePackageInfo(App.instance.getPackageName())
                .signatures = new Signature[]{new Signature("0102")};
    }

    @After
    public void tearDown() {
        SettingsPrefs.getInstance().setUserAgreed(false); // the settings singleton outlives this test's app
        MainActivity.useGameIndex = false; // so does the test-mode switch
    }

    /**
     * Each round checks first, so a condition that already holds returns at once. It then moves
     * the main looper 50 ms ahead in virtual time so posted and delayed UI work runs. It also
     * sleeps 20 ms of real time so background network threads can deliver. The 5000 ms limit is
     * wall-clock time, and an AssertionError ends the wait.
     */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /**
     * Depth-first search in child index order that returns the first TextView whose text equals
     * the given string exactly, or null when none in the tree matches.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * The one-slot array lets the anonymous callback hand back its result. Only onSuccess stores
     * anything, so a request that never reaches onSuccess ends in until's time-out rather than
     * returning null.
     */
    static HttpResponse call(java.util.function.Consumer<ResponseCallback> request) {
        HttpResponse[] got = new HttpResponse[1];
        request.accept(new ResponseCallback() {
            @Override public void onSuccess(HttpResponse r) { got[0] = r; }
        });
        until(() -> got[0] != null);
        return got[0];
    }

    /** Signs the seed user Mia in with the SMS code the server issued, as PhoneCodeActivity does. */
    static void signIn() {
        // The SMS request must run first; without it the server has no code to return for this
        // number and the login below has nothing to send.
        call(cb -> TaperApi.getInstance().sendSms(null, "13800000001", null, "86", cb));
        String code = TestApp.server.lastSmsCode("13800000001");
        // The login response is parsed as a User and stored. Because setUp cleared the cached
        // instance, this is the user the rest of the test sees.
        UserManager.getInstance().setUser(call(cb -> TaperApi.getInstance().login(null, "13800000001", "86", code, cb)).parseAs(User.class));
    }

    /**
     * Runs MainActivity through its whole start-up lifecycle. It returns only once the first seed
     * game's title is drawn somewhere in the window, meaning the home data has arrived.
     */
    static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> withText(main.getWindow().getDecorView(), "Tap Rush") != null);
        return main;
    }

    /** A later launch (consent given) of the launcher with the given intent, up to the main screen. */
    static MainActivity launch(Intent intent) {
        SettingsPrefs.getInstance().setUserAgreed(true);
        // The caller's intent keeps its extras and data but is pointed at the splash screen, so
        // the launch path sees it as it would from outside.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent.setClass(App.instance, SplashActivity.class)).setup().get();
        // Two seconds of virtual time let the splash screen's delayed work run, so it has started
        // its next activity before that intent is read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    @Test
    public void homeGridShowsTheServersGamesAndTopicRow() {
        MainActivity main = home();
        // The adapter list mixes row kinds identified by getType.
        List<Game> items = ((GridIndexAdapter) ((RecyclerView) main.findViewById(R.id.rvList)).getAdapter()).getItems();
        List<String> games = new ArrayList<>();
        // Only items after the first type-3 item are checked; get() throws if there is none. For
        // example, with that item at index 2, subList(3, size) keeps the games and trailing rows
        // that follow it. Type-2 items are recorded as "topic row".
        for (Game g : items.subList(items.indexOf(items.stream().filter(g -> g.getType() == 3).findFirst().get()) + 1, items.size()))
            games.add(g.getType() == 2 ? "topic row" : g.getTitle());
        // a first page shorter than six games gets the topic row after its last game
        assertEquals(Arrays.asList("Tap Rush", "Color Stack", "Sky Hop", "Zip Puzzle", "topic row"), games);
    }

    @Test
    public void homeGridPagesToItsLastGameAndSwitchesCategoryFromThePinnedBar() throws Exception {
        // Closing the resource removes the eight added games again, so the other tests keep seeing
        // only the seed games.
        try (AutoCloseable extra = TestApp.server.addGames(8)) { // 12 games: a page of 10, then 2
            MainActivity main = home();
            RecyclerView list = main.findViewById(R.id.rvList);
            // Each round scrolls 2000 px in 100 px steps before until idles the looper. Reaching
            // the end of the list loads the next page, until the last extra game is rendered.
            until(() -> { for (int i = 0; i < 20; i++) list.scrollBy(0, 100); return withText(list, "Extra 8") != null; });
            // scrolled past the category row, the bar is pinned at the top; a category is chosen there
            android.widget.RadioGroup bar = main.findViewById(R.id.cateContainer);
            ((android.widget.RadioButton) bar.getChildAt(bar.getChildCount() - 2)).setChecked(true);
            // Choosing a category reloads the grid for it, so the check passes once the last extra
            // game has left the adapter's items.
            until(() -> ((GridIndexAdapter) list.getAdapter()).getItems().stream().noneMatch(g -> "Extra 8".equals(g.getTitle())));
        }
    }

    @Test
    public void playingAGameLoadsItsPageAndSendsTheScoreToTheServer() {
        // Signing in first makes the score below belong to a user, so the app sends it to the
        // server.
        signIn();
        MainActivity main = home();
        ((View) withText(main.getWindow().getDecorView(), "Tap Rush").getParent()).findViewById(R.id.ivImg).performClick();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        WebGameActivity game = Robolectric.buildActivity(WebGameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView web = game.findViewById(R.id.webView);
        // The page URL is the test server's base plus the game's path, so the page itself comes
        // from the server replacement.
        assertEquals(TestApp.server.baseUrl() + "games/1/index.html", shadowOf(web).getLastLoadedUrl());
        // Counting the records first makes the wait below pass only on a new submission, not on
        // records left by earlier tests.
        int before = TestApp.server.records("game_integral").size();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "magic://game?score=4242");
        until(() -> TestApp.server.records("game_integral").size() > before);
    }

    @Test
    public void zipGameFromAShortcutDownloadsUnpacksAndLoads() {
        // The game_id extra imitates a home-screen shortcut. The fourth seed game is served as a
        // zip archive.
        MainActivity main = launch(new Intent().putExtra("game_id", "4"));
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The index file exists only once the archive has been downloaded and unpacked under the
        // cache directory.
        File index = new File(main.getCacheDir(), "4/4/index.html");
        assertTrue(index.isFile());
        WebGameActivity game = Robolectric.buildActivity(WebGameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView web = game.findViewById(R.id.webView);
        assertEquals("file://" + index.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
        // Loading a blank page first means the assertion after the reload request can pass only if
        // the app loaded the unpacked index again.
        web.loadUrl("about:blank");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "magic://game?type=reload"); // the game asks to start over
        assertEquals("file://" + index.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());

        // opened again with an end listener (as a challenge does), the unpacked game keeps the listener
        Game zip = new Game();
        zip.setId("4");
        zip.setGameUrl(TestApp.server.baseUrl() + "games/4.zip");
        WebGameActivity.GameEndListener end = (time, score) -> { };
        // The four-argument openGame registers the end listener with CallbackRegistry, and the
        // game is already unpacked at this point.
        WebGameActivity.openGame(main, zip, null, end);
        assertSame(end, CallbackRegistry.getInstance().getWebGameListener());
    }

    @Test
    public void aLinkToAGameTheServerLacksShowsItsMessage() {
        // A view link on the app's own scheme naming game 99, which the server does not have.
        MainActivity main = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("taper://game?type=1&param=99")));
        until(() -> "The game does not exist.".equals(ShadowToast.getTextOfLatestToast()));
        // After the error toast, no game activity was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aFavouriteDraggedOffAndConfirmedLeavesTheList() {
        signIn();
        // collectGame toggles, so this call puts game 2 into the signed-in user's favourites on
        // the server.
        call(cb -> TaperApi.getInstance().collectGame(null, "2", cb));
        MainActivity main = home();
        // Tab 3 hosts the favourites. The FavoriteFragment sits inside a tab fragment's child
        // manager, hence the two-level search.
        main.selectTab(3);
        Fragment fav = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments())
            for (Fragment page : tab.getChildFragmentManager().getFragments()) if (page instanceof FavoriteFragment) fav = page;
        RecyclerView list = fav.getView().findViewById(R.id.recyclerView);
        until(() -> withText(list, "Color Stack") != null);
        View item = list.findContainingItemView(withText(list, "Color Stack"));
        // The touch starts at the centre of the item's row in list coordinates.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // long press
        // After the long press, the move goes one full item width to the right and the finger
        // lifts there, which drags the row off.
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + item.getWidth(), y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + item.getWidth(), y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The drag opens a confirmation dialog, and its positive button removes the favourite.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // the emptied list reloads from the server and stays empty
        until(() -> ((BaseStatusAdapter<?>) list.getAdapter()).isDataEmpty() && withText(list, "Color Stack") == null);
        // A further second of virtual time shows that no late reload fills the list again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((BaseStatusAdapter<?>) list.getAdapter()).isDataEmpty());
    }

    @Test
    public void aTopScoreSharedOnExitPostsItsScoreCard() {
        // No sign-in yet: the score is played as a guest.
        MainActivity main = home();
        ((View) withText(main.getWindow().getDecorView(), "Tap Rush").getParent()).findViewById(R.id.ivImg).performClick();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        WebGameActivity game = Robolectric.buildActivity(WebGameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView web = game.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "magic://game?score=4242"); // a guest's score is its top score
        // Clearing the session cache makes the load below read the stored database row.
        DatabaseManager.getInstance().getSession().clear(); // the stored row, not the session's copy
        assertEquals("4242", DatabaseManager.getInstance().getSession().getGameScoreDao().load("1").getScore());
        // Finishing the game page opens the share dialog, which is taken as the latest dialog.
        game.finish();
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        // Signing in after the dialog opens makes the post go out as this user.
        signIn();
        ((TextView) share.findViewById(R.id.etContent)).setText("Beat this");
        // Sending before the card image exists would post without it.
        until(() -> ((android.widget.ImageView) share.findViewById(R.id.ivBg)).getDrawable() != null); // the score card is drawn
        share.findViewById(R.id.btnSend).performClick();
        until(() -> !share.isShowing() && game.isFinishing());
        String mine = call(cb -> TaperApi.getInstance().fetchMyTopicContent(null, 1, cb)).getData();
        assertTrue(mine, mine.contains("\"content\":\"Beat this\",\"image_resource\":[\"" + TestApp.server.baseUrl().replace("/", "\\/")) && mine.contains("game_score.jpg") && mine.contains("{\"game_score\":\"4242\"}"));
    }

    @Test
    public void testModeListsTheServersGamesPageByPage() throws Exception {
        try (AutoCloseable extra = TestApp.server.addGames(8)) { // 12 games: a page of 10 and one of 2
            // Clicking the debug page's test-list box switches on test mode and starts
            // MainActivity from the application; tearDown switches the mode off again.
            Robolectric.buildActivity(DebugActivity.class).setup().get().findViewById(R.id.cbTestList).performClick();
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(App.instance).getNextStartedActivity()).setup().get();
            RecyclerView list = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GameIndexFragment).findFirst().get().getView().findViewById(R.id.recyclerView);
            // Waiting for at least ten and then asserting exactly ten shows that the second page
            // had not loaded before the scroll.
            until(() -> list.getAdapter().getItemCount() >= 10);
            assertEquals(10, list.getAdapter().getItemCount()); // the first page
            list.scrollBy(0, 100000); // to the end: the next page
            // The second page adds the last two games, giving twelve.
            until(() -> list.getAdapter().getItemCount() == 12);
            List<String> titles = ((GameIndexAdapter) list.getAdapter()).getItems().stream().map(Game::getTitle).collect(Collectors.toList());
            assertEquals(Stream.concat(Stream.of("Tap Rush", "Color Stack", "Sky Hop", "Zip Puzzle"), IntStream.rangeClosed(1, 8).mapToObj(i -> "Extra " + i)).collect(Collectors.toList()), titles);
            // The latest toast must be the text the app shows after the final page.
            assertEquals("已加载全部游戏", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void rankTabShowsTheHotGamesAndItsPlayButtonOpensTheTopOne() {
        MainActivity main = home();
        // Tab 1 hosts the RankFragment.
        main.selectTab(1);
        RecyclerView list = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RankFragment).findFirst().get().getView().findViewById(R.id.recyclerView);
        // The hot list is fetched directly from the API to give the order the tab must match.
        List<RankGame> hot = call(cb -> TaperApi.getInstance().fetchHotGames(null, cb)).parseList(new TypeToken<List<RankGame>>() {}.getType());
        String top = hot.get(0).getGame().getTitle();
        // shown is the adapter's live list, so the wait below sees it fill.
        List<RankGame> shown = ((RankGameAdapter) list.getAdapter()).getItems();
        until(() -> shown.size() == hot.size() && withText(list, top) != null);
        assertEquals(hot.stream().map(g -> g.getGame().getTitle()).collect(Collectors.toList()), shown.stream().map(g -> g.getGame().getTitle()).collect(Collectors.toList()));
        // The play button of the first hot game's card is clicked, and the started intent must
        // open that game in WebGameActivity.
        list.findContainingItemView(withText(list, top)).findViewById(R.id.ivPlay).performClick(); // the featured game's card
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebGameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(hot.get(0).getGame().getId(), ((Game) started.getParcelableExtra("game")).getId());
    }

    @Test
    public void rankListShowsTheServersScoresAndMine() {
        signIn();
        // The game's details come from the server, so RankListActivity gets what the app would
        // pass it.
        Game game = call(cb -> TaperApi.getInstance().fetchGameDetail(null, "2", cb)).parseAs(Game.class);
        RankListActivity.start(home(), game);
        RankListActivity ranks = Robolectric.buildActivity(RankListActivity.class, shadowOf(App.instance).getNextStartedActivity()).setup().get();
        View mine = ranks.findViewById(R.id.itemMyScore);
        // Waiting for the user's own score row to show 9 means the server's ranking has arrived.
        until(() -> "9".equals(((TextView) mine.findViewById(R.id.tvScore)).getText().toString()));
        assertEquals("2", ((TextView) mine.findViewById(R.id.tvNo)).getText().toString()); // Leo 12, then Mia 9
        List<String> podium = new ArrayList<>();
        // The first two places of the podium, name then score for each.
        for (int id : new int[]{R.id.tvName1, R.id.tvScore1, R.id.tvName2, R.id.tvScore2})
            podium.add(((TextView) ranks.findViewById(id)).getText().toString());
        assertEquals(Arrays.asList("Leo", "12", "Mia", "9"), podium);
    }

    @Test
    public void collectingFromTheGameMenuCollectsOnTheServer() {
        signIn();
        // Game 3 starts uncollected for this user.
        Game three = call(cb -> TaperApi.getInstance().fetchGameDetail(null, "3", cb)).parseAs(Game.class);
        View collect = collectItemOfGame(three);
        until(() -> collect.getVisibility() == View.VISIBLE); // shown once the server says the game is not collected
        collect.performClick();
        // Each check is itself a server call. Once the data holds an "id" field, the server has
        // the game as collected.
        until(() -> call(cb -> TaperApi.getInstance().checkGameCollected(null, "3", cb)).getData().contains("\"id\""));
        // A second open builds a new menu, and its collect item must now be hidden.
        assertEquals(View.GONE, collectItemOfGame(three).getVisibility()); // the menu of a collected game offers no collect
        call(cb -> TaperApi.getInstance().collectGame(null, "3", cb)); // uncollected again for the other tests
    }

    /** Opens the game as the app does: the collect item of its floating menu. */
    static View collectItemOfGame(Game game) {
        // The game is opened from the application context, so the started intent is read from the
        // application's shadow.
        WebGameActivity.openGame(App.instance, game);
        WebGameActivity page = Robolectric.buildActivity(WebGameActivity.class, shadowOf(App.instance).getNextStartedActivity()).setup().get();
        // The floating menu is added straight to the window manager rather than the activity's
        // layout. It is found among the window manager's views that belong to this page, as the
        // first one holding a collect item; get() throws if none does.
        return ((ShadowWindowManagerImpl) Shadow.extract(page.getWindowManager())).getViews().stream()
                .filter(v -> v.getContext() == page).map(v -> v.<View>findViewById(R.id.itemCollect)).filter(v -> v != null).findFirst().get();
    }
}
