/*
 * Shows a paged, filterable list of customers read from the local database, with a name search box
 * and a five-entry filter bar (time, project, age, region, favorites). Every filter or search
 * change updates shared fields such as projectName, selectTimeMillis and isCollect and then calls
 * setListData(false), which runs SearchAsyncTask: it queries SQLManager off the main thread with
 * those fields, and its result replaces or extends mCustomers before going to the adapter. The
 * from value passed to newInstance decides what row taps do: open project selection, toggle upload
 * selection, or route the model and album buttons. Uploads, sharing and batched backups go to
 * Api.CUSTOMER_API, and the backup time and user are kept in Hawk.
 */
package com.galvito.postoperative.ui.archive;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.selrenix.library.base.BaseFragment;
import com.selrenix.library.dialog.LoadingDialog;
import com.selrenix.library.dialog.MenusDialog;
import com.selrenix.library.dialog.ToastDialog;
import com.selrenix.library.http.CallBack;
import com.selrenix.library.http.Http;
import com.selrenix.library.mod.EmptyBean;
import com.selrenix.library.refresh.PullToRefreshRecyclerView;
import com.selrenix.library.refresh.callback.PullToRefreshListener;
import com.selrenix.library.utils.KLog;
import com.selrenix.library.utils.KeyBoardUtils;
import com.orhanobut.hawk.Hawk;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.AddressActivity;
import com.galvito.postoperative.activity.EditCustomerActivity;
import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.event.AddressEvent;
import com.galvito.postoperative.model.Customer;
import com.galvito.postoperative.model.Item;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.ui.album.AlbumActivity;
import com.galvito.postoperative.ui.album.JigsawActivity;
import com.galvito.postoperative.ui.album.SelectProjectActivity;
import com.galvito.postoperative.ui.mod3d.ModelFileActivity;
import com.galvito.postoperative.ui.user.BindPhoneActivity;
import com.galvito.postoperative.utils.Commons;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.JsonUtils;
import com.galvito.postoperative.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  作用：档案列表页面
 */

