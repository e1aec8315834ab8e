/*
 * Lists notification items, taken from NotificationItem.mock, in a RecyclerView, each row showing
 * an icon, a title and a description. The back image finishes the host activity, and the clean
 * button calls cancelAll on the CwListenerService instance. onCreate registers the fragment as a
 * key listener when the host supports it and turns on event bus handling. onCreateView inflates
 * the layout and wires the views, and onActivityCreated, which runs afterwards, fills the total
 * and the adapter.
 */
package com.melnetec.superclean.activity.notification;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_ui.KeyDownListener;
import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.NotificationItem;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.service.CwListenerService;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationListFragment extends FG_Tab implements KeyDownListener {

    /**
     * 列表
     */
    private RecyclerView recyclerView;
    /**
     * 总个数
     */
    private TextView tvTotal;

    /**
     * Keeps a reference to the list it is given and reads it at bind time, so changes made to that
     * list only show after the adapter is notified.
     */
    private static class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

        private List<NotificationItem> items;

        public NotificationAdapter(Activity activity, List<NotificationItem> items) {
            this.items = items;
        }

        @Override
        public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with no parent, so the row's own layout_ attributes are not applied by a
            // parent.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_notification_item, null);
            return new NotificationViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(NotificationViewHolder holder, int position) {
            // Positions come from RecyclerView and are always below getItemCount, so get does not
            // go out of range.
            NotificationItem item = items.get(position);
            holder.iconView.setImageDrawable(item.appIconDrawable);
            holder.titleView.setText(item.title);
            holder.descView.setText(item.content);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than throwing.
            return items == null ? 0 : items.size();
        }

        /**
         * Holds the three row views, found once per holder and reused on every rebind.
         */
        private static class NotificationViewHolder extends RecyclerView.ViewHolder {

            /**
             * 图标
             */
            ImageView iconView;
            /**
             * 标题
             */
            TextView titleView;

            /**
             * 描述
             */
            TextView descView;

            public NotificationViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_title);
                descView = itemView.findViewById(R.id.tv_desc);
                iconView = itemView.findViewById(R.id.iv_app_icon);
            }
        }
    }

    /**
     * Expects the full wrapped layout, since every id below is looked up in it and a missing id
     * would throw on use.
     */
    private void initViews(View view) {
        ImmersionBar.with(getActivity()) //
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .init();
        recyclerView = view.findViewById(R.id.recycler_view);
        tvTotal = view.findViewById(R.id.tv_total);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The list does not take part in nested scrolling with its parent.
        recyclerView.setNestedScrollingEnabled(false);

        view.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.tv_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CwListenerService.getInstance().cancelAll();
            }
        });

    }

    /**
     * Arguments are an empty bundle, so the fragment needs no input.
     */
    public static NotificationListFragment newInstance() {

        Bundle args = new Bundle();

        NotificationListFragment fragment = new NotificationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The total is always set to "0", whatever the size of the list.
        tvTotal.setText("0");

        // onActivityCreated runs after onCreateView, so recyclerView and tvTotal have already been
        // assigned by initViews.
        List<NotificationItem> item = NotificationItem.mock(requireContext());
        NotificationAdapter NotificationAdapter = new NotificationAdapter(requireActivity(), item);
        recyclerView.setAdapter(NotificationAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Key events are routed here only when the host is an AC_ContainFGBase; with any other
        // host, onKeyDown is never registered.
        if (getActivity() instanceof AC_ContainFGBase) {
            ((AC_ContainFGBase) getActivity()).setOnKeyDownListener(this);
        }
        setEventBusEnabled(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is wrapped by addContentView with an empty title, and the wrapped view
        // is what gets returned and searched.
        View layoutView = inflateAndBind(R.layout.fragment_notification_list, container);
        layoutView = addContentView(layoutView, "");
        initViews(layoutView);
        return layoutView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Clean event) {
        int taskId = event.taskId;
        if (taskId == ET_Clean.TASKID_REFRESH_SELECT_SIZE) {

        }
    }

    /**
     * fragment的存活状态 Acitivity被销毁之前 fragment和Activity脱离关系之前调用
     *
     * @return true true为存活 false为被销毁
     */
    public boolean isActivityAlive() {
        // False once the fragment is detached, or when its activity is finishing or destroyed.
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed();
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {

    }
}
