/*
 * Manages the lifecycle of plugins behind one lazily built singleton: loading stored plugins,
 * installing from a package file or an installed app, starting, stopping, entering and deleting
 * them. Public calls that change state wrap their arguments in a PluginMessage and post it to
 * PluginHandler, whose low-priority HandlerThread runs that work one message at a time in posting
 * order. The read methods instead query PluginLoader directly under a ReentrantLock that they only
 * try to take. Results reach callers through noticeEventMessage and NoticeHandler, which call the
 * PluginEventCallback or tell PluginRegisterImpl about enable and disable changes. initManager
 * must run before any work, because the context, loader and installer are static fields it sets,
 * and a callback for an app plugin is kept in mApkEventCallbackMap by package name until the
 * system install or uninstall event comes back through handleAppChanged.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.DebugLog;
import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.base.utils.FileManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.CustomConstant;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInterface;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSqlInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginEventCallback;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginNetUpdateListener;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginStateObserver;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;
import com.iflytek.mobileXCorebusiness.pluginFramework.settings.IflySetting;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class PluginManagerImpl implements IPluginManager {
    private static final String TAG = "PluginManagerImpl";

    /*
     * 插件状态消息
     */
    private static final int MSG_PLUGIN_INSTALL = 1;
    private static final int MSG_PLUGIN_DELETE = 2;
    private static final int MSG_PLUGIN_START = 3;
    private static final int MSG_PLUGIN_STOP = 4;
    private static final int MSG_PLUGIN_NETCHECK = 5;

    private static final int MSG_APK_PLUGIN_INSTALL = 6;
    private static final int MSG_APK_PLUGIN_DELETE = 7;

    /**
     * Goes to NoticeHandler rather than PluginHandler; arg1 carries 1 for an enable notice and 0
     * for a disable notice, and the value 8 stays clear of the 1000 to 1004 event codes that share
     * that handler.
     */
    private static final int MSG_NOTICE_REGISTRAR = 8;
    private static final int MSG_PLUGIN_LOAD = 9;
    private static final int MSG_PLUGIN_ENTER = 10;

    private static final int MSG_APK_EXIST_PLUGIN_INSTALL = 11;


    /**
     * Owns the looper of mPluginHandler; it is started once in initPluginHandler and runs every
     * PluginHandler message in the order posted.
     */
    private HandlerThread mHandlerThread;
    // 插件事务执行Handler
    private PluginHandler mPluginHandler;
    /**
     * Static and assigned only by initManager, so they stay null until that runs; most entry
     * points check mPluginLoader or mPluginInstaller for null and then do nothing or return a
     * default, and the paths that use mContext are reached only after such a check.
     */
    private static Context mContext;
    private static PluginLoader mPluginLoader;
    private static PluginInstaller mPluginInstaller;
    // 通知插件注册监听
    private NoticeHandler mNoticeHandler;
    // 加载插件完成标识
    private boolean mLoadFinish = false;

    private PluginRegisterImpl mPluginRegister;
    private PluginUpdater mPluginUpdater;
    /**
     * Runs once, from SingletionHolder on the first getInstance call. initPluginHandler comes
     * first so that mPluginHandler and mNoticeHandler exist before any public method can post to
     * them. mLock is already set here, since field initializers run before the constructor body.
     */
    private PluginManagerImpl() {
        initPluginHandler();
        mPluginRegister = PluginRegisterImpl.getInstance();
        mApkEventCallbackMap = new ConcurrentHashMap<String, PluginEventCallback>();
    }

    /**
     * 初始化管理器
     *
     * @param context 上下文
     */
    public static void initManager(Context context) {
        // Must be called before any plugin work. It records the host package name, which later
        // decides whether a stored or installed plugin is a host plugin or an app plugin, and it
        // builds the loader and installer over a single PluginPool instance passed to both.
        // Calling it again replaces all three statics with new objects.
        mContext = context;
        // 设置包名
        CustomConstant.PACKAGE_NAME = mContext.getPackageName();
        IflySetting.createInstance(context);
        PluginPool pool = new PluginPool();
        mPluginLoader = new PluginLoader(mContext, pool);
        mPluginInstaller = new PluginInstaller(mContext, pool);

    }

    /**
     * 获取PluginManagerImpl实例
     *
     * @return IPluginManager实例
     */
    public static PluginManagerImpl getInstance() {
        // Building the instance starts the handler thread and creates mNoticeHandler on the
        // current thread's Looper, so the first call must come from a thread that has a Looper,
        // such as the main thread; every notice callback is later delivered on that thread.
        return SingletionHolder.mInstance;
    }

    /**
     * 判断加载是否完成
     *
     * @return true 表示加载完成，否则是false
     */
    @Override
    public boolean isLoadFinish() {
        // Becomes true only after processLoadPlugins has finished on the handler thread and posted
        // its load notices; nothing in this file resets it, and syncLoadPlugin does not set it.
        return mLoadFinish;
    }

    @Override
    public boolean registPluginStateObserver(String pluginID, PluginStateObserver observer) {
        // Observers registered here are told of enable and disable changes by NoticeHandler after
        // starts, stops and loads.
        boolean result = false;
        if (mPluginRegister != null) {
            result = mPluginRegister.registPluginStateObserver(pluginID, observer);
        }
        return result;
    }

    @Override
    public boolean unRegistPluginStateObserver(String pluginID, PluginStateObserver observer) {
        boolean result = false;
        if(mPluginRegister != null) {
            result = mPluginRegister.unRegistPluginStateObserver(pluginID, observer);
        }
        return result;
    }

    /**
     * 检查升级插件
     *
     * @param plugin 网络插件信息类
     * @return true 表示有该plugin需要升级，否则是false
     */
    public boolean checkNeedUpdatePlugin(NetPlugin plugin, String installPath) {
        // Decides from the package file at installPath whether the net plugin is newer. A null net
        // plugin gives false. An empty path, an unreadable package or a package with no summary
        // gives true, so a missing local copy counts as needing the download. If initManager has
        // not run the result is false.
        if (plugin == null) {
            Logging.i(TAG, "checkNeedUpdatePlugin net info is empty");
            return false;
        }
        if (TextUtils.isEmpty(installPath)) {
            Logging.i(TAG, "checkNeedUpdatePlugin local path is empty");
            return true;
        }

        if (mPluginLoader != null) {
            PluginInfo localPlugin = mPluginLoader.loadZipPluginInfo(installPath);
            if (localPlugin == null) {
                Logging.i(TAG, "checkNeedUpdatePlugin local path pluginInfo is empty");
                return true;
            } else {
                PluginSummary summary = localPlugin.getPluginSummary();
                if (summary == null) {
                    Logging.i(TAG, "checkNeedUpdatePlugin local path plugin summary is empty");
                    return true;
                }
                String localPluginID = summary.getId();
                // A missing id on either side, or ids that differ, gives false, so a package for
                // another plugin is never compared by version.
                if (TextUtils.isEmpty(localPluginID) || TextUtils.isEmpty(plugin.getPluginId()) || !localPluginID.equals(plugin.getPluginId())) {
                    return false;
                }
                try {
                    // The net version string is parsed as an int and must be strictly higher. Net
                    // "5" against local 4 gives true and "4" against 4 gives false. A non-numeric
                    // string such as "5.1" throws, is logged and ends in false.
                    int netVersion = Integer.parseInt(plugin.getVersion());
                    if (netVersion > summary.getVersion()) {
                        return true;
                    }
                } catch (Exception e) {
                    Logging.e(TAG, "", e);
                }
            }
        }
        return false;
    }

    @Override
    public boolean checkApkPluginExist(String packageName) {
        // An empty or null name gives false without asking the loader. Otherwise the result is
        // true only when an installed service returned by the loader's plugin query belongs to
        // that package.
        boolean exist = false;
        if (!TextUtils.isEmpty(packageName)) {
            exist = checkApkPluginInstall(packageName);
        }
        return exist;
    }

    /**
     * 加载所有插件
     *
     * @param listener 事件回调
     */
    @Override
    public void loadAllPlugins(PluginEventCallback listener) {
        // Returns at once; the load runs as MSG_PLUGIN_LOAD on the handler thread, and the
        // listener later gets per-plugin failures and a final event 1004 with code 32768 through
        // the notice handler.
        PluginMessage message = new PluginMessage();
        message.callback = listener;
        Message msg = obtainPluginMessage(MSG_PLUGIN_LOAD, message);
        if (msg != null) {
            mPluginHandler.sendMessage(msg);
        }
    }

    /**
     * 同步加载插件
     *
     * @param pluginType 插件类型
     */
    @Override
    public int syncLoadPlugin(String pluginType) {
        // Unlike loadAllPlugins, this runs on the caller's thread, takes no lock and sends no
        // load-finished notice; syncProcessLoadPlugin gives the return codes.
        return syncProcessLoadPlugin(pluginType);
    }

    /**
     * 获取某一状态的所有插件列表
     * 插件状态例如：PLUGIN_ENABLED 等
     *
     * @param state 状态类型
     * @return 插件列表
     */
    @Override
    public List<IPlugin> getPlugins(int state) {
        // tryLock does not wait. While processLoadPlugins holds the lock on the handler thread, or
        // another caller holds it, this returns null at once instead of blocking. The other
        // getters behave the same way and return their own default.
        List<IPlugin> list = null;
        if (mLock.tryLock()) {
            try {
                if (mPluginLoader != null) {
                    list = mPluginLoader.getPlugins(state);
                }
            } finally {
                if (mLock.isLocked()) {
                    mLock.unlock();
                }
            }
        }
        return list;
    }

    /**
     * 获取插件能力
     *
     * @param pluginType 插件类型
     * @return 插件能力实例
     */
    @Override
    public IPluginAbility getPluginAbility(String pluginType, Class<? extends IPluginAbility> clazz) {
        // Like getPlugins, this gives null at once when the lock is held elsewhere, as well as
        // when the loader returns null.
        IPluginAbility ability = null;
        if (mLock.tryLock()) {
            try {
                if (mPluginLoader != null) {
                    ability = mPluginLoader.getPluginAbility(pluginType, clazz);
                }
            } finally {
                if (mLock.isLocked()) {
                    mLock.unlock();
                }
            }
        }
        return ability;
    }

    /**
     * 获取平台缓存的插件实例
     *
     * @param pluginType 插件类型
     * @return 插件实例
     */
    @Override
    public IPlugin getPlugin(String pluginType) {
        IPlugin iPlugin = null;
        if (mLock.tryLock()) {
            try {
                if (mPluginLoader != null) {
                    iPlugin = mPluginLoader.getPlugin(pluginType);
                }
            } finally {
                if (mLock.isLocked()) {
                    mLock.unlock();
                }
            }
        }
        return iPlugin;
    }

    /**
     * 获取插件状态
     *
     * @param pluginType 插件类型
     * @return 状态
     */
    @Override
    public int getPluginState(String pluginType) {
        // -1 is returned when the lock is busy or when initManager has not run.
        int state = -1;
        if (mLock.tryLock()) {
            try {
                if (mPluginLoader != null) {
                    state = mPluginLoader.getPluginState(pluginType);
                }
            } finally {
                if (mLock.isLocked()) {
                    mLock.unlock();
                }
            }
        }
        return state;
    }

    @Override
    public boolean checkPluginGrayControl(String pluginType) {
        return true;
    }

    /**
     * 获取插件框架 html换肤路径
     *
     * @param pluginType 插件类型
     * @return
     */
    @Override
    public String getPluginSkinClass(String pluginType) {
        // Reads the skin class path from the cached plugin's interface description. The result is
        // null when the lock is busy, when the plugin is unknown, or when it has no info or no
        // interface.
        String skinClass = null;
        if (mLock.tryLock()) {
            try {
                if (mPluginLoader != null) {
                    IPlugin iPlugin = null;
                    iPlugin = mPluginLoader.getPlugin(pluginType);
                    if (iPlugin != null && iPlugin.getPluginInfo() != null) {
                        PluginInterface pluginInterface = iPlugin.getPluginInfo().getPluginInterface();
                        if(pluginInterface != null) {
                            skinClass = pluginInterface.getSkinClassPath();
                        }
                    }

                }
            } finally {
                if (mLock.isLocked()) {
                    mLock.unlock();
                }
            }
        }
        return skinClass;
    }

    /**
     * 启动插件
     *
     * @param pluginType    插件类型
     * @param accessoryInfo 附加信息
     * @return 启动结果, 0表示成功。其他失败
     */
    @Override
    public int enterPlugin(String pluginType, final String accessoryInfo) {
        // 0 is returned whenever nothing fails here, which includes a busy lock, a plugin with no
        // abilities, and an app plugin whose intent has not yet arrived; only a plugin the loader
        // does not return gives 32791.
        int result = 0;
        if (mLock.tryLock()) {
            try {
                if (mPluginLoader != null) {
                    final String finalPluginType = pluginType;
                    final IPlugin plugin = mPluginLoader.getPlugin(pluginType);
                    if (plugin == null) {
                        result = 32791;
                    } else {
                        final String packageName = plugin.getPluginPackageName();
                        // A plugin whose package differs from the host's lives in another
                        // installed app. An intent for it comes from the loader, and the callback
                        // posts MSG_PLUGIN_ENTER so that the activity is started from the handler
                        // thread, with accessoryInfo added as an extra.
                        if (!TextUtils.isEmpty(packageName) && !packageName.equals(CustomConstant.PACKAGE_NAME)) {
                            mPluginLoader.loadEnterApkPluginIntent(packageName, new PluginLoader.onEnterApkPluginIntentCallback() {
                                @Override
                                public void onEnterPlugin(Intent intent) {
                                    Logging.d(TAG, "onEnterPlugin");
                                    // A null intent is still posted; the handler then skips
                                    // starting it.
                                    if (intent != null) intent.putExtra("accessoryInfo", accessoryInfo);
                                    PluginMessage message = new PluginMessage();
                                    message.callback = null;
                                    List<String> list = new ArrayList<String>();
                                    list.add(finalPluginType);
                                    message.pluginTypeList = list;
                                    message.apkPluginIntent = intent;
                                    message.packageName = packageName;
                                    Message msg = obtainPluginMessage(MSG_PLUGIN_ENTER, message);
                                    if (msg != null) {
                                        mPluginHandler.sendMessage(msg);
                                    }
                                }
                            });
                        } else {
                            // Host plugins are entered directly on the caller's thread while the
                            // lock is still held, and only through the first ability in the list;
                            // the accessoryInfo argument is not passed on this path.
                            List<IPluginAbility> pluginAbilityList = plugin.getPluginAbilities();
                            if(pluginAbilityList != null && pluginAbilityList.size()>0) {
                                IPluginAbility pluginAbility = pluginAbilityList.get(0);
                                if (pluginAbility != null) {
                                    pluginAbility.enterPlugin(mContext);
                                }
                            }
                        }
                    }
                }
            } finally {
                if (mLock.isLocked()) {
                    mLock.unlock();
                }
            }
        }
        return result;
    }

    /**
     * 获取插件入口类型
     *
     * @param pluginType 插件类型
     * @return
     */
    @Override
    public int getPluginEntryType(String pluginType) {
        // The entry type is stored as a string in the summary and parsed here. "2" gives 2 and a
        // missing value leaves 0. Text that is not a number throws, is logged, and also gives 0.
        int entryType = 0;
        if (mLock.tryLock()) {
            try {
                if (mPluginLoader != null) {
                    IPlugin iPlugin = null;
                    iPlugin = mPluginLoader.getPlugin(pluginType);
                    if (iPlugin != null) {
                        IPluginInfo pluginInfo = iPlugin.getPluginInfo();
                        if(pluginInfo != null) {
                            PluginSummary summary = pluginInfo.getPluginSummary();
                            if (summary != null) {
                                if (summary.getEntryType() != null) {
                                    entryType = Integer.parseInt(summary.getEntryType());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logging.e(TAG, "", e);
            } finally {
                if (mLock.isLocked()) {
                    mLock.unlock();
                }
            }
        }
        return entryType;
    }

    @Override
    public PluginInfo getLocalPluginInfo(String installPath) {
        // Reads the plugin description from the package file on the caller's thread, without the
        // lock. The result is null for an empty path, when initManager has not run, or for a file
        // the loader cannot read.
        if (TextUtils.isEmpty(installPath)) {
            Logging.i(TAG, "getLocalPluginInfo pluginPath is empty");
            return null;
        }
        if (mPluginLoader != null) {
            PluginInfo localPlugin = mPluginLoader.loadZipPluginInfo(installPath);
            if (localPlugin == null) {
                Logging.i(TAG, "getLocalPluginInfo local path pluginInfo is empty");
                return null;
            } else {
                return localPlugin;
            }
        }
        return null;
    }


    @Override
    public void checkNetPluginUpdate(List<String> plugins, PluginNetUpdateListener listener) {
        PluginMessage message = new PluginMessage();
        message.pluginTypeList = plugins;
        message.listener = listener;
        Message msg = obtainPluginMessage(MSG_PLUGIN_NETCHECK, message);
        if (msg != null) {
            mPluginHandler.sendMessage(msg);
        }
    }

    /**
     * 安装插件
     *
     * @param pluginPath 插件路径
     * @param pluginId   插件类型
     * @param listener   事件回调
     */
    @Override
    public void installPlugin(String pluginPath, String pluginId, PluginEventCallback listener) {
        // The handler reads only the first entry of pluginTypeList, so each install message
        // carries a single plugin id. processInstallPlugin deletes the file at pluginPath when it
        // fails the early checks.
        PluginMessage message = new PluginMessage();
        message.callback = listener;
        message.pluginPath = pluginPath;
        List<String> list = new ArrayList<String>();
        list.add(pluginId);
        message.pluginTypeList = list;
        Message msg = obtainPluginMessage(MSG_PLUGIN_INSTALL, message);
        if (msg != null) {
            mPluginHandler.sendMessage(msg);
        }
    }

    @Override
    public void installExistApkPlugin(String packageName, String pluginType, PluginEventCallback listener) {
        // For an app that is already installed: the handler checks that the app is present and
        // then registers it as if the system had just reported its install.
        PluginMessage message = new PluginMessage();
        message.callback = listener;
        message.packageName = packageName;
        List<String> list = new ArrayList<String>();
        list.add(pluginType);
        message.pluginTypeList = list;
        Message msg = obtainPluginMessage(MSG_APK_EXIST_PLUGIN_INSTALL, message);
        if (msg != null) {
            mPluginHandler.sendMessage(msg);
        }
    }

    /**
     * 启动插件
     *
     * @param pluginType 插件类型
     * @param listener   事件回调
     */
    @Override
    public void startPlugin(String pluginType, PluginEventCallback listener) {
        // This is queued, so a start posted after an install runs only once the install has
        // finished on the handler thread.
        PluginMessage message = new PluginMessage();
        message.callback = listener;
        List<String> list = new ArrayList<String>();
        list.add(pluginType);
        message.pluginTypeList = list;
        Message msg = obtainPluginMessage(MSG_PLUGIN_START, message);
        if (msg != null) {
            mPluginHandler.sendMessage(msg);
        }
    }

    /**
     * 停用插件
     *
     * @param pluginType 插件类型
     * @param listener   事件回调
     */
    @Override
    public void stopPlugin(String pluginType, PluginEventCallback listener) {
        // The listener receives event 1002 with 32777 if the plugin is not in state 3, the state
        // that processStartPlugin sets.
        PluginMessage message = new PluginMessage();
        message.callback = listener;
        List<String> list = new ArrayList<String>();
        list.add(pluginType);
        message.pluginTypeList = list;
        Message msg = obtainPluginMessage(MSG_PLUGIN_STOP, message);
        if (msg != null) {
            mPluginHandler.sendMessage(msg);
        }
    }

    /**
     * 删除插件
     *
     * @param pluginType 插件类型
     * @param listener   事件回调
     */
    @Override
    public void uninstallPlugin(String pluginType, PluginEventCallback listener) {
        // For an app plugin, the result is not known until the system uninstall finishes and
        // handleAppChanged reports PACKAGE_DELETE; host plugins are reported as soon as the
        // handler runs.
        PluginMessage message = new PluginMessage();
        message.callback = listener;
        List<String> list = new ArrayList<String>();
        list.add(pluginType);
        message.pluginTypeList = list;
        Message msg = obtainPluginMessage(MSG_PLUGIN_DELETE, message);
        if (msg != null) {
            mPluginHandler.sendMessage(msg);
        }
    }

    /**
     * apk插件应用安装卸载
     *
     * @param otype 操作类型
     * @param pkgs  包名
     */
    @Override
    public void handleAppChanged(int otype, String pkgs) {
        // Only PACKAGE_ADD and PACKAGE_DELETE are acted on. Any other value, PACKAGE_CHANGED
        // included, posts nothing.
        PluginMessage message = new PluginMessage();
        message.packageName = pkgs;
        Message msg = null;
        switch (otype) {
            case PACKAGE_ADD:
                msg = obtainPluginMessage(MSG_APK_PLUGIN_INSTALL, message);
                if (msg != null) {
                    mPluginHandler.sendMessage(msg);
                }
                break;
            case PACKAGE_DELETE:
                msg = obtainPluginMessage(MSG_APK_PLUGIN_DELETE, message);
                if (msg != null) {
                    mPluginHandler.sendMessage(msg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getHtmlLoadPath(String pluginType) {
        // Reads the path that the html branch of processInstallPlugin stored under the plugin
        // type; a null type reads the key "null". "" is returned both when nothing was stored and
        // when the stored path no longer exists, and processDeletePlugin relies on that to tell
        // whether an html plugin is present.
        String HtmlLoadPath = IflySetting.getInstance().getString(String.valueOf(pluginType));
        if (TextUtils.isEmpty(HtmlLoadPath)|| !FileManager.checkFileExist(HtmlLoadPath)) {
            return "";
        }
        return HtmlLoadPath;
    }

    /**
     * Operation codes accepted by handleAppChanged.
     */
    public static final int PACKAGE_ADD = 1;
    public static final int PACKAGE_DELETE = 2;
    public static final int PACKAGE_CHANGED = 3;

    private Message obtainPluginMessage(int event, PluginMessage message) {
        Message msg = mPluginHandler.obtainMessage();
        msg.what = event;
        msg.obj = message;
        return msg;
    }

    private Message obtainNoticeMessage(int event, EventMessage message) {
        Message msg = mNoticeHandler.obtainMessage();
        msg.what = event;
        msg.obj = message;
        return msg;
    }

    /**
     * Guards the loader's plugins between processLoadPlugins, which waits for the lock, and the
     * public getters and enterPlugin, which only try it; install, start, stop and delete run on
     * the handler thread without taking it.
     */
    private ReentrantLock mLock = new ReentrantLock();
    /**
     * Holds the PluginEventCallback for an app plugin by package name while the system installer
     * or uninstaller runs, so that the later package event can report to the original caller.
     * Entries are removed once the app's plugin info arrives or once the delete has been handled.
     */
    private ConcurrentHashMap<String, PluginEventCallback> mApkEventCallbackMap;

    /**
     * Events posted here use the event code itself as the Message what, so NoticeHandler matches
     * them on its 1000 to 1004 cases. In this file, 1000 is used by install paths, 1001 by start,
     * 1002 by stop, 1003 by delete and 1004 by load. A null listener is allowed, and the handler
     * then does nothing for the message.
     */
    private void noticeEventMessage(int event, int errorCode, String pluginType, PluginEventCallback listener) {
        final EventMessage orginalMsg = new EventMessage();
        orginalMsg.event = event;
        orginalMsg.errorCode = errorCode;
        orginalMsg.pluginId = pluginType;
        orginalMsg.callback = listener;

        Message msg = obtainNoticeMessage(event, orginalMsg);
        mNoticeHandler.sendMessage(msg);
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that built the singleton, not on the plugin thread; callbacks and observer notices are
     * therefore delivered there.
     */
    private class NoticeHandler extends Handler {
        private WeakReference<PluginManagerImpl> mPReference;
        NoticeHandler(PluginManagerImpl interactor) {
            mPReference = new WeakReference<PluginManagerImpl>(interactor);
        }
        @Override
        public void handleMessage(Message msg) {
            PluginManagerImpl thiz = mPReference.get();
            if (thiz == null) {
                return;
            }
            switch (msg.what) {
                case MSG_NOTICE_REGISTRAR:
                    // Registrar notices carry a NoticeObserver holding the plugin and the event
                    // that caused the notice. arg1 of 1 takes the enable path and any other value
                    // takes the disable path.
                    if (msg.obj instanceof NoticeObserver) {
                        Logging.d(TAG, "MSG_NOTICE_REGISTRAR plugin state = " + msg.arg1);
                        NoticeObserver observer = (NoticeObserver) msg.obj;
                        final int enable = msg.arg1;

                        if (mPluginRegister != null) {
                            if (enable == 1) {
                                mPluginRegister.notifyPluginEnableChanged(observer.plugin.getPluginId(), observer.plugin, observer.event);
                            }
                            else {
                                mPluginRegister.notiflyPluginDisableChanged(observer.plugin.getPluginId(), observer.plugin, observer.event);
                            }
                        }
                    }
                    break;
                // These are the event codes sent by noticeEventMessage; each one goes straight to
                // the caller's callback with the plugin id, the event and the result code.
                case 1000:
                case 1001:
                case 1002:
                case 1003:
                case 1004:
                    if (msg.obj instanceof EventMessage) {
                        EventMessage end = (EventMessage) msg.obj;
                        PluginEventCallback callback1 = end.callback;
                        if (callback1 != null) {
                            callback1.onPluginEventChange(end.pluginId, end.event, end.errorCode);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Arguments for one PluginHandler message. Each message type fills only the fields it needs,
     * such as packageName for app events or pluginPath for a package install.
     */
    private class PluginMessage {
        public String pluginPath;

        public List<String> pluginTypeList;

        public String packageName;

        public Intent apkPluginIntent;

        public PluginEventCallback callback;

        public PluginNetUpdateListener listener;

    }

    /**
     * Arguments for one result sent to a PluginEventCallback through NoticeHandler.
     */
    private class EventMessage {
        public int event;
        public int errorCode;
        public PluginEventCallback callback;
        public String pluginId;
    }

    /**
     * Pairs a plugin with the event that changed it, for PluginRegisterImpl's enable and disable
     * notices.
     */
    private class NoticeObserver {

        public IPlugin plugin;
        public int event;
        NoticeObserver() {
        }
    }

    /**
     * 初始化异步任务Handler
     */
    private void initPluginHandler() {
        // The thread runs one step above minimum priority, so plugin file and install work yields
        // to other threads. mNoticeHandler is built on the calling thread's Looper instead.
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.setPriority(Thread.MIN_PRIORITY + 1);
        mHandlerThread.start();
        mPluginHandler = new PluginHandler(mHandlerThread.getLooper());
        mNoticeHandler = new NoticeHandler(this);
    }

    /**
     * Runs all queued plugin work on mHandlerThread, one message at a time, in the order posted.
     */
    private class PluginHandler extends Handler {

        public PluginHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The work is done in dispatchMessage after the base dispatch, so it runs without any
            // handleMessage override and still on the handler thread.
            super.dispatchMessage(msg);
            if (msg == null) {
                Logging.i(TAG, "PluginHandler message is null");
                return;
            }
            Object obj = msg.obj;
            switch (msg.what) {
                case MSG_PLUGIN_INSTALL:
                    if (obj instanceof PluginMessage) {
                        PluginMessage message = (PluginMessage) obj;
                        // A message without a plugin id is dropped here, and no callback is sent;
                        // the same holds for delete, start and stop.
                        if (message.pluginTypeList != null && message.pluginTypeList.size() > 0) {
                            Logging.d(TAG, "MSG_PLUGIN_INSTALL | pluginType = " + message.pluginTypeList.get(0));
                            processInstallPlugin(message.pluginPath, message.pluginTypeList.get(0), message.callback);
                        }
                    }
                    break;
                // Exceptions while checking or registering the app are caught and logged here, so
                // they do not escape dispatchMessage on the plugin thread.
                case MSG_APK_EXIST_PLUGIN_INSTALL:
                    if (obj instanceof PluginMessage) {
                        PluginMessage message = (PluginMessage) obj;
                        try {
                            String packageName = message.packageName;
                            Logging.d(TAG, "MSG_APK_EXIST_PLUGIN_INSTALL packageName = " + packageName);
                            if (message.pluginTypeList != null && message.pluginTypeList.size() > 0) {
                                processInstallExistApkPlugin(packageName, message.pluginTypeList.get(0), message.callback);
                            }
                        } catch (Exception e) {
                            Logging.e(TAG, "", e);
                        }
                    }
                    break;
                // Posted by handleAppChanged after the system reports a new package.
                case MSG_APK_PLUGIN_INSTALL:
                    if (obj instanceof PluginMessage) {
                        PluginMessage message = (PluginMessage) obj;
                        Logging.d(TAG, "MSG_APK_PLUGIN_INSTALL packageName = " + message.packageName);
                        processAppInstallEvent(message.packageName);
                    }
                    break;
                case MSG_PLUGIN_DELETE:
                    if (obj instanceof PluginMessage) {
                        PluginMessage message = (PluginMessage) obj;
                        if (message.pluginTypeList != null && message.pluginTypeList.size() > 0) {
                            Logging.d(TAG, "MSG_PLUGIN_DELETE | pluginType = " + message.pluginTypeList.get(0));
                            processDeletePlugin(message.pluginTypeList.get(0), message.callback);
                        }
                    }
                    break;
                case MSG_APK_PLUGIN_DELETE:
                    if (obj instanceof PluginMessage) {
                        PluginMessage message = (PluginMessage) obj;
                        Logging.d(TAG, "MSG_APK_PLUGIN_DELETE packageName = " + message.packageName);
                        processApkDelete(message.packageName);
                    }
                    break;
                case MSG_PLUGIN_START:
                    if (obj instanceof PluginMessage) {
                        PluginMessage message = (PluginMessage) obj;
                        if (message.pluginTypeList != null && message.pluginTypeList.size() > 0) {
                            Logging.d(TAG, "MSG_PLUGIN_START | pluginType = " + message.pluginTypeList.get(0));
                            processStartPlugin(message.pluginTypeList.get(0), message.callback);
                        }
                    }
                    break;
                case MSG_PLUGIN_STOP:
                    if (obj instanceof PluginMessage) {
                        PluginMessage message = (PluginMessage) obj;
                        if (message.pluginTypeList != null && message.pluginTypeList.size() > 0) {
                            Logging.d(TAG, "MSG_PLUGIN_STOP | pluginType = " + message.pluginTypeList.get(0));
                            processStopPlugin(message.pluginTypeList.get(0), message.callback);
                        }
                    }
                    break;
                case MSG_PLUGIN_NETCHECK:
                    if (obj instanceof PluginMessage) {
                        PluginMessage message = (PluginMessage) obj;
                        Logging.d(TAG, "MSG_PLUGIN_NETCHECK");
                    }
                    break;
                case MSG_PLUGIN_LOAD:
                    if (obj instanceof PluginMessage) {
                        PluginMessage message = (PluginMessage) obj;
                        Logging.d(TAG, "MSG_PLUGIN_LOAD");
                        processLoadPlugins(message.callback);
                    }
                    break;
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from mContext,
                // which need not be an Activity.
                case MSG_PLUGIN_ENTER:
                    if (obj instanceof PluginMessage) {
                        PluginMessage message = (PluginMessage) obj;
                        try {
                            String packageName = message.packageName;
                            Logging.d(TAG, "MSG_PLUGIN_ENTER packageName = " + packageName);
                            Intent intent = message.apkPluginIntent;
                            if (intent != null) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        } catch (Exception e) {
                            Logging.e(TAG, "", e);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void processNetCheck(List<Integer> pluginIdList, final PluginNetUpdateListener listener) {
    }

    /**
     * Fails with 32800 for an empty package name, reported without a plugin id, and with 32801
     * when no installed service returned by the plugin query belongs to that package. Otherwise
     * the listener is kept in mApkEventCallbackMap so that processAppInstallEvent can report to it
     * once the plugin info arrives.
     */
    private void processInstallExistApkPlugin(String packageName, String pluginType, final PluginEventCallback listener) {
        if (TextUtils.isEmpty(packageName)) {
            Logging.i(TAG, "processInstallExistApkPlugin packageName is empty");
            noticeEventMessage(1000, 32800, null, listener);
            return;
        } else {
            boolean res = this.checkApkPluginInstall(packageName);
            if (!res) {
                Logging.i(TAG, "processInstallExistApkPlugin apk not install");
                noticeEventMessage(1000, 32801, pluginType, listener);
                return;
            }
        }
        if (listener != null) {
            mApkEventCallbackMap.put(packageName, listener);
        }
        processAppInstallEvent(packageName);
    }

    /**
     * Installs from a package file and reports on event 1000. The file must yield readable info,
     * pass the version check and match pluginType; on any of these failures it is deleted and the
     * listener gets 32771 or 32772. The package name in the summary then picks the path: the host
     * package installs and starts a plugin, the fixed html package name unpacks an html plugin,
     * and any other name is treated as an app.
     */
    private void processInstallPlugin(String pluginPath, String pluginType, PluginEventCallback listener) {
        if (TextUtils.isEmpty(pluginPath)) {
            Logging.i(TAG, "processInstallPlugin pluginPath is null");
            noticeEventMessage(1000, 32769, pluginType, listener);
            return;
        }
        if (mPluginLoader != null) {
            PluginInfo pluginInfo = mPluginLoader.loadZipPluginInfo(pluginPath);
            if(pluginInfo == null) {
                Logging.i(TAG, "processInstallPlugin plugin info is null");
                noticeEventMessage(1000, 32771, pluginType, listener);
                FileManager.deleteFileFromPath(pluginPath);
                return;
            }
            boolean result = mPluginLoader.checkPluginVersion(pluginInfo);
            if (!result) {
                Logging.i(TAG, "processInstallPlugin version check error");
                noticeEventMessage(1000, 32772, pluginType, listener);
                FileManager.deleteFileFromPath(pluginPath);
                return;
            }
            result = mPluginLoader.checkPluginInfo(pluginType, pluginInfo);
            if (!result) {
                Logging.i(TAG, "processInstallPlugin check plugin info error");
                noticeEventMessage(1000, 32771, pluginType, listener);
                FileManager.deleteFileFromPath(pluginPath);
                return;
            }
            PluginSummary summary = pluginInfo.getPluginSummary();
            String packageName = summary.getPackageName();
            if (packageName.equals(CustomConstant.PACKAGE_NAME)) {
                if (mPluginLoader != null) {
                    IPlugin cachePlugin = mPluginLoader.getPluginCache(pluginType);
                    if (cachePlugin != null) {
                        // A cached plugin blocks the install only when the new version is not
                        // higher and the cached one is in state 3. A cached plugin in any other
                        // state is replaced even by an equal or lower version. For example, cached
                        // version 3 in state 3 with new version 3 gives 32772, while cached
                        // version 3 in state 4 with new version 2 goes on.
                        if (!checkInstallVersion(pluginType, pluginInfo) && cachePlugin.getPluginState() == 3) {
                            Logging.i(TAG, "processInstallPlugin cache version >= install version");
                            noticeEventMessage(1000, 32772, pluginType, listener);
                            return;
                        }
                        // The cached plugin is stopped first. If it is not in state 3, the
                        // listener also receives a stop event with 32777 before the install
                        // result.
                        processStopPlugin(pluginType, listener);
                    }
                }

                // Space is checked only on this host-package path, after any cached plugin has
                // already been stopped, so a failure here reports 32770 with that plugin left in
                // state 4.
                boolean hasSpace = PluginFileHelper.isRomAvailSpaceEnough();
                if (!hasSpace) {
                    Logging.i(TAG, "processInstallPlugin rom space not enough");
                    noticeEventMessage(1000, 32770, pluginType, listener);
                    return;
                }
                // The loop makes up to two attempts, for tryInstallTime 0 and 1. A success on
                // either attempt reports 32768 and starts the plugin. A failure on the first
                // attempt is silent and retried; a failure on the second reports that attempt's
                // code and removes the installed files. For example, 32789 then 32768 reports only
                // success, and 32789 twice reports 32789 once.
                int tryInstallTime = 0;
                while (tryInstallTime <= 1) {
                    int resultCode = installAndCreatePlugin(summary.getId(), pluginInfo, pluginPath, pluginType, listener);
                    if (resultCode == 32768) {
                        noticeEventMessage(1000, 32768, pluginType, listener);
                        processStartPlugin(pluginType, listener);
                        break;
                    }
                    if (tryInstallTime == 1) {
                        noticeEventMessage(1000, resultCode, pluginType, listener);
                        mPluginInstaller.deleteInstallPlugin(pluginPath, pluginInfo);
                    }
                    tryInstallTime++;
                }
            } else if (packageName.equals("com.iflytek.html")) {
                String resultPath = "";
                if(TextUtils.isEmpty(pluginInfo.getPluginSummary().getId())) {
                    noticeEventMessage(1000, 32771, pluginType, listener);
                    return;
                }
                // If the install directory already exists, the package is unpacked only when its
                // version is strictly higher than the one in that directory's plugin.ini.
                // Otherwise the existing path is kept and still reported as success.
                if(FileManager.checkFileExist(summary.getInstallPath())) {
                    if(checkHtmlPluginVersion(summary.getInstallPath(), pluginInfo)) {
                        resultPath = processInstallHtml(pluginPath, pluginInfo, listener);
                    } else {
                        resultPath = summary.getInstallPath();
                    }
                } else {
                    resultPath = processInstallHtml(pluginPath, pluginInfo, listener);
                }

                // An empty result means processInstallHtml failed. It has already removed the
                // directory and reported 32771 when the summary had an install path, so nothing
                // more is sent here.
                if(resultPath != null && !TextUtils.isEmpty(resultPath)) {
                    IflySetting.getInstance().setSetting(String.valueOf(pluginType), resultPath);
                    noticeEventMessage(1000, 32768, pluginType, listener);
                }

            } else {
                // Any other package is an app plugin. The listener is stored by package name and
                // used again when the package event arrives. An app that is already installed goes
                // through processInstalledApk; otherwise the system installer is opened and
                // nothing is reported until handleAppChanged gets PACKAGE_ADD.
                if (listener != null) {
                    mApkEventCallbackMap.put(packageName, listener);
                }
                boolean res = checkApkPluginInstall(packageName);
                if (res) {
                    processInstalledApk(pluginPath, pluginInfo, listener);
                } else {
                    installApp(pluginPath);
                }
            }
        }
    }

    /**
     * True only when the package's version is strictly higher than the one read from plugin.ini
     * inside the existing html directory. For example, 2 on disk and 3 in the package gives true,
     * while 3 and 3 gives false.
     */
    private boolean checkHtmlPluginVersion(String htmlPluginPath, PluginInfo pluginInfo) {

        PluginInfo localPluginInfo = mPluginLoader.getHtmlPluginIniInfo(htmlPluginPath+"/plugin.ini");
        int versionCache = mPluginLoader.getPluginVersion(localPluginInfo);
        int versionInstalled = mPluginLoader.getPluginVersion(pluginInfo);
        if(versionCache < versionInstalled) {
            return true;
        }
        return false;
    }

    /**
     * Returns the summary's install path when the install result is 32768. On any other result it
     * deletes that path and returns "".
     */
    private String processInstallHtml(String pluginPath, PluginInfo pluginInfo, PluginEventCallback listener) {
        String resultPath = "";
        if (mPluginInstaller != null) {
            int resultCode = mPluginInstaller.handleInstallPlugin(pluginPath, pluginInfo);
            PluginSummary summary = pluginInfo.getPluginSummary();
            if(resultCode != 32768) {
                if(summary != null  && !TextUtils.isEmpty(summary.getInstallPath())) {
                    FileManager.deleteFileFromPath(summary.getInstallPath());
                    noticeEventMessage(1000, 32771, summary.getId(), listener);
                }
            } else {
                resultPath = summary.getInstallPath();
            }
        }
        return resultPath;
    }

    /**
     * Returns the installer's own code when unpacking fails, after clearing its cache for this
     * plugin, and 32789 when the plugin cannot be created, after deleteRomPluginLoader. It returns
     * 33024 when initManager has not run, and 32768 once the new plugin is cached in state 1,
     * ready for processStartPlugin.
     */
    private int installAndCreatePlugin(String pluginId, PluginInfo pluginInfo, String pluginPath, String pluginType, final PluginEventCallback listener) {
        if (mPluginInstaller != null) {
            int resultCode = mPluginInstaller.handleInstallPlugin(pluginPath, pluginInfo);
            if (resultCode != 32768) {
                mPluginInstaller.deleteRomPluginCache(pluginInfo);
                return resultCode;
            }
        }
        if (mPluginInstaller != null) {
            PluginContextImpl context = new PluginContextImpl(mContext, mPluginLoader, pluginId);
            IPlugin plugin = mPluginInstaller.createPlugin(pluginInfo, context);
            if (plugin != null) {
                mPluginLoader.setPluginState(1, plugin);
                mPluginLoader.addPluginCache(plugin);
                return 32768;
            }
            mPluginInstaller.deleteRomPluginLoader(pluginInfo);
            return 32789;
        }
        return 33024;
    }

    /**
     * Starts a cached plugin and reports on event 1001. It gives 32786 when the plugin is not
     * cached, 32777 when it is in state 2 or 3 (the states set by delete and by a start), and
     * 32768 on success, after which registered observers get an enable notice.
     */
    private void processStartPlugin(String pluginType, PluginEventCallback listener) {
        if (mPluginLoader != null) {
            Plugin plugin = mPluginLoader.getPluginCache(pluginType);
            if (plugin == null) {
                Logging.i(TAG, "processStartPlugin no cache plugin");
                noticeEventMessage(1001, 32786, pluginType, listener);
                return;
            }
            if (plugin.getPluginState() == 2 || plugin.getPluginState() == 3) {
                noticeEventMessage(1001, 32777, pluginType, listener);
                return;
            }
            // Only plugins in the host package have abilities to register; one whose abilities
            // cannot be made does not start and gives 32789.
            if (!plugin.getIsAPkPlugin() && mPluginInstaller.registPluginAbilities(plugin) == null) {
                noticeEventMessage(1001, 32789, pluginType, listener);
                return;
            }
            // The state is set before the cache is updated, so the cached copy already shows state 3.
            mPluginLoader.setPluginState(3, plugin);
            mPluginLoader.updatePluginCache(plugin);
            noticeEventMessage(1001, 32768, pluginType, listener);
            // arg1 of 1 makes NoticeHandler take PluginRegisterImpl's enable path. The callback
            // message is queued first on the same handler, so the caller hears of the start before
            // observers do.
            mNoticeHandler.obtainMessage(MSG_NOTICE_REGISTRAR, 1, 0, this.getNoticeObserver(1001, plugin)).sendToTarget();
        }
    }

    /**
     * Builds the payload that NoticeHandler reads for registrar notices.
     */
    private NoticeObserver getNoticeObserver(int event, IPlugin plugin) {
        NoticeObserver observer = new NoticeObserver();
        observer.event = event;
        observer.plugin = plugin;
        return observer;
    }

    /**
     * Stops a cached plugin and reports on event 1002. It gives 32786 when the plugin is not
     * cached, 32777 when it is not in state 3, and 32768 once it is in state 4. Install, delete
     * and app-removal paths also call this with their own listener, so that listener receives
     * these stop results as well.
     */
    private void processStopPlugin(String pluginType, PluginEventCallback listener) {
        if (mPluginLoader != null) {
            IPlugin cachePlugin = mPluginLoader.getPluginCache(pluginType);
            if (cachePlugin == null) {
                Logging.i(TAG, "processStartPlugin no cache plugin");
                noticeEventMessage(1002, 32786, pluginType, listener);
                return;
            }
            if (cachePlugin.getPluginState() != 3) {
                noticeEventMessage(1002, 32777, pluginType, listener);
                return;
            }
            mPluginLoader.setPluginState(4, cachePlugin);
            // App plugins have no abilities to unregister, matching processStartPlugin. For host
            // plugins, the plugin object returned by the loader's unregister call is the one that
            // gets cached.
            if (cachePlugin.getIsAPkPlugin()) {
                mPluginLoader.updatePluginCache(cachePlugin);
            } else {
                mPluginLoader.updatePluginCache(mPluginLoader.unRegistPluginAbilities(cachePlugin));
            }
            noticeEventMessage(1002, 32768, pluginType, listener);
            mNoticeHandler.obtainMessage(MSG_NOTICE_REGISTRAR, 0, 0, this.getNoticeObserver(1002, cachePlugin)).sendToTarget();
        }
    }

    /**
     * Waits for the lock, unlike the getters, so reads made while stored plugins load get their
     * defaults. Rows for the host package are read from local files, and other rows are app
     * plugins whose info comes from the installed app through loadApkPlugin. The notices and
     * mLoadFinish follow only after the lock is released.
     */
    private void processLoadPlugins(final PluginEventCallback listener) {
        if (mPluginLoader != null) {
            mLock.lock();
            try {
                List<PluginSqlInfo> list = mPluginLoader.queryPluginSqlInfo();
                if (list != null && list.size() > 0) {
                    for (final PluginSqlInfo sqlInfo : list) {
                        final String packageName = sqlInfo.getPackageName();
                        if(!TextUtils.isEmpty(packageName) && packageName.equals(CustomConstant.PACKAGE_NAME)) {
                            PluginInfo info = mPluginLoader.loadPluginInfo(sqlInfo);
                            loadPluginImpl(sqlInfo, info, false, listener);
                        } else {
                            loadApkPlugin(sqlInfo, listener);
                        }
                    }
                }
            } finally {
                mLock.unlock();
            }
            notifyLoadPlugins(listener);
            mLoadFinish = true;
        }
    }

    /**
     * For every plugin the loader holds, sends a registrar notice with arg1 1 if the plugin is in
     * state 3 and 0 otherwise. It then sends one event 1004 with 32768 and no plugin id to the
     * listener, even when some plugins failed to load.
     */
    private void notifyLoadPlugins(PluginEventCallback listener) {
        List<IPlugin> list = mPluginLoader.getAllPlugins();
        if (list != null && list.size() > 0) {
            for (IPlugin plugin : list) {
                Logging.d(TAG, "processLoadPlugins plugin type = "+plugin.getPluginId()+" plugin state = "+plugin.getPluginState());
                int enableState = 0;
                if (plugin.getPluginState() == 3) {
                    enableState = 1;
                }
                mNoticeHandler.obtainMessage(MSG_NOTICE_REGISTRAR, enableState, 0, this.getNoticeObserver(1004, plugin)).sendToTarget();
            }
        }
        noticeEventMessage(1004, 32768, null, listener);
    }

    /**
     * Loads one stored plugin by id on the caller's thread and returns what loadPluginImpl
     * returns. It gives 32784 when no row exists for the id, 32793 when the row belongs to an app
     * plugin (this path does not load those), and 33024 when initManager has not run.
     */
    private int syncProcessLoadPlugin(final String pluginId) {
        if (mPluginLoader != null) {
            PluginSqlInfo sqlInfo = mPluginLoader.queryPluginSqlinfo(pluginId);
            if (sqlInfo == null) {
                return 32784;
            }
            final String packageName = sqlInfo.getPackageName();
            if(!TextUtils.isEmpty(packageName) && packageName.equals(CustomConstant.PACKAGE_NAME)) {
                PluginInfo info = mPluginLoader.loadPluginInfo(sqlInfo);
                int resultCode = loadPluginImpl(sqlInfo, info, false, null);
                return resultCode;
            } else {
                return 32793;
            }
        }
        return 33024;
    }

    /**
     * An app that is no longer installed is skipped and its row left in place. Otherwise the
     * loader is asked for the plugin info through an intent with the remote action and the package
     * as category, and loadPluginImpl runs in the callback with isApk true.
     */
    private void loadApkPlugin(PluginSqlInfo sqlInfo, final PluginEventCallback callback) {
        String packageName = sqlInfo.getPackageName();
        ApplicationInfo applicationInfo = getApplicationInfo(packageName);
        if(applicationInfo != null) {
            Intent intent = new Intent("com.iflytek.framework.action.remote");
            intent.addCategory(packageName);
            final PluginSqlInfo info = sqlInfo;
            mPluginLoader.loadInstalledApkPluginInfo(intent, new PluginLoader.onGetApkPluginCallback() {
                @Override
                public void onGetPlugin(PluginInfo pluginData) {
                    loadPluginImpl(info, pluginData, true, callback);
                }
            });
        }
    }

    /**
     * Turns one stored row into a cached plugin. Missing info fails with 32785, a failed version
     * check with 32772, and a plugin that cannot be created with 32789. In each of these cases the
     * row is deleted, and for host plugins only the files at its path too. The cached plugin takes
     * its state from the row, and its abilities are registered only if that state is 3.
     */
    private int loadPluginImpl(PluginSqlInfo sqlInfo, PluginInfo info, boolean isApk, PluginEventCallback listener) {
        if (info == null) {
            noticeEventMessage(1004, 32785, null, listener);
            mPluginLoader.deleteSqlPluginCache(sqlInfo.getPluginId());
            if (!isApk) {
                FileManager.deleteFileFromPath(sqlInfo.getPluginPath());
            }
            return 32785;
        }
        if (!mPluginLoader.checkPluginVersion(info)) {
            noticeEventMessage(1004, 32772, null, listener);
            mPluginLoader.deleteSqlPluginCache(sqlInfo.getPluginId());
            if (!isApk) {
                FileManager.deleteFileFromPath(sqlInfo.getPluginPath());
            }
            return 32772;
        }
        // If the row no longer matches the info just read, the row is rewritten with that info and
        // keeps its stored state.
        if (!mPluginLoader.checkSqlPluginInfo(info, sqlInfo)) {
            mPluginLoader.updateSqlPlugin(info, sqlInfo.getPluignState());
        }
        if (mPluginInstaller != null) {
            Plugin plugin = null;
            if (isApk) {
                plugin = mPluginInstaller.createApkPlugin(info);
            } else {
                PluginContextImpl context = new PluginContextImpl(mContext, mPluginLoader, sqlInfo.getPluginId());
                plugin = mPluginInstaller.createPlugin(info, context);
            }
            if (plugin == null) {
                noticeEventMessage(1004, 32789, "", listener);
                mPluginLoader.deleteSqlPluginCache(sqlInfo.getPluginId());
                if (!isApk) {
                    FileManager.deleteFileFromPath(sqlInfo.getPluginPath());
                }
                return 32789;
            }
            int pluginstate = sqlInfo.getPluignState();
            mPluginLoader.setPluginState(pluginstate, plugin);
            mPluginLoader.addPluginCache(plugin);
            if (pluginstate == 3) {
                mPluginInstaller.registPluginAbilities(plugin);
            }
        }
        return 32768;
    }

    /**
     * Deletes a plugin and reports on event 1003. A type not in the cache may still be an html
     * plugin: if getHtmlLoadPath finds a saved, existing path, the html directory is removed, the
     * saved path cleared and 32768 reported. Otherwise the result is 32786.
     */
    private void processDeletePlugin(String pluginType, PluginEventCallback listener) {
        if (mPluginLoader != null) {
            IPlugin plugin = mPluginLoader.getPluginCache(pluginType);
            if (plugin == null) {
                if(!TextUtils.isEmpty(getHtmlLoadPath(pluginType))) {
                    FileManager.deleteFileFromPath(PluginFileHelper.getHtmlInstallPath(pluginType));
                    IflySetting.getInstance().setSetting(String.valueOf(pluginType), "");
                    noticeEventMessage(1003, 32768, pluginType, listener);
                } else {
                    noticeEventMessage(1003, 32786, pluginType, listener);
                }
                return;
            }
            // An app plugin is removed by the system uninstaller, and the stored listener gets its
            // results later, in processApkDelete.
            if (plugin.getIsAPkPlugin()) {
                // ConcurrentHashMap rejects null values
                if (listener != null) {
                    mApkEventCallbackMap.put(plugin.getPluginPackageName(), listener);
                }
                unInstallApp(plugin.getPluginPackageName());
            } else {
                // A host plugin is stopped first, then set to state 2 and removed from the cache.
                // The stop may report 32777 if the plugin was not running, but the delete still
                // goes on and reports 32768.
                processStopPlugin(pluginType, listener);
                mPluginLoader.setPluginState(2, plugin);
                mPluginLoader.deletePluginCache(plugin);
                noticeEventMessage(1003, 32768, pluginType, listener);
            }
        }
    }

    /**
     * Called for an app that is already installed. If no plugin with this id is cached, the
     * installed app is registered directly as if just installed. If one is cached, the package
     * file goes to the system installer only when its version is strictly higher; otherwise the
     * listener gets 32772.
     */
    private void processInstalledApk(String pluginPath, PluginInfo pluginInfo, final PluginEventCallback listener) {
        String pluginType = pluginInfo.getPluginSummary().getId();
        String packageName = pluginInfo.getPluginSummary().getPackageName();
        if(mPluginLoader != null && mPluginLoader.getPluginCache(pluginType) == null) {
            processAppInstallEvent(packageName);
            return;
        }
        if (mPluginLoader != null) {
            IPlugin cachePlugin = mPluginLoader.getPluginCache(pluginType);
            if(cachePlugin != null) {
                if(!checkInstallVersion(pluginType, pluginInfo)) {
                    Logging.i(TAG, "processInstalledApk cache version >= install version");
                    noticeEventMessage(1000, 32772, pluginType, listener);
                    return;
                }
                installApp(pluginPath);
            }
        }
    }

    /**
     * A null path is ignored here, and an empty one is ignored inside installApplication.
     */
    public void installApp(String filePath) {
        if (filePath == null) {
            Logging.d(TAG, "installDownloadApp | file path is null");
            return;
        }
        installApplication(mContext, filePath);
    }

    /**
     * Opens the system package installer for the file. No result comes back to the caller, and
     * exceptions from starting the activity are caught here.
     */
    private void installApplication(Context context, String packagePath) {
        if (!TextUtils.isEmpty(packagePath)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // From API 24 a file:// URI in an intent throws, so the installer gets a content
                // URI from the app's FileProvider (authority = package name) and the right to read
                // it.
                Uri uri = Uri.parse("file://" + packagePath);
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(context, context.getPackageName(), new File(packagePath));
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                i.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(i);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens the system uninstall screen for the package. The plugin itself is removed only later,
     * when handleAppChanged reports PACKAGE_DELETE.
     */
    public void unInstallApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            Logging.d(TAG, "unInstallApp | packageName is null");
            return;
        }
        try {
            Uri packageUri = Uri.parse("package:" + packageName);
            Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        }
    }

    /**
     * Registers an installed app as a plugin. It returns without reporting when initManager has
     * not run or when the loader finds no resolve info for the package. Otherwise it requests the
     * app's plugin info, and the callback reports 32771 on event 1000 when none arrives or passes
     * the info to installApkImpl. In both cases the report goes to the listener saved for the
     * package, which is then dropped.
     */
    private void processAppInstallEvent(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            Logging.i(TAG, "processApkInstall packageName is null");
            return;
        }
        if (mPluginLoader == null || mPluginInstaller == null) {
            return;
        }
        ResolveInfo info = mPluginLoader.queryApkPluginResolveInfo(packageName);
        if (info == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        // Uses the same remote action and package category as loadApkPlugin uses for stored app
        // plugins.
        Intent intent = new Intent("com.iflytek.framework.action.remote");
        intent.addCategory(packageName);
        final String finalPackageName = packageName;
        mPluginLoader.loadInstalledApkPluginInfo(intent, new PluginLoader.onGetApkPluginCallback() {
            @Override
            public void onGetPlugin(PluginInfo pluginData) {
                Logging.d(TAG, "onGetPlugin");
                PluginEventCallback callback = mApkEventCallbackMap.get(finalPackageName);
                if (pluginData == null) {
                    noticeEventMessage(1000, 32771, "", callback);
                    mApkEventCallbackMap.remove(finalPackageName);
                    return;
                }
                PluginSummary summary = pluginData.getPluginSummary();
                if (summary != null) {
                    String pluginType = summary.getId();
                    installApkImpl(pluginType, pluginData, callback);
                    mApkEventCallbackMap.remove(finalPackageName);
                }
            }
        });
    }

    /**
     * Registers app plugin info that has been fetched. A failed version check, or a version not
     * strictly higher than the cached plugin's, reports 32772 on event 1000. Otherwise any cached
     * plugin is stopped, the new one is cached in state 1, install success is reported, and the
     * plugin is started right away, so the listener gets 1000 results and then 1001 results. If
     * createApkPlugin returns null, nothing is reported.
     */
    private void installApkImpl(String pluginType, PluginInfo pluginInfo, PluginEventCallback callback) {
        if (!mPluginLoader.checkPluginVersion(pluginInfo)) {
            Logging.i(TAG, "processApkInstall version check error");
            noticeEventMessage(1000, 32772, pluginType, callback);
            return;
        }
        IPlugin cachePlugin = mPluginLoader.getPluginCache(pluginType);
        if (cachePlugin != null) {
            if (!checkInstallVersion(pluginType, pluginInfo)) {
                Logging.i(TAG, "processInstallPlugin cache version > install version");
                noticeEventMessage(1000, 32772, pluginType, callback);
                return;
            }
            processStopPlugin(pluginType, callback);
        }

        IPlugin plugin = mPluginInstaller.createApkPlugin(pluginInfo);
        if (plugin != null) {
            mPluginLoader.setPluginState(1, plugin);
            mPluginLoader.addPluginCache(plugin);
            noticeEventMessage(1000, 32768, pluginType, callback);
            processStartPlugin(plugin.getPluginId(), callback);
        }
    }

    /**
     * Handles an app that has been removed; empty names and the host's own package are ignored.
     * Each plugin the loader maps to the package is stopped, reported as deleted with 32768 on
     * event 1003, set to state 2, removed from the cache and finalized. The listener saved by
     * processDeletePlugin, if any, gets these results and is then removed.
     */
    private void processApkDelete(String packageName) {
        if (TextUtils.isEmpty(packageName) || packageName.equals(CustomConstant.PACKAGE_NAME)) {
            Logging.i(TAG, "processApkDelete packageName is empty or com.iflytek.cmcc");
            return;
        }
        if (mPluginLoader != null) {
            List<IPlugin> pluginList = mPluginLoader.queryPlugin(packageName);
            if (pluginList != null && pluginList.size() > 0) {
                for (IPlugin plugin : pluginList) {
                    PluginEventCallback callback = mApkEventCallbackMap.get(packageName);
                    processStopPlugin(plugin.getPluginId(), callback);
                    noticeEventMessage(1003, 32768, plugin.getPluginId(), callback);
                    mPluginLoader.setPluginState(2, plugin);
                    mPluginLoader.deletePluginCache(plugin);
                    plugin.finalizePlugin();
                }
                mApkEventCallbackMap.remove(packageName);
            }
        }
    }

    /**
     * True only when the new package's version is strictly higher than the cached plugin's. Cached
     * 3 and new 4 gives true; 3 and 3, or 3 and 2, gives false.
     */
    private boolean checkInstallVersion(String pluginType, PluginInfo pluginInfo) {
        int versionCache = mPluginLoader.getCachePluginVersion(pluginType);
        int versionInstalled = mPluginLoader.getPluginVersion(pluginInfo);
        if (versionCache >= versionInstalled) {
            return false;
        }
        return true;
    }

    /**
     * Scans every resolve entry the loader returns and compares its serviceInfo package name. An
     * empty name or an empty or null list gives false.
     */
    private boolean checkApkPluginInstall(String pluginPackageName) {
        if (mPluginLoader != null) {
            List<ResolveInfo> list = mPluginLoader.queryApkPluginResolveInfo();
            if (list != null && list.size() > 0) {
                for (ResolveInfo info : list) {
                    if (!TextUtils.isEmpty(pluginPackageName) && pluginPackageName.equals(info.serviceInfo.packageName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取插件的ApplicationInfo信息
     *
     * @param packageName 包名
     * @return ApplicationInfo，获取失败返回null
     */
    private ApplicationInfo getApplicationInfo(String packageName) {
        // Returns null for a null name, or when the package manager throws, as it does for a
        // package that is not installed.
        if (packageName == null) {
            DebugLog.d(TAG, "packageName is null");
            return null;
        }

        ApplicationInfo applicationInfo = null;

        PackageManager sPackageManager = mContext.getPackageManager();
        if (sPackageManager != null) {
            try {
                applicationInfo = sPackageManager.getApplicationInfo(packageName, 0);
            } catch (Exception e) {
                DebugLog.e(TAG, "getApplicationInfo()", e);
            }
        }

        return applicationInfo;
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialization makes that happen once, even across threads.
     */
    private static class SingletionHolder {
        static PluginManagerImpl mInstance = new PluginManagerImpl();
    }
}