public class ArchiveFragment extends BaseFragment implements OnItemClickListener,OnItemChildClickListener,
        OnItemLongClickListener,PullToRefreshListener{

    //档案列表页面来源
    private int from;

    /**
     * Row count for each database page and for each backup JSON batch.
     */
    public static final int PAGE_SIZE=20;

    /**
     * Request codes for startActivityForResult; onActivityResult edits one row for
     * ACTIVITY_USER_INFO, reloads for ACTIVITY_CLOUD and ACTIVITY_MESSAGE, and applies the place
     * filter for ACTIVITY_ADDRESS.
     */
    public static final int ACTIVITY_USER_INFO=1002;
    public static final int ACTIVITY_MESSAGE=1003;
    public static final int ACTIVITY_CLOUD=1004;
    public static final int ACTIVITY_ADDRESS=1005;


    /**
     * These three views are looked up through mContext, the host activity, in initView, so they
     * must be in the activity's hierarchy when init runs.
     */
    RelativeLayout mRelativeLayoutNoData;
    PullToRefreshRecyclerView mRecyclerView;
    EditText mEditTextSearch;

    /**
     * Built over the mCustomers list; a refresh later swaps mCustomers for a new list, so every
     * update pushes the current list through setList.
     */
    private ArchiveAdapter mAdapter;

    //时间、项目、年龄、地域、收藏对应的id
    private int[] mTextViewMenuIds=new int[]{R.id.textView_time,R.id.textView_project,R.id.textView_age,R.id.textView_place,R.id.textView_collect};
    //时间、项目、年龄、地域、收藏对应的文字
    private String[] mTextViewMenuNames=new String[]{"时间","项目","年龄","地域","收藏"};
    //时间、项目、年龄、地域、收藏的文字控件
    private TextView[] mTextViewMenus;
    //时间、项目、年龄、地域、收藏是否被选中
    private boolean[] menuSelectState;

    /**
     * Each picker is built on its first show and then reused; clearMenuData and selectData call
     * dismiss and returnData on them, so positions 0 to 2 assume the matching picker has been
     * shown once.
     */
    private TimePickerView mTimePickerView;

    private OptionsPickerView mPickerViewProject;

    private OptionsPickerView mPickerViewAge;


    /**
     * options2Items holds the body-part names from part.json, and options3Items holds each part's
     * project names at the same index, so options3Items.get(i) lists the projects of
     * options2Items.get(i).
     */
    private List<String> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options3Items = new ArrayList<>();

    /**
     * Rows currently on screen. Adapter positions run one ahead of indexes into this list, so the
     * click handlers subtract one before calling get.
     */
    private List<Customer> mCustomers=new ArrayList<>();
    /**
     * One Item per part in part.json, in the same order as options2Items; the project picker reads
     * mItems.get(0) for its first third-wheel list.
     */
    private List<Item> mItems=new ArrayList<>();
    /**
     * Entries for the first wheel of the project picker; the chosen entry goes into subCateName.
     */
    private List<String> mTimePoints=new ArrayList<>();

    //选择时间之后的查询条件
    private String time="";
    /**
     * The search reads selectTimeMillis; time is only the label text it was converted from.
     */
    private long selectTimeMillis;
    //选择项目之后的查询条件
    private String projectName="";
    /**
     * Holds the chosen entry of mTimePoints, not a project name.
     */
    private String subCateName="";
    //选择省市之后的查询条件
    private String province="";
    /**
     * Filled from the AddressActivity result or an AddressEvent; a non-empty city makes the place
     * menu act as a clear button.
     */
    private String city="";
    //选择年龄之后的查询条件
    private String age="";
    //姓名查询条件
    private String realName="";


    /**
     * Created once and reused; showMenuDialog installs a new item listener on each long press.
     */
    private MenusDialog menuDialog;

    /**
     * 1 means favorites mode, where the search calls searchCollect and ignores the other filter
     * fields.
     */
    private int isCollect=0;

    /**
     * Both fields are read by SearchAsyncTask on its worker thread. pageNumber counts pages
     * already loaded; it is reset to 0 on refresh and goes up only when a page comes back with
     * rows.
     */
    private boolean isLoadMore=false;
    private int pageNumber=0;

    private LoadingDialog mLoadingDialog;

    /**
     * Set to true only after uploadData succeeds; callers read it through uploadState.
     */
    private boolean isUploaded=false;


    @Override
    protected int getLayoutId() {
        // Registration pairs with the unregister in onDestroy. EventBus throws if the same
        // subscriber registers twice, so it is skipped when already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_archive;
    }

    /**
     * The source value travels in the arguments bundle so it survives fragment recreation;
     * onCreate reads it back.
     */
    public static ArchiveFragment newInstance(int from) {
        ArchiveFragment fragment = new ArchiveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from",from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, from stays 0.
        if (getArguments() != null) {
            from = getArguments().getInt("from");
        }
    }

    /**
     * initView must run first because the menu loop and the recycler setup use the views it looks
     * up. readData fills the picker lists before any picker can open, and setListData(false) loads
     * the first page.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        // Indexes 0 to 4 are time, project, age, place and favorites; clearMenuData, selectData
        // and setTextColor all use these same positions.
        mTextViewMenus = new TextView[mTextViewMenuIds.length];
        menuSelectState = new boolean[mTextViewMenuIds.length];
        for (int i = 0; i < mTextViewMenuIds.length; i++) {
            mTextViewMenus[i] = mRootView.findViewById(mTextViewMenuIds[i]);
            mTextViewMenus[i].setText(mTextViewMenuNames[i]);
        }

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);
        // The FROM_PUBLISH list drops its padding.
        if(from==ArchiveActivity.FROM_PUBLISH){
            mRecyclerView.setPadding(0,0,0,0);
        }
        mCustomers=new ArrayList<Customer>();
        // The adapter also receives from, so the list mode is shared between the fragment and its
        // rows.
        mAdapter=new ArchiveAdapter(getLifecycleActivity(),mCustomers,from);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        //设置是否允许上拉加载
        mRecyclerView.setLoadingMoreEnabled(true);
        //设置是否允许下拉刷新
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.displayLastRefreshTime(true);
        mRecyclerView.setPullToRefreshListener(this);

        // The keyboard search action trims the box into realName, clears every menu filter, then
        // calls clearMenuData(4), which resets favorites mode and starts a page-0 reload.
        // Returning true consumes the action; other actions fall through.
        mEditTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if(i== EditorInfo.IME_ACTION_SEARCH){
                    realName=mEditTextSearch.getText().toString().trim();
                    clearAllMenuData();
                    clearMenuData(4);
                    return true;
                }
                return false;
            }
        });
        readData();
        setListData(false);
    }

    /**
     * currentTime is the moment the archive list last resumed before compareTime ran; isUpload
     * counts compareTime runs and stops that refresh once it is non-zero.
     */
    private long currentTime=0;
    private int isUpload=0;

    @Override
    public void onResume() {
        super.onResume();
        // Only the FROM_ARCHIVE list tracks currentTime, and only until compareTime has run once.
        // After that the value stays fixed and is what backup() records.
        if(from==ArchiveActivity.FROM_ARCHIVE){
            if(isUpload==0){
                currentTime=System.currentTimeMillis();
            }
        }
    }

    private void initView(){
        mRelativeLayoutNoData=mContext.findViewById(R.id.relativeLayout_no_data);
        mRecyclerView=mContext.findViewById(R.id.recyclerView);
        mEditTextSearch=mContext.findViewById(R.id.editText_search);

        // The search button does the same as the keyboard search action: the name becomes the only
        // filter and the list reloads.
        mContext.findViewById(R.id.textView_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realName=mEditTextSearch.getText().toString().trim();
                clearAllMenuData();
                clearMenuData(4);
            }
        });

        mContext.findViewById(R.id.textView_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTime();
            }
        });
        mContext.findViewById(R.id.textView_project).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProjectDialog();
            }
        });
        mContext.findViewById(R.id.textView_age).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAge();
            }
        });
        // The place menu toggles. With no city chosen it opens AddressActivity in
        // province-selection mode, and the result comes back through onActivityResult with
        // ACTIVITY_ADDRESS. Otherwise it clears the region filter.
        mContext.findViewById(R.id.textView_place).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(city)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "SELECT_PROVINCE");
                    startActivityForResult(bundle, ACTIVITY_ADDRESS, AddressActivity.class);
                }else {
                    clearMenuData(3);
                }
            }
        });

        // Favorites toggles on isCollect: 0 turns favorites mode on through selectData(4), 1 turns
        // it off through clearMenuData(4).
        mContext.findViewById(R.id.textView_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCollect==0){
                    selectData(4);
                }else {
                    clearMenuData(4);
                }
            }
        });


    }

    /**
     * 设置数据
     */
    public void setListData(boolean loadMore) {
        // The task reads isLoadMore and pageNumber when it runs. A refresh sets pageNumber to 0 so
        // the query starts from the first page, while load-more keeps the count of pages already
        // loaded.
        isLoadMore=loadMore;
        if(!loadMore){
            pageNumber=0;
        }
        SearchAsyncTask myTask = new SearchAsyncTask();
        myTask.execute();

    }

    /**
     * Switches between the list and the empty-state layout; exactly one of the two is visible.
     */
    private void isNotData(boolean isNone){
        mRecyclerView.setVisibility(isNone?View.GONE:View.VISIBLE);
        mRelativeLayoutNoData.setVisibility(isNone?View.VISIBLE:View.GONE);
    }

    /**
     * Selected menus turn blue and unselected ones black_light. Only indexes 0 to 2 (time,
     * project, age) have their trailing arrow icon swapped; place and favorites keep their icons.
     */
    private void setTextColor() {
        for (int i = 0; i < mTextViewMenuIds.length; i++) {
            if (menuSelectState[i]) {
                mTextViewMenus[i].setTextColor(getResources().getColor(R.color.blue));
                if(i<3){
                    mTextViewMenus[i].setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.archive_search_sel,0);
                }
            } else {
                mTextViewMenus[i].setTextColor(getResources().getColor(R.color.black_light));
                if(i<3){
                    mTextViewMenus[i].setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.mipmap.archive_search_nor,0);
                }
            }
        }
    }

    /**
     * 读取assets相关文件
     */
    private void readData() {
        // The three time points are fixed and fill the first wheel of the project picker.
        mTimePoints.clear();
        mTimePoints.add("术前");
        mTimePoints.add("术后");
        mTimePoints.add("复诊");

        options2Items.clear();
        options3Items.clear();
        // part.json is expected to be an array of objects, each with a part string and a project
        // array of objects that carry a name.
        String project=FileUtils.readAssets(getLifecycleActivity(),"part.json");
        try {
            JSONArray jsonArray=new JSONArray(project);
            // If the JSON is malformed the catch stops parsing, and the lists keep whatever parts
            // were read before the error.
            for (int i=0;i<jsonArray.length();i++) {
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                Item item=new Item();
                options2Items.add(jsonObject.getString("part"));
                JSONArray sonJsonArray=jsonObject.getJSONArray("project");
                List<Item.Projects> projects=new ArrayList();
                ArrayList sonList = new ArrayList<>();
                for(int j=0;j<sonJsonArray.length();j++){
                    JSONObject jsonObject1=sonJsonArray.getJSONObject(j);
                    Item.Projects p=new Item.Projects();
                    p.setName(jsonObject1.getString("name"));
                    projects.add(p);

                    sonList.add(jsonObject1.getString("name"));
                }
                options3Items.add(sonList);
                item.setProject(projects);
                // mItems is only ever appended to here; options2Items and options3Items are
                // cleared at the top of the method, but mItems is not.
                mItems.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 时间选择
     */
    private void showTime() {
        // The keyboard is closed first so the picker is not covered. The picker is built only on
        // the first call.
        KeyBoardUtils.closeKeyboard(getLifecycleActivity(),getLifecycleActivity().getCurrentFocus());
        if(mTimePickerView==null){
            mTimePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    mTextViewMenus[0].setText(DateFormat.format("yyyy-MM-dd", date));
                    time=mTextViewMenus[0].getText().toString();
                    selectTimeMillis= Utils.dateToTimeMillis(time);
                }
            }).setLayoutRes(R.layout.dialog_time_picker, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            TextView textViewClear=v.findViewById(R.id.textView_clear);
                            TextView textViewSure=v.findViewById(R.id.textView_sure);

                            textViewClear.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Clear resets only the time filter, dismisses the picker and
                                    // reloads page 0.
                                    clearMenuData(0);
                                }
                            });
                            textViewSure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirm goes through selectData(0), which calls returnData
                                    // first, so onTimeSelect has set selectTimeMillis before the
                                    // reload starts.
                                    selectData(0);
                                }
                            });

                        }
                    })
                    .build();
        }
        mTimePickerView.show();

    }


    /**
     * Posts the customers' JSON with a share type and data id. Both outcomes dismiss the loading
     * dialog through mContext; success shows content in a finish dialog and failure shows the
     * server's message as a toast.
     */
    public void uploadShare(List<Customer> customers,String type,String dataId,String content){
        Api.CUSTOMER_API.uploadAndShare(JsonUtils.getJson(getLifecycleActivity(),customers),type,dataId)
                .enqueue(new CallBack<EmptyBean>() {
                    @Override
                    public void success(EmptyBean data) {
                        mContext.dismissLoading();
                        showFinishDialog("发送成功",content);
                    }

                    @Override
                    public void fail(String code, String errorMsg) {
                        mContext.dismissLoading();

                        showToast(errorMsg);
                    }
                });

    }


    /**
     * 选择项目
     */
    private void showProjectDialog() {
        // The picker has three wheels (time point, body part, project) set up by hand in the
        // custom layout. onOptionsSelect maps the indexes back: options1 picks from mTimePoints,
        // and options2 with options3 pick from options3Items. For example, indexes 1, 0, 2 give
        // the second time point and the third project of the first part.
        KeyBoardUtils.closeKeyboard(getLifecycleActivity(),getLifecycleActivity().getCurrentFocus());
        if(mPickerViewProject==null){
            mPickerViewProject = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Only the filter fields are set here; selectData(1) writes projectName into
                    // the menu label after returnData has fired this listener.
                    subCateName=mTimePoints.get(options1);
                    projectName=options3Items.get(options2).get(options3);
                }
            }).setLayoutRes(R.layout.dialog_project_picker, new CustomListener() {
                @Override
                public void customLayout(final View v) {
                    TextView textViewClear=v.findViewById(R.id.textView_clear);
                    TextView textViewSure=v.findViewById(R.id.textView_sure);
                    final WheelView wheelView1 = v.findViewById(R.id.options1);
                    final WheelView wheelView2 = v.findViewById(R.id.options2);
                    final WheelView wheelView3 = v.findViewById(R.id.options3);

                    // The first two wheels start at index 0, and the third shows the first part's
                    // projects to match.
                    if (mTimePoints != null) {
                        wheelView1.setAdapter(new ArrayWheelAdapter(mTimePoints));
                        wheelView1.setCurrentItem(0);
                    }
                    if (mItems != null) {
                        wheelView2.setAdapter(new ArrayWheelAdapter(options2Items));
                        wheelView2.setCurrentItem(0);
                    }
                    // mItems.get(0) needs part.json to have produced at least one part; an empty
                    // mItems throws here.
                    if (mItems.get(0).getProject()!=null) {
                        wheelView3.setAdapter(new ArrayWheelAdapter(options3Items.get(0)));
                        wheelView3.setCurrentItem(0);
                    }


                    wheelView1.setOnItemSelectedListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index) {
                        }
                    });

                    // Turning the part wheel swaps the third wheel's adapter to that part's
                    // project list, so the index pair sent to onOptionsSelect always refers to one
                    // part's projects.
                    wheelView2.setOnItemSelectedListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index) {
                            if (options3Items.get(index) != null) {
                                wheelView3.setAdapter(new ArrayWheelAdapter(options3Items.get(index)));
                            }
                        }
                    });

                    wheelView3.setOnItemSelectedListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index) {
                        }
                    });

                    textViewClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearMenuData(1);
                        }
                    });
                    textViewSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectData(1);
                        }
                    });

                }
            })
                    .isRestoreItem(true)
                    .isDialog(false)
                    .build();
        }
        mPickerViewProject.show();

    }


    /**
     * 年龄选择
     */
    private void showAge() {
        // The ages list is rebuilt on every call and handed to setPicker. The select listener
        // keeps the list from the first call, which holds the same six labels in the same order.
        KeyBoardUtils.closeKeyboard(getLifecycleActivity(),getContentView());
        final List ages=new ArrayList();
        ages.add("00后");
        ages.add("90后");
        ages.add("80后");
        ages.add("70后");
        ages.add("60后");
        ages.add("50后");
        if(mPickerViewAge==null){
            mPickerViewAge = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Turns a decade label into an age. The trailing 后 is stripped and the number
                    // parsed; 0 or 10 is placed in the 2000s, anything else in the 1900s. For 80
                    // that gives 1980, so age becomes the current year minus 1980.
                    int y=Calendar.getInstance().get(Calendar.YEAR);
                    String val=(String)ages.get(options1);

                    mTextViewMenus[2].setText(val);
                    // Every entry in ages ends with 后; a label without it would become "" and
                    // Integer.parseInt would throw.
                    String valStr=val.endsWith("后")?val.replace("后",""):"";
                    int valInt=Integer.parseInt(valStr);
                    if (valInt==0||valInt==10) {
                        valInt += 2000;
                    } else {
                        valInt += 1900;
                    }
                    age=""+(y-valInt);
                }
            }).setLayoutRes(R.layout.dialog_project_picker, new CustomListener() {
                @Override
                public void customLayout(final View v) {
                    TextView textViewClear = v.findViewById(R.id.textView_clear);
                    TextView textViewSure = v.findViewById(R.id.textView_sure);

                    textViewClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearMenuData(2);
                        }
                    });
                    textViewSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectData(2);
                        }
                    });

                }
            }).build();
        }
        mPickerViewAge.setPicker(ages,null,null);
        mPickerViewAge.show();
    }

    /**
     * Resets every filter field and all five labels and selection flags. time, realName and
     * isCollect are left alone, and nothing is reloaded or recolored here, so callers follow this
     * with clearMenuData or setListData.
     */
    private void clearAllMenuData(){
        projectName="";
        subCateName="";
        province="";
        city="";
        selectTimeMillis=0;
        age="";

        for (int i=0;i<mTextViewMenuNames.length;i++){
            mTextViewMenus[i].setText(mTextViewMenuNames[i]);
            menuSelectState[i]=false;
        }
    }

    /**
     * 重置菜单数据
     */
    private void clearMenuData(int position) {
        isCollect=0;
        if(position==0){
            mTimePickerView.dismiss();
            time="";
            selectTimeMillis=0;
        }else if(position==1){
            mPickerViewProject.dismiss();
            projectName="";
            subCateName="";
        }else if(position==2){
            // returnData fires the age listener, which sets both age and the label; the next lines
            // then overwrite age with "" and restore the label, so this order leaves no age filter
            // behind.
            mPickerViewAge.returnData();
            mPickerViewAge.dismiss();
            age="";
        }else if(position==3){
            province="";
            city="";
        }
        menuSelectState[4]=false;
        // The reload runs asynchronously but uses the filter fields already reset above, so the
        // new page has this filter removed.
        setListData(false);
        mTextViewMenus[position].setText(mTextViewMenuNames[position]);
        menuSelectState[position]=false;
        setTextColor();
    }


    /**
     * Applies one menu. Picker positions call returnData first so their select listeners fill the
     * filter fields before the reload. The place position reads province and city already set by
     * the caller. Favorites clears every other filter through clearAllMenuData.
     */
    private void selectData(int position){
        isCollect=0;
        if(position==0){
            mTimePickerView.returnData();
            mTimePickerView.dismiss();
            menuSelectState[4]=false;
        }else if(position==1){
            mPickerViewProject.returnData();
            mTextViewMenus[position].setText(projectName);
            mPickerViewProject.dismiss();
            menuSelectState[4]=false;
        }else if(position==2){
            mPickerViewAge.returnData();
            mPickerViewAge.dismiss();
            menuSelectState[4]=false;
        }else if(position==3){
            // The region label is the province text followed directly by the city text.
            mTextViewMenus[position].setText(province+city);
            menuSelectState[4]=false;
        }else if(position==4){
            isCollect=1;
            clearAllMenuData();
        }

        // Choosing any menu clears the name search, so a name typed earlier is no longer in the
        // query.
        mEditTextSearch.setText("");
        realName="";

        setListData(false);
        // Marking the chosen position happens after the reload is started, so only the label
        // colors change here. Any position other than favorites also unmarks favorites.
        menuSelectState[position]=true;
        if(position!=4){
            menuSelectState[4]=false;
        }
        setTextColor();
    }

    /**
     * One dialog is created lazily and shown only if it is not already visible, so repeated calls
     * never stack dialogs.
     */
    public void showLoading(){
        if(mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if(!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Safe to call before showLoading: it does nothing when no dialog exists or none is showing.
     */
    public void dismissLoading(){
        if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /** 监听地址信息回调事件 */
    @Subscribe
    public void onEvent(AddressEvent addressEvent) {
        if("nameFrg".equals(addressEvent.from)){
            province=addressEvent.province;
            city=addressEvent.address;
            selectData(3);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getLayoutId.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        position=position-1;
        if(from==ArchiveActivity.FROM_CAPTURE){

            try {
                Customer customer = mCustomers.get(position);
                Bundle mBundle = new Bundle();
                Http.partyId=customer.getBindUserId()+"";
                mBundle.putSerializable("customer", customer);
                startActivityWithFrom(mBundle, SelectProjectActivity.class,1);

            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(from==ArchiveActivity.FROM_UPLOAD){
            // Counts rows already selected. With 10 selected, tapping an unselected row shows the
            // limit dialog, while tapping a selected row still deselects it, so the count never
            // passes 10.
            int shareNum=0;
            for (int i=0;i<mCustomers.size();i++){
                if(mCustomers.get(i).getState()==1){
                    shareNum++;
                }
            }
            if(shareNum>=10 && mCustomers.get(position).getState()==0){
                showDialog("温馨提示","一次最多选择10个用户");
            }else {
                mCustomers.get(position).setState(mCustomers.get(position).getState()==0?1:0);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int postion) {
        postion=postion-1;
        Customer customer=mCustomers.get(postion);
        Bundle mBundle = new Bundle();
        switch (view.getId()){
            case R.id.roundRectImageView:
                mBundle.putSerializable("customer", customer);
                startForResult(mBundle, ACTIVITY_USER_INFO, EditCustomerActivity.class);
            break;
            case R.id.imageView_collect:
                //0：未收藏；1：收藏
                customer.setCollect(customer.getCollect()==1?0:1);
                DaoManager.getDaoSession(getContext()).getCustomerDao().update(customer);
                if(menuSelectState[4]){
                    mCustomers.remove(postion);
                }
                mAdapter.setList(mCustomers);
                break;
            case R.id.button_model:
                // The model button always opens ModelFileActivity with the customer's uid. In
                // archive mode it then asks the host to bind a phone when the user has none, or
                // opens the input dialog for this one customer. In publish mode it also opens
                // JigsawActivity in photo-selection mode.
                Http.partyId=customer.getBindUserId()+"";
                mBundle.putString("customerId", mCustomers.get(postion).getUid());
                startActivity(mBundle, ModelFileActivity.class);
                if(from==ArchiveActivity.FROM_ARCHIVE) {
                    if (TextUtils.isEmpty(Commons.getUserInfo().getPhone())) {
                        ((ArchiveActivity)getLifecycleActivity()).showBindDialog(BindPhoneActivity.class);
                    } else {
                        List<Customer> customers=new ArrayList<>();
                        customers.add(customer);
                        ((ArchiveActivity)getLifecycleActivity()).showInputDialog2(customers);
                    }
                }else if(from==ArchiveActivity.FROM_PUBLISH){
                    Http.partyId = customer.getBindUserId() + "";
                    mBundle.putSerializable("customer", customer);
                    mBundle.putString("title", "选择照片");
                    mBundle.putInt("from", 1);
                    startActivity(mBundle, JigsawActivity.class);
                }
                break;
            case R.id.button_album:
                // The album button opens AlbumActivity with from 0 in archive mode, or
                // JigsawActivity with from 1 in publish mode; other modes do nothing.
                if(from==ArchiveActivity.FROM_ARCHIVE) {
                    Http.partyId = customer.getBindUserId() + "";
                    mBundle.putSerializable("customer", customer);
                    mBundle.putInt("from", 0);
                    startActivity(mBundle, AlbumActivity.class);
                }else if(from==ArchiveActivity.FROM_PUBLISH){
                    Http.partyId = customer.getBindUserId() + "";
                    mBundle.putSerializable("customer", customer);
                    mBundle.putString("title", "选择照片");
                    mBundle.putInt("from", 1);
                    startActivity(mBundle, JigsawActivity.class);
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.e("==================requestCode=" + requestCode + ",resultCode" + resultCode);
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
        if (resultCode != -1) {
            return;
        }

        switch (requestCode) {
            case ACTIVITY_USER_INFO:
                // The editor returns the updated customer under data and an int under result. A
                // result of 0 removes the row with the same _id; any other value replaces it. Only
                // the first match is changed.
                Customer customer = (Customer) data.getSerializableExtra("data");

                int result = data.getIntExtra("result",-1);
                long listId=customer.get_id();

                for (int i=0;i<mCustomers.size();i++){
                    if(mCustomers.get(i).get_id().equals(customer.get_id())){
                        if(result==0){
                            mCustomers.remove(i);
                        }else {
                            mCustomers.set(i,customer);
                        }
                        break;
                    }
                }
                // After an edit or a removal, the empty view is updated in case the last row was
                // removed.
                if (mCustomers!=null&&mCustomers.size()!=0){
                    isNotData(false);
                }else {
                    isNotData(true);
                }
                mAdapter.setList(mCustomers);
                break;
            case ACTIVITY_CLOUD:
                setListData(false);
                break;
            case ACTIVITY_MESSAGE:
                setListData(false);
                break;
            case ACTIVITY_ADDRESS:
                // The same path as an AddressEvent: store the region, then apply and mark the
                // place filter.
                province=data.getStringExtra("province");
                city=data.getStringExtra("city");
                selectData(3);
                break;
        }
    }

    /**
     * Pull-down reloads from page 0, and pull-up asks for the next page; both go through
     * setListData.
     */
    @Override
    public void onRefresh() {
        setListData(false);
    }

    @Override
    public void onLoadMore() {
        setListData(true);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Adapter position minus one gives the list index. Returning true consumes the long press
        // so no click follows.
        showMenuDialog(position-1);
        return true;
    }



    /**
     * Posts one JSON batch. Each success writes currentTime and Commons.partyId to the Hawk keys
     * that compareTime reads, so with several batches the later successes overwrite the same
     * values.
     */
    private void backup(String json){
        Api.CUSTOMER_API.uploadLocal(json)
                .enqueue(new CallBack<EmptyBean>() {
            @Override
            public void success(EmptyBean data) {
                KLog.e("备份完成");
                Hawk.put("last_auto_upload",currentTime);
                Hawk.put("last_auto_unload_user",Commons.partyId);
            }

            @Override
            public void fail(String code, String errorMsg) {
                KLog.e("备份失败"+errorMsg);
            }
        });

    }


    /**
     * The zero check counts rows selected in mCustomers, not the size of the customers argument;
     * with no row selected a toast is shown and nothing is sent.
     */
    public void submit(List<Customer> customers,String dataId){
        int shareNum=0;
        for (int i=0;i<mCustomers.size();i++){
            if(mCustomers.get(i).getState()==1){
                shareNum++;
            }
        }
        if(shareNum==0){
            showToast("请选择客户");
        }else {
            uploadData(customers,dataId);
        }
    }

    /**
     * 上传数据
     */
    private void uploadData(List<Customer> customers,String dataId) {
        KLog.e(JsonUtils.getJson(getLifecycleActivity(),customers));
        Api.CUSTOMER_API.uploadData(JsonUtils.getJson(getLifecycleActivity(),customers))
                .enqueue(new CallBack<EmptyBean>() {
                    @Override
                    public void success(EmptyBean data) {
                        mContext.dismissLoading();
                        KLog.e("==============上传");
                        isUploaded=true;
                        showFinishDialog("上传完成",dataId);
                    }

                    @Override
                    public void fail(String code, String errorMsg) {
                        mContext.dismissLoading();
                        showToast(errorMsg);
                    }
                });
    }

    public boolean uploadState(){
        return isUploaded;
    }


    /**
     * The dialog has a single delete entry. A new listener is installed on each long press and
     * captures that row's customer, so the reused dialog always acts on the latest long-pressed
     * row.
     */
    private void showMenuDialog(int position){
        Customer customer = mCustomers.get(position);
        Bundle b = new Bundle();
        if (menuDialog == null) {
            menuDialog = new MenusDialog(getLifecycleActivity(),true);
        }
        List<String> menuData = new ArrayList<>();
        menuData.add("删除");
        menuDialog.setData(menuData);
        menuDialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                menuDialog.dismiss();
                showDeleteDialog(customer);
            }
        });

        menuDialog.show();
    }


    /**
     * Confirming deletes the customer's records through SQLManager by uid, removes the same object
     * from the visible list and updates the empty view. Cancelling does nothing.
     */
    private void showDeleteDialog(Customer customer) {
        ToastDialog dialog = new ToastDialog(getLifecycleActivity()).builder();

        dialog.setTitle("提示");
        dialog.setMessage("是否确认删除该客户所有档案信息？");
        dialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                SQLManager.deleteCustomer(getLifecycleActivity(),customer.getUid()+"");
                mCustomers.remove(customer);
                if (mCustomers!=null&&mCustomers.size()!=0){
                    isNotData(false);
                }else {
                    isNotData(true);
                }
                mAdapter.setList(mCustomers);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    /**
     * Returns a new list of the rows with state 1, which are the selections made in upload mode.
     */
    public List<Customer> getCustomers(){
        List<Customer> customers=new ArrayList<>();
        for(int i=0;i<mCustomers.size();i++) {
            if (mCustomers.get(i).getState() == 1) {
                customers.add(mCustomers.get(i));
            }
        }
        return customers;
    }

    /**
     * Runs the database query off the main thread using the filter fields and pageNumber as they
     * are when it runs. Favorites mode passes only the paging values; every other mode passes all
     * filters.
     */
    private class SearchAsyncTask extends AsyncTask<String,Integer,List<Customer>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Customer> doInBackground(String... strings) {
            KLog.e("============pageNumber=="+pageNumber+",isLoad=="+isLoadMore);
            List<Customer> customers=null;
            if(isCollect==1){
                customers=SQLManager.searchCollect(getLifecycleActivity(),PAGE_SIZE,pageNumber);
            }else {
                customers=SQLManager.searchCustomerInAll(getLifecycleActivity(),realName,province,city,
                        projectName,subCateName,selectTimeMillis,age,PAGE_SIZE,pageNumber);
            }
            // Rows whose createTime and createTimeStr are both 0 get a createTime parsed from the
            // uid after its first character, so a uid of c123 gives 123. If any row changed, the
            // whole page is written back in one transaction.
            int updateNum=0;
            for (Customer item:customers){
                if(item.getCreateTime()==0&&item.getCreateTimeStr()==0){
                    item.setCreateTime(Long.parseLong(item.getUid().substring(1)));
                    updateNum++;
                }
            }
            if(updateNum>0){
                DaoManager.getDaoSession(getLifecycleActivity()).getCustomerDao().insertOrReplaceInTx(customers);
            }
            return customers;
        }

        @Override
        protected void onPostExecute(List<Customer> customers) {
            super.onPostExecute(customers);
            // A non-empty page advances pageNumber. Load-more appends to the existing list; a
            // refresh replaces it.
            if(customers!=null&&customers.size()>0){
                pageNumber++;
                if(isLoadMore){
                    mCustomers.addAll(customers);
                    mRecyclerView.setLoadMoreComplete();
                }else {
                    // A refresh builds a new list and clears every state flag, so selections made
                    // in FROM_UPLOAD mode are dropped.
                    mCustomers=new ArrayList<>();
                    mCustomers.addAll(customers);
                    for(int i=0;i<mCustomers.size();i++){
                        mCustomers.get(i).setState(0);
                    }
                    mRecyclerView.setRefreshComplete();
                }
                // When from is not FROM_UPLOAD, the host must be an ArchiveActivity or this cast
                // throws.
                if(from==ArchiveActivity.FROM_UPLOAD){
                    isNotData(false);
                    mAdapter.setList(mCustomers);
                }else {
                    isNotData(false);
                    mAdapter.setList(mCustomers);
                    ((ArchiveActivity)getLifecycleActivity()).showTeach(mCustomers);
                }
            }else {
                // An empty load-more keeps the rows already shown and reports no more data. An
                // empty refresh clears the list and shows the empty view.
                if(isLoadMore){
                    mRecyclerView.setLoadMoreFail("没有更多数据");
                } else {
                    mCustomers.clear();
                    mRecyclerView.setRefreshFail();
                    isNotData(true);
                }
                // The empty-result guide is shown only for FROM_ARCHIVE, which also requires an
                // ArchiveActivity host.
                if(from==ArchiveActivity.FROM_ARCHIVE) {
                    ((ArchiveActivity)getLifecycleActivity()).showTeach(mCustomers);
                }
                // notifyDataSetChanged is enough here because the adapter still holds the same
                // list object that was just cleared or left unchanged.
                mAdapter.notifyDataSetChanged();

            }

        }
    }

    /*
    按PAGE_SIZE分批把客户数据转成JSON，再逐批备份
     */
    private class BackupAsyncTask extends AsyncTask<Long,Integer,List<String>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<String> doInBackground(Long... longs) {
            KLog.e("==============customer==");
            // longs[0] is the last backup time passed in by compareTime, which is 0 when none has
            // been stored.
            List<Customer> customer=SQLManager.searchCustomerNew(getLifecycleActivity(),longs[0]);
            KLog.e("==============customer=="+customer.size());
            int totalPage=customer.size()%PAGE_SIZE==0?customer.size()/PAGE_SIZE:customer.size()/PAGE_SIZE+1;
            List<Customer> customers;

            List<String> jsons=new ArrayList<>();

            for (int i=0;i<totalPage;i++){
                customers=new ArrayList<>();
                for(int j=0;j<PAGE_SIZE;j++){
                    // position is the absolute row index; the break ends the final, partial batch
                    // at the last row.
                    int position=i*PAGE_SIZE+j;
                    if(position<customer.size()){
                        customers.add(customer.get(position));
                    }else {
                        break;
                    }
                }
                jsons.add(JsonUtils.getJson(getLifecycleActivity(),customers));
            }
            return jsons;
        }

        @Override
        protected void onPostExecute(List<String> jsons) {
            super.onPostExecute(jsons);
            KLog.e("makeJsonEnd=======================");
            // Each batch is posted as its own request, and the responses are handled
            // independently.
            for(int i=0;i<jsons.size();i++){
                backup(jsons.get(i));
            }
        }
    }


    /**
     * An information dialog whose single button only closes it.
     */
    private void showDialog(String title,String message) {
         new ToastDialog(getLifecycleActivity()).builder()
                .setTitle(title)
                .setMessage(message)
                 .setPositiveButton("知道了", new View.OnClickListener() {

                     @Override
                     public void onClick(View arg0) {


                     }
                 })
                .show();
    }

    /**
     * Shown after an upload or share succeeds; its only button just closes it.
     */
    private void showFinishDialog(String title,String message) {
        new ToastDialog(getLifecycleActivity()).builder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                    }
                })
                .show();
    }

    /**
     * Decides once per resume cycle whether to back up. Whether or not a backup starts, isUpload
     * is incremented, so onResume stops updating currentTime afterward.
     */
    private void compareTime(){

        long last_auto_upload=Hawk.get("last_auto_upload",0L);
        long last_auto_user=Hawk.get("last_auto_unload_user",0L);

        // Floors currentTime to the start of its UTC day and then subtracts the raw zone offset,
        // which leaves out daylight saving. With a +8h offset, any time in UTC day D gives D 00:00
        // UTC minus 8h, which is 00:00 local time on date D.
        long realTime=(currentTime/(1000 * 60 * 60 * 24))*(1000 * 60 * 60 * 24) - TimeZone.getDefault().getRawOffset();
        // The backup is skipped when the stored time is at or after that day start and the stored
        // user equals Commons.partyId.
        if (last_auto_upload >=(realTime) && Commons.partyId== last_auto_user) {
            isUpload ++;
            KLog.e("不上传"+last_auto_upload);
        }else {
            BackupAsyncTask myTask = new BackupAsyncTask();
            // The last backup time is passed as the query argument, so the task works from the
            // stored value, or 0 when none exists.
            myTask.execute(last_auto_upload);
            isUpload ++;
         }
    }
}
