/*
 * Runs three croods library features under Robolectric: the resource update check with download
 * and unpacking, crash capture into the log database followed by upload and removal, and
 * DatabaseManager's SQL calls. Each test waits for background work through Wait.until or join
 * before it asserts. The update test needs CreditServer running first.
 */
package com.iflytek.croods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.croods.cross.update.Renovator;
import com.iflytek.croods.cross.update.resource.ResourceDownloadInfo;
import com.iflytek.croods.cross.update.resource.ResourceHandler;
import com.iflytek.croods.cross.update.vo.UpgradeVO;
import com.iflytek.croods.daq.crash.FreakOutDelegate;
import com.iflytek.croods.daq.datasource.db.DBHelper;
import com.iflytek.croods.daq.datasource.db.DataSource;
import com.iflytek.croods.daq.model.ExpLog;
import com.iflytek.croods.daq.upload.SingleUploadStrategy;
import com.iflytek.croods.database.CroodsDBException;
import com.iflytek.croods.database.DBUpgradeCallback;
import com.iflytek.croods.database.DatabaseManager;
import com.iflytek.hfcredit.Wait;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CreditServer;

/** The croods library calls (resource update, crash capture and upload, database), each from its call. */
@RunWith(RobolectricTestRunner.class)
public class CroodsPartsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void resourceUpdateDownloadsAndUnpacksWhatChanged() throws Exception {
        // checkFromServer asks CreditServer for updates. Passing -1 yields the one pending
        // resource, while passing the returned update time at the end yields none.
        CreditServer.ensureStarted();
        UpgradeVO upgrade = new Renovator().checkFromServer(app, -1);
        assertEquals(1, upgrade.getResVos().size());

        final List<Message> messages = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };
        // Downloads go to a cache work folder, and the unpacked files end up under files/croods.
        File work = new File(app.getCacheDir(), "res-download");
        File dest = new File(app.getFilesDir(), "croods");
        ResourceHandler task = new ResourceHandler(handler,
                new ResourceDownloadInfo(upgrade.getResVos(), work.getPath(), dest.getPath(), upgrade.getUpdateTime()));
        task.start();
        task.join(15000);
        // The handler runs on the main looper, so both messages are awaited after the worker
        // thread has ended.
        Wait.until(() -> messages.size() == 2);
        // Download success comes first, then dispose success carrying the update time as its
        // object.
        assertEquals(ResourceHandler.DOWNLOAD_SUCCESS, messages.get(0).what);
        assertEquals(ResourceHandler.DISPOSE_SUCCESS, messages.get(1).what);
        assertEquals(upgrade.getUpdateTime(), messages.get(1).obj);
        String page = new String(Files.readAllBytes(new File(dest, "cip/public/wcportal/0.0.1/page/gonggao.html").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(page.contains("<title>公告</title>"));
        // The work folder is removed once unpacking has finished.
        assertFalse(work.exists());

        assertTrue(new Renovator().checkFromServer(app, upgrade.getUpdateTime()).getResVos().isEmpty());
    }

    @Test
    public void crashIsStoredThenUploadedAndRemoved() throws Exception {
        DataSource dataSource = new DataSource(new DBHelper(app));
        final FreakOutDelegate delegate = new FreakOutDelegate(app, dataSource);
        // The exception carries a cause, so the stored stack must contain the "Caused by" line.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom", new ArithmeticException("/ by zero"));
        });
        // beforeInvoke receives the thread, null and an array holding only the throwable.
        crashing.setUncaughtExceptionHandler((t, e) -> delegate.beforeInvoke(t, null, new Object[]{e}));
        crashing.start();
        // Joining guarantees the log was written before the database is read.
        crashing.join();

        List<ExpLog> pending = dataSource.getAllPendingLog();
        assertEquals(1, pending.size());
        ExpLog log = pending.get(0);
        assertEquals("java.lang.IllegalStateException", log.getExpName());
        assertEquals("boom", log.getExpMsg());
        assertTrue(log.getExpStack().contains("Caused by: java.lang.ArithmeticException: / by zero"));
        assertEquals(app.getPackageName(), log.getPackageName());
        assertTrue(log.getExtraData().containsKey("MODEL"));

        final List<ExpLog> uploaded = new ArrayList<ExpLog>();
        new SingleUploadStrategy(dataSource, l -> uploaded.add(l)).startUpload();
        Wait.until(() -> !uploaded.isEmpty());
        // The upload worker is found by name among live threads and joined, so removal from the
        // database has finished before the emptiness check.
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            if ("SimpleUploadStrategy".equals(worker.getName())) {
                worker.join(5000);   // the pass ends by quitting its thread
            }
        }
        assertEquals("boom", uploaded.get(0).getExpMsg());
        assertTrue(dataSource.getAllPendingLog().isEmpty());
    }

    @Test
    public void databaseManagerRunsTheAppsSql() throws Exception {
        DatabaseManager db = DatabaseManager.getInstance();
        // Closing first means the test starts without an open database, even if the singleton was
        // used before.
        db.closeDatabase();
        try {
            // Any call before init throws CroodsDBException.
            db.insert("notes", new ContentValues());
            fail("no database yet");
        } catch (CroodsDBException expected) {
            // init first
        }
        // Version 1 with onCreate creating the notes table; onUpgrade stays empty because only one
        // version is used.
        db.init(app, "croods_app.db", 1, new DBUpgradeCallback() {
            @Override
            public void onCreate(SQLiteDatabase sqlite) {
                sqlite.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY, title TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase sqlite, int oldVersion, int newVersion) {
            }
        });
        ContentValues values = new ContentValues();
        values.put("title", "信用报告");
        long id = db.insert("notes", values);
        db.execSQL("INSERT INTO notes (title) VALUES (?)", new Object[]{"异议申请"});
        values.put("title", "信用报告2024");
        // Only the first row's id matches, so exactly one row changes.
        assertEquals(1, db.update("notes", values, "id = ?", new String[]{String.valueOf(id)}));
        // The list form returns false when any statement fails. Here the NOT NULL column rejects
        // the second insert, and the later count shows that 'x' was rolled back as well.
        assertFalse(db.execSQL(Arrays.asList("INSERT INTO notes (title) VALUES ('x')", "INSERT INTO notes (title) VALUES (NULL)")));
        try {
            // The single-statement form throws instead of returning false.
            db.execSQL("INSERT INTO notes (title) VALUES (NULL)");
            fail("a failed statement is reported");
        } catch (CroodsDBException expected) {
            // not applied
        }
        try (Cursor cursor = db.query("SELECT title FROM notes ORDER BY id", null)) {
            // The rows left are "信用报告2024" and "异议申请", in id order.
            assertEquals(2, cursor.getCount());   // the failed batch was rolled back
            cursor.moveToFirst();
            assertEquals("信用报告2024", cursor.getString(0));
        }
        // Deleting by title removes the single "异议申请" row.
        assertEquals(1, db.delete("notes", "title = ?", new String[]{"异议申请"}));
        db.closeDatabase();
    }
}
