/*
 * Fills in AudioListener for an AudioPlayer: reports go on while the player is in PLAYING_STATE
 * and carry its position and duration as JSON.
 */
package com.iflytek.mobilex.hybrid.audio.listener;

import com.iflytek.mobilex.AudioCode;
import com.iflytek.mobilex.audioPlayer.AudioPlayer;
import com.iflytek.mobilex.hybrid.CallbackContext;

import org.json.JSONException;
import org.json.JSONObject;

/** Progress of a playback: {"currentPosition": ms played, "duration": ms}. */
public class PlayListener extends AudioListener {

    private final AudioPlayer mPlayer;

    public PlayListener(CallbackContext callbackContext, AudioPlayer player) {
        super(callbackContext);
        mPlayer = player;
    }

    @Override
    boolean isRunning() {
        // Any other state ends the reports with the final -2.
        return mPlayer.getCurrentState() == AudioCode.PLAYING_STATE;
    }

    @Override
    JSONObject progress() throws JSONException {
        return new JSONObject().put("currentPosition", mPlayer.getCurrentPosition())
                .put("duration", mPlayer.getDuration());
    }
}
