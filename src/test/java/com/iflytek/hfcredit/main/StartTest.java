/*
 * Checks MainActivity's start-up and tab switching under Robolectric, with the local server
 * started before each test. Time moves only when the test idles the main looper, so delayed
 * start-up work and fragment transactions run at points the test chooses. Tabs are found as
 * fragments tagged by index, and loginPrompt is public so other tests can find the login dialog.
 */
package com.iflytek.hfcredit.main;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.download.MyChoiceDialog;
import com.iflytek.hfcredit.fragment.view.ShouYeFragment;
import com.iflytek.hfcredit.fragment.view.XinYongGongShiFragment;
import com.iflytek.hfcredit.fragment.view.XinYongZiXunFragment;
import com.iflytek.hfcredit.login.view.LoginActivity;
import com.iflytek.android.framework.util.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import standin.CreditServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        CreditServer.ensureStarted();
    }

    static Fragment tab(MainActivity main, int i) {
        // Looks a tab up by the tag "tab" plus its index. Null means that tab has never been
        // added.
        return main.getSupportFragmentManager().findFragmentByTag("tab" + i);
    }

    /** The login prompt on screen, or null. */
    public static MyChoiceDialog loginPrompt() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs newest first and returns the first MyChoiceDialog that is still
        // showing. If that dialog's message is not the login text, the test fails instead of
        // returning.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d instanceof MyChoiceDialog && d.isShowing()) {
                assertEquals("您尚未登录，请登录", ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
                return (MyChoiceDialog) d;
            }
        }
        return null;
    }

    @Test
    public void welcomeOpensMainOnShouYeAfterOneSecond() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // first run: the bundled pages are unzipped into the files folder
        assertTrue(new File(welcome.getFilesDir(), "cip/public/wcportal/0.0.1/page/xingyongdongtai_xiangqing.html").isFile());
        // The looper runs nothing on its own. After 900 ms nothing has been started yet, and the
        // extra 100 ms reaches the one-second delay that starts MainActivity and finishes the
        // welcome screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // MainActivity is built from the exact intent the welcome screen started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(tab(main, 0) instanceof ShouYeFragment);
        assertTrue(tab(main, 0).isVisible());
        assertEquals(main.getResources().getColor(R.color.tab_xuanzhong), ((TextView) main.findViewById(R.id.tv_shouye)).getCurrentTextColor());
    }

    @Test
    public void gengduoOnShouYeSwitchesToXinYongZiXun() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, 0).getView().findViewById(R.id.tv_gengduo).performClick();
        // Idling lets the pending fragment transaction commit before the tabs are checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(tab(main, 1) instanceof XinYongZiXunFragment);
        assertTrue(tab(main, 1).isVisible());
        assertTrue(tab(main, 0).isHidden());
    }

    @Test
    public void woDeWhileLoggedOutAsksForLoginAndStaysOnTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no user stored, tapping the fourth tab never adds tab 3 and leaves tab 0 showing.
        // The login prompt's OK button closes it and starts LoginActivity.
        main.findViewById(R.id.tv_wode).performClick();
        shadowOf(getMainLooper()).idle();
        MyChoiceDialog prompt = loginPrompt();
        assertNotNull(prompt);
        assertNull(tab(main, 3));
        assertTrue(tab(main, 0).isVisible());
        prompt.findViewById(R.id.btn_ok).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutMarkBringsBackShouYe() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.tv_xinyonggongshi).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(tab(main, 2) instanceof XinYongGongShiFragment);
        assertTrue(tab(main, 0).isHidden());
        // what SystemSetActivity writes at logout before it starts MainActivity again
        PreferencesUtils.putString(main, "shouye", "shouye00");
        // Pausing, delivering a new intent and resuming brings MainActivity back as a restart
        // would. The "shouye00" mark then switches to tab 0 and is cleared to an empty string, so
        // it acts only once.
        c.pause().newIntent(new Intent(main, MainActivity.class)).resume();
        shadowOf(getMainLooper()).idle();
        assertTrue(tab(main, 0).isVisible());
        assertTrue(tab(main, 2).isHidden());
        assertEquals("", PreferencesUtils.getString(main, "shouye", ""));
    }
}
