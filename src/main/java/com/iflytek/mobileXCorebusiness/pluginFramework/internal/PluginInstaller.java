/*
 * Installs and loads plugins from their install directories. handleInstallPlugin unzips a jar
 * plugin's archive into its install path. createPlugin then builds an in-memory Plugin whose
 * bundle class comes from a per-id cached DexClassLoader, and registPluginAbilities later loads
 * that plugin's ability classes through the same loader. createBasicPlugin and createApkPlugin
 * build plugins for the basic kind and for apk plugins without any dex loading. The delete methods
 * remove files and drop the cached loader, so the next createPlugin for that id builds a fresh
 * one.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.environment.Environment;
import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.base.utils.FileManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInterface;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginKind;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IBusinessPluginAbility;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.AbsPluginBundle;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginContext;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 安装插件
 * 对于apk插件：只需要创建plugin数据结构（apk无需安装处理）
 * 对于jar插件：对压缩包进行解压、绑定bundle类、绑定插件能力（如果有）
 */
final class PluginInstaller {
    private static final String TAG = "PluginInstaller";

    /**
     * Supplies the private "dex" directory for optimized output and the parent class loader of
     * every DexClassLoader created here.
     */
    private Context mContext;

    /**
     * Key为pluginId，value为对应的DexClassLoader，内存管理，禁止外部对其进行访问、引用
     */
    private HashMap<String, DexClassLoader> mPluginClassLoaderHashMap;

    /**
     * Consulted in createPlugin for the version it reports for a plugin id; when this is null,
     * createPlugin never gets a loader and returns null.
     */
    private PluginPool mPluginPool;

    /**
     * 安装插件
     *
     * @param context
     */
    protected PluginInstaller(Context context, PluginPool pluginPool) {
        mContext = context;
        mPluginClassLoaderHashMap = new HashMap<String, DexClassLoader>();
        mPluginPool = pluginPool;
    }

    /**
     * Checks the arguments, id, install path, external storage and the archive's existence in that
     * order, returning a distinct code at the first that fails, then extracts the archive into the
     * install path. A null summary skips every check and the extraction and still reaches 32768,
     * the same code a full install returns. Any exception is logged and turns into 33024.
     */
    protected int handleInstallPlugin(String zipFilePath, PluginInfo info) {
        if (TextUtils.isEmpty(zipFilePath) || null == info) {
            Logging.i(TAG, "handleInstallPlugin path or info is empty");
            return 32769;
        }

        try {
            PluginSummary summary = info.getPluginSummary();
            if (null != summary) {
                String pluginId = summary.getId();
                if (TextUtils.isEmpty(pluginId)) {
                    Logging.i(TAG, "handleInstallPlugin pluginId is empty");
                    return 32771;
                }
                String pluginInstallPath = summary.getInstallPath();
                if (TextUtils.isEmpty(pluginInstallPath)) {
                    Logging.i(TAG, "handleInstallPlugin installPath is empty");
                    return 32771;
                }

                if (!Environment.isExternalStorageAvailable()) {
                    Logging.i(TAG, "handleInstallPlugin no sdcard");
                    return 32773;
                }

                if (!FileManager.checkFileExist(zipFilePath)) {
                    Logging.i(TAG, "handleInstallPlugin file not exist");
                    return 32774;
                }

                if (!FileManager.unZip(zipFilePath, pluginInstallPath)) {
                    Logging.i(TAG, "handleInstallPlugin unzip error");
                    return 32775;
                }
            }
            return 32768;
        } catch (Exception e) {
            Logging.e(TAG, "", e);
            return 33024;
        }
    }

