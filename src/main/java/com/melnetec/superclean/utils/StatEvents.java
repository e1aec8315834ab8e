/*
 * Holds the string values for named tracking events as compile-time constants, grouped by feature
 * prefix such as HOME_PAGE_, PUSH_TO_PASS_, ONE_CLICK_CLEAR_, WECHAT_ and NOTIFICATION_BAR_, most
 * with a short comment above. Every value is its field name in lower case, so values are as unique
 * as the names. Constants ending in _TRUE and _FALSE are marked in their comments as the enter and
 * exit sides of one entry point. Detail-page groups repeat a SHOW, CLICK_BACK, DELETE_DIALOG,
 * OK_DELETE pattern under their own prefixes. The class holds no logic and no mutable state.
 */
package com.melnetec.superclean.utils;

/**
 * Every field is a public static final String set from a literal, so each is a compile-time
 * constant that Java copies into any class using it. After a value changes, those classes must be
 * recompiled or they keep the old string. The class declares no constructor, so the implicit
 * public one allows instances, though an instance offers nothing beyond the static fields. When
 * adding an event, keep its value equal to the lower-cased field name so the one-to-one match
 * between names and values holds. Place it in the group of the feature it belongs to.
 */
public class StatEvents {

	// 隐私政策查看
	public static final String PRIVACY_POLICY_VIEW = "privacy_policy_view";
	// 开始页面展示
	public static final String START_PAGE_SHOW = "start_page_show";
	// 开始页面-同意
	public static final String STARTPAGE_BUTTON_AGREE = "startpage_button_agree";
	// 开始页面-不同意
	public static final String STARTPAGE_BUTTON_DISAGREE = "startpage_button_disagree";
	// 首页-展示
	public static final String HOME_PAGE_SHOW = "home_page_show";
	// 首页-一键清理-进
	public static final String HOME_PAGE_ONE_CLICK_CLEAR_TRUE = "home_page_one_click_clear_true";
	// 首页-一键清理-出
	public static final String HOME_PAGE_ONE_CLICK_CLEAR_FALSE = "home_page_one_click_clear_false";
	// 首页-微信专清
	public static final String HOME_PAGE_WECHAT_CLEAN_CLICK = "home_page_wechat_clean_click";
	// 首页-深度清理-进
	public static final String HOME_PAGE_DEEP_CLEAN_CLICK = "home_page_deep_clean_click";
	// 首页-闪电瘦包-点
	public static final String HOME_RED_QUICK = "home_red_quick";

	/**
	 * Has no comment of its own; it adds to HOME_RED_QUICK the _TRUE suffix that the home-page
	 * pairs below use for the enter side. Its value still follows the lower-cased-name rule, so it
	 * differs from HOME_RED_QUICK's value only by the trailing "_true". The two must stay distinct
	 * strings for the events to be told apart.
	 */
	public static final String HOME_RED_QUICK_TRUE = "home_red_quick_true";

	// 首页-推一推-进
	public static final String HOME_PAGE_PUSH_TO_PASS_TRUE = "home_page_push_to_pass_true";
	// 首页-推一推-出
	public static final String HOME_PAGE_PUSH_TO_PASS_FALSE = "home_page_push_to_pass_false";

	// 首页-网络加速-进
	public static final String HOME_PANGE_NETWORK_SPEED_UP_TURE = "home_pange_network_speed_up_ture";
	// 首页-网络加速-出
	public static final String HOME_PANGE_NETWORK_SPEED_UP_FALSE = "home_pange_network_speed_up_false";
	
	// 首页-超省电-进
	public static final String HOME_PAGE_POWER_SAVING_TRUE = "home_page_power_saving_true";
	// 首页-超省电-出
	public static final String HOME_PAGE_POWER_SAVING_FALSE = "home_page_power_saving_false";

	// 首页-手机降温-进
	public static final String HOME_PAGE_INSTANT_COOLING_TRUE = "home_page_instant_cooling_true";
	// 首页-手机降温-出
	public static final String HOME_PAGE_INSTANT_COOLING_FALSE = "home_page_instant_cooling_false";
	

