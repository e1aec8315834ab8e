/*
 * Writes a 40×40 solid red PNG into the cache directory, loads it through the default
 * ImageLoaderStrategy's loadCircle into a 40×40 ImageView, and checks that the result is a bitmap
 * with red at its centre and a transparent corner. Native graphics mode gives real pixel data to
 * compress and read back. The image reaches the view only after a wait, so the test pumps the main
 * looper until a BitmapDrawable appears.
 */
package com.common.android.library_imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** An image file loads through the Glide loader into an ImageView, cut to a circle. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideImageLoaderTest {

    @Test
    public void fileLoadsIntoImageViewAsCircle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "red.png");
        // Same size as the view's layout params below.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageLoaderStrategy loader = ImageLoaderFactory.getInstance().createDefaultLoader();
        ImageView iv = imageView(activity);
        loader.loadCircle(activity, file, iv, R.drawable.img_default_list);
        // Up to 500 passes of 10 ms, about 5 s, each running the main looper so the loaded image
        // can be set.
        for (int i = 0; i < 500 && !(iv.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // Pixel (0,0) is outside the circle inscribed in the square, so it must be fully
        // transparent; the centre keeps the file's red.
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
    }

    private static ImageView imageView(Activity activity) {
        ImageView iv = new ImageView(activity);
        iv.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        return iv;
    }
}
