/*
 * Shows locally stored customers as a filterable, multi-select list and uploads chosen customers
 * with their projects and pictures as one nested JSON request. Every filter change (name search,
 * age band, location, project, time) ends in initData, which re-runs the SQLManager query using
 * all the current filter fields and rebuilds the adapter and the selection array. The location
 * filter arrives through an EventBus AddressEvent, so the fragment registers in getLayoutId and
 * unregisters in onDestroy. Picker dialogs are built once, on first use, and reused. submit checks
 * the selection before calling upload, which sends the JSON from makeJson, jsonProject and
 * jsonPicture.
 */
package com.galvito.postoperative.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.selrenix.library.base.BaseFragment;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.utils.KeyBoardUtils;
import com.selrenix.library.utils.Logger;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.AddressActivity;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.base.OnItemClickListener;
import com.galvito.postoperative.event.AddressEvent;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Item;
import com.galvito.postoperative.model.Picture;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.upload.UploadAdapter;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传页面
 */
public class UploadFragment extends BaseFragment implements OnItemClickListener {
    /**
     * Search box for the name filter; its text is copied into realName only on the keyboard search
     * action or the search button.
     */
    @BindView(R.id.editText_search)
    EditText mEditTextSearch;

    @BindView(R.id.textView_age)
    TextView mTextViewAge;//年龄

    @BindView(R.id.textView_place)
    TextView mTextViewPlace;//地点

    @BindView(R.id.textView_project)
    TextView mTextViewProject;//项目

