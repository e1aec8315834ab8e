package com.melnetec.superclean.utils;

import android.text.TextUtils;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.log.LogUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines analytics event ids as string constants and sends them to Umeng's MobclickAgent through
 * three static helpers, each of which takes its context from AppContext rather than from the
 * caller. A caller picks a constant and passes it to onEvent, optionally with a map of extra
 * string attributes, or to onEventWithSource to attach a single "source" attribute. The two
 * onEvent helpers also hold a TalkingData TCAgent call behind a guard, and all three log the event
 * id through LogUtil after sending. Any Exception raised while sending or logging is caught and
 * printed, so tracking never throws to the caller. No instance state exists and every member is
 * static.
 */
public class Utils_Event {
    /**
     * Each numbered slot has four ids, for the request, fill, display and click stages. The number
     * is part of the sent id, so 105 and 106 are reported as unrelated ids.
     */
    public static final String EVENT_105_REQUEST = "105_request";//105 请求
    public static final String EVENT_105_FILL = "105_fill";//105 填充
    public static final String EVENT_105_DISPLAY = "105_display";//105 展示
    public static final String EVENT_105_CLICK = "105_click";//105 点击
    public static final String EVENT_106_REQUEST = "106_request";//106 请求
    public static final String EVENT_106_FILL = "106_fill";//106 填充
    public static final String EVENT_106_DISPLAY = "106_display";//106 展示
    public static final String EVENT_106_CLICK = "106_click";//106 点击
    /**
     * Each constant's value is the exact id the analytics service receives. Renaming a constant
     * changes nothing at runtime, but editing its string starts a new event series.
     */
    public static final String START_PAGE_SHOW = "start_page_show";//启动页展示
    public static final String PRIVACY_POLICY_VIEW = "privacy_policy_view";//隐私协议
    public static final String STARTPAGE_BUTTON_AGREE = "startpage_button_agree";//启动页同意按钮
    public static final String STARTPAGE_BUTTON_PRIVACY = "startpage_button_privacy";//启动页隐私按钮
    public static final String STARTPAGE_BUTTON_EULA = "startpage_button_eula";//启动页用户协议按钮
    /**
     * This pair has no label; the success and error ids differ only in their last word.
     */
    public static final String CHANGE_APPID_SUCCESS = "change_appid_success";
    public static final String CHANGE_APPID_ERROR = "change_appid_error";
    public static final String STARTPAGE_BUTTON_DISAGREE = "startpage_button_disagree";//启动页不同意按钮
    public static final String HOME_PAGE_SHOW = "home_page_show";//主页
    public static final String PHONE_CLEAN = "phone_clean";//手机清理
    public static final String PHONE_TO_SPEED_UP = "phone_to_speed_up";//手机加速
    public static final String PHONE_COOLING = "phone_cooling";//手机降温
    public static final String PHONE_SAVE_ELECTRICITY = "phone_save_electricity";//手机省电
    /**
     * Home-page features come in _FALSE/_TRUE pairs that share one label. The caller picks which
     * of the two to send, and each is counted as a separate event.
     */
    public static final String HOME_PAGE_ONE_CLICK_CLEAR_FALSE = "home_page_one_click_clear_false";//一键清理
    public static final String HOME_PAGE_ONE_CLICK_CLEAR_TRUE = "home_page_one_click_clear_true";//一键清理
    public static final String HOME_PAGE_PUSH_TO_PASS_FALSE = "home_page_push_to_pass_false";//推一推
    public static final String HOME_PAGE_PUSH_TO_PASS_TRUE = "home_page_push_to_pass_true";//推一推
    public static final String HOME_PAGE_POWER_SAVING_FALSE = "home_page_power_saving_false";//手机省电
    public static final String HOME_PAGE_POWER_SAVING_TRUE = "home_page_power_saving_true";//手机省电
    public static final String HOME_PAGE_INSTANT_COOLING_FALSE = "home_page_instant_cooling_false";//一键降温
    public static final String HOME_PAGE_INSTANT_COOLING_TRUE = "home_page_instant_cooling_true";//一键降温
    public static final String HOME_PAGE_WECHAT_CLEAN_CLICK = "home_page_wechat_clean_click";//微信清理点击
    /**
     * HOME_RED_QUICK has no _FALSE suffix, unlike the other pairs, so its plain id pairs with
     * HOME_RED_QUICK_TRUE.
     */
    public static final String HOME_RED_QUICK = "home_red_quick";//红包加速
    public static final String HOME_RED_QUICK_TRUE = "home_red_quick_true";//红包加速
    public static final String HOME_PAGE_DEEP_CLEAN_CLICK = "home_page_deep_clean_click";//深度清理
    public static final String HOME_PAGE_NETWORK_SPEED_UP_FALSE = "home_pange_network_speed_up_false";//网络加速
    public static final String HOME_PAGE_NETWORK_SPEED_UP_TRUE = "home_pange_network_speed_up_ture";//网络加速
    public static final String HOME_PAGE_CLEANRAM_FALSE = "home_page_cleanram_false";//内存清理
    public static final String HOME_PAGE_CLEANRAM_TRUE = "home_page_cleanram_true";//内存清理
    public static final String HOME_PAGE_STORAGE_CLEAN_FALSE = "home_page_storage_clean_false";//存储空间
    public static final String HOME_PAGE_STORAGE_CLEAN_TRUE = "home_page_storage_clean_true";//存储空间
    public static final String HOME_PAGE_BATTERY_COOLING_FALSE = "home_page_battery_cooling_false";//电池降温
    public static final String HOME_PAGE_BATTERY_COOLING_TRUE = "home_page_battery_cooling_true";//电池降温
    public static final String HOME_PAGE_DUMP_ENERGY_FALSE = "home_page_dump_energy_false";//电量加速
    public static final String HOME_PAGE_DUMP_ENERGY_TRUE = "home_page_dump_energy_true";//电量加速
    public static final String HOME_PAGE_VIDEO_FILES_CLICK = "home_page_video_files_click";//视频文件点击
    public static final String HOME_PAGE_PHOTO_FILES_CLICK = "home_page_photo_files_click";//图片文件点击
    public static final String HOME_PAGE_AUDIO_FILE_CLICK = "home_page_audio_file_click";//音频文件点击
    /**
     * Menu and notification-bar ids follow. The notification bar reuses the _FALSE/_TRUE pairing
     * for its push entry.
     */
    public static final String MENU_CLICK = "menu_click";//菜单
    public static final String NOTIFICATION_BAR_SHOW = "notification_bar_show";//通知栏
    public static final String NOTIFICATION_BAR_CLEAN_CLICK = "notification_bar_clean_click";//通知栏一键清理
    public static final String NOTIFICATION_BAR_VIEW_MORE = "notification_bar_view_more";//通知栏查看更多
    public static final String NOTIFICATION_BAR_PUSH_TO_PASS_FALSE = "notification_bar_push_to_pass_false";//通知栏推一推
    public static final String NOTIFICATION_BAR_PUSH_TO_PASS_TRUE = "notification_bar_push_to_pass_true";//通知栏推一推
    /**
     * Result-page ids, one per feature; their back-button ids are declared further down.
     */
    public static final String ONE_CLICK_CLEAR_RESULTS_PAGE = "one_click_clear_results_page";//一键清理结果页
    public static final String PUSH_TO_PASS_RESULTS_PAGE = "push_to_pass_results_page";//推一推结果页
    public static final String POWER_SAVING_RESULTS_PAGE = "power_saving_results_page";//手机省电结果页
    public static final String INSTANT_COOLING_RESULTS_PAGE = "instant_cooling_results_page";//一键降温结果页
    public static final String WECHAT_CLEAN_RESULTS_PAGE = "wechat_clean_results_page";//微信清理结果页
    public static final String RED_QUICK_RESULTS_PAGE = "red_quick_results_page";//红包加速结果页
    public static final String DEEP_CLEAN_RESULTS_PAGE = "deep_clean_results_page";//深度清理结果页
    public static final String NETWORK_SPEED_UP_RESULTS_PAGE = "network_speed_up_results_page";//网络加速结果页
    /**
     * Card ids exist for only four features.
     */
    public static final String ONE_CLICK_CLEAR_CARD = "one_click_clear_card";//一键清理卡片
    public static final String PUSH_TO_PASS_CARD = "push_to_pass_card";//推一推卡片
    public static final String POWER_SAVING_CARD = "power_saving_card";//手机省电卡片
    public static final String INSTANT_COOLING_CARD = "instant_cooling_card";//一键降温卡片
    /**
     * The QUIT id marks the exit dialog appearing, while CONFIRM_QUIT and GO_CLEAN are the two
     * answers inside that dialog. The push-to-pass block below repeats this same pattern.
     */
    public static final String ONE_CLICK_CLEAR_DETAIL_PAGE = "one_click_clear_detail_page";//一键清理详情页展示
    public static final String ONE_CLICK_CLEAR_DETAIL_PAGE_CLICK_BACK = "one_click_clear_detail_page_click_back";//一键清理返回按钮点击
    public static final String ONE_CLICK_CLEAR_DETAIL_PAGE_CLICK_CLEAN = "one_click_clear_detail_page_click_clean";//一键清理详情页一键清理按钮点击
    public static final String ONE_CLICK_CLEAR_DETAIL_PAGE_QUIT = "one_click_clear_detail_page_quit";//一键清理详情页退出窗口显示
    public static final String ONE_CLICK_CLEAR_DETAIL_PAGE_CONFIRM_QUIT = "one_click_clear_detail_page_confirm_quit";//一键清理退出弹窗确认退出点击
    public static final String ONE_CLICK_CLEAR_DETAIL_PAGE_GO_CLEAN = "one_click_clear_detail_page_go_clean";//一键清理退出弹窗继续清理点击
    /**
     * These animation ids record stages of an animation rather than taps.
     */
    public static final String ONE_CLICK_CLEAR_ANIMATION_PROCESS = "one_click_clear_animation_process";//一键清理清理动画过程
    public static final String ONE_CLICK_CLEAR_ANIMATION_END = "one_click_clear_animation_end";//一键清理清理动画结束
    public static final String PUSH_TO_PASS_DETECTION_ANIMATION = "push_to_pass_detection_animation";//推一推检测动画
    public static final String PUSH_TO_PASS_DETAIL_PAGE = "push_to_pass_detail_page";//推一推详情页展示
    public static final String PUSH_TO_PASS_DETAIL_PAGE_CLICK_BACK = "push_to_pass_detail_page_click_back";//推一推详情页返回按钮点击
    public static final String PUSH_TO_PASS_DETAIL_PAGE_CLICK_CLEAN = "push_to_pass_detail_page_click_clean";//推一推详情页立即清理点击
    public static final String PUSH_TO_PASS_DETAIL_PAGE_QUIT = "push_to_pass_detail_page_quit";//推一推详情页退出弹窗显示
    public static final String PUSH_TO_PASS_DETAIL_PAGE_CONFIRM_QUIT = "push_to_pass_detail_page_confirm_quit";//推一推退出弹窗确认退出点击
    public static final String PUSH_TO_PASS_DETAIL_PAGE_GO_CLEAN = "push_to_pass_detail_page_go_clean";//推一推退出弹窗继续清理点击
    public static final String PUSH_TO_PASS_DETAIL_PAGE_SPEED_UP_ANIMATION = "push_to_pass_detail_page_speed_up_animation";//推一推详情页加速动画
    public static final String POWER_SAVING_ANIMATION_SCANNING = "power_saving_animation_scaning";//手机省电扫描动画
    public static final String POWER_SAVING_ANIMATION_DURING = "power_saving_animation_during";//手机省电过程动画
    public static final String INSTANT_COOLING_SCANNING = "instant_cooling_scaning";//一键降温扫描动画
    public static final String INSTANT_COOLING_DURING = "instant_cooling_during";//一键降温过程动画
    public static final String RED_QUICK_DURING = "red_quick_during";//红包加速过程
    public static final String DEEP_CLEAN_DURING = "deep_clean_during";//深度清理清理过程动画
    public static final String NETWORK_SPEED_UP_DURING = "network_speed_up_during";//网络加速过程动画
    /**
     * WeChat ids are grouped per tab (video, image, file, voice). Only the video and image tabs
     * have FILM and SAVE click ids.
     */
    public static final String WECHAT_DETAIL_PAGE_SHOW = "wechat_detail_page_show";//微信清理详情页展示
    public static final String WECHAT_DETAIL_PAGE_CLICK_BACK = "wechat_detail_page_click_back";//微信清理详情页返回按钮点击
    public static final String WECHAT_DETAIL_PAGE_CLICK_CLEAN = "wechat_detail_page_click_clean";//微信清理详情页清理按钮点击
    public static final String WECHAT_VIDEO_DETAIL_PAGE_SHOW = "wechat_vido_detail_page_show";//微信清理视频清理tab页展示
    public static final String WECHAT_VIDEO_DETAIL_PAGE_FILM_CLICK = "wechat_vido_detail_page_film_click";//微信清理视频清理胶卷按钮点击
    public static final String WECHAT_VIDEO_DETAIL_PAGE_SAVE_CLICK = "wechat_vido_detail_page_save_click";//微信清理视频清理保存按钮点击
    public static final String WECHAT_VIDEO_DETAIL_PAGE_DELETE_DIALOG = "wechat_vido_detail_page_delete_dialog";//微信清理视频清理删除弹窗弹出
    public static final String WECHAT_VIDEO_DETAIL_PAGE_OK_DELETE = "wechat_vido_detail_page_ok_delete";//微信清理视频清理确定删除
    public static final String WECHAT_IMAGE_DETAIL_PAGE_SHOW = "wechat_image_detail_page_show";//微信清理图片清理tab页展示
    public static final String WECHAT_IMAGE_DETAIL_PAGE_FILM_CLICK = "wechat_image_detail_page_film_click";//微信清理图片清理胶卷按钮点击
    public static final String WECHAT_IMAGE_DETAIL_PAGE_SAVE_CLICK = "wechat_image_detail_page_save_click";//微信清理图片清理保存按钮点击
    public static final String WECHAT_IMAGE_DETAIL_PAGE_DELETE_DIALOG = "wechat_image_detail_page_delete_dialog";//微信清理图片清理删除弹窗弹出
    public static final String WECHAT_IMAGE_DETAIL_PAGE_OK_DELETE = "wechat_image_detail_page_ok_delete";//微信清理图片清理确定删除
    public static final String WECHAT_FILE_DETAIL_PAGE_SHOW = "wechat_file_detail_page_show";//微信清理文件清理tab页展示
    public static final String WECHAT_FILE_DETAIL_PAGE_DELETE_DIALOG = "wechat_file_detail_page_delete_dialog";//微信清理文件清理删除弹窗弹出
    public static final String WECHAT_FILE_DETAIL_PAGE_OK_DELETE = "wechat_file_detail_page_ok_delete";//微信清理文件清理确定删除
    public static final String WECHAT_VOICE_DETAIL_PAGE_SHOW = "wechat_voice_detail_page_show";//微信清理语音清理tab页展示
    public static final String WECHAT_VOICE_DETAIL_PAGE_DELETE_DIALOG = "wechat_voice_detail_page_delete_dialog";//微信清理语音清理删除弹窗弹出
    public static final String WECHAT_VOICE_DETAIL_PAGE_OK_DELETE = "wechat_voice_detail_page_ok_delete";//微信清理语音清理确定删除
    /**
     * The deep-clean and file-type pages share one pattern: page shown, delete dialog shown,
     * delete confirmed.
     */
    public static final String DEEP_CLEAN_DETAIL_PAGE_SHOW = "deep_clean_detail_page_show";//深度清理页展示
    public static final String DEEP_CLEAN_DETAIL_PAGE_CLEAN_CLICK = "deep_clean_detail_page_clean_click";//深度清理清理按钮点击
    public static final String DEEP_CLEAN_DETAIL_PAGE_DELETE_DIALOG = "deep_clean_detail_page_delete_dialog";//深度清理删除弹窗弹出
    public static final String DEEP_CLEAN_DETAIL_PAGE_OK_DELETE = "deep_clean_detail_page_ok_delete";//深度清理确认删除按钮点击
    public static final String VIDEO_FILE_DETAIL_PAGE_SHOW = "video_file_detail_page_show";//视频文件页展示
    public static final String VIDEO_FILE_DETAIL_PAGE_DELETE_DIALOG = "video_file_detail_page_delete_dialog";//视频文件删除弹窗弹出
    public static final String VIDEO_FILE_DETAIL_PAGE_OK_DELETE = "video_file_detail_page_ok_delete";//视频文件确认删除按钮点击
    public static final String PHOTO_DETAIL_PAGE_SHOW = "photo_detail_page_show";//照片文件页展示
    public static final String PHOTO_DETAIL_PAGE_DELETE_DIALOG = "photo_detail_page_delete_dialog";//照片文件删除弹窗弹出
    public static final String PHOTO_DETAIL_PAGE_OK_DELETE = "photo_detail_page_ok_delete";//照片文件确认删除按钮点击
    public static final String AUDIO_DETAIL_PAGE_SHOW = "audio_detail_page_show";//音频文件页展示
    public static final String AUDIO_DETAIL_PAGE_DELETE_DIALOG = "audio_detail_page_delete_dialog";//音频文件删除弹窗弹出
    public static final String AUDIO_DETAIL_PAGE_OK_DELETE = "audio_detail_page_ok_delete";//音频文件确认删除按钮点击
    /**
     * Each back-button id in this block is the id of the page it leaves with _click_back appended;
     * for example, one_click_clear_results_page becomes one_click_clear_results_page_click_back.
     */
    public static final String ONE_CLICK_CLEAR_RESULTS_PAGE_CLICK_BACK = "one_click_clear_results_page_click_back";//一键清理结果页返回按钮点击
    public static final String PUSH_TO_PASS_RESULTS_PAGE_CLICK_BACK = "push_to_pass_results_page_click_back";//推一推结果页返回按钮点击
    public static final String POWER_SAVING_RESULTS_PAGE_CLICK_BACK = "power_saving_results_page_click_back";//手机省电结果页返回按钮点击
    public static final String INSTANT_COOLING_RESULTS_PAGE_CLICK_BACK = "instant_cooling_results_page_click_back";//一键降温结果页返回按钮点击
    public static final String WECHAT_VIDEO_DETAIL_PAGE_SHOW_CLICK_BACK = "wechat_vido_detail_page_show_click_back";//微信清理视频页返回按钮点击
    public static final String WECHAT_IMAGE_DETAIL_PAGE_SHOW_CLICK_BACK = "wechat_image_detail_page_show_click_back";//微信清理图片页返回按钮点击
    public static final String WECHAT_FILE_DETAIL_PAGE_SHOW_CLICK_BACK = "wechat_file_detail_page_show_click_back";//微信清理文件页返回按钮点击
    public static final String WECHAT_VOICE_DETAIL_PAGE_SHOW_CLICK_BACK = "wechat_voice_detail_page_show_click_back";//微信清理语音页返回按钮点击
    public static final String WECHAT_CLEAN_RESULTS_PAGE_CLICK_BACK = "wechat_clean_results_page_click_back";//微信清理结果页返回按钮点击
    public static final String RED_QUICK_RESULTS_PAGE_CLICK_BACK = "red_quick_results_page_click_back";//红包加速结果页返回按钮点击
    public static final String DEEP_CLEAN_DETAIL_PAGE_SHOW_CLICK_BACK = "deep_clean_detail_page_show_click_back";//深度清理详情页返回按钮点击
    public static final String DEEP_CLEAN_RESULTS_PAGE_CLICK_BACK = "deep_clean_results_page_click_back";//深度清理结果页返回按钮点击
    public static final String NETWORK_SPEED_UP_RESULTS_PAGE_CLICK_BACK = "network_speed_up_results_page_click_back";//网络加速结果页返回按钮点击
    public static final String VIDEO_FILE_DETAIL_PAGE_SHOW_CLICK_BACK = "video_file_detail_page_show_click_back";//视频文件页返回按钮点击
    public static final String PHOTO_DETAIL_PAGE_SHOW_CLICK_BACK = "photo_detail_page_show_click_back";//照片文件页返回按钮点击
    public static final String AUDIO_DETAIL_PAGE_SHOW_CLICK_BACK = "audio_detail_page_show_click_back";//音频文件页返回按钮点击

