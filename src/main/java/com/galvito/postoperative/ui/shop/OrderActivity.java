/*
 * Shows an order confirmation screen. It takes an order type and goods id from the launch bundle
 * and fills the avatar, name and phone from the stored user info. It then asks the server to
 * generate an order and writes the goods, storage, validity dates, order number and prices into
 * the labels. A tappable check image flips isChecked, and setCheck restyles both the image and the
 * order button to match. getOrder sends the goodsId and orderType that onBundle stored, and its
 * callback writes to views bound by initView, so both must have run first.
 */
package com.galvito.postoperative.ui.shop;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 确认订单
 */
public class OrderActivity extends BaseActivity {

    /**
     * Bound by initView and null before it; setCheck and the getOrder callback write to these, so
     * initView must run before either.
     */
    Button mButtonOrder;
    RoundRectImageView mImageViewHead;
    TextView mTextViewName;
    TextView mTextViewPhone;
    TextView mTextViewGoodTitle;
    TextView mTextViewGoodStorage;
    TextView mTextViewGoodName;
    TextView mTextViewOldOrder;
    TextView mTextViewOldOrderTime;
    TextView mTextViewDuration;
    TextView mTextViewOrderNumber;
    TextView mTextViewPrice;
    TextView mTextViewBuyPrice;
    TextView mTextViewAgreement;
    ImageView mImageViewCheck;

    /**
     * Starts false, so the setCheck call at the end of initView shows the unchecked image and the
     * disabled-style button.
     */
    private boolean isChecked = false;
    /**
     * Loaded once in init; initView reads avatar, name and phone from it, and getOrder reads the
     * user id and max memory.
     */
    private LoginModel.UserInfo userInfo;
    /**
     * -1 when the bundle lacks the key. In the getOrder callback, 0 hides the old-order rows and
     * any other value, -1 included, shows them.
     */
    private int orderType;
    /**
     * Null if the bundle has no "goodsId"; it is passed unchanged to generateOrder.
     */
    private String goodsId;

    @Override
    protected void onBundle(Bundle bundle) {
        super.onBundle(bundle);
        orderType = bundle.getInt("orderType", -1);
        goodsId = bundle.getString("goodsId");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Must come before initView and getOrder, which both read userInfo.
        userInfo = Commons.getUserInfo();
        initToolbar("确认订单");
        initView();
        // Runs last because its callback writes to views that initView has just bound.
        getOrder();
    }

