/*
 * Shows the user-group level table: onCreate sends a signed request for the group list and parses
 * the reply with Gson into ResponsePrivilegeInfo. An anonymous RecyclerView adapter then binds
 * each entry to an InfoHolder row. A failed request only shows a toast, and an empty list leaves
 * the table without an adapter.
 */
package com.mirino.appstore.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirino.appstore.R;
import com.mirino.appstore.inteface.MyCallBack;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.ResponsePrivilegeInfo;
import com.mirino.appstore.util.XUtil;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.DownloadHelper;
import com.google.gson.Gson;

public final class PrivilegeInstructionActivity extends AppCompatActivity {
    /**
     * This map caches views for findCachedViewById, so each id is looked up in the layout only
     * once.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_instruction);
        findCachedViewById(R.id.btn_back_privilege_instruction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The request starts from an empty TreeMap, so only what addApiIdentifierSignature adds is
        // sent.
        Map<String, String> map = Constant.Companion.addApiIdentifierSignature(new TreeMap<String, String>());
        // Icons are chosen by row position, not by the reply's level field: row 0 gets level1 and
        // row 9 gets level10.
        final int[] levelDrawables = new int[]{R.drawable.level1, R.drawable.level2, R.drawable.level3
                , R.drawable.level4, R.drawable.level5, R.drawable.level6, R.drawable.level7, R.drawable.level8,
                R.drawable.level9, R.drawable.level10};
        XUtil.INSTANCE.Get("https://api.example/ucenter/userGroupInfo.html", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ResponsePrivilegeInfo responsePrivilegeInfo = new Gson().fromJson(result, ResponsePrivilegeInfo.class);
                final List<ResponsePrivilegeInfo.PrivilegeInfoBean> infos = responsePrivilegeInfo.getResult();
                // When the list is empty, no adapter or layout manager is set and the table stays
                // blank.
                if (infos.isEmpty()) {
                    return;
                }
                ((RecyclerView) findCachedViewById(R.id.instruction_form)).setAdapter(new RecyclerView.Adapter<InfoHolder>() {
                    @Override
                    public InfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        // Rows are inflated with attachToRoot false, because the RecyclerView
                        // attaches them itself.
                        return new InfoHolder(getLayoutInflater().inflate(R.layout.item_privilege_instrucion, parent, false));
                    }

                    @Override
                    public void onBindViewHolder(InfoHolder holder, int position) {
                        ResponsePrivilegeInfo.PrivilegeInfoBean infoBean = infos.get(position);
                        holder.getLevelText().setText(infoBean.getGroup_level());
                        holder.getLevelImage().setImageResource(levelDrawables[position]);
                        holder.getAwardText().setText(infoBean.getAward_value());
                        // The last row shows an open-ended range using only its minimum. For
                        // example, a middle row with minexp 100 and maxexp 200 reads "100 <= 成长值 <
                        // 200", while a last row with minexp 5000 reads "5000 <= 成长值".
                        if (position == getItemCount() - 1) {
                            holder.getExpText().setText(MessageFormat.format("{0} <= 成长值", infoBean.getMinexp()));
                        } else {
                            holder.getExpText().setText(MessageFormat.format("{0} <= 成长值 < {1}", infoBean.getMinexp(), infoBean.getMaxexp()));
                        }
                    }

                    @Override
                    public int getItemCount() {
                        // The count comes from the list captured at bind time, so the adapter
                        // always shows exactly what the reply returned.
                        return infos.size();
                    }
                });

                ((RecyclerView) findCachedViewById(R.id.instruction_form)).setLayoutManager(new LinearLayoutManager(PrivilegeInstructionActivity.this));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only a toast is shown, and the table is left without data.
                DownloadHelper.instance.showToast(PrivilegeInstructionActivity.this, "获取信息失败,请检查网络连接");
            }
        });
    }

    // Looks a view up once and caches it by id.
    public View findCachedViewById(int id) {
        // This is lazily created, like the same helper in LoginActivity.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null entry counts as a miss, so findViewById runs again for ids not found earlier.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * This is an inner class, so it can use the activity's resources. Its constructor looks up
     * each row view once, and binding then reads them through the getters.
     */
    final class InfoHolder extends RecyclerView.ViewHolder {

        private final TextView levelText;
        private final ImageView levelImage;
        private final TextView awardText;
        private final TextView expText;

        /**
         * The four child views are found by id inside the inflated item layout, not through the
         * activity cache.
         */
        public InfoHolder(View itemView) {
            super(itemView);
            levelText = (TextView) itemView.findViewById(R.id.group_level);
            levelImage = (ImageView) itemView.findViewById(R.id.image_group_level);
            awardText = (TextView) itemView.findViewById(R.id.award_value);
            expText = (TextView) itemView.findViewById(R.id.text_exp);
        }

        public final TextView getLevelText() {
            return levelText;
        }

        public final ImageView getLevelImage() {
            return levelImage;
        }

        public final TextView getAwardText() {
            return awardText;
        }

        public final TextView getExpText() {
            return expText;
        }
    }
}
