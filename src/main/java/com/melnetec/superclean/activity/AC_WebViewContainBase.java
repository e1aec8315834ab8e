/*
 * Hosts one fragment chosen at runtime by class name. createIntentWithExtras packs the name, a
 * title and optional extras into an intent for this activity. showFragment reads them back,
 * creates the fragment by reflection, passes the extras in as its arguments and places it in
 * R.id.ll_fragment.
 */
package com.melnetec.superclean.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.common.android.library_common.log.LogUtil;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.common.android.library_common.util_ui.KeyDownListener;
import com.melnetec.superclean.R;

public class AC_WebViewContainBase extends AC_ContainFGBase {

    /**
     * Extras are merged after the two keys, so a bundle that also holds "fragmentName" or "title"
     * replaces the values passed as arguments.
     */
    public static Intent createIntentWithExtras(Context mContext, String fragmentName, String title, Bundle extrasBundle) {
        LogUtil.logVerbose(fragmentName);
        Intent intent = new Intent(mContext, AC_WebViewContainBase.class);
        intent.putExtra("fragmentName", fragmentName);
        intent.putExtra("title", title);
        if (extrasBundle != null) {
            intent.putExtras(extrasBundle);
        }
        return intent;
    }


    @Override
    public KeyDownListener getKeyDownListener() {
        return this.keyDownListener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setOnKeyDownListener(KeyDownListener keyDownListener) {
        this.keyDownListener = keyDownListener;
    }

    @Override
    protected void showFragment(Intent intent) {
        Bundle bundle = intent.getExtras();
        try {
            String fragmentName = intent.getStringExtra("fragmentName");
            setFragmentName(fragmentName);
            // Class.forName needs the fully qualified class name, and newInstance needs a public
            // no-argument constructor.
            fragment = (Fragment) (Class.forName(fragmentName)).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bundle != null) {
            // enterAnim defaults to true when absent; the whole extras bundle, including
            // fragmentName and title, becomes the fragment's arguments.
            enterAnimEnabled = bundle.getBoolean("enterAnim", true);
            fragment.setArguments(bundle);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in the container, and because no back stack entry
        // is added, the previous fragment is not restored on back.
        fragmentTransaction.replace(R.id.ll_fragment, fragment);
        fragmentTransaction.commit();
    }

}
