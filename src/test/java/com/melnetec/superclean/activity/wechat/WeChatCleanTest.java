/*
 * Builds WeChat-style files of chosen sizes under Robolectric's external storage, then opens
 * WeChatCleanActivity and its voice, video and picture screens to check reported sizes, per-tab
 * counts, saving and deleting. Scans finish later, so waitFor keeps calling AppStart.run until a
 * condition holds or 10 s pass. click idles the main looper after each press so dialogs and toasts
 * are in place before the next step. Tabs of the video and picture screens are found by each
 * fragment's type argument, not by their position.
 */
package com.melnetec.superclean.activity.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melnetec.superclean.AppStart;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.wechat.picture.WeChatPictureCleanActivity;
import com.melnetec.superclean.activity.wechat.video.WeChatVideoCleanActivity;
import com.melnetec.superclean.activity.wechat.voice.WeChatVoiceActivity;
import com.melnetec.superclean.utils.CleanUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.function.BooleanSupplier;

/** WeChat clean and its voice, video and picture screens, on files in WeChat's folders. */
@RunWith(RobolectricTestRunner.class)
public class WeChatCleanTest {
    /**
     * Account folder under the MicroMsg tree; each test places its voice, video and image files
     * below it.
     */
    private static final String UID = "Android/data/com.tencent.mm/MicroMsg/0123456789abcdef0123456789abcdef/";
    /** A second account folder: files in Pictures/WeiXin are still listed once. */
    private static final String UID2 = "Android/data/com.tencent.mm/MicroMsg/fedcba9876543210fedcba9876543210/";

