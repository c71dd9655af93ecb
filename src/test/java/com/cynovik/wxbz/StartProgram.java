package com.cynovik.wxbz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.cynovik.wxbz.activity.LauncherActivity;
import com.cynovik.wxbz.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the stand-in server, lets Robolectric create App, launches
 * LauncherActivity, follows it into MainActivity, shows each of the four tabs in turn and writes a
 * screenshot of each under target/screenshots/. Not a test: run it with {@code mvn test -Pstart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestBase.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppTestBase.stopServer();
    }

    @Test
    public void start() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        File dir = new File("target/screenshots");
        dir.mkdirs();
        String[] names = {"paipan", "records", "tools", "mine"};
        for (int tab = 0; tab < names.length; tab++) {
            ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.pager)).setCurrentItem(tab, false);
            AppTestBase.settle();
            View root = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(dir, (tab + 1) + "-" + names[tab] + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getPath());
        }
    }
}
