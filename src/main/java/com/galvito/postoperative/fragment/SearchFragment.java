/*
 * Shows a list of customers that can be filtered by name, visit date, a time point with a body
 * part and project, an age band and a place, and reruns one database query whenever any filter
 * changes. Each filter lives in a field. The click handlers and picker dialogs set or clear those
 * fields and then call initData, which passes all of them to SQLManager and rebuilds the list
 * adapter. Project picker options come from part.json in assets, parsed once in init, and the
 * place filter arrives through an EventBus AddressEvent after AddressActivity is opened. Tapping a
 * list item either toggles and saves the customer's collect flag or, when the type argument is 1,
 * opens ProjectActivity for that customer.
 */
package com.galvito.postoperative.fragment;

import android.content.Intent;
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
import com.selrenix.library.utils.KeyBoardUtils;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.AddressActivity;
import com.galvito.postoperative.activity.ProjectActivity;
import com.galvito.postoperative.adapter.SearchAdapter;
import com.galvito.postoperative.base.OnItemClickListener;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.event.AddressEvent;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Item;
import com.galvito.postoperative.sql.SQLManager;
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

public class SearchFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.editText_search)
    EditText mEditTextSearch;
    @BindView(R.id.textView_time)
    TextView mTextViewTime;
    @BindView(R.id.textView_project)
    TextView mTextViewProject;
    @BindView(R.id.textView_age)
    TextView mTextViewAge;
    @BindView(R.id.textView_place)
    TextView mTextViewPlace;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.relativeLayout_no_data)
    RelativeLayout mRelativeLayoutNoData;
    private LinearLayoutManager layoutManager;
    private SearchAdapter mAdapter;
    private TimePickerView mTimePickerView;
    private OptionsPickerView mPickerViewProject;
    /**
     * Not filled by getData; the project picker reads mTimePoints for its first wheel instead.
     */
    private List<String> options1Items = new ArrayList<>();
    /**
     * Part names in file order; options3Items holds, at the same index, that part's project names,
     * so options3Items.get(i) always belongs to options2Items.get(i).
     */
    private List<String> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options3Items = new ArrayList<>();
    /**
     * Last index chosen on the part wheel, written by that wheel's listener in initProjectDialog.
     */
    private int opt2Select = 0;
    private OptionsPickerView mPickerViewAge;
    /**
     * Result of the latest query. onItemClick indexes it by adapter position, so it must be the
     * same list the current adapter was given.
     */
    private List<Customer> mCustomers = new ArrayList<Customer>();
    /**
     * One Item per part parsed from part.json, holding that part's projects.
     */
    private List<Item> mItems = new ArrayList<Item>();
    /**
     * Time point labels filled by getData; the first picker wheel index selects cateName from
     * here.
     */
    private List<String> mTimePoints = new ArrayList<>();
    /**
     * Age in years as text, derived in showAge from the chosen band; empty means no age filter.
     */
    private String searchAge = "";
    private String age = "";
    private String city = "";
    private String realName = "";
    private String time = "";
    private String projectName = "";
    private String cateName = "";
    /**
     * Comes from the "type" argument. It is passed to the adapter, and a value of 1 lets item taps
     * open ProjectActivity.
     */
    private int mType;
    /**
     * Start of the picked day in millis, or 0 when no date filter is set.
     */
    private long selectTimeMillis;

    @Override
    protected int getLayoutId() {
        // Registration happens when the layout is requested and ends in onDestroy, so the fragment
        // is still subscribed while AddressActivity is open and can receive the chosen place in
        // onEvent.
        EventBus.getDefault().register(this);
        return R.layout.fragment_name_query;
    }

    /**
     * The type goes into the arguments so that onCreate can read it back, including when the
     * fragment is recreated.
     */
    public static SearchFragment newInstance(int type) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments mType stays 0, so tapping an item body does nothing; only the collect
        // toggle still works.
        if (getArguments() != null) {
            mType = getArguments().getInt("type");
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //初始化RecycleView
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs the same name search as the search button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    realName = mEditTextSearch.getText().toString().trim();
                    initData();
                    return true;
                }
                // Other editor actions return false so the default handling still applies.
                return false;
            }
        });
        // getData must run before any project picker is built, because the picker reads
        // options2Items, options3Items and mItems.
        getData();
        // The first query runs with every filter empty.
        initData();
    }


    /**
     * Every filter is passed at once, so a change to any one reruns the full search. A new adapter
     * is built on each run, and the empty placeholder replaces the list when nothing matches.
     */
    public void initData() {
        mCustomers = SQLManager.searchCustomerInAll(getActivity(), realName, "", city,
                projectName, cateName, selectTimeMillis, searchAge, 0, 0);
        // An empty result hides the list and shows the no-data layout.
        isShowPicHolder(mCustomers.isEmpty());

        // The adapter gets mCustomers itself, so a later change to a customer in that list shows
        // after notifyDataSetChanged.
        mAdapter = new SearchAdapter(getActivity(), R.layout.item_search, mCustomers, mType);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Exactly one of the list and the placeholder is visible after each call.
     */
    private void isShowPicHolder(boolean isShow) {
        mRecyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        mRelativeLayoutNoData.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.textView_time, R.id.textView_project, R.id.textView_age,
            R.id.textView_place, R.id.textView_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_time:
                showTime();
                break;
            case R.id.textView_project:
                showProjectDialog();
                break;
            case R.id.textView_age:
                showAge();
                break;
            case R.id.textView_place:
                // The place label works as a toggle: when a city is set, a tap clears it and
                // searches again; otherwise it opens the address picker.
                if (!TextUtils.isEmpty(city)) {
                    city = "";
                    mTextViewPlace.setText("所在地");
                    initData();
                } else {
                    Bundle bundle = new Bundle();
                    // onEvent only acts on events whose from is "nameFrg", the same tag that is
                    // put under args here.
                    bundle.putString("args", "nameFrg");
                    bundle.putString("from", "SELECT_PROVINCE");
                    startActivity(bundle, AddressActivity.class);
                }
                break;
            case R.id.textView_search:
                // The name is read fresh from the box on each tap, with surrounding spaces
                // trimmed.
                realName = mEditTextSearch.getText().toString().trim();
                initData();
                break;
            default:
                break;
        }
    }

    private void getProjects(boolean isEdit) {
        try {
            initProjectDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the time point list and parses part.json into parallel lists. Each element is expected
     * to have a "part" string and a "project" array of objects that each have a "name".
     */
    private void getData() {
        mTimePoints.clear();
        mTimePoints.add("术前");
        mTimePoints.add("术后");
        mTimePoints.add("复诊");
        options2Items.clear();
        options3Items.clear();
        String part = FileUtils.readAssets(getActivity(), "part.json");
        try {
            JSONArray array = new JSONArray(part);
            List<Item.Projects> pros = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObject = array.getJSONObject(i);
                Item item = new Item();
                options2Items.add(itemObject.getString("part"));
                JSONArray projectArray = itemObject.getJSONArray("project");
                List<Item.Projects> projects = new ArrayList<>();
                ArrayList<String> prjs = new ArrayList<>();
                // For each project, the same name goes into the Item and into the string list that
                // the third wheel shows.
                for (int j = 0; j < projectArray.length(); j++) {
                    JSONObject projectObject = projectArray.getJSONObject(j);
                    Item.Projects project = new Item.Projects();
                    project.setName(projectObject.getString("name"));
                    projects.add(project);
                    prjs.add(projectObject.getString("name"));
                }
                options3Items.add(prjs);
                item.setProject(projects);
                mItems.add(item);
            }
        } catch (JSONException e) {
            // On malformed JSON the parts read before the error are kept and the rest are skipped.
            e.printStackTrace();
        }
    }

    /**
     * The picker is built only on the first call, but the keyboard is closed on every call.
     */
    private void initProjectDialog() {
        KeyBoardUtils.closeKeybord(getActivity(), getActivity().getCurrentFocus());
        if (mPickerViewProject == null) {
            mPickerViewProject = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 picks the time point, options2 the part row and options3 a project
                    // inside that part; for example, 1, 2 picks the third project of the second
                    // part.
                    cateName = mTimePoints.get(options1);
                    projectName = options3Items.get(options2).get(options3);
                }
            }).setLayoutRes(R.layout.dialog_project_picker, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    final TextView tvClear = (TextView) v.findViewById(R.id.textView_clear);
                    final TextView tvSure = (TextView) v.findViewById(R.id.textView_sure);
                    final WheelView wheelViewPart = (WheelView) v.findViewById(R.id.options1);
                    final WheelView wheelViewProject = (WheelView) v.findViewById(R.id.options2);
                    final WheelView wheelViewClass = (WheelView) v.findViewById(R.id.options3);
                    if (mTimePoints != null) {
                        wheelViewPart.setAdapter(new ArrayWheelAdapter(mTimePoints));
                        wheelViewPart.setCurrentItem(0);
                    }
                    if (mItems != null) {
                        wheelViewProject.setAdapter(new ArrayWheelAdapter(options2Items));
                        wheelViewProject.setCurrentItem(0);
                    }
                    // The third wheel starts with the first part's projects, so it matches the
                    // second wheel's starting position of 0.
                    if (mItems.get(0).getProject() != null) {
                        wheelViewClass.setAdapter(new ArrayWheelAdapter(options3Items.get(0)));
                        wheelViewClass.setCurrentItem(0);
                    }

                    wheelViewPart.setOnItemSelectedListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index) {

                        }
                    });

                    // Changing the part swaps the third wheel's list to that part's projects, so
                    // the two indexes stay paired for options3Items.get(options2).get(options3).
                    wheelViewProject.setOnItemSelectedListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index) {
                            opt2Select = index;
                            if (options3Items.get(index) != null) {
                                wheelViewClass.setAdapter(new ArrayWheelAdapter(options3Items.get(index)));
                            }
                        }
                    });

                    wheelViewClass.setOnItemSelectedListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index) {

                        }
                    });

                    tvClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPickerViewProject.dismiss();
                            // Clear resets the label and both project fields but leaves the name
                            // box alone.
                            mTextViewProject.setText("项目");
                            projectName = "";
                            cateName = "";
                            initData();
                        }
                    });
                    tvSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // returnData hands the current wheel positions to the select listener
                            // above, so projectName is set before the label reads it and before
                            // the query runs.
                            mPickerViewProject.returnData();
                            mTextViewProject.setText(projectName);
                            mPickerViewProject.dismiss();
                            // Confirming any picker empties the name box and realName, so the
                            // query then filters only by the pickers.
                            mEditTextSearch.setText("");
                            realName = "";
                            initData();
                        }
                    });
                }
            }).isRestoreItem(true).isDialog(false).build();
        }
    }

    private void showProjectDialog() {
        getProjects(false);
        // getProjects builds the picker on the first call, so mPickerViewProject is set by the
        // time show is called.
        mPickerViewProject.show();
    }

    private void showTime() {
        KeyBoardUtils.closeKeybord(getActivity(), getActivity().getCurrentFocus());
        // The time picker is built once and reused on later taps.
        if (mTimePickerView == null) {
            mTimePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The date is formatted as yyyy-MM-dd and then parsed back by
                    // Utils.dateToTimeMillis, so only the day counts, not the time of day.
                    mTextViewTime.setText(DateFormat.format("yyyy-MM-dd", date));
                    time = mTextViewTime.getText().toString();
                    selectTimeMillis = Utils.dateToTimeMillis(time);
                }
            })
                    .setLayoutRes(R.layout.dialog_time_picker, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final TextView tvClear = (TextView) v.findViewById(R.id.textView_clear);
                            final TextView tvSure = (TextView) v.findViewById(R.id.textView_sure);
                            tvClear.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mTimePickerView.dismiss();
                                    mTextViewTime.setText("时间");
                                    time = "";
                                    // 0 turns the date filter off in the query.
                                    selectTimeMillis = 0;
                                    initData();
                                }
                            });
                            tvSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData fires onTimeSelect, which sets selectTimeMillis
                                    // before initData runs.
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

    private void showAge() {
        KeyBoardUtils.closeKeybord(getActivity(), getContentView());
        // The list is rebuilt with the same six bands on every call; the listener made on the
        // first call keeps that first list.
        List<String> ages = new ArrayList<>();
        ages.add("00后");
        ages.add("90后");
        ages.add("80后");
        ages.add("70后");
        ages.add("60后");
        ages.add("50后");
        if (mPickerViewAge == null) {
            mPickerViewAge = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
//返回的分别是三个级别的选中位置
                    Calendar now = Calendar.getInstance();
                    int year = now.get(Calendar.YEAR);
                    int birthDate = 1900;
                    String age = ages.get(options1);
                    mTextViewAge.setText(age);
                    // The suffix is stripped, so "80后" becomes "80".
                    if (age.endsWith("后")) {
                        age = age.replace("后", "");
                    }
                    int birth = Integer.parseInt(age);
                    // Two digit bands become start years: 0 gives 1900 + 100 + 0 = 2000, 10 gives
                    // 2010, and any other n gives 1900 + n, so "90后" gives 1990.
                    if (birth == 0 || birth == 10) {
                        birthDate = birthDate + 100 + birth;
                    } else {
                        birthDate = birthDate + birth;
                    }
                    // The local age shadows the field, so the field is named through
                    // SearchFragment.this.
                    SearchFragment.this.age = age;
                    // searchAge is the current year minus the start year; for "80后" it is the
                    // current year minus 1980.
                    searchAge = year - birthDate + "";
                }
            }).setLayoutRes(R.layout.dialog_project_picker, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    final TextView tvSure = (TextView) v.findViewById(R.id.textView_sure);
                    final TextView tvClear = (TextView) v.findViewById(R.id.textView_clear);
                    tvSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPickerViewAge.returnData();
                            mPickerViewAge.dismiss();
                            mEditTextSearch.setText("");
                            realName = "";
                            initData();
                        }
                    });
                    tvClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // returnData runs the select listener and sets the age fields, which
                            // the lines below then reset to empty, so no age filter remains.
                            mPickerViewAge.returnData();
                            mPickerViewAge.dismiss();
                            mTextViewAge.setText("年龄段");
                            age = "";
                            searchAge = "";
                            initData();
                        }
                    });
                }
            }).build();
        }
        // The band list is set on each show, before the picker appears.
        mPickerViewAge.setPicker(ages, null, null);
        mPickerViewAge.show();
    }

    /**
     * EventBus 回调
     *
     * @param event
     */
    @Subscribe
    public void onEvent(AddressEvent event) {
        // Events from other senders are ignored, so only this fragment's request changes city.
        if ("nameFrg".equals(event.from)) {
            city = event.address;
            mTextViewPlace.setText(city);
            mEditTextSearch.setText("");
            realName = "";
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration done when the layout was requested.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.iv_collect:
                // Toggles the flag: a value of 1 becomes 0, and any other value becomes 1.
                mCustomers.get(position).setCollect((mCustomers.get(position).getCollect() == 1 ? 0 : 1));
                // insertOrReplace writes the whole customer row with the new flag.
                DaoManager.getDaoSession(getContext()).getCustomerDao().insertOrReplace(mCustomers.get(position));
                // Reattaching and notifying the same adapter redraws the rows with the changed
                // flag.
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                break;
            default:
                // Only type 1 opens details; for other types, taps outside the collect icon do
                // nothing.
                if (mType == 1) {
                    try {
                        Customer customer = mCustomers.get(position);
                        // This local shadows the field and holds the customer's bindUserId as
                        // text, which is sent as the "name" extra.
                        String realName = customer.getBindUserId() + "";
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("customer", customer);
                        Intent intent = new Intent(mContext, ProjectActivity.class);
                        intent.putExtras(bundle);
                        intent.putExtra("name", realName);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
