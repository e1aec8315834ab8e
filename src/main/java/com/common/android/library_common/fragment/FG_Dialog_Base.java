/*
 * Base for dialog fragments whose subclass supplies the whole content view. It builds a title-less
 * Dialog with a transparent window background. Subclasses set dialogFlag before the dialog is
 * created to control whether touching outside closes it.
 */
package com.common.android.library_common.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * 对话框 Fragment 基类：内容由子类 createContentView 提供；
 * dialogFlag 为 true 时点击外部不关闭
 */
public abstract class FG_Dialog_Base extends DialogFragment {
    protected boolean dialogFlag;

    protected abstract View createContentView();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws if the fragment is not attached, so this can only run while the
        // dialog is being shown.
        Dialog dialog = new Dialog(requireActivity());
        // Android requires window features to be requested before setContentView, so this line
        // must come first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createContentView());
        dialog.setCanceledOnTouchOutside(!dialogFlag);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the content view's own background and
            // shape visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