    /**
     * 内存中创建plugin数据结构信息
     *
     * @param pluginInfo
     * @return
     */
    protected Plugin createPlugin(PluginInfo pluginInfo, IPluginContext pluginContext) {
        // The summary is read without a null check, so callers must pass a PluginInfo whose
        // summary is set.
        if (null == pluginInfo) {
            Logging.i(TAG, "createPlugin plugininfo is null");
            return null;
        }

        // 获取插件信息参数
        PluginInterface pInterface = pluginInfo.getPluginInterface();
        PluginSummary pSummary = pluginInfo.getPluginSummary();
        String pInstallPath = pSummary.getInstallPath();
        int isApk = pSummary.getIsApk();
        int pVersion = pSummary.getVersion();
        String pId = pSummary.getId();

        // 校验为jar插件，才会需要继续处理
        if (isApk != 0) {
            return null;
        }

        try {
            if(TextUtils.isEmpty(pInstallPath)){
                return null;
            }

            String jarFileDexPath = PluginFileHelper.getJarDexPath(pInstallPath);
            if (TextUtils.isEmpty(jarFileDexPath)) {
                return null;
            }

            // 准备类加载器参数
            File fileDexOptimize = mContext.getDir("dex", 0);
            String dirDexOptimize = fileDexOptimize.getAbsolutePath();
            DexClassLoader loader = null;

            if (null != mPluginPool) {
                // When the pool's reported version for this id differs from the summary's version,
                // the cached loader and its .dex file are dropped before the lookup below. For
                // example, reported 3 against summary 4 forces a new loader over the new jar.
                // Equal versions reuse the cached loader.
                if(mPluginPool.getDeletedPluginVersion(pId) != pVersion){
                    removeClassLoaderCache(pSummary.getId(), dirDexOptimize);
                }
                loader = getPluginClassLoader(pSummary.getId(), jarFileDexPath, dirDexOptimize);
            }

            // Without a loader or an interface description no plugin is built, and the method
            // falls through to return null.
            if (null != loader && null != pInterface) {
                // 获取bundle
                Class<?> bundleClass = loader
                        .loadClass(pInterface.getBundleClassPath());
                AbsPluginBundle bundle = (AbsPluginBundle) bundleClass
                        .newInstance();

                // The timestamp is passed into the Plugin as it is built. The bundle is
                // initialised with the plugin's resources and context before the info and loader
                // are attached. registPluginAbilities relies on that loader later.
                Plugin plugin = new Plugin(System.currentTimeMillis());
                plugin.setPluginBundle(bundle);
                if (null != bundle) {
                    bundle.init(pluginInfo.getPluginResource(),pluginContext);
                }
                plugin.setPluginInfo(pluginInfo);
                plugin.setPluginLoader(loader);
                return plugin;
            }
        } catch (Exception e) {
            Logging.e(TAG, "", e);
        }

        // 插件数据创建失败
        return null;
    }

    /**
     * 内存中创建plugin数据结构信息
     *
     * @param pluginInfo
     * @return
     */
    protected Plugin createBasicPlugin(PluginInfo pluginInfo, IPluginContext pluginContext) {
        // Handles plugins whose bundle and ability classes are already on the application's own
        // class path. For that reason it uses Class.forName rather than a DexClassLoader.
        if (null == pluginInfo) {
            Logging.i(TAG, "createBusinessPlugin plugininfo is null");
            return null;
        }

        // 获取插件信息参数
        PluginInterface pInterface = pluginInfo.getPluginInterface();
        PluginSummary pSummary = pluginInfo.getPluginSummary();
        String kind = pSummary.getKind();

        // 校验为基础插件，才会需要继续处理
        if (TextUtils.isEmpty(kind) || !kind.equals(PluginKind.basic.toString())) {
            return null;
        }

        try {
            Class<?> bundleClass = Class.forName(pInterface.getBundleClassPath());
            AbsPluginBundle bundle = (AbsPluginBundle) bundleClass.newInstance();

            Plugin plugin = new Plugin(System.currentTimeMillis());
            plugin.setPluginBundle(bundle);
            if (null != bundle) {
                bundle.init(pluginInfo.getPluginResource(),pluginContext);
            }
            plugin.setPluginInfo(pluginInfo);

            List<String> pluginAbilityPaths = pInterface.getPluginAbilityClassPaths();
            // Only the first ability path is used, and it must implement IBusinessPluginAbility.
            // Any further paths are ignored.
            if (null != pluginAbilityPaths && pluginAbilityPaths.size() > 0) {
                Class<?> pluginAbilityClass = Class.forName(pluginAbilityPaths.get(0));
                List<IPluginAbility> abilities = new ArrayList<IPluginAbility>();
                IBusinessPluginAbility ability = (IBusinessPluginAbility)pluginAbilityClass.newInstance();
                abilities.add(ability);
                plugin.setPluginAbilities(abilities);
            }
            return plugin;
        } catch (Exception e) {
            Logging.e(TAG, "", e);
            return null;
        }
    }

