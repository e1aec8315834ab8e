/*
 * Two button callbacks for a dialog; the implementer decides whether to dismiss it.
 */
package com.melnetec.superclean.customview;

/**
 * ConfirmDialog 的按钮回调：左边取消，右边确认
 */
public interface DialogActionListener {
    void onCancel();

    void onConfirm();
}
