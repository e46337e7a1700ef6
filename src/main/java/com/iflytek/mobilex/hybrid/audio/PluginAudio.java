/*
 * Exposes audio recording and playback to the hybrid bridge. execute matches an action string to
 * one of six operations and forwards it to a RecordHandler or a PlayHandler. Both handlers are
 * built in pluginInitialize, which must run before any action arrives. Recording and playback
 * exclude each other: each handler's state is checked here before the other one starts. Recording
 * first needs the record-audio permission; when it is missing, the callback is cached and the
 * start resumes in onRequestPermissionResult. Destroy and reset stop both handlers without a
 * caller's callback.
 */
package com.iflytek.mobilex.hybrid.audio;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.aacRecorder.AACAudioManager;
import com.iflytek.mobilex.audioPlayer.AudioPlayer;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.Result;
import com.iflytek.mobilex.hybrid.audio.handler.PlayHandler;
import com.iflytek.mobilex.hybrid.audio.handler.RecordHandler;
import com.iflytek.mobilex.hybrid.constants.CrossConstants;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import java.io.File;

import org.json.JSONException;

public class PluginAudio extends AbsPlugin {
    public static final String PLUGIN_NAME = "AudioPlugin";
    public static final String METHOD_START_RECORD = "startRecord";
    public static final String METHOD_RECORD_LISTENER = "recordListener";
    public static final String METHOD_STOP_RECORD = "stopRecord";
    public static final String METHOD_START_PLAY = "startPlay";
    public static final String METHOD_PLAY_LISTENER = "playListener";
    public static final String METHOD_STOP_PLAY = "stopPlay";

    /**
     * Preference key whose value, when present, chooses the recording folder; getRecorderDir shows
     * how relative values are resolved.
     */
    private static final String PREFER_KEY_NAME = "cc_record_dir";

    /**
     * Computed once when the class loads, so requestPermissions and onRequestPermissionResult
     * compare against the same value for the whole process.
     */
    private static final int RECORD_PERMS_REQUEST_CODE = generateRequestCode();

    static {
        // Registers the plugin's error codes with Result so that callbackContext.result(code) can
        // send the matching key and message; this runs at class load, before any execute call.
        Result.add(70032, new Result.ResultMessage("croods_record_fail_in_playing", "player has been started, cannot start to record"));
        Result.add(70003, new Result.ResultMessage("croods_recorder_is_busy", "recorder is occupied by others"));
        Result.add(70004, new Result.ResultMessage("croods_open_recorder_fail", "open recorder fail"));
        Result.add(70005, new Result.ResultMessage("croods_record_listen_for_nothing", "recorder has not been started, cannot listener it"));
        Result.add(70006, new Result.ResultMessage("croods_duplicate_record_listen_task", "has already listened the recording"));
        Result.add(70007, new Result.ResultMessage("croods_duplicate_record_stop_task", "stopping recorder is executed"));
        Result.add(70008, new Result.ResultMessage("croods_record_has_stopped", "recorder is idle"));
        Result.add(70009, new Result.ResultMessage("croods_open_player_fail", "open player fail"));
        Result.add(70010, new Result.ResultMessage("croods_play_fail_in_recording", "recorder has been started, cannot start to play"));
        Result.add(70011, new Result.ResultMessage("croods_player_is_busy", "player is occupied by others"));
        Result.add(70013, new Result.ResultMessage("croods_play_listen_for_nothing", "player has not been started, cannot listener it"));
        Result.add(70012, new Result.ResultMessage("croods_duplicate_play_listen_task", "has already listened the playing"));
        Result.add(70014, new Result.ResultMessage("croods_duplicate_play_stop_task", "stopping player is executed"));
        Result.add(70015, new Result.ResultMessage("croods_play_has_stopped", "player is idle"));
    }

    private RecordHandler mRecorder = null;
    private PlayHandler mPlayer = null;
    /**
     * The callback of a startRecord that waits on the permission prompt; only one is held, so a
     * second request before the answer replaces the first.
     */
    private CallbackContext mCachedContext = null;