	// 首页-录音文件-点
	public static final String HOME_PAGE_AUDIO_FILE_CLICK = "home_page_audio_file_click";
	// 首页-视频文件-点
	public static final String HOME_PAGE_VIDEO_FILES_CLICK = "home_page_video_files_click";
	// 首页-图片文件-点
	public static final String HOME_PAGE_PHOTO_FILES_CLICK = "home_page_photo_files_click";

	// 首页-手机清理-进
	public static final String HOME_PAGE_CLEANRAM_TRUE = "home_page_cleanram_true";
	// 首页-手机清理-出
	public static final String HOME_PAGE_CLEANRAM_FALSE = "home_page_cleanram_false";

	// 首页-节省空间-进
	public static final String HOME_PAGE_STORAGE_CLEAN_TRUE = "home_page_storage_clean_true";
	// 首页-节省空间-出
	public static final String HOME_PAGE_STORAGE_CLEAN_FALSE = "home_page_storage_clean_false";

	// 首页-手机耗电-进
	public static final String HOME_PAGE_DUMP_ENERGY_TRUE = "home_page_dump_energy_true";
	// 首页-手机耗电-出
	public static final String HOME_PAGE_DUMP_ENERGY_FALSE = "home_page_dump_energy_false";

	// 首页-电池降温-进
	public static final String HOME_PAGE_BATTERY_COOLING_TRUE = "home_page_battery_cooling_true";
	// 首页-电池降温-出
	public static final String HOME_PAGE_BATTERY_COOLING_FALSE = "home_page_battery_cooling_false";

	// 闪电瘦包扫描过程
	public static final String RED_QUICK_DURING = "red_quick_during";
	// 闪电瘦包结果页
	public static final String RED_QUICK_RESULTS_PAGE = "red_quick_results_page";
	// 闪电瘦包结果页-返回按钮点击
	public static final String RED_QUICK_RESULTS_PAGE_CLICK_BACK = "red_quick_results_page_click_back";

	// 推一推检测动画
	public static final String PUSH_TO_PASS_DETECTION_ANIMATION = "push_to_pass_detection_animation";
	// 推一推详情页
	public static final String PUSH_TO_PASS_DETAIL_PAGE = "push_to_pass_detail_page";
	// 推一推详情页-加速动画
	public static final String PUSH_TO_PASS_DETAIL_PAGE_SPEED_UP_ANIMATION = "push_to_pass_detail_page_speed_up_animation";
	// 推一推详情页-清理按钮点击
	public static final String PUSH_TO_PASS_DETAIL_PAGE_CLICK_CLEAN = "push_to_pass_detail_page_click_clean";
	// 推一推详情页-返回按钮点击
	public static final String PUSH_TO_PASS_DETAIL_PAGE_CLICK_BACK = "push_to_pass_detail_page_click_back";
	// 推一推详情页-退出
	public static final String PUSH_TO_PASS_DETAIL_PAGE_QUIT = "push_to_pass_detail_page_quit";
	// 推一推详情页-继续退出
	public static final String PUSH_TO_PASS_DETAIL_PAGE_CONFIRM_QUIT = "push_to_pass_detail_page_confirm_quit";
	// 推一推详情页-去清理
	public static final String PUSH_TO_PASS_DETAIL_PAGE_GO_CLEAN = "push_to_pass_detail_page_go_clean";
	// 推一推结果页
	public static final String PUSH_TO_PASS_RESULTS_PAGE = "push_to_pass_results_page";
	// 推一推结果页-返回按钮点击
	public static final String PUSH_TO_PASS_RESULTS_PAGE_CLICK_BACK = "push_to_pass_results_page_click_back";
	// 超省电扫描中
	public static final String POWER_SAVING_ANIMATION_SCANING = "power_saving_animation_scaning";
	// 超省电扫描过程
	public static final String POWER_SAVING_ANIMATION_DURING = "power_saving_animation_during";
	// 超省电结果页
	public static final String POWER_SAVING_RESULTS_PAGE = "power_saving_results_page";
	// 超省电结果页-返回按钮点击
	public static final String POWER_SAVING_RESULTS_PAGE_CLICK_BACK = "power_saving_results_page_click_back";

	// 手机降温扫描中
	public static final String INSTANT_COOLING_SCANING = "instant_cooling_scaning";
	// 手机降温扫描过程
	public static final String INSTANT_COOLING_DURING = "instant_cooling_during";
	// 手机降温结果页
	public static final String INSTANT_COOLING_RESULTS_PAGE = "instant_cooling_results_page";
	// 手机降温结果页-返回按钮点击
	public static final String INSTANT_COOLING_RESULTS_PAGE_CLICK_BACK = "instant_cooling_results_page_click_back";
	
