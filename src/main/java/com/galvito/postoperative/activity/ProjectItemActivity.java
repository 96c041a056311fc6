/*
 * Lets the user choose body parts, the projects under each part, and the materials under each
 * project, from a tree read from assets/part.json. Choices are kept as choice flags on the Item
 * objects themselves. The part grid and the project grid are paged RecyclerViews. ClickOneEvent
 * and RefreshDescribeEvent arrive over EventBus, and showData then walks the whole tree to rebuild
 * the name and id strings, the select counters and the description text. On the next-step button,
 * the collected ids and names fill a Project. That Project is then either stored with its
 * pictures, forwarded to customer creation, or returned to the calling screen, depending on the
 * launch bundle.
 */
package com.galvito.postoperative.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrenix.library.base.BaseLibActivity;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.widget.IndicatorView;
import com.galvito.postoperative.R;
import com.galvito.postoperative.adapter.ProjectItem1Adapter;
import com.galvito.postoperative.adapter.ProjectItem2Adapter;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dao.DaoSession;
import com.galvito.postoperative.dialog.MaterialDialog;
import com.galvito.postoperative.event.ClickOneEvent;
import com.galvito.postoperative.event.RefreshDescribeEvent;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Item;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.ui.complete.CompleteActivity;
import com.galvito.postoperative.ui.report.ReportActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.Utils;
import com.galvito.postoperative.views.pager.HorizontalPageLayoutManager;
import com.galvito.postoperative.views.pager.PagingScrollHelper;
import com.xuexiang.xui.widget.slideback.SlideBack;
import com.xuexiang.xui.widget.slideback.callback.SlideBackCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both paging helpers report to this listener, and onPageChange tells the two grids apart by view
 * id.
 */
public class ProjectItemActivity extends BaseActivity implements PagingScrollHelper.onPageChangeListener {

    /**
     * Read from the "from" bundle key, which defaults to this value. Only this mode reads project,
     * customer and pictures from the bundle.
     */
    public static final int INTENT_FROM_PROJECT = 10;
    /**
     * In this mode the button reads "完成" and the chosen project is returned through setResult
     * instead of being saved.
     */
    public static final int INTENT_FROM_CUSTOMER = 12;

    RecyclerView mRecyclerView1;
    RecyclerView mRecyclerView2;

    IndicatorView mIndicatorView1;
    IndicatorView mIndicatorView2;
    TextView mTextViewDescribe;
    EditText mEditTextRemark;
    Button mButtonNextStep;
    CardView mCardView;

    /**
     * The part tree, filled once by getData. Adapters and events change its choice flags in place.
     */
    List<Item> mData = new ArrayList<>();
    /**
     * Points at one part's own project list, not a copy, so flag changes made through the second
     * grid reach mData.
     */
    List<Item.Projects> mData2 = new ArrayList<>();
    private ProjectItem1Adapter mAdapter1;
    private ProjectItem2Adapter mAdapter2;
    /**
     * Kept as a field so clickOne can scroll the second grid back to its first page after swapping
     * its adapter.
     */
    PagingScrollHelper scrollHelper2 = new PagingScrollHelper();

    /**
     * Number of chosen parts, and number of chosen projects under chosen parts. Both are
     * recomputed by every showData call.
     */
    private int select1 = 0;
    private int select2 = 0;
    /**
     * Names are joined with a trailing space and ids with a trailing comma. For example, two
     * chosen parts give ids "1001,1003,".
     */
    private StringBuffer mStringName1;
    private StringBuffer mStringName2;
    private StringBuffer mStringName3;
    private StringBuffer mStringId1;
    private StringBuffer mStringId2;
    private StringBuffer mStringId3;
    private StringBuffer mStringBufferAll;

