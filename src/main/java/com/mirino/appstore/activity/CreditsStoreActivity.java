/*
 * Shows the goods of a points store in four tabs, loaded over HTTP. onCreate wires the views and
 * listeners, then calls loadGoods(true). loadGoods sends a signed GET request. Its callback parses
 * the JSON, replaces allGoods and refills the coupons, gifts and entities lists by each good's
 * type. renderTabContent draws the list that a tab id names, or a no-result panel with a message
 * when that list is empty. selectedTab is set by the tab listener, and refreshes redraw that tab;
 * every view lookup goes through findCachedView.
 */
package com.mirino.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mirino.appstore.R;
import com.mirino.appstore.inteface.MyCallBack;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.GoodsListBean;
import com.mirino.appstore.util.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.DownloadHelper;
import unnamed.GoodsAdapter;
import com.google.gson.Gson;
import kotlin.collections.CollectionsKt;

public final class CreditsStoreActivity extends AppCompatActivity {
    /**
     * Maps a view id to the View found for it. findCachedView creates it on first use.
     */
    private HashMap viewCache;
    /**
     * Holds every good from the last successful response. It starts as an empty list and is only
     * ever replaced whole through setAllGoods, never cleared in place.
     */
    private List<GoodsListBean.GoodsBean> allGoods = CollectionsKt.emptyList();
    /**
     * Id of the tab last checked in the tab group. It starts on the all tab, which matches the
     * first load, which shows allGoods.
     */
    private int selectedTab = R.id.tab_all;
    /**
     * gifts, coupons and entities are filtered out of allGoods on each successful load. They are
     * cleared and refilled in place, so the references returned by their getters stay the same
     * objects.
     */
    private List<GoodsListBean.GoodsBean> gifts = new ArrayList();
    private List<GoodsListBean.GoodsBean> coupons = new ArrayList();
    private List<GoodsListBean.GoodsBean> entities = new ArrayList();

    /**
     * These static forwarders take the activity as an argument. The anonymous listeners and the
     * network callback use them to reach the private tab state and methods.
     */
    public static final int getSelectedTab(CreditsStoreActivity creditsStoreActivity){return creditsStoreActivity.selectedTab;}
    public static final void renderTab(CreditsStoreActivity creditsStoreActivity, int tabId){creditsStoreActivity.renderTabContent(tabId);}
    public static final void fetchGoods(CreditsStoreActivity creditsStoreActivity, boolean firstLoad){creditsStoreActivity.loadGoods(firstLoad);}
    public static final void setSelectedTab(CreditsStoreActivity creditsStoreActivity, int tabId){creditsStoreActivity.selectedTab = tabId;}

