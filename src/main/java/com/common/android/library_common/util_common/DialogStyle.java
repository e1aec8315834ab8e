/*
 * Read-only set of dialog colors and icons, built through DialogStyleBuilder. The builder stores
 * resource IDs, defaulting to the platform black and white colors and the info and alert icons;
 * build passes them to the private constructor, which resolves them through the context's
 * Resources into Drawables and color values. The getters therefore return resolved ARGB colors,
 * not resource IDs.
 */
package com.common.android.library_common.util_common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * 自定义弹框样式
 */
public class DialogStyle {

	private Context context;

	/* 图标样式 */
	private Drawable iconInfo;
	private Drawable iconAlert;

	/**
	 * These initial resource IDs are always overwritten in the constructor by resolved color
	 * values.
	 */
	private int titleColor = android.R.color.black;
	private int buttonColor = android.R.color.black;
	private int messageColor = android.R.color.black;
	private int backgroundColor = android.R.color.white;

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getButtonColor() {
		return buttonColor;
	}

	public Drawable getIconAlert() {
		return iconAlert;
	}

	public Drawable getIconInfo() {
		return iconInfo;
	}

	public int getMessageColor() {
		return messageColor;
	}

	public int getTitleColor() {
		return titleColor;
	}
	public  Context getContext(){
		return context;
	}

	/**
	 * Only reachable through build; an ID that does not exist makes getDrawable or getColor throw
	 * Resources.NotFoundException.
	 */
	private DialogStyle(Context context, DialogStyleBuilder builder) {

		this.context = context;

		Resources r = context.getResources();

		this.iconInfo = r.getDrawable(builder.iconInfo);
		this.iconAlert = r.getDrawable(builder.iconAlert);

		this.titleColor = r.getColor(builder.titleColor);
		this.buttonColor = r.getColor(builder.buttonColor);
		this.messageColor = r.getColor(builder.messageColor);
		this.backgroundColor = r.getColor(builder.backgroundColor);

	}

	public static class DialogStyleBuilder {

		/**
		 * Must be non-null by the time build runs; setContext can replace the one given to the
		 * constructor.
		 */
		private Context context;
		private int iconInfo = android.R.drawable.ic_dialog_info;
		private int iconAlert = android.R.drawable.ic_dialog_alert;

		private int titleColor = android.R.color.black;
		private int buttonColor = android.R.color.black;
		private int messageColor = android.R.color.black;
		private int backgroundColor = android.R.color.white;

		public DialogStyleBuilder(Context context) {
			this.context = context;
		}

		/**
		 * Takes a color resource ID, not a color value; the other color setters work the same way.
		 */
		public DialogStyleBuilder setBackgroundColor(int backgroundColor) {
			this.backgroundColor = backgroundColor;
			return this;
		}

		public DialogStyleBuilder setButtonColor(int buttonColor) {
			this.buttonColor = buttonColor;
			return this;
		}

		/**
		 * Takes a drawable resource ID.
		 */
		public DialogStyleBuilder setIconAlert(int iconAlert) {
			this.iconAlert = iconAlert;
			return this;
		}

		public DialogStyleBuilder setIconInfo(int iconInfo) {
			this.iconInfo = iconInfo;
			return this;
		}

		public DialogStyleBuilder setMessageColor(int messageColor) {
			this.messageColor = messageColor;
			return this;
		}

		public DialogStyleBuilder setTitleColor(int titleColor) {
			this.titleColor = titleColor;
			return this;
		}

		public DialogStyleBuilder setContext(Context context) {
			this.context = context;
			return this;
		}

		/**
		 * Each call resolves the resources again and returns a new DialogStyle.
		 */
		public DialogStyle build() {
			return new DialogStyle(context, this);
		}
	}
}