    @Override
    protected void pluginInitialize() {
        // The directory is resolved before the recorder is built, since it is handed to
        // AACAudioManager.getInstance.
        String voiceDir = getRecorderDir();
        mRecorder = new RecordHandler(AACAudioManager.getInstance(voiceDir));
        mPlayer = new PlayHandler(new AudioPlayer());
    }

    @Override
    public boolean hasPermission() {
        int permsResult = ActivityCompat.checkSelfPermission(activityInterface.getActivity(), Manifest.permission.RECORD_AUDIO);
        UnicLog.i(PLUGIN_NAME, "Request permission result:" + permsResult);
        return permsResult == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermissions(int requestCode) {
        UnicLog.i(PLUGIN_NAME, "Request record permission");
        activityInterface.requestPermission(this, requestCode, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        if (METHOD_START_RECORD.equals(action)) {
            // A player in any non-idle state, including its prepare and listen phases, blocks
            // recording with 70032.
            if (!isIdleState(mPlayer)) {
                callbackContext.result(70032);
                return true;
            }
            if (!hasPermission()) {
                // Cached before asking, because the answer arrives later through
                // onRequestPermissionResult, which needs this context to either start or fail the
                // recording.
                mCachedContext = callbackContext;
                requestPermissions(RECORD_PERMS_REQUEST_CODE);
            } else {
                mRecorder.startRecord(callbackContext);
            }
            // Returns true even while the permission is pending; the result for this call is sent
            // later.
            return true;
        }

        if (METHOD_RECORD_LISTENER.equals(action)) {
            mRecorder.listenRecording(callbackContext);
            return true;
        }

        if (METHOD_STOP_RECORD.equals(action)) {
            mRecorder.stopRecord(callbackContext);
            return true;
        }

        if (METHOD_START_PLAY.equals(action)) {
            // The same exclusion in the other direction: a recorder at 1000 (a start pending), for
            // example, makes isIdleState false and the caller gets 70010.
            if (!isIdleState(mRecorder)) {
                callbackContext.result(70010);
            } else {
                mPlayer.startPlay(callbackContext, rawArgs);
            }
            return true;
        }

        if (METHOD_PLAY_LISTENER.equals(action)) {
            mPlayer.listenPlaying(callbackContext);
            return true;
        }

        if (METHOD_STOP_PLAY.equals(action)) {
            mPlayer.stopPlay(callbackContext);
            return true;
        }

        // Any action not matched above returns false without touching the callback.
        return false;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        UnicLog.i(PLUGIN_NAME, "onRequestPermissionResult: " + requestCode + " " + RECORD_PERMS_REQUEST_CODE);
        // Other request codes are ignored, so only the prompt raised by execute resumes a
        // recording.
        if (requestCode == RECORD_PERMS_REQUEST_CODE) {
            // Only the first grant entry is read because a single permission is requested; an
            // empty array counts as denied and reports 60001.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // startRecord still checks the recorder's own state, so a recorder that became
                // busy in the meantime answers 70003.
                mRecorder.startRecord(mCachedContext);
            } else {
                mCachedContext.result(60001);
            }
        }
    }

    private boolean isIdleState(IAudioHandler audio) {
        // Zero is the idle value; any other value, whether a device state or a handler phase code
        // such as 1000 or 4000, counts as busy.
        return audio.getState() == 0;
    }

    private String getRecorderDir() {
        // mPreferences comes from the base class; a missing key yields null and selects the
        // default directory.
        String recordDir = mPreferences.getString(PREFER_KEY_NAME, null);
        if (recordDir == null) {
            recordDir = SysCode.DEFAULT_VOICE_DIR;
        } else if (!recordDir.startsWith(File.separator)) {
            recordDir = CrossConstants.SDCARD_DIR + recordDir;
        }
        return recordDir;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops listeners and the devices without passing any caller's callback and without
        // setting the handler state directly.
        mRecorder.passiveStopRecord();
        mPlayer.passiveStopPlay();
    }

    @Override
    public void onReset() {
        super.onReset();
        mRecorder.passiveStopRecord();
        mPlayer.passiveStopPlay();
    }
}
