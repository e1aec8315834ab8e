/*
 * Builds a two-button dialog through chained setters that only store text and the listener. The
 * views are filled in onCreate, so every setter must be called before the dialog is first shown;
 * later calls do not update what is on screen. With no listener set, both buttons do nothing.
 */
package com.melnetec.superclean.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.melnetec.superclean.R;

/**
 * 两个按钮的确认弹窗：标题、内容、左边取消、右边确认。按钮只回调监听，关闭由调用方决定
 */
public class ConfirmDialog extends Dialog {

    private String title;
    private String message;
    private String cancelText;
    private String confirmText;
    private DialogActionListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog_untran);
    }

    /**
     * Takes a String, so it overloads Dialog.setTitle(CharSequence) rather than overriding it.
     * Only this overload feeds the custom title view.
     */
    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmDialog setListener(DialogActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        TextView cancelView = findViewById(R.id.tv_dialog_cancel);
        cancelView.setText(cancelText);
        // The listener is read at click time, so one set after show still receives clicks.
        cancelView.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
        });
        TextView confirmView = findViewById(R.id.tv_dialog_confirm);
        confirmView.setText(confirmText);
        confirmView.setOnClickListener(v -> {
            if (listener != null) listener.onConfirm();
        });
    }
}
