/*
 * Checks file clean on documents registered in the test MediaStore provider. The type list buckets
 * files by extension through FileTypeManager and shows each bucket's total. A bucket's row opens
 * FileListActivity for a result, where files are preselected and can be unticked. Deleting there
 * lowers the bucket total and returns the freed bytes. Those bytes go to the first screen, which
 * opens FG_CleanResult and finishes. The test follows that whole round trip with shared
 * FileTypeManager state.
 */
package com.melnetec.superclean.activity.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.melnetec.superclean.AppStart;
import com.melnetec.superclean.AppStart;
import com.melnetec.superclean.R;
import com.melnetec.superclean.TestMediaProvider;
import com.melnetec.superclean.activity.home.FG_CleanResult;
import com.melnetec.superclean.bean.FileType;
import com.melnetec.superclean.utils.CleanUtils;
import com.melnetec.superclean.utils.FileTypeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** File clean, as the home tab opens it, on files in the MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class FileCleanActivityTest {
    /**
     * The application for permissions and intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the size text of the laid-out row at that position, so it works only for rows already
     * on screen.
     */
    private static String shown(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_total_size)).getText().toString();
    }

    @Test
    public void filesBucketedByTypeAndAListDeletesTheSelectedOnes() throws Exception {
        // Write permission is granted before any screen starts, so the delete can reach the files.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMediaProvider media = TestMediaProvider.install();
        File doc = TestMediaProvider.externalFile("Documents/a.doc", 2048);
        File docx = TestMediaProvider.externalFile("Documents/b.docx", 1024);
        File pdf = TestMediaProvider.externalFile("Download/c.pdf", 4096);
        File txt = TestMediaProvider.externalFile("Download/d.txt", 512);
        // a.doc and b.docx are both registered as msword, and the .doc bucket later totals 2048 +
        // 1024 = 3072 bytes over two files.
        media.addFile(doc, "application/msword");
        media.addFile(docx, "application/msword");
        media.addFile(pdf, "application/pdf");
        media.addFile(txt, "text/plain");

        FileCleanActivity clean = Robolectric.buildActivity(FileCleanActivity.class,
                new Intent().setClassName(app, FileCleanActivity.class.getName())).setup().get();
        RecyclerView types = clean.findViewById(R.id.recycler_view);
        long end = System.currentTimeMillis() + 10000;
        while (types.getChildCount() == 0 && System.currentTimeMillis() < end) {
            AppStart.run(50);
        }
        FileType word = FileTypeManager.getInstance().findByExt(".doc");
        assertEquals(3072, word.mTypeAllSize);
        assertEquals(2, word.mFileItems.size());
        assertEquals(4096, FileTypeManager.getInstance().findByExt(".pdf").mTypeAllSize);
        // Sizes read in units of 1000: 3072 bytes shows as 3.07KB, and pdf's 4096 as 4.10KB. Row 1
        // is an empty bucket at 0.00B, and row 5 is the pdf bucket.
        assertEquals("3.07KB", shown(types, 0));
        assertEquals("0.00B", shown(types, 1));
        assertEquals("4.10KB", shown(types, 5));

        // Clicking the word bucket starts FileListActivity for a result; the test builds that
        // screen from the same intent.
        types.getChildAt(0).performClick();
        ShadowActivity.IntentForResult forList = shadowOf(clean).getNextStartedActivityForResult();
        FileListActivity fileList = Robolectric.buildActivity(FileListActivity.class, forList.intent).setup().get();
        RecyclerView rows = fileList.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(rows.getWidth(), rows.getChildAt(0).getWidth());
        // Both word files start selected: 3072 bytes, shown as 3.07KB.
        assertEquals("已选中 3.07KB", ((TextView) fileList.findViewById(R.id.tv_choose_size)).getText().toString());
        // b.docx is listed first or second; untick it
        int docxRow = ((TextView) rows.getChildAt(0).findViewById(R.id.tv_text)).getText().toString().equals("b") ? 0 : 1;
        rows.getChildAt(docxRow).findViewById(R.id.iv_flag).performClick();
        assertEquals("已选中 2.05KB", ((TextView) fileList.findViewById(R.id.tv_choose_size)).getText().toString());

        fileList.findViewById(R.id.tv_clean).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel leaves a.doc on disk.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(doc.exists());
        fileList.findViewById(R.id.tv_clean).performClick();
        // The second dialog's delete removes only the ticked a.doc. It drops the word bucket to
        // 1024 bytes and sets RESULT_OK with 2048 freed bytes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        assertFalse(doc.exists());
        assertTrue(docx.exists() && pdf.exists());
        assertEquals(1024, word.mTypeAllSize);
        assertEquals(Activity.RESULT_OK, shadowOf(fileList).getResultCode());
        Intent data = shadowOf(fileList).getResultIntent();
        assertEquals(2048, data.getLongExtra(FileListActivity.EXTRA_DELETE_SIZE_KEY, 0));

        // Handing that result back makes the type screen open FG_CleanResult in AC_ContainFGBase
        // and finish. The result text contains 2048 formatted with its spaces removed.
        shadowOf(clean).receiveResult(forList.intent, Activity.RESULT_OK, data);
        Intent toResult = shadowOf(clean).getNextStartedActivity();
        assertEquals(FG_CleanResult.class.getName(), toResult.getStringExtra("fragmentName"));
        assertTrue(clean.isFinishing());
        AC_ContainFGBase result = Robolectric.buildActivity(AC_ContainFGBase.class, toResult).setup().get();
        String freed = CleanUtils.formatSize(result, 2048).replace(" ", "");
        assertTrue(((TextView) result.findViewById(R.id.tv_clean_result)).getText().toString().contains(freed));
    }
}
