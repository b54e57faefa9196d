package com.example.xiaoyingjia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app's launcher activity under Robolectric, its host here, with the backend that
 * xyj.server names (the stand-in server in this process when it is not set), the location
 * permission granted as at a first start; a screenshot of the first screen goes to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void startsFromTheLauncher() throws Exception {
        if (System.getProperty("xyj.server") == null) {
            Backend.fresh();
        }
        // Granted before the activity is built, so it starts as if the user had already allowed
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.xiaoyingjia");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(activity.getApplication() instanceof FirstApplication);
        // The shop list is awaited only when a city is configured.
        if (System.getProperty("xyj.location.city") != null) {
            ListView shops = (ListView) activity.findViewById(R.id.home_fragment_recommend_shop_listView);
            Backend.await(() -> shops.getAdapter() != null && shops.getAdapter().getCount() > 0);
        }
        // Bitmap.createBitmap throws for a width or height of zero, so capturing must wait until
        // layout has sized the window.
        Backend.await(() -> activity.getWindow().getDecorView().getWidth() > 0);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Resolved against the working directory and made absolute so the printed path can be
        // opened directly; PNG is lossless, so the quality of 100 has no effect.
        File file = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start screen: " + file);
    }
}