	// 一键清理卡片
	public static final String ONE_CLICK_CLEAR_CARD = "one_click_clear_card";
	// 一键清理动画过程
	public static final String ONE_CLICK_CLEAR_ANIMATION_PROCESS = "one_click_clear_animation_process";
	// 一键清理动画结束
	public static final String ONE_CLICK_CLEAR_ANIMATION_END = "one_click_clear_animation_end";
	// 一键清理结果页
	public static final String ONE_CLICK_CLEAR_RESULTS_PAGE = "one_click_clear_results_page";
	// 一键清理结果页-返回按钮点击
	public static final String ONE_CLICK_CLEAR_RESULTS_PAGE_CLICK_BACK = "one_click_clear_results_page_click_back";
	// 一键清理详情页
	public static final String ONE_CLICK_CLEAR_DETAIL_PAGE = "one_click_clear_detail_page";
	// 一键清理详情页-退出
	public static final String ONE_CLICK_CLEAR_DETAIL_PAGE_QUIT = "one_click_clear_detail_page_quit";
	// 一键清理详情页-继续-退出
	public static final String ONE_CLICK_CLEAR_DETAIL_PAGE_CONFIRM_QUIT = "one_click_clear_detail_page_confirm_quit";
	// 一键清理详情页-去清理
	public static final String ONE_CLICK_CLEAR_DETAIL_PAGE_GO_CLEAN = "one_click_clear_detail_page_go_clean";
	// 一键清理详情页-清理按钮点击
	public static final String ONE_CLICK_CLEAR_DETAIL_PAGE_CLICK_CLEAN = "one_click_clear_detail_page_click_clean";
	// 一键清理详情页-返回按钮点击
	public static final String ONE_CLICK_CLEAR_DETAIL_PAGE_CLICK_BACK = "one_click_clear_detail_page_click_back";

	// 推一推卡片
	public static final String PUSH_TO_PASS_CARD = "push_to_pass_card";
	// 超省电卡片
	public static final String POWER_SAVING_CARD = "power_saving_card";
	// 手机降温卡片
	public static final String INSTANT_COOLING_CARD = "instant_cooling_card";
	// 微信清理结果页
	public static final String WECHAT_CLEAN_RESULTS_PAGE = "wechat_clean_results_page";
	// 微信清理结果页-返回按钮点击
	public static final String WECHAT_CLEAN_RESULTS_PAGE_CLICK_BACK = "wechat_clean_results_page_click_back";

	// 一键清理
	public static final String PHONE_CLEAN = "phone_clean";
	// 手机加速
	public static final String PHONE_TO_SPEED_UP = "phone_to_speed_up";
	// 手机降温
	public static final String PHONE_COOLING = "phone_cooling";
	// 手机省电
	public static final String PHONE_SAVE_ELECTRICITY = "phone_save_electricity";

	// 深度清理结果页
	public static final String DEEP_CLEAN_RESULTS_PAGE = "deep_clean_results_page";
	// 深度清理结果页-返回按钮点击
	public static final String DEEP_CLEAN_RESULTS_PAGE_CLICK_BACK = "deep_clean_results_page_click_back";
	// 深度清理详情页-展示
	public static final String DEEP_CLEAN_DETAIL_PAGE_SHOW = "deep_clean_detail_page_show";
	// 深度清理详情页-清理按钮点击
	public static final String DEEP_CLEAN_DETAIL_PAGE_CLEAN_CLICK = "deep_clean_detail_page_clean_click";
	// 深度清理详情页-尝试删除弹框
	public static final String DEEP_CLEAN_DETAIL_PAGE_DELETE_DIALOG = "deep_clean_detail_page_delete_dialog";
	// 深度清理详情页-确认删除
	public static final String DEEP_CLEAN_DETAIL_PAGE_OK_DELETE = "deep_clean_detail_page_ok_delete";
	// 深度清理详情页-返回
	public static final String DEEP_CLEAN_DETAIL_PAGE_SHOW_CLICK_BACK = "deep_clean_detail_page_show_click_back";

