/*
 * Opens small screens built on FG_BtBase and FG_Tab inside AC_ContainFGBase under Robolectric. The
 * tests check the head bar, where content is placed, the empty-state panels, loading driven by
 * arguments and the back button.
 */
package com.common.android.library_common.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.android.library_common.R;
import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.util_ui.AC_ContainFGBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A screen on FG_BtBase / FG_Tab, opened the way the app opens one: through AC_ContainFGBase. */
@RunWith(RobolectricTestRunner.class)
public class FG_BtBaseTest {

    public static class Screen extends FG_BtBase {
        /**
         * Counts loadData calls so a test can check how often the base class triggers it.
         */
        int loads;

        @Override
        public void loadData() {
            loads++;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            // The inflated layout contains tv_sure, which the first test finds under ll_content to
            // show where the content went; title comes from the base class.
            return addContentView(inflateAndBind(R.layout.dialog_permission_hint, container), title);
        }
    }

    public static class TabScreen extends FG_Tab {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = super.onCreateView(inflater, container, savedInstanceState);
            // Adds one child to the tab's content area, which the last test counts.
            contentLayout.addView(new TextView(getActivity()));
            return root;
        }
    }

    private AC_ContainFGBase open(Class<?> screen, String title) {
        Intent intent = AC_ContainFGBase.createIntent(RuntimeEnvironment.getApplication(), screen.getName(), title);
        // setup drives the activity through create, start and resume, so the fragment is attached
        // and its view is built by the time this returns.
        return Robolectric.buildActivity(AC_ContainFGBase.class, intent).setup().get();
    }

    @Test
    public void contentSitsUnderTheHeadBarWithItsTitleAndBackFinishes() {
        AC_ContainFGBase activity = open(Screen.class, "关于我们");
        LinearLayout content = activity.findViewById(R.id.ll_content);
        // Exactly one child, holding the screen's layout.
        assertEquals(1, content.getChildCount());
        assertNotNull(content.findViewById(R.id.tv_sure));
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.chat_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.custom_head_view).getVisibility());

        activity.findViewById(R.id.back_layout).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noDataAndNoNetworkPanelsShowWhatTheyAreGiven() {
        AC_ContainFGBase activity = open(Screen.class, "");
        Screen screen = (Screen) activity.getSupportFragmentManager().findFragmentById(R.id.ll_fragment);
        // These resources are arbitrary existing ones; only which panel shows which one matters.
        screen.showNoData(R.drawable.new_msg_icon, R.string.no_network);
        screen.showNoNetwork(R.drawable.back_black_btn, R.string.check_pay_state);
        TextView noData = activity.findViewById(R.id.tv_no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(activity.getString(R.string.no_network), noData.getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_no_data)).getDrawable());
        assertEquals(activity.getString(R.string.check_pay_state),
                ((TextView) activity.findViewById(R.id.tv_no_network)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_no_network)).getDrawable());

        // A text resource of 0 hides the no-data text.
        screen.showNoData(R.drawable.new_msg_icon, 0);
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void aScreenOpenedWithANidLoadsItsContent() {
        // Opening with arguments from buildArguments must trigger loadData exactly once, neither
        // zero times nor twice.
        Intent intent = AC_ContainFGBase.createIntentWithExtras(RuntimeEnvironment.getApplication(),
                Screen.class.getName(), "", FG_BtBase.buildArguments("42"));
        AC_ContainFGBase activity = Robolectric.buildActivity(AC_ContainFGBase.class, intent).setup().get();
        assertEquals(1, ((Screen) activity.getSupportFragmentManager().findFragmentById(R.id.ll_fragment)).loads);
    }

    @Test
    public void aTabScreenHidesTheHeadBar() {
        AC_ContainFGBase activity = open(TabScreen.class, "");
        // A tab screen keeps the head bar hidden while its one content child still lands in
        // ll_content.
        assertEquals(View.GONE, activity.findViewById(R.id.custom_head_view).getVisibility());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.ll_content)).getChildCount());
        assertFalse(activity.isFinishing());
    }
}
