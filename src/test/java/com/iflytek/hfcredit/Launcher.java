/*
 * Runs the app as a JUnit test against the local CreditServer, whose only assertion is that the
 * PNG is non-empty. NATIVE graphics mode is what lets View.draw produce real pixels, and the
 * qualifiers fix a 360×640 dp xhdpi screen. WelcomeActivity is built first and its started Intent
 * is then used to build MainActivity, because Robolectric records starts but does not run them.
 */
package com.iflytek.hfcredit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.hfcredit.main.MainActivity;
import com.iflytek.hfcredit.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.CreditServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README "Start"): the host's part of launching the app under Robolectric.
 * Starts the stand-in server (the hfcredit.server setting points the app at it), launches
 * WelcomeActivity, lets it open MainActivity, prints the activity and the texts on screen and
 * writes a picture of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        CreditServer.ensureStarted();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advancing the main looper by one second runs what WelcomeActivity posted in that time,
        // including its start of the next activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gv_xinYongChaXun);
        // The grid's items arrive asynchronously, so the looper is idled until the adapter has
        // some, then idled once more so the layout settles before texts are read.
        Wait.until(() -> grid.getAdapter().getCount() > 0);
        shadowOf(getMainLooper()).idle();

        View screen = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(screen, texts);
        System.out.println("activity: " + main.getClass().getName());
        System.out.println("texts:" + texts);

        // The bitmap takes the decor view's laid-out size; a width or height of zero here would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // mkdirs creates target/ when it is missing; the path is relative to the working directory
        // of the test run.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
        assertTrue(png.length() > 0);
    }

    /**
     * Walks the view tree depth first, skipping any view not shown along with its whole subtree,
     * and keeps only non-empty TextViews that have some visible area, each on its own indented
     * line.
     */
    private static void collect(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) out.append("\n  ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