	// 深度清理过程
	public static final String DEEP_CLEAN_DURING = "deep_clean_during";
	// 网络加速结果页
	public static final String NETWORK_SPEED_UP_RESULTS_PAGE = "network_speed_up_results_page";
	// 网络加速结果页-返回按钮点击
	public static final String NETWORK_SPEED_UP_RESULTS_PAGE_CLICK_BACK = "network_speed_up_results_page_click_back";
	// 网络加速过程
	public static final String NETWORK_SPEED_UP_DURING = "network_speed_up_during";
	// 微信详情页展示
	public static final String WECHAT_DETAIL_PAGE_SHOW = "wechat_detail_page_show";
	// 返回按钮-点击
	public static final String WECHAT_DETAIL_PAGE_CLICK_BACK = "wechat_detail_page_click_back";
	// 清理按钮-点击
	public static final String WECHAT_DETAIL_PAGE_CLICK_CLEAN = "wechat_detail_page_click_clean";
	// 视频详情页展示
	public static final String WECHAT_VIDO_DETAIL_PAGE_SHOW = "wechat_vido_detail_page_show";
	// 返回按钮-点击
	public static final String WECHAT_VIDO_DETAIL_PAGE_SHOW_CLICK_BACK = "wechat_vido_detail_page_show_click_back";
	// 全选按钮-点击
	public static final String WECHAT_VIDO_DETAIL_PAGE_FILM_CLICK = "wechat_vido_detail_page_film_click";
	// 清理按钮-点击
	public static final String WECHAT_VIDO_DETAIL_PAGE_SAVE_CLICK = "wechat_vido_detail_page_save_click";
	// 尝试删除弹框
	public static final String WECHAT_VIDO_DETAIL_PAGE_DELETE_DIALOG = "wechat_vido_detail_page_delete_dialog";
	// 确认删除
	public static final String WECHAT_VIDO_DETAIL_PAGE_OK_DELETE = "wechat_vido_detail_page_ok_delete";
	// 图片详情页展示
	public static final String WECHAT_IMAGE_DETAIL_PAGE_SHOW = "wechat_image_detail_page_show";
	// 返回按钮-点击
	public static final String WECHAT_IMAGE_DETAIL_PAGE_SHOW_CLICK_BACK = "wechat_image_detail_page_show_click_back";
	// 全选按钮-点击
	public static final String WECHAT_IMAGE_DETAIL_PAGE_FILM_CLICK = "wechat_image_detail_page_film_click";
	// 清理按钮-点击
	public static final String WECHAT_IMAGE_DETAIL_PAGE_SAVE_CLICK = "wechat_image_detail_page_save_click";
	// 尝试删除弹框
	public static final String WECHAT_IMAGE_DETAIL_PAGE_DELETE_DIALOG = "wechat_image_detail_page_delete_dialog";
	// 确认删除
	public static final String WECHAT_IMAGE_DETAIL_PAGE_OK_DELETE = "wechat_image_detail_page_ok_delete";
	// 文件详情页展示
	public static final String WECHAT_FILE_DETAIL_PAGE_SHOW = "wechat_file_detail_page_show";
	// 返回按钮-点击
	public static final String WECHAT_FILE_DETAIL_PAGE_SHOW_CLICK_BACK = "wechat_file_detail_page_show_click_back";
	// 尝试删除弹框
	public static final String WECHAT_FILE_DETAIL_PAGE_DELETE_DIALOG = "wechat_file_detail_page_delete_dialog";
	// 确认删除
	public static final String WECHAT_FILE_DETAIL_PAGE_OK_DELETE = "wechat_file_detail_page_ok_delete";
	// 语音详情页展示
	public static final String WECHAT_VOICE_DETAIL_PAGE_SHOW = "wechat_voice_detail_page_show";
	// 返回按钮-点击
	public static final String WECHAT_VOICE_DETAIL_PAGE_SHOW_CLICK_BACK = "wechat_voice_detail_page_show_click_back";
	// 尝试删除弹框
	public static final String WECHAT_VOICE_DETAIL_PAGE_DELETE_DIALOG = "wechat_voice_detail_page_delete_dialog";
	// 确认删除
	public static final String WECHAT_VOICE_DETAIL_PAGE_OK_DELETE = "wechat_voice_detail_page_ok_delete";

