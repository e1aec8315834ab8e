/*
 * Fills the result page with cards for the other clean features, plus a native ad. newInstance
 * stores the page name, the result code and an ad-loading flag in the arguments. onViewCreated
 * reads them back and builds one FunctionModuleBean for each ROUTES entry except the one equal to
 * the result code. It passes that list to RandomFunctionAdapter, and the flag chooses whether the
 * ad loads live or comes from AdCacheManager's queue.
 */
package com.melnetec.superclean.activity.result;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.ads.NativeExpressAdListener;
import com.melnetec.superclean.bean.FunctionModuleBean;
import com.melnetec.superclean.utils.AdCacheManager;
import com.melnetec.superclean.utils.AdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 结果页内容：其它功能卡片（RandomFunctionAdapter）与信息流广告
 */
public class ResultFragment extends Fragment {

    /** 功能卡片：路由码与 ResultActivity 的 result_act 相同 */
    private static final int[] ROUTES = {122, 121, 112, 113};
    /**
     * ICONS and TEXTS run in parallel with ROUTES. Card i uses ICONS[i], TEXTS[i] (title,
     * description, button text) and ROUTES[i], so all three arrays need the same length and order.
     */
    private static final int[] ICONS = {R.drawable.icon_home_phone_clean, R.drawable.icon_phone_boost_clean,
            R.drawable.icon_main_status_battary, R.drawable.icon_main_status_temp};
    private static final String[][] TEXTS = {
            {"垃圾清理", "清理手机垃圾，释放存储空间", "立即清理"},
            {"手机加速", "关闭后台应用，释放内存", "立即加速"},
            {"超强省电", "休眠耗电应用，延长续航", "立即省电"},
            {"手机降温", "降低手机温度，运行更流畅", "立即降温"}};

    public static ResultFragment newInstance(String pageName, int resultAct, boolean isFgNeedInterest, boolean isRealtimeLoadNative) {
        Bundle args = new Bundle();
        args.putString("pageName", pageName);
        args.putInt("resultAct", resultAct);
        args.putBoolean("isRealtimeLoadNative", isRealtimeLoadNative);
        ResultFragment fragment = new ResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws when no arguments were set, so the fragment has to be built
        // through newInstance.
        Bundle args = requireArguments();
        int resultAct = args.getInt("resultAct");
        List<FunctionModuleBean> modules = new ArrayList<>();
        for (int i = 0; i < ROUTES.length; i++) {
            // Leaves out the card for the feature just finished. With resultAct 121, the list
            // keeps 122, 112 and 113 in that order; a code not found in ROUTES keeps all four
            // cards.
            if (ROUTES[i] == resultAct) continue;
            modules.add(new FunctionModuleBean(ICONS[i], new SpannableStringBuilder(TEXTS[i][0]),
                    new SpannableStringBuilder(TEXTS[i][1]), TEXTS[i][2], ROUTES[i], 0));
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter also receives the page name and the result code; a missing pageName argument
        // arrives as null.
        recyclerView.setAdapter(new RandomFunctionAdapter(requireActivity(), modules, args.getString("pageName"), resultAct));

        ViewGroup adContainer = view.findViewById(R.id.rl_ad);
        // True loads an ad now for unit l305 and hides the container on error. False shows one
        // from AdCacheManager's queue for the same unit, with no listener.
        if (args.getBoolean("isRealtimeLoadNative")) {
            AdManager.loadNativeExpressAd(adContainer, "l305", new NativeExpressAdListener() {
                @Override
                public void reportError(String unitId, int code, String msg) {
                    adContainer.setVisibility(View.GONE);
                }
            });
        } else {
            AdCacheManager.getInstance().showNativeFromQueue(adContainer, "l305", null);
        }
    }
}
