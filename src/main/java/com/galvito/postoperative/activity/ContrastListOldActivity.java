/*
 * Shows the same stored image-pair records in a simpler row layout, offering only two actions:
 * opening a pair in ContrastShowActivity, and deleting a record together with its image files.
 * init prepares the toolbar and the RecyclerView and then calls initData. initData binds the
 * adapter to the shared lists instance, and getData refills that instance from
 * SQLManager.searchContrast. Row clicks reach onclickListener as a position plus an integer code
 * instead of a view, and the code selects the action.
 */
package com.galvito.postoperative.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selrenix.library.base.BaseActivity;
import com.selrenix.library.dialog.ToastDialog;
import com.galvito.postoperative.R;
import com.galvito.postoperative.base.BaseRecyclerAdapter;
import com.galvito.postoperative.base.BaseViewHolder;
import com.galvito.postoperative.base.OnItemClickListener;
import com.galvito.postoperative.dao.DaoManager;
import com.galvito.postoperative.dao.DaoSession;
import com.galvito.postoperative.model.Contrast;
import com.galvito.postoperative.sql.SQLManager;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ContrastListOldActivity extends BaseActivity implements OnItemClickListener {
  private DaoSession mSession;
  @BindView(R.id.recycler)
  RecyclerView recyclerView;
  @BindView(R.id.button_submit)
  Button mButtonSubmit;
  private LinearLayoutManager layoutManager;
  private boolean[] selectId;
  private ContrastAdapter adapter;
  @BindView(R.id.rl_no_data)
  RelativeLayout rlNoData;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_list_global;
  }

  /**
   * 初始化操作
   */
  @Override
  protected void init(Bundle savedInstanceState) {
    //初始化Toolbar
    initToolbar("对比相册");
    // The shared list layout has a submit button that this screen does not use.
    mButtonSubmit.setVisibility(View.GONE);
    //获取数据库
    mSession = DaoManager.getDaoSession(this);
    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    initData();

  }


  public void initData() {
    selectId = new boolean[lists.size()];
    isShowPicHolder(false);
    // The adapter keeps the lists instance, which getData refills in place, so the rows follow the
    // database without a new adapter.
    adapter = new ContrastAdapter(this, R.layout.item_contrast_old, lists);
    adapter.setOnItemClickListener(this);
    recyclerView.setAdapter(adapter);
    adapter.setOnclickListener(onclickListener);
    // Runs after the adapter exists, because getData calls notifyDataSetChanged on it.
    getData();
  }

  private void isShowPicHolder(boolean isShow) {
    recyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    // true hides the list and shows the no-data layout; false does the reverse.
    rlNoData.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onItemClick(View view, int position) {
    adapter.notifyDataSetChanged();
  }

  List<Contrast> lists = new ArrayList<>();

  /**
   * Clears and refills the existing list, then shows the placeholder when the query returned
   * nothing.
   */
  private void getData() {
    if (lists != null) {
      lists.clear();
    }
    lists.addAll(SQLManager.searchContrast(this));
    isShowPicHolder(lists.isEmpty());
    adapter.notifyDataSetChanged();
  }

  /**
   * Builds both paths from the contrast directory and the stored names. Only files that exist
   * become Uris; a missing file is passed as null under its key.
   */
  private void click(Contrast demo) {
    File file1 = new File(FileUtils.getContrastPath(this) + demo.getImageOne());
    File file2 = new File(FileUtils.getContrastPath(this) + demo.getImageTwo());
    Uri url1 = null;
    Uri url2 = null;
    if (file1.exists()) {
      url1 = Uri.fromFile(file1);
    }
    if (file2.exists()) {
      url2 = Uri.fromFile(file2);
    }
    Bundle bundle = new Bundle();
    bundle.putParcelable("url1", url1);
    bundle.putParcelable("url2", url2);
    startActivity(bundle, ContrastShowActivity.class);
  }

  /**
   * Deletes the row and then both image files, then reloads from the database so the positions
   * match again.
   */
  private void delete(Contrast demo) {
    DaoManager.getDaoSession(this).getContrastDao().delete(demo);
    //删除文件
    FileUtils.delete(FileUtils.getContrastPath(this) + demo.getImageOne());
    FileUtils.delete(FileUtils.getContrastPath(this) + demo.getImageTwo());
    getData();
  }

  /**
   * The record at item is read only when the user confirms the dialog.
   */
  private void showDeleteDialog(int item) {

    ToastDialog toastDialog = new ToastDialog(ContrastListOldActivity.this).builder()
            .setTitle("提示")
            .setMessage("是否删除该数据？")
            .setPositiveButton("确定", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                delete(lists.get(item));
              }
            })
            .setNegativeButton("取消", new View.OnClickListener() {
              @Override
              public void onClick(View v) {

              }
            });
    if (!toastDialog.isShowing()) {
      toastDialog.show();
    }
  }


  /**
   * Binds each record to an item_contrast_old row with two thumbnails, a date and a delete text.
   * Each click reports the row position and a fixed code: 0 for delete, 1 and 2 for the two
   * images. Clicks are ignored while no listener is set.
   */
  public class ContrastAdapter extends BaseRecyclerAdapter<Contrast> {
    private Activity context;
    private OnclickListener onclickListener;

    public ContrastAdapter(Activity context, final int layoutId, List<Contrast> datas) {
      super(layoutId, datas);
      this.context = context;
      selectId = new boolean[datas.size()];

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position, Contrast item) {
      ImageView imageView1 = holder.getView(R.id.imageView_1);
      ImageView imageView2 = holder.getView(R.id.imageView_2);
      // The default image is used both before loading finishes and when it fails.
      RequestOptions requestOptions = new RequestOptions()
              .placeholder(R.mipmap.default_img)       //图片加载出来前，显示的图片
              .error(R.mipmap.default_img);           //图片加载失败后，显示的图片

      Glide.with(context)
              .load(FileUtils.getContrastPath(context) + item.getImageOne()).apply(requestOptions).into(imageView1);
      Glide.with(context)
              .load(FileUtils.getContrastPath(context) + item.getImageTwo()).apply(requestOptions).into(imageView2);


      TextView textView = holder.getView(R.id.textView_delete);
      TextView textView_date = holder.getView(R.id.textView_date);
      textView_date.setText(Utils.dateFormat(item.getCreateTime()));
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (onclickListener != null) {
            onclickListener.onClick(position, 0);
          }
        }
      });
      imageView1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (onclickListener != null) {
            onclickListener.onClick(position, 1);
          }
        }
      });
      imageView2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (onclickListener != null) {
            onclickListener.onClick(position, 2);
          }
        }
      });
    }

    public void setOnclickListener(OnclickListener onclickListener) {
      this.onclickListener = onclickListener;
    }
  }


  /**
   * Callback with the row position and an action code set by the adapter.
   */
  interface OnclickListener {
    void onClick(int position, int type);

  }

  private OnclickListener onclickListener = new OnclickListener() {
    @Override
    public void onClick(int position, int type) {
      // Codes 1 and 2 both open the same pair, so tapping either thumbnail shows both images; code
      // 0 asks to delete.
      switch (type) {
        case 0:
          showDeleteDialog(position);
          break;
        case 1:
          click(lists.get(position));
          break;
        case 2:
          click(lists.get(position));
          break;
        // Any other code does nothing.
        default:
          break;
      }
    }
  };
}
