/*
 * Sets up process-wide services at startup. A static block registers hybrid plugin names against
 * class names and turns on crash logging. onCreate then installs a chained crash handler, points
 * both server API clients at one base URL, opens the local database and sets the downloader
 * timeouts. The instance is published in a static field so other code can reach the preference
 * helpers and the login check, which matches the stored user id against the account DAO and wipes
 * the stored login keys when they don't match.
 */
package com.iflytek.hfcredit.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.iflytek.android.framework.db.DBHelpListener;
import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.android.framework.util.PreferencesUtils;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.hfcredit.common.DateUtil;
import com.iflytek.hfcredit.common.FileUtil;
import com.iflytek.hfcredit.common.LogUtil;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.login.dao.CIPAccountDao;
import com.iflytek.hfcredit.service.NewServiceApi;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobileXCorebusiness.base.utils.FileManager;
import com.iflytek.mobilex.hybrid.ConfigParser;
import com.iflytek.mobilex.uniform.ServerAPI;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The static block runs once when the class loads, before attachBaseContext and onCreate, so the
 * plugin registry and crash log exist before any instance code runs.
 */
public class BaseApplication extends com.iflytek.android.framework.base.BaseApplication {
    static {
        //初始化默认插件
        ConfigParser.registerDefaultPlugins();

        //初始化用户插件
        //TODO 请将自定义的插件在此处注册

        //云罗
        ConfigParser.registerPlugins("RobotH5Plugin", "com.iflytek.ylrobotpad.plugin.RobotH5Plugin");
        ConfigParser.registerPlugins("PluginWhiteList", "com.iflytek.mobilex.plugin.whitelist.PluginWhiteList");
        ConfigParser.registerPlugins("PluginDeepLink", "com.iflytek.hfcredit.common.plugins.CustomDeepLinkPlugin");
        ConfigParser.registerPlugins("BasePlugin",  "com.iflytek.mobilex.hybrid.plugin.PluginAndroid");
        ConfigParser.registerPlugins("RoutePlugin",  "com.iflytek.mobilex.plugin.uniform.PluginUniform");
        ConfigParser.registerPlugins("ImagePlugin",  "com.iflytek.mobilex.plugin.image.PluginImage");
        ConfigParser.registerPlugins("StoragePlugin", "com.iflytek.mobilex.hybrid.prefer.PluginPrefer");
        ConfigParser.registerPlugins("AudioPlugin",  "com.iflytek.mobilex.hybrid.audio.PluginAudio");
        ConfigParser.registerPlugins("FilePlugin",  "com.iflytek.mobilex.hybrid.file.PluginFile");
        ConfigParser.registerPlugins("GeoPlugin",  "com.iflytek.croods.cross.geo.PluginGeo");
        ConfigParser.registerPlugins("SharePlugin",  "com.iflytek.croods.cross.share.PluginShare");
        ConfigParser.registerPlugins("DownloadPlugin",  "com.iflytek.croods.cross.download.PluginDownload");
        ConfigParser.registerPlugins("LivenessPlugin", "com.iflytek.croods.cross.liveness.PluginLiveness");
        ConfigParser.registerPlugins("PluginWebCache", "com.iflytek.croods.cross.webCache.CrossWebResCache");
        ConfigParser.registerPlugins("UploadPlugin",  "com.iflytek.croods.cross.upload.PluginUpload");

        //单独注册
        ConfigParser.registerPlugins("UserPlugin", "com.iflytek.hfcredit.common.plugins.UserPlugin");
        ConfigParser.registerPlugins("CIPRoutePlugin", "com.iflytek.hfcredit.common.plugins.CIPRoutePlugin");
        ConfigParser.registerPlugins("WaitViewPlugin","com.iflytek.hfcredit.common.plugins.WaitViewPlugin");
        ConfigParser.registerPlugins("CustomImagePlugin", "com.iflytek.hfcredit.common.plugins.ImagePlugin");//自定义图片插件
        ConfigParser.registerPlugins("RequestSignPlugin","com.iflytek.cip.plugins.RequestSignPlugin");
        ConfigParser.registerPlugins("FileUploadPlugin","com.iflytek.hfcredit.common.plugins.FileUploadPlugin");
        ConfigParser.registerPlugins("UccpWebPlugin", "com.iflytek.hfcredit.common.plugins.UccpWebPlugin");
        ConfigParser.registerPlugins("UccpWebInsidePlugin", "com.iflytek.hfcredit.common.plugins.UccpWebInsidePlugin");
        ConfigParser.registerPlugins("StoragePlugin","com.iflytek.uaac.plugin.PluginPrefer");
        ConfigParser.registerPlugins("DensityPlugin", "com.iflytek.hfcredit.common.plugins.DensityPlugin");
        ConfigParser.registerPlugins("YYSQPlugin", "com.iflytek.hfcredit.common.plugins.YYSQPlugin");

        //初始化日志
        UnicLog.Builder builder = new UnicLog.Builder();
        // Crash logs go to a fixed file on external storage with write type 3.
        builder.setCrashLogEnable(true)
                .setNativeEnableIfNotInit(true)
                .setDestPath("/sdcard/iflytek/cross/log/crash.log")
                .setWriteType(3)
                .setGlobalEnable(true);
        UnicLog.init(builder);
    }

