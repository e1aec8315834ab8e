/*
 * A base presenter that keeps a weak reference to its view and can register itself on the default
 * EventBus between attachView and detachView. It can also load the logged-in user's details from a
 * preferences file. These details go into static fields that every presenter shares.
 */
package com.common.android.library_common.fragment.mvp;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.util_common.PrefsHelper;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public abstract class MvpPresenter<T> {

    /**
     * Weak, so the presenter does not keep a destroyed view alive. It is null before attachView
     * and after detachView, so getView belongs only between those two calls.
     */
    protected WeakReference<T> viewRef;

    protected boolean needsEventBus; //是否注册EventBus

    public PrefsHelper prefs; //本地sp工具类
    /**
     * These fields are static, so values loaded by one presenter are seen by all presenters.
     */
    public static String userPassportId; //用户id
    public static String userToken; //用户token
    public static boolean isLogin; //是否登录
    public static String mobile; //手机号
    public static String headImageUrl; //用户头像
    public static String nickName; //用户名称


    public String tag;

    public MvpPresenter(boolean eventBus) {
        this.needsEventBus = eventBus;
    }

    /**
     * 绑定View和Presenter
     */
    public void attachView(T mvpView) {
        if (needsEventBus) {
            // Unregistering first means a repeated attachView does not register this object twice,
            // which EventBus refuses.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            EventBus.getDefault().register(this);
        }
        viewRef = new WeakReference<>(mvpView);
    }

    /**
     * 从本地sp读取登录用户信息
     */
    protected void loadUserInfo(){
        // Builds a new PrefsHelper on each call. It passes false and empty strings as the fallback
        // values.
        prefs = new PrefsHelper(AppContext.getContext(), "sugarBean");
        isLogin = prefs.getBoolean("isLogin",false);
        userToken = prefs.getString("S_USER_TOKEN","");
        userPassportId = prefs.getString("S_USER_PASSPORTID","");
        mobile = prefs.getString("mobile","");
        headImageUrl = prefs.getString("headImageUrl","");
        nickName = prefs.getString("nickName","");
    }


    /**
     * 获取当前绑定的View
     * @return 业务View
     */
    public T getView() {
        return viewRef.get();
    }

    /**
     * 由子类去实现初始化数据方法
     */
    public abstract void initData();


    public void detachView() {
        if (needsEventBus && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }
}
