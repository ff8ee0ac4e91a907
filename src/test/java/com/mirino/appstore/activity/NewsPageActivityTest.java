/*
 * Opens NewsPageActivity for article 302 as a signed-in player and checks the HTML handed to the
 * WebView through loadDataWithBaseURL. The page starts with the article's title and time, relative
 * picture sources are made absolute, and JavaScript stays disabled.
 */
package com.mirino.appstore.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.Member;
import com.mirino.appstore.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class NewsPageActivityTest extends AppTest {
    @Test
    public void theArticleIsLoadedIntoTheWebViewWithItsPicturesMadeAbsolute() {
        Member.signIn(Member.PLAYER01);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsPageActivity.class).putExtra("art_id", "302");
        NewsPageActivity page = Robolectric.buildActivity(NewsPageActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view_news_page);
        // Loading is asynchronous, so the test waits until the shadow records a call before
        // reading it.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(web).getLastLoadDataWithBaseURL();
        assertTrue(data.data.startsWith("<h3>星海远征新手舰队搭配指南</h3><p>2024-04-19 18:00:00</p><p>新手前期建议以护卫舰为核心"));
        assertTrue(data.data.contains("src=\"http://news.shop.example/news/302.png\""));
        assertFalse(web.getSettings().getJavaScriptEnabled());
    }
}
