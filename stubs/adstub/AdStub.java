// Shared part of the ad vendor SDK stand-ins (GDT com.qq.e, Pangle/CSJ com.bytedance.sdk.openadsdk,
// GroMore com.bytedance.msdk, Kuaishou com.kwad.sdk, Baidu com.baidu.mobads); not a vendor class.
// It posts the SDK callbacks on the main looper and makes the plain placeholder ad views.
package adstub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdStub {
    /** Placeholder colour of each vendor. */
    public static final int GDT = 0xFF1E88E5;
    public static final int CSJ = 0xFFE53935;
    public static final int GROMORE = 0xFF8E24AA;
    public static final int KS = 0xFFF4511E;
    public static final int BAIDU = 0xFF00897B;

    /** Text of the mark that closes a placeholder, and of the one that skips a splash. */
    public static final String CLOSE = "关闭";
    public static final String SKIP = "跳过";
    /** How long a splash stays before it ends by itself, as a splash countdown does. */
    public static final long SPLASH_MILLIS = 5000;

    private AdStub() {
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Runs r once, when v is (or next gets) attached to a window: the ad is on screen. */
    public static void whenShown(View v, Runnable r) {
        if (v.isAttachedToWindow()) {
            post(r);
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                post(r);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /** A new frame holding the placeholder (see fill). */
    public static FrameLayout placeholder(Context context, int color, String markText, Runnable onClick, Runnable onMark) {
        FrameLayout frame = new FrameLayout(context);
        fill(frame, color, markText, onClick, onMark);
        return frame;
    }

    /**
     * Puts into frame a solid view in the vendor's colour with "广告" on it; a click on it runs
     * onClick. When onMark is given, a small mark (close or skip) in the corner runs it.
     */
    public static void fill(FrameLayout frame, int color, String markText, Runnable onClick, Runnable onMark) {
        // Real vendor SDKs draw ad content fetched from their servers; this stub only draws a
        // solid view in the vendor's colour with fixed text, and it makes no request at all.
        Context context = frame.getContext();
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        TextView ad = new TextView(context);
        ad.setText("广告");
        ad.setTextColor(Color.WHITE);
        // at the bottom, clear of the mark in the top corner
        ad.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        ad.setPadding(pad, pad, pad, pad);
        ad.setBackgroundColor(color);
        ad.setMinHeight(pad * 8);
        if (onClick != null) {
            ad.setOnClickListener(v -> onClick.run());
        }
        frame.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (onMark != null) {
            TextView mark = new TextView(context);
            mark.setText(markText);
            mark.setTextColor(Color.WHITE);
            mark.setBackgroundColor(0x99000000);
            mark.setPadding(pad, pad / 2, pad, pad / 2);
            mark.setOnClickListener(v -> onMark.run());
            frame.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }

    /** Replaces the container's children with v. */
    public static void showIn(ViewGroup container, View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        container.removeAllViews();
        container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A splash placeholder: once on screen it runs onShow, then ends by itself after SPLASH_MILLIS
     * (onTimeOver) unless its skip mark ends it first (onSkip). It ends once.
     */
    public static View splash(Context context, int color, Runnable onShow, Runnable onClick, Runnable onSkip, Runnable onTimeOver) {
        boolean[] ended = {false};
        FrameLayout view = placeholder(context, color, SKIP, onClick, () -> end(ended, onSkip));
        whenShown(view, () -> {
            onShow.run();
            new Handler(Looper.getMainLooper()).postDelayed(() -> end(ended, onTimeOver), SPLASH_MILLIS);
        });
        return view;
    }

    private static void end(boolean[] ended, Runnable r) {
        if (!ended[0]) {
            ended[0] = true;
            r.run();
        }
    }

    /**
     * Shows content full-screen as a dialog over the activity of context; onClose runs when the
     * dialog goes (its close mark, back, dismiss). Without an activity there is no window to show
     * in, and the ad closes at once. Returns the dialog, or null.
     */
    public static Dialog fullScreen(Context context, View content, Runnable onClose) {
        Activity activity = activityOf(context);
        if (activity == null) {
            post(onClose);
            return null;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }

    /** A full-screen placeholder (fullScreen) whose click runs onClick and whose close mark closes it. */
    public static void showFullScreen(Context context, int color, Runnable onClick, Runnable onClose) {
        Dialog[] dialog = {null};
        View content = placeholder(context, color, CLOSE, onClick, () -> {
            if (dialog[0] != null) {
                dialog[0].dismiss();
            }
        });
        dialog[0] = fullScreen(context, content, onClose);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
