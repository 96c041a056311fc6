/*
 * Hosts CustomerInfoFragment for optional customer details, handing it the Customer from the
 * extras. The fragment is added only on first creation, so a restored fragment is not added twice.
 */
package com.galvito.postoperative.activity;

import android.os.Bundle;

import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.fragment.CustomerInfoFragment;
import com.galvito.postoperative.model.Customer;

public class CustomerCreateInfoActivity extends BaseActivity {

    private Customer customer;

    @Override
    protected void onBundle(Bundle extras) {
        customer = (Customer) extras.getSerializable("customer");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("选填资料");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, CustomerInfoFragment.newInstance(customer, "", 0)).commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_global;
    }

}
