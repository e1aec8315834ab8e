/*
 * Generic host activity. createIntent packs a fragment class name and a title into the intent. On
 * first creation, onCreate builds that fragment by reflection and passes it the whole extras
 * bundle as its arguments. The enterAnim extra can turn off the opening transition, and key
 * presses are reported to an optional KeyDownListener before normal handling.
 */
package com.common.android.library_common.util_ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.common.android.library_common.R;

/**
 * 按类名承载一个 Fragment 的 Activity：intent 的 extras 作为 Fragment 的参数，
 * 按键交给注册的 KeyDownListener
 */
public class AC_ContainFGBase extends AC_Base {
    protected Fragment fragment;
    protected KeyDownListener keyDownListener;
    protected boolean enterAnimEnabled = true;
    protected String fragmentName;

    public static Intent createIntent(Context context, String fragmentName, String title) {
        return createIntentWithExtras(context, fragmentName, title, null);
    }

    /**
     * The intent always targets AC_ContainFGBase itself. extrasBundle is merged after the two
     * keys, so any fragmentName or title entries inside it overwrite them.
     */
    public static Intent createIntentWithExtras(Context context, String fragmentName, String title, Bundle extrasBundle) {
        Intent intent = new Intent(context, AC_ContainFGBase.class);
        intent.putExtra("fragmentName", fragmentName);
        intent.putExtra("title", title);
        if (extrasBundle != null) {
            intent.putExtras(extrasBundle);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_contain_fg_base);
        // On recreation the FragmentManager restores the fragment itself; creating it again here
        // would add a second copy.
        if (savedInstanceState == null) {
            showFragment(getIntent());
        }
        // Checked after showFragment, which may have set it to false from the enterAnim extra.
        if (!enterAnimEnabled) {
            overridePendingTransition(0, 0);
        }
    }

    protected void showFragment(Intent intent) {
        Bundle bundle = intent.getExtras();
        try {
            String name = intent.getStringExtra("fragmentName");
            setFragmentName(name);
            // The class needs a public no-argument constructor. A null name, an unknown class, or
            // a class that is not a Fragment is caught and printed, and the container stays empty.
            fragment = (Fragment) Class.forName(name).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (bundle != null) {
            enterAnimEnabled = bundle.getBoolean("enterAnim", true);
            // The arguments carry fragmentName and title along with any extras from the caller.
            fragment.setArguments(bundle);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ll_fragment, fragment);
        // commit is asynchronous; the fragment is attached when the transaction runs.
        transaction.commit();
    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

    public KeyDownListener getKeyDownListener() {
        return keyDownListener;
    }

    public void setOnKeyDownListener(KeyDownListener keyDownListener) {
        this.keyDownListener = keyDownListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听只被告知，不消费按键：返回键照常关闭页面
        KeyDownListener listener = getKeyDownListener();
        if (listener != null) {
            listener.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
