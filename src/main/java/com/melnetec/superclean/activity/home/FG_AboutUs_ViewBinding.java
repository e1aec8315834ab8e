/*
 * Wires FG_AboutUs to its inflated layout. The constructor finds the version label and ad
 * container and stores them in the fragment's fields. It also finds the three clickable rows and
 * sends their clicks through debouncing listeners to the fragment's single onClick. unbind undoes
 * all of this and may run only once.
 */
package com.melnetec.superclean.activity.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnetec.superclean.R;

public class FG_AboutUs_ViewBinding implements Unbinder {
	private FG_AboutUs target;

	private View viewPrivate;

	private View viewUser;

	private View viewUpdate;

	@UiThread
	public FG_AboutUs_ViewBinding(final FG_AboutUs target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is missing or its view has another type; the
		// quoted text names the field in that error.
		target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
		target.rl_ad = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rl_ad'", RelativeLayout.class);
		// The row view is kept in a field so that unbind can remove its listener later.
		view = Utils.findRequiredView(source, R.id.ll_private, "method 'onClick'");
		viewPrivate = view;
		// The debouncing listener suppresses rapid repeated clicks before handing the view to the
		// fragment.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_user, "method 'onClick'");
		viewUser = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_update, "method 'onClick'");
		viewUpdate = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		FG_AboutUs target = this.target;
		// A null target marks that the bindings are already cleared, so a second unbind throws
		// instead of running twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvVersion = null;
		target.rl_ad = null;

		// Removing the listeners drops the references to the fragment that the anonymous listeners
		// hold.
		viewPrivate.setOnClickListener(null);
		viewPrivate = null;
		viewUser.setOnClickListener(null);
		viewUser = null;
		viewUpdate.setOnClickListener(null);
		viewUpdate = null;
	}
}