    /**
     * Unlike the block above, these fields are not final. Any code can reassign them, and since
     * they are not compile-time constants they cannot be used as switch case labels.
     */
    public static String PRIVACY_POLICY_AGREE = "privacy_policy_agree";//隐私政策同意
    public static String HOME_PAGE = "home_page";//主页
    public static String BOX_SHOW = "box_show";//箱子展示
    public static String SETTING_SHOW = "setting_show";//设置页展示
    public static String ONE_CLEAN_CLICK = "one_clean_click";//一键清理点击
    public static String ONE_CLEAN_LOAD = "one_clean_load";//一键清理load
    public static String ONE_CLEAN_RUBBISH = "one_clean_rubbish";//一键清理（垃圾文件）
    public static String ONE_CLEAN_RUBBISH_BACK = "one_clean_rubbish_back";//一键清理（垃圾文件）点击退出
    public static String ONE_CLEAN_RUBBISH_CLICK = "one_clean_rubbish_click";//一键清理（垃圾文件）清理按钮点击
    public static String ONE_CLEAN_RUBBISH_LOAD = "one_clean_rubbish_load";//一键清理（垃圾文件）清理load
    public static String ONE_CLEAN_RUBBISH_RESULT = "one_clean_rubbish_result";//一键清理（垃圾文件）结果页
    public static String ONE_CLEAN_RUBBISH_RESULT_OTHER_CLICK = "one_clean_rubbish_result_other_click";//一键清理（垃圾文件）结果页其它入口点击
    public static String ONE_CLEAN_RUBBISH_RESULT_BACK = "one_clean_rubbish_result_back";//一键清理（垃圾文件）结果页点击返回
    /**
     * The remaining ids are single taps on home features and phone-status tiles, with no
     * TRUE/FALSE variant.
     */
    public static String ONE_ACCELERATE_CLICK = "one_accelerate_click";//一键加速点击
    public static String COOLING_CLICK = "cooling_click";//降温点击
    public static String POWER_SAVING_CLICK = "power_saving_click";//省电点击
    public static String NETWORK_ACCELERATION_CLICK = "network_acceleration_click";//网络加速点击
    public static String WECHAT_CLEAN_CLICK = "wechat_clean_click";//微信清理点击
    public static String PHONE_STATUS_RAM_CLICK = "phone_status_ram_click";//手机状态内存点击
    public static String PHONE_STATUS_STORE_CLICK = "phone_status_store_click";//手机状态存储点击
    public static String PHONE_STATUS_BATTERY_TEMPERATURE_CLICK = "phone_status_battery_temperature_click";//手机状态电池温度点击
    public static String PHONE_STATUS_BATTERY_CAPACITY_CLICK = "phone_status_battery_capacity_click";//手机状态电池容量点击

