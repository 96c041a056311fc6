/*
 * Two-level province and city picker in which the same activity class serves both levels. onBundle
 * reads the mode, an optional args tag and the chosen province. init then sets the title and
 * adapter type, and getData parses an assets JSON file into provinces with nested cities and fills
 * the list for the current level. Tapping a province starts a child instance in city mode for a
 * result. Tapping a city returns address, province and city and finishes. The parent's
 * onActivityResult either forwards that result or posts an AddressEvent, then finishes too, so
 * both levels close together.
 */
package com.galvito.postoperative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrenix.library.utils.KLog;
import com.galvito.postoperative.R;
import com.galvito.postoperative.adapter.AddressListAdapter;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.event.AddressEvent;
import com.galvito.postoperative.model.Province;
import com.galvito.postoperative.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity {

    /**
     * Backing list shared with the adapter; it is changed in place and the adapter is notified
     * after each change.
     */
    private List<Province> mData = new ArrayList<Province>();

    private ListView listView;
    private AddressListAdapter mAdapter;

    private String from = "";
    private String args = "";

    private String province = "";

    public static final String SELECT_KEY = "from";
    public static final String SELECT_PROVINCE = "SELECT_PROVINCE";
    public static final String SELECT_CITY = "SELECT_CITY";

    private static final int GET_ADDRESS = 1002;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored and the parent stays open, so the user can choose another
        // province.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode== GET_ADDRESS){
            // Without args, the child's address, city and province are returned as the result (-1
            // equals RESULT_OK). With args, an AddressEvent is posted instead, using the
            // child's province and city.
            if(TextUtils.isEmpty(args)){
                Intent intent = new Intent();
                intent.putExtra("address", data.getStringExtra("address"));
                intent.putExtra("city", data.getStringExtra("city"));
                intent.putExtra("province", data.getStringExtra("province"));
                setResult(-1, intent);
            }else{
                KLog.e("============AddressEvent================="+province+data.getStringExtra("city"));
                EventBus.getDefault().post(new AddressEvent(args,data.getStringExtra("province"),data.getStringExtra("city")));
            }

            finish();
        }
    }

    @Override
    protected void onBundle(Bundle bundle) {

        // Each value defaults to an empty string, so the equals checks on from and province never
        // meet null.
        from = bundle.getString("from", "");
        args = bundle.getString("args", "");
        province = bundle.getString("province", "");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initView();
        // Type 1 is the province list and 2 the city list; if from matches neither constant, type
        // stays 1 and no title is set here.
        int type = 1;

        if (from.equals(SELECT_PROVINCE)) {
            initToolbar("所在地");
        } else if (from.equals(SELECT_CITY)) {
            initToolbar(province);
            type = 2;
        }
        mAdapter = new AddressListAdapter(this, mData, type);
        listView.setAdapter(mAdapter);
        getData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // An empty mode is handled like province mode when an item is tapped.
                if (from.equals(SELECT_PROVINCE) || from.equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", SELECT_CITY);
                    bundle.putString("province", mData.get(position).getName());
                    bundle.putString("parentId", mData.get(position).getId());
                    startActivityForResult(bundle,GET_ADDRESS,AddressActivity.class);
                } else if (from.equals(SELECT_CITY)) {
                    Intent intent = new Intent();
                    // Province and city names are joined with no separator: province "A" and city
                    // "B" give address "AB".
                    intent.putExtra("address", province + mData.get(position).getName());
                    intent.putExtra("province", province);
                    intent.putExtra("city", mData.get(position).getName());
                    setResult(-1, intent);
                    finish();
                }

            }
        });
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
    }

    /**
     * 从assets读取省市数据，按当前选择级别填充列表
     */
    private void getData() {
        // Expected shape: a "datas" array of objects, each with "name" and a "city" array of
        // objects with "name".
        List<Province> transactionBeans = new ArrayList<Province>();

        String jsonString = FileUtils.readAssets(this, "NewProvinceCity.json");
        try {
            JSONObject rjson = new JSONObject(jsonString);

            JSONArray datas = rjson.getJSONArray("datas");
            for(int i=0;i<datas.length();i++){
                JSONObject jsonObject = datas.getJSONObject(i);
                // This local province hides the field inside the loop; the comparison further
                // down, outside the loop, uses the field.
                Province province = new Province();
                province.setName(jsonObject.getString("name"));

                // A province without a "city" array throws, which stops parsing at that entry.
                JSONArray cities = jsonObject.getJSONArray("city");
                List<Province> citys = new ArrayList<>();
                for(int j=0;j<cities.length();j++){
                    JSONObject cityJsonObject = cities.getJSONObject(j);
                    Province city = new Province();
                    city.setName(cityJsonObject.getString("name"));
                    citys.add(city);
                }
                province.setCities(citys);
                transactionBeans.add(province);
            }
        } catch (JSONException e) {
            // On a parse error the provinces read so far are kept, so the list can be partial.
            e.printStackTrace();
        }
        if (from.equals(SELECT_PROVINCE)) {
            mData.clear();
            mData.addAll(transactionBeans);
            mAdapter.notifyDataSetChanged();
        } else if (from.equals(SELECT_CITY)) {
            // Cities are taken from the first province whose name equals the field exactly; with
            // no match, the list stays empty.
            for(Province province1:transactionBeans){
                if(province1.getName().equals(province)){
                    mData.clear();
                    mData.addAll(province1.getCities());
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_address;
    }
}
