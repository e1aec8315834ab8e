/*
 * Shows four content categories as a menu grid above one shared list. Each grid cell carries a
 * summary, and the list shows the rows of the selected category. onViewCreated builds the grid and
 * list, then loadContent fires four independent requests. Each success turns its beans into
 * display rows and calls onCategoryLoaded, which fills that cell and refreshes the list only if
 * that category is selected. Tapping a cell switches selected, and tapping a health row fetches
 * that item's detail into tvHealthContent. menus, texts and the items table share the same index
 * order, which the WEATHER to HEALTH constants name.
 */
package com.melnetec.superclean.activity.box;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.android.library_common.fragment.tab.FG_Tab;
import com.common.android.library_common.http.HttpObserver;
import com.common.android.library_common.http.bean.BN_Exception;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.box.bean.CategoryBean;
import com.melnetec.superclean.activity.box.bean.HealthBean;
import com.melnetec.superclean.activity.box.bean.HealthListBean;
import com.melnetec.superclean.activity.box.bean.HistoryListBean;
import com.melnetec.superclean.activity.box.bean.JokeListBean;
import com.melnetec.superclean.activity.box.bean.WeatherListBean;
import com.melnetec.superclean.activity.home.adapter.MainTabMenuItem;
import com.melnetec.superclean.api.service.ServiceApi;
import com.melnetec.superclean.bean.home.BN_MainTabMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 百宝箱：天气、历史上的今天、笑话、健康四个栏目；点栏目显示其列表，点健康条目显示其内容
 */
public class BoxFragment extends FG_Tab {

    /**
     * Indexes into menus, texts and the items table. They must match the row order of items in
     * onViewCreated.
     */
    private static final int WEATHER = 0, HISTORY = 1, JOKE = 2, HEALTH = 3;
    /**
     * Every list request asks for page 1 with this many rows, and no later page is ever fetched.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * One entry per category in items order, shared with MainTabMenuItem, which draws the grid
     * from it.
     */
    private final List<BN_MainTabMenu> menus = new ArrayList<>();
    /** 各栏目的列表文字 */
    private final List<List<String>> texts = new ArrayList<>();
    /**
     * Lets a row position be mapped back to an id. The whole list is replaced on each successful
     * health load.
     */
    private List<HealthListBean> healthList = new ArrayList<>();
    /**
     * The category whose rows are in the list. It starts at weather, so the first list shown is
     * weather's.
     */
    private int selected = WEATHER;

