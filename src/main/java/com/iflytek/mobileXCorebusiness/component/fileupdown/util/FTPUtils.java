/*
 * Offers static helpers that open an FTP session and move single files over it, with resume in
 * both directions. getClient() returns a logged-in client that the caller passes to exists(),
 * download() and upload() and finally closes with logout(). download() and upload() enter the
 * folder part of the remote path and then work with the bare file name, so the client's working
 * directory stays changed afterwards. Their failures are printed and reported through the return
 * value instead of being thrown.
 */
package com.iflytek.mobileXCorebusiness.component.fileupdown.util;

import com.iflytek.mobileXCorebusiness.component.fileupdown.FTPClient;
import com.iflytek.mobileXCorebusiness.component.fileupdown.FTPDataTransferListener;
import com.iflytek.mobileXCorebusiness.component.fileupdown.FTPFile;

import java.io.File;

/**
 * Ftp操作工具类
 */
public class FTPUtils {
    /**
     * 上传文件的若干状态
     */
    public static enum UploadStatus {
        //创建目录失败
        Create_Directory_Fail,
        //创建目录成功
        Create_Directory_Success,
        //全新的文件上传成功
        Upload_New_File_Success,
        //全新的文件上传失败
        Upload_New_File_Failed,
        //文件已存在
        File_Exits,
        //远程服务器相应文件的大小比本地的大，资源位置不一致，需要用户指定
        Remote_Bigger_Local,
        //断点续传成功
        Upload_From_Break_Success,
        //断点续传失败
        Upload_From_Break_Failed,
        //删除远存失败
        Delete_Remote_Faild
    }
    // Settings: system properties ftp.host / ftp.port, defaulting to the given server.
    private static String ADDRESS = System.getProperty("ftp.host", "172.16.24.23");
    private static int PORT = Integer.getInteger("ftp.port", 21);
    private static String USERNAME = "anonymous";
    private static String PASSWORD = "";

    /**
     * FTP连接
     */

    public static FTPClient getClient() throws Exception {
        FTPClient client = new FTPClient();
        client.setCharset( "utf-8");
        client.setType(0);
        client.connect(ADDRESS, PORT);
        // A failed login disconnects, ignoring any error from that, and rethrows the login
        // exception, so the caller never gets a connected but unauthenticated client.
        try {
            client.login(USERNAME, PASSWORD);
        } catch (Exception e) {
            try {
                client.disconnect(true);
            } catch (Exception ignored) {
            }
            throw e;
        }
        return client;
    }

    /**
     * FTP关闭连接
     */
    public static void logout(FTPClient client) throws Exception {
        // Null is ignored; the disconnect in finally runs whether or not logout succeeds, and a
        // logout exception is still rethrown after it.
        if (client != null) {
            try {
                client.logout();
            } catch (Exception e) {
                throw e;
            } finally {
                if (client.isConnected()) {
                    client.disconnect(true);
                }
            }
        }
    }

    /**
     * 根据文件路径判断文件/文件目录是否存在
     *
     * @param path 文件路径
     */
    public static boolean exists(FTPClient client, String path) {
        return -1 != getFileType(client, path);
    }

    /**
     * @param path 文件路径
     * @return <ul>
     * <li>0：文件</li>
     * <li>1：文件目录</li>
     * <li>-1：文件/文件目录不存在</li>
     * </ul>
     */
    private static int getFileType(FTPClient client, String path) {
        FTPFile[] file;
        try {
            file = client.list(path);
        } catch (Exception e) {
            //path不存在
            return -1;
        }
        // Several entries can only mean a directory. With one entry, a directory entry gives 1;
        // otherwise path/name is listed: if path is a folder holding one file this lists that file
        // and gives 1, while if path is the file itself that listing fails and gives 0.
        if (file.length > 1) {
            return 1;
        } else if (file.length == 1) {
            FTPFile f = file[0];
            // 类型1：目录
            if (f.getType() == 1) {
                return 1;
            }
            path += ("/" + f.getName());
            int length;
            try {
                length = client.list(path).length;
            } catch (Exception e) {
                //file是文件
                return 0;
            }
            if (length == 1) {
                return 1;
            } else {
                return 0;
            }
        } else {
            // An empty listing comes from an empty directory or a missing path; entering the path
            // decides, and going back to the directory read before restores the working
            // directory, whatever the depth of path.
            try {
                String current = client.currentDirectory();
                client.changeDirectory(path);
                client.changeDirectory(current);
            } catch (Exception e) {
                //path不存在
                return -1;
            }
            return 1;
        }
    }

