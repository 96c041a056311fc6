/*
 * Entry menu for publishing a case, with two choices. One opens the archive list with an empty
 * Project, the title "已有档案" and from = 2. The other opens the contrast list with from = 0 and
 * isChose = true.
 */
package com.galvito.postoperative.activity;

import android.os.Bundle;
import android.view.View;

import com.galvito.postoperative.R;
import com.galvito.postoperative.app.BaseActivity;
import com.galvito.postoperative.model.Project;
import com.galvito.postoperative.ui.archive.ArchiveActivity;
import com.galvito.postoperative.ui.contrast.ContrastListActivity;

/**
 * 发布入口
 */
public class PublishMenuActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_menu;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initToolbar("发布案例");

        findViewById(R.id.linearLayout_archive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // A new, empty Project is passed under "project" together with the title and
                // origin code.
                bundle.putSerializable("project", new Project());
                bundle.putString("title", "已有档案");
                bundle.putInt("from", 2);
                startActivity(bundle, ArchiveActivity.class);
            }
        });

        findViewById(R.id.linearLayout_case).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("from", 0);
                // This entry sends an origin code of 0 instead of 2, plus the isChose flag set to
                // true.
                bundle.putBoolean("isChose", true);
                startActivity(bundle, ContrastListActivity.class);

            }
        });

    }

}
