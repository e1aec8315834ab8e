/*
 * Shows one shared, centred loading dialog whose image spins endlessly, and hides it again.
 * showLoading creates or reuses the dialog held in static fields, and dismissLoading hides it when
 * one exists.
 */
package com.melnetec.superclean.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melnetec.superclean.R;

public class LoadingDialog {
    private static Dialog loadingDialog = null;
    /**
     * The context the current dialog was built for, compared by identity in showLoading.
     */
    private static Context loadingContext = null;

    public static void showLoading(Context context) {
        // Built for the context passed. Later calls with the same context reuse it; a different
        // context gets a new dialog bound to its own window.
        if (loadingDialog == null || loadingContext != context) {
            loadingDialog = new Dialog(context);
            loadingContext = context;
            // Inflated with a null parent, so the layout root's own layout params are ignored; the
            // rotation animator is started once, when the dialog is built, and repeats
            // indefinitely.
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_utils_layout, null);
            //找到对应的ImageView控件
            ImageView iv_progress = (ImageView) rootView.findViewById(R.id.iv_progress);
            //设置布局
            loadingDialog.setContentView(rootView);
            //设置属性动画
            ObjectAnimator animator =
                    ObjectAnimator.ofFloat(iv_progress, "rotation", 0.0f, 360.0f);
            //设置动画持续时长
            animator.setDuration(1000)
                    //设置动画重复次数
                    .setRepeatCount(ValueAnimator.INFINITE);
            //动画开启
            animator.start();

            // Sizes the window to its content and centres it.
            Window dialogWindow = loadingDialog.getWindow();

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.width = (int) ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = (int) ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
        }
        // Shown on every call, also when the dialog is reused.
        loadingDialog.show();

    }

    public static void dismissLoading() {
        if (loadingDialog != null) {
            // Only dismisses; the dialog and its context stay referenced for reuse.
            loadingDialog.dismiss();
        }
    }
}