    /**
     * Creates any missing parent folders, then sets the file's length with RandomAccessFile so its
     * size is exact without writing any content. An existing file is simply resized.
     */
    private static File file(String path, long size) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(size);
        }
        return f;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass calls AppStart.run(50) and stops once the condition holds or 10000 ms have
            // gone by. The final assert fails if time ran out first.
            AppStart.run(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(View view) {
        view.performClick();
        // Idling the main looper lets work posted by the click, such as a dialog or a toast,
        // finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmDelete() {
        // Presses confirm on the most recent dialog, which must be the delete confirmation opened
        // just before this call.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
    }

    /** Tick the first row, 删除, 取消, untick it, 删除 again: no dialog, the tick-a-file toast. */
    private static void cancelledDeleteAsksNoMore(View tab, RecyclerView list) {
        // Works on the first visible row. On the second delete nothing is ticked, so the latest
        // dialog must be the very same object, proving no new one opened.
        View box = list.getChildAt(0).findViewById(R.id.check_box);
        click(box);
        click(tab.findViewById(R.id.tv_delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_dialog_cancel));
        click(box);
        click(tab.findViewById(R.id.tv_delete));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("请勾选要清理的文件", ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // The empty Intent gives the screens no extras.
        return Robolectric.buildActivity(screen, new Intent()).setup().get();
    }

    /** The page of tab i (type i + 1) of a video or picture screen. */
    private static View tab(FragmentActivity screen, int i) {
        // Skips fragments that have no arguments and throws AssertionError when none has type i +
        // 1; for example, i = 2 looks for type 3.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("type") == i + 1) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + i);
    }

    private static RecyclerView tabList(FragmentActivity screen, int i) {
        return tab(screen, i).findViewById(R.id.recycler_view);
    }

    @Test
    public void showsItsThreeEntriesWithSizesAndOpensThem() throws Exception {
        file(UID + "voice2/1a/msg_1.amr", 100);
        file(UID + "video/chat.mp4", 2000);
        file(UID + "image2/ab/chat.jpg", 300);
        file("Pictures/WeiXin/wx_camera_1.jpg", 50);

        WeChatCleanActivity weChat = open(WeChatCleanActivity.class);
        // Only the video label is waited on before the checks. The picture total of 350 is the
        // 300-byte chat image plus the 50-byte WeiXin camera image.
        waitFor(() -> text(weChat, R.id.tv_video_size).length() > 0);
        assertEquals(CleanUtils.formatSizeLabel(weChat, 100), text(weChat, R.id.tv_voice_size));
        assertEquals(CleanUtils.formatSizeLabel(weChat, 2000), text(weChat, R.id.tv_video_size));
        assertEquals(CleanUtils.formatSizeLabel(weChat, 350), text(weChat, R.id.tv_picture_size));

        Class<?>[] screens = {WeChatVoiceActivity.class, WeChatVideoCleanActivity.class, WeChatPictureCleanActivity.class};
        int[] entries = {R.id.rl_voice, R.id.rl_video, R.id.rl_picture};
        // Each entry must start its own screen, in the order voice, video, picture;
        // getNextStartedActivity consumes one intent on each pass.
        for (int i = 0; i < 3; i++) {
            click(weChat.findViewById(entries[i]));
            assertEquals(screens[i].getName(), shadowOf(weChat).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void voiceListsDateAndSizeAndDeletesTheTicked() throws Exception {
        File kept = file(UID + "voice2/1a/msg_1.amr", 100);
        File ticked = file(UID + "voice2/2b/msg_2.amr", 2000);
        // GregorianCalendar months count from zero, so 4 is May, which matches the expected
        // 2023年05月01日 label.
        ticked.setLastModified(new java.util.GregorianCalendar(2023, 4, 1, 12, 0).getTimeInMillis());
        file(UID + "image2/ab/chat.jpg", 300);

        WeChatVoiceActivity voice = open(WeChatVoiceActivity.class);
        RecyclerView list = voice.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        // Row order is not assumed: the msg_2.amr row is picked out by its name.
        View row = list.getChildAt(0);
        if (!"msg_2.amr".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
            row = list.getChildAt(1);
        }
        assertEquals("2023年05月01日", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(CleanUtils.formatSizeLabel(voice, 2000), ((TextView) row.findViewById(R.id.tv_size)).getText().toString());

        click(row.findViewById(R.id.check_box));
        click(voice.findViewById(R.id.tv_delete));
        confirmDelete();
        // Only the ticked file is removed and the adapter drops to one item. The image file was
        // never part of the voice list, which held just the two amr files.
        assertFalse(ticked.exists());
        assertTrue(kept.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void videoTabsListDeleteAndSave() throws Exception {
        File chat = file(UID + "video/chat.mp4", 2000);
        file("Pictures/WeiXin/wx_camera_2.mp4", 500);
        File saved = file("Pictures/WeiXin/saved.mp4", 700);
        new File(Environment.getExternalStorageDirectory(), UID2).mkdirs();

        WeChatVideoCleanActivity video = open(WeChatVideoCleanActivity.class);
        waitFor(() -> video.findViewById(R.id.iv_progress).getVisibility() == View.GONE);
        // One more run after the progress view hides lets every tab list fill before counting: 1,
        // 1 and 2 items.
        AppStart.run(200);
        assertEquals(1, tabList(video, 0).getAdapter().getItemCount());
        assertEquals(1, tabList(video, 1).getAdapter().getItemCount());
        assertEquals(2, tabList(video, 2).getAdapter().getItemCount());

        ViewGroup titles = video.findViewById(R.id.magic_layout);
        // Clicks the third title through the indicator's nested layout at child path 0, 1, 2, and
        // the pager must then move to item 2.
        click(((ViewGroup) ((ViewGroup) titles.getChildAt(0)).getChildAt(1)).getChildAt(2));
        assertEquals(2, ((ViewPager) video.findViewById(R.id.view_pager)).getCurrentItem());

        View savedTab = tab(video, 2);
        click(savedTab.findViewById(R.id.check_box));
        // The count is taken before tv_save is pressed without idling the looper. An unchanged
        // count straight afterwards shows the copy did not finish synchronously, and waitFor then
        // lets its toast appear.
        int toasts = ShadowToast.shownToastCount();
        savedTab.findViewById(R.id.tv_save).performClick();
        assertEquals("the copy ran on the main thread", toasts, ShadowToast.shownToastCount());
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // The copy goes to cwqlds at the external storage root, and the source file stays where it
        // was.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "cwqlds/saved.mp4").exists());
        assertTrue(saved.exists());

        View chatTab = tab(video, 0);
        cancelledDeleteAsksNoMore(chatTab, tabList(video, 0));
        // cancelledDeleteAsksNoMore left the row unticked, so it is ticked again here. Confirming
        // deletes the chat video and empties tab 0.
        click(tabList(video, 0).getChildAt(0).findViewById(R.id.check_box));
        click(chatTab.findViewById(R.id.tv_delete));
        confirmDelete();
        assertFalse(chat.exists());
        assertEquals(0, tabList(video, 0).getAdapter().getItemCount());
    }

    @Test
    public void pictureTabsListDeleteAndSave() throws Exception {
        File chat = file(UID + "image2/ab/chat.jpg", 300);
        file("Pictures/WeiXin/wx_camera_3.jpg", 50);
        File saved = file("Pictures/WeiXin/saved.jpg", 70);
        new File(Environment.getExternalStorageDirectory(), UID2).mkdirs();

        WeChatPictureCleanActivity picture = open(WeChatPictureCleanActivity.class);
        waitFor(() -> picture.findViewById(R.id.iv_progress).getVisibility() == View.GONE);
        AppStart.run(200);
        assertEquals(3, tabList(picture, 0).getAdapter().getItemCount());
        assertEquals(1, tabList(picture, 1).getAdapter().getItemCount());
        assertEquals(2, tabList(picture, 2).getAdapter().getItemCount());

        View savedTab = tab(picture, 2);
        click(savedTab.findViewById(R.id.check_box));
        click(savedTab.findViewById(R.id.tv_save));
        // Here the save completes as soon as click idles the looper, and ticking that one box puts
        // both saved.jpg and wx_camera_3.jpg in cwqlds.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "cwqlds/saved.jpg").exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "cwqlds/wx_camera_3.jpg").exists());

        RecyclerView chatList = tabList(picture, 0);
        View chatTab = tab(picture, 0);
        cancelledDeleteAsksNoMore(chatTab, chatList);
        // Ticks every visible row of tab 0, whose 3 items include saved.jpg. Deleting them removes
        // both files, and once the screen is empty it finishes.
        for (int i = 0; i < chatList.getChildCount(); i++) {
            click(chatList.getChildAt(i).findViewById(R.id.check_box));
        }
        click(chatTab.findViewById(R.id.tv_delete));
        confirmDelete();
        assertFalse(chat.exists());
        assertFalse(saved.exists());
        assertTrue(picture.isFinishing());
    }

    @Test
    public void voiceSelectAllWhileTheScanRunsKeepsTheScreen() throws Exception {
        // A scan that does not end: the list is not there yet.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        WeChatVoiceActivity voice = open(WeChatVoiceActivity.class);
        click(voice.findViewById(R.id.check_box));
        assertFalse(voice.isFinishing());
    }
}
