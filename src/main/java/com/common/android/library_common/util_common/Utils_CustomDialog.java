/*
 * Builds CustomDialog instances styled with colors and icons from a DialogStyle. Each build resets
 * CustomDialog, fetches its instance for the context last passed to getInstance, then applies
 * background, title, message, buttons, custom view and a level icon, and returns the dialog. Most
 * public methods delegate to showDialogWithFlag, which uses the style stored by setDialogConfig.
 * showDialogWithConfigFlag takes a style per call, and showDialogWithResIds adds per-button text
 * colors.
 */
package com.common.android.library_common.util_common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.common.android.library_custom_dialog.CustomDialog;

public class Utils_CustomDialog {
    /**
     * Single shared builder, created on first getInstance.
     */
    private static Utils_CustomDialog instance = null;
    /**
     * Set through setDialogConfig and read without a null check by showDialogWithFlag and
     * showDialogWithResIds, so it must be set before either runs.
     */
    private DialogStyle dialogConfig;
    /**
     * Static and replaced on every getInstance call, so dialogs are built for the context of the
     * most recent caller.
     */
    private static Context context;

    private Utils_CustomDialog() {

    }

    /**
     * Creates the instance inside a class lock with a second null check; the context is updated on
     * every call, outside the lock.
     */
    public static Utils_CustomDialog getInstance(Context c) {
        if (instance == null) {
            synchronized (Utils_CustomDialog.class) {
                if (instance == null) {
                    instance = new Utils_CustomDialog();
                }
            }
        }
        context = c;
        return instance;
    }

    /**
     * Same result as showDialog: a stored style, and closed by an outside touch.
     */
    public CustomDialog showDefaultDialog(String title, Dialog_Level level, String message, String positiveButtonText,
                                          String negativeButtonText, View customView, View.OnClickListener onPositiveClickListener,
                                          View.OnClickListener onNegativeClickListener) {
        return showDialogWithFlag(title, level, message, positiveButtonText, negativeButtonText, customView, onPositiveClickListener, onNegativeClickListener, true);
    }

    public void setDialogConfig(DialogStyle dialogConfig) {
        this.dialogConfig = dialogConfig;
    }

    /**
     * Chooses the icon. SYSTEM_ALERT also changes the window type, but only in
     * showDialogWithConfigFlag.
     */
    public enum Dialog_Level {
        INFO,
        ALERT,
        SYSTEM_ALERT
    }

    public CustomDialog showDialog(String title, Dialog_Level level, String message, String positiveButtonText,
                                   String negativeButtonText, View customView, View.OnClickListener onPositiveClickListener,
                                   View.OnClickListener onNegativeClickListener) {
        // Delegates with cancelable set to true.
        return showDialogWithFlag(title, level, message, positiveButtonText, negativeButtonText, customView, onPositiveClickListener, onNegativeClickListener, true);
    }

    public CustomDialog showDialogWithConfig(String title, Dialog_Level level, String message, String positiveButtonText,
                                             String negativeButtonText, View customView, View.OnClickListener onPositiveClickListener,
                                             View.OnClickListener onNegativeClickListener, DialogStyle dialogConfig) {
        // Uses the passed style instead of the stored one, with cancelable set to true.
        return showDialogWithConfigFlag(title, level, message, positiveButtonText, negativeButtonText, customView, onPositiveClickListener, onNegativeClickListener, true, dialogConfig);
    }

    public CustomDialog showDialogWithConfigFlag(String title, Dialog_Level level, String message, String positiveButtonText,
                                                 String negativeButtonText, View customView,
                                                 View.OnClickListener onPositiveClickListener,
                                                 View.OnClickListener onNegativeClickListener, boolean cancelable, DialogStyle dialog) {
        // Every builder calls reset before getInstance; keep that order when adding another
        // builder.
        CustomDialog.reset();
        CustomDialog customDialog = CustomDialog.getInstance(context);
        // The cancelable flag decides whether a touch outside the dialog closes it.
        customDialog.setTouchOutsideCancelable(cancelable);
        customDialog.setBackgroundColor(dialog.getBackgroundColor());
        customDialog.setTitleText(title);

        // The same fixed value is used in every builder.
        customDialog.setCustomColor(200);
        customDialog.setTitleColor(dialog.getTitleColor());
        // The divider takes the style's button color, not its title color.
        customDialog.setTitleDividerColor(dialog.getButtonColor());
        customDialog.setMessage(message);
        customDialog.setMessageColor(dialog.getMessageColor());
        // A button is added only when its text is non-empty; a listener passed with empty text is
        // ignored.
        if (!TextUtils.isEmpty(positiveButtonText)) {
            customDialog.setPositiveButton(positiveButtonText);
            customDialog.setPositiveClickListener(onPositiveClickListener);
        }
        if (!TextUtils.isEmpty(negativeButtonText)) {
            customDialog.setNegativeButton(negativeButtonText);
            customDialog.setNegativeClickListener(onNegativeClickListener);
        }
        if (customView != null) {
            // The custom view's own context is passed, not the stored one.
            customDialog.setCustomView(customView, customView.getContext());
        }
        // A null level leaves the icon unset, which is how the simple variants get a dialog
        // without an icon.
        if (level != null) {
            switch (level) {
                case INFO:
                    customDialog.setIconDrawable(dialog.getIconInfo());
                    break;
                case SYSTEM_ALERT:
                    customDialog.setIconDrawable(dialog.getIconInfo());
                    // The window type changes so the dialog can appear above other windows;
                    // Android allows this type only for apps that hold the system alert window
                    // permission.
                    customDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    break;
                case ALERT:
                    customDialog.setIconDrawable(dialog.getIconAlert());
                    break;
                default:
                    customDialog.setIconDrawable(dialog.getIconInfo());
                    break;
            }
        }
        return customDialog;
    }