    private MainTabMenuItem menuAdapter;
    private ArrayAdapter<String> listAdapter;
    private TextView tvHealthContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View fgRootView = inflateAndBind(R.layout.fragment_box, container);
        return addContentView(fgRootView, "");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each row is {title string, icon drawable}, and its index is the category constant.
        // Reordering the rows means changing the constants too.
        int[][] items = {{R.string.box_weather, R.drawable.icon_box_weather}, {R.string.box_history, R.drawable.icon_box_history},
                {R.string.box_joke, R.drawable.icon_box_joke}, {R.string.box_health, R.drawable.icon_box_health}};
        // The fragment keeps its fields when only its view is recreated, so without clearing, the
        // entries would be doubled.
        menus.clear();
        texts.clear();
        for (int[] item : items) {
            BN_MainTabMenu menu = new BN_MainTabMenu();
            menu.setTitle(getString(item[0]));
            menu.setTitleRes(item[1]);
            // Hidden until the category's data arrives. onCategoryLoaded shows it.
            menu.setHide(true);
            menus.add(menu);
            // Empty placeholder, so texts.get(selected) works before any load finishes and simply
            // shows an empty list.
            texts.add(new ArrayList<String>());
        }
        GridView gvMenu = view.findViewById(R.id.gv_box_menu);
        menuAdapter = new MainTabMenuItem(getActivity());
        menuAdapter.setItems(menus);
        gvMenu.setAdapter(menuAdapter);
        gvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The grid cell index equals the category constant because menus was filled in
                // that order.
                selected = position;
                showList();
            }
        });

        tvHealthContent = view.findViewById(R.id.tv_health_content);
        ListView lvList = view.findViewById(R.id.lv_box_list);
        // The adapter owns a separate list, so clearing it in showList never empties a list held
        // in texts.
        listAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvList.setAdapter(listAdapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only health rows open details. The bounds check keeps the click inside
                // healthList if the shown rows ever outnumber it.
                if (selected == HEALTH && position < healthList.size()) {
                    loadHealth(healthList.get(position).id);
                }
            }
        });
        // The requests start only after both adapters exist, because their callbacks update them.
        loadContent();
    }

    private void showList() {
        // Any open health detail is hidden whenever the list is refilled.
        tvHealthContent.setVisibility(View.GONE);
        listAdapter.clear();
        // addAll copies the rows into the adapter's own list.
        listAdapter.addAll(texts.get(selected));
        listAdapter.notifyDataSetChanged();
    }

    /** 栏目数据到达：更新宫格摘要，当前栏目刷新列表 */
    private void onCategoryLoaded(int index, String content, List<String> rows) {
        // menus and texts are updated at the same index, so the grid cell and the list rows stay
        // paired.
        BN_MainTabMenu menu = menus.get(index);
        menu.setContent(content);
        menu.setHide(false);
        texts.set(index, rows);
        menuAdapter.notifyDataSetChanged();
        // Other categories only update their cell. Their rows appear when that cell is tapped.
        if (index == selected) {
            showList();
        }
    }

    private void loadContent() {
        // The four requests run independently and can finish in any order, since each one touches
        // only its own index. Each call is given lifecycleSubject.
        ServiceApi.getWeather(getActivity(), new HttpObserver<CategoryBean<WeatherListBean>>(getActivity()) {
            @Override
            protected void onSuccess(CategoryBean<WeatherListBean> data) {
                // Missing or empty data returns before onCategoryLoaded, so the category stays
                // hidden with no rows.
                if (data == null || data.list == null || data.list.isEmpty()) return;
                List<String> rows = new ArrayList<>();
                for (WeatherListBean bean : data.list) {
                    rows.add(bean.city + " " + bean.weather + " " + bean.temperature);
                }
                // The summary uses only the first city. For example, a first row with city "A",
                // weather "sunny" and temperature "20" fills box_weather_content with those three
                // values, while rows holds every city.
                WeatherListBean first = data.list.get(0);
                onCategoryLoaded(WEATHER, getString(R.string.box_weather_content, first.city, first.weather, first.temperature), rows);
            }

            // Failures are ignored, and the category keeps its hidden cell.
            @Override
            protected void onFailure(BN_Exception e) {
            }
        }, false, lifecycleSubject);

        ServiceApi.getHistoryList(getActivity(), 1, PAGE_SIZE, new HttpObserver<CategoryBean<HistoryListBean>>(getActivity()) {
            @Override
            protected void onSuccess(CategoryBean<HistoryListBean> data) {
                if (data == null || data.list == null || data.list.isEmpty()) return;
                List<String> rows = new ArrayList<>();
                for (HistoryListBean bean : data.list) {
                    // Each row is formatted from year and title, and the first row also serves as
                    // the cell summary.
                    rows.add(getString(R.string.box_history_content, bean.year, bean.title));
                }
                onCategoryLoaded(HISTORY, rows.get(0), rows);
            }

            @Override
            protected void onFailure(BN_Exception e) {
            }
        }, false, lifecycleSubject);

        ServiceApi.getJokeList(getActivity(), 1, PAGE_SIZE, new HttpObserver<CategoryBean<JokeListBean>>(getActivity()) {
            @Override
            protected void onSuccess(CategoryBean<JokeListBean> data) {
                if (data == null || data.list == null || data.list.isEmpty()) return;
                List<String> rows = new ArrayList<>();
                for (JokeListBean bean : data.list) {
                    rows.add(bean.content);
                }
                // The joke summary shows only the count. For example, 20 rows passes 20 to
                // box_joke_content.
                onCategoryLoaded(JOKE, getString(R.string.box_joke_content, rows.size()), rows);
            }

            @Override
            protected void onFailure(BN_Exception e) {
            }
        }, false, lifecycleSubject);

        ServiceApi.getHealthList(getActivity(), 1, PAGE_SIZE, new HttpObserver<CategoryBean<HealthListBean>>(getActivity()) {
            @Override
            protected void onSuccess(CategoryBean<HealthListBean> data) {
                if (data == null || data.list == null || data.list.isEmpty()) return;
                // Stored before the rows are built, so tapping row i reads the id of the bean that
                // produced row i.
                healthList = data.list;
                List<String> rows = new ArrayList<>();
                for (HealthListBean bean : data.list) {
                    rows.add(bean.title);
                }
                // The summary is the first health title.
                onCategoryLoaded(HEALTH, getString(R.string.box_health_content, rows.get(0)), rows);
            }

            @Override
            protected void onFailure(BN_Exception e) {
            }
        }, false, lifecycleSubject);
    }

    /** 健康信息：显示标题与内容 */
    private void loadHealth(String id) {
        // The id comes from the HealthListBean at the tapped row.
        ServiceApi.getHealth(getActivity(), id, new HttpObserver<HealthBean>(getActivity()) {
            @Override
            protected void onSuccess(HealthBean data) {
                // A null result leaves the detail view as it was.
                if (data == null) return;
                tvHealthContent.setText(data.title + "\n" + data.content);
                // The detail stays shown over the list until showList hides it, on the next cell
                // tap or when the selected category's data reloads.
                tvHealthContent.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onFailure(BN_Exception e) {
            }
        }, false, lifecycleSubject);
    }
}
