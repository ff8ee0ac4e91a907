/*
 * Drives the home page of MainActivity. It covers the search box, the download icon with its red
 * dot, and the list's seven rows: banner, game-type tiles, daily recommendation, news, and the
 * hot, bestseller and latest lists at positions 0 to 6. home() opens a fresh screen, keeps the
 * activity and page view in the fields, and waits for the list. next() and assertOpens then read
 * the activities that clicks start. The last two tests cover a failed first load with its retry
 * and pull, and replies that arrive after the page is removed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.R;
import com.mirino.appstore.activity.AppDetailActivity;
import com.mirino.appstore.activity.AppSearchActivity;
import com.mirino.appstore.activity.CategoryListActivity;
import com.mirino.appstore.activity.DownloadListActivity;
import com.mirino.appstore.activity.MainActivity;
import com.mirino.appstore.activity.NewsPageActivity;
import com.mirino.appstore.util.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

public class MainPageFragmentTest extends AppTest {
    /**
     * Set by home() or by the retry test, and read by next() and the checks on the page.
     */
    private MainActivity main;
    private View page;

    /**
     * Each call builds a new MainActivity, so a second call sees whatever was stored in between.
     */
    private RecyclerView home() {
        main = MainScreen.open();
        page = MainScreen.page(main, MainPageFragment.class).requireView();
        return MainScreen.loaded(page, R.id.recycler_view_main_page);
    }

    private Intent next() {
        // Robolectric hands each started intent out once, so successive calls read successive
        // launches; null fails the test.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /**
     * Clicks, then requires that this activity is the next one started.
     */
    private void assertOpens(Class<?> screen, View v) {
        v.performClick();
        assertEquals(screen.getName(), next().getComponent().getClassName());
    }

    @Test
    public void searchBoxShowsTheServersHintAndOpensTheSearchWithIt() {
        home();
        EditText search = page.findViewById(R.id.search_et_main);
        // The hint comes from the server's reply and is passed on as the search keyword.
        assertEquals("星海远征", search.getHint().toString());
        assertTrue(search.isEnabled());
        search.performClick();
        Intent intent = next();
        assertEquals(AppSearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("星海远征", intent.getStringExtra("searchBarKeyword"));
        // The search icon passes the same keyword.
        page.findViewById(R.id.icon).performClick();
        assertEquals("星海远征", next().getStringExtra("searchBarKeyword"));
    }

    @Test
    public void downloadIconOpensTheListAndTheRedDotShowsAPausedDownload() {
        home();
        // open() cleared the downloads, so no dot shows.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.red_dot).getVisibility());
        assertOpens(DownloadListActivity.class, page.findViewById(R.id.download_list));

        // A download paused when the app last closed, as MainActivity saves and restores it.
        SPUtil.Companion.put(RuntimeEnvironment.getApplication(), "downloadsMap",
                "{\"com.example.farm\":{\"packageName\":\"com.example.farm\",\"btnState\":3}}");
        // The new MainActivity restores the stored map at start and shows the dot for it.
        home();
        assertEquals(View.VISIBLE, page.findViewById(R.id.red_dot).getVisibility());
    }

    @Test
    public void bannerShowsFiveDotsScrollsByItselfAndOpensTheAppsDetail() throws Exception {
        View banner = row(home(), 0);
        ViewPager vp = banner.findViewById(R.id.vp);
        // Five dots, one per banner.
        assertEquals(5, ((ViewGroup) banner.findViewById(R.id.viewGroup)).getChildCount());
        // The pager starts at item 500, and 500 % 5 is 0, the first banner; later items keep
        // cycling through the five.
        assertEquals(500, vp.getCurrentItem());
        // Five seconds of main-looper time let the automatic scroll run at least once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(vp.getCurrentItem() > 500);

        // ViewPager.LayoutParams.position is not public; reading it tells which child holds which
        // page.
        Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
        position.setAccessible(true);
        for (int i = 0; i < vp.getChildCount(); i++) {
            View child = vp.getChildAt(i);
            // Position % 5 == 1 is the second banner, whose app is 104.
            if (position.getInt(child.getLayoutParams()) % 5 == 1) {
                child.performClick();
                Intent intent = next();
                assertEquals(AppDetailActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(104, intent.getIntExtra("appId", 0));
                assertEquals("all", intent.getStringExtra("platform"));
                return;
            }
        }
        // Reached only when no laid-out child holds the second banner.
        throw new AssertionError("no page for the second banner");
    }

    @Test
    public void gameTypeTilesOpenTheirCategories() {
        View tiles = row(home(), 1);
        int[] ids = {R.id.game_type_bluestacks, R.id.game_type_latest, R.id.game_type_web};
        for (int id : ids) {
            tiles.findViewById(id).performClick();
            Intent intent = next();
            assertEquals(CategoryListActivity.class.getName(), intent.getComponent().getClassName());
            // The latest-games name carries a trailing space; the BlueStacks tile's name is only
            // checked to be present.
            if (id == R.id.game_type_latest) assertEquals("最新游戏 ", intent.getStringExtra("CategoryName"));
            if (id == R.id.game_type_web) assertEquals("网络游戏", intent.getStringExtra("CategoryName"));
            if (id == R.id.game_type_bluestacks) assertNotNull(intent.getStringExtra("CategoryName"));
        }
    }

    @Test
    public void dailyRecommendationShowsTheAppAndOpensItsDetailAndThePastOnes() {
        View daily = row(home(), 2);
        assertEquals("萌宠消消乐", ((TextView) daily.findViewById(R.id.appName)).getText().toString());
        // Compared within 0.01, since the rating is a float.
        assertEquals(3.5f, ((RatingBar) daily.findViewById(R.id.ratingBar)).getRating(), 0.01);
        assertEquals("20.0MB", ((TextView) daily.findViewById(R.id.size)).getText().toString());
        assertEquals("轻松消除，萌宠陪伴", ((TextView) daily.findViewById(R.id.reason)).getText().toString());
        ViewGroup tags = daily.findViewById(R.id.recommend_tags_layout);
        assertEquals(2, tags.getChildCount());
        assertEquals("消除", ((TextView) tags.getChildAt(0)).getText().toString());
        assertNotNull(((android.widget.ImageView) daily.findViewById(R.id.appIcon)).getDrawable());

        daily.performClick();
        Intent detail = next();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.example.petmatch", detail.getStringExtra("packageName"));
        assertEquals(105, detail.getIntExtra("appId", 0));

        // The show-more link opens the past recommendations as a category.
        daily.findViewById(R.id.show_more_app_button_text).performClick();
        assertEquals("往期推荐", next().getStringExtra("CategoryName"));
    }

    @Test
    public void dailyRecommendationButtonDownloadsThenInstallsThenOpens() {
        RecyclerView list = home();
        View daily = row(list, 2);
        TextView label = daily.findViewById(R.id.text_download_recommended_app);
        assertEquals("一键下载", label.getText().toString());
        daily.findViewById(R.id.btn_download_recommended_app).performClick();
        // The device is on mobile data: the program asks first, and shows the red dot.
        assertEquals(View.VISIBLE, page.findViewById(R.id.red_dot).getVisibility());
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm posted, so the started toast is there.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已开始下载！", ShadowToast.getTextOfLatestToast());
        // Polls until the label reads 立即安装; by then the item's btnState is 4.
        waitFor(() -> "立即安装".equals(label.getText().toString()));
        assertEquals(4, MainActivity.Companion.getDownloadItems().get("com.example.petmatch").getBtnState());
        // Idles again so posted updates reach the indicator before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(R.drawable.indicator_download_resume_main, shadowOf(((android.widget.ImageView) daily.findViewById(R.id.indicator_download_recommended_app)).getDrawable()).getCreatedFromResId());
        // Reaching the install state started ACTION_VIEW on the apk type, which is the package
        // installer.
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Tapping the button again in that state starts the installer once more.
        daily.findViewById(R.id.btn_download_recommended_app).performClick();
        assertEquals("application/vnd.android.package-archive", next().getType());

        // Once installed, the system's broadcast turns the button into 打开.
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.petmatch")));
        shadowOf(Looper.getMainLooper()).idle();
        // The row is read from the list again after the broadcast; the label is now 打开 and the
        // state 5.
        assertEquals("打开", ((TextView) row(list, 2).findViewById(R.id.text_download_recommended_app)).getText().toString());
        assertEquals(5, MainActivity.Companion.getDownloadItems().get("com.example.petmatch").getBtnState());
        // the broadcast's app is not really on the device: 打开 starts nothing
        row(list, 2).findViewById(R.id.btn_download_recommended_app).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void firstNewsItemOpensTheArticleAndMoreSwitchesToTheNewsPage() {
        View news = row(home(), 3);
        news.performClick();
        Intent intent = next();
        assertEquals(NewsPageActivity.class.getName(), intent.getComponent().getClassName());
        // The first news row is article 301.
        assertEquals("301", intent.getStringExtra("art_id"));
        news.findViewById(R.id.tv_enter_more).performClick();
        // More switches MainActivity's pager to item 1 rather than starting an activity.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void hotBestsellerAndLatestRowsOpenDetailsAndTheirFullLists() {
        RecyclerView list = home();
        String[] titles = {"热门游戏", "畅销游戏", "最新游戏"};
        // The first app of each row; hot and bestseller both start with 104.
        int[] firstIds = {104, 104, 112};
        for (int i = 0; i < 3; i++) {
            // Rows 4, 5 and 6, in the order of titles.
            View row = row(list, 4 + i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.daily_recommend_text)).getText().toString());
            RecyclerView apps = row.findViewById(R.id.recycler_view_horizontal);
            MainScreen.row(apps, 0).performClick();
            Intent detail = next();
            assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(firstIds[i], detail.getIntExtra("appId", 0));
            row.findViewById(R.id.show_more_app_button_text).performClick();
            assertEquals(titles[i], next().getStringExtra("CategoryName"));
        }
    }

    @Test
    public void pullToRefreshAndTheRetryButtonReloadAllSix() throws Exception {
        // With no network the first load fails: the retry layout shows and the swipe layout is
        // hidden.
        withoutNetwork(() -> {
            main = MainScreen.open();
            page = MainScreen.page(main, MainPageFragment.class).requireView();
            waitFor(() -> page.findViewById(R.id.refresh_layout).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, page.findViewById(R.id.swipe_refresh_layout_main_page).getVisibility());
        });
        // Back on the network, retry, pull and retry each reload the list.
        RecyclerView list = MainScreen.retryPullRetry(page, R.id.btn_refresh_main_page,
                R.id.swipe_refresh_layout_main_page, R.id.recycler_view_main_page);
        // All seven rows came back.
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void repliesThatComeAfterThePageIsGoneAreLeftAlone() throws Exception {
        home();
        // Starts a reload, then removes the page at once, before its replies arrive.
        MainScreen.pull(page.findViewById(R.id.swipe_refresh_layout_main_page));
        main.getSupportFragmentManager().beginTransaction().remove(MainScreen.page(main, MainPageFragment.class)).commitNow();
        // Waits for every request and runs its main-thread reply; the test passes if handling
        // replies for a removed page throws nothing.
        MainScreen.answered();
    }

    private static View row(RecyclerView list, int position) {
        return MainScreen.row(list, position);
    }
}