    @BindView(R.id.textView_time)
    TextView mTextViewTime;//时间

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.relativeLayout_no_data)
    RelativeLayout mRelativeLayoutNoData;

    /**
     * Rebuilt by every initData call rather than updated, so it always wraps the current
     * mCustomers and selectId.
     */
    private UploadAdapter mAdapter;

    private TimePickerView mTimePickerView;
    private OptionsPickerView mPickerViewDialogAge;
    private OptionsPickerView mPickerViewDialogProject;

    /**
     * Result of the latest query; index i here matches selectId[i].
     */
    private List<Customer> mCustomers = new ArrayList<>();
    /**
     * One Item per part in part.json, filled by getData; the project dialog reads entry 0 to
     * decide whether to fill the third wheel.
     */
    private List<Item> mItems = new ArrayList<>();
    /**
     * Labels for the first wheel of the project dialog; the chosen label becomes cateName.
     */
    private List<String> mTimePoints = new ArrayList<>();

    /**
     * Checked state per row, parallel to mCustomers; recreated by initData, so every requery
     * clears all checks.
     */
    private boolean[] selectId;
    /**
     * Start-of-day millis of the chosen date, or 0 when the time filter is cleared; passed
     * straight into the query.
     */
    private long selectTimeMillis;//时间
    /**
     * Computed age for the chosen band, kept as text, e.g. "90后" becomes the current year minus
     * 1990; empty means no age filter.
     */
    private String searchAge = "";//年龄
    private int mType;
    /**
     * The chosen band with "后" removed, e.g. "80"; showAge parses it to compute searchAge.
     */
    private String age = "";//年龄段
    private String city = "";//所在地
    private String realName = "";//姓名
    private String time = "";//时间
    private String projectName = "";//项目
    /**
     * Label chosen on the first project wheel; sent to the query together with projectName.
     */
    private String cateName = "";

    /**
     * Part names for the second project wheel, one per part.json entry.
     */
    private List<String> options2Items = new ArrayList<>();
    /**
     * Project names per part; options3Items.get(i) feeds the third wheel when part i is selected.
     */
    private ArrayList<ArrayList<String>> options3Items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        // The isRegistered check keeps a repeated getLayoutId call from registering twice, because
        // EventBus rejects a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_name_query;
    }

    public static UploadFragment newInstance() {
        return new UploadFragment();
    }

    /**
     * Sets up the list and the search action, then loads the picker data and runs the first
     * unfiltered query. getData has to run first so the project dialog has part data when it is
     * opened.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        //搜索
        mEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action runs the query; returning true consumes it, and any
                // other action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    realName = mEditTextSearch.getText().toString().trim();
                    initData();
                    return true;
                }
                return false;
            }
        });
        getData();
        initData();
    }

    /**
     * Runs one query with every filter field at once, so each filter narrows the others; an empty
     * string or zero means that filter is not applied. A new selectId is created at the result
     * size, and the empty-state view takes over when nothing matches.
     */
    public void initData() {
        mCustomers = SQLManager.searchCustomerInAll(getActivity(), realName, "", city, projectName, cateName, selectTimeMillis, searchAge, 0, 0);
        selectId = new boolean[mCustomers.size()];
        isShowPicHolder(mCustomers.isEmpty());
        mAdapter = new UploadAdapter(getActivity(), mCustomers,selectId);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 判断是否显示数据为空提示
     */
    private void isShowPicHolder(boolean picShow) {
        // Exactly one of the list and the no-data layout is visible at a time.
        mRecyclerView.setVisibility(picShow ? View.GONE : View.VISIBLE);
        mRelativeLayoutNoData.setVisibility(picShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Single handler for the filter bar; the age, project and time entries open dialogs, which run
     * initData themselves when confirmed or cleared.
     */
    @OnClick({R.id.textView_project, R.id.textView_time, R.id.textView_search, R.id.textView_place, R.id.textView_age})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_age://年龄
                showAge();
                break;
            case R.id.textView_place://所在地
                //住哪里
                if (!TextUtils.isEmpty(city)) {
                    // The location entry works as a toggle: with a city already set, a tap clears
                    // it and requeries instead of opening the address picker.
                    city = "";
                    mTextViewPlace.setText("所在地");
                    initData();
                    return;
                }
                // The "nameFrg" value is the tag that onEvent checks before applying a returned
                // address.
                Bundle bundle = new Bundle();
                bundle.putString("args", "nameFrg");
                bundle.putString("from", "SELECT_PROVINCE");
                startActivity(bundle, AddressActivity.class);
                break;
            case R.id.textView_project://项目
                showProject();
                break;
            case R.id.textView_search:
                realName = mEditTextSearch.getText().toString().trim();
                initData();
                break;
            case R.id.textView_time://时间
                showTime();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the picker sources: three fixed time-point labels, then for each part in the part.json
     * asset its name, its project names and an Item. If the JSON fails to parse, the stack trace
     * is printed and the lists keep whatever parts were read before the error.
     */
    private void getData() {
        mTimePoints.clear();
        mTimePoints.add("术前");
        mTimePoints.add("术后");
        mTimePoints.add("复诊");
        // The option lists are cleared so the wheel indexes line up with the current parse; mItems
        // is only appended to.
        options2Items.clear();
        options3Items.clear();
        String str = FileUtils.readAssets(getActivity(), "part.json");
        try {
            JSONArray partArray = new JSONArray(str);
            List<Item.Projects> list = new ArrayList<>();
            for (int i = 0; i < partArray.length(); i++) {
                JSONObject jsonObject = partArray.getJSONObject(i);
                Item item = new Item();
                // options2Items and options3Items are appended in step, so index i in both refers
                // to the same part.
                options2Items.add(jsonObject.getString("part"));
                JSONArray projectArray = jsonObject.getJSONArray("project");
                List<Item.Projects> lists = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                for (int j = 0; j < projectArray.length(); j++) {
                    JSONObject jsonObject1 = projectArray.getJSONObject(j);
                    Item.Projects project = new Item.Projects();
                    project.setName(jsonObject1.getString("name"));
                    lists.add(project);
                    names.add(jsonObject1.getString("name"));
                }
                options3Items.add(names);
                item.setProject(lists);
                mItems.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化 项目
     */
    private void initProjectDialog() {
        KeyBoardUtils.closeKeyboard(mContext, getActivity().getCurrentFocus());
        if (null == mPickerViewDialogProject) {
            mPickerViewDialogProject = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Reads the part index and project index together, so projectName is the
                    // project at options3 within part options2, e.g. options2 = 1, options3 = 2
                    // gives the third project of the second part.
                    cateName = mTimePoints.get(options1);
                    projectName = options3Items.get(options2).get(options3);
                }
            })
                    .setLayoutRes(R.layout.dialog_project_picker, new CustomListener() {
                        @Override
                        public void customLayout(final View v) {
                            TextView textViewClear = (TextView) v.findViewById(R.id.textView_clear);
                            TextView textViewSure = (TextView) v.findViewById(R.id.textView_sure);
                            final WheelView options1 = (WheelView) v.findViewById(R.id.options1);
                            final WheelView options2 = (WheelView) v.findViewById(R.id.options2);
                            final WheelView options3 = (WheelView) v.findViewById(R.id.options3);
                            if (mTimePoints != null) {
                                options1.setAdapter(new ArrayWheelAdapter(mTimePoints));//设置数据
                                options1.setCurrentItem(0);//选中
                            }
                            if (mItems != null) {
                                options2.setAdapter(new ArrayWheelAdapter(options2Items));//设置数据
                                options2.setCurrentItem(0);//选中第一项
                            }
                            // The third wheel starts with projects of part 0 to match the second
                            // wheel, which starts on item 0.
                            if (mItems.get(0).getProject() != null) {
                                options3.setAdapter(new ArrayWheelAdapter(options3Items.get(0)));//设置项目数据
                                options3.setCurrentItem(0);//选中第一项
                            }

                            options1.setOnItemSelectedListener(new OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int index) {
                                }
                            });

                            options2.setOnItemSelectedListener(new OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int index) {
                                    // Changing the part swaps the third wheel's data to that
                                    // part's projects, so the indexes in onOptionsSelect stay
                                    // consistent.
                                    if (options3Items.get(index) != null)
                                        options3.setAdapter(new ArrayWheelAdapter(options3Items.get(index)));//设置项目数据
                                }
                            });
                            options3.setOnItemSelectedListener(new OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int index) {

                                }
                            });

                            // Clearing removes both project filters and the label but leaves the
                            // name search as it is.
                            textViewClear.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPickerViewDialogProject.dismiss();
                                    mTextViewProject.setText("项目");
                                    projectName = "";
                                    cateName = "";
                                    initData();
                                }
                            });
                            textViewSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData passes the wheel positions to the select listener
                                    // above, so projectName is set before it is written into the
                                    // label. Confirming a project filter also clears the name
                                    // search.
                                    mPickerViewDialogProject.returnData();
                                    mTextViewProject.setText(projectName);
                                    mPickerViewDialogProject.dismiss();
                                    mEditTextSearch.setText("");
                                    realName = "";
                                    initData();
                                }
                            });
                        }
                    })
                    .isRestoreItem(true)
                    .isDialog(false)
                    .build();
        }
        mPickerViewDialogProject.show();
        mPickerViewDialogProject.show();
    }

    /**
     * 项目
     */
    private void showProject() {
        //点击按钮会弹出对话框
        this.initProjectDialog();
    }

    /**
     * Builds the date picker once and reuses it. A picked date is formatted as yyyy-MM-dd, shown
     * on the label and converted back into selectTimeMillis, so the query gets that date's start
     * rather than the exact picked moment.
     */
    private void showTime() {
        KeyBoardUtils.closeKeyboard(mContext, getActivity().getCurrentFocus());
        if (null == mTimePickerView) {
            mTimePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    mTextViewTime.setText(DateFormat.format("yyyy-MM-dd", date));
                    time = mTextViewTime.getText().toString();
                    selectTimeMillis = Utils.dateToTimeMillis(time);
                }
            }).setLayoutRes(R.layout.dialog_time_picker, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    TextView textViewClear = (TextView) v.findViewById(R.id.textView_clear);
                    TextView textViewSure = (TextView) v.findViewById(R.id.textView_sure);
                    textViewClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing sets selectTimeMillis back to 0, the value initData passes
                            // when there is no time filter.
                            mTimePickerView.dismiss();
                            mTextViewTime.setText("时间");
                            time = "";
                            selectTimeMillis = 0;
                            initData();
                        }
                    });
                    textViewSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // returnData runs onTimeSelect, which updates time and
                            // selectTimeMillis before initData queries. As with the other pickers,
                            // confirming also drops the name search.
                            mTimePickerView.returnData();
                            mTimePickerView.dismiss();
                            mEditTextSearch.setText("");
                            realName = "";
                            initData();
                        }
                    });

                }
            }).build();
        }
        mTimePickerView.show();
    }


    /**
     * Shows an age-band picker and turns the chosen band into an age for the query. The six labels
     * are rebuilt on every call, but the select listener keeps the list from the first call; both
     * lists hold the same labels, so the indexes still match.
     */
    public void showAge() {
        KeyBoardUtils.closeKeyboard(mContext, getActivity().getCurrentFocus());
        final List<String> ages = new ArrayList<>();
        ages.add("00后");
        ages.add("90后");
        ages.add("80后");
        ages.add("70后");
        ages.add("60后");
        ages.add("50后");
        if (null == mPickerViewDialogAge) {
            mPickerViewDialogAge = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The band is turned into a birth year and subtracted from the current year.
                    // "00后" gives 0, so 2000 is subtracted; "70后" gives 70, so 1970 is subtracted.
                    // The 0 and 10 branch places those values in the 2000s and every other value
                    // in the 1900s.
                    int nowYearTimes = Calendar.getInstance().get(Calendar.YEAR);
                    int birthYearTimes;
                    String age1 = ages.get(options1);
                    mTextViewAge.setText(age1);
                    if (age1.endsWith("后")) {
                        // Every label ends in "后", so age always becomes the bare number before
                        // parseInt.
                        age = age1.replace("后", "");
                    }
                    int ageInt = Integer.parseInt(age);
                    if (ageInt == 0 || ageInt == 10) {
                        birthYearTimes = ageInt + 2000;
                    } else {
                        birthYearTimes = ageInt + 1900;
                    }
                    int relAge = nowYearTimes - birthYearTimes;
                    searchAge = relAge + "";
                }
            })
                    .setLayoutRes(R.layout.dialog_project_picker, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            TextView textViewSure = (TextView) v.findViewById(R.id.textView_sure);
                            TextView textViewClear = (TextView) v.findViewById(R.id.textView_clear);
                            textViewSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming updates age and searchAge through the listener
                                    // and then clears the name search before requerying.
                                    mPickerViewDialogAge.returnData();
                                    mPickerViewDialogAge.dismiss();
                                    mEditTextSearch.setText("");
                                    realName = "";
                                    initData();
                                }
                            });

                            textViewClear.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData runs first and sets age and searchAge from the
                                    // current wheel, so the resets below must come after it to
                                    // clear the filter.
                                    mPickerViewDialogAge.returnData();
                                    mPickerViewDialogAge.dismiss();
                                    mTextViewAge.setText("年龄段");
                                    age = "";
                                    searchAge = "";
                                    initData();
                                }
                            });
                        }
                    })
                    .build();
        }
        // The data is set again on every show so the dialog reflects the ages list built in this
        // call.
        mPickerViewDialogAge.setPicker(ages, null, null);
        mPickerViewDialogAge.show();
    }

    /**
     * Receives the address chosen in AddressActivity. Only events tagged "nameFrg", the same value
     * this fragment passes under "args", are applied; the city becomes the location filter and
     * replaces any name search.
     */
    @Subscribe
    public void onEvent(AddressEvent event) {
        if ("nameFrg".equals(event.from)) {
            city = event.address;
            mTextViewPlace.setText(city);
            mEditTextSearch.setText("");
            realName = "";
            initData();
        }
    }

    /**
     * Pairs with the registration in getLayoutId, so the fragment stops receiving events once
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Toggles the checked state of the tapped row only; a position outside selectId changes
     * nothing. The whole list is redrawn so the adapter, which holds the same array, shows the new
     * state.
     */
    @Override
    public void onItemClick(View view, int position) {
        for (int i = 0; i < selectId.length; i++) {
            if (i == position) {
                selectId[i] = !selectId[i];
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Uploads the given list only when at least one row is checked; with no rows, or none checked,
     * it shows a toast and returns. The check looks at selectId alone, so the rows sent are
     * whatever list the caller passes, and getCustomers supplies the checked rows.
     */
    public void submit(List<Customer> customers) {
        if (selectId != null && selectId.length > 0) {
            int sum = 0;
            for (int i = 0; i < selectId.length; i++) {
                if (selectId[i]) {
                    sum++;
                }
            }
            if (sum == 0){
                showToast("没有选中任何数据");
                return;
            }

            upload(customers);
        } else {
            showToast("没有数据不能提交");
            return;
        }
    }

    /**
     * Sends the JSON from makeJson asynchronously. Both outcomes dismiss the loading indicator on
     * mContext; success also shows a toast and finishes the host activity, while failure shows the
     * server message and leaves the list as it was.
     */
    private void upload(List<Customer> customers) {
        Api.CUSTOMER_API.uploadData(makeJson(customers)).enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean data) {
                mContext.dismissLoading();
                showToast("上传完成");
                mContext.finish();
            }

            @Override
            public void fail(String code, String msg) {
                mContext.dismissLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Builds the body {"datas": [...]} with one object per customer, each holding a projectList of
     * its stored projects, each of which holds a cameraArr of its pictures. The nested arrays mean
     * two more SQLManager queries per customer and one per project. On a JSONException it returns
     * the initial empty value.
     */
    private String makeJson(List<Customer> customers) {
        String json = "";
        JSONObject object = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // 创建json对象
            for (Customer customer : customers) {
                JSONObject jsonObject = new JSONObject();
                // The keys below are the names the upload endpoint receives; createTimeStr is
                // filled from getCreateTime.
                jsonObject.put("bindUserId", customer.getBindUserId());
                jsonObject.put("uid", customer.getUid());
                jsonObject.put("createTimeStr", customer.getCreateTime());
                jsonObject.put("timeFormat", customer.getTimeFormat());
                jsonObject.put("headImg", customer.getHeadImg());
                jsonObject.put("headImgUrlStr", customer.getHeadImgUrlStr());
                jsonObject.put("realName", customer.getRealName());
                jsonObject.put("sex", customer.getSex());
                jsonObject.put("age", customer.getAge());
                jsonObject.put("phone", customer.getPhone());
                jsonObject.put("province", customer.getProvince());
                jsonObject.put("city", customer.getCity());
                jsonObject.put("addr", customer.getAddr());
                jsonObject.put("medicalHistory", customer.getMedicalHistory());
                jsonObject.put("medicalHistoryStr", customer.getMedicalHistoryStr());
                jsonObject.put("physiologicalCondition", customer.getPhysiologicalCondition());
                jsonObject.put("physiologicalConditionStr", customer.getPhysiologicalConditionStr());
                jsonObject.put("position", customer.getPosition());
                jsonObject.put("subSubCateId", customer.getSubSubCateId());
                jsonObject.put("project", customer.getProject());
                jsonObject.put("subSubSubCateId", customer.getSubSubSubCateId());
                jsonObject.put("material", customer.getMaterial());
                jsonObject.put("subSubSubSubCateId", customer.getSubSubSubSubCateId());
                jsonObject.put("remark", customer.getRemark());
                jsonObject.put("medicinal", customer.getMedicinal());
                jsonObject.put("food", customer.getFood());
                jsonObject.put("extr", customer.getExtr());
                // Projects are looked up by the customer's uid, which ties each customer to its
                // rows in the project table.
                jsonObject.put("projectList", jsonProject(customer.getUid()));
                jsonArray.put(jsonObject);
            }
            object.put("datas", jsonArray);
            json = object.toString();
            // The full request body is written to the log before it is returned.
            Logger.e(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Turns every stored project of one customer into JSON, attaching that project's pictures
     * under cameraArr. The JSONException is passed up so makeJson handles all build errors in one
     * place.
     */
    private JSONArray jsonProject(String customerId) throws JSONException {
        List<Project> projects = getProjects(customerId);
        JSONArray jsonArray1 = new JSONArray();
        for (Project project : projects) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bindUserId", project.getBindUserId());
            jsonObject.put("customerId", project.getCustomerId());
            jsonObject.put("projectId", project.getProjectId());
            jsonObject.put("createTimeStr", project.getCreateTimeStr());
            jsonObject.put("timeFormat", project.getTimeFormat());
            jsonObject.put("subCateId", project.getSubCateId());
            jsonObject.put("subCateName", project.getSubCateName());
            jsonObject.put("cateId", project.getCateId());
            jsonObject.put("cateName", project.getCateName());
            jsonObject.put("position", project.getPosition());
            jsonObject.put("subSubCateId", project.getSubSubCateId());
            jsonObject.put("project", project.getProject());
            jsonObject.put("subSubSubCateId", project.getSubSubSubCateId());
            jsonObject.put("material", project.getMaterial());
            jsonObject.put("subSubSubSubCateId", project.getSubSubSubSubCateId());
            jsonObject.put("remark", project.getRemark());
            // Pictures are matched on both the customer id and the project id, so each project
            // carries only its own images.
            jsonObject.put("cameraArr", jsonPicture(project.getCustomerId(), project.getProjectId()));
            jsonArray1.put(jsonObject);
        }

        return jsonArray1;
    }

    /**
     * Turns every stored picture for one customer and project pair into JSON, covering the id,
     * category, sort and capture flag fields and both the stored image strings and the URL strings
     * for the camera, template and composed images.
     */
    private JSONArray jsonPicture(String customerId, String projectId) throws JSONException {
        List<Picture> pictures = getPictures(customerId, projectId);
        JSONArray jsonArray2 = new JSONArray();
        for (Picture picture : pictures) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bindUserId", picture.getBindUserId());
            jsonObject.put("customerId", picture.getCustomerId());
            jsonObject.put("projectId", picture.getProjectId());
            jsonObject.put("subCateName", picture.getSubCateName());
            jsonObject.put("subCateId", picture.getSubCateId());
            jsonObject.put("cateName", picture.getCateName());
            jsonObject.put("cateId", picture.getCateId());
            jsonObject.put("sort", picture.getSort());
            jsonObject.put("sortId", picture.getSortId());
            jsonObject.put("sortName", picture.getSortName());
            jsonObject.put("isPaiZhaoFlag", picture.getIsPaiZhaoFlag());
            jsonObject.put("cameraImgStr", picture.getCameraImgStr());
            jsonObject.put("tempImgStr", picture.getTempImgStr());
            jsonObject.put("composeImgStr", picture.getComposeImgStr());
            jsonObject.put("cameraImgUrlStr", picture.getCameraImgUrlStr());
            jsonObject.put("tempImgUrlStr", picture.getTempImgUrlStr());
            jsonObject.put("composeImgUrlStr", picture.getComposeImgUrlStr());
            jsonArray2.put(jsonObject);
        }
        return jsonArray2;
    }

    private List<Picture> getPictures(String customerId, String projectId) {
        return SQLManager.searchPicture(getActivity(), customerId, projectId);
    }

    private List<Project> getProjects(String customerId) {
        // The empty third argument is passed as is to SQLManager.searchProject.
        return SQLManager.searchProject(getActivity(), customerId, "");
    }

    /**
     * Collects the customers whose rows are checked, in list order, e.g. selectId {true, false,
     * true} gives entries 0 and 2. It relies on selectId and mCustomers having the same length,
     * which initData ensures.
     */
    public List<Customer> getCustomers() {
        List<Customer> customers = new ArrayList<>();
        for (int i = 0; i < selectId.length; i++) {
            if (selectId[i]){
                customers.add(mCustomers.get(i));
            }
        }
        return customers;
    }
}
