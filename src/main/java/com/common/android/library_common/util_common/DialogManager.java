/*
 * Shows and hides three app-wide dialogs held in static fields: a cancellable loading dialog with
 * a GIF, a non-cancellable payment-check dialog with a frame animation, and an options list. Each
 * show method first dismisses the dialog of its own kind, and the payment check also dismisses the
 * loading dialog. The fields keep the last dialog, and through it its context, until the next show
 * replaces it. Every dismiss helper does nothing when its dialog is null or already hidden, and
 * prints rather than throws if dismiss fails.
 */
package com.common.android.library_common.util_common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.android.library_common.R;
import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.http.Callback;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 管理界面上各层出现的弹框，目前的功能：
 *      加载圈 的管理
 *      支付校验框
 *      列表选项框
 *
 */
public class DialogManager {
	private static AlertDialog listDialog;


	/**
	 * Replaced by each showLoadingDialog call and read by the dismiss, hide and
	 * isLoadingDialogShowing helpers.
	 */
	public static Dialog loadingDialog;

	/**
	 * Set by showPayCheckDialog; only dismissPayDialog closes it, because the user cannot cancel
	 * it.
	 */
	public static Dialog payDialog;


	/**
	 * 隐藏支付对话框
	 */
	public static void dismissPayDialog(){
		if(payDialog != null && payDialog.isShowing()){
			try {
			payDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 隐藏读取框
	 */
	public static void dismissLoadingDialog(){
		if(loadingDialog != null && loadingDialog.isShowing()){
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 显示不带文字的加载框
	 */
	public static void showLoadingDialog(Context context){
		DialogManager.showLoadingDialog(context, "", null);

	}
	
	/**
	 * 隐藏转圈加载的组件
	 */
	public static void hideLoadingDialog() {

		// Same checks and behavior as dismissLoadingDialog.
		if(loadingDialog != null && loadingDialog.isShowing()){
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 用于判断是否正在进行加载（弹框在界面上显示），如果正在显示，则不进行下一步的加载工作
	 * @return
	 */
	public static boolean isLoadingDialogShowing(){
		//进行判空，避免空指针出错
		if(loadingDialog!=null){
		  return loadingDialog.isShowing();
		}else{
			return false;
		}
	}

	
	private static void showPayDialog() {
		// Does nothing when no pay dialog exists or it is already visible; a BadTokenException,
		// thrown when the window token is no longer valid, is printed instead of crashing.
		if(payDialog!=null&&!payDialog.isShowing()){
			try {
				payDialog.show();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
		}

	}


	public static void showLoadingDialog(Context context,String loading_message, final Callback callBack) {
		// The previous loading dialog is dismissed even when context is null and nothing new is
		// shown.
		dismissLoadingDialog();
		if(context == null){
			return;
		}
		// The content view is inflated with the application context, while the dialog window
		// itself uses the given context.
		LayoutInflater layoutInflater = LayoutInflater.from(AppContext.getContext());
		View EmailLoginView = layoutInflater.inflate(R.layout.loading_dialog_new, null);
		ImageView iv_rotate = (ImageView) EmailLoginView.findViewById(R.id.iv_rotate);
		TextView tx =  (TextView) EmailLoginView.findViewById(R.id.tv_load);
		tx.setText(loading_message);
		GifDrawable gifDrawable = null;
		try {
			// If the GIF cannot be loaded, the IOException is printed and the dialog is still
			// shown without it.
			gifDrawable = new GifDrawable(context.getResources(),R.drawable.load);
			iv_rotate.setVisibility(View.VISIBLE);

			iv_rotate.setImageDrawable(gifDrawable);
			gifDrawable.setSpeed(0.8F);
			gifDrawable.setLoopCount(1800);
		} catch (IOException e) {
			e.printStackTrace();
		} 

		loadingDialog = new Dialog(context, R.style.loading_dialog);
		// Back or an outside touch cancels the dialog, which runs callBack; the dismiss that
		// follows a cancel also stops the GIF.
		loadingDialog.setCanceledOnTouchOutside(true);
		loadingDialog.setCancelable(true);
		loadingDialog.setContentView(EmailLoginView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		final GifDrawable gifFromResource = gifDrawable;
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

				if(gifFromResource!=null){
					gifFromResource.pause();
					gifFromResource.stop();
				}
			}
		});

		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if(callBack!=null){
					callBack.execute();
				}
			}
		});
		if(loadingDialog!=null&&!loadingDialog.isShowing()){

			try {
				loadingDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 展示一个带有列表的 弹框
	 *
	 * @param items
	 * @param listener
	 */
	public static void showListDialog(final Context context, String[] items,
									  final DialogInterface.OnClickListener listener) {

		// Closes any previous list dialog before the field is overwritten.
		dismissListDialog();

		listDialog = createAlertDialogBuilder(context).setItems(items, listener).create();

		// Buttons are styled in onShow because AlertDialog buttons are only available once the
		// dialog has been created.
		listDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				listDialog.setInverseBackgroundForced(true);
				listDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.color_02));
				listDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.color_02));
				listDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			}
		});
		listDialog.setCanceledOnTouchOutside(true);
		listDialog.show();

	}
	/**
	 * 隐藏列表框
	 */
	public static void dismissListDialog(){
		if(listDialog != null && listDialog.isShowing()){
			try {
				listDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}



	@SuppressLint("NewApi")
	public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
		// Holo light theme from API 11 up; older versions get the default theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return new AlertDialog.Builder(context,
					AlertDialog.THEME_HOLO_LIGHT);
		} else {
			return new AlertDialog.Builder(context);
		}
	}

	/**
	 * 这里已经写好了最常用到的showLoadingDialog(),传入Message 即可
	 * @param context
	 * @param message
	 */
	public static void showLoadingDialogWithMessage(Context context ,String message){
		showLoadingDialog(context , message, null);
	}

	/**
	 * 显示默认的提示文字
	 * 在进行支付的验证时会使用到这个弹框
	 * @param context
	 */
	public static void showDefaultPayCheck(Context context){
		String loadingString = context.getResources().getString(R.string.check_pay_state);
		showPayCheckDialog(context, loadingString);
	}

	public static void showPayCheck(Context context){
		// Same as showDefaultPayCheck.
		showDefaultPayCheck(context);
	}

	/**
	 * 在进行支付的验证时会使用到这个弹框
	 * @param context
	 * @param loading_message
	 */
	public static void showPayCheckDialog(Context context,String loading_message) {
		// Both the loading and pay dialogs are dismissed first, so the pay check replaces
		// whichever was visible.
		dismissLoadingDialog();
		dismissPayDialog();
		LayoutInflater layoutInflater = LayoutInflater.from(context);

		View EmailLoginView = layoutInflater.inflate(R.layout.dialog_pay_check_state, null);
		ImageView iv_rotate = (ImageView) EmailLoginView.findViewById(R.id.iv_rotate2);
		TextView message = (TextView) EmailLoginView.findViewById(R.id.tv_content);
		message.setText(loading_message);
		// The image in dialog_pay_check_state must hold an AnimationDrawable, otherwise this cast
		// throws.
		final AnimationDrawable rocketAnimation =    
				(AnimationDrawable) iv_rotate.getDrawable();    

		rocketAnimation.start();
		payDialog = new Dialog(context, R.style.loading_dialog);
		// Neither back nor outside touches close it; code must call dismissPayDialog.
		payDialog.setCanceledOnTouchOutside(false);
		payDialog.setCancelable(false);
		// Sized to the full screen width and height.
		final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.DensityUtils2.getScreenWidth(context),
				ScreenUtils.DensityUtils2.getScreenHeight(context));
		payDialog.setContentView(EmailLoginView,layoutParams);
		showPayDialog();
	}

}