    private void initView() {
        mImageViewHead = (RoundRectImageView) findViewById(R.id.imageView_head);
        mTextViewName = (TextView) findViewById(R.id.textView_name);
        mTextViewPhone = (TextView) findViewById(R.id.textView_phone);
        mTextViewGoodTitle = (TextView) findViewById(R.id.textView_good_title);
        mTextViewGoodStorage = (TextView) findViewById(R.id.textView_storage);
        mTextViewGoodName = (TextView) findViewById(R.id.textView_good_name);
        mTextViewOldOrder = (TextView) findViewById(R.id.textView_old_order);
        mTextViewOldOrderTime = (TextView) findViewById(R.id.textView_old_order_time);
        mTextViewDuration = (TextView) findViewById(R.id.textView_duration);
        mTextViewOrderNumber = (TextView) findViewById(R.id.textView_order_number);
        mTextViewPrice = (TextView) findViewById(R.id.textView_price);
        mTextViewBuyPrice = (TextView) findViewById(R.id.textView_buy_price);
        mTextViewAgreement = (TextView) findViewById(R.id.textView_agreement);
        mImageViewCheck = (ImageView) findViewById(R.id.imageView_check);
        mButtonOrder = (Button) findViewById(R.id.button_order);
        // Each tap flips the flag and restyles at once, so the image and button always match
        // isChecked.
        findViewById(R.id.imageView_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChecked = !isChecked;
                setCheck();
            }
        });
        // The button stays clickable while unchecked; setCheck only changes its look, so the
        // agreement check is made here on each tap.
        findViewById(R.id.button_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {
                    showToast("提交订单");
                } else {
                    showToast("请现阅读协议");
                }
            }
        });
        // The same head image is shown while loading and when the load fails; circleCrop makes the
        // avatar round, and ALL caches both the fetched and the transformed image.
        RequestOptions options = new RequestOptions().circleCrop()
                .error(R.mipmap.head_image)
                .placeholder(R.mipmap.head_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();
        // The application context is used, so the Glide request follows the app's lifetime rather
        // than this activity's.
        Glide.with(AppApplication.app).load(userInfo.getProfile()).apply(options).into(mImageViewHead);
        mTextViewName.setText(userInfo.getRealName());
        mTextViewPhone.setText(userInfo.getPhone());
        // The listener becomes the click target of the underlined agreement title in
        // mTextViewAgreement.
        setSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("点击了用户协议");
            }
        });
        // Applies the initial unchecked styling, since nothing else sets it before the first tap.
        setCheck();
    }

    /**
     * Two fixed states chosen by isChecked: a checked image with dark text and the normal button
     * background, or an unchecked image with grey text and the disabled-style background.
     */
    private void setCheck() {
        if (isChecked) {
            mImageViewCheck.setImageResource(R.mipmap.order_checked);
            mButtonOrder.setTextColor(getResources().getColor(R.color.black_light_333));
            mButtonOrder.setBackground(getResources().getDrawable(R.drawable.selector_button_order));
        } else {
            mImageViewCheck.setImageResource(R.mipmap.order_uncheck);
            mButtonOrder.setTextColor(getResources().getColor(R.color.deep_gray_aaa));
            mButtonOrder.setBackground(getResources().getDrawable(R.drawable.selector_button_order_disable));
        }
    }

    /**
     * 获取订单
     */
    private void getOrder() {
        // Retrofit runs these callbacks on the Android main thread, so the labels can be set
        // directly inside them.
        Api.USER_API.generateOrder(userInfo.getId(), goodsId, orderType).enqueue(new Callback<OrderModel>() {
            @Override
            public void onResponse(Call<OrderModel> call, Response<OrderModel> response) {
                KLog.e(response.body().toString());
                // JsonUtil converts the body into an OrderModel; a null result counts as a server
                // failure below.
                OrderModel result = JsonUtil.fromObject(response.body(),OrderModel.class);
                // Only an empty msg fails here: msg "" shows the failure toast, while a null msg
                // passes, because "".equals(null) is false.
                if (result != null && !"".equals(result.getMsg())) {
                    OrderModel.Order order = result.getGlPayGoodsView();
                    mTextViewGoodTitle.setText(order.getGoodsName());
                    // The raw memorySize goes through Utils.byteToMB for display.
                    mTextViewGoodStorage.setText(Utils.byteToMB(order.getMemorySize()));
                    // For example, goodsName "A" with termOfValidity 2 gives "A*2年".
                    mTextViewGoodName.setText(order.getGoodsName() + "*" + order.getTermOfValidity() + "年");
                    // Any non-zero orderType shows the user's current plan and its old validity
                    // range.
                    if (orderType != 0) {
                        mTextViewOldOrder.setVisibility(View.VISIBLE);
                        mTextViewOldOrderTime.setVisibility(View.VISIBLE);
                        // This row uses userInfo's max memory, not the order's, with the term
                        // fixed at one year: "…*1年".
                        mTextViewOldOrder.setText(Utils.byteToMB(userInfo.getMaxMemory()) + "*" + 1 + "年");
                        mTextViewOldOrderTime.setText("原有效期：" + Utils.minuteToDate(order.getMemoryBeginTime()) + " 至 " + Utils.minuteToDate(order.getMemoryExpirationTime()));
                    } else {
                        mTextViewOldOrder.setVisibility(View.GONE);
                        mTextViewOldOrderTime.setVisibility(View.GONE);
                    }
                    // The new validity range, with the note that the actual payment time decides
                    // the real dates.
                    mTextViewDuration.setText("有效期：" + Utils.minuteToDate(order.getCurrentMemoryBeginTime()) + " 至 " + Utils.minuteToDate(order.getCurrentMemoryExpirationTime()) + " （以实际支付时间为准）");
                    mTextViewOrderNumber.setText("订单编号：" + order.getOrderNum());
                    // setText replaces the old content with the styled "合计：" label, then append
                    // adds the formatted amount after it; reversing these calls would wipe the
                    // amount.
                    mTextViewPrice.setText(setSpanPrice(R.color.deep_gray_light_777));
                    mTextViewPrice.append(Utils.formatMoneySpan(order.getFavorablePrice(), 10));
                    // Same pattern as the line above, using the amount actually paid and a darker
                    // label colour.
                    mTextViewBuyPrice.setText(setSpanPrice(R.color.black_light_333));
                    mTextViewBuyPrice.append(Utils.formatMoneySpan(order.getPaidInAmount(), 10));
                } else {
                    // Reached when the body cannot be converted or msg is empty; transport errors
                    // go to onFailure instead.
                    showToast("服务器连接失败");
                }
            }

            @Override
            public void onFailure(Call<OrderModel> call, Throwable t) {
                // Retrofit calls this on a network or conversion error, when no response was
                // handled.
                showToast("网络错误");
            }
        });
    }

    private void postOrder() {
        Api.USER_API.generateOrder(userInfo.getId(), goodsId, orderType).enqueue(new Callback<OrderModel>() {
            @Override
            public void onResponse(Call<OrderModel> call, Response<OrderModel> response) {
                KLog.e(response.body().toString());
                OrderModel result = JsonUtil.fromObject(response.body(),OrderModel.class);
                if (result != null && !"".equals(result.getMsg())) {
                    OrderModel.Order order = result.getGlPayGoodsView();
                    mTextViewGoodTitle.setText(order.getGoodsName());
                    mTextViewGoodStorage.setText(Utils.byteToMB(order.getMemorySize()));
                    mTextViewGoodName.setText(order.getGoodsName() + "*" + order.getTermOfValidity() + "年");
                    if (orderType != 0) {
                        mTextViewOldOrder.setVisibility(View.VISIBLE);
                        mTextViewOldOrderTime.setVisibility(View.VISIBLE);
                        mTextViewOldOrder.setText(Utils.byteToMB(userInfo.getMaxMemory()) + "*" + 1 + "年");
                        mTextViewOldOrderTime.setText("原有效期：" + Utils.minuteToDate(order.getMemoryBeginTime()) + " 至 " + Utils.minuteToDate(order.getMemoryExpirationTime()));
                    } else {
                        mTextViewOldOrder.setVisibility(View.GONE);
                        mTextViewOldOrderTime.setVisibility(View.GONE);
                    }
                    mTextViewDuration.setText("有效期：" + Utils.minuteToDate(order.getCurrentMemoryBeginTime()) + " 至 " + Utils.minuteToDate(order.getCurrentMemoryExpirationTime()) + " （以实际支付时间为准）");
                    mTextViewOrderNumber.setText("订单编号：" + order.getOrderNum());
                    mTextViewPrice.setText(setSpanPrice(R.color.deep_gray_light_777));
                    mTextViewPrice.append(Utils.formatMoneySpan(order.getFavorablePrice(), 10));
                    mTextViewBuyPrice.setText(setSpanPrice(R.color.black_light_333));
                    mTextViewBuyPrice.append(Utils.formatMoneySpan(order.getPaidInAmount(), 10));
                } else {
                    showToast("服务器连接失败");
                }
            }

            @Override
            public void onFailure(Call<OrderModel> call, Throwable t) {
                showToast("网络错误");
            }
        });
    }

    /**
     * Builds only the "合计：" prefix; the colour and the 14dp size cover that whole label, and the
     * amount appended after it keeps its own styling from Utils.formatMoneySpan.
     */
    private SpannableString setSpanPrice(int colorRes) {
        String fee = "合计：";
        SpannableString spannableString = new SpannableString(fee);
        //设置前景色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(colorRes));
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(sizeSpan2, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Forwards clicks to the given listener. Because updateDrawState does not call super, the
     * default link colour is never applied and the ForegroundColorSpan in setSpan sets the colour.
     */
    class AgreementClickableSpan extends ClickableSpan {
        View.OnClickListener onClickListener;

        public AgreementClickableSpan(View.OnClickListener onClickListener) {
            super();
            this.onClickListener = onClickListener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true); //显示下划线
        }

        @Override
        public void onClick(View widget) {
            // Skips a null listener, so the span can be built without a click action.
            if (this.onClickListener != null) {
                this.onClickListener.onClick(widget);
            }
        }
    }

    /**
     * Index 6 is where "《" starts after the six characters "已阅读并同意", so the clickable span and the
     * dark colour cover only "《云空间购买使用协议》".
     */
    private void setSpan(View.OnClickListener listener) {
        SpannableString spanString = new SpannableString("已阅读并同意《云空间购买使用协议》");
        spanString.setSpan(new AgreementClickableSpan(listener), 6, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_light_333)), 6, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, a ClickableSpan in a TextView never receives taps.
        mTextViewAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mTextViewAgreement.setBackgroundColor(getResources().getColor(R.color.transparent));
        //设置点击后的颜色为透明，否则会一直出现高亮
        mTextViewAgreement.setHighlightColor(getResources().getColor(R.color.transparent));
        // Set after the movement method and colours, so the finished spans are shown with tap
        // handling already in place.
        mTextViewAgreement.setText(spanString);
    }

    @Override
    protected int getLayoutId() {
        // BaseActivity inflates this layout, and initView looks up its view ids.
        return R.layout.activity_order;
    }
}
