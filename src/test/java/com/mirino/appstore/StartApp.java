/*
 * Launches the app as a user would and records what each of the ViewPager's five pages shows. The
 * splash activity's next intent is popped and used to build MainActivity, so its extras carry
 * over. For each page, the test switches to it and runs the looper for three seconds. It then
 * prints the page fragment's visible texts and draws the whole window into a PNG. NATIVE graphics
 * mode is what makes the drawn pixels real.
 */
package com.mirino.appstore;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirino.appstore.activity.LoadingActivity;
import com.mirino.appstore.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): the app in its host, Robolectric, beside the server stand-in. It launches the
 * manifest's launcher activity, lets the splash hand over to MainActivity, then shows each of the
 * five pages: their visible texts go to the output and a picture of each to target/start/page-N.png.
 * Not part of the test run (its name matches no test pattern); run it with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
    @Test
    public void start() throws IOException {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The splash hands over asynchronously. Peeking leaves the intent in place, and the next
        // line removes it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        File out = new File("target/start");
        out.mkdirs();
        for (int page = 0; page < 5; page++) {
            // false switches pages without the scroll animation.
            pager.setCurrentItem(page, false);
            long settle = System.currentTimeMillis() + 3000;
            // The condition only becomes true after the deadline, so this just runs the looper for
            // about three seconds while the page loads.
            waitFor(() -> System.currentTimeMillis() > settle);
            // For a page the pager already holds, instantiateItem returns the fragment that is
            // already there.
            Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
            List<String> texts = new ArrayList<>();
            visibleTexts(fragment.getView(), texts);
            System.out.println("== page " + page + ": " + String.join(" | ", texts));
            View screen = main.getWindow().getDecorView();
            // The bitmap has the window's full size, so the status area and the tabs appear in
            // every picture.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(out, "page-" + page + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
        System.out.println("== pictures in " + out.getAbsolutePath());
    }

    private static void visibleTexts(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces, so each text stays on one line of the printed output.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
