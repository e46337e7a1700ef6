/*
 * Fills in AudioListener for a recording: reports go on while the AACAudioManager is in
 * RECORDING_STATE and carry the recorded milliseconds and the manager's getVoiceLevel(10).
 */
package com.iflytek.mobilex.hybrid.audio.listener;

import com.iflytek.mobilex.AudioCode;
import com.iflytek.mobilex.aacRecorder.AACAudioManager;
import com.iflytek.mobilex.hybrid.CallbackContext;

import org.json.JSONException;
import org.json.JSONObject;

/** Progress of a recording: {"currentPosition": ms recorded, "volume": level 0..10}. */
public class RecordListener extends AudioListener {

    private final AACAudioManager mAudioManager;

    public RecordListener(CallbackContext callbackContext, AACAudioManager audioManager) {
        super(callbackContext);
        mAudioManager = audioManager;
    }

    @Override
    boolean isRunning() {
        // Any other state ends the reports with the final -2 result.
        return mAudioManager.getCurrentState() == AudioCode.RECORDING_STATE;
    }

    @Override
    JSONObject progress() throws JSONException {
        return new JSONObject().put("currentPosition", mAudioManager.getCurrentPosition())
                .put("volume", mAudioManager.getVoiceLevel(10));
    }
}
