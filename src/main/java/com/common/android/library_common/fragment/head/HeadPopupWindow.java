/*
 * Builds a popup menu half the screen wide, with a small arrow that points at an anchor view. The
 * constructor takes an ordered map from string-resource-id keys to icon drawable ids and calls
 * buildContent. buildContent inflates one row per entry, makes each row dismiss the popup and
 * report the tap to the ItemClickListener, and sets the window's size and behaviour.
 * showAtTopRight and showDropDownAt then toggle the popup and, once it has been laid out, shift
 * the arrow so it lines up with the anchor's centre.
 */
package com.common.android.library_common.fragment.head;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.android.library_common.R;
import com.common.android.library_common.util_common.CommonUtils;
import com.common.android.library_common.util_common.ScreenUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

public class HeadPopupWindow extends PopupWindow {
	/**
	 * Receives the string resource id and icon drawable id of the row that was tapped.
	 */
	public interface ItemClickListener {
		void onItemClick(int nameId, int iconId);
	}

	/** context */
	private Context context;

	/** 下拉弹出窗口中各项(项名称id, 特征图片id) */
	private LinkedHashMap<String, Integer> items = new LinkedHashMap<String, Integer>();

	/** 小箭头 */
	private View arrowView;
	/** 小箭头宽度 */
	private int arrowWidth;

	/** popupwindow宽度 */
	private int popupWidth;

	/** 屏幕宽度 */
	private int screenWidth;

	/**
	 * Told about row taps; the click handlers built in buildContent call it without a null check.
	 */
	private ItemClickListener listener;

