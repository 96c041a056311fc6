package com.galvito.postoperative.app;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.galvito.postoperative.api.Api;
import com.galvito.postoperative.dto.AboutUsModel;
import com.galvito.postoperative.utils.Commons;
import com.orhanobut.hawk.Hawk;
import com.selrenix.library.base.BaseLibActivity;
import com.selrenix.library.dialog.OfflineDialog;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the app's screens: the library screen plus the offline notice, the teaching overlay hook
 * and the EasyPermissions callbacks that the screens override.
 */
public abstract class BaseActivity extends BaseLibActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Config key of the offline notice text (UserApi.getOffline).
     */
    private static final String OFFLINE_KEY = "offlineNotice";

    /**
     * What getOffline passes to showTeachView once the notice is done with. A screen sets it
     * before getOffline, e.g. to false when it has nothing to point the overlay at.
     */
    protected boolean showTeach = true;

    /**
     * Shows the screen's teaching overlay; screens that have one override this.
     */
    public void showTeachView(boolean show) {
    }

    /**
     * Shows the offline notice unless it was turned off for good (the Hawk flag hawkKey) or for
     * this run (Commons show state of type); then, or when there is nothing to show, goes on to
     * showTeachView(showTeach). Confirming with the box ticked stores hawkKey, confirming without
     * it hides the notice until the app restarts.
     */
    protected void getOffline(String hawkKey, int type) {
        if (Hawk.get(hawkKey, false) || Commons.getShowState(type)) {
            showTeachView(showTeach);
            return;
        }
        Api.USER_API.getOffline(OFFLINE_KEY).enqueue(new Callback<AboutUsModel>() {
            @Override
            public void onResponse(Call<AboutUsModel> call, Response<AboutUsModel> response) {
                AboutUsModel model = response.body();
                if (isFinishing() || model == null || !"200".equals(model.getStatusCode())
                        || model.getGlConfigViews() == null || TextUtils.isEmpty(model.getGlConfigViews().getContent())) {
                    showTeachView(showTeach);
                    return;
                }
                OfflineDialog dialog = new OfflineDialog(BaseActivity.this).builder();
                dialog.setTitle("")
                        .setMessage(model.getGlConfigViews().getContent())
                        .setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog.isAgreement()) {
                                    Hawk.put(hawkKey, true);
                                }
                                Commons.setShowState(type, true);
                                dialog.dismiss();
                                showTeachView(showTeach);
                            }
                        })
                        .show();
            }

            @Override
            public void onFailure(Call<AboutUsModel> call, Throwable t) {
                showTeachView(showTeach);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
