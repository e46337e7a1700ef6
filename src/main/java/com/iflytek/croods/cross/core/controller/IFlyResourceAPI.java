/*
 * Turns a local URI into an input stream plus a MIME type. File URIs open straight from their
 * path, and every other scheme goes through the ContentResolver. Content URIs take their type from
 * their provider, and all others take it from FileUtils applied to the path.
 */
package com.iflytek.croods.cross.core.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.iflytek.mobilex.utils.FileUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the local resources (file and content URIs) that the container serves to the web view.
 */
public class IFlyResourceAPI {

    public static final class OpenForReadResult {
        public final InputStream inputStream;
        public final String mimeType;

        public OpenForReadResult(InputStream inputStream, String mimeType) {
            this.inputStream = inputStream;
            this.mimeType = mimeType;
        }
    }

    public static String getMimeType(ContentResolver contentResolver, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return contentResolver.getType(uri);
        }
        return FileUtils.getMimeType(uri.getPath());
    }

    public static OpenForReadResult openForRead(Context context, Uri uri) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        // The caller owns the stream and must close it; a missing file throws
        // FileNotFoundException here, before any MIME lookup.
        InputStream inputStream = ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                ? new FileInputStream(uri.getPath()) : resolver.openInputStream(uri);
        return new OpenForReadResult(inputStream, getMimeType(resolver, uri));
    }
}
