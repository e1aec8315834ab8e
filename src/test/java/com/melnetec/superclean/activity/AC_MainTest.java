package com.melnetec.superclean.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.melnetec.superclean.R;
import com.melnetec.superclean.utils.CleanUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AC_MainTest {

    /** 首页卡片显示设备的存储和内存数字 */
    @Test
    public void cardsShowStorageAndMemory() {
        AC_Main ac = Robolectric.buildActivity(AC_Main.class).setup().get();
        assertEquals("内部总存储 " + CleanUtils.formatSize(ac, CleanUtils.getTotalStorage()),
                ((TextView) ac.findViewById(R.id.tv_rom_total)).getText().toString());
        assertEquals("运行总内存 " + CleanUtils.formatSize(ac, CleanUtils.getTotalMemory(ac)),
                ((TextView) ac.findViewById(R.id.tv_ram_total)).getText().toString());
    }
}
