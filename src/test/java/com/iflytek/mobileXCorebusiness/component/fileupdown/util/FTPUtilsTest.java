/*
 * Runs FTPUtils against an in-process FTP server whose anonymous user writes into a class-wide
 * temporary folder, so transfers are checked by reading the served files directly. Downloads and
 * uploads are tried fresh and with part of the file already present. A counting listener shows
 * both how many bytes moved and that the transfer completed. Each test gets a client, works
 * through it and logs out.
 */
package com.iflytek.mobileXCorebusiness.component.fileupdown.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.mobileXCorebusiness.component.fileupdown.FTPClient;
import com.iflytek.mobileXCorebusiness.component.fileupdown.FTPDataTransferListener;
import com.iflytek.mobileXCorebusiness.component.fileupdown.util.FTPUtils.UploadStatus;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;

/** FTPUtils against an FTP server on 127.0.0.1 (Apache FtpServer, anonymous with write access). */
public class FTPUtilsTest {

    /**
     * The served tree is shared by every test in the class and lives as long as the server does.
     */
    @ClassRule
    public static TemporaryFolder served = new TemporaryFolder();

    private static File root;
    private static FtpServer server;

    /**
     * A per-test folder for the local side of the transfers.
     */
    @Rule
    public TemporaryFolder local = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        root = served.getRoot();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system pick a free port; the real port is read back from the listener
        // after the server starts.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        ConnectionConfigFactory connections = new ConnectionConfigFactory();
        // Anonymous login needs both this connection setting and a saved "anonymous" user with a
        // home directory; WritePermission lets uploads create files and folders.
        connections.setAnonymousLoginEnabled(true);
        factory.setConnectionConfig(connections.createConnectionConfig());
        BaseUser anonymous = new BaseUser();
        anonymous.setName("anonymous");
        anonymous.setHomeDirectory(root.getAbsolutePath());
        anonymous.setAuthorities(Collections.singletonList(new WritePermission()));
        factory.getUserManager().save(anonymous);
        server = factory.createServer();
        server.start();
        // The listener's actual port is only known once the server is running, so the host and
        // port are published as system properties after start().
        System.setProperty("ftp.host", "127.0.0.1");
        System.setProperty("ftp.port", String.valueOf(factory.getListener("default").getPort()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        // Seeding the generator with n makes the content fixed for each size, so a failing
        // comparison repeats the same way.
        new Random(n).nextBytes(b);
        return b;
    }

    private File localFile(String name, byte[] content) throws Exception {
        File f = new File(local.getRoot(), name);
        Files.write(f.toPath(), content);
        return f;
    }

    private static File remote(String path) {
        return new File(root, path);
    }

    /**
     * Adds each reported length to moved[0] and negates the total on completion, so a negative
     * value proves completed() ran and its size gives the bytes moved; a run that never completes
     * stays positive.
     */
    private static FTPDataTransferListener counting(long[] moved) {
        return new FTPDataTransferListener() {
            @Override public void started() { }
            @Override public void transferred(int length) { moved[0] += length; }
            @Override public void completed() { moved[0] = -moved[0]; }
            @Override public void failed() { }
        };
    }

    @Test
    public void listsAndDownloadsResumingAPartialLocalFile() throws Exception {
        byte[] data = bytes(70000);
        remote("pub").mkdirs();
        Files.write(remote("pub/data.bin").toPath(), data);
        FTPClient client = FTPUtils.getClient();
        assertTrue(FTPUtils.exists(client, "/pub"));
        assertTrue(FTPUtils.exists(client, "/pub/data.bin"));
        assertFalse(FTPUtils.exists(client, "/nothing"));
        remote("pub/empty/dir").mkdirs();
        assertTrue(FTPUtils.exists(client, "/pub/empty/dir"));   // an empty folder is entered, then left for where it was
        // A path without a leading slash is also found, resolved against the current folder, which
        // the previous check left at the home directory.
        assertTrue(FTPUtils.exists(client, "pub/data.bin"));

        // The local target already holds the first 30000 of the 70000 bytes.
        File target = localFile("data.bin", java.util.Arrays.copyOf(data, 30000));
        long[] moved = {0};
        assertTrue(FTPUtils.download(client, "/pub/data.bin", target.getPath(), counting(moved)));
        // Resuming moves only the remaining 70000 − 30000 = 40000 bytes, negated by completed().
        assertEquals(-40000, moved[0]);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        // With the local file already complete, a second download is expected to return false; the
        // null listener shows none is required.
        assertFalse(FTPUtils.download(client, "/pub/data.bin", target.getPath(), null));
        FTPUtils.logout(client);
        // After logout the client reports that it is disconnected.
        assertFalse(client.isConnected());
    }

    @Test
    public void uploadsNewFilesUnderTheRemoteNameAndResumesAPartialOne() throws Exception {
        byte[] voice = bytes(50000);
        File file = localFile("voice.amr", voice);
        FTPClient client = FTPUtils.getClient();
        // The missing folders up/a/b are created, and the file is stored under the remote name
        // v1.amr rather than its local name.
        assertEquals(UploadStatus.Upload_New_File_Success, FTPUtils.upload(client, file.getPath(), "/up/a/b/v1.amr", null));
        assertArrayEquals(voice, Files.readAllBytes(remote("up/a/b/v1.amr").toPath()));
        assertFalse(remote("up/a/b/voice.amr").exists());
        // Uploading onto an existing remote file of the same name returns File_Exits.
        assertEquals(UploadStatus.File_Exits, FTPUtils.upload(client, file.getPath(), "/up/a/b/v1.amr", null));
        FTPUtils.logout(client);

        // a remote name without a directory is stored in the current one
        client = FTPUtils.getClient();
        assertEquals(UploadStatus.Upload_New_File_Success, FTPUtils.upload(client, file.getPath(), "plain.amr", null));
        assertArrayEquals(voice, Files.readAllBytes(remote("plain.amr").toPath()));
        FTPUtils.logout(client);

        // half of it reached the server under the remote name: the rest is appended there
        remote("up").mkdirs();
        // The server already holds the first 20000 of the 50000 bytes under the remote name.
        Files.write(remote("up/v2.amr").toPath(), java.util.Arrays.copyOf(voice, 20000));
        client = FTPUtils.getClient();
        long[] moved = {0};
        assertEquals(UploadStatus.Upload_From_Break_Success, FTPUtils.upload(client, file.getPath(), "/up/v2.amr", counting(moved)));
        // Only 50000 − 20000 = 30000 bytes are sent, appended to the server's copy.
        assertEquals(-30000, moved[0]);
        assertArrayEquals(voice, Files.readAllBytes(remote("up/v2.amr").toPath()));
        assertFalse(remote("up/voice.amr").exists());
        FTPUtils.logout(client);
    }
}
