/*
 * Shows a consent dialog that back presses and outside touches cannot close, and forwards each of
 * its four clickable texts to the listener. Agree dismisses only if the "AGREE_PRIVATE_FLAG"
 * preference in "sugarBean" is true once onAgree returns. onAgree must therefore store that flag
 * synchronously for the dialog to close.
 */
package com.melnetec.superclean.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melnetec.superclean.R;

/**
 * 首次启动的隐私政策弹窗：用户协议、隐私政策链接，同意 / 不同意；不可取消
 */
public class PrivacyDialog extends Dialog {

    private final PrivacyDialogListener listener;

    public PrivacyDialog(Activity activity, PrivacyDialogListener listener) {
        super(activity, R.style.dialog_untran);
        // The listener is required: every click calls it without a null check.
        this.listener = listener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        findViewById(R.id.tv_privacy_eula).setOnClickListener(v -> listener.onEulaClick());
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v -> listener.onPrivacyClick());
        findViewById(R.id.tv_privacy_disagree).setOnClickListener(v -> {
            // Dismisses before the callback, so the listener runs with the dialog already closed.
            dismiss();
            listener.onDisagree();
        });
        findViewById(R.id.tv_privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAgree();
                // onAgree 未保存同意标记（快速重复点击被拦截）时弹窗保持显示
                if (getContext().getSharedPreferences("sugarBean", Context.MODE_PRIVATE).getBoolean("AGREE_PRIVATE_FLAG", false)) {
                    dismiss();
                }
            }
        });
    }
}
