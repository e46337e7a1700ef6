/*
 * Loads plugin descriptions, keeps a pool of plugins in memory, and mirrors that pool into a
 * plugin database. Descriptions come from an ini file found in a zip, an asset, a cached path, a
 * direct file path or a remote APK service, and each source is parsed by parseIniFile into a
 * PluginInfo with summary, interface and resource parts. The add, delete and update methods change
 * the pool and the database together, and the pool also tracks which plugins were deleted. APK
 * plugins are reached by binding to services for the "com.iflytek.framework.action.remote" action,
 * and each connection unbinds itself after it delivers its one callback. State codes 1 to 4
 * trigger lifecycle hooks on a plugin's bundle, and abilities are handed out only for state 3.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.base.utils.CommonUtil;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInterface;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginKind;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginResource;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSqlInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.parser.IniParser;
import com.iflytek.mobileXCorebusiness.pluginFramework.parser.PluginInterfaceParser;
import com.iflytek.mobileXCorebusiness.pluginFramework.parser.PluginResourceParser;
import com.iflytek.mobileXCorebusiness.pluginFramework.parser.PluginSummaryParser;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.AbsPluginBundle;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;
import com.iflytek.mobilex_coreframework.IRemotePlugin;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Package-private; the pool is supplied by the caller, while the database, summary parser,
 * interface parser and package manager are created once in the constructor.
 */
final class PluginLoader {

    private static final String TAG = "PluginLoader";

    private Context mContext;
    /**
     * Every method that reads the pool checks it for null and then falls back to null, -1 or a
     * plain true.
     */
    private PluginPool mPluginPool;
    /**
     * Always assigned in the constructor, so addPluginCache and deletePluginCache can call it
     * without a null check.
     */
    private PluginDatabase mPluginDatabase;
    private PluginSummaryParser mSummaryParser;
    /**
     * Not set in the constructor; parseIniFile replaces it on each parse because the resource
     * parser is built from the current summary's id.
     */
    private PluginResourceParser mResourceParser;
    private PluginInterfaceParser mInterfaceParser;
    private PackageManager mPackageManager;
    /**
     * Holds only the connection from the most recent load call; the anonymous connections unbind
     * through their own reference, not through this field.
     */
    private ServiceConnection mServiceConnection;

    /**
     * The context must be non-null, since the package manager and the database are taken from it
     * right away.
     */
    protected PluginLoader(Context context, PluginPool pluginPool) {
        this.mContext = context;
        this.mPluginPool = pluginPool;
        this.mPluginDatabase = new PluginDatabase(mContext);
        this.mSummaryParser = new PluginSummaryParser();
        this.mInterfaceParser = new PluginInterfaceParser();
        this.mPackageManager = mContext.getPackageManager();
    }

    // 获取zip格式的插件的信息
    protected PluginInfo loadZipPluginInfo(String pluginPath) {

        // An invalid zip returns null before any entry is read.
        if (!PluginFileHelper.checkZipPluginFile(pluginPath)) {
            Logging.i(TAG, "loadZipPluginInfo | zip file not legal");
            return null;
        }

        PluginInfo pluginInfo = null;

        // Any failure to open or parse the ini is logged, and the method then returns null.
        try {
            InputStream inputStream = PluginFileHelper.getZipPluginIniFile(pluginPath);

            pluginInfo = parseIniFile(inputStream);
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        }

        return pluginInfo;
    }

    /**
     * A null or empty path returns false without running the signature check.
     */
    protected boolean checkZipSign(String pluginPath) {
        if (!TextUtils.isEmpty(pluginPath)) {
            return PluginSignCheck.checkJarSign(mContext, pluginPath);
        }
        return false;
    }

    /**
     * Returns whatever the pool returns; null only when there is no pool.
     */
    protected List<IPlugin> getAllPlugins() {
        if (mPluginPool != null) {
            return mPluginPool.getPluginCache();
        }
        return null;
    }

