/*
 * Static helpers for locating and checking plugin files. They test that a plugin archive is a zip
 * holding a plugin.ini descriptor, and pull that descriptor out of a zip, an unpacked folder or
 * the app assets as an InputStream. Other helpers build install paths, find the jar under an
 * install folder's src directory and check free space on /data. The zip readers open a ZipFile,
 * walk its entries and close it in a finally block, so any stream they return must outlive the
 * ZipFile; copyEntry achieves this by buffering the entry in memory. A descriptor counts only at
 * the archive root as plugin.ini or as assets/plugin.ini.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.StatFs;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.base.utils.FileManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.CustomConstant;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class PluginFileHelper
{
    private final static String TAG = "PluginFileHelper";

    public static final String FILE_END = "/";

    private final static String INI_SUFFIX = ".ini";

    private final static String INI_PATH = "plugin.ini";

    private final static String APK_INI_PATH = "assets/plugin.ini";

    /**
     * 检查插件封包
     * 
     * @param toCheckFilePath
     * @return
     */
    public static boolean checkZipPluginFile(String toCheckFilePath)
    {
        // Every failure gives false: an empty path, a missing file, an archive with at most one
        // entry, or one without a descriptor; an IOException from a file that is not a readable
        // zip is logged and also gives false. For example, a zip holding only plugin.ini has one
        // entry and is rejected.
        boolean flag = false;
        ArrayList<String> vZipFiles = new ArrayList<String>();
        try
        {

            if (!checkFilePath(toCheckFilePath))
            {
                return flag;
            }

            if (!FileManager.checkFileExist(toCheckFilePath))
            {
                return flag;
            }

            readZipFiles(toCheckFilePath, vZipFiles);
            if (vZipFiles.size() <= 1)
            {
                return flag;
            }
            if (!checkIniFile(vZipFiles))
            {
                return flag;
            }
            flag = true;
        }
        catch (Exception e)
        {
            Logging.e(TAG, "", e);
        }
        return flag;
    }

    /**
     * 提取插件封包里的插件描述文件
     * 
     * @param filePath
     * @throws IOException
     */
    public static InputStream getZipPluginIniFile(String filePath) throws IOException
    {
        // The ZipFile is closed in finally before returning, which is why the entry is copied into
        // memory first; the first entry named plugin.ini or assets/plugin.ini wins, and null is
        // returned when neither exists.
        ZipFile zipfile = new ZipFile(filePath);
        InputStream is = null;
        try
        {
            Enumeration<?> en = zipfile.entries();
            ZipEntry tempEntry = null;
            while (en.hasMoreElements())
            {
                tempEntry = ((ZipEntry) en.nextElement());
                String entryName = tempEntry.getName();
                if (!TextUtils.isEmpty(entryName)
                        && (entryName.equals(INI_PATH) || entryName.equals(APK_INI_PATH)))
                {
                    is = copyEntry(zipfile.getInputStream(tempEntry));
                    break;
                }
            }
        }
        finally
        {
            zipfile.close();
        }

        return is;
    }

    /**
     * 提取插件封包里的描述文件
     * 
     * @param filePath
     * @throws IOException
     */
    public static InputStream getCachePluginIniFile(String filePath) throws IOException
    {
        // For a directory only its direct children are searched for plugin.ini, not subfolders
        // such as assets; a plain file is accepted only if it is itself named plugin.ini;
        // otherwise, including a missing path, null is returned. The returned FileInputStream is
        // left open for the caller to close.
        InputStream is = null;
        File file = new File(filePath);
        if (file.isDirectory())
        {
            File files[] = file.listFiles();
            if (files != null && files.length > 0)
            {
                for (File tempFile : files)
                {
                    String tempFileName = tempFile.getName();
                    if (!TextUtils.isEmpty(tempFileName) && tempFileName.equals(INI_PATH))
                    {
                        is = new FileInputStream(tempFile);

                        break;
                    }
                }
            }
        }
        else if (file.exists())
        {
            if (!TextUtils.isEmpty(file.getName()) && file.getName().equals(INI_PATH))
            {
                is = new FileInputStream(file);
            }
        }
        return is;
    }

    /**
     * 提取系统插件里的描述文件
     * 
     * @param filePath
     * @throws IOException
     */
    public static InputStream getAssetPluginIniFile(Context context, String filePath)
            throws IOException
    {
        // AssetManager.open throws an IOException when no asset exists at filePath; the stream
        // comes back open for the caller to close.
        AssetManager assetManager = context.getResources().getAssets();
        InputStream is = assetManager.open(filePath);
        return is;
    }

    /**
     * 获取插件安装内存路径
     * 
     * @param pluginId
     */
    public static String getInstallPath(String pluginId)
    {
        String pluginInstallPath = null;

        // For example, pluginId "p1" gives /data/data/<CustomConstant.PACKAGE_NAME>/plugins/p1/,
        // always with a trailing slash. A null id becomes the text "null".
        // Setting: system property plugin.data replaces "/data/data/" (tests point it at a temporary folder).
        pluginInstallPath = new StringBuilder().append(System.getProperty("plugin.data", "/data/data/"))
                .append(CustomConstant.PACKAGE_NAME).append("/plugins/")
                .append(pluginId).append(FILE_END).toString();

        return pluginInstallPath;
    }

    /**
     * 获取H5插件安装内存路径（SD卡）
     * 
     * @param pluginId
     */
    public static String getHtmlInstallPath(String pluginId)
    {
        String pluginInstallPath = null;
        // Unlike getInstallPath, the base is PluginConstants.PLUGIN_HTML5_INSTALL_PATH with no
        // property override, and a null id becomes the text "null".
        pluginInstallPath = PluginConstants.PLUGIN_HTML5_INSTALL_PATH + pluginId + FILE_END;

        return pluginInstallPath;
    }

    /**
     * 获取系统内存可用空间
     */
    private static long getRomAvailSpace()
    {
        long availSize = -1;
        StatFs mDataFileStats = new StatFs("/data");
        // The cast to long comes before the multiplication, so the product is computed in 64 bits;
        // e.g. 2,000,000 free blocks of 4096 bytes make 8,192,000,000, which would overflow int.
        availSize = mDataFileStats.getAvailableBlocks() * (long) mDataFileStats.getBlockSize();

        return availSize;
    }

    /**
     * 检查系统内存可用空间是否满足安装的要求
     */
    public static boolean isRomAvailSpaceEnough()
    {
        // If StatFs throws, the error is logged and the method still returns true, so the check
        // passes when free space cannot be measured.
        try
        {
            // at least 30 MB must be free
            if (getRomAvailSpace() < 31457280L)
            {
                return false;
            }
        }
        catch (Exception e)
        {
            Logging.e(TAG, "", e);
        }
        return true;
    }

    public static InputStream parsePluginInfo(byte[] pluginData) throws IOException
    {
        // The array is wrapped, not copied, so later changes to pluginData show through the
        // stream; a null array throws NullPointerException.
        ByteArrayInputStream is = new ByteArrayInputStream(pluginData);
        return is;
    }

    public static String getJarDexPath(String installPath) throws IOException
    {
        String jarPath = null;
        // Searches each child of installPath whose name ends in "src" and takes the first entry in
        // it ending in ".jar". The break leaves only the inner loop, so when several such
        // directories hold jars the last one listed sets jarPath. The result is the directory
        // path, the separator and the jar name, e.g. <installPath>/src/classes.jar; null when
        // nothing matches or installPath is not a directory.
        File directory = new File(installPath);
        if (directory.exists() && directory.isDirectory())
        {
            File dexDir[] = directory.listFiles(new FileNameSelector("src"));

            if (dexDir != null && dexDir.length > 0)
            {
                for (File tempFile : dexDir)
                {
                    if (tempFile.isDirectory())
                    {
                        File files[] = tempFile.listFiles(new FileNameSelector(
                                ".jar"));

                        if (files != null && files.length > 0)
                        {
                            for (File jarFile : files)
                            {
                                if (jarFile.getName().endsWith(".jar"))
                                {
                                    jarPath = tempFile + File.separator + jarFile.getName();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        return jarPath;
    }

    /**
     * Accepts names that end with the given text, a plain suffix test rather than an extension
     * check, so "src" also matches a name like "mysrc", and files and directories are treated
     * alike.
     */
    private static class FileNameSelector implements FilenameFilter
    {
        private String mFileType = null;

        public FileNameSelector(String type)
        {
            mFileType = type;

        }

        @Override
        public boolean accept(File dir, String filename)
        {
            return filename.endsWith(mFileType);
        }
    }

    // /////////////////////////////tool/////////////////////////////////

    private static InputStream copyEntry(InputStream in) throws IOException
    {
        // Reads the whole entry into memory in 4096-byte chunks and closes the source in finally
        // even on failure, so the returned stream does not depend on the ZipFile staying open.
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
            return new ByteArrayInputStream(out.toByteArray());
        }
        finally
        {
            in.close();
        }
    }

    private static void readZipFiles(String path, ArrayList<String> vZipFiles) throws IOException,
            IllegalStateException
    {
        // Appends every entry name, directory entries included, to the caller's list in the
        // archive's order.
        ZipFile zipfile = new ZipFile(path);

        try
        {
            Enumeration<?> en = zipfile.entries();
            ZipEntry tempEntry = null;

            while (en.hasMoreElements())
            {
                tempEntry = ((ZipEntry) en.nextElement());
                vZipFiles.add(tempEntry.getName());
            }
        }
        finally
        {
            zipfile.close();
        }

    }

    private static boolean checkFilePath(String path)
    {
        boolean flag = true;
        if (TextUtils.isEmpty(path))
        {
            flag = false;
        }
        return flag;
    }

    private static boolean checkIniFile(ArrayList<String> vZipFiles)
    {
        boolean bFlag = false;
        // The .ini suffix is only a quick pre-filter; an exact name of plugin.ini at the root or
        // assets/plugin.ini is required, so a descriptor in any other folder, such as
        // lib/plugin.ini, is ignored.
        for (String vZipFile : vZipFiles)
        {
            if (vZipFile.endsWith(INI_SUFFIX))
            {
                String iniPath = vZipFile;
                if (!TextUtils.isEmpty(iniPath)
                        && (iniPath.equals(INI_PATH) || iniPath.equals(APK_INI_PATH)))
                {
                    bFlag = true;
                    break;
                }
            }
        }
        return bFlag;
    }
}
