/*
 * Shows three permission rows: drawing over other apps, storage, and phone state. Each row appears
 * either as an "open" button or as a granted indicator, never both, and lets the user ask for what
 * is missing. initData sets all three rows from the current state. Clicks either open the system
 * overlay settings screen or request runtime permissions through EasyPermissions. Results come
 * back through onRequestPermissionsResult into the granted/denied callbacks and the
 * @AfterPermissionGranted methods. After a permanent denial the user is sent to the app details
 * settings, and onActivityResult rechecks both groups on return. onRestart rechecks only the
 * overlay row, which also posts an ET_Clean event whenever the permission is present.
 */
package com.melnetec.superclean.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.app.AppContext;
import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.utils.CleanUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * The request codes route EasyPermissions callbacks to the matching row. They must stay
     * distinct, or a grant of one group would update the other row.
     */
    private static final int REQUEST_PHONE_STATE_PERMISSION = 302;
    private static final int REQUEST_STORAGE_PERMISSION = 301;
    @BindView(R.id.rl_is_device_info_open)
    RelativeLayout rlIsDeviceInfoOpen;
    @BindView(R.id.rl_is_float_open)
    RelativeLayout rlIsFloatOpen;
    @BindView(R.id.rl_is_open_read)
    RelativeLayout rlIsOpenRead;
    @BindView(R.id.tv_open_device_info)
    TextView tvOpenDeviceInfo;
    @BindView(R.id.tv_open_float)
    TextView tvOpenFloat;
    @BindView(R.id.tv_open_read)
    TextView tvOpenRead;
    /**
     * Both storage permissions are requested and checked as one group. hasPermissions is true only
     * when every entry is granted, so one missing permission keeps the button visible.
     */
    private String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private String[] phoneStatePermissions = {"android.permission.READ_PHONE_STATE"};

    @Override
    protected int getLayoutId() {
        return R.layout.act_setting_permission;
    }

    @Override
    protected void initData() {
        // The overlay row is refreshed through the shared helper, which also broadcasts the event
        // when the permission is already present.
        updateFloatPermissionStatus();
        boolean hasStoragePermission = EasyPermissions.hasPermissions(this, this.storagePermissions);
        // Once granted, the button hides and the granted row appears.
        this.tvOpenRead.setVisibility(hasStoragePermission ? View.GONE : View.VISIBLE);
        this.rlIsOpenRead.setVisibility(hasStoragePermission ? View.VISIBLE : View.GONE);
        // Passes the same single permission as phoneStatePermissions, just without the array.
        boolean hasPhoneStatePermission = EasyPermissions.hasPermissions(this, "android.permission.READ_PHONE_STATE");
        this.tvOpenDeviceInfo.setVisibility(hasPhoneStatePermission ? View.GONE : View.VISIBLE);
        this.rlIsDeviceInfoOpen.setVisibility(hasPhoneStatePermission ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.iv_back, R.id.tv_open_float, R.id.tv_open_read, R.id.tv_open_device_info})
    public void onClick(View view) {
        // Back finishes the screen. Any id other than device info goes to the overlay/storage
        // branch, and the device-info id falls to the last else. Both request branches do nothing
        // when the permissions are already held.
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id != R.id.tv_open_device_info) {
            if (id == R.id.tv_open_float) {
                Intent intent = new Intent();
                intent.setAction("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                intent.setData(Uri.parse("package:" + AppContext.getContext().getPackageName()));
                // Opens the system screen for this package's overlay permission. onActivityResult
                // does not look at request code 100; the overlay row is updated by onRestart when
                // the user comes back.
                startActivityForResult(intent, 100);
            } else if (id == R.id.tv_open_read && !EasyPermissions.hasPermissions(this, this.storagePermissions)) {
                // EasyPermissions shows the rationale text first if the user has declined before,
                // then asks for both storage permissions under code 301.
                EasyPermissions.requestPermissions(this, "请开启存储权限，否则功能无法正常使用", REQUEST_STORAGE_PERMISSION, this.storagePermissions);
            }
        } else if (!EasyPermissions.hasPermissions(this, this.phoneStatePermissions)) {
            EasyPermissions.requestPermissions(this, "实时监控软件占用空间", REQUEST_PHONE_STATE_PERMISSION, this.phoneStatePermissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted/onPermissionsDenied.
        // When every requested permission is granted, it also calls the @AfterPermissionGranted
        // method for the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // Permissions denied: when denied permanently, point the user to the settings page.
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // An ordinary denial changes nothing, and the button stays so the user can ask again. The
        // choice between the two dialogs depends only on the first denied permission's name, so a
        // list starting with READ_EXTERNAL_STORAGE matches neither branch and shows nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (perms.get(0).equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // A hand-built dialog for storage, with an empty title. Only the positive button
                // leaves the app; cancel and negative just close the dialog.
                builder.setTitle("").setMessage("该功能需要访问您的存储权限，需要到设置页面手动授权。").setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", PermissionActivity.this.getApplicationContext().getPackageName(), null));
                        // This code brings the user back into onActivityResult, which rechecks
                        // both permission groups.
                        PermissionActivity.this.startActivityForResult(intent, AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE);
                        // The dialog is dismissed after launching settings, so it is not still
                        // showing when the user returns.
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
            } else if (perms.get(0).equals("android.permission.READ_PHONE_STATE")) {
                // The AppSettingsDialog built here uses no custom request code, so it launches
                // settings with DEFAULT_SETTINGS_REQ_CODE. Returning from it lands in the same
                // onActivityResult branch as the storage dialog.
                new AppSettingsDialog.Builder(this).setTitle("申请权限").setRationale("请允许获取设备信息权限，点击确定进入权限设置界面来进行更改").build().show();
            }
        }
    }

    // Permissions granted.
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The @AfterPermissionGranted methods make the same change, so running both leaves the
        // same state.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // Matches the request codes from onClick: 301 reveals the storage row and 302 the
            // device info row.
            this.tvOpenRead.setVisibility(View.GONE);
            this.rlIsOpenRead.setVisibility(View.VISIBLE);
        } else if (requestCode == REQUEST_PHONE_STATE_PERMISSION) {
            this.tvOpenDeviceInfo.setVisibility(View.GONE);
            this.rlIsDeviceInfoOpen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EasyPermissions finds and calls this method by reflection after all storage permissions are
     * granted, so being private does not stop it from running.
     */
    @AfterPermissionGranted(REQUEST_STORAGE_PERMISSION)
    private void setPhoneStoragePermissionStatus() {
        this.tvOpenRead.setVisibility(View.GONE);
        this.rlIsOpenRead.setVisibility(View.VISIBLE);
    }

    @AfterPermissionGranted(REQUEST_PHONE_STATE_PERMISSION)
    private void setPhoneStatePermissionStatus() {
        this.tvOpenDeviceInfo.setVisibility(View.GONE);
        this.rlIsDeviceInfoOpen.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from the overlay settings screen restarts this activity, and this refresh is
        // how the overlay row picks up a change made there. Storage and phone rows are not
        // rechecked here.
        updateFloatPermissionStatus();
    }

    /**
     * Each call made while overlays are allowed posts a new ET_Clean. That includes initData and
     * every restart, so subscribers can receive the event more than once.
     */
    protected void updateFloatPermissionStatus() {
        if (CleanUtils.canDrawOverlays()) {
            EventBus.getDefault().post(new ET_Clean(ET_Clean.EVENT_FLOAT_PERMISSION));
            this.tvOpenFloat.setVisibility(View.GONE);
            this.rlIsFloatOpen.setVisibility(View.VISIBLE);
            return;
        }
        this.tvOpenFloat.setVisibility(View.VISIBLE);
        this.rlIsFloatOpen.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the app details settings page
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Rows are only switched to granted here. A permission revoked in settings leaves the
            // row as it was.
            if (EasyPermissions.hasPermissions(this, this.phoneStatePermissions)) {
                this.tvOpenDeviceInfo.setVisibility(View.GONE);
                this.rlIsDeviceInfoOpen.setVisibility(View.VISIBLE);
            }
            if (EasyPermissions.hasPermissions(this, this.storagePermissions)) {
                this.tvOpenRead.setVisibility(View.GONE);
                this.rlIsOpenRead.setVisibility(View.VISIBLE);
            }
        }
    }
}
