/*
 * Checks when confirming an exchange in CreditsStoreActivity opens DialogActivity and when it
 * shows the too-few-points toast instead. It uses the open, tab and exchange helpers of
 * CreditsStoreActivityTest and the points the signed-in member has stored.
 */
package unnamed;

import static com.mirino.appstore.activity.CreditsStoreActivityTest.exchange;
import static com.mirino.appstore.activity.CreditsStoreActivityTest.open;
import static com.mirino.appstore.activity.CreditsStoreActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.Member;
import com.mirino.appstore.R;
import com.mirino.appstore.activity.CreditsStoreActivity;
import com.mirino.appstore.activity.DialogActivity;
import com.mirino.appstore.util.SPUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs on a 1600dp tall screen, giving the store's list room to lay out the rows tapped.
 */
@Config(qualifiers = "h1600dp")
public class GoodsAdapterTest extends AppTest {
    /** Confirms the exchange of a row of a tab; returns the screen it opened, or the toast. */
    private static String tryExchange(int tab, int position) {
        CreditsStoreActivity store = open();
        tab(store, tab);
        // Reset before the exchange, so a toast read below comes from this exchange.
        ShadowToast.reset();
        exchange(store, position);
        Intent next = shadowOf(store).getNextStartedActivity();
        // No activity started means the exchange was refused, and the toast says why.
        if (next == null) return ShadowToast.getTextOfLatestToast();
        // The row that opens the exchange here passes goods id 803.
        assertEquals("803", next.getStringExtra("goods_id"));
        return next.getComponent().getClassName();
    }

    @Test
    public void goodsOtherThanVouchersOpenTheExchangeOnlyWhenTheStoredPointsCoverTheCost() {
        // gamer888 has 30 points: neither the 50-point code nor the 300-point key ring
        Member.signIn(Member.GAMER888);
        assertEquals("用户积分不足", tryExchange(R.id.tab_gift, 0));
        assertEquals("用户积分不足", tryExchange(R.id.tab_entity, 1));
        // player01 never goes below 50 points in these tests
        Context c = Member.signIn(Member.PLAYER01);
        assertEquals(DialogActivity.class.getName(), tryExchange(R.id.tab_gift, 0));
        // no stored points count as too few
        SPUtil.put(c, "point", "");
        assertEquals("用户积分不足", tryExchange(R.id.tab_gift, 0));
    }
}
