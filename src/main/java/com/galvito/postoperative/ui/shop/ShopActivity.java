/*
 * Shows a storage-upgrade shop screen with the signed-in user's avatar, name, expiry state and
 * current storage, all read from cached user info. It fetches the goods list and sorts the goods
 * by size into up to three regions, each a horizontal list inside a vertical list. Tapping a good
 * that is not disabled marks it selected and rewrites the per-year price line and the buy button.
 * The button's enabled state, label and two tags, order type and goods id, are set this way, and
 * the button passes those tags on to OrderActivity. The state stored on each good decides which of
 * three layouts GoodAdapter uses to draw it.
 */
package com.galvito.postoperative.ui.shop;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selrenix.library.http.JsonUtil;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.widget.RoundRectImageView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.AppApplication;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    Button mButtonBuy;

    RoundRectImageView mImageViewHead;
    TextView mTextViewName;
    TextView mTextViewState;
    TextView mTextViewStorage;
    TextView mTextViewBuyStorage;
    TextView mTextViewBuyPrice;

    ShopAdapter mAdapter;

    /**
     * These three states are also registered as GoodAdapter's item types, so a good's state picks
     * its layout.
     */
    public static final int GOOD_STATE_NORMAL = 0;
    public static final int GOOD_STATE_SELECTED = 1;
    public static final int GOOD_STATE_DISABLE = 2;

    private LoginModel.UserInfo userInfo;

    /**
     * Region groups built by analysisData and read by changeData; a group's index matches its
     * position in ShopAdapter and in goodAdapters.
     */
    private List<Goods> mData;
    @Override
    protected void init(Bundle savedInstanceState) {
        userInfo = Commons.getUserInfo();
        initToolbar("空间升级");
        // enqueue returns at once and its callback arrives later on the main thread, so the
        // adapter that initRecycler creates below exists before analysisData uses it.
        getGoods();
        initView();
        initRecycler();
    }

    private void initRecycler() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ShopAdapter(new ArrayList<>());
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initView() {
        mImageViewHead = (RoundRectImageView) findViewById(R.id.imageView_head);
        mTextViewName = (TextView) findViewById(R.id.textView_name);
        mTextViewState = (TextView) findViewById(R.id.textView_state);
        mTextViewStorage = (TextView) findViewById(R.id.textView_storage);

        mTextViewBuyStorage = (TextView) findViewById(R.id.textView_buy_storage);
        mTextViewBuyPrice = (TextView) findViewById(R.id.textView_buy_price);
        mButtonBuy = (Button) findViewById(R.id.button_buy);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        findViewById(R.id.button_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Reads the order type and goods id that changeData stored on the button for the
                // selected good.
                bundle.putInt("orderType", (int)mButtonBuy.getTag(R.id.tag_first));
                bundle.putString("goodsId", (String)mButtonBuy.getTag(R.id.tag_second));
                startActivity(bundle, OrderActivity.class);
            }
        });
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .error(R.mipmap.head_image)
                .placeholder(R.mipmap.head_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                .dontAnimate();
        // The avatar is circle-cropped, uses the default head image both while loading and on
        // error, and is cached on disk at full size.
        Glide.with(AppApplication.app).load(userInfo.getProfile()).apply(requestOptions).into(mImageViewHead);

        mTextViewName.setText(userInfo.getRealName());


        // An expiration time of 0 means the user has never upgraded; otherwise the date and the
        // remaining days are shown.
        if (userInfo.getMemoryExpirationTime() == 0) {
            mTextViewState.setText("暂未升级空间");
        } else {
            String date = Utils.minuteToDate(userInfo.getMemoryExpirationTime());
            long day = Utils.countDownDays(System.currentTimeMillis(), userInfo.getMemoryExpirationTime());
            mTextViewState.setText("有效期至" + date + "\n\n还剩" + day + "天到期");
        }

        mTextViewStorage.setText(Utils.byteToMB(userInfo.getMaxMemory()));
    }

    private void getGoods() {
        Api.USER_API.getGoods().enqueue(new Callback<ShopModel>() {
            @Override
            public void onResponse(Call<ShopModel> call, Response<ShopModel> response) {

                KLog.e(String.valueOf(response.body()));

                ShopModel shopModel = JsonUtil.fromObject(response.body(), ShopModel.class);

                // A null body or an empty message counts as a connection failure before the status
                // code is checked.
                if (shopModel == null || "".equals(shopModel.getMsg())){
                    showToast("服务器连接失败");
                    return;
                }

                // The status code arrives as a string, so it is compared with "200" as text.
                if (shopModel.getStatusCode().equals("200")) {
                    List<Goods.GoodMod> data = shopModel.getGlPayGoodsViews();
                    analysisData(data);
                } else {
                    showToast(shopModel.getMsg() != null ? shopModel.getMsg() : "出错了");
                }
            }

            @Override
            public void onFailure(Call<ShopModel> call, Throwable t) {
                showToast("网络错误");
            }
        });
    }

    /**
     * Builds three fixed region groups, fills them from the server list, drops an empty second or
     * third group, then hands the groups to the adapter.
     */
    private void analysisData(List<Goods.GoodMod> data) {
        mData = new ArrayList<>();
        String[] regions = {"10GB - 90GB", "100GB - 500GB", "500GB以上"};
        for (int i = 0; i < 3; i++) {
            Goods goods = new Goods();
            goods.setRegion(regions[i]);
            goods.setGoodMods(new ArrayList<>());
            mData.add(goods);
        }

        for (int i = 0; i < data.size(); i++) {
            // Bytes are turned into whole GB by integer division, so 107374182400 bytes gives 100
            // and goes to the middle group, and 50 GB goes to the first.
            int countGB = (int) (data.get(i).getMemorySize() / 1024 / 1024 / 1024);
            // A good smaller than the user's current maximum storage is disabled, and its clicks
            // are ignored in ShopAdapter.
            if (data.get(i).getMemorySize() < userInfo.getMaxMemory()) {
                data.get(i).setState(GOOD_STATE_DISABLE);
            }
            if (countGB < 100) {
                mData.get(0).getGoodMods().add(data.get(i));
            } else if (countGB >= 100 && countGB <= 500) {
                mData.get(1).getGoodMods().add(data.get(i));
            } else {
                mData.get(2).getGoodMods().add(data.get(i));
            }
        }

        // The last group is removed before the middle one so index 2 still points at it; doing it
        // the other way round would shift the last group into index 1. The first group stays even
        // when it is empty.
        if (mData.get(2).getGoodMods() == null || mData.get(2).getGoodMods().size() == 0) {
            mData.remove(2);
        }

        if (mData.get(1).getGoodMods() == null || mData.get(1).getGoodMods().size() == 0) {
            mData.remove(1);
        }

        mAdapter.setList(mData);
    }

    /**
     * Selects the good at groupIndex/itemIndex, fills the price and storage labels, and sets up
     * the buy button; any good that was selected before goes back to normal.
     */
    private void changeData(int groupIndex, int itemIndex) {
        Integer orderType = 0;
        for (int i = 0; i < mData.size(); i++) {
            List<Goods.GoodMod> good = mData.get(i).getGoodMods();
            for (int j = 0; j < good.size(); j++) {
                Goods.GoodMod item = good.get(j);
                if (groupIndex == i && itemIndex == j) {
                    item.setState(GOOD_STATE_SELECTED);
                    // The price is shown per year, so a favorable price of 300 over a term of 3
                    // shows 100 followed by "/年".
                    SpannableStringBuilder s = Utils.formatMoneySpan(item.getFavorablePrice() / item.getTermOfValidity(), 12);
                    mTextViewBuyPrice.setText(s);
                    mTextViewBuyPrice.append("/年");
                    mTextViewBuyStorage.setText(Utils.byteToMB(item.getMemorySize()) + "云空间");
                    // A user who never upgraded gets an open order (type 0). The same size as the
                    // current plan gives a renewal (type 2), but only within 30 days of expiry,
                    // and the button is disabled otherwise. Any other selectable size is larger,
                    // since smaller ones are disabled, and gives an upgrade (type 1).
                    if (userInfo.getMemoryExpirationTime() == 0) {
                        mButtonBuy.setEnabled(true);
                        mButtonBuy.setTextColor(getResources().getColor(R.color.black_light_333));
                        mButtonBuy.setText("立即开通");
                        mButtonBuy.setTag(R.id.tag_first, orderType);
                        mButtonBuy.setTag(R.id.tag_second, item.getId());
                    } else if (item.getMemorySize() == userInfo.getMaxMemory()) {
                        long day = Utils.countDownDays(System.currentTimeMillis(), userInfo.getMemoryExpirationTime());
                        if (day <= 30) {
                            mButtonBuy.setEnabled(true);
                            mButtonBuy.setTextColor(getResources().getColor(R.color.black_light_333));
                            mButtonBuy.setText("立即续费");
                            mButtonBuy.setTag(R.id.tag_first, 2);
                            mButtonBuy.setTag(R.id.tag_second, item.getId());
                        } else {
                            mButtonBuy.setEnabled(false);
                            mButtonBuy.setTextColor(getResources().getColor(R.color.deep_gray_aaa));
                            mButtonBuy.setText("立即开通");
                            mButtonBuy.setTag(R.id.tag_first, orderType);
                            mButtonBuy.setTag(R.id.tag_second, item.getId());
                        }
                    } else {
                        mButtonBuy.setEnabled(true);
                        mButtonBuy.setTextColor(getResources().getColor(R.color.black_light_333));
                        mButtonBuy.setText("立即升级");
                        mButtonBuy.setTag(R.id.tag_first, 1);
                        mButtonBuy.setTag(R.id.tag_second, item.getId());
                    }

                } else {
                    // Only the previous selection is reset, so disabled goods keep their disabled
                    // state.
                    if (item.getState() == GOOD_STATE_SELECTED) {
                        item.setState(GOOD_STATE_NORMAL);
                    }
                }
            }
        }
    }

    /**
     * Outer list: one row per region, each holding its own horizontal GoodAdapter kept in
     * goodAdapters at the same index.
     */
    private class ShopAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {

        List<GoodAdapter> goodAdapters = new ArrayList<>();

        public ShopAdapter(List<Goods> data) {
            super(R.layout.item_shop, data);
            for (int i = 0; i < data.size(); i++) {
                GoodAdapter adapter = new GoodAdapter(null);
                goodAdapters.add(adapter);
            }
        }

        /**
         * Rebuilds goodAdapters so there is exactly one child adapter for each new group.
         */
        @Override
        public void setList(Collection<? extends Goods> list) {
            super.setList(list);
            goodAdapters = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                GoodAdapter adapter = new GoodAdapter(null);
                goodAdapters.add(adapter);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, Goods item) {
            helper.setText(R.id.textView_region, item.getRegion());
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // If there are fewer child adapters than rows, the row gets only its title and layout
            // manager, with no adapter attached.
            if (goodAdapters.size() < getItemCount()) {
                return;
            }
            goodAdapters.get(getItemPosition(item)).setList(item.getGoodMods());
            recyclerView.setAdapter(goodAdapters.get(getItemPosition(item)));
            // The click listener is attached again on every bind, replacing the one set on this
            // child adapter before.
            goodAdapters.get(getItemPosition(item)).setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Clicks on disabled goods do nothing, so they can never become selected.
                    if (item.getGoodMods().get(position).getState() == GOOD_STATE_DISABLE) return;
                    changeData(getItemPosition(item), position);
                    // Every child adapter is refreshed because changeData may have cleared a
                    // selection in another region.
                    for (int i = 0; i < getItemCount(); i++) {
                        goodAdapters.get(i).notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Inner horizontal list; BaseMultiItemQuickAdapter picks each good's layout from its item
     * type, which is mapped to the three state constants here.
     */
    private class GoodAdapter extends BaseMultiItemQuickAdapter<Goods.GoodMod, BaseViewHolder> {

        public GoodAdapter(List<Goods.GoodMod> data) {
            super(data);
            addItemType(GOOD_STATE_NORMAL, R.layout.item_shop_good_normal);
            addItemType(GOOD_STATE_SELECTED, R.layout.item_shop_good_selected);
            addItemType(GOOD_STATE_DISABLE, R.layout.item_shop_good_disable);
        }

        @Override
        protected void convert(BaseViewHolder helper, Goods.GoodMod item) {

            TextView textViewOriginalPrice = helper.getView(R.id.textView_original_price);
            textViewOriginalPrice.setText(Utils.formatMoney(item.getPrice()));
            // Draws the original price struck through beside the discounted price.
            textViewOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            TextView textViewDiscountedPrice = helper.getView(R.id.textView_discounted_price);
            textViewDiscountedPrice.setText(Utils.formatMoneySpan(item.getFavorablePrice(), 10));
            helper.setText(R.id.textView_duration, item.getTermOfValidity() + "年使用权限");
            helper.setText(R.id.textView_storage, Utils.byteToMB(item.getMemorySize()));
        }
    }

    /**
     * Keeps only the decimals that matter: 3.0 gives fraction 0 and "3", 3.5 gives 50 and "3.5",
     * and 3.25 gives 25 and "3.25".
     */
    public static String getFloatValue(float number) {
        Float f = new Float(number);
        // The fraction is scaled to hundredths and rounded, so the tests below look at whole
        // numbers 0–100.
        int intValue = Math.round((f - f.intValue()) * 100); // 判断后两位小数是否大于0，大于0则需要保留两位小数
        String result = "";
        if (intValue % 100 == 0) {// 小数没有
            result = String.format("%.0f", f);
        } else if (intValue % 10 == 0) { // 小数部分只有1位
            result = String.format("%.1f", f);
        } else { // 有2位小数
            result = String.format("%.2f", f);
        }
        return result;
    }

    @Override
    protected int getLayoutId() {
        // Layout holding the user header, the region list and the buy bar whose views initView
        // looks up.
        return R.layout.activity_shop;
    }
}