    public CustomDialog showDialogWithFlag(String title, Dialog_Level level, String message, String positiveButtonText,
                                           String negativeButtonText, View customView, View.OnClickListener onPositiveClickListener,
                                           View.OnClickListener onNegativeClickListener, boolean cancelable) {
        CustomDialog.reset();
        CustomDialog customDialog = CustomDialog.getInstance(context);
        customDialog.setTouchOutsideCancelable(cancelable);
        // Reads the stored style, so setDialogConfig must have run first.
        customDialog.setBackgroundColor(this.dialogConfig.getBackgroundColor());
        customDialog.setTitleText(title);

        customDialog.setCustomColor(200);
        customDialog.setTitleColor(this.dialogConfig.getTitleColor());
        customDialog.setTitleDividerColor(this.dialogConfig.getButtonColor());
        customDialog.setMessage(message);
        customDialog.setMessageColor(this.dialogConfig.getMessageColor());
        if (!TextUtils.isEmpty(positiveButtonText)) {
            customDialog.setPositiveButton(positiveButtonText);
            customDialog.setPositiveClickListener(onPositiveClickListener);
        }
        if (!TextUtils.isEmpty(negativeButtonText)) {
            customDialog.setNegativeButton(negativeButtonText);
            customDialog.setNegativeClickListener(onNegativeClickListener);
        }
        if (customView != null) {
            customDialog.setCustomView(customView, customView.getContext());
        }
        if (level != null) {
            // There is no SYSTEM_ALERT case here: it falls to default and gets the info icon with
            // no window type change.
            switch (level) {

                case INFO:
                    customDialog.setIconDrawable(this.dialogConfig.getIconInfo());
                    break;
                case ALERT:
                    customDialog.setIconDrawable(this.dialogConfig.getIconAlert());
                    break;
                default:
                    customDialog.setIconDrawable(this.dialogConfig.getIconInfo());
                    break;
            }
        }
        return customDialog;
    }

    /**
     * Works like showDialogWithFlag but also takes text colors for each button.
     */
    public CustomDialog showDialogWithResIds(String title, Dialog_Level level, String message, String positiveButtonText, int positiveTextColor,
                                             String negativeButtonText, int negativeTextColor, View customView, View.OnClickListener onPositiveClickListener,
                                             View.OnClickListener onNegativeClickListener, boolean cancelable) {
        CustomDialog.reset();
        CustomDialog customDialog = CustomDialog.getInstance(context);
        customDialog.setTouchOutsideCancelable(cancelable);
        customDialog.setBackgroundColor(this.dialogConfig.getBackgroundColor());
        customDialog.setTitleText(title);

        customDialog.setCustomColor(200);
        customDialog.setTitleColor(this.dialogConfig.getTitleColor());
        customDialog.setTitleDividerColor(this.dialogConfig.getButtonColor());
        customDialog.setMessage(message);
        customDialog.setMessageColor(this.dialogConfig.getMessageColor());
        if (!TextUtils.isEmpty(positiveButtonText)) {
            // A color of 0 means keep the default, so the color call is skipped; 0 is therefore
            // not usable as an actual color (transparent) here.
            if (positiveTextColor != 0) {
                customDialog.setPositiveButtonTextColor(positiveTextColor);
            }
            customDialog.setPositiveButton(positiveButtonText);
            customDialog.setPositiveClickListener(onPositiveClickListener);
        }
        if (!TextUtils.isEmpty(negativeButtonText)) {
            if (negativeTextColor != 0) {
                customDialog.setNegativeButtonTextColor(negativeTextColor);
            }
            customDialog.setNegativeButton(negativeButtonText);
            customDialog.setNegativeClickListener(onNegativeClickListener);
        }
        if (customView != null) {
            customDialog.setCustomView(customView, customView.getContext());
        }
        if (level != null) {
            // As in showDialogWithFlag, SYSTEM_ALERT falls to default and gets the info icon.
            switch (level) {
                case INFO:
                    customDialog.setIconDrawable(this.dialogConfig.getIconInfo());
                    break;
                case ALERT:
                    customDialog.setIconDrawable(this.dialogConfig.getIconAlert());
                    break;
                default:
                    customDialog.setIconDrawable(this.dialogConfig.getIconInfo());
                    break;
            }
        }
        return customDialog;
    }

    public CustomDialog showSimpleDialog(String message, String positiveButtonText,
                                         String negativeButtonText, View customView, View.OnClickListener onPositiveClickListener,
                                         View.OnClickListener onNegativeClickListener) {
        // No title and no level, so the dialog has no icon; it can be closed by an outside touch.
        return showDialog(null, null, message, positiveButtonText, negativeButtonText, customView, onPositiveClickListener, onNegativeClickListener);
    }

    public CustomDialog showSimpleDialogWithFlag(String message, String positiveButtonText,
                                                 String negativeButtonText, View customView,
                                                 View.OnClickListener onPositiveClickListener,
                                                 View.OnClickListener onNegativeClickListener, boolean cancelable) {
        // Passes the caller's cancelable flag, with no title or icon.
        return showDialogWithFlag(null, null, message, positiveButtonText, negativeButtonText, customView, onPositiveClickListener, onNegativeClickListener, cancelable);
    }

    public CustomDialog showSimpleDialogWithView(String title, String message,
                                                 View customView) {

        // The button texts are null, so no buttons are added; only the title, message and custom
        // view appear.
        return showDialog(title, null, message, null, null, customView, null, null);
    }
}