    /**
     * 内存中完善plugin数据结构信息
     *
     * @param plugin
     * @return
     */
    protected IPlugin registPluginAbilities(Plugin plugin) {
        // Second step for jar plugins after createPlugin: it loads ability classes through the
        // loader stored on the plugin. An apk plugin or an empty install path returns the plugin
        // unchanged. A missing interface or an empty dex path returns null.
        if (null == plugin || null == plugin.getPluginInfo()) {
            Logging.i(TAG, "registPluginAbilities plugin is null");
            return null;
        }

        // 获取插件信息参数
        PluginInterface pInterface = plugin.getPluginInfo().getPluginInterface();
        if (pInterface == null) {
            Logging.i(TAG, "registPluginAbilities interface is null");
            return null;
        }
        PluginSummary pSummary = plugin.getPluginInfo().getPluginSummary();
        String pInstallPath = pSummary.getInstallPath();
        int isApk = pSummary.getIsApk();
        // 校验为jar插件，才会需要继续处理
        if (isApk != 0) {
            return plugin;
        }

        try {
            if(TextUtils.isEmpty(pInstallPath)){
                return plugin;
            }

            String jarFileDexPath = PluginFileHelper.getJarDexPath(pInstallPath);
            if (TextUtils.isEmpty(jarFileDexPath)) {
                return null;
            }

            // 准备类加载器
            ClassLoader loader = plugin.getPluginLoader();

            // A plugin without a stored loader comes back unchanged, with no abilities set.
            if (null != loader) {
                // 创建插件能力
                List<String> pluginAbilityPaths = pInterface
                        .getPluginAbilityClassPaths();

                List<IPluginAbility> abilities = new ArrayList<IPluginAbility>();

                if (null != pluginAbilityPaths && pluginAbilityPaths.size() > 0) {
                    Class<?> pluginAbilityClass = null;
                    // One failing ability class aborts the whole loop through the catch below. The
                    // caller then gets null, not a plugin with only some of its abilities.
                    for (String pAbilityPath : pluginAbilityPaths) {
                        pluginAbilityClass = loader.loadClass(pAbilityPath);
                        IPluginAbility pluginAbility = (IPluginAbility) pluginAbilityClass
                                .newInstance();
                        if (null != pluginAbility) {
                            abilities.add(pluginAbility);
                        }
                    }
                }

                // The list is set only when at least one ability was created, so an empty result
                // leaves any existing ability list on the plugin untouched.
                if (abilities.size() > 0) {
                    plugin.setPluginAbilities(abilities);
                }
            }
        } catch (Exception e) {
            Logging.e(TAG, "", e);
            return null;
        }

        return plugin;
    }

    /**
     * 内存中创建apk插件
     *
     * @param pluginInfo
     * @return
     */
    protected Plugin createApkPlugin(PluginInfo pluginInfo) {
        // Builds the plugin with an ApkPluginBundle and no class loading, since nothing is
        // installed for apk plugins.
        if (null == pluginInfo) {
            Logging.i(TAG, "createApkPlugin plugininfo is null");
            return null;
        }

        // 获取插件信息参数
        PluginSummary pSummary = pluginInfo.getPluginSummary();
        int isApk = pSummary.getIsApk();

        // 校验为apk插件，才会继续处理
        if (isApk != 1) {
            return null;
        }

        Plugin plugin = new Plugin(System.currentTimeMillis());
        ApkPluginBundle bundle = new ApkPluginBundle();
        plugin.setPluginBundle(bundle);
        plugin.setPluginInfo(pluginInfo);
        return plugin;
    }

