/*
 * Opens the package as a verifying JarFile and compares each content entry's first certificate
 * with the host app's first signature; any mismatch, missing certificate or exception gives false.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * 插件包签名校验：包内每个文件都须由宿主应用的签名证书签过
 */
final class PluginSignCheck {

    private PluginSignCheck() {
    }

    static boolean checkJarSign(Context context, String path) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // With no host signature there is nothing to compare against, so the check fails.
            if (info.signatures == null || info.signatures.length == 0) {
                return false;
            }
            byte[] hostCert = info.signatures[0].toByteArray();
            byte[] buffer = new byte[8192];
            boolean signedEntry = false;
            // The true flag enables verification, so an entry whose content no longer matches its
            // signature throws while being read.
            try (JarFile jar = new JarFile(path, true)) {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    // META-INF holds the signature files themselves, which are not signed entries,
                    // and directories carry no content.
                    if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                        continue;
                    }
                    // 读完条目后才能取到其证书，内容被改过时这里抛出 SecurityException
                    try (InputStream in = jar.getInputStream(entry)) {
                        while (in.read(buffer) != -1) {
                            // read to verify
                        }
                    }
                    Certificate[] certs = entry.getCertificates();
                    // Compares raw encoded bytes of the first certificate only, so an entry whose
                    // first certificate is not the host's fails.
                    if (certs == null || certs.length == 0 || !Arrays.equals(certs[0].getEncoded(), hostCert)) {
                        return false;
                    }
                    signedEntry = true;
                }
            }
            // A package holding only directories and META-INF files returns false, since no entry
            // was checked.
            return signedEntry;
        } catch (Exception e) {
            return false;
        }
    }
}
