/*
 * Fills the result page's list of feature cards, picking a card or ad layout from each bean's view
 * type and binding data only into the card type. Tapping a card unregisters the hosting activity
 * from EventBus, reports analytics, opens the feature its router type selects, and then finishes
 * the activity. The card at position 0 gets a pulsing scale animation on its action button that
 * runs only while its view is attached. The listener driving it is kept in the item view's tag, so
 * rebinding a recycled view can detach the old listener first.
 */
package com.melnetec.superclean.activity.result;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.battery.BatteryScanActivity;
import com.melnetec.superclean.activity.boost.PhoneBoostActivity;
import com.melnetec.superclean.activity.clean.PhoneCleanActivity;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.activity.temperature.TemperatureScanActivity;
import com.melnetec.superclean.base.BaseRecyAdapter;
import com.melnetec.superclean.base.BaseViewHolder;
import com.melnetec.superclean.bean.FunctionModuleBean;
import com.melnetec.superclean.utils.Utils_Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RandomFunctionAdapter extends BaseRecyAdapter<FunctionModuleBean> {
    /**
     * Holds the list passed to the constructor; getItemViewType reads it by position.
     */
    List<FunctionModuleBean> functionModules = new ArrayList<>();
    private Activity activity;
    /**
     * Sent as the "source" parameter with each per-feature event.
     */
    private String source = "";
    /**
     * Result page action code; the value 122 adds an extra report on every card tap.
     */
    private int resultAct;

    public RandomFunctionAdapter(Activity context, List<FunctionModuleBean> datas,String source,int resultAct) {
        super(context, datas);
        functionModules = datas;
        activity = context;
        this.source = source;
        this.resultAct = resultAct;
    }

    @Override
    public int getItemViewType(int position) {
        return functionModules.get(position).getViewType();
    }

    /**
     * Most routes send user_active_click plus a card-specific event and then start the matching
     * screen. The four routes that set funcName (122, 121, 112, 113) also report funcName with the
     * source. Example: routeType 121 starts PhoneBoostActivity and reports phone_to_speed_up with
     * source. Route 123 only sends events, and route 111 only opens MainActivity with tabCode 1.
     */
    private void routeToFunction(int routeType) {
        String funcName = "";
        // Runs before any navigation; the click handler finishes the activity right after this
        // method returns.
        EventBus.getDefault().unregister(activity);
        if(resultAct == 122){
            Utils_Event.onEvent(Utils_Event.ONE_CLEAN_RUBBISH_RESULT_OTHER_CLICK);
        }

        switch (routeType) {
            case 122:
                Utils_Event.onEventWithSource("user_active_click", "结果页点击垃圾清理卡片");
                Utils_Event.onEvent("one_click_clear_card");
                PhoneCleanActivity.start(activity);
                funcName = "phone_clean";
                break;
            case 121:
                Utils_Event.onEventWithSource("user_active_click", "结果页点击加速卡片");
                Utils_Event.onEvent("push_to_pass_card");
                PhoneBoostActivity.start(activity);
                funcName = "phone_to_speed_up";
                break;
            case 112:
                Utils_Event.onEventWithSource("user_active_click", "结果页点击耗电卡片");
                Utils_Event.onEvent("power_saving_card");
                activity.startActivity(new Intent(activity, BatteryScanActivity.class));
                funcName = "phone_save_electricity";
                break;
            case 113:
                Utils_Event.onEventWithSource("user_active_click", "结果页点击降温卡片");
                Utils_Event.onEvent("instant_cooling_card");
                activity.startActivity(new Intent(activity, TemperatureScanActivity.class));
                funcName = "phone_cooling";
                break;
            case 123:
                Utils_Event.onEventWithSource("user_active_click", "结果页点击引导设置卡片");
                Utils_Event.onEvent("viewpager_card_click");
                break;
            case 111:
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("tabCode", 1);
                activity.startActivity(intent);
                break;
            default:
                break;
        }


        if (!TextUtils.isEmpty(funcName)) {
            HashMap<String, String> paramsMap = new HashMap();
            paramsMap.put("source", source);
            Utils_Event.onEvent(funcName, paramsMap);
        }

    }

    @Override
    protected int getItemLayout(ViewGroup parent, int viewType) {
        // View type 0 is the feature card; any other value uses the ad layout.
        int layoutId = 0;
        switch (viewType) {
            case 0:
                layoutId = R.layout.function_module_layout;
                break;
            default:
                layoutId = R.layout.ad_layout;
                break;
        }
        return layoutId;
    }

    @Override
    protected void convert(BaseViewHolder holder, final FunctionModuleBean item, final int position) {

        // This method binds data only into cards; ad rows get nothing bound here.
        if (holder.getItemViewType() == 0) {
            holder.setImageResource(R.id.iv_func_logo, item.getImgId());
            TextView tvTitle = (TextView) holder.getView(R.id.tv_fun_title);
            tvTitle.setText(item.getTitle());
            TextView tvDesc = (TextView) holder.getView(R.id.tv_fun_desc);
            tvDesc.setText(item.getDesc());

            holder.setText(R.id.tv_go_function, item.getRouterDesc());

            holder.setOnClickListener(R.id.ll_root, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routing runs first, so the next screen is started before this activity
                    // finishes.
                    routeToFunction(item.getRouterType());
                    activity.finish();
                }
            });

            // A recycled view may still carry the listener from its previous binding. Removing it
            // keeps that old animator from being started on attach.
            if (holder.itemView.getTag() != null) {
                holder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) holder.itemView.getTag());
            }

            // Keyframes 0.9, 1.0, 1.0, 0.9 over 500 ms: the button grows, holds, then shrinks, and
            // INFINITE repeats the cycle.
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.0f, 1.0f, 0.9f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.0f, 1.0f, 0.9f);
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(holder.getView(R.id.tv_go_function), scaleXHolder, scaleYHolder);
            objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimator.setDuration(500L);

            // Starts the pulse when the card enters the window and cancels it when the card
            // leaves, so cards off screen do not animate.
            View.OnAttachStateChangeListener changeListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    objectAnimator.start();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    objectAnimator.cancel();
                }
            };

            // Only the first card pulses; at other positions any earlier listener is removed
            // again.
            if (position == 0) {
                holder.itemView.addOnAttachStateChangeListener(changeListener);
            } else {
                if (holder.itemView.getTag() != null) {
                    holder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) holder.itemView.getTag());
                }
            }

            // Stored even when it was not added, so the next bind of this view can remove it.
            holder.itemView.setTag(changeListener);
        }
    }

}