    /**
     * 删除安装的所有信息
     *
     * @param pluginZipPath
     * @param pluginInfo
     * @return
     */
    protected int deleteInstallPlugin(final String pluginZipPath, PluginInfo pluginInfo) {
        // Removes the archive, then the install directory and the cached loader. The loader entry
        // is dropped only when the summary carries a non-empty install path.
        if (TextUtils.isEmpty(pluginZipPath) || null == pluginInfo) {
            Logging.i(TAG, "deleteInstallPlugin info or path is empty");
            return 32776;
        }

        FileManager.deleteFileFromPath(pluginZipPath);
        PluginSummary pSummary = pluginInfo.getPluginSummary();

        if (null != pSummary && !TextUtils.isEmpty(pSummary.getInstallPath())) {
            FileManager.deleteFileFromPath(pSummary.getInstallPath());
            // ClassLoader也需要删除
            if (mPluginClassLoaderHashMap.containsKey(pSummary.getId())) {
                mPluginClassLoaderHashMap.remove(pSummary.getId());
            }
        }

        return 32768;
    }

    /**
     * 删除本地插件缓存
     *
     * @param pluginInfo
     * @return
     */
    protected int deleteRomPluginCache(PluginInfo pluginInfo) {
        // Like deleteInstallPlugin but keeps the archive, so the plugin can be reinstalled from
        // it. pluginInfo is dereferenced without a null check.
        PluginSummary pSummary = pluginInfo.getPluginSummary();

        if (null != pSummary && !TextUtils.isEmpty(pSummary.getInstallPath())) {
            FileManager.deleteFileFromPath(pSummary.getInstallPath());
            // ClassLoader也需要删除
            if (mPluginClassLoaderHashMap.containsKey(pSummary.getId())) {
                mPluginClassLoaderHashMap.remove(pSummary.getId());
            }
        }

        return 32768;
    }

    /**
     * 删除本地插件ClassLoader
     *
     * @param pluginInfo
     * @return
     */
    protected int deleteRomPluginLoader(PluginInfo pluginInfo) {
        // Drops only the cached loader and leaves every file on disk. The next createPlugin for
        // this id therefore builds a new DexClassLoader over the same jar. As elsewhere, this
        // happens only when the install path is non-empty.
        PluginSummary pSummary = pluginInfo.getPluginSummary();

        if (null != pSummary && !TextUtils.isEmpty(pSummary.getInstallPath())) {
            // ClassLoader也需要删除
            if (mPluginClassLoaderHashMap.containsKey(pSummary.getId())) {
                mPluginClassLoaderHashMap.remove(pSummary.getId());
            }
        }

        return 32768;
    }

    // ----------------------------------------

    /**
     * 获取插件对应的类加载器
     *
     * @param pluginId
     * @param jarFileDexPath
     * @param dirDexOptimize
     * @return
     */
    private DexClassLoader getPluginClassLoader(String pluginId,
                                                String jarFileDexPath, String dirDexOptimize) {
        // The cache is keyed by plugin id alone. A cached id returns its existing loader even if
        // jarFileDexPath or dirDexOptimize now differ, so callers must evict the entry first to
        // pick up a new jar. New loaders get no native library path and use the application's
        // class loader as parent.
        DexClassLoader pluginLoader = null;

        if (mPluginClassLoaderHashMap.containsKey(pluginId)) {
            // 获取上次缓存的老的类加载器,保持类加载全局只保持一个实例，避免创建过多的实例造成内存浪费
            pluginLoader = mPluginClassLoaderHashMap.get(pluginId);
        } else {
            // 创建DexClassLoader
            pluginLoader = new DexClassLoader(jarFileDexPath, dirDexOptimize,
                    null, mContext.getClassLoader());
            // 存储在集合中
            mPluginClassLoaderHashMap.put(pluginId, pluginLoader);
        }

        return pluginLoader;
    }

    /**
     * Deletes "<optimizedDirectory>/<pluginId>.dex" only when a loader was cached for the id. With
     * no cache entry, any such file stays on disk.
     */
    private void removeClassLoaderCache(String pluginId, String optimizedDirectory) {
        if (mPluginClassLoaderHashMap.containsKey(pluginId)) {
            mPluginClassLoaderHashMap.remove(pluginId);
            //删除dex文件
            if(!TextUtils.isEmpty(optimizedDirectory)){
                FileManager.deleteFileFromPath(optimizedDirectory + File.separator + pluginId + ".dex");
            }
        }
    }
}
