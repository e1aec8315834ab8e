/*
 * Top settings screen: shows a version label and handles three clicks. Back finishes, the
 * permission row opens PermissionActivity, and the update row runs UpgradeChecker.
 */
package com.melnetec.superclean.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.util_common.CommonUtils;
import com.melnetec.superclean.R;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.upgrade.UpgradeChecker;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tv_check_update)
    TextView tvCheckUpdate;

    @Override
    protected int getLayoutId() {
        return R.layout.act_setting;
    }

    @Override
    protected void initData() {
        TextView textView = this.tvCheckUpdate;
        // The label is a fixed prefix plus "v" and the version name from CommonUtils, so it shows
        // whatever version name that call returns.
        textView.setText("最新版本 v" + CommonUtils.getVersionName(this));
    }

    @OnClick({R.id.iv_back, R.id.ll_permission, R.id.ll_check_update})
    public void onClick(View view) {
        int id = view.getId();
        // Negated checks in sequence: back finishes at the bottom, ll_check_update runs the
        // checker, ll_permission starts PermissionActivity. Any other id returns without action.
        if (id != R.id.iv_back) {
            if (id != R.id.ll_check_update) {
                if (id == R.id.ll_permission) {
                    startActivity(new Intent(this, PermissionActivity.class));
                    return;
                }
                return;
            }
            // The checker instance comes from the application object, not from this activity.
            UpgradeChecker.getInstance(App.getInstance()).check(false);
            return;
        }
        finish();
    }
}
