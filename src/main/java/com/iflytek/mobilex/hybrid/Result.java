/*
 * Maps result codes to messages. The static block registers the built-in codes, and add() lets
 * other code register new ones or replace existing ones. getMessage() uses the app's string
 * resource named by the entry's key when one exists, else the built-in format, and fills it with
 * the caller's arguments. Both methods are synchronized on the class because the table is shared.
 */
package com.iflytek.mobilex.hybrid;

import android.content.Context;
import android.util.SparseArray;

import java.util.Locale;

/**
 * Result codes and their messages. A plugin adds its own codes with {@link #add}; the message is
 * the string resource named by the key if the app has one, else the default format, filled with
 * the arguments of {@link CallbackContext#result}.
 */
public class Result {

    /**
     * Keyed by code; a second add of the same code replaces the first.
     */
    private static final SparseArray<ResultMessage> MESSAGES = new SparseArray<ResultMessage>();

    static {
        add(10000, new ResultMessage("croods_success", "success"));
        add(10007, new ResultMessage("croods_cancelled", "cancelled"));
        add(20001, new ResultMessage("croods_invalid_args", "invalid arguments"));
        add(20003, new ResultMessage("croods_invalid_param", "invalid %s"));
        add(20004, new ResultMessage("croods_missing_param", "missing %s"));
        add(20005, new ResultMessage("croods_invalid_response", "response can not be parsed"));
        add(30001, new ResultMessage("croods_io_error", "io error"));
        add(30004, new ResultMessage("croods_open_file_fail", "can not open %s"));
        add(30005, new ResultMessage("croods_make_dir_fail", "can not create dir %s"));
        add(30006, new ResultMessage("croods_dir_not_found", "dir %s not found"));
        add(40001, new ResultMessage("croods_timeout", "timeout"));
        add(50001, new ResultMessage("croods_plugin_not_found", "plugin %s not found"));
        add(50002, new ResultMessage("croods_action_not_found", "action %s not found"));
        add(50003, new ResultMessage("croods_file_not_found", "file %s not found"));
        add(60001, new ResultMessage("croods_no_record_permission", "no record permission"));
        add(60002, new ResultMessage("croods_no_location_permission", "no location permission"));
        add(60003, new ResultMessage("croods_no_camera_permission", "no camera permission"));
        add(60004, new ResultMessage("croods_no_storage_permission", "no storage permission"));
        add(70002, new ResultMessage("croods_network_unavailable", "network unavailable"));
        add(99999, new ResultMessage("croods_error", "%s"));
    }

    public static synchronized void add(int code, ResultMessage message) {
        MESSAGES.put(code, message);
    }

    public static synchronized String getMessage(Context context, int code, Object... args) {
        ResultMessage message = MESSAGES.get(code);
        // Unknown code: the first argument as text, else null.
        if (message == null) {
            return args != null && args.length > 0 ? String.valueOf(args[0]) : null;
        }
        String format = message.defaultFormat;
        if (context != null) {
            // Looked up by name, so an app overrides a message by defining a string with the key,
            // such as croods_missing_param.
            int id = context.getResources().getIdentifier(message.key, "string", context.getPackageName());
            if (id != 0) {
                format = context.getString(id);
            }
        }
        try {
            // For example, code 20004 with the argument "url" gives "missing url".
            return String.format(Locale.getDefault(), format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public static class ResultMessage {
        private final String key;
        private final String defaultFormat;

        public ResultMessage(String key, String defaultFormat) {
            this.key = key;
            this.defaultFormat = defaultFormat;
        }
    }
}
