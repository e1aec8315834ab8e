/*
 * Shows ads on the app's pages through AdSdk and chooses each ad slot from the page type and from
 * whether the show is a timed rotation (isHave true) or a one-off before a callback.
 * showAdOrCallback chains a full-screen video into a sized ad and then runs the caller's callback.
 * showTimedAd reads a JSON config saved in preferences and takes per-page counts from it;
 * dispatchAd then picks the ad kind from where the page's show counter falls in its cycle. On each
 * timed show, both ad listeners increment that counter in the shared adFileName preferences, so
 * the next call moves one step through the cycle. On timed shows, closing or failing an ad
 * finishes the activity on every page except home.
 */
package com.melnetec.superclean.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.utils.SpKeys;
import com.common.android.library_common.util_common.ScreenUtils;
import com.common.android.library_common.util_common.PrefsHelper;
import com.common.android.library_common.util_ui.AC_Base;
import com.melnetec.superclean.activity.ads.BannerAdListener;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.ad.BN_AdConfig;
import com.google.gson.Gson;
import com.qb.adsdk.AdSdk;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class AdHelper {

    private static final String logTag = "AC_Main." + AdHelper.class.getSimpleName();

    /**
     * Completion hook for showAdOrCallback, run from the sized ad's close or error on the one-off
     * path, or right away when ads are disabled.
     */
    public interface AdCallback {
        void onComplete();
    }

    /**
     * Ads show only when isAdEnabled() is true. Then the callback runs after the video and the
     * following express ad have each closed or failed. Otherwise it runs right away.
     * A null callback is allowed.
     */
    public static void showAdOrCallback(Activity activity, int type, AdCallback callback) {
        if (CleanDataManager.getInstance().isAdEnabled()) {
            // isHave false selects the one-off slots and makes the video's close or error hand
            // over to showExpressAd, which later runs the callback; the rotation counters are not
            // touched on this path.
            showInterstitialAd(activity, type, false, callback);
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }

    }



    /**
     * Loads a sized ad via loadInterstitialAd into a slot picked from type and isHave. With isHave
     * true (the timed path from dispatchAd) it counts the show in the page's counter and, on close
     * or error, finishes any non-home activity. With isHave false (the end of the showAdOrCallback
     * chain) it only runs the callback on close or error, so callback matters only in that case.
     */
    protected static void showExpressAd(Activity activity, int type, boolean isHave, AdCallback callback) {
        //动态计算广告尺寸
        float width = ScreenUtils.px2dp(activity, UIUtil.getScreenWidth(activity) - ScreenUtils.dp2px(activity, 40f) * 2);
        //首页单独处理
        String slotKey = "";
        // width is the screen width minus 40 dp on each side, expressed in dp; with the usual
        // density conversion, a 1080 px screen at density 3 gives (1080 - 240) / 3 = 280 dp. Home
        // uses one slot on both paths, the other full pages have separate timed and one-off slots,
        // and the list pages get a slot only when isHave is true.
        if (type == BN_AdConfig.PAGE_HOME) {
            slotKey = SpKeys.slotKey08;
        } else if (type == BN_AdConfig.PAGE_CLEAN) {
            if (isHave) {
                slotKey = SpKeys.slotKey27;
            } else {
                slotKey = SpKeys.slotKey11;
            }
        } else if (type == BN_AdConfig.PAGE_REDPACKAGE) {
            if (isHave) {
                slotKey = SpKeys.slotKey29;
            } else {
                slotKey = SpKeys.slotKey15;
            }
        } else if (type == BN_AdConfig.PAGE_SPEED) {
            if (isHave) {
                slotKey = SpKeys.slotKey31;
            } else {
                slotKey = SpKeys.slotKey18;
            }
        } else if (type == BN_AdConfig.PAGE_VIDEO) {
            if (isHave) {
                slotKey = SpKeys.slotKey33;
            } else {
                slotKey = SpKeys.slotKey21;
            }
        } else if (type == BN_AdConfig.PAGE_FILE) {
            if (isHave) {
                slotKey = SpKeys.slotKey35;
            } else {
                slotKey = SpKeys.slotKey24;
            }
        } else if (type == BN_AdConfig.PAGE_FILE_CLEAN_LIST) {
            if (isHave) {
                slotKey = SpKeys.slotKey37;
            }
        } else if (type == BN_AdConfig.PAGE_FILE_CLEAN_LIST) {
            if (isHave) {
                slotKey = SpKeys.slotKey37;
            }
        } else if (type == BN_AdConfig.PAGE_SPEED_LIST) {
            if (isHave) {
                slotKey = SpKeys.slotKey40;
            }
        } else if (type == BN_AdConfig.PAGE_VIDEO_LIST) {
            if (isHave) {
                slotKey = SpKeys.slotKey42;
            }
        }

        // slotKey is reassigned above, so it is not effectively final and the anonymous listener
        // cannot capture it; this final copy is what the listener reads.
        String currentSlotKey = slotKey;
        AdSdk.getInstance().loadInterstitialAd(activity, slotKey, width, new BannerAdListener() {
            @Override
            public void onAdShow(String unitId) {
                super.onAdShow(unitId);
                if (isHave) {
                    PrefsHelper prefsHelper = new PrefsHelper(AppContext.getContext(), SpKeys.adFileName);
                    if (type == BN_AdConfig.PAGE_HOME) {
                        int show = prefsHelper.getInt(SpKeys.currentHomeShow, 0);
                        prefsHelper.putValue(SpKeys.currentHomeShow, show + 1);
                        if (SpKeys.slotKey08.equals(currentSlotKey)) {
                            if (activity instanceof AC_Base) {
                                AC_Base base = (AC_Base) activity;
                            }
                        }
                    } else if (type == BN_AdConfig.PAGE_CLEAN) {
                        int show = prefsHelper.getInt(SpKeys.currentCleanShow, 0);
                        prefsHelper.putValue(SpKeys.currentCleanShow, show + 1);
                    } else if (type == BN_AdConfig.PAGE_REDPACKAGE) {
                        int show = prefsHelper.getInt(SpKeys.currentCleanRedpackageShow, 0);
                        prefsHelper.putValue(SpKeys.currentCleanRedpackageShow, show + 1);
                    } else if (type == BN_AdConfig.PAGE_FILE) {
                        int show = prefsHelper.getInt(SpKeys.currentCleanFileShow, 0);
                        prefsHelper.putValue(SpKeys.currentCleanFileShow, show + 1);
                    } else if (type == BN_AdConfig.PAGE_SPEED) {
                        int show = prefsHelper.getInt(SpKeys.currentCleanSpeedShow, 0);
                        prefsHelper.putValue(SpKeys.currentCleanSpeedShow, show + 1);
                    } else if (type == BN_AdConfig.PAGE_VIDEO) {
                        int show = prefsHelper.getInt(SpKeys.currentVideoShow, 0);
                        prefsHelper.putValue(SpKeys.currentVideoShow, show + 1);
                    } else if (type == BN_AdConfig.PAGE_FILE_CLEAN_LIST) {
                        int show = prefsHelper.getInt(SpKeys.currentCleanFileListShow, 0);
                        prefsHelper.putValue(SpKeys.currentCleanFileListShow, show + 1);
                    } else if (type == BN_AdConfig.PAGE_SPEED_LIST) {
                        int show = prefsHelper.getInt(SpKeys.currentCleanSpeedListShow, 0);
                        prefsHelper.putValue(SpKeys.currentCleanSpeedListShow, show + 1);
                    } else if (type == BN_AdConfig.PAGE_VIDEO_LIST) {
                        int show = prefsHelper.getInt(SpKeys.currentCleanVideoListShow, 0);
                        prefsHelper.putValue(SpKeys.currentCleanVideoListShow, show + 1);
                    }
                }
            }

            @Override
            public void onAdDismiss(String unitId) {
                super.onAdDismiss(unitId);
                if (isHave) {
                    if (type != BN_AdConfig.PAGE_HOME) {
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }

            @Override
            public void onError(String unitId, int i, String s) {
                super.onError(unitId, i, s);
                if (isHave) {
                    if (type != BN_AdConfig.PAGE_HOME) {
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }
        });
    }

    /**
     * Shows an express or interstitial ad following the configured rotation. For non-home pages,
     * the ad's close or error callback finishes the activity. Ads show here only when isAdEnabled()
     * is true; otherwise a non-home activity is finished at once.
     */
    public static void showTimedAd(Activity activity, int type) {
        if (CleanDataManager.getInstance().isAdEnabled()) {
            // All four counts are read as strings from the page's config bean. plaque and
            // full_screen are compared in dispatchAd to decide which kind comes first in each
            // cycle, and plaque_show and full_screen_show say how many steps of each kind one
            // cycle holds.
            int plaque_show = 0;//贴片
            int full_screen_show = 0;//全屏
            int full_screen = 0;
            int plaque = 0;
            int all = 0;
            int show = 0;
            try {
                PrefsHelper prefsHelper = new PrefsHelper(AppContext.getContext(), SpKeys.adFileName);
                Gson gson = new Gson();
                // The config is the JSON string stored under adFileContent; an empty or missing
                // string leaves all at 0, which skips ads and only finishes non-home pages.
                String data = prefsHelper.getString(SpKeys.adFileContent, "");
                if (!TextUtils.isEmpty(data)) {
                    // Each page type maps to one params bean: home f2, clean f3, red package f4,
                    // speed f5, video f7, file f8, and the three list pages f9 to f11. A null bean
                    // leaves all at 0.
                    BN_AdConfig jsonBean = gson.fromJson(data, BN_AdConfig.class);
                    BN_AdConfig.ParamsBean params = jsonBean.getParams();
                    if (params != null) {
                        BN_AdConfig.ParamsBean.F2Bean f2 = params.getF2();
                        BN_AdConfig.ParamsBean.F2Bean f3 = params.getF3();
                        BN_AdConfig.ParamsBean.F2Bean f4 = params.getF4();
                        BN_AdConfig.ParamsBean.F2Bean f5 = params.getF5();
                        BN_AdConfig.ParamsBean.F2Bean f7 = params.getF7();
                        BN_AdConfig.ParamsBean.F2Bean f8 = params.getF8();
                        BN_AdConfig.ParamsBean.F2Bean f9 = params.getF9();
                        BN_AdConfig.ParamsBean.F2Bean f10 = params.getF10();
                        BN_AdConfig.ParamsBean.F2Bean f11 = params.getF11();

                        if (type == BN_AdConfig.PAGE_HOME) {//首页
                            if (f2 != null) {
                                // Integer.parseInt throws on a null or non-numeric field; the
                                // catch below then treats the config as unusable.
                                full_screen = Integer.parseInt(f2.getFull_screen());
                                plaque = Integer.parseInt(f2.getPlaque());
                                plaque_show = Integer.parseInt(f2.getPlaque_show());
                                full_screen_show = Integer.parseInt(f2.getFull_screen_show());
                                // show is the page's counter, which the listeners' onAdShow raise
                                // by one on each timed show.
                                show = prefsHelper.getInt(SpKeys.currentHomeShow, 0);
                                // all is the cycle length; for example, plaque_show 2 and
                                // full_screen_show 1 give a cycle of 3 steps.
                                all = plaque_show + full_screen_show;
                            }
                        } else if (type == BN_AdConfig.PAGE_CLEAN) {
                            if (f3 != null) {
                                full_screen = Integer.parseInt(f3.getFull_screen());
                                plaque = Integer.parseInt(f3.getPlaque());
                                plaque_show = Integer.parseInt(f3.getPlaque_show());
                                full_screen_show = Integer.parseInt(f3.getFull_screen_show());
                                show = prefsHelper.getInt(SpKeys.currentCleanShow, 0);
                                all = plaque_show + full_screen_show;
                            }
                        } else if (type == BN_AdConfig.PAGE_REDPACKAGE) {
                            if (f4 != null) {
                                full_screen = Integer.parseInt(f4.getFull_screen());
                                plaque = Integer.parseInt(f4.getPlaque());
                                plaque_show = Integer.parseInt(f4.getPlaque_show());
                                full_screen_show = Integer.parseInt(f4.getFull_screen_show());
                                show = prefsHelper.getInt(SpKeys.currentCleanRedpackageShow, 0);
                                all = plaque_show + full_screen_show;
                            }
                        } else if (type == BN_AdConfig.PAGE_FILE) {
                            if (f8 != null) {
                                full_screen = Integer.parseInt(f8.getFull_screen());
                                plaque = Integer.parseInt(f8.getPlaque());
                                plaque_show = Integer.parseInt(f8.getPlaque_show());
                                full_screen_show = Integer.parseInt(f8.getFull_screen_show());
                                show = prefsHelper.getInt(SpKeys.currentCleanFileShow, 0);
                                all = plaque_show + full_screen_show;
                            }
                        } else if (type == BN_AdConfig.PAGE_SPEED) {
                            if (f5 != null) {
                                full_screen = Integer.parseInt(f5.getFull_screen());
                                plaque = Integer.parseInt(f5.getPlaque());
                                plaque_show = Integer.parseInt(f5.getPlaque_show());
                                full_screen_show = Integer.parseInt(f5.getFull_screen_show());
                                show = prefsHelper.getInt(SpKeys.currentCleanSpeedShow, 0);
                                all = plaque_show + full_screen_show;
                            }
                        } else if (type == BN_AdConfig.PAGE_VIDEO) {
                            if (f7 != null) {
                                full_screen = Integer.parseInt(f7.getFull_screen());
                                plaque = Integer.parseInt(f7.getPlaque());
                                plaque_show = Integer.parseInt(f7.getPlaque_show());
                                full_screen_show = Integer.parseInt(f7.getFull_screen_show());
                                show = prefsHelper.getInt(SpKeys.currentVideoShow, 0);
                                all = plaque_show + full_screen_show;
                            }
                        } else if (type == BN_AdConfig.PAGE_FILE_CLEAN_LIST) {
                            if (f9 != null) {
                                full_screen = Integer.parseInt(f9.getFull_screen());
                                plaque = Integer.parseInt(f9.getPlaque());
                                plaque_show = Integer.parseInt(f9.getPlaque_show());
                                full_screen_show = Integer.parseInt(f9.getFull_screen_show());
                                show = prefsHelper.getInt(SpKeys.currentCleanFileListShow, 0);
                                all = plaque_show + full_screen_show;
                            }
                        } else if (type == BN_AdConfig.PAGE_SPEED_LIST) {
                            if (f10 != null) {
                                full_screen = Integer.parseInt(f10.getFull_screen());
                                plaque = Integer.parseInt(f10.getPlaque());
                                plaque_show = Integer.parseInt(f10.getPlaque_show());
                                full_screen_show = Integer.parseInt(f10.getFull_screen_show());
                                show = prefsHelper.getInt(SpKeys.currentCleanSpeedListShow, 0);
                                all = plaque_show + full_screen_show;
                            }
                        } else if (type == BN_AdConfig.PAGE_VIDEO_LIST) {
                            if (f11 != null) {
                                full_screen = Integer.parseInt(f11.getFull_screen());
                                plaque = Integer.parseInt(f11.getPlaque());
                                plaque_show = Integer.parseInt(f11.getPlaque_show());
                                full_screen_show = Integer.parseInt(f11.getFull_screen_show());
                                show = prefsHelper.getInt(SpKeys.currentCleanVideoListShow, 0);
                                all = plaque_show + full_screen_show;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while reading or parsing lands here; resetting all sends the call to
                // the no-ad branch even if some counts were already set before the failure.
                all = 0;
            }
            // Requiring all > 0 also keeps the modulo in dispatchAd from dividing by zero.
            if (all > 0) {
                dispatchAd(activity, all, show, plaque, full_screen, plaque_show, full_screen_show, type);
            } else {
                // With no usable config no ad listener will close the page, so non-home pages are
                // finished here at once.
                if (type != BN_AdConfig.PAGE_HOME) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        } else {
            // With ads disabled, the exit is the same as with no usable config.
            if (type != BN_AdConfig.PAGE_HOME) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Chooses the ad kind for the current step of the page's rotation. When plaque <= full_screen,
     * the first plaque_show steps of each cycle get showExpressAd and the rest get the video;
     * otherwise the first full_screen_show steps get the video and the rest the sized ad. Example:
     * plaque 1, full_screen 2, plaque_show 2, full_screen_show 1, so all is 3. Shows 0 and 1 get
     * the sized ad, show 2 the video, and show 3 the sized ad again. If plaque and full_screen are
     * both 0, nothing is shown and the activity stays open.
     */
    protected static void dispatchAd(Activity activity, int all, int show, int plaque,
                                     int full_screen, int plaque_show, int full_screen_show, int type) {
        if (plaque != 0 || full_screen != 0) {
            if (plaque <= full_screen) {
                //如果开启了
                if (plaque_show > 0) {
                    //显示规则
                    int result = show % all;
                    //判断什么时候显示全屏 什么时候显示贴片
                    if (result > plaque_show - 1) {
                        // result is at or past plaque_show, so the step is in the video part of
                        // the cycle; timed calls pass isHave true and no callback, so the
                        // listeners count the show and close non-home pages.
                        showInterstitialAd(activity, type, true, null);
                    } else {
                        showExpressAd(activity, type, true, null);
                    }
                } else if (full_screen_show > 0) {
                    // With no sized-ad steps configured, every step of the cycle is a video.
                    showInterstitialAd(activity, type, true, null);
                }
            } else {
                if (full_screen_show > 0) {
                    //显示规则
                    int result = show % all;
                    //判断什么时候显示全屏 什么时候显示贴片
                    if (result > full_screen_show - 1) {
                        // Reached from position full_screen_show onward; with full_screen_show 1
                        // and plaque_show 2 (all 3), show 0 gets the video and shows 1 and 2 get
                        // the sized ad.
                        showExpressAd(activity, type, true, null);
                    } else {
                        showInterstitialAd(activity, type, true, null);
                    }
                } else if (plaque_show > 0) {
                    // With no video steps configured, every step of the cycle is a sized ad.
                    showExpressAd(activity, type, true, null);
                }
            }
        }
    }

    /**
     * Reports, without showing anything, whether step show of a cycle of length i falls on the
     * sized (plaque) kind, using the same counts dispatchAd uses. When plaque and full_screen
     * differ, it returns true exactly at the positions where dispatchAd would call showExpressAd;
     * equal values take the second branch here. It returns false when plaque and full_screen are
     * both 0. i must be nonzero wherever a modulo is reached, or ArithmeticException is thrown.
     * Example: plaque 0, full_screen 1, plaque_show 2, i 3, show 4 gives 4 % 3 = 1, which is <= 1,
     * so true.
     */
    public static boolean shouldShowAd(int i, int show, int plaque, int full_screen,
                                int plaque_show, int full_screen_show) {
        boolean isShow = false;
        if (plaque != 0 || full_screen != 0) {
            if (plaque < full_screen) {
                if (plaque_show > 0) {
                    //显示规则
                    int result = show % i;
                    //判断什么时候显示全屏 什么时候显示贴片
                    isShow = result <= plaque_show - 1;
                } else if (full_screen_show > 0) {
                    isShow = false;
                }
            } else {
                if (full_screen_show > 0) {
                    //显示规则
                    int result = show % i;
                    //判断什么时候显示全屏 什么时候显示贴片
                    isShow = result > full_screen_show - 1;
                } else if (plaque_show > 0) {
                    isShow = true;
                }
            }
        }
        return isShow;
    }


    public static boolean isPositive(int value) {
        return value > 0;
    }


    /**
     * Loads a full-screen video via loadFullVideoAd into a slot picked from type and isHave, with
     * its own table of slot keys alongside showExpressAd's. On timed shows (isHave true) it counts
     * the show and finishes non-home pages on close or error. On the one-off path it never runs
     * the callback itself; it passes the callback to showExpressAd on close or error, so the
     * callback waits for both ads.
     */
    protected static void showInterstitialAd(Activity activity, int type, boolean isHave, AdCallback callback) {
        String slotKey = "";
        // Home uses slotKey09 on both paths, and the list pages get a slot only when isHave is
        // true.
        if (type == BN_AdConfig.PAGE_HOME) {
            slotKey = SpKeys.slotKey09;
        } else if (type == BN_AdConfig.PAGE_CLEAN) {
            if (isHave) {
                slotKey = SpKeys.slotKey28;
            } else {
                slotKey = SpKeys.slotKey12;
            }
        } else if (type == BN_AdConfig.PAGE_REDPACKAGE) {
            if (isHave) {
                slotKey = SpKeys.slotKey30;
            } else {
                slotKey = SpKeys.slotKey16;
            }
        } else if (type == BN_AdConfig.PAGE_SPEED) {
            if (isHave) {
                slotKey = SpKeys.slotKey32;
            } else {
                slotKey = SpKeys.slotKey19;
            }
        } else if (type == BN_AdConfig.PAGE_VIDEO) {
            if (isHave) {
                slotKey = SpKeys.slotKey34;
            } else {
                slotKey = SpKeys.slotKey22;
            }
        } else if (type == BN_AdConfig.PAGE_FILE) {
            if (isHave) {
                slotKey = SpKeys.slotKey36;
            } else {
                slotKey = SpKeys.slotKey25;
            }
        } else if (type == BN_AdConfig.PAGE_FILE_CLEAN_LIST) {
            if (isHave) {
                slotKey = SpKeys.slotKey38;
            }
        }else if (type == BN_AdConfig.PAGE_SPEED_LIST) {
            if (isHave) {
                slotKey = SpKeys.slotKey41;
            }
        }else if (type == BN_AdConfig.PAGE_VIDEO_LIST) {
            if (isHave) {
                slotKey = SpKeys.slotKey43;
            }
        }

        // Only onAdShow, onAdDismiss and onError act; the other events change no counter, close no
        // page and never reach the callback.
        AdSdk.getInstance().loadFullVideoAd(activity, slotKey, true, new AdSdk.FullVideoListener() {
            @Override
            public void onAdLoad(String unitId) {

            }

            @Override
            public void onAdClick(String unitId) {

            }

            @Override
            public void onAdShow(String unitId) {
                // These are the same counters the sized-ad listener raises, so a cycle advances
                // one step per shown ad of either kind.
                if (isHave) {
                    PrefsHelper prefsHelper = new PrefsHelper(AppContext.getContext(), SpKeys.adFileName);
                    if (type == BN_AdConfig.PAGE_HOME) {
                        int show = prefsHelper.getInt(SpKeys.currentHomeShow, 0);
                        prefsHelper.putValue(SpKeys.currentHomeShow, show + 1);
                    } else if (type == BN_AdConfig.PAGE_CLEAN) {
                        int show = prefsHelper.getInt(SpKeys.currentCleanShow, 0);
                        prefsHelper.putValue(SpKeys.currentCleanShow, show + 1);
                    } else if (type == BN_AdConfig.PAGE_REDPACKAGE) {
                        int show = prefsHelper.getInt(SpKeys.currentCleanRedpackageShow, 0);
                        prefsHelper.putValue(SpKeys.currentCleanRedpackageShow, show + 1);
                    } else if (type == BN_AdConfig.PAGE_FILE) {
                        int show = prefsHelper.getInt(SpKeys.currentCleanFileShow, 0);
                        prefsHelper.putValue(SpKeys.currentCleanFileShow, show + 1);
                    } else if (type == BN_AdConfig.PAGE_SPEED) {
                        int show = prefsHelper.getInt(SpKeys.currentCleanSpeedShow, 0);
                        prefsHelper.putValue(SpKeys.currentCleanSpeedShow, show + 1);
                    } else if (type == BN_AdConfig.PAGE_VIDEO) {
                        int show = prefsHelper.getInt(SpKeys.currentVideoShow, 0);
                        prefsHelper.putValue(SpKeys.currentVideoShow, show + 1);
                    } else if (type == BN_AdConfig.PAGE_FILE_CLEAN_LIST) {
                        int show = prefsHelper.getInt(SpKeys.currentCleanFileListShow, 0);
                        prefsHelper.putValue(SpKeys.currentCleanFileListShow, show + 1);
                    } else if (type == BN_AdConfig.PAGE_SPEED_LIST) {
                        int show = prefsHelper.getInt(SpKeys.currentCleanSpeedListShow, 0);
                        prefsHelper.putValue(SpKeys.currentCleanSpeedListShow, show + 1);
                    } else if (type == BN_AdConfig.PAGE_VIDEO_LIST) {
                        int show = prefsHelper.getInt(SpKeys.currentCleanVideoListShow, 0);
                        prefsHelper.putValue(SpKeys.currentCleanVideoListShow, show + 1);
                    }
                }
            }

            @Override
            public void onAdDismiss(String unitId) {
                // On the one-off path the sized ad follows the video; isHave stays false, so the
                // sized ad's own close or error is what runs callback.
                if (isHave) {
                    if (type != BN_AdConfig.PAGE_HOME) {
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                } else {
                    showExpressAd(activity, type, isHave, callback);
                }
            }

            @Override
            public void onVideoComplete(String unitId) {

            }

            @Override
            public void onError(String unitId, int i, String s) {

                // A failed video still moves on: timed non-home pages close, and the one-off path
                // still tries the sized ad so the callback is reached.
                if (isHave) {
                    if (type != BN_AdConfig.PAGE_HOME) {
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                } else {
                    showExpressAd(activity, type, isHave, callback);
                }
            }

            @Override
            public void onVideoSkip(String unitId) {

            }

            @Override
            public void onReward(String unitId) {

            }
        });
    }
}
