/*
 * Lists the user's customer records, lets the user tick some or all of them, and sends the ticked
 * records to another user identified by phone number. The selection lives in the boolean array
 * selectId, which stays index-aligned with lists and is handed to OldCloudAdapter. Toggling
 * entries and then calling setState therefore redraws both the row ticks and the select-all icon.
 * Every onResume refetches the list, which rebuilds selectId and clears earlier ticks, then
 * fetches the unread message count to switch the toolbar message icon. Sharing runs through
 * submit, then the phone dialog, then share, using the comma-joined uids from getSelectIds.
 */
package com.galvito.postoperative.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrenix.library.dialog.ToastInputDialog;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.utils.UnitUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.dto.CustomerBasic;
import com.galvito.postoperative.model.LoginModel;
import com.galvito.postoperative.model.MessageCount;
import com.galvito.postoperative.ui.cloud.OldCloudAdapter;
import com.galvito.postoperative.ui.message.MessageActivity;
import com.galvito.postoperative.ui.upload.UploadActivity;
import com.galvito.postoperative.utils.Commons;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareActivity extends BaseActivity implements OnItemClickListener {
    private LinearLayoutManager layoutManager;
    private OldCloudAdapter mAdapter;
    private ToastInputDialog mInputDialog;
    RecyclerView mRecyclerView;
    /**
     * Cleared and refilled on each fetch that returns data; entry i here matches selectId[i].
     */
    List<CustomerBasic.Custom> lists = new ArrayList<>();
    /**
     * One flag per entry in lists, at the same index; null before the first fetch and after an
     * empty result.
     */
    private boolean[] selectId;
    RelativeLayout mRelativeLayoutNoData;
    TextView mTextViewSelectAll;

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("案例分享");

        mRecyclerView = findViewById(R.id.recyclerView);
        mRelativeLayoutNoData = findViewById(R.id.relativeLayout_no_data);
        mTextViewSelectAll = findViewById(R.id.textView_select_all);

        findViewById(R.id.button_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(R.id.button_share);
            }
        });

        findViewById(R.id.button_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(UploadActivity.class);
            }
        });

        findViewById(R.id.textView_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when no entries are loaded. Otherwise it clears every tick if all
                // are ticked and ticks all of them if not, so a partial selection becomes a full
                // one.
                if (selectId == null || selectId.length == 0) return;
                if (isAllTrue(selectId)){
                    for (int i = 0; i < selectId.length; i++) {
                        selectId[i] = false;
                    }
                }else{
                    for (int i = 0; i < selectId.length; i++) {
                        selectId[i] = true;
                    }
                }
                setState();
            }
        });

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Leaves 60dp, converted to pixels, of space below the last row.
        mRecyclerView.setPadding(0,0,0, UnitUtils.dip2px(this, 60));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, for example after UploadActivity, and resets the
        // selection.
        getData();
    }

    private MenuItem menuItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu); //创建MenuItem
        // Kept so getCount can swap the icon later; until this runs menuItem is null and getCount
        // leaves the icon alone.
        menuItem = menu.findItem(R.id.action_icon).setIcon(R.mipmap.menu_icon_message);
        setMenuItemClick();
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    private void setMenuItemClick() {
        // Any toolbar menu item opens MessageActivity.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(MessageActivity.class);
                return false;
            }
        });
    }


    /**
     * true shows the no-data layout and hides the list; false does the reverse.
     */
    private void isNotData(boolean b) {
        mRecyclerView.setVisibility(b ? View.GONE : View.VISIBLE);
        mRelativeLayoutNoData.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Flips only the entry at position; a position outside the array changes nothing.
        for (int i = 0; i < selectId.length; i++) {
            if (i == position){
                selectId[i] = !selectId[i];
            }
        }
        setState();
    }

    /**
     * Shows the selected icon only when every entry is ticked; a null or empty array counts as not
     * all ticked. The text is set to black only in the not-all branch. The rows are then redrawn
     * because the adapter reads this same array.
     */
    private void setState() {
        if (!isAllTrue(selectId)) {
            mTextViewSelectAll.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.case_chose_nor, 0);
            mTextViewSelectAll.setTextColor(getResources().getColor(R.color.black));
        } else {
            mTextViewSelectAll.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.case_chose_sel, 0);
        }
        if (mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getData() {
        // Fetches records for the current Commons.partyId; the callback replaces the list, the
        // selection array and the adapter.
        Api.CUSTOMER_API.getList("" + Commons.partyId, "", 50 , 1).enqueue(new Callback<CustomerBasic>() {
            @Override
            public void onResponse(Call<CustomerBasic> call, Response<CustomerBasic> response) {
                CustomerBasic body = response.body();
                if (body == null){
                    showToast("服务器连接失败");
                    return;
                }
                if (body.getStatusCode().equals("200")) {
                    // Non-empty data rebuilds everything; the new array starts all false, so
                    // earlier ticks are lost.
                    if (body.getDatas() != null && body.getDatas().size() != 0){
                        lists.clear();
                        lists.addAll(body.getDatas());
                        selectId = new boolean[lists.size()];
                        mAdapter = new OldCloudAdapter(ShareActivity.this, lists, selectId);
                        isNotData(false);
                        mAdapter.setOnItemClickListener(ShareActivity.this);
                        mRecyclerView.setAdapter(mAdapter);
                        setState();
                    }else{
                        isNotData(true);
                        // Setting the array to null makes select-all and submit treat the screen
                        // as having nothing to choose.
                        selectId = null;
                        setState();
                    }

                    // The message count is refreshed after a 200 response or a network failure,
                    // but not after a null body or a different status code.
                    getCount();
                } else {
                    showToast(body.getMsg() != null ? body.getMsg() : "出错了");
                }
            }

            @Override
            public void onFailure(Call<CustomerBasic> call, Throwable t) {
                isNotData(true);
                getCount();
            }
        });
    }


    private void getCount() {
        LoginModel.UserInfo userInfo = Commons.getUserInfo();
        // Requests the count using the logged-in user's phone; failures are ignored and leave the
        // icon as it is.
        Api.CUSTOMER_API.getMessageCount(userInfo.getPhone()).enqueue(new Callback<MessageCount>() {
            @Override
            public void onResponse(Call<MessageCount> call, Response<MessageCount> response) {
                MessageCount body = response.body();
                if (body == null){
                    showToast("服务器连接失败");
                    return;
                }
                if (body.getStatusCode().equals("200")) {
                    int count = body.getCount();
                    if (menuItem != null){
                        // Any positive count shows the marked icon; zero restores the plain one.
                        if (count > 0){
                            menuItem.setIcon(R.mipmap.menu_icon_message_icon);
                        }else{
                            menuItem.setIcon(R.mipmap.menu_icon_message);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MessageCount> call, Throwable t) {
            }
        });
    }


    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Returns false for null or empty input, so an empty list never shows as fully selected.
     */
    private boolean isAllTrue(boolean[] selectId){
        if (selectId == null || selectId.length == 0) return false;
        for (boolean b : selectId) {
            if (!b){
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as one entry is ticked; false for null or empty input.
     */
    private boolean isHaveTrue(boolean[] selectId){
        if (selectId == null || selectId.length == 0) return false;
        for (boolean b : selectId) {
            if (b){
                return true;
            }
        }
        return false;
    }

    /**
     * Only an empty phone is rejected here; the check against the user's own number happens in the
     * dialog. ids is the comma list from getSelectIds. Both outcomes dismiss the loading
     * indicator, then show either a success toast or the server's message.
     */
    private void share(String phone, String ids){
        if (phone.isEmpty()){
            showToast("请输入手机号");
            return;
        }

        Api.CUSTOMER_API.share(phone,"" + Commons.partyId , ids).enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean body) {
                dismissLoading();
                showToast("分享成功");
            }

            @Override
            public void fail(String code, String msg) {
                dismissLoading();
                showToast(msg);
            }
        });
    }

    public void submit(int id) {
        // Any id other than the share button, or no loaded entries, ends with the same prompt to
        // choose customers.
        if (id != R.id.button_share || selectId == null || selectId.length <= 0){
            showToast("请选择客户");
            return;
        }

        if (isHaveTrue(selectId)){

            if (id == R.id.button_share){
                showInputDialog();
            }
        }else{
            showToast("请选择客户");
        }

    }

    /**
     * Collects ticked entries in list order and joins their uids with commas, with no trailing
     * comma; e.g. flags [true,false,true] over uids 7,8,9 give "7,9". Returns "" when nothing is
     * ticked.
     */
    private String getSelectIds(){
        List<CustomerBasic.Custom> customs = new ArrayList<>();
        for (int i = 0; i < selectId.length; i++) {
            if (selectId[i]){
                customs.add(lists.get(i));
            }
        }

        String ids = "";
        if (customs.size() > 0){
            for (int i = 0; i < customs.size(); i++) {
                if (i == customs.size() -1 ){
                    ids = ids + customs.get(i).getUid();
                }else{
                    ids = ids + customs.get(i).getUid() + ",";
                }
            }
        }

        return ids;
    }

    private void showInputDialog() {
        mInputDialog = new ToastInputDialog(ShareActivity.this)
                .builder()
                .setTitle("发送档案")
                .setMessage("请输入接收用户的手机号码")
                .setInput("请输入对方的手机号码", "")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginModel.UserInfo userInfo = Commons.getUserInfo();
                        String phone = mInputDialog.getEditText().getText().toString();
                        // Compares the typed number with the logged-in user's phone so records
                        // cannot be sent to oneself; an empty entry is caught later in share.
                        if (phone.equals(userInfo.getPhone())){
                            showToast("档案不能发送给本人");
                        }else{
                            share(phone, getSelectIds());
                        }

                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        if (mInputDialog != null && !mInputDialog.isShowing()) {
            mInputDialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }
}
