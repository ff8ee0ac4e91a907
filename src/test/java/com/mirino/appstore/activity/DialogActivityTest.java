/*
 * Tests DialogActivity, the exchange dialog opened with a "goods_id" extra. The helper builds it
 * the way the credits store does for goods that are not vouchers. The main test signs in a new
 * phone user and checks the phone format and then the points check. Next it earns points by
 * sending six package-added intents through AppListReceiver and re-fetching user info through
 * DownloadHelper until "point" reaches 60. Only then does the exchange succeed, leaving the
 * balance refreshed.
 */
package com.mirino.appstore.activity;

import static com.mirino.appstore.activity.Accounts.app;
import static com.mirino.appstore.activity.Accounts.click;
import static com.mirino.appstore.activity.Accounts.freshPhone;
import static com.mirino.appstore.activity.Accounts.pref;
import static com.mirino.appstore.activity.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.R;
import com.mirino.appstore.receiver.AppListReceiver;
import com.mirino.appstore.util.DownloadItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.DownloadHelper;

public class DialogActivityTest extends AppTest {
    /** As the credits store opens it for goods other than vouchers. */
    private static DialogActivity exchange(String goodsId) {
        return Robolectric.buildActivity(DialogActivity.class, new Intent(app(), DialogActivity.class).putExtra("goods_id", goodsId)).setup().get();
    }

    @Test
    public void anExchangeNeedsAPhoneAndThePointsThenRefreshesThem() {
        String phone = freshPhone();
        Accounts.signInByPhone(phone); // a new user: no points yet
        DialogActivity a = exchange("803"); // costs 50
        type(a.findViewById(R.id.phone_exchange), "123");
        click(a.findViewById(R.id.button_ok));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        type(a.findViewById(R.id.phone_exchange), phone);
        click(a.findViewById(R.id.button_ok));
        waitFor(a::isFinishing);
        // Even with a valid phone the dialog finishes; only the toast tells that the points fall
        // short.
        assertEquals("用户积分不足", ShadowToast.getTextOfLatestToast());

        // 10 points for each of six store apps installed from the download list
        for (String pkg : List.of("xinghai", "farm", "racing", "sanguo", "petmatch", "shadow")) {
            // Each package goes into the download map before the receiver is called with a
            // package-added intent whose data is package:<name>.
            MainActivity.Companion.getDownloadItems().put("com.example." + pkg, new DownloadItem().setPackageName("com.example." + pkg));
            new AppListReceiver().onReceive(app(), new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example." + pkg)));
        }
        // A one-element array lets the lambda move the deadline, so user info is fetched at most
        // every 500 ms until 6 × 10 = 60 points arrive.
        long[] next = {0};
        waitFor(() -> {
            if (System.currentTimeMillis() > next[0]) {
                DownloadHelper.INSTANCE.fetchUserInfo(false, app(), true);
                next[0] = System.currentTimeMillis() + 500;
            }
            return "60".equals(pref("point"));
        });

        // A new dialog is built because the first one has finished.
        DialogActivity b = exchange("803");
        type(b.findViewById(R.id.phone_exchange), phone);
        click(b.findViewById(R.id.button_ok));
        waitFor(b::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // 60 − 50 leaves 10 points once the refreshed balance is stored.
        waitFor(() -> "10".equals(pref("point")));
    }

    @Test
    public void cancelCloses() {
        DialogActivity a = exchange("803");
        a.findViewById(R.id.button_cancel).performClick();
        // Cancel finishes the activity synchronously, so no wait is needed.
        assertTrue(a.isFinishing());
    }
}