    public final List<GoodsListBean.GoodsBean> getAllGoods() {return this.allGoods;}
    public final void setAllGoods(List<GoodsListBean.GoodsBean> list) {
        this.allGoods = list;
    }
    public final List<GoodsListBean.GoodsBean> getCoupons() {return this.coupons;}
    public final List<GoodsListBean.GoodsBean> getGifts() {return this.gifts;}
    public final List<GoodsListBean.GoodsBean> getEntities() {return this.entities;}

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int)R.layout.activity_credits_store);
        // The list gets a vertical linear layout here. Its adapter is set later, when goods arrive
        // or a tab is drawn.
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.list_credits_store);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)this.findCachedView(R.id.swipe_refresh_layout_credits_store);
        // The spinner is on from the start to cover the first request. Both the success and the
        // error path of loadGoods turn it off.
        swipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout)this.findCachedView(R.id.swipe_refresh_layout_credits_store)).setColorSchemeResources(R.color.swipe_color_1);
        ((SwipeRefreshLayout)this.findCachedView(R.id.swipe_refresh_layout_credits_store)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public final void onRefresh() {
                CreditsStoreActivity.fetchGoods(CreditsStoreActivity.this,false);
                // The lists are redrawn from whatever they hold when this runs. With false,
                // onSuccess redraws the selected tab once the new goods have arrived.
                CreditsStoreActivity.renderTab(CreditsStoreActivity.this,CreditsStoreActivity.getSelectedTab(CreditsStoreActivity.this));
            }
        });
        ((ImageView)this.findCachedView(R.id.btn_back_credits_store)).setOnClickListener(new View.OnClickListener(){
            @Override
            public final void onClick(View view) {
                CreditsStoreActivity.this.onBackPressed();
            }
        });
        ((ImageView)this.findCachedView(R.id.btn_my_goods_credits_store)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CreditsStoreActivity.this.startActivity(new Intent(CreditsStoreActivity.this, MyGoodsActivity.class));
            }
        });
        ((RadioGroup)this.findCachedView(R.id.credits_store_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The tab is stored before drawing so that a later pull-to-refresh redraws this
                // tab, not the one that was open before.
                CreditsStoreActivity.setSelectedTab(CreditsStoreActivity.this,checkedId);
                CreditsStoreActivity.renderTab(CreditsStoreActivity.this,checkedId);
            }
        });
        // The first fetch passes true, so on success allGoods is shown directly rather than
        // through renderTabContent.
        loadGoods(true);
    }

    /**
     * All four cases follow one pattern. If the tab's list is empty, the no-result panel is shown
     * with that tab's message. Otherwise the panel is hidden and a new GoodsAdapter is built over
     * that list. For example, tab_coupons with 3 coupons hides the panel and shows 3 rows. Any
     * other id leaves the screen unchanged. The spinner and the swipe layout's visibility are not
     * touched here.
     */
    private final void renderTabContent(int tabId) {
        switch (tabId) {
            case R.id.tab_all:
                if (this.allGoods.isEmpty()) {
                    LinearLayout layoutNoResultCreditsStore=(LinearLayout)this.findCachedView(R.id.layout_no_result_credits_store);
                    layoutNoResultCreditsStore.setVisibility(View.VISIBLE);

                    TextView textView = (TextView) findCachedView(R.id.text_no_result_credits_store);
                    textView.setText("暂无商品");

                } else {
                    LinearLayout layoutNoResultCreditsStore=(LinearLayout)this.findCachedView(R.id.layout_no_result_credits_store);
                    layoutNoResultCreditsStore.setVisibility(View.GONE);
                    RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.list_credits_store);
                    recyclerView2.setAdapter(new GoodsAdapter(this.allGoods, this));
                    return;
                }
                return;
            case R.id.tab_coupons:
                if (this.coupons.isEmpty()) {
                    LinearLayout layoutNoResultCreditsStore=(LinearLayout)this.findCachedView(R.id.layout_no_result_credits_store);
                    layoutNoResultCreditsStore.setVisibility(View.VISIBLE);

                    TextView textView = (TextView) findCachedView(R.id.text_no_result_credits_store);
                    textView.setText("暂无代金券");

                } else {

                    LinearLayout layoutNoResultCreditsStore=(LinearLayout)this.findCachedView(R.id.layout_no_result_credits_store);
                    layoutNoResultCreditsStore.setVisibility(View.GONE);
                    RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.list_credits_store);
                    recyclerView2.setAdapter(new GoodsAdapter(this.coupons, this));
                    return;
                }
                return;
            case R.id.tab_gift:
                if (this.gifts.isEmpty()) {
                    LinearLayout layoutNoResultCreditsStore=(LinearLayout)this.findCachedView(R.id.layout_no_result_credits_store);
                    layoutNoResultCreditsStore.setVisibility(View.VISIBLE);

                    TextView textView = (TextView) findCachedView(R.id.text_no_result_credits_store);
                    textView.setText("暂无礼包");

                } else {
                    LinearLayout layoutNoResultCreditsStore=(LinearLayout)this.findCachedView(R.id.layout_no_result_credits_store);
                    layoutNoResultCreditsStore.setVisibility(View.GONE);
                    RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.list_credits_store);
                    recyclerView2.setAdapter(new GoodsAdapter(this.gifts, this));
                    return;
                }
                return;
            case R.id.tab_entity:
                if (this.entities.isEmpty()) {
                    LinearLayout layoutNoResultCreditsStore=(LinearLayout)this.findCachedView(R.id.layout_no_result_credits_store);
                    layoutNoResultCreditsStore.setVisibility(View.VISIBLE);

                    TextView textView = (TextView) findCachedView(R.id.text_no_result_credits_store);
                    textView.setText("暂无实物商品");

                } else {
                    LinearLayout layoutNoResultCreditsStore=(LinearLayout)this.findCachedView(R.id.layout_no_result_credits_store);
                    layoutNoResultCreditsStore.setVisibility(View.GONE);
                    RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.list_credits_store);
                    recyclerView2.setAdapter(new GoodsAdapter(this.entities, this));
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * firstLoad tells onSuccess whether to set the all-goods adapter itself or redraw the selected tab;
     * see the call sites in onCreate and onRefresh.
     */
    private final void loadGoods(final boolean firstLoad) {
        // A TreeMap keeps its keys in sorted order. The map goes to addSignatureByKeys, and the
        // result is used as the request parameters. goods_type is always "all", so splitting into
        // tabs happens in the callback.
        TreeMap<String,String> params = new TreeMap<String,String>();
        params.put("goods_type", "all");
        // The callback is an anonymous MyCallBack. It reaches the activity's state only through
        // CreditsStoreActivity.this and the static forwarders.
        XUtil.INSTANCE.Get("https://app.store.example/api/goods_list", (Map<String,String>) Constant.INSTANCE.addSignatureByKeys(params), new MyCallBack<String>() {
            public void onSuccess(String result) {
                GoodsListBean goodsListBean = new Gson().fromJson(result, GoodsListBean.class);
                GoodsListBean.GoodsListResultBean goodsListResultBean = goodsListBean.getResult();
                // Only the spinner stops when the response has no result object.
                if (goodsListResultBean != null) {
                    // The list from the response replaces allGoods outright. The three typed lists
                    // are then emptied so that goods from an earlier load do not stay in them.
                    CreditsStoreActivity.this.setAllGoods(goodsListResultBean.getGoods_list());
                    CreditsStoreActivity.this.getCoupons().clear();
                    CreditsStoreActivity.this.getGifts().clear();
                    CreditsStoreActivity.this.getEntities().clear();
                    // Each good is placed into at most one typed list. For example, types "shiwu",
                    // "daijinquan", "daijinquan" and one other give entities 1, coupons 2, gifts 0
                    // and allGoods 4. The fourth good appears only on the all tab.
                    Iterator iterator = CreditsStoreActivity.this.getAllGoods().iterator();
                    while(iterator.hasNext()){
                        GoodsListBean.GoodsBean goodsBean = (GoodsListBean.GoodsBean) iterator.next();
                        // The default label comes first but only catches types that match no case.
                        // Those goods are skipped here and stay in allGoods only.
                        switch (goodsBean.getGoods_type()) {
                            default:{
                                break;
                            }
                            case "shiwu":{
                                CreditsStoreActivity.this.getEntities().add(goodsBean);
                                break;
                            }
                            case "duihuanquan":{
                                CreditsStoreActivity.this.getGifts().add(goodsBean);
                                break;
                            }
                            case "daijinquan":{
                                CreditsStoreActivity.this.getCoupons().add(goodsBean);
                                break;
                            }
                        }
                    }
                    // When the response holds no goods, the message panel replaces the whole list
                    // area, because the swipe layout is hidden as well.
                    if (CreditsStoreActivity.this.getAllGoods().isEmpty()) {
                        LinearLayout layoutNoResultCreditsStore=(LinearLayout)CreditsStoreActivity.this.findCachedView(R.id.layout_no_result_credits_store);
                        layoutNoResultCreditsStore.setVisibility(View.VISIBLE);
                        SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout)CreditsStoreActivity.this.findCachedView(R.id.swipe_refresh_layout_credits_store);
                        swipeRefreshLayout2.setVisibility(View.GONE);

                        TextView textView = (TextView) CreditsStoreActivity.this.findCachedView(R.id.text_no_result_credits_store);
                        textView.setText("暂无商品");
                    } else {
                        // This branch makes the swipe layout visible again, undoing a hide left by
                        // an earlier empty result or error.
                        LinearLayout layoutNoResultCreditsStore=(LinearLayout)CreditsStoreActivity.this.findCachedView(R.id.layout_no_result_credits_store);
                        layoutNoResultCreditsStore.setVisibility(View.GONE);
                        SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout)CreditsStoreActivity.this.findCachedView(R.id.swipe_refresh_layout_credits_store);
                        swipeRefreshLayout2.setVisibility(View.VISIBLE);

                        // Only the first load from onCreate sets the all-goods adapter here.
                        // Refreshes redraw the selected tab from the new lists.
                        if (firstLoad) {
                            RecyclerView recyclerView2 = (RecyclerView) CreditsStoreActivity.this.findCachedView(R.id.list_credits_store);
                            recyclerView2.setAdapter(new GoodsAdapter(CreditsStoreActivity.this.getAllGoods(), CreditsStoreActivity.this));
                        } else {
                            CreditsStoreActivity.renderTab(CreditsStoreActivity.this,CreditsStoreActivity.getSelectedTab(CreditsStoreActivity.this));
                        }
                    }

                    // The spinner stops after either branch, once the views reflect the new data.
                    SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout)CreditsStoreActivity.this.findCachedView(R.id.swipe_refresh_layout_credits_store);
                    swipeRefreshLayout2.setRefreshing(false);
                    return;
                }

                ((SwipeRefreshLayout)CreditsStoreActivity.this.findCachedView(R.id.swipe_refresh_layout_credits_store)).setRefreshing(false);
            }

            // On failure, the panel shows a network message, the spinner stops, the swipe layout
            // is hidden and a toast is shown. allGoods and the typed lists keep whatever an
            // earlier load put in them.
            public void onError(Throwable throwable, boolean isOnCallback) {
                LinearLayout layoutNoResultCreditsStore=(LinearLayout)CreditsStoreActivity.this.findCachedView(R.id.layout_no_result_credits_store);
                layoutNoResultCreditsStore.setVisibility(View.VISIBLE);

                SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout)CreditsStoreActivity.this.findCachedView(R.id.swipe_refresh_layout_credits_store);
                swipeRefreshLayout2.setRefreshing(false);

                SwipeRefreshLayout swipeRefreshLayout3 = (SwipeRefreshLayout)CreditsStoreActivity.this.findCachedView(R.id.swipe_refresh_layout_credits_store);
                swipeRefreshLayout3.setVisibility(View.GONE);

                TextView textView = (TextView) CreditsStoreActivity.this.findCachedView(R.id.text_no_result_credits_store);
                textView.setText("无网络连接");

                DownloadHelper.instance.showToast(CreditsStoreActivity.this, "获取商品失败,请检查网络连接");

            }
        });
    }

    /**
     * Each id goes through findViewById once, and later calls are answered from viewCache. A null
     * result is stored too but reads back as null, so an id with no view is looked up again on
     * every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache==null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null){
            view = this.findViewById(id);
            this.viewCache.put(id,view);
        }
        return view;
    }
}
