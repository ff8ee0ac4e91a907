/*
 * Exchanges two goods through DialogActivity as PLAYER01, then checks that MyGoodsActivity shows a
 * code item with a copy button and a physical item with its note and label. The 1600dp height
 * qualifier gives a tall screen, so more list rows are laid out at once.
 */
package com.mirino.appstore.activity;

import static com.mirino.appstore.activity.ChargingHistoryActivityTest.row;
import static com.mirino.appstore.activity.ChargingHistoryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.Member;
import com.mirino.appstore.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "h1600dp")
public class MyGoodsActivityTest extends AppTest {
    /** Exchanges goods as the credits store hands them to DialogActivity, with a phone number. */
    private static void buy(Context c, String goodsId) {
        // Waits for the dialog to finish and asserts the success toast, so every call leaves one
        // more exchanged item on the signed-in account.
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class,
                new Intent(c, DialogActivity.class).putExtra("goods_id", goodsId)).setup().get();
        ((EditText) dialog.findViewById(R.id.phone_exchange)).setText("13800138001");
        dialog.findViewById(R.id.button_ok).performClick();
        waitFor(dialog::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }

    private static View find(RecyclerView list, String title) {
        // Returns the first row whose title text matches; the loop ends only through that return.
        for (int i = 0; ; i++) if (text(row(list, i), R.id.text_coupon).equals(title)) return row(list, i);
    }

    @Test
    public void player01SeesACodeToCopyAndAParcelEachShownItsWay() {
        Context c = Member.signIn(Member.PLAYER01);
        buy(c, "803");
        buy(c, "805");
        MyGoodsActivity mine = Robolectric.buildActivity(MyGoodsActivity.class).setup().get();
        RecyclerView list = mine.findViewById(R.id.list_my_goods);

        View code = find(list, "仙剑奇缘坐骑兑换码");
        // The code item hides the instruction line and shows its usage note in the time field
        // instead.
        assertEquals(View.GONE, code.findViewById(R.id.text_goods_instruction).getVisibility());
        assertEquals("在游戏内兑换坐骑·白鹤", text(code, R.id.text_time_my_goods));
        assertEquals(View.VISIBLE, code.findViewById(R.id.text_coupon_code_my_goods).getVisibility());
        String key = text(code, R.id.text_coupon_code_my_goods);
        // Only the prefix is checked, because the numbered code is issued per exchange.
        assertTrue(key.startsWith("XJDH000"));
        assertEquals("复制", text(code, R.id.text_btn_submit));
        code.findViewById(R.id.text_btn_submit).performClick();
        ClipboardManager clipboard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(key, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("内容已复制", ShadowToast.getTextOfLatestToast());

        View parcel = find(list, "Q版角色钥匙扣");
        // The parcel item shows when it was exchanged, checked only by its prefix because the time
        // depends on when the test runs.
        assertTrue(text(parcel, R.id.text_time_my_goods).startsWith("兑换于20"));
        assertEquals("金属钥匙扣一枚，兑换后7个工作日内发货", text(parcel, R.id.text_goods_instruction));
        assertEquals(View.VISIBLE, parcel.findViewById(R.id.label_physical_my_goods).getVisibility());
        // Physical goods show the physical label and hide the key layout, so there is nothing to
        // copy.
        assertEquals(View.GONE, parcel.findViewById(R.id.layout_key_my_goods).getVisibility());
    }
}
