/*
 * Hosts a single fragment in frame_content. It shows the notification list when this package is an
 * enabled notification listener, and the opening guide otherwise. The choice is made once, in
 * onCreate, and the screen slides in from and out to the right.
 */
package com.melnetec.superclean.activity.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.common.android.library_common.util_ui.AC_Base;
import com.melnetec.superclean.R;

import java.util.Set;

public class NotificationActivity extends AC_Base {

    private Fragment currentFragment;

    public static void start(Context context) {
        Intent starter = new Intent(context, NotificationActivity.class);
        context.startActivity(starter);
    }

    /**
     * True only when the enabled-listener set is non-null and contains this app's package name.
     */
    private boolean isNotificationListenerEnabled() {
        NotificationManagerCompat.from(activity);
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(activity);
        return !(packageNames == null || !packageNames.contains(getPackageName()));
    }

    public void showNotificationList() {
        // replace leaves only one fragment in the container, and currentFragment tracks it.
        currentFragment = NotificationListFragment.newInstance();
        // 设置默认的Fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, currentFragment)
                .commit();
    }

    public void showOpenNotificationGuide() {
        currentFragment = OpenNotificationFragment.newInstance();
        // 设置默认的Fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, currentFragment)
                .commit();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide-out animation applies to this exit.
        overridePendingTransition(R.anim.no_anim, R.anim.page_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        overridePendingTransition(R.anim.page_in_right, R.anim.no_anim);
        // Not checked again later, so granting access while the guide is showing does not switch
        // to the list by itself.
        if (isNotificationListenerEnabled()) {
            showNotificationList();
        } else {
            showOpenNotificationGuide();
        }
    }
}