    /**
     * Sends a bare event id to Umeng, then logs it. The id is not checked, so an empty or null id
     * is passed on as it is.
     */
    public static void onEvent(String eventId) {
        try {
            // AppContext.getContext() supplies the context, so callers need not pass one and can
            // call this from code with no Activity at hand.
            MobclickAgent.onEvent(AppContext.getContext(), eventId);
            if (!TextUtils.isEmpty("")) {
                TCAgent.onEvent(AppContext.getContext(), eventId);
            }
            // Logging runs after the send, for every event, through LogUtil.error with "eventId"
            // as the first argument.
            LogUtil.error("eventId", eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like onEvent(String) but forwards extraValue as event attributes.
     */
    public static void onEvent(String eventId, Map<String, String> extraValue) {
        try {
            // extraValue goes to Umeng unchanged as a String-to-String map, while the TalkingData
            // map below takes Object values.
            MobclickAgent.onEvent(AppContext.getContext(), eventId, extraValue);
            if (!TextUtils.isEmpty("")) {
                HashMap<String, Object> tcmap = new HashMap<>();
                // The TalkingData map nests the whole attribute map as one entry keyed by the
                // event id: eventId "x" with {a=1} becomes {x={a=1}}.
                tcmap.put(eventId, extraValue);
                TCAgent.onEvent(AppContext.getContext(), eventId, "", tcmap);
            }
            // JsonUtil serialises the map only for this log line. Because it runs after the send,
            // if it throws, the event has already gone out and the catch below swallows the
            // exception.
            LogUtil.error("eventId", eventId + " map = " + JsonUtil.toJson(extraValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches exactly one attribute, "source", set to the given value. For example, ("home_page",
     * "menu") sends home_page with {source=menu}. There is no TalkingData branch here.
     */
    public static void onEventWithSource(String eventId, final String source) {
        try {
            // The map is an anonymous HashMap subclass filled in its instance initialiser, and
            // source must be final or effectively final to be captured in it.
            MobclickAgent.onEvent(AppContext.getContext(), eventId, new HashMap<String, String>() {
                {
                    put("source", source);
                }
            });
            // Only the event id is logged; the source value does not appear in the log line.
            LogUtil.error("eventId", eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
