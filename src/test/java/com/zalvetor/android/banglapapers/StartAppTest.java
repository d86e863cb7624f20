/*
 * Starts the home screen from a reset state, prints its visible texts, and checks for "Latest" and
 * ten pager pages. It then draws the decor view into a bitmap and writes that as a PNG.
 */
package com.zalvetor.android.banglapapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zalvetor.android.banglapapers.controller.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the launcher activity against the stand-in API server, prints the texts it shows and
 * saves a screenshot to target/home-screen.png. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherShowsHomeScreen() throws Exception {
        TestUtil.resetAppState();
        HomeActivity activity = TestUtil.startHome();
        ViewPager pager = activity.findViewById(R.id.viewpager);

        View root = activity.getWindow().getDecorView();
        String texts = TestUtil.texts(root);
        System.out.println("Screen texts:\n" + texts);
        assertTrue(texts.contains("Latest"));
        assertEquals(10, pager.getAdapter().getCount());

        // The bitmap takes the decor view's laid-out size. The native graphics mode makes the draw
        // call render real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. The target folder must already
        // exist, or FileOutputStream throws.
        File file = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
