/*
 * Shows the stored image-pair records as a list and lets the user open a pair in
 * ContrastShowActivity, toggle its collect flag, edit its remark, or delete it together with its
 * two image files. init sets up the toolbar, which has an action leading to
 * ContrastListOldActivity, and then calls initData. initData builds the adapter over the shared
 * mContrast list, and getData refills that same list in place from SQLManager.searchContrast. The
 * adapter reports each row's clicks as a position and a view, and onClickListener chooses the
 * action by view id. Edits are written back through the DAO with insertOrReplace, and then the
 * rows are redrawn.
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
import com.selrenix.library.dialog.ToastInputDialog;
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

public class ContrastListActivity extends BaseActivity implements OnItemClickListener {
  private DaoSession mSession;
  @BindView(R.id.recycler)
  RecyclerView mRecyclerView;
  @BindView(R.id.button_submit)
  Button mButtonSubmit;
  private LinearLayoutManager layoutManager;
  private boolean[] selectId;
  private ContrastAdapter mAdapter;
  /**
   * Kept as a field so that the positive-button listener can read the text typed into the dialog
   * it belongs to.
   */
  ToastInputDialog inputDialog;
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
    // Adds a toolbar action that opens the older list screen.
    setMenu1("旧版", getResources().getColor(R.color.blue), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(ContrastListOldActivity.class);
      }
    });
    // The shared list layout has a submit button that this screen does not use.
    mButtonSubmit.setVisibility(View.GONE);
    //获取数据库
    mSession = DaoManager.getDaoSession(this);
    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    mRecyclerView.setLayoutManager(layoutManager);
    initData();

  }


  public void initData() {
    selectId = new boolean[mContrast.size()];
    // Shows the list and hides the no-data placeholder until getData() checks the records.
    // isShowPicHolder(true) would do the reverse.
    isShowPicHolder(false);
    // The adapter holds the same mContrast instance, so getData's clear and addAll change the
    // shown rows without building a new adapter.
    mAdapter = new ContrastAdapter(this, R.layout.item_contrast, mContrast);
    mAdapter.setOnItemClickListener(this);
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.setOnclickListener(onClickListener);
    // Must come after the adapter is created, because getData calls notifyDataSetChanged on it.
    getData();
  }

  private void isShowPicHolder(boolean isShow) {
    mRecyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    rlNoData.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }

  @Override
  public void onItemClick(View view, int position) {
    mAdapter.notifyDataSetChanged();
  }

  /**
   * Adapter positions index into this list, and so do the delete, remark and collect handlers.
   */
  List<Contrast> mContrast = new ArrayList<>();

  /**
   * Refills the list in place instead of replacing it, so the adapter's reference stays valid. For
   * example, when the query returns no records, isShowPicHolder(true) hides the list and shows the
   * placeholder.
   */
  private void getData() {
    if (mContrast != null) {
      mContrast.clear();
    }
    mContrast.addAll(SQLManager.searchContrast(this));
    isShowPicHolder(mContrast.isEmpty());
    mAdapter.notifyDataSetChanged();
  }

  /**
   * Each path is the contrast directory plus the stored file name. A file that does not exist is
   * passed as a null Uri under its key, so the viewer receives null for that image.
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
   * Removes the database row and then both image files, and then reloads from the database so the
   * list and its positions match the stored records again.
   */
  private void delete(Contrast demo) {
    DaoManager.getDaoSession(this).getContrastDao().delete(demo);
    //删除文件
    FileUtils.delete(FileUtils.getContrastPath(this) + demo.getImageOne());
    FileUtils.delete(FileUtils.getContrastPath(this) + demo.getImageTwo());
    getData();
  }

  /**
   * item is the row position captured when the row was bound; the record is looked up only when
   * the user confirms.
   */
  private void showDeleteDialog(int item) {

    ToastDialog toastDialog = new ToastDialog(ContrastListActivity.this).builder()
            .setTitle("提示")
            .setMessage("是否删除该数据？")
            .setPositiveButton("确定", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                delete(mContrast.get(item));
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
   * Prefills the input with the record's current remark. On confirm it stores the typed text in
   * the in-memory record and saves it with insertOrReplace, which overwrites the row that has the
   * same key.
   */
  private void showRemarkDialog(int item) {

    inputDialog = new ToastInputDialog(ContrastListActivity.this).builder()
            .setTitle("编辑备注")
            .setInput("请输入备注", mContrast.get(item).getRemark())
            .setPositiveButton("确定", new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                mContrast.get(item).setRemark(inputDialog.getEditText().getText().toString());
                DaoManager.getDaoSession(ContrastListActivity.this).getContrastDao()
                        .insertOrReplace(mContrast.get(item));
                // Attaching the adapter again and notifying redraws every row, so the edited
                // remark appears.
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
              }
            })
            .setNegativeButton("取消", new View.OnClickListener() {
              @Override
              public void onClick(View v) {

              }
            });
    if (!inputDialog.isShowing()) {
      inputDialog.show();
    }
  }

  /**
   * Binds each record to an item_contrast row: two thumbnails, a date, a remark and a collect
   * icon. Every clickable child reports its captured position and the clicked view to the one
   * listener set through setOnclickListener. While no listener is set, clicks are ignored.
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
      // The same default image shows while loading and when loading fails, for example after an
      // image file has been deleted.
      RequestOptions requestOptions = new RequestOptions()
              .placeholder(R.mipmap.default_img)       //图片加载出来前，显示的图片
              .error(R.mipmap.default_img);

      // Glide loads each thumbnail from an absolute path string made of the contrast directory and
      // the stored file name.
      Glide.with(context)
              .load(FileUtils.getContrastPath(context) + item.getImageOne()).apply(requestOptions).into(imageView1);
      Glide.with(context)
              .load(FileUtils.getContrastPath(context) + item.getImageTwo()).apply(requestOptions).into(imageView2);


      ImageView imageView_delete = holder.getView(R.id.imageView_delete);
      ImageView imageView_collect = holder.getView(R.id.imageView_collect);
      ImageView imageView_remark = holder.getView(R.id.imageView_remark);
      TextView textView_date = holder.getView(R.id.textView_date);
      TextView textView_remark = holder.getView(R.id.textView_remark);
      textView_date.setText(Utils.dateFormat(item.getCreateTime()));
      textView_remark.setText(item.getRemark());
      // A collect value of 1 shows the blue icon; any other value shows the plain one.
      if (item.getCollect() == 1) {
        imageView_collect.setImageResource(R.mipmap.masaike_blue);
      } else {
        imageView_collect.setImageResource(R.mipmap.masaike);
      }
      // The five click handlers differ only in the view they receive, and the dispatcher relies on
      // that view's id.
      imageView_delete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (onclickListener != null) {
            onclickListener.onClick(position, v);
          }
        }
      });
      imageView_collect.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (onclickListener != null) {
            onclickListener.onClick(position, v);
          }
        }
      });
      imageView_remark.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (onclickListener != null) {
            onclickListener.onClick(position, v);
          }
        }
      });
      imageView1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (onclickListener != null) {
            onclickListener.onClick(position, v);
          }
        }
      });
      imageView2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (onclickListener != null) {
            onclickListener.onClick(position, v);
          }
        }
      });
    }

    public void setOnclickListener(OnclickListener onclickListener) {
      this.onclickListener = onclickListener;
    }
  }


  /**
   * Callback that carries a row position and the clicked child view; the view's id tells which
   * action to take.
   */
  interface OnclickListener {
    void onClick(int position, View view);

  }

  /**
   * Dispatches a row click by the clicked view's id: either thumbnail opens the pair, and the
   * other icons edit the remark, toggle the collect flag or ask to delete.
   */
  private OnclickListener onClickListener = new OnclickListener() {
    @Override
    public void onClick(int position, View view) {
      switch (view.getId()) {
        case R.id.imageView_1:
        case R.id.imageView_2:
          click(mContrast.get(position));
          break;
        case R.id.imageView_remark:
          showRemarkDialog(position);
          break;
        case R.id.imageView_collect:
          // Toggles the flag: 1 becomes 0, and any other value, such as 0, becomes 1. The record
          // is then saved and the rows are redrawn.
          mContrast.get(position).setCollect(mContrast.get(position).getCollect() == 1 ? 0 : 1);
          DaoManager.getDaoSession(ContrastListActivity.this).getContrastDao().insertOrReplace(mContrast.get(position));
          mRecyclerView.setAdapter(mAdapter);
          mAdapter.notifyDataSetChanged();
          break;
        case R.id.imageView_delete:
          showDeleteDialog(position);

          break;
        // Ids outside these cases are ignored.
        default:
          break;
      }
    }

  };
}
