/*
 * Notification row model built on BaseItem, with icon, title, content and time as public fields.
 * mock builds a fixed list of three items with the launcher icon and the same title and content
 * text. It never sets time, so time stays null in every mocked item.
 */
package com.melnetec.superclean.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseItem;

import java.util.ArrayList;
import java.util.List;

public class NotificationItem extends BaseItem {
    public Drawable appIconDrawable;
    public String title;
    public String content;
    public String time;

    public static List<NotificationItem> mock(Context ctx) {
        List<NotificationItem> list = new ArrayList<>();
        NotificationItem m = new NotificationItem();
        m.appIconDrawable = ContextCompat.getDrawable(ctx, R.mipmap.ic_launcher);
        m.title = "蓝发美女深情告白";
        m.content = "她痴痴的等，你忍心不接受？";
        list.add(m);

        // m is reassigned to a new object each time, so the list holds three distinct items rather
        // than one repeated.
        m = new NotificationItem();
        m.appIconDrawable = ContextCompat.getDrawable(ctx, R.mipmap.ic_launcher);
        m.title = "蓝发美女深情告白";
        m.content = "她痴痴的等，你忍心不接受？";
        list.add(m);

        m = new NotificationItem();
        m.appIconDrawable = ContextCompat.getDrawable(ctx, R.mipmap.ic_launcher);
        m.title = "蓝发美女深情告白";
        m.content = "她痴痴的等，你忍心不接受？";
        list.add(m);
        return list;
    }
}