	// 视频文件详情页展示
	public static final String VIDEO_FILE_DETAIL_PAGE_SHOW = "video_file_detail_page_show";
	// 返回按钮-点击
	public static final String VIDEO_FILE_DETAIL_PAGE_SHOW_CLICK_BACK = "video_file_detail_page_show_click_back";
	// 尝试删除弹框
	public static final String VIDEO_FILE_DETAIL_PAGE_DELETE_DIALOG = "video_file_detail_page_delete_dialog";
	// 确认删除
	public static final String VIDEO_FILE_DETAIL_PAGE_OK_DELETE = "video_file_detail_page_ok_delete";

	// 图片文件详情页展示
	public static final String PHOTO_DETAIL_PAGE_SHOW = "photo_detail_page_show";
	// 返回按钮-点击
	public static final String PHOTO_DETAIL_PAGE_SHOW_CLICK_BACK = "photo_detail_page_show_click_back";
	// 尝试删除弹框
	public static final String PHOTO_DETAIL_PAGE_DELETE_DIALOG = "photo_detail_page_delete_dialog";
	// 确认删除
	public static final String PHOTO_DETAIL_PAGE_OK_DELETE = "photo_detail_page_ok_delete";

	// 音频详情页展示
	public static final String AUDIO_DETAIL_PAGE_SHOW = "audio_detail_page_show";
	// 返回按钮-点击
	public static final String AUDIO_DETAIL_PAGE_SHOW_CLICK_BACK = "audio_detail_page_show_click_back";
	// 尝试删除弹框
	public static final String AUDIO_DETAIL_PAGE_DELETE_DIALOG = "audio_detail_page_delete_dialog";
	// 确认删除
	public static final String AUDIO_DETAIL_PAGE_OK_DELETE = "audio_detail_page_ok_delete";

	// 保存电量提示框-展示
	public static final String SAVE_ELECTRICITY_ALERT_SHOW = "save_electricity_alert_show";
	// 保存电量提示框-点击
	public static final String SAVE_ELECTRICITY_ALERT_CLICK = "save_electricity_alert_click";
	// 加速提示框-展示
	public static final String SPEED_UP_ALERT_SHOW = "speed_up_alert_show";
	// 加速提示框-点击
	public static final String SPEED_UP_ALERT_CLICK = "speed_up_alert_click";
	// 降温提示框-展示
	public static final String COOLING_ALERT_SHOW = "cooling_alert_show";
	// 降温提示框-点击
	public static final String COOLING_ALERT_CLICK = "cooling_alert_click";
	// 微信提示框-展示
	public static final String WECHAT_ALERT_SHOW = "wechat_alert_show";
	// 微信提示框-点击
	public static final String WECHAT_ALERT_CLICK = "wechat_alert_click";
	// 主按钮-点击
	public static final String HOME_BUT_CLICK = "home_but_click";
	// 菜单按钮-点击
	public static final String MENU_CLICK = "menu_click";
	// 通知栏点击推一推-进
	public static final String NOTIFICATION_BAR_PUSH_TO_PASS_TRUE = "notification_bar_push_to_pass_true";
	// 通知栏点击推一推-出
	public static final String NOTIFICATION_BAR_PUSH_TO_PASS_FALSE = "notification_bar_push_to_pass_false";
	// 通知栏-查看更多
	public static final String NOTIFICATION_BAR_VIEW_MORE = "notification_bar_view_more";
	/**
	 * Joins the NOTIFICATION_BAR_ group without a comment of its own. SHOW as its last word
	 * matches the suffix the page constants above use for a screen being shown. Its value is the
	 * field name in lower case, like every other constant here.
	 */
	public static final String NOTIFICATION_BAR_SHOW = "notification_bar_show";
	/**
	 * Also in the NOTIFICATION_BAR_ group and uncommented. CLEAN_CLICK ends the name the same way
	 * DEEP_CLEAN_DETAIL_PAGE_CLEAN_CLICK does for its clean-button press. Its value is again the
	 * field name in lower case.
	 */
	public static final String NOTIFICATION_BAR_CLEAN_CLICK = "notification_bar_clean_click";
	// 用户活跃展示
	public static final String USER_ACTIVE_CLICK = "user_active_click";
	
}