    // 状态值：1 安装，2 卸载，3 启动，4 停止
    protected void setPluginState(int state, IPlugin plugin) {
        // A null plugin, or one without a bundle, is ignored.
        if (plugin == null) {
            return;
        }
        AbsPluginBundle bundle = plugin.getPluginBundle();
        if (bundle != null) {
            // The state is stored before the hook runs, so the hook already sees the new state;
            // for example, 3 stores 3 and then calls onPluginStart, while 7 stores 7 and calls no
            // hook.
            bundle.setPluginState(state);

            switch (state) {
                case 1:
                    bundle.onPluginInstall();
                    break;
                case 2:
                    bundle.onPluginUnInstall();
                    break;
                case 3:
                    bundle.onPluginStart();
                    break;
                case 4:
                    bundle.onPluginStop();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The service is unbound only if it was reported connected; any exception from unbindService
     * is logged rather than thrown.
     */
    protected void unbindApkPlugin(ServiceConnection connection, boolean apkBind) {
        try {
            if (connection != null && apkBind) {
                mContext.unbindService(connection);
            }
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        }
    }

    // 用于用户侧获取插件信息
    protected void loadInstalledApkPluginInfo(Intent intent,
                                              final onGetApkPluginCallback callback) {
        // Each load call overwrites mServiceConnection; each connection unbinds itself.
        mServiceConnection = new ServiceConnection() {
            // Set per connection, true in onServiceConnected and false in onServiceDisconnected,
            // and passed to unbindApkPlugin so an unconnected service is not unbound.
            boolean apkBind = false;

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logging.d(TAG, "onServiceDisconnected");
                apkBind = false;
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Logging.d(TAG, "onServiceConnected");
                apkBind = true;
                // Wraps the raw binder in the IRemotePlugin interface so its remote methods can be
                // called.
                IRemotePlugin plugin = IRemotePlugin.Stub.asInterface(service);
                if (plugin != null && callback != null) {
                    try {
                        // The remote plugin returns its description, PluginFileHelper turns it
                        // into an ini stream, and parseIniFile parses it; if that yields null,
                        // checkPluginVersion throws, the catch logs it, and the callback receives
                        // null.
                        PluginInfo info = parseIniFile(PluginFileHelper
                                .parsePluginInfo(plugin.getPluginInfo()));

                        // The remote plugin is told the outcome of the version check before the
                        // caller's callback runs.
                        if (checkPluginVersion(info)) {
                            plugin.onVersionCheck(true);
                        } else {
                            plugin.onVersionCheck(false);
                        }

                        callback.onGetPlugin(info);
                    } catch (Exception e) {
                        Logging.e(TAG, "", e);
                        callback.onGetPlugin(null);
                    } finally {
                        // Runs after the callback on both the success and the failure path, so
                        // each binding serves exactly one request.
                        unbindApkPlugin(this, apkBind);
                    }
                }
            }
        };

        // Recent Android versions reject implicit intents in bindService, so the intent goes
        // through CommonUtil.getExplicitIntent first.
        Intent eintent = new Intent(CommonUtil.getExplicitIntent(mContext, intent));
        // Binding is asynchronous: this method returns at once, and the result arrives later
        // through onServiceConnected.
        mContext.bindService(eintent, mServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    // 用于用户获取apk插件入口intent
    protected void loadEnterApkPluginIntent(String packageName,
                                            final onEnterApkPluginIntentCallback callback) {
        // With no package name the method returns early and the callback is never invoked.
        if (TextUtils.isEmpty(packageName)) {
            Logging.i(TAG, "loadEnterApkPluginIntent packageName is empty");
            return;
        }

        // The package name is added as a category, so the bind targets only the remote service
        // that declares that category.
        Intent intent = new Intent("com.iflytek.framework.action.remote");
        intent.addCategory(packageName);

        mServiceConnection = new ServiceConnection() {
            boolean apkBind = false;

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logging.d(TAG, "onServiceDisconnected");
                apkBind = false;
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Logging.d(TAG, "onServiceConnected");
                apkBind = true;
                IRemotePlugin plugin = IRemotePlugin.Stub.asInterface(service);
                if (plugin != null && callback != null) {
                    try {
                        // The remote plugin supplies the intent that opens it; a failed remote
                        // call delivers null instead.
                        Intent intent = plugin.getEnterPluginIntent();
                        callback.onEnterPlugin(intent);
                    } catch (Exception e) {
                        Logging.e(TAG, "", e);
                        callback.onEnterPlugin(null);
                    } finally {
                        unbindApkPlugin(this, apkBind);
                    }
                }
            }
        };

        Intent eintent = new Intent(CommonUtil.getExplicitIntent(mContext, intent));
        mContext.bindService(eintent, mServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    // 检查插件版本号、支持的os apii比对
    protected boolean checkPluginVersion(PluginInfo pluginInfo) {
        // Starts as passing, and each failed check clears it; a missing summary passes. Example:
        // version 0 fails because it is below 1, and version 2 with requireOSApi 21 on a device
        // running SDK 19 also fails. A null pluginInfo throws.
        boolean versionCheckFlag = true;
        PluginSummary summary = pluginInfo.getPluginSummary();
        if (summary != null) {
            int pluginVersion = summary.getVersion();
            if (1 > pluginVersion) {
                versionCheckFlag = false;
            }
            int requireOsApi = summary.getRequireOSApi();
            if (requireOsApi > Build.VERSION.SDK_INT) {
                Logging.i(TAG, "checkPluginVersion require os api is " + requireOsApi);
                versionCheckFlag = false;
            }
        }

        return versionCheckFlag;
    }

    // 检查插件配置信息
    protected boolean checkPluginInfo(String id, PluginInfo pluginInfo) {
        // Passes only when the summary exists, its id equals the given id exactly, and both its id
        // and its package name are non-empty. Example: id "a" with summary id "a" and an empty
        // package name fails. The id must be non-null, since equals is called on it.
        boolean checkFlag = true;
        PluginSummary summary = pluginInfo.getPluginSummary();
        if (summary == null) {
            checkFlag = false;
        }
        if (summary != null) {
            String pluginId = summary.getId();
            String pluginPackageName = summary.getPackageName();
            if (!id.equals(pluginId)) {
                checkFlag = false;
            }

            if (TextUtils.isEmpty(pluginId)
                    || TextUtils.isEmpty(pluginPackageName)) {
                checkFlag = false;
            }
        }

        return checkFlag;
    }

    /**
     * Returns -1 when the info or its summary is missing.
     */
    protected int getPluginVersion(PluginInfo pluginInfo) {
        if (pluginInfo != null) {
            PluginSummary summary = pluginInfo.getPluginSummary();
            if (summary != null) {
                return summary.getVersion();
            }
        }

        return -1;
    }

    protected Plugin getPluginCache(String id) {
        if (mPluginPool != null) {
            // The pool's entry is cast to Plugin, so an IPlugin of any other class would throw
            // ClassCastException.
            return (Plugin) mPluginPool.getPlugin(id);
        }
        return null;
    }

    protected int getCachePluginVersion(String id) {
        if (mPluginPool != null) {
            return mPluginPool.getCachePluginVersion(id);
        }
        // Returns -1 when there is no pool.
        return -1;
    }

    protected List<PluginSqlInfo> queryPluginSqlInfo() {
        if (mPluginDatabase != null) {
            return mPluginDatabase.queryAllPlugins();
        }
        return null;
    }

    protected PluginSqlInfo queryPluginSqlinfo(String id) {
        PluginSqlInfo sqlInfo = null;
        if (mPluginDatabase != null) {
            // When several rows share the id, only the first one is used.
            List<PluginSqlInfo> infos = mPluginDatabase.queryPluginById(id);
            if (infos != null && infos.size() > 0) {
                sqlInfo = infos.get(0);
            }
        }
        return sqlInfo;
    }

    protected List<IPlugin> queryPlugin(String packageName) {
        // An empty package name returns null; a missing or empty pool also returns null, while a
        // non-empty pool with no match returns an empty list.
        if (TextUtils.isEmpty(packageName)) {
            Logging.i(TAG, "queryPlugin packageName is empty");
            return null;
        }

        if (mPluginPool != null) {
            List<IPlugin> allList = mPluginPool.getPluginCache();
            if (allList != null && allList.size() > 0) {
                List<IPlugin> packageList = new ArrayList<IPlugin>();
                for (IPlugin plugin : allList) {
                    if (packageName.equals(plugin.getPluginPackageName())) {
                        packageList.add(plugin);
                    }
                }
                return packageList;
            }
        }
        return null;
    }

    /**
     * Same return rules as queryPlugin: null for a missing or empty pool, otherwise a possibly
     * empty list of the APK-backed plugins.
     */
    protected List<IPlugin> queryApkPlugin() {
        if (mPluginPool != null) {
            List<IPlugin> allList = mPluginPool.getPluginCache();
            if (allList != null && allList.size() > 0) {
                List<IPlugin> apkList = new ArrayList<IPlugin>();
                for (IPlugin plugin : allList) {
                    if (plugin.getIsAPkPlugin()) {
                        apkList.add(plugin);
                    }
                }
                return apkList;
            }
        }
        return null;
    }

    // 获取指定插件列表
    protected List<IPlugin> getPlugins(int state) {
        // Filters the cache by the state codes that setPluginState stores; it returns null for a
        // missing or empty pool and an empty list when no plugin matches.
        if (mPluginPool != null) {
            List<IPlugin> allPlugins = mPluginPool.getPluginCache();
            if (allPlugins != null && allPlugins.size() > 0) {
                List<IPlugin> statePlugins = new ArrayList<IPlugin>();
                for (IPlugin plugin : allPlugins) {
                    if (state == plugin.getPluginState()) {
                        statePlugins.add(plugin);
                    }
                }
                return statePlugins;
            }
        }
        return null;
    }

    // 根据id获得插件
    protected IPlugin getPlugin(String id) {
        if (mPluginPool != null) {
            return mPluginPool.getPlugin(id);
        }
        return null;
    }

    // 根据id获得插件状态
    protected int getPluginState(String id) {
        // -1 means there is no pool or no plugin, which keeps it apart from the state codes 1 to
        // 4.
        if (mPluginPool != null) {
            IPlugin plugin = mPluginPool.getPlugin(id);
            if (plugin != null) {
                return plugin.getPluginState();
            }
        }
        return -1;
    }

    protected List<ResolveInfo> queryApkPluginResolveInfo() {
        try {
            if (mPackageManager != null) {
                // GET_SERVICES ensures each result carries a serviceInfo, which the package lookup
                // below reads; any exception returns null.
                Intent intent = new Intent("com.iflytek.framework.action.remote");
                int flags = PackageManager.GET_SERVICES;
                List<ResolveInfo> resolveInfos = mPackageManager.queryIntentServices(intent, flags);
                return resolveInfos;
            }
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        }
        return null;
    }

    protected ResolveInfo queryApkPluginResolveInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        // Returns the first service whose package name matches exactly, or null.
        List<ResolveInfo> serviceInfos = queryApkPluginResolveInfo();
        if (serviceInfos != null && serviceInfos.size() > 0) {
            for (ResolveInfo info : serviceInfos) {
                String name = info.serviceInfo.packageName;
                if (!TextUtils.isEmpty(name) && name.equals(packageName)) {
                    return info;
                }
            }
        }
        return null;
    }

    // 只有处于启动状态(3)的插件才返回能力
    protected IPluginAbility getPluginAbility(String id,
                                              Class<? extends IPluginAbility> abilityClass) {
        // Matching compares the names of the interfaces declared directly by the ability's own
        // class with abilityClass's name, and the first match wins. Interfaces that come only from
        // a superclass are not seen by getInterfaces, and a concrete class passed as abilityClass
        // never matches. Comparing names also matches equal names from different class loaders.
        if (abilityClass == null) {
            Logging.i(TAG, "getPluginAbility abilityClass is empty");
            return null;
        }

        if (mPluginPool != null) {
            IPlugin plugin = mPluginPool.getPlugin(id);
            if (plugin != null) {
                if (plugin.getPluginState() != 3) {
                    Logging.i(TAG, "getPluginAbility state not start");
                    return null;
                }

                List<IPluginAbility> abilities = plugin.getPluginAbilities();
                if (abilities != null && abilities.size() > 0) {
                    for (IPluginAbility ability : abilities) {
                        Class<?>[] interfaces = ability.getClass()
                                .getInterfaces();
                        if (interfaces != null && interfaces.length > 0) {
                            for (Class<?> in : interfaces) {
                                String test1 = in.getName();
                                String test2 = abilityClass.getName();
                                // Logs each candidate interface name against the requested name.
                                Logging.d("PluginTest", test1 + " test2 = "
                                        + test2);
                                if (test1.equals(test2)) {
                                    return ability;
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    protected boolean addPluginCache(IPlugin plugin) {
        if (plugin == null) {
            Logging.i(TAG, "addPluginCache | plugin is null");
            return false;
        }

        if (mPluginPool != null) {
            // Adding the plugin also removes it from the pool's deleted record, so re-adding a
            // plugin that was deleted earlier clears that mark.
            mPluginPool.addPlugin(plugin);
            mPluginPool.removeDeletedPlugin(plugin);
        }
        // 基础能力型插件不往插件库中写
        if (!TextUtils.isEmpty(plugin.getPluginKind())
                && plugin.getPluginKind().equals(PluginKind.basic.toString())) {
            return true;
        }

        // Upsert: the database row is updated if it exists and inserted otherwise.
        if (mPluginDatabase.contains(plugin)) {
            mPluginDatabase.update(plugin);
        } else {
            mPluginDatabase.insert(plugin);
        }

        return true;
    }

    protected boolean deletePluginCache(IPlugin plugin) {
        if (plugin == null) {
            Logging.i(TAG, "deletePluginCache | plugin is null");
            return false;
        }

        if (mPluginPool != null) {
            // The reverse of addPluginCache: the plugin leaves the pool's live set and is recorded
            // as deleted. The database row is removed only if present, and the method returns true
            // even without a pool.
            mPluginPool.removePlugin(plugin);
            mPluginPool.addDeletedPlugin(plugin);
        }

        if (mPluginDatabase.contains(plugin)) {
            mPluginDatabase.delete(plugin);
        }

        return true;
    }

    protected boolean updatePluginCache(IPlugin plugin) {
        if (plugin == null) {
            Logging.i(TAG, "updatePluginCache plugin is null");
            return false;
        }

        // Only plugins already in the pool or database are updated here; nothing new is inserted,
        // and the result is true whenever the plugin is non-null.
        if (mPluginPool != null && mPluginPool.isExist(plugin)) {
            mPluginPool.updatePlugin(plugin);
        }

        if (mPluginDatabase != null && mPluginDatabase.contains(plugin)) {
            mPluginDatabase.update(plugin);
        }

        return true;
    }

    protected IPlugin unRegistPluginAbilities(IPlugin plugin) {
        // A plugin with no PluginInfo returns null; otherwise its abilities are cleared and the
        // same object is returned, with its state left as it was.
        if (plugin == null || plugin.getPluginInfo() == null) {
            Logging.i(TAG, "unRegistPluginAbilities plugin is null");
            return null;
        }
        plugin.setPluginAbilities(null);
        return plugin;
    }

    protected PluginInfo loadPluginInfo(PluginSqlInfo info) {
        if (info == null) {
            Logging.i(TAG, "loadPluginInfo plugin info is null");
            return null;
        }

        PluginInfo pluginInfo = null;
        try {
            // Parses the ini kept under the plugin's stored cache path; any failure is logged and
            // null is returned.
            String pluginPath = info.getPluginPath();
            pluginInfo = parseIniFile(PluginFileHelper.getCachePluginIniFile(pluginPath));
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        }

        return pluginInfo;
    }


    protected PluginInfo getHtmlPluginIniInfo(String installPluginIniPath) {
        // Only null is checked here; an empty or missing path makes FileInputStream throw, which
        // is logged, and null is returned.
        if (installPluginIniPath == null) {
            Logging.i(TAG, "loadPluginInfo plugin installPluginIniPath is null");
            return null;
        }

        PluginInfo pluginInfo = null;
        try {
            InputStream inputStream = new FileInputStream(installPluginIniPath);
            pluginInfo = parseIniFile(inputStream);
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        }

        return pluginInfo;

    }

    protected PluginInfo loadBusPluginInfo(String iniName) {
        if (TextUtils.isEmpty(iniName)) {
            Logging.i(TAG, "loadBusPluginInfo iniFile name is empty");
            return null;
        }

        PluginInfo info = null;
        try {
            // Reads the ini from the app's assets under the given name.
            InputStream inputStream = PluginFileHelper.getAssetPluginIniFile(
                    mContext, iniName);
            info = parseIniFile(inputStream);
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        }

        return info;
    }

    protected void deleteSqlPluginCache(String pluginId) {
        if (mPluginDatabase != null) {
            // Removes only the database row for this id; the in-memory pool is not touched.
            mPluginDatabase.delete(pluginId);
        }
    }

    protected boolean checkSqlPluginInfo(PluginInfo info, PluginSqlInfo sqlInfo) {
        if (info == null || sqlInfo == null) {
            Logging.i(TAG, "checkSqlPluginInfo info is null");
            return false;
        }

        if (mPluginDatabase != null) {
            // Returns false when either argument is null or there is no database; otherwise the
            // comparison is left to PluginDatabase.
            return mPluginDatabase.checkSqlData(info, sqlInfo);
        }
        return false;
    }

    protected void updateSqlPlugin(PluginInfo info, int state) {
        if (mPluginDatabase != null) {
            // Writes the given state to the database for this plugin.
            mPluginDatabase.update(info, state);
        }
    }

    /*******************************************************************************
     * private method
     *******************************************************************************/

    /**
     * 解析插件的ini文件
     */
    private PluginInfo parseIniFile(InputStream inputStream) {
        // Each ini section is matched by name: SUMMARY and INTERFACE go to their own parsers,
        // RESOURCE needs the summary id, and any other section is skipped. A null stream, or an
        // ini with no sections, returns null.
        if (inputStream == null) {
            Logging.i(TAG, "parseIniFile inputstream is null");
            return null;
        }
        PluginInfo pluginInfo = null;
        PluginSummary pluginSummary = null;
        PluginResource pluginResource = null;
        PluginInterface pluginInterface = null;
        Properties resourceProperties = null;

        Map<String, Properties> pluginMap = IniParser.readFile(inputStream);
        if (pluginMap != null && pluginMap.size() > 0) {
            Iterator<Map.Entry<String, Properties>> iterator = pluginMap.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Properties> pluginItem = iterator.next();
                String key = pluginItem.getKey();
                if (TextUtils.isEmpty(key)) {
                    Logging.i(TAG, "parseIniFile ini key is empty");
                    continue;
                }

                if (key.equals("SUMMARY")) {
                    if (mSummaryParser != null) {
                        pluginSummary = mSummaryParser.parseData(pluginItem
                                .getValue());
                    }
                } else if (key.equals("INTERFACE")) {
                    if (mInterfaceParser != null) {
                        pluginInterface = mInterfaceParser
                                .parseData(pluginItem.getValue());
                    }
                } else if (key.equals("RESOURCE")) {
                    resourceProperties = pluginItem.getValue();
                    // Resources are parsed inline only if SUMMARY came earlier in the map order;
                    // otherwise the properties are kept for the step after the loop.
                    if (pluginSummary != null) {
                        mResourceParser = new PluginResourceParser(
                                pluginSummary.getId());
                        pluginResource = mResourceParser.parseData(pluginItem
                                .getValue());
                    }
                }
            }

            // RESOURCE 可能先于 SUMMARY 出现，此时在遍历后再解析资源
            if (pluginResource == null || mResourceParser == null) {
                // Also runs when there was no RESOURCE section, in which case null properties
                // reach parseData. Without a SUMMARY section, getId on the null summary throws,
                // and the caller's catch turns that into a null result.
                mResourceParser = new PluginResourceParser(
                        pluginSummary.getId());
                pluginResource = mResourceParser.parseData(resourceProperties);
            }

            // The PluginInfo is built even if the interface or resource part is null, so callers
            // must check each part.
            pluginInfo = new PluginInfo();
            pluginInfo.setPluginInterface(pluginInterface);
            pluginInfo.setPluginResource(pluginResource);
            pluginInfo.setPluginSummary(pluginSummary);
        }

        return pluginInfo;
    }

    /**
     * Receives the parsed PluginInfo, or null when the remote call or the parse fails.
     */
    interface onGetApkPluginCallback {

        void onGetPlugin(PluginInfo info);
    }

    /**
     * Receives the plugin's entry intent, or null when the remote call fails.
     */
    interface onEnterApkPluginIntentCallback {

        void onEnterPlugin(Intent intent);
    }
}
