/*
 * Consent dialog callbacks: two choices and two link taps.
 */
package com.melnetec.superclean.customview;

/**
 * 隐私政策弹窗的按钮与链接回调
 */
public interface PrivacyDialogListener {
    void onDisagree();

    void onAgree();

    void onEulaClick();

    void onPrivacyClick();
}
