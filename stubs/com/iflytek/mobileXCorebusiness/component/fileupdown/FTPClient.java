/*
 * Stand-in for ftp4j's FTPClient (it.sauronsoftware.ftp4j, not served by any registry here), in
 * the package the project's FTPUtils names. It keeps ftp4j's calls and hands them on to Apache
 * Commons Net (passive mode); a refused command throws an IOException with the server's reply.
 */
package com.iflytek.mobileXCorebusiness.component.fileupdown;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Locale;

public class FTPClient {

    public static final int TYPE_AUTO = 0;
    public static final int TYPE_TEXTUAL = 1;

    private static final String TEXT_EXTENSIONS = " txt html htm xml json css js ini csv ";

    private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();
    private int type = TYPE_AUTO;

    public void setCharset(String charset) {
        ftp.setControlEncoding(charset);
    }

    /** TYPE_AUTO picks text mode for common text extensions, binary otherwise. */
    public void setType(int type) {
        // Any value is stored unchecked, and anything other than TYPE_AUTO or TYPE_TEXTUAL gives
        // binary mode in applyType; ftp4j rejects other values with an IllegalArgumentException
        // and names binary TYPE_BINARY, which this stub lacks.
        this.type = type;
    }

    /**
     * Unlike ftp4j, whose connect returns the server's welcome lines as a String array, this
     * returns nothing, and a refusal surfaces as an IOException instead of an FTPException.
     */
    public void connect(String host, int port) throws IOException {
        ftp.connect(host, port);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            ftp.disconnect();
            throw refused();
        }
        ftp.enterLocalPassiveMode();
    }

    public void login(String user, String password) throws IOException {
        if (!ftp.login(user, password)) {
            throw refused();
        }
    }

    /** Ends the session (REIN) and keeps the connection. */
    public void logout() throws IOException {
        if (!FTPReply.isPositiveCompletion(ftp.rein())) {
            throw refused();
        }
    }

    public boolean isConnected() {
        return ftp.isConnected();
    }

    public void disconnect(boolean sendQuitCommand) throws IOException {
        try {
            if (sendQuitCommand) {
                ftp.logout();
            }
        } finally {
            ftp.disconnect();
        }
    }

    public FTPFile[] list(String fileSpec) throws IOException {
        org.apache.commons.net.ftp.FTPFile[] entries = ftp.listFiles(fileSpec);
        if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
            throw refused();
        }
        FTPFile[] files = new FTPFile[entries.length];
        for (int i = 0; i < entries.length; i++) {
            org.apache.commons.net.ftp.FTPFile e = entries[i];
            int t = e.isDirectory() ? FTPFile.TYPE_DIRECTORY : e.isSymbolicLink() ? FTPFile.TYPE_LINK : FTPFile.TYPE_FILE;
            files[i] = new FTPFile(e.getName(), e.getSize(), t);
        }
        return files;
    }

    public void changeDirectory(String path) throws IOException {
        if (!ftp.changeWorkingDirectory(path)) {
            throw refused();
        }
    }

    public String currentDirectory() throws IOException {
        String path = ftp.printWorkingDirectory();
        if (path == null) {
            throw refused();
        }
        return path;
    }

    public void changeDirectoryUp() throws IOException {
        if (!ftp.changeToParentDirectory()) {
            throw refused();
        }
    }

    public void createDirectory(String name) throws IOException {
        if (!ftp.makeDirectory(name)) {
            throw refused();
        }
    }

    public void deleteFile(String name) throws IOException {
        if (!ftp.deleteFile(name)) {
            throw refused();
        }
    }

    public void rename(String oldName, String newName) throws IOException {
        if (!ftp.rename(oldName, newName)) {
            throw refused();
        }
    }

    public void download(String remoteFileName, File localFile, FTPDataTransferListener listener) throws IOException {
        download(remoteFileName, localFile, 0, listener);
    }

    /** Fetches the remote file from byte restartAt on and writes it into the local file at that offset. */
    public void download(String remoteFileName, File localFile, long restartAt, FTPDataTransferListener listener) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(localFile, "rw")) {
            applyType(remoteFileName);
            if (restartAt == 0) {
                file.setLength(0);
            }
            file.seek(restartAt);
            ftp.setRestartOffset(restartAt);
            InputStream in = ftp.retrieveFileStream(remoteFileName);
            if (in == null) {
                throw refused();
            }
            try (InputStream data = in) {
                copy(data, new FileOutputStream(file.getFD()), listener);
            }
            finish(listener);
        } catch (IOException e) {
            if (listener != null) {
                listener.failed();
            }
            throw e;
        }
    }

    /** Stores the file under its own name. */
    public void upload(File file, FTPDataTransferListener listener) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            upload(file.getName(), in, 0, 0, listener);
        }
    }

    /** Stores the stream, from byte streamOffset on, as fileName starting at remote byte restartAt. */
    public void upload(String fileName, InputStream in, long restartAt, long streamOffset, FTPDataTransferListener listener) throws IOException {
        try {
            applyType(fileName);
            long skipped = 0;
            while (skipped < streamOffset) {
                long n = in.skip(streamOffset - skipped);
                if (n <= 0) {
                    throw new IOException("stream shorter than " + streamOffset);
                }
                skipped += n;
            }
            ftp.setRestartOffset(restartAt);
            OutputStream out = ftp.storeFileStream(fileName);
            if (out == null) {
                throw refused();
            }
            try (OutputStream data = out) {
                copy(in, data, listener);
            }
            finish(listener);
        } catch (IOException e) {
            if (listener != null) {
                listener.failed();
            }
            throw e;
        }
    }

    private static void copy(InputStream in, OutputStream out, FTPDataTransferListener listener) throws IOException {
        if (listener != null) {
            listener.started();
        }
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            if (listener != null) {
                listener.transferred(n);
            }
        }
    }

    private void finish(FTPDataTransferListener listener) throws IOException {
        if (!ftp.completePendingCommand()) {
            throw refused();
        }
        if (listener != null) {
            listener.completed();
        }
    }

    private void applyType(String fileName) throws IOException {
        boolean text = type == TYPE_TEXTUAL;
        if (type == TYPE_AUTO) {
            int dot = fileName.lastIndexOf('.');
            text = dot >= 0 && TEXT_EXTENSIONS.contains(" " + fileName.substring(dot + 1).toLowerCase(Locale.ROOT) + " ");
        }
        if (!ftp.setFileType(text ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE)) {
            throw refused();
        }
    }

    private IOException refused() {
        String reply = ftp.getReplyString();
        return new IOException(reply == null ? "no reply" : reply.trim());
    }
}