    public static BaseApplication myApplication;
    private CIPAccountDao cipAccountDao;
    public DbHelper db;

    /**
     * Bound to the looper of the thread that constructs the application, the main thread.
     */
    public Handler mHandler = new Handler();
    public Context mContext;

    /**
     * Handler that was installed before restartHandler; initLog captures it so crashes are passed
     * on after logging.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    // 定义程序异常处理器
    private Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            ex.printStackTrace();
            // Logs a timestamp and the full stack trace text to LogUtil and to the SD card log; if
            // either throws, the catch repeats both once, and a second failure is only printed.
            try {

                LogUtil.getInstance().i("崩溃啦~~~啊~~~" + DateUtil.getNowDate() + "原因:" + exception(ex));
                FileUtil.getInstance().writeLogToSdCard("崩溃啦~~~啊~~~" + DateUtil.getNowDate() + "原因:" + exception(ex));

            } catch (Exception e) {
                try {

                    LogUtil.getInstance().i("崩溃啦~~~啊~~~" + DateUtil.getNowDate() + "原因:" + exception(ex));
                    FileUtil.getInstance().writeLogToSdCard("崩溃啦~~~啊~~~" + DateUtil.getNowDate() + "原因:" + exception(ex));
                } catch (Exception e1) {
                    e1.printStackTrace();
                    LogUtil.getInstance().i(e1.getMessage());
                }
            }
            // Chaining keeps the earlier crash handling; with no earlier handler the process is
            // killed instead.
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }

        private String exception(Throwable t) throws Exception {
            if (t == null) {
                return null;
            }
            // printStackTrace fills the in-memory buffer and toString decodes it with the default
            // charset; a null throwable yields null, which concatenates as "null".
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                t.printStackTrace(new PrintStream(baos));
            } finally {
                baos.close();
            }
            return baos.toString();

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        // Runs before the other init steps so a crash in any of them goes through restartHandler.
        initLog();
        initServerAPI();
        initDB();
        cipAccountDao = new CIPAccountDao(getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // Connect and read timeouts are both 15,000 ms, i.e. 15 seconds; commit applies them.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                )).commit();
    }

    private void initDB() {
        db = new DbHelper(getApplicationContext());
        // Database HF_CREDIT at version 1; onCreate and onUpGradeBefore do nothing.
        db.init("HF_CREDIT", 1, new DBHelpListener() {
            @Override
            public void onCreate() {

            }

            @Override
            public void onUpGradeBefore() {

            }

            @Override
            public void onUpGradeOver() {
                // After an upgrade these four login keys are cleared and System.exit(0) ends the
                // process, so the next start has no stored user; unlike isLogin, the saved
                // login-name and password values are left in place.
                setString("userPhone", "");
                setString("user_certify", "");
                setString("loginName", "");
                setString("userId", "");
                System.exit(0);
            }
        });
    }

    private void initServerAPI() {
        // The base URL comes from the hfcredit.server system property when set, otherwise from the
        // built-in default; both clients get the same URL and flags.
        String server = System.getProperty("hfcredit.server", "http://203.0.113.10:8801/mserver");
        ServerAPI.getInstance().init(this, server, true, false);
        NewServiceApi.getInstance().init(this, server, true, false);

    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install has to run here, before onCreate, so later startup code can load
        // classes from secondary dex files.
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    private void initLog() {
        LogUtil.getInstance().init("mvpdemo", true);
        FileUtil.getInstance().init(true);
        // Captured before the swap so restartHandler chains to the old handler rather than to
        // itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(restartHandler);
    }

    /**
     * Runs on the calling thread, which the copy and unzip block; handler must be non-null, and
     * 4097 is sent both on success and after any caught Exception, so the receiver cannot tell
     * them apart.
     */
    public void initHTML(final Handler handler) {
        //用于copy文件
        try {
            //CIP的basePath
            String basePath = getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/";
            String delPath = getApplicationContext().getFilesDir().getAbsolutePath() + "/cip";
            // Removes the previous cip tree so files absent from the new bundle do not survive,
            // then recreates the empty directory.
            FileManager.deleteFileFromPath(delPath);
            File file = new File(basePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The zip is copied to files/cip.zip and unpacked into the files directory root, so
            // the paths inside the zip decide what ends up under cip/.
            copyAssert(this,"cip.zip");
            FileUtil.unzip(getApplicationContext().getFilesDir().getAbsolutePath()+"/cip.zip",getApplicationContext().getFilesDir().getAbsolutePath()+"/");
            handler.sendEmptyMessage(4097);
        } catch (Exception e) {
            Log.i("copy",String.valueOf(e));
            handler.sendEmptyMessage(4097);
        }
    }

    /**
     * copy Asset
     */
    private void copyAssert(Context context,String zip) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            String dst = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/"+zip;
            File file = new File(dst);
            is = getAssets().open(zip);
            fos = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            is.close();
            fos.close();
        } catch (Exception e) {
            Log.i("",String.valueOf(e));
            // Wrapping in RuntimeException hands a failed copy to initHTML's catch; the finally
            // block closes whichever streams were opened.
            throw new RuntimeException(e);
        } finally {
            try { if (is != null) is.close(); } catch (Exception ignored) { }
            try { if (fos != null) fos.close(); } catch (Exception ignored) { }
        }
    }

    /**
     * Copies the asset to des + "/" + filename and returns true only after every byte is written
     * and both streams are closed; any exception yields false.
     */
    private Boolean CopyAssetsFile(String filename, String des) {
        Boolean isSuccess = false;
        AssetManager assets = this.getAssets();
        try {

            InputStream in = assets.open(filename);
            String newFileName = des + "/" + filename;
            OutputStream out = new FileOutputStream(newFileName);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
            isSuccess = true;
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }

        return isSuccess;
    }

    public String getString(String key) {
        return PreferencesUtils.getString(this, key, "");
    }

    public String getString(String key, String value) {
        return PreferencesUtils.getString(this, key, value);
    }

    public void setString(String key, String value) {
        PreferencesUtils.putString(this, key, value);
    }

    /**
     * Returns whatever isLogin returns, so it also carries isLogin's clearing of stored login keys
     * when no valid account is found.
     */
    public boolean isCertify() {
        String result = getString("user_certify");
        if (isLogin()) {

            return true;
        }
        return false;
    }

    public boolean isLogin() {
        // The DAO lookup runs even for an empty id; the check below counts an empty id, a missing
        // account or a blank account id as logged out.
        String uuid = getString("userId", "");
        CIPAccount cipAccount = cipAccountDao.getAccountByUserId(uuid);
        if (StringUtils.isEmpty(uuid) || null == cipAccount || StringUtils.isBlank(cipAccount.getUserId())) {
            // A single failed check therefore wipes the stored phone, login names and saved
            // password value, not only the id.
            setString("userId", "");
            setString("userPhone", "");
            setString("user_certify", "");
            setString("loginName", "");
            setString("login_name_value", "");
            setString("password_value", "");
            return false;
        }
        return true;
    }

    /**
     * Stores a boolean under the given key through PreferencesUtils, like the string helpers.
     */
    public void setIsRefresh(String key, boolean isRefresh) {//存放布尔值
        PreferencesUtils.putBoolean(this, key, isRefresh);
    }
}
