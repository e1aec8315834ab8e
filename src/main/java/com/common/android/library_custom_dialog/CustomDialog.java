/*
 * Builds a chainable alert-style dialog from one inflated layout. initViews looks up the title,
 * message, icon, button, divider and custom-content views once, and each setter then changes those
 * views and returns the same dialog, so calls can be chained before show(). Text setters hide
 * their panel when given null, and button setters reveal a button with its dividers. dismiss()
 * hides both buttons again, so a reused dialog needs its buttons set anew each time. getInstance
 * keeps one shared instance in a static field, together with the context it was made for, and
 * reset() drops it. The cancelable flag is written by both cancel setters and also governs the
 * tap-to-dismiss listener on the root layout.
 */
package com.common.android.library_custom_dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public class CustomDialog extends Dialog implements DialogInterface {


    /**
     * Fixed ARGB hex strings, read only by applyDefaultColors, each passed through
     * Color.parseColor there.
     */
    private final String titleColor = "#FFFFFFFF";
    private final String dividerColor = "#11000000";
    private final String messageColor = "#FFFFFFFF";
    private final String backgroundColor = "#FFE74C3C";
    private int customColor = -1;
    private TextView titleView;
    private TextView messageView;
    private ImageView iconView;
    private View titleDivider;
    private Button positiveButton;
    private Button negativeButton;
    private View dialogView;
    private FrameLayout customPanel;
    private LinearLayout topPanel;
    private LinearLayout contentPanel;
    private LinearLayout parentPanel;
    private CardView cardView;
    /**
     * Read by the root-layout click listener. Both setTouchOutsideCancelable and setDismissable
     * write it, so whichever ran last decides whether a tap dismisses.
     */
    private boolean cancelable = true;
    /**
     * The context the shared instance was last requested with. getInstance compares the requested
     * context against it and overwrites it on every call.
     */
    private static Context context;
    private RelativeLayout mainLayout;
    private View divide;
    private View divideAbove;
    /**
     * Shared dialog returned by getInstance; reset() clears it so the next request builds a new
     * one.
     */
    private static CustomDialog instance;
    private static int themeVersion = 1;

    public CustomDialog(Context context) {
        super(context);
        initViews(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private void initViews(final Context context) {
        // Inflated with a null parent, then handed whole to the dialog window by setContentView.
        // Every lookup here must finish before any setter touches the fields, which is why both
        // constructors call this right after super.
        dialogView = View.inflate(context, R.layout.dialog_layout, null);
        cardView = (CardView) dialogView.findViewById(R.id.card_view);
        parentPanel = (LinearLayout) dialogView.findViewById(R.id.parentPanel);
        mainLayout = (RelativeLayout) dialogView.findViewById(R.id.main);
        topPanel = (LinearLayout) dialogView.findViewById(R.id.topPanel);
        contentPanel = (LinearLayout) dialogView.findViewById(R.id.contentPanel);
        customPanel = (FrameLayout) dialogView.findViewById(R.id.customPanel);
        titleView = (TextView) dialogView.findViewById(R.id.alertTitle);
        messageView = (TextView) dialogView.findViewById(R.id.message);
        iconView = (ImageView) dialogView.findViewById(R.id.icon);
        titleDivider = dialogView.findViewById(R.id.titleDivider);
        positiveButton = (Button) dialogView.findViewById(R.id.button1);
        negativeButton = (Button) dialogView.findViewById(R.id.button2);
        divide = dialogView.findViewById(R.id.divide);
        divideAbove = dialogView.findViewById(R.id.divide_above);
        this.setContentView(dialogView);

        // Runs on every show and forces the panel visible, whatever visibility it had before.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                parentPanel.setVisibility(View.VISIBLE);


            }
        });


        // A tap reaching the root layout dismisses the dialog only while cancelable is true. Taps
        // consumed by clickable children do not reach this listener.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
    }

    public CustomDialog setTopPanelBackground(int resId) {
        topPanel.setBackgroundResource(resId);
        return this;
    }

    /**
     * the custom layout Dialog show
     *
     * @param layoutId the layout inflated into the custom panel
     * @param context  the context used to inflate the layout
     */
    public CustomDialog setCustomLayout(int layoutId, Context context) {
        // Inflated with no parent, so layout_* attributes on the root of the inflated XML are not
        // applied. Earlier custom content is removed so the panel holds exactly one child.
        final View view = View.inflate(context, layoutId, null);
        if (customPanel.getChildCount() > 0)
            customPanel.removeAllViews();
        customPanel.addView(view);

        return this;
    }

    /**
     * the provided view shown in the custom panel
     *
     * @param view    the view the Dialog will show
     * @param context not used
     */
    public CustomDialog setCustomView(View view, Context context) {
        if (customPanel.getChildCount() > 0)
            customPanel.removeAllViews();
        // addView throws IllegalStateException for a view that already has a parent, so the view
        // must be detached before it is passed in.
        customPanel.addView(view);
        return this;
    }

    /**
     * Set touch to make the dialog disappear out of the range
     *
     * @param cancelable default true
     */
    public CustomDialog setTouchOutsideCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        // Sets both the local flag and the Dialog's own outside-touch cancelling, so the two paths
        // stay in step.
        this.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    /**
     * Sets whether the dialog can be cancelled and closed by touching the main layout
     *
     * @param cancelable default true
     */
    public CustomDialog setDismissable(boolean cancelable) {
        this.cancelable = cancelable;
        // Dialog.setCancelable also controls whether the back key cancels the dialog.
        setCancelable(cancelable);
        return this;
    }

    /**
     * Setting cardView radius
     *
     * @param dp the value
     */
    public CustomDialog setCornerRadius(int dp) {
        // Uses the dialog's own context, which every constructor provides.
        float mRadius = CustomDialog.dpToPx(getContext(), dp);
        // The radius is in pixels after dpToPx rounding; for example, 4 dp at density 1.5 gives 6
        // + 0.5 = 6.5, truncated to 6.
        cardView.setRadius(mRadius);
        return this;
    }

    /**
     * @param color the value will show in title's bottom divider
     */
    public CustomDialog setDividerColorHex(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // an unknown colour name or malformed hex.
        titleDivider.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public CustomDialog setTitleText(CharSequence text) {
        // A null text hides the whole top panel; any non-null text shows it.
        setViewVisibility(topPanel, text);
        titleView.setText(text);
        return this;
    }

    public CustomDialog setMessage(CharSequence text) {
        setViewVisibility(contentPanel, text);
        messageView.setText(text);
        return this;
    }

    /**
     * Revealing the button also reveals divideAbove. dismiss() later hides the button again, but
     * not the divider.
     */
    public CustomDialog setPositiveButton(CharSequence text) {
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(text);
        divideAbove.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Shows divide as well as divideAbove, so once this has run both dividers stay visible.
     */
    public CustomDialog setNegativeButton(CharSequence text) {
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        divide.setVisibility(View.VISIBLE);
        divideAbove.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setIconDrawable(Drawable icon) {
        iconView.setImageDrawable(icon);
        return this;
    }

    public CustomDialog setIconResource(int res) {
        iconView.setImageResource(res);
        return this;
    }

    public CustomDialog setMessageResource(int textResId) {
        // The int is boxed to a non-null Integer, so this always shows the content panel, unlike
        // setMessage given null.
        setViewVisibility(contentPanel, textResId);
        messageView.setText(textResId);
        return this;
    }

    public CustomDialog setTitleColor(int colorInt) {
        titleView.setTextColor(colorInt);
        return this;
    }

    public CustomDialog setTitleDividerColor(int colorInt) {
        titleDivider.setBackgroundColor(colorInt);
        return this;
    }


    public CustomDialog setMessageColor(int colorInt) {
        messageView.setTextColor(colorInt);
        return this;
    }

    public CustomDialog setCustomColor(int color) {
        this.customColor = color;
        return this;
    }

    /**
     * Returns the shared dialog, created again when the context changes
     */
    public static CustomDialog getInstance(Context context) {
        // Creates the shared dialog with the dialog_untran theme, and replaces it whenever the
        // requested context is not equal to the stored one. On the first call instance is null, so
        // the short-circuit keeps the still-null static context from being dereferenced. The test
        // is repeated inside the lock so two threads racing past the first check build only one
        // dialog.
        if (instance == null || !CustomDialog.context.equals(context)) {
            synchronized (CustomDialog.class) {
                if (instance == null || !CustomDialog.context.equals(context)) {
                    instance = new CustomDialog(context, R.style.dialog_untran);
                }
            }
        }
        // Stored after every call, including when an existing dialog is returned unchanged.
        CustomDialog.context = context;
        return instance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Widens the window to the full screen width and centres it. Dialog calls onCreate during
        // the first show().
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }


    @Override
    public void show() {
        if (positiveButton.getVisibility() == View.VISIBLE && negativeButton.getVisibility() == View.VISIBLE) {
        } else if (positiveButton.getVisibility() == View.VISIBLE) {
        } else if (negativeButton.getVisibility() == View.VISIBLE) {
        }
        // On the first call this triggers onCreate, so the window sizing applies before the
        // OnShowListener runs.
        super.show();
    }

    /**
     * 清除共享的对话框实例
     */
    public static void reset() {
        // Only the instance is cleared; the stored context stays. getInstance builds a new dialog
        // next time because instance is null.
        instance = null;
    }

    /**
     * Applies the default title, divider, message and background colours
     */
    public void applyDefaultColors() {
        titleView.setTextColor(Color.parseColor(titleColor));
        titleDivider.setBackgroundColor(Color.parseColor(dividerColor));
        messageView.setTextColor(Color.parseColor(messageColor));
        parentPanel.setBackgroundColor(Color.parseColor(backgroundColor));
    }


    public CustomDialog setPositiveClickListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
        return this;

    }

    public CustomDialog setNegativeClickListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        return this;
    }

    public CustomDialog setNegativeButtonTextColor(int color) {
        negativeButton.setTextColor(color);
        return this;
    }

    public CustomDialog setPositiveButtonTextColor(int color) {
        positiveButton.setTextColor(color);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Buttons return to GONE after each dismissal, so a reused dialog shows no buttons unless
        // setPositiveButton or setNegativeButton is called again before the next show.
        positiveButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
    }

    /**
     * @param tintColor colour string applied to the background through a colour matrix filter
     */
    public CustomDialog setBackgroundTint(String tintColor) {
        // getBackground() returns null when the panel has no background drawable, so this relies
        // on parentPanel having one. The filter is built by ColorFilterFactory from the parsed
        // ARGB int.
        parentPanel.getBackground().setColorFilter(ColorFilterFactory.createColorFilter(Color.parseColor(tintColor)));
        return this;
    }

    /**
     * 对话框的背景色
     */
    public CustomDialog setBackgroundColor(int color) {
        // Colour ints with an alpha byte of 0x80 or more are negative, and the sign picks the
        // path. Opaque red, 0xFFFF0000, is negative and goes through the colour filter; 0x00FF0000
        // is non-negative and becomes the plain background colour.
        if (color >= 0)
            parentPanel.setBackgroundColor(color);
        else
            parentPanel.getBackground().setColorFilter(ColorFilterFactory.createColorFilter(color));
        return this;
    }

    public CustomDialog setTitleColorHex(String color) {
        titleView.setTextColor(Color.parseColor(color));
        return this;
    }

    public CustomDialog setMessageColorHex(String color) {
        messageView.setTextColor(Color.parseColor(color));
        return this;
    }


    public static int dpToPx(Context context, float dp) {
        // Multiplies by the screen density and adds 0.5 before truncating, which rounds halves up:
        // 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public CustomDialog setMargin(float dp) {
        // Replaces whatever layout params the card had with new wrap-content ones. Only the left
        // and right margins are set; top and bottom become 0.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = CustomDialog.dpToPx(getContext(), dp);
        layoutParams.setMargins(margin, 0, margin, 0);
        cardView.setLayoutParams(layoutParams);
        return this;
    }

    private void setViewVisibility(View view, Object object) {
        // Only null hides the view; any other object, including a boxed resource id, shows it.
        if (object == null)
            view.setVisibility(View.GONE);
        else
            view.setVisibility(View.VISIBLE);

    }
}
