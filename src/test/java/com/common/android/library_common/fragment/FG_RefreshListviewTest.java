/*
 * Hosts a list fragment whose requestData builds a full page of rows labelled page-index and
 * records each requested page number. The test drags the swipe container down, then selects a row
 * near the end. It checks which page numbers were requested and which rows are shown.
 */
package com.common.android.library_common.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.common.android.library_common.fragment.adapter.BaseListAdapter;
import com.common.android.library_common.fragment.adapter.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pulling the list refreshes page 1; scrolling to its end loads the next page after it. */
@RunWith(RobolectricTestRunner.class)
public class FG_RefreshListviewTest {

    public static class FG_Pages extends FG_RefreshListview<String> {
        final List<Integer> requested = new ArrayList<>();

        @Override
        protected void initAdapter() {
            adapter = new BaseListAdapter<String>(getActivity()) {
                @Override
                protected BaseViewHolder createViewHolder(Context context) {
                    return new BaseViewHolder<String>() {
                        @Override
                        public void bindData(int position, String data) {
                        }
                    };
                }

                @Override
                protected int getLayoutId() {
                    return android.R.layout.simple_list_item_1;
                }
            };
        }

        @Override
        protected void requestData(boolean loadMore) {
            // A refresh always asks for page 1; loading more asks for pageNumber + 1, so once page
            // 1 is shown the next request is for page 2.
            int page = loadMore ? pageNumber + 1 : 1;
            requested.add(page);
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < pageSize; i++) {
                rows.add(page + "-" + i);
            }
            // loadMore tells updateList whether to replace or extend the rows; ending with 40 rows
            // after two page-1 loads and one page-2 load shows that a refresh replaces them.
            updateList(rows, loadMore);
        }

        @Override
        protected void onListItemSelected(String item) {
        }
    }

    @Test
    public void pullRefreshesAndEndLoadsNextPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FG_Pages fg = new FG_Pages();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fg).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // Each entry is an action and a y coordinate: down at 10, two moves to 400 and up at 400,
        // which makes a 390-pixel downward drag at x 100.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            fg.swipe_container.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Two page-1 requests are expected once the pull has been processed.
        assertEquals(Arrays.asList(1, 1), fg.requested);

        // Selecting the second-to-last row scrolls the list to its end, which should trigger
        // exactly one load-more request.
        fg.lv_refresh.setSelection(fg.lv_refresh.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 1, 2), fg.requested);
        List<?> shown = fg.adapter.getItems();
        // Two pages of 20 give 40 rows, the first being "1-0" and the last "2-19".
        assertEquals(40, shown.size());
        assertEquals("1-0", shown.get(0));
        assertEquals("2-19", shown.get(39));
    }
}
