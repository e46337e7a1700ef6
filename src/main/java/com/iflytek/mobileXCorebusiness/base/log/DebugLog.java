/*
 * Wraps Android logging with an app tag prefix and writes several kinds of diagnostic text files
 * under one folder on external storage. Logcat calls go through the Logging class with APP_PREFIX
 * put in front of each tag. File writes either go through FileManager.writeString on the caller's
 * thread, or open an append stream directly inside a task on ThreadPoolManager.EXECUTOR, so those
 * callers return before anything is written. Most file entry points first check a TestHelper flag
 * and return silently when it is off, then route into saveLog, which writes a device header the
 * first time a file is empty. logUncaughtException installs a default handler that records crash
 * details into the same exception file used by saveExceptionTrace, and saveLogtoFile copies logcat
 * output into a file capped at 20 MB.
 */
package com.iflytek.mobileXCorebusiness.base.log;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.mobileXCorebusiness.base.utils.FileManager;
import com.iflytek.mobileXCorebusiness.base.utils.TestHelper;
import com.iflytek.mobileXCorebusiness.base.utils.ThreadPoolManager;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 调试日志封装类.
 */
public final class DebugLog {
    /**
     * 调试开关.
     */
    public static final boolean DEBUG_LOG_FLAG = false;
    /**
     * Copy of DEBUG_LOG_FLAG, read only by isEnabled; the v/d/i/w/e wrappers below do not consult
     * it, so it reaches callers only through isEnabled.
     */
    private static final boolean mLoggingEnabled = DEBUG_LOG_FLAG;

    /**
     * SD卡路径
     */
    public static final String PATH_STORAGE_CARD = Environment.getExternalStorageDirectory() + "/ViaFly/";

    /**
     * Root for every log path in this class; paths are built by plain string concatenation, so it
     * must keep its trailing slash, e.g. DIR_EXT_VIAFLY + "tts.log" lands inside the folder rather
     * than beside it.
     */
    public static final String DIR_EXT_VIAFLY = PATH_STORAGE_CARD;

    /**
     * App 前缀.
     */
    public static final String APP_PREFIX = "ViaFly_";

    /**
     * 日志最大大小5M.
     */
    private static final int MAX_FILE_SIZE = 5242880;
    /**
     * ADB日志名.
     */
    public static final String FILE_ADB_LOG = "adb.log";
    /**
     * 操作日志名.
     */
    private static final String FILE_OPLOG = "operation.log";
    /**
     * 用户行为日志名.
     */
    public static final String FILE_USER_LOG = "UseInfo.log";

    /**
     * 统计日志名.
     */
    public static final String FILE_STAT_LOG = "stat.log";
    public static final String FILE_CALLLOG = "call.log";
    /**
     * 授权日志名.
     */
    public static final String FILE_AUTH_LOG = "AuthInfo.log";
    /**
     * SMS log file name, written by saveSmsLog through saveLog, so it gets the device header when
     * the file is first created with a Context.
     */
    public static final String FILE_SMSLOG = "sms.log";
    /**
     * 应用异常未被捕获日志.
     */
    public static final String FILE_EXCEPITON_LOG = "UncaughtException.log";
    /**
     * 定位日志名.
     */
    private static final String FILE_LOCATION = "location.log";
    /**
     * Target file of saveCmccLog's synchronous write.
     */
    private static final String FILE_CMCCLOG = "cmcc.log";
    /**
     * Tts 日志.
     */
    private static final String FILE_TTSLOG = "tts.log";
    /**
     * 创建日志时间标签.
     */
    private static final String CREATE_TIME = "createtime:";
    /**
     * 应用版本标签.
     */
    private static final String VERSION = "version:";
    /**
     * 接入点类型标签.
     */
    private static final String APCODE = "apcode:";
    /**
     * 渠道id标签.
     */
    private static final String DF = "df:";
    /**
     * 使用的应用标签.
     */
    private static final String USED_APP = "usedapp:";
    /**
     * 系统标识标签.
     */
    private static final String OSID = "osid:";
    /**
     * 用户代理标签.
     */
    private static final String UA = "ua:";
    /**
     * 错误信息标签.
     */
    private static final String ERROR_MSG = "errormsg:";
    /**
     * 分隔符.
     */
    private static final String SEPARATE = "\n ";