    /**
     * 从FTP服务器上下载文件
     *
     * @param ftpClient     ftp连接
     * @param remote        远程文件全路径名
     * @param local         本地文件全路径名
     * @param dataTransfer  数据传输监听器
     * @return true：下载全部成功     false：代表本地已经存在，或者下载失败
     */
    public static boolean download(FTPClient ftpClient, String remote, String local, FTPDataTransferListener dataTransfer) {
        String remoteFileName = remote;
        File f = new File(local);
        // The remote path is split at its last '/': "/pub/a.txt" enters "/pub/" and lists "a.txt";
        // without '/' the current directory is used.
        if (remote.contains("/")) {
            remoteFileName = remote.substring(remote.lastIndexOf("/") + 1);
            String directory = remote.substring(0, remote.lastIndexOf("/") + 1);
            // A failed directory change is logged and nothing is downloaded.
            try {
                ftpClient.changeDirectory(directory);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        FTPFile[] files;
        try {
            files = ftpClient.list(remoteFileName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Exactly one matching entry is required. A local file at least as long as the remote one
        // returns false without transfer, while a shorter one resumes from its length, e.g. 400 of
        // 1000 bytes resumes at offset 400.
        if (files != null && files.length != 1) {
            return false;
        } else {
            long lRemoteSize = files[0].getSize();
            if (f.exists()) {
                if (f.length() >= lRemoteSize) {
                    return false;
                }
                try {
                    ftpClient.download(files[0].getName(), f, f.length(), dataTransfer);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                try {
                    ftpClient.download(files[0].getName(), f, dataTransfer);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 上传文件到远存服务器上FTP
     *
     * @param ftpClient    ftp连接
     * @param local        本地文件
     * @param remote       远程全路径文件名
     * @param dataTransfer 数据传输监听器
     */
    public static UploadStatus upload(FTPClient ftpClient, String local, String remote, FTPDataTransferListener dataTransfer) {
        String remoteFileName = remote;
        // Base name after the last '/'; with no '/' the whole local string is used.
        String localFileName = local.substring(local.lastIndexOf("/") + 1);
        //远程目录不存在时逐级创建
        if (remote.contains("/")) {
            remoteFileName = remote.substring(remote.lastIndexOf("/") + 1);
            String directory = remote.substring(0, remote.lastIndexOf("/") + 1);
            // Creation runs only when the folder part is not "/" and does not exist yet.
            boolean created = !directory.equalsIgnoreCase("/") && !exists(ftpClient, directory);
            if (created) {
                // Each pass takes the next segment between slashes, creates it if absent and
                // enters it, so later exists() checks are relative to the folder just entered. For
                // "a/b/x.txt" the segments are "a" (0..1) and "b" (2..3), then indexOf returns -1
                // and the loop ends; for "/a/b/x.txt" start skips the leading slash and yields the
                // same segments.
                int start = 0;
                int end = 0;
                if (directory.startsWith("/")) {
                    start = 1;
                }
                end = directory.indexOf("/", start);
                while (true) {
                    String subDirectory = remote.substring(start, end);
                    if (!exists(ftpClient, subDirectory)) {
                        try {
                            ftpClient.createDirectory(subDirectory);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return UploadStatus.Create_Directory_Fail;
                        }
                    }
                    try {
                        ftpClient.changeDirectory(subDirectory);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return UploadStatus.Create_Directory_Fail;
                    }
                    start = end + 1;
                    end = directory.indexOf("/", start);
                    // 检查所有目录是否创建完毕
                    if (end <= start) {
                        break;
                    }
                }
            }
            // The loop has already entered a relative directory that it created.
            if (!created || directory.startsWith("/")) {
                try {
                    ftpClient.changeDirectory(directory);
                } catch (Exception e) {
                    e.printStackTrace();
                    return UploadStatus.Create_Directory_Fail;
                }
            }
        }
        // A listing failure is printed and treated like an absent file, leading to a fresh upload.
        FTPFile[] files = null;
        try {
            files = ftpClient.list(remoteFileName);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (files != null && files.length == 1) {
            long remoteSize = files[0].getSize();
            File f = new File(local);
            long localSize = f.length();
            // Equal sizes return File_Exits and a larger remote returns Remote_Bigger_Local; only
            // a smaller remote file is resumed, passing remoteSize as both offsets.
            if (remoteSize == localSize) {
                return UploadStatus.File_Exits;
            } else if (remoteSize > localSize) {
                return UploadStatus.Remote_Bigger_Local;
            }
            //进行断点续传，并记录状态
            try {
                try (java.io.InputStream in = new java.io.FileInputStream(f)) { ftpClient.upload(remoteFileName, in, remoteSize, remoteSize, dataTransfer); }
                return UploadStatus.Upload_From_Break_Success;
            } catch (Exception e) {
                e.printStackTrace();
                // If resuming fails, the partial remote file is deleted and the whole file sent
                // again; a failed delete ends here with Delete_Remote_Faild.
                try {
                    ftpClient.deleteFile(remoteFileName);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return UploadStatus.Delete_Remote_Faild;
                }
                try {
                    ftpClient.upload(new File(local), dataTransfer);
                    ftpClient.rename(localFileName, remoteFileName);
                    return UploadStatus.Upload_New_File_Success;
                } catch (Exception ee) {
                    ee.printStackTrace();
                    return UploadStatus.Upload_New_File_Failed;
                }
            }
        } else {
            try {
                // The file is then renamed from its local base name to remoteFileName, so the
                // remote name may differ from the local one.
                ftpClient.upload(new File(local), dataTransfer);
                ftpClient.rename(localFileName, remoteFileName);
                return UploadStatus.Upload_New_File_Success;
            } catch (Exception e) {
                e.printStackTrace();
                return UploadStatus.Upload_New_File_Failed;
            }
        }
    }
}
