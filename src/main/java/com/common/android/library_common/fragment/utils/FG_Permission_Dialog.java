/*
 * Dialog fragment that explains a permission request. The caller builds its arguments with
 * newInstance; createContentView reads that text and shows it above a second hint line from
 * resources. Both the cancel and confirm buttons just dismiss the dialog. onCreateDialog centres
 * the window and makes it full width, and onCreate sets the base class's dialogFlag.
 */
package com.common.android.library_common.fragment.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.android.library_common.R;
import com.common.android.library_common.fragment.FG_Dialog_Base;

public class FG_Permission_Dialog extends FG_Dialog_Base {
    protected String permissionText;
    /**
     * 创建携带权限说明的参数
     *
     * @param key 权限说明
     * @return 参数Bundle
     */
    public static Bundle newInstance(String key) {
        // Returns only the argument Bundle, not a fragment. The caller attaches it with
        // setArguments.
        Bundle bundle = new Bundle();
        // Stored with putSerializable but read back with getString. A String value satisfies both.
        bundle.putSerializable("permission", key);
        return bundle;
    }
    @Override
    protected View createContentView() {

        Bundle bundle = getArguments();
        if (null != bundle) {
            permissionText = bundle.getString("permission");
        }
        // Inflated with a null parent, so the root's layout params come from the dialog window
        // that onCreateDialog sets up.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_permission_hint, null);

        ((TextView) dialogView.findViewById(R.id.tv_hint)).setText(permissionText+"\n"+getResources().getString(R.string.permission_hint_2));
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
        TextView tv_sure = dialogView.findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Confirm behaves like cancel: it dismisses the dialog and reports no choice back.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return dialogView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogFlag = true;
    }

    /**
     * @param savedInstanceState 状态保存
     * @return Dialog实体
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Takes the base class's dialog and changes only its window attributes, after that dialog
        // has been built.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
