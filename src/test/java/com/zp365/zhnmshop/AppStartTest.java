/*
 * Starts the app as the launcher would: the package manager gives the launch intent, and the
 * activity it names is set up from it. The test checks that the four tab titles appear, prints the
 * screen's texts, and draws the decor view into a Bitmap written as target/start-screen.png.
 * NATIVE graphics mode makes that drawing produce real pixels.
 */
package com.zp365.zhnmshop;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The README's start command: the app from the manifest's launcher, its first screen's texts and picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends ShopTestBase {

    @Test
    public void launcherOpensTheTabsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the manifest's launcher entry, so the test follows whichever
        // activity it names.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        List<String> texts = texts(root);
        System.out.println("First screen (" + screen.getSimpleName() + "): " + texts);
        assertTrue(texts.containsAll(Arrays.asList("首页", "市场", "购物车", "我的")));

        // The bitmap takes the decor view's laid-out size; the target directory must exist, or
        // FileOutputStream throws.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
