/*
 * Entry screen for taking photos that routes to three flows: a new archive chosen from an action
 * sheet of time points, a search of existing customers in ArchiveActivity, and face recognition in
 * FaceActivity. Each route passes its choices to the next screen only through a Bundle.
 */
package com.galvito.postoperative.activity;

import android.os.Bundle;
import android.view.View;

import com.selrenix.library.widget.alertview.AlertView;
import com.selrenix.library.widget.alertview.OnItemClickListener;
import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.dialog.BindPhoneDialog;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.test.FaceActivity;
import com.galvito.postoperative.ui.archive.ArchiveActivity;
import com.galvito.postoperative.ui.project.ProjectActivity;

public class CaptureMainActivity extends BaseActivity {

    BindPhoneDialog bindPhoneDialog;

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("拍照");
        initView();
    }


    private void initView() {

        findViewById(R.id.linearLayout_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddMenu();
            }
        });

        findViewById(R.id.linearLayout_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // from=1 marks ArchiveActivity as opened from this screen, matching the 1 given to
                // startActivityWithFrom when a project is created.
                bundle.putInt("from", 1);
                bundle.putString("title", "已有客户");
                startActivity(bundle, ArchiveActivity.class);

            }
        });


		/*
		* 人脸识别功能
		* */
        findViewById(R.id.button_face).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                 // FaceActivity gets an empty bundle, so it receives no arguments from here.
                 startActivity(bundle, FaceActivity.class);
            }
        });
    }

    private void showAddMenu() {
        // The array index becomes the time point sent onward, so the order matters: choosing 术后档案
        // sends timePointPosition 1.
        final String[] item = {"术前档案", "术后档案", "复诊档案"};
        new AlertView("选择时间节点", null, "取消", null, item, this, AlertView.Style.ActionSheet, new OnItemClickListener() {

            @Override
            public void onItemClick(Object o, int position) {
                // Ignores any position outside the three items, so only a real item starts
                // ProjectActivity.
                if (position < 0 || position >= item.length) return;

                Bundle bundle = new Bundle();
                // A new, empty Project and CreateType.PROJECT are handed to ProjectActivity
                // together with the chosen time point.
                bundle.putSerializable("project", new Project());
                bundle.putInt("timePointPosition", position);
                bundle.putSerializable("createType", ProjectActivity.CreateType.PROJECT);
                startActivityWithFrom(bundle, ProjectActivity.class, 1);


            }
        }).show();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture_main;
    }


}
