/*
 * Checks the debug log writer. Operation lines are appended, each with a newline, to
 * operation.log, and the file starts over once it reaches five megabytes. Run-log writes land
 * asynchronously, so the test polls for them before reading. The exception-trace formatter is
 * checked last.
 */
package com.iflytek.mobileXCorebusiness.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.hfcredit.Wait;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugLogTest {

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void logLinesGoToTheirFilesWhichStartOverPastFiveMegabytes() throws Exception {
        File op = new File(DebugLog.DIR_EXT_VIAFLY, "operation.log");
        DebugLog.saveOpLog("打开首页");
        DebugLog.saveOpLog("second");
        assertEquals("打开首页\nsecond\n", read(op));
        try (RandomAccessFile f = new RandomAccessFile(op, "rw")) {
            // 5242880 is 5 × 1024 × 1024, so the file now sits exactly at five megabytes and the
            // next write is expected to replace its contents rather than append to them.
            f.setLength(5242880);
        }
        DebugLog.saveOpLog("fresh");
        assertEquals("fresh\n", read(op));

        Application app = RuntimeEnvironment.getApplication();
        File log = new File(DebugLog.DIR_EXT_VIAFLY, "run.log");
        DebugLog.saveLog(app, "run.log", "Tag", "started");
        // The run log is written off the calling thread, so the file is polled until the tagged
        // line appears; readQuietly turns a read error during a write into an empty array so that
        // polling simply continues.
        Wait.until(() -> log.exists() && log.length() > 0 && new String(readQuietly(log)).contains("Tag|started"));
        String text = read(log);
        String[] lines = text.split("\n");
        // Five lines are expected ahead of the tagged entry, which is the sixth and last line.
        assertEquals(text, 6, lines.length);
        assertEquals("Tag|started", lines[5]);
        assertTrue(DebugLog.getExceptionTrace(new IllegalStateException("boom")).contains("IllegalStateException: boom"));
    }

    private static byte[] readQuietly(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
