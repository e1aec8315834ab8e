/*
 * Collects feedback text, a phone value and one chosen question category, then submits them to the
 * server. onCreateView builds the grid adapter in initViews before loadQuestions requests the app
 * config. The config's success callback turns a JSON object of tags into BN_Guestion items,
 * selects the first and hands them to the adapter. A tap on a grid item leaves only that item
 * selected. onClick validates the two fields, takes the selected item's value as the category and
 * submits. On success it shows a toast, posts TASKID_CLOSE_MENU and finishes the activity.
 */
package com.melnetec.superclean.activity.home;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.FG_BtBase;
import com.common.android.library_common.fragment.utils.SpKeys;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.http.HttpObserver;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_common.shape.Utils_Shape;
import com.common.android.library_common.util_common.view.MyGridView;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.home.adapter.GuestionGridItem;
import com.melnetec.superclean.api.service.ServiceApi;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.bean.my.BN_Guestion;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FG_Feedback extends FG_BtBase {

    @BindView(R.id.et_feedback)
    EditText mEtFeedback;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.gv_menu)
    MyGridView mGvMenu;

    /**
     * Holds the displayed questions after setItems. onClick and the item listener read the
     * selection state back from it.
     */
    protected GuestionGridItem menuAdapter;

    /**
     * Filled by loadQuestions and never cleared in this class, so a second successful load would
     * append duplicate items.
     */
    protected List<BN_Guestion> questions = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View contentView = inflateAndBind(R.layout.fg_feedback, container);
        String title = getResources().getString(R.string.feedback_hint_4);
        View fgView = addContentView(contentView, title);
        // initViews must run before loadQuestions because the success callback calls
        // menuAdapter.setItems.
        initViews();

        loadQuestions();
        return fgView;
    }

    private void loadQuestions() {

        ServiceApi.loadAppConfig(getActivity(), new HttpObserver<Map<String, String>>(getActivity()) {
            @Override
            protected void onSuccess(Map<String, String> appConfig) {

                // The value is expected to be a JSON object mapping key to label. An empty or
                // missing value skips parsing and leaves the list empty.
                String suggestionTags = appConfig.get(SpKeys.suggestionTagsKey);
                if (!TextUtils.isEmpty(suggestionTags)) {
                    Gson gson = new Gson();
                    // A LinkedHashMap keeps the JSON key order, so items appear in the server's
                    // order and the first key becomes the default selection. Example:
                    // {"a":"Slow","b":"Crash"} gives two items, with "a" selected.
                    LinkedHashMap<String, String> questionsMap = gson.fromJson(suggestionTags, new TypeToken<LinkedHashMap<String, String>>() {
                    }.getType());
                    Set<String> keys = questionsMap.keySet();
                    for (String key : keys) {
                        String value = questionsMap.get(key);
                        BN_Guestion question = new BN_Guestion();
                        question.setKey(key);
                        question.setValue(value);
                        questions.add(question);
                    }
                }
                // Guarded because an empty config yields no items. In that case nothing is
                // selected and onClick later sends an empty category.
                if (questions.size() > 0) {
                    questions.get(0).setSelect(true);
                }
                menuAdapter.setItems(questions);
            }

            @Override
            protected void onFailure(BN_Exception e) {

                // Failure only shows the server's error text; setItems is not called, so the grid
                // keeps whatever it showed before.
                ToastUtil.showToast(AppContext.getContext(), e.getErrorDesc());
            }
        }, false, lifecycleSubject);
    }

    private void initViews() {

        GradientDrawable shape = Utils_Shape.createShape(getActivity(), Utils_Shape.ShapeType.RECTANGLE,
                getResources().getColor(R.color.color_05), getResources().getColor(R.color.color_11),
                1.0f, 5.0f);
        mEtFeedback.setBackgroundDrawable(shape);

        GradientDrawable shape2 = Utils_Shape.createShape(getActivity(), Utils_Shape.ShapeType.RECTANGLE,
                getResources().getColor(R.color.color_05), getResources().getColor(R.color.color_11),
                1.0f, 5.0f);
        mEtPhone.setBackgroundDrawable(shape2);

        // 初始化GridView的Adapter：
        menuAdapter = new GuestionGridItem(getActivity());
        mGvMenu.setAdapter(menuAdapter);

        // Clears every item before marking the tapped one, so at most one item is selected.
        // position indexes menuAdapter.getItems() directly.
        mGvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                for (BN_Guestion question : menuAdapter.getItems()) {
                    question.setSelect(false);
                }
                menuAdapter.getItems().get(position).setSelect(true);
                menuAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.tv_submit)
    public void onClick() {

        String phone = mEtPhone.getText().toString();
        String content = mEtFeedback.getText().toString();

        // The checks run in a fixed order and stop at the first failure, so only one toast
        // appears: empty content, empty phone, content over 255 characters, then phone over 50.
        // Example: 256 characters of content fails the third check, while 255 passes.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.feedback_hint_7));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.feedback_hint_6));
            return;
        }
        if (content.length() > 255) {
            ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.feedback_hint_9));
            return;
        }
        if (!TextUtils.isEmpty(phone)) {
            if (phone.length() > 50) {
                ToastUtil.showToast(AppContext.getContext(), getResources().getString(R.string.feedback_hint_8));
                return;
            }
        }

        // 遍历所有问题：
        String kind = "";
        // Takes the value, not the key, of the first selected item. With no item selected, kind
        // stays an empty string.
        for (BN_Guestion question : menuAdapter.getItems()) {
            if (question.isSelect()) {
                kind = question.getValue();
                break;
            }
        }

        // On success the ET_Clean event is posted before finishing, so its subscribers hear of it
        // as this activity ends. On failure the form stays filled so the user can submit again.
        ServiceApi.submitFeedback(getActivity(), content, phone, kind, new HttpObserver(getActivity(), true) {
            @Override
            protected void onSuccess(Object baseResponse) {

                ToastUtil.showToast(AppContext.getContext(), FG_Feedback.this.getResources().getString(R.string.feedback_hint_10));
                EventBus.getDefault().post(new ET_Clean(ET_Clean.TASKID_CLOSE_MENU));
                FG_Feedback.this.finishActivity();
            }

            @Override
            protected void onFailure(BN_Exception e) {
                ToastUtil.showToast(AppContext.getContext(), e.getErrorDesc());
            }
        }, false, lifecycleSubject);
    }
}
