package com.iflytek.hfcredit;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Test-run listener (pom, surefire): each test starts with the stand-in server's data as the data
 * files hold it, whatever an earlier test submitted or marked. The server registers the reset
 * under "standin.reset" (it lives in a Robolectric class loader).
 */
public class FreshServer extends RunListener {

    @Override
    public void testStarted(Description description) {
        Object reset = System.getProperties().get("standin.reset");
        if (reset instanceof Runnable) ((Runnable) reset).run();
    }
}