    private ArrayList<Picture> mPictures;
    private Customer mCustomer;
    private Project mProject;
    /**
     * Only read by the split helpers below, which return {""} when it is absent.
     */
    private Project mProjectBind;
    private int from;
    private DaoSession mSession;
    private String mPart;
    /**
     * The passed project's sub-category name. When non-empty, it heads the description and sends
     * the user to customer creation if there is no customer id.
     */
    private String mPoint;
    private String mCustomerId;
    /**
     * Part grid pages hold 2 x 4 = 8 cells, and project grid pages hold 3 x 3 = 9 cells.
     */
    private final int PAGE_ROW_1 = 2;
    private final int PAGE_COLUMN_1 = 4;
    private final int PAGE_ROW_2 = 3;
    private final int PAGE_COLUMN_2 = 3;

    @Override
    protected void onBundle(Bundle bundle) {
        if (bundle != null) {
            from = bundle.getInt("from", INTENT_FROM_PROJECT);
            if (from == INTENT_FROM_PROJECT) {
                mProject = (Project) bundle.getSerializable("project");
                mProjectBind = (Project) bundle.getSerializable("projectBind");
                mCustomer = (Customer) bundle.getSerializable("customer");
                mPictures = (ArrayList<Picture>) bundle.getSerializable("pictures");
                // Without a project, mPoint and mCustomerId stay null, so the next step can only
                // take the INTENT_FROM_CUSTOMER branch.
                if (mProject != null) {
                    mPoint = mProject.getSubCateName();
                    mCustomerId = mProject.getCustomerId();
                }
            }
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Order matters. initStringBuffer must run before any showData call. getData must fill
        // mData before initViewSet, which reads mData.get(0), so an empty part list cannot be
        // shown.
        mSession = DaoManager.getDaoSession(this);
        // Receives adapter clicks and dialog confirmations. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        initToolbar("项目选择", new BaseLibActivity.OnNavigationListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        initView();
        initStringBuffer();
        getData();
        initViewSet();
        showData();
        //对整个页面设置侧滑退出
        SlideBack.register(this, new SlideBackCallBack() {
            @Override
            public void onSlideBack() {
                finishActivity();
            }
        });
    }

    private void initView() {
        mRecyclerView1 = (RecyclerView) findViewById(R.id.recyclerView1);
        mRecyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
        mIndicatorView1 = (IndicatorView) findViewById(R.id.indicatorView1);
        mIndicatorView2 = (IndicatorView) findViewById(R.id.indicatorView2);
        mTextViewDescribe = (TextView) findViewById(R.id.textView_describe);
        mEditTextRemark = (EditText) findViewById(R.id.editText_remark);
        mButtonNextStep = (Button) findViewById(R.id.button_next_step);
        mCardView = (CardView) findViewById(R.id.cardView);
        if (from == INTENT_FROM_CUSTOMER) {
            mButtonNextStep.setText("完成");
        } else {
            mButtonNextStep.setText("下一步");
        }
        //点击下一步
        findViewById(R.id.button_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs at least one chosen part and one chosen project in it. The counters come
                // from the last showData call, and the showData right after rebuilds them together
                // with the buffers from the current flags.
                if (select1 > 0 && select2 > 0) {
                    Bundle bundle = new Bundle();
                    showData();

                    String string_id_1 = mStringId1.toString();
                    String string_id_2 = mStringId2.toString();
                    String string_id_3 = mStringId3.toString();

                    String string_name_1 = mStringName1.toString();
                    String string_name_2 = mStringName2.toString();
                    String string_name_3 = mStringName3.toString();

                    int length_id_1 = string_id_1.length();
                    int length_id_2 = string_id_2.length();
                    int length_id_3 = string_id_3.length();

                    // Drops the trailing comma. For example, "1001,1003," becomes "1001,1003". A
                    // buffer holding only one character is left as is. Name strings keep their
                    // trailing space.
                    if (!TextUtils.isEmpty(string_id_1) && length_id_1 > 1) {
                        string_id_1 = string_id_1.substring(0, length_id_1 - 1);
                    }
                    if (!TextUtils.isEmpty(string_id_2) && length_id_2 > 1) {
                        string_id_2 = string_id_2.substring(0, length_id_2 - 1);
                    }
                    if (!TextUtils.isEmpty(string_id_3) && length_id_3 > 1) {
                        string_id_3 = string_id_3.substring(0, length_id_3 - 1);
                    }

                    // The passed project is updated in place, so the same object reaches
                    // submission or CustomerCreateActivity.
                    if (mProject != null) {
                        mProject.setSubSubCateId(string_id_1);
                        mProject.setPosition(string_name_1);
                        mProject.setSubSubSubCateId(string_id_2);
                        mProject.setProject(string_name_2);
                        mProject.setSubSubSubSubCateId(string_id_3);
                        mProject.setMaterial(string_name_3);
                        mProject.setRemark(getRemark());
                    }

                    // Branches are tried in this order: a customer id with project mode saves;
                    // otherwise a non-empty mPoint opens customer creation; otherwise customer
                    // mode returns a result. A customer id combined with customer mode matches the
                    // first branch, so nothing further happens.
                    if (mCustomerId != null && !mCustomerId.isEmpty()) {
                        if (from == INTENT_FROM_PROJECT) {
                            submission();
                        }
                    } else if (!TextUtils.isEmpty(mPoint)) {
                        bundle.putSerializable("project", mProject);
                        bundle.putSerializable("pictures", mPictures);
                        bundle.putSerializable("customer", mCustomer);
                        startActivityWithFrom(bundle, CustomerCreateActivity.class, INTENT_FROM_PROJECT);
                    } else if (from == INTENT_FROM_CUSTOMER) {
                        Intent intent = new Intent();
                        // A fresh Project carrying only the selection fields and the remark is
                        // returned under the "project" extra.
                        Project project = new Project();
                        project.setSubSubCateId(string_id_1);
                        project.setPosition(string_name_1);
                        project.setSubSubSubCateId(string_id_2);
                        project.setProject(string_name_2);
                        project.setSubSubSubSubCateId(string_id_3);
                        project.setMaterial(string_name_3);
                        project.setRemark(getRemark());
                        intent.putExtra("project", project);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // With nothing chosen, customer mode still returns RESULT_OK, but with no
                    // "project" extra.
                    if (from == INTENT_FROM_CUSTOMER) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showToast("请选择部位和项目");
                    }
                }
            }
        });
        findViewById(R.id.cardView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ReportActivity.class);
            }
        });
    }

    private void finishActivity() {
        finish();
    }

    private void initViewSet() {
        /*************************item1相关*******************************/
        PagingScrollHelper scrollHelper1 = new PagingScrollHelper();
        mAdapter1 = new ProjectItem1Adapter(this, mData);
        mRecyclerView1.setAdapter(mAdapter1);
        scrollHelper1.setUpRecycleView(mRecyclerView1);
        scrollHelper1.setOnPageChangeListener(this);
        //水平滚动条显示
        mRecyclerView1.setHorizontalScrollBarEnabled(true);
        //初始化自定义的LayoutManager
        HorizontalPageLayoutManager horizontalPageLayoutManager = new HorizontalPageLayoutManager(PAGE_ROW_1, PAGE_COLUMN_1);
        mRecyclerView1.setLayoutManager(horizontalPageLayoutManager);
        scrollHelper1.updateLayoutManger();
        scrollHelper1.scrollToPosition(0);

        /**********************************************************/

        int itemCount = PAGE_ROW_1 * PAGE_COLUMN_1;
        // Ceiling division. For example, 10 parts at 8 per page give 10 / 8 = 1 with remainder 2,
        // so 2 pages; 16 parts give exactly 2.
        int totalPage = mData.size() % itemCount == 0 ? mData.size() / itemCount : mData.size() / itemCount + 1;
        mIndicatorView1.setCount(totalPage);

        /***********************item2相关**********************************/
        mData2 = mData.get(0).getProject();
        mAdapter2 = new ProjectItem2Adapter(this, mData2, 0);
        mRecyclerView2.setAdapter(mAdapter2);

        scrollHelper2.setUpRecycleView(mRecyclerView2);
        scrollHelper2.setOnPageChangeListener(this);
        //水平滚动条显示
        mRecyclerView2.setHorizontalScrollBarEnabled(true);
        //初始化自定义的LayoutManager
        HorizontalPageLayoutManager horizontalPageLayoutManager2 = new HorizontalPageLayoutManager(PAGE_ROW_2, PAGE_COLUMN_2);
        mRecyclerView2.setLayoutManager(horizontalPageLayoutManager2);
        scrollHelper2.updateLayoutManger();
        scrollHelper2.scrollToPosition(0);

        int itemCount2 = PAGE_ROW_2 * PAGE_COLUMN_2;
        // Same ceiling rule with 9 per page. For example, 9 projects give 1 page and 10 give 2.
        int totalPage2 = mData2.size() % itemCount2 == 0 ? mData2.size() / itemCount2 : mData2.size() / itemCount2 + 1;
        mIndicatorView2.setCount(totalPage2);

    }

    private void initStringBuffer() {
        // Created once and then cleared and reused by showData.
        mStringName1 = new StringBuffer();
        mStringName2 = new StringBuffer();
        mStringName3 = new StringBuffer();

        mStringId1 = new StringBuffer();
        mStringId2 = new StringBuffer();
        mStringId3 = new StringBuffer();
        mStringBufferAll = new StringBuffer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so all key-down events stop here. Back closes the screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                break;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickOne(ClickOneEvent event) {
        KLog.e("=================================接收到了");
        Item item = mData.get(event.getPosition());
        item.getProject();
        // Deselecting a part clears the flags of all its projects and all their materials. A later
        // reselection therefore starts clean.
        if (item.isChoice()) {
            //如果item项已经被选中
            item.setChoice(false);
            for (int i = 0; i < item.getProject().size(); i++) {
                item.getProject().get(i).setChoice(false);
                for (int j = 0; j < item.getProject().get(i).getMaterial().size(); j++) {
                    item.getProject().get(i).getMaterial().get(j).setChoice(false);
                }
            }
            //取消选择之后切换到第一个仍被选中的部位的项目，没有则保持不变
            for (Item items : mData) {
                if (items.isChoice()) {
                    mData2 = items.getProject();
                    break;
                }
            }
        } else {
            //如果item项没有被选中
            item.setChoice(true);
            // Selecting a part also chooses its first project and opens that project's material
            // dialog, so each part needs at least one project.
            item.getProject().get(0).setChoice(true);
            mData2 = item.getProject();
            showDialog(item.getProject().get(0));
        }
        mAdapter2 = new ProjectItem2Adapter(this, mData2, event.getPosition());
        mRecyclerView2.setAdapter(mAdapter2);
        int itemCount2 = PAGE_ROW_2 * PAGE_COLUMN_2;
        int totalPage2 = mData2.size() % itemCount2 == 0 ? mData2.size() / itemCount2 : mData2.size() / itemCount2 + 1;
        mIndicatorView2.setCount(totalPage2);
        scrollHelper2.scrollToPosition(0);
        showData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickTwo(RefreshDescribeEvent event) {
        showData();
    }

    private void showDialog(Item.Projects projects) {
        // The dialog opens only for a chosen project that has materials. Confirming posts
        // RefreshDescribeEvent, which clickTwo turns into a showData call; cancelling only
        // dismisses.
        if (projects.isChoice() && projects.getMaterial() != null && projects.getMaterial().size() > 0) {
            MaterialDialog materialDialog = new MaterialDialog(this, projects, new MaterialDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm, Object object) {
                    dialog.dismiss();
                    if (confirm) {
                        EventBus.getDefault().post(new RefreshDescribeEvent());
                    }
                }
            });
            materialDialog.setList(projects);
            materialDialog.show();
        }
    }


    private String getRemark() {
        return mEditTextRemark.getText().toString();
    }

    private void showData() {
        if (mData == null)
            return;
        // mStringBufferAll always holds at least the label text after the first call. So every
        // later call clears all seven buffers, while the first call starts from empty ones.
        if (mStringBufferAll.length() > 0) {
            mStringName1.delete(0, mStringName1.length());
            mStringName2.delete(0, mStringName2.length());
            mStringName3.delete(0, mStringName3.length());

            mStringId1.delete(0, mStringId1.length());
            mStringId2.delete(0, mStringId2.length());
            mStringId3.delete(0, mStringId3.length());
            mStringBufferAll.delete(0, mStringBufferAll.length());
        }
        select1 = 0;
        select2 = 0;
        // Materials count only under chosen projects of chosen parts. For example, part 1001
        // chosen, its project 10001 chosen and material 100001 chosen give "1001,", "10001," and
        // "100001,".
        for (Item item : mData) {
            if (item.isChoice()) {
                select1 += 1;
                mStringName1.append(item.getPart() + " ");
                mStringId1.append(item.getId() + ",");
                for (Item.Projects projects : item.getProject()) {
                    if (projects.isChoice()) {
                        select2 += 1;
                        mStringName2.append(projects.getName() + " ");
                        mStringId2.append(projects.getId() + ",");
                        for (Item.Projects.Material materials : projects.getMaterial()) {
                            if (materials.isChoice()) {
                                mStringName3.append(materials.getName() + " ");
                                mStringId3.append(materials.getId() + ",");
                            }
                        }
                    }
                }
            }
        }
        // With mPoint set, the description starts with it and a blank line, then the part line.
        if (mPoint != null && !mPoint.isEmpty())
            mStringBufferAll.append(mPoint + "\n\n部位：" + mStringName1.toString() + "\n\n");
        else
            mStringBufferAll.append("部位：" + mStringName1.toString() + "\n\n");

        mStringBufferAll.append("项目：" + mStringName2.toString() + "\n\n");
        mStringBufferAll.append("材料：" + mStringName3.toString() + "\n");

        mTextViewDescribe.setText(mStringBufferAll.toString());
    }


    /**
     * Returns true when no part is chosen, which includes an empty mData.
     */
    private boolean ifChooseNullThree() {
        for (Item item : mData) {
            if (item.isChoice()) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered guard keeps unregister from being called for a subscriber that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Expects an array of objects, each with a "part" string and a "project" array. Each project
     * object has a "name" and a "material" string array. Ids come from positions, not from the
     * file.
     */
    private void getData() {
        String string = FileUtils.readAssets(this, "part.json");
        try {
            JSONArray jsonArray = new JSONArray(string);
            List<Item> items = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Item item = new Item();
                item.setPart(jsonObject.getString("part"));
                // Icons are taken by part index. Parts beyond the icon arrays reuse the first icon
                // pair.
                if (i < Commons.item_images_nor.length) {
                    item.setNorImage(Commons.item_images_nor[i]);
                    item.setSelImage(Commons.item_images_sel[i]);
                } else {
                    item.setNorImage(Commons.item_images_nor[0]);
                    item.setSelImage(Commons.item_images_sel[0]);
                }
                JSONArray array = jsonObject.getJSONArray("project");
                List<Item.Projects> projectses = new ArrayList<>();
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = array.getJSONObject(j);
                    Item.Projects projects = new Item.Projects();

                    JSONArray array1 = object.getJSONArray("material");
                    List<Item.Projects.Material> materials = new ArrayList<>();
                    for (int k = 0; k < array1.length(); k++) {
                        String materialName = array1.getString(k);
                        Item.Projects.Material material = new Item.Projects.Material();
                        material.setName(materialName);
                        // Numeric addition happens before string concatenation. For example, k = 2
                        // gives "100003". Ids restart for every project, so the same material id
                        // appears under many projects.
                        material.setId(100001 + k + "");
                        getMaterialArray();

                        materials.add(material);
                    }
                    projects.setMaterial(materials);
                    projects.setName(object.getString("name"));
                    // Project ids restart for every part. For example, the first project of any
                    // part is "10001".
                    projects.setId(10001 + j + "");
                    projectses.add(projects);
                }
                item.setProject(projectses);

                // For example, the third part (i = 2) gets id "1003". A JSONException stops
                // parsing, but parts already added stay in mData.
                item.setId(1001 + i + "");
                mData.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        KLog.e(mData.toString());
    }

    private String[] StringArray(String string) {
        // split never returns null. A string made only of spaces splits to an empty array, so the
        // original string comes back as the single element.
        String[] strings = string.split(" ");
        if (strings != null && strings.length != 0) {
            return strings;
        } else {
            strings = new String[]{string};
            return strings;
        }
    }

    private String[] getProjectArray() {
        if (mProjectBind == null || mProjectBind.getProject() == null)
            return new String[]{""};
        // Same splitting rule, applied to the bound project's project names.
        String[] strings = mProjectBind.getProject().split(" ");
        if (strings != null && strings.length != 0) {
            return strings;
        } else {
            strings = new String[]{mProjectBind.getProject()};
            return strings;
        }
    }

    private String[] getPositionArray() {
        if (mProjectBind == null || mProjectBind.getPosition() == null)
            return new String[]{""};
        // Same splitting rule, applied to the bound project's position names.
        String[] strings = mProjectBind.getPosition().split(" ");
        if (strings != null && strings.length != 0) {
            return strings;
        } else {
            strings = new String[]{mProjectBind.getPosition()};
            return strings;
        }
    }

    private String[] getMaterialArray() {
        if (mProjectBind == null || mProjectBind.getMaterial() == null)
            return new String[]{""};
        // Same splitting rule, applied to the bound project's material names.
        String[] strings = mProjectBind.getMaterial().split(" ");
        if (strings != null && strings.length != 0) {
            return strings;
        } else {
            strings = new String[]{mProjectBind.getMaterial()};
            return strings;
        }
    }


    /**
     * Needs mProject and mPictures from the bundle. Every picture and the project share one
     * timestamp and one project id.
     */
    protected void submission() {
        long currentTimeMillis = System.currentTimeMillis();
        // The id is "12" followed by the millisecond time. For example, a time of 5000 gives
        // "125000".
        String projectId = "12" + currentTimeMillis;
        mProject.setProjectId(projectId);
        mProject.setCreateTimeStr(currentTimeMillis);
        mProject.setTimeFormat(Utils.dateFormat(currentTimeMillis));
        // insertOrReplace overwrites any row with the same key instead of failing.
        mSession.getProjectDao().insertOrReplace(mProject);
        for (Picture picture : mPictures) {
            // Each picture is tied to the logged-in party, the project's customer and the new
            // project id before being stored.
            picture.setBindUserId(Commons.partyId);
            picture.setCustomerId(mProject.getCustomerId());
            picture.setProjectId(projectId);
            picture.setCreateTime(currentTimeMillis);
            mSession.getPictureDao().insertOrReplace(picture);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("pictures", mPictures);
        bundle.putSerializable("project", mProject);
        bundle.putSerializable("customer", mCustomer);
        // The pictures are stored, so CompleteActivity copies them to the gallery from the image folder.
        bundle.putBoolean("isLogin", true);
        startActivity(bundle, CompleteActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_item;
    }

    @Override
    public void onPageChange(View view, int index) {
        // Each grid updates its own indicator. Views with other ids are ignored.
        if (view.getId() == R.id.recyclerView1) {
            mIndicatorView1.setSelectPosition(index);
            KLog.e("列表1," + index);
        } else if (view.getId() == R.id.recyclerView2) {
            mIndicatorView2.setSelectPosition(index);
            KLog.e("列表2," + index);
        }
    }
}