    /**
     * Schedule paths contain a subfolder; saveLog creates it from getParentFile() before opening
     * the stream. Each has an init method that passes a Context and save methods that pass null,
     * so the header appears only if the init method runs while the file is still empty.
     */
    public static final String SCHEDULE_RUN_LOG_FILE_NAME = "schedule/ScheduleRunLog.log";
    public static final String SCHEDULE_CASE_FILE_NAME = "schedule/ScheduleCaseLog.log";
    public static final String SCHEDULE_RESULT_FILE_NAME = "schedule/ScheduleResultLog.log";

    /**
     * Each wrapper prepends APP_PREFIX to the tag and returns whatever Logging returns, e.g. tag
     * "Tts" is logged as APP_PREFIX + "Tts".
     */
    public static int v(String tag, String msg) {
        return Logging.v(APP_PREFIX + tag, msg);
    }

    public static int v(String tag, String msg, Throwable tr) {
        return Logging.v(APP_PREFIX + tag, msg, tr);
    }

    public static int d(String tag, String msg) {
        return Logging.d(APP_PREFIX + tag, msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return Logging.d(APP_PREFIX + tag, msg, tr);
    }

    public static int i(String tag, String msg) {
        return Logging.i(APP_PREFIX + tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return Logging.i(APP_PREFIX + tag, msg, tr);
    }

    public static int w(String tag, String msg) {
        return Logging.w(APP_PREFIX + tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return Logging.w(APP_PREFIX + tag, msg, tr);
    }

    /**
     * Variant without a message that forwards only the throwable.
     */
    public static int w(String tag, Throwable tr) {
        return Logging.w(APP_PREFIX + tag, tr);
    }

    public static int e(String tag, String msg) {
        return Logging.e(APP_PREFIX + tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Logging.e(APP_PREFIX + tag, msg, tr);
    }

    /**
     * Ignores both arguments and returns 0; nothing is logged.
     */
    public static int getElapsedRealtime(String tag, String msg) {
        return 0;
    }

    /**
     * Same as getElapsedRealtime: ignores its arguments, logs nothing and returns 0.
     */
    public static int getSystemCurrentTime(String tag, String msg) {
        return 0;
    }

    /**
     * Renders the full stack trace, including the cause chain, by printing it into a PrintWriter
     * over a StringWriter; a null throwable yields null.
     */
    public static String getExceptionTrace(Throwable e) {
        if (e != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            return sw.toString();
        }
        return null;
    }

    /**
     * 保存异常信息到文件
     * @param context
     * @param e
     */
    public static void saveExceptionTrace(final Context context, final Throwable e) {

        // The write runs on the shared executor, so this method returns before anything is written
        // and no failure reaches the caller.
        ThreadPoolManager.EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {

                // Computed inside the task; for a null throwable this is null, so tmp.getBytes()
                // throws after the header lines are already written, and the generic catch absorbs
                // it.
                String tmp = getExceptionTrace(e);

                File dir = new File(DIR_EXT_VIAFLY);
                File f = new File(DIR_EXT_VIAFLY + FILE_EXCEPITON_LOG);
                FileOutputStream fs = null;
                try {
                    // The mkdirs result is ignored; a folder that could not be created shows up as
                    // FileNotFoundException from the stream below, which is swallowed.
                    dir.mkdirs();
                    // Append mode, so each report is added after earlier ones in the same file.
                    fs = new FileOutputStream(f, true);

                    // Record layout: version line, OSID|download-from-id line, user agent line,
                    // stack trace, then an empty line separating records.
                    fs.write(com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context)
                            .getAppConfig().getVersion().getBytes());
                    fs.write('\n');

                    String osInfo = com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context)
                            .getAppConfig().getOSID() + "|"
                            + com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context)
                            .getAppConfig().getDownloadFromId();
                    fs.write(osInfo.getBytes());
                    fs.write('\n');

                    fs.write(com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context)
                            .getAppConfig().getUserAgent().getBytes());
                    fs.write('\n');

                    fs.write(tmp.getBytes());
                    fs.write('\n');
                    fs.write('\n');

                    fs.close();
                } catch (FileNotFoundException e) {

                } catch (IOException e) {

                } catch (Exception e) {

                }finally{
                    // Runs whether the write succeeded or not; e here is the method's throwable,
                    // since the catch variables are out of scope in finally, so it is also sent to
                    // logcat under an empty tag.
                    Log.e("", "", e);
                    if (fs != null) {
                        try {
                            fs.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

            }
        });

    }

    /**
     * 功能日志.
     * @param log
     *            某功能日志
     */
    public static void saveOpLog(String log) {
        // Synchronous write through FileManager with no timestamp; the first call passes false,
        // and only when the value it returns exceeds MAX_FILE_SIZE (5 MB) is the same line written
        // again with true.
        String file = DIR_EXT_VIAFLY + FILE_OPLOG;
        if (FileManager.writeString(file, log + "\n", false) > MAX_FILE_SIZE)
            FileManager.writeString(file, log + "\n", true);
    }

    /**
     * 语音识别日志.
     */
    public static void saveSpeechLog(String log) {
        // Same two-step write as saveOpLog, aimed at speech.log.
        String file = DIR_EXT_VIAFLY + "speech.log";
        if (FileManager.writeString(file, log + "\n", false) > MAX_FILE_SIZE)
            FileManager.writeString(file, log + "\n", true);
    }

    /**
     * Tts日志记录.
     * @param log
     *            Tts日志信息
     */
    public static void saveTtsLog(String log) {
        // Same two-step write as saveOpLog, aimed at the tts log.
        String file = DIR_EXT_VIAFLY + FILE_TTSLOG;
        if (FileManager.writeString(file, log + "\n", false) > MAX_FILE_SIZE)
            FileManager.writeString(file, log + "\n", true);
    }

    /**
     * 写入cmcc日志.
     * @param log
     */
    public static void saveCmccLog(String log) {
        // Same two-step write as saveOpLog, aimed at the cmcc log.
        String file = DIR_EXT_VIAFLY + FILE_CMCCLOG;
        if (FileManager.writeString(file, log + "\n", false) > MAX_FILE_SIZE)
            FileManager.writeString(file, log + "\n", true);
    }

    /**
     * 保存日志.
     * @param context
     * @param path
     * @param tag
     * @param log
     */
    public static void saveLog(final Context context, final String path, final String tag, final String log) {

        ThreadPoolManager.EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {

                // path is relative to DIR_EXT_VIAFLY and may hold a subfolder, as the schedule
                // paths do.
                File f = new File(DIR_EXT_VIAFLY + path);
                File dir = f.getParentFile();

                // Mirrors non-empty messages to logcat through d; the init calls pass null tag and
                // log, so they print nothing there.
                if (!TextUtils.isEmpty(log)) {
                    d(tag, log);
                }
                FileOutputStream fs = null;
                try {
                    dir.mkdirs();

                    fs = new FileOutputStream(f, true);
                    // The header is written only when the file is empty or new and a Context was
                    // given: version, OSID|download-from-id, user agent, IMEI|uid. Calls with a
                    // null Context, such as saveScheduleRunLog, append entries without it.
                    if (f.length() == 0 && context != null) {
                        fs.write(com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context)
                                .getAppConfig().getVersion().getBytes());
                        fs.write('\n');

                        String osInfo = com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context)
                                .getAppConfig().getOSID() + "|"
                                + com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context)
                                .getAppConfig().getDownloadFromId();
                        fs.write(osInfo.getBytes());
                        fs.write('\n');

                        fs.write(com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context)
                                .getAppConfig().getUserAgent().getBytes());
                        fs.write('\n');

                        String imei_info = com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context)
                                .getAppConfig().getIMEI()
                                + "|"
                                + com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context)
                                .getAppConfig().getUid();
                        fs.write(imei_info.getBytes());
                        fs.write('\n');
                    }

                    // Every entry is a millisecond timestamp line followed by tag|log; null values
                    // are concatenated as text, so the init calls with null tag and log append
                    // "null|null".
                    byte[] buffer = getFormatDate().getBytes();
                    fs.write(buffer);

                    fs.write('\n');

                    String logInfo = tag + "|" + log;
                    if (null != logInfo) {
                        fs.write(logInfo.getBytes());
                    }

                    fs.write('\n');

                    fs.close();
                } catch (FileNotFoundException e) {

                } catch (IOException e) {

                } catch (Exception e) {

                } finally {
                    if (fs != null) {
                        try {
                            fs.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public static void saveSmsLog(final Context context, final String tag, final String log) {
        // Gated by a TestHelper flag; when it is off nothing happens at all, not even the logcat
        // copy that saveLog would make.
        if (!TestHelper.getInstance().getSmsLogFlag()) {
            return;
        }
        saveLog(context, FILE_SMSLOG, tag, log);
    }

    /**
     * Lbs返回数据日志.
     * @param log
     *            返回数据信息
     * @param e
     */
    public static void saveLbsLog(Context context, String log, Exception e) {
    }

    /**
     * 位置信息日志.
     * @param log
     * 		位置信息日志
     */
    public static void saveLocationLog(String log) {
        // Unlike the other synchronous logs, each line starts with a millisecond timestamp and " :
        // "; the timestamp is taken again for the second write, so the two can differ.
        String file = DIR_EXT_VIAFLY + FILE_LOCATION;
        if (FileManager.writeString(file, getFormatDate() + " : " + log + "\n", false)
                > MAX_FILE_SIZE) {
            FileManager.writeString(file, getFormatDate() + " : " + log + "\n", true);
        }
    }

    public static void saveUserLog(final Context context, final String tag, final String log) {
        // Same gating as saveSmsLog, using the MSC flag, writing to the user log.
        if (!TestHelper.getInstance().getMscLogFlag()) {
            return;
        }
        saveLog(context, FILE_USER_LOG, tag, log);
    }

    public static void saveAuthLog(Context context, final String tag, final String log) {
        // Same gating, using the auth flag; the caller's Context lets the auth file get its header
        // when first created.
        if (!TestHelper.getInstance().getAuthLogFlag()) {
            return;
        }

        saveLog(context, FILE_AUTH_LOG, tag, log);
    }

    /**
     * Passes a Context, so an empty run log gets the header, followed by a timestamp and a
     * "null|null" entry.
     */
    public static void initScheduleRunFile(Context context) {
        if (!TestHelper.getInstance().getScheduleLogFlag()) {
            return;
        }
        DebugLog.saveLog(context, DebugLog.SCHEDULE_RUN_LOG_FILE_NAME, null, null);
    }

    /**
     * Passes a null Context, so these entries never carry the header; initScheduleRunFile must run
     * first on an empty file if the header is needed.
     */
    public static void saveScheduleRunLog(String tag, String log) {
        if (!TestHelper.getInstance().getScheduleLogFlag()) {
            return;
        }
        DebugLog.saveLog(null, DebugLog.SCHEDULE_RUN_LOG_FILE_NAME, tag, log);
    }

    /**
     * Same pattern as initScheduleRunFile, for the case log.
     */
    public static void initScheduleCaseFile(Context context) {
        if (!TestHelper.getInstance().getScheduleLogFlag()) {
            return;
        }
        DebugLog.saveLog(context, DebugLog.SCHEDULE_CASE_FILE_NAME, null, null);
    }

    /**
     * Same pattern as saveScheduleRunLog, for the case log.
     */
    public static void saveScheduleCaseLog(String tag, String log) {
        if (!TestHelper.getInstance().getScheduleLogFlag()) {
            return;
        }
        DebugLog.saveLog(null, DebugLog.SCHEDULE_CASE_FILE_NAME, tag, log);
    }

    /**
     * Same pattern as initScheduleRunFile, for the result log.
     */
    public static void initScheduleResultFile(Context context) {
        if (!TestHelper.getInstance().getScheduleLogFlag()) {
            return;
        }
        DebugLog.saveLog(context, DebugLog.SCHEDULE_RESULT_FILE_NAME, null, null);
    }

    /**
     * Same pattern as saveScheduleRunLog, for the result log.
     */
    public static void saveScheduleResultLog(String tag, String log) {
        if (!TestHelper.getInstance().getScheduleLogFlag()) {
            return;
        }
        DebugLog.saveLog(null, DebugLog.SCHEDULE_RESULT_FILE_NAME, tag, log);
    }

    /**
     * Stat entries pass a null Context, so stat.log never gets the header.
     */
    public static void saveStatLog(String tag, String log) {
        if (!TestHelper.getInstance().getStatLogFlag()) {
            return;
        }
        DebugLog.saveLog(null, DebugLog.FILE_STAT_LOG, tag, log);
    }

    /**
     * 捕获应用程序未捕获异常.
     * @param context
     * 		上下文
     */
    public static void logUncaughtException(final Context context) {
        // Replaces the process-wide default handler used by every thread without a handler of its
        // own; any earlier default handler is neither kept nor called.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler(
                context));
    }

    /**
     * Second precision, used for the crash record's create time; a new formatter is built per
     * call, so no formatter is shared between threads.
     */
    static String getDate() {

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINESE);
        return sf.format(cal.getTime());

    }

    /**
     * Millisecond variant (yyyy-MM-dd HH:mm:ss.SSS) used for saveLog entries and location lines.
     */
    private static String getFormatDate() {

        long longTime = System.currentTimeMillis();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
                Locale.CHINESE);
        return sf.format(longTime);

    }

    /**
     * Returns mLoggingEnabled, which equals DEBUG_LOG_FLAG (false).
     */
    public static boolean isEnabled() {
        return mLoggingEnabled;
    }

    /**
     * 应用未捕获异常处理器.
     *
     */
    private static class MyUncaughtExceptionHandler implements
            Thread.UncaughtExceptionHandler {

        /**
         * Held for the lifetime of the handler and used to read the app config each time a crash
         * is recorded.
         */
        private Context mContext;

        public MyUncaughtExceptionHandler(Context context) {
            mContext = context;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {

            // Hands the record to the executor and returns at once, so the crashing thread does
            // not wait for the file write.
            saveUncaughtException(mContext, ex);

        }

        private void saveUncaughtException(final Context context, final Throwable e) {

            ThreadPoolManager.EXECUTOR.execute(new Runnable() {

                @Override
                public void run() {
                    File dir = new File(DIR_EXT_VIAFLY);
                    File f = new File(DIR_EXT_VIAFLY + FILE_EXCEPITON_LOG);

                    FileOutputStream fs = null;
                    // The record is built in memory and written with a single append, so a failure
                    // while gathering any field leaves the file untouched.
                    StringBuilder log = new StringBuilder();

                    try {
                        dir.mkdirs();

                        // Fields are label:value pairs joined by SEPARATE (newline plus a space),
                        // e.g. "createtime:<date>\n version:<version>".
                        String createTime = getDate();
                        log.append(CREATE_TIME);
                        log.append(createTime);
                        log.append(SEPARATE);

                        String version = com.iflytek.mobileXCorebusiness.base.environment.Environment
                                .getInstance(context).getAppConfig()
                                .getVersion();
                        log.append(VERSION);
                        log.append(version);
                        log.append(SEPARATE);

                        // Uses mContext while the other fields use context; both are the same
                        // object passed from uncaughtException.
                        String apn = com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(mContext)
                                .getAppConfig().getApnType().toString();
                        log.append(APCODE);
                        log.append(apn);
                        log.append(SEPARATE);

                        String df = com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context)
                                .getAppConfig().getDownloadFromId();
                        log.append(DF);
                        log.append(df);
                        log.append(SEPARATE);

                        log.append(USED_APP).append("com.example.assistant").append(SEPARATE);

                        String osid = com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context)
                                .getAppConfig().getOSID();
                        log.append(OSID);
                        log.append(osid);
                        log.append(SEPARATE);

                        String ua = com.iflytek.mobileXCorebusiness.base.environment.Environment.getInstance(context)
                                .getAppConfig().getUserAgent();
                        log.append(UA);
                        log.append(ua);
                        log.append(SEPARATE);

                        // Colons in the trace become spaces, so the trace adds no colons of its
                        // own to the record.
                        String errormsg = Log.getStackTraceString(e);
                        if (!TextUtils.isEmpty(errormsg)) {
                            errormsg = errormsg.replace(':', ' ');
                        }
                        log.append(ERROR_MSG);
                        log.append(errormsg);
                        log.append("\n\n");
                        log.append(SEPARATE);

                        // Appends, so crash records accumulate in the same file that
                        // saveExceptionTrace writes to.
                        fs = new FileOutputStream(f, true);
                        fs.write(log.toString().getBytes());
                        fs.flush();
                        fs.close();
                    } catch (FileNotFoundException e1) {

                    } catch (IOException e1) {

                    } catch (Exception e1) {

                    }finally{
                        // Runs after the write attempt whether it succeeded or not: the throwable
                        // goes to logcat, then Process.killProcess is called.
                        Log.e("", "", e);
                        android.os.Process.killProcess(android.os.Process.myTid());
                        if (fs != null) {
                            try {
                                fs.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }

                }
            });

        }

    }

    /**
     * 保存ADB日志.
     */
    public static void saveLogtoFile(final Context context) {

        // 检查是否开启了ADB日志开关
        if (!TestHelper.getInstance().getAdbLogFlag()) {
            return;
        }
        // The copy loop blocks on logcat output, so it runs on the executor and holds one of its
        // threads until 20 MB are read or the stream ends.
        ThreadPoolManager.EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String shell = "logcat -v time";
                    // Starts logcat with time-stamped lines and reads its standard output.
                    Process process = Runtime.getRuntime().exec(shell);
                    InputStream inputStream = process.getInputStream();
                    final int maxSize = 20*1024*1024;// 20M = 20*1024*1024 B
                    // dir holds the adb log file itself, not a folder; createNewFile only makes
                    // sure it exists before the space check.
                    File dir = new File(DIR_EXT_VIAFLY + DebugLog.FILE_ADB_LOG);
                    if (!dir.exists())
                        dir.createNewFile();
                    // logcat写入文件的最大大小为20M
                    byte[] buffer = new byte[1024];
                    // count is the number of bytes still allowed; each read asks for min(count,
                    // 1024), e.g. with 500 left only 500 are requested, so the file stops at
                    // exactly 20,971,520 bytes.
                    int count = maxSize;
                    try {
                        // Requires more than 20 MB free on external storage; otherwise nothing is
                        // copied and the existing file is left as it was.
                        if (isAvaiableSpace(20)) {
                            // Not in append mode, so each run replaces the previous adb log.
                            FileOutputStream fos = new FileOutputStream(dir);
                            try {
                                while (count > 0) {
                                    int n = inputStream.read(buffer, 0, Math.min(
                                            count, buffer.length));
                                    // If logcat ends before the cap, the EOFException is caught by
                                    // the outer handler and printed; bytes already written stay in
                                    // the file, which the finally closes.
                                    if (n == -1)
                                        throw new EOFException("Unexpected end of data");
                                    fos.write(buffer, 0, n);
                                    count -= n;
                                }
                            } finally {
                                fos.close();
                            }
                        }
                    } finally {
                        // Closed whether or not the copy ran, which stops reading from the logcat
                        // pipe.
                        inputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 判断sdcard上的空间
     */
    public static boolean isAvaiableSpace(int sizeMb) {
        // Stays false when external storage is not mounted.
        boolean ishasSpace = false;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String sdcard = Environment.getExternalStorageDirectory()
                    .getPath();
            StatFs statFs = new StatFs(sdcard);
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            // Free bytes divided by 1 MiB with integer division, e.g. 10000 blocks of 4096 bytes =
            // 40,960,000 bytes gives 39, which passes a 20 MB check; the comparison is strict, so
            // exactly 20 fails.
            long availableSpare = (blocks * blockSize) / (1024 * 1024);
            android.util.Log.d("剩余空间", "availableSpare = " + availableSpare);
            if (availableSpare > sizeMb) {
                ishasSpace = true;
            }
        }
        return ishasSpace;
    }
}