	public HeadPopupWindow(Context context,
			LinkedHashMap<String, Integer> items, ItemClickListener listener, boolean isFollow) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		buildContent(isFollow);
	}

	/**
	 * Wraps an existing view. items keeps its empty default map, so both show methods do nothing
	 * for a popup made this way.
	 */
	public HeadPopupWindow(View contentView) {
		super(contentView);
	}

	public HeadPopupWindow(Context context,
			LinkedHashMap<String, Integer> items, ItemClickListener listener) {
		this(context, items, listener, false);
	}
	/**
	 * 构建内容
	 */
	public void buildContent(boolean isClassFollow) {
		// A null or empty map returns before any view or window setup, leaving the content, width
		// and arrowView unset. The show methods repeat this check, so they never touch the missing
		// arrow.
		if (items == null || items.size() == 0)
			return;

		View view = LayoutInflater.from(context).inflate(R.layout.layout_viewflow_frame, null);

		// 获取小箭头view
		arrowView = view.findViewById(R.id.iv_viewflow_triangle);
		// 获取弹出框列表view
		View listView = view.findViewById(R.id.layout_viewflowlist);

		// 遍历各项
		Set<String> names = items.keySet();
		Iterator<String> iterator = names.iterator();
		while (iterator.hasNext()) {
			// Keys must be decimal strings of string resource ids, because a non-numeric key makes
			// Integer.parseInt throw NumberFormatException. The icon is then looked up by turning
			// the parsed id back into a string.
			final int nameId = Integer.parseInt(iterator.next());
			final int iconId = items.get(String.valueOf(nameId));

			View item = LayoutInflater.from(context).inflate(R.layout.item_viewflow, null);
			// Each row closes the popup before handing its two ids to the listener.
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					listener.onItemClick(nameId, iconId);
				}
			});

			LinearLayout newMessageLayout = (LinearLayout) item.findViewById(R.id.popwindow_total_new_message_layout);
			TextView newMessageNum = (TextView) item.findViewById(R.id.popwindow_total_new_message_num);
			ImageView icon = (ImageView) item.findViewById(R.id.iv_viewflow_item);
			TextView name = (TextView) item.findViewById(R.id.tv_viewflow_name);
			View divider = (View) item.findViewById(R.id.iv_viewflow_divider);
			if(isClassFollow){
				divider.setBackgroundResource(R.color.color_04);
			}
			// hasNext is false only while the final entry is handled, so only the last row loses
			// its divider; with three entries the first two keep theirs.
			if (!iterator.hasNext()) {
				divider.setVisibility(View.GONE);
			}

			bindItem(nameId, iconId, icon, name);

			name.setText(nameId);

			// Only the message row shows a count badge, filled from CommonUtils.getDefaultValue. A
			// value of 0 hides the badge; any other value is shown as text.
			if (nameId == R.string.item_viewflow_message) {
				int defaultValue = CommonUtils.getDefaultValue(context);
				if (defaultValue == 0) {
					newMessageLayout.setVisibility(View.GONE);
				} else {
					newMessageLayout.setVisibility(View.VISIBLE);
					newMessageNum.setText("" + defaultValue);
				}
			}

			((LinearLayout) listView).addView(item);
		}

		// The context must be an Activity for this cast. The popup is half the screen width, e.g.
		// 540 px on a 1080 px wide screen.
		screenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		popupWidth = screenWidth / 2;

		setContentView(view);
		setWidth(popupWidth);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable lets a tap outside the popup dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		update();

		// Sets a fully transparent background drawable (colour 0); on older platform releases
		// PopupWindow only dismisses on outside touches when a background is set.
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(android.R.style.Animation_Dialog);
	}

	public void buildDefaultContent() {
		buildContent(false);
	}

	/**
	 * 绑定各项
	 * @param itemNameId;
	 * @param iconid;
	 */
	private void bindItem(final int itemNameId, final int iconid, ImageView item, TextView name) {
		name.setText(context.getResources().getString(itemNameId));
		item.setBackgroundResource(iconid);
	}

	/**
	 * 显示：在anchor下方、靠屏幕右侧显示
	 * 
	 * @param anchor
	 *            中间参考view
	 */
	public void showAtTopRight(final View anchor) {
		// Calling this while the popup is showing closes it instead, so repeated taps on the same
		// control toggle the menu.
		if (items != null && items.size() != 0) {
			if (!isShowing()) {
				// anchor.getLeft()/2+anchor.getRight()/2的值为anchor中心点的横坐标
				int centerWidth = screenWidth
						- (anchor.getLeft() / 2 + anchor.getRight() / 2);
				// centerWidth is the distance from the anchor's centre to the screen's right edge,
				// using the anchor's left and right as reported relative to its parent.
				ViewTreeObserver vto = arrowView.getViewTreeObserver();
				final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrowView
						.getLayoutParams();

				final int[] a = new int[2];
				anchor.getLocationOnScreen(a);
				// Pins the popup's top-right corner 12 dp from the right edge, converted to pixels
				// with the screen density, and just below the anchor's bottom on screen.
				showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, (int)(ScreenUtils.DensityUtils2.getDensity(context) * 12), a[1] + anchor.getMeasuredHeight());

				// The arrow's width is only known after layout, so the margin is set in a layout
				// listener that removes itself after one run. Example: screen 1080, anchor
				// 900–1000 gives centre 950 and centerWidth 130; with popupWidth 540 and a 40 px
				// arrow, the left margin is 540 − 130 − 20 = 390.
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						arrowView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						arrowWidth = arrowView.getWidth();
						layoutParams.leftMargin = popupWidth - centerWidth - arrowWidth / 2;
						((ImageView) arrowView).setLayoutParams(layoutParams);
						((ImageView) arrowView).invalidate();
					}
				});
			} else {
				dismiss();
			}
		}
	}

	/**
	 * 显示：下拉显示在anchor的下侧
	 * 
	 * @param anchor
	 *            中间参考view
	 */
	public void showDropDownAt(final View anchor) {
		// Uses the same toggle and arrow placement as showAtTopRight, but places the popup with
		// showAsDropDown below the anchor, shifted right by popupWidth pixels.
		if (items != null && items.size() != 0) {
			if (!isShowing()) {
				// anchor.getLeft()/2+anchor.getRight()/2的值为anchor中心点的横坐标
				int centerWidth = screenWidth
						- (anchor.getLeft() / 2 + anchor.getRight() / 2);
				ViewTreeObserver vto = arrowView.getViewTreeObserver();
				final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) arrowView
						.getLayoutParams();

				final int[] a = new int[2];
				anchor.getLocationOnScreen(a);
				showAsDropDown(anchor, popupWidth, 0);

				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						arrowView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						arrowWidth = arrowView.getWidth();
						layoutParams.leftMargin = popupWidth - centerWidth
								- arrowWidth / 2;
						((ImageView) arrowView).setLayoutParams(layoutParams);
						((ImageView) arrowView).invalidate();
					}
				});
			} else {
				dismiss();
			}
		}
	}

}
