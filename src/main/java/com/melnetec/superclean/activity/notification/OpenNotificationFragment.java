/*
 * A guide screen whose clean button checks whether this app holds notification listener access. If
 * it does not, a dialog is shown whose OK button opens the system notification listener settings.
 * Access is read from the secure setting each time the button is pressed, so granting it in
 * settings takes effect on the next press.
 */
package com.melnetec.superclean.activity.notification;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.util_common.DebugTrace;
import com.common.android.library_common.util_common.Utils_CustomDialog;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_ui.KeyDownListener;
import com.common.android.library_custom_dialog.CustomDialog;
import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenNotificationFragment extends FG_Tab implements KeyDownListener {
    private void onCleanClick() {
        // When access is already granted, the click does nothing.
        if (!isNotificationAccessGranted()) {
            // 没有权限时弹窗引导开启通知栏显示权限
            showOpenNotificationDialog();
        }
    }

    private boolean isNotificationAccessGranted() {
        // The secure setting holds the enabled listener components as one string and may be null.
        String result = Settings.Secure.getString(requireActivity().getContentResolver(),
                "enabled_notification_listeners");
        DebugTrace.log("result = " + result);
        // A null or empty value means not granted; otherwise this is a plain substring check for
        // the package name.
        return !TextUtils.isEmpty(result) && result.contains(requireActivity().getPackageName());
    }


    public static OpenNotificationFragment newInstance() {

        Bundle args = new Bundle();

        OpenNotificationFragment fragment = new OpenNotificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 弹窗引导开启通知栏显示权限
    private void showOpenNotificationDialog() {
        // The content view is created here and passed into the dialog; tv_ok is found in this same
        // view below.
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_open_notification_hint, null);
        try {
            // Every title, message and button argument is null, so the dialog shows only the
            // custom view.
            CustomDialog customDialog = Utils_CustomDialog.getInstance(requireActivity())
                    .showDialog(null, null, null, null, null, view, null,
                            null);
            // Touching outside does not close the dialog, so the user has to press the OK button.
            customDialog.setTouchOutsideCancelable(false);
            customDialog.setDismissable(true);
            customDialog.setMargin(16).show();

            // The dismiss runs for any view this listener is attached to; only tv_ok also opens
            // the settings screen.
            View.OnClickListener onClickListener = v -> {
                if (v.getId() == R.id.tv_ok) {
                    // 跳到通知栏设置界面
                    Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    // NEW_TASK starts the settings screen as its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                customDialog.dismiss();
            };
            view.findViewById(R.id.tv_ok).setOnClickListener(onClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for key events only when the host is an AC_ContainFGBase; onKeyDown itself
        // does nothing here.
        if (getActivity() instanceof AC_ContainFGBase) {
            ((AC_ContainFGBase) getActivity()).setOnKeyDownListener(this);
        }
        setEventBusEnabled(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layoutView = inflateAndBind(R.layout.fragment_open_notification, container);
        layoutView = addContentView(layoutView, "");
        initViews(layoutView);
        return layoutView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Clean event) {
        int taskId = event.taskId;
        if (taskId == ET_Clean.TASKID_REFRESH_SELECT_SIZE) {

        }
    }

    /**
     * fragment的存活状态 Acitivity被销毁之前 fragment和Activity脱离关系之前调用
     *
     * @return true true为存活 false为被销毁
     */
    public boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {

    }

    /**
     * Sets a transparent status bar without fitting system windows, then routes the clean button
     * to the access check.
     */
    private void initViews(View view) {
        ImmersionBar.with(getActivity()) //
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .init();

        view.findViewById(R.id.tv_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCleanClick();
            }
        });
    }

}
