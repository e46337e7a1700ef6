/*
 * Drives the shared audio manager under Robolectric. A recording starts into a generated file in a
 * given folder. The test writes the sound data itself, advances the main looper's clock, then
 * stops or cancels. Each listener callback is recorded in heard in arrival order. Playback uses
 * the media player shadow, told the file's duration, so advancing the clock carries playback to
 * its end.
 */
package com.iflytek.mobileXCorebusiness.component.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IFlyAudioManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests check fixed positions in this list, so every start and failure callback shifts the
     * later indexes.
     */
    private final List<String> heard = new ArrayList<>();
    private IFlyAudioManager audio;

    @Before
    public void setUp() {
        // The manager is one shared instance, so setUp re-initialises it and installs a fresh
        // listener, and tearDown releases it so recordings do not carry over between tests.
        audio = IFlyAudioManager.getInstance();
        audio.init(app);
        audio.setAudioRecorderListener(new IFlyAudioManager.AudioRecorderListener() {
            @Override public void onRecordFailed(int error) { heard.add("failed " + error); }
            @Override public void onRecordFinished(float length, String path) { heard.add("finished " + length + " " + path); }
            @Override public void onStartRecord() { heard.add("start"); }
        });
    }

    @After
    public void tearDown() {
        audio.release();
    }

    /** The microphone's part: under Robolectric MediaRecorder writes nothing, so the test puts the sound in. */
    private static void captured(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write("#!AMR\n".getBytes());
            out.write(new byte[320]);
        }
    }

    private static void passes(long millis) {
        // Moves the paused main looper's clock forward and runs whatever falls due; this clock is
        // what the recording length is measured against.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void recordsToAFileAndPlaysItBack() throws Exception {
        String path = audio.startRecording(app.getFilesDir() + "/voice/");
        // The file is named voice-….amr inside the folder that was passed in, and the start
        // callback arrives at once.
        assertTrue(path, path.startsWith(app.getFilesDir() + "/voice/voice-") && path.endsWith(".amr"));
        assertEquals("[start]", heard.toString());
        captured(path);
        passes(1500);
        audio.stopRecording();
        // 1500 ms of clock time between start and stop is reported as a length of 1.5 seconds.
        assertEquals("finished 1.5 " + path, heard.get(1));

        // Tells the player shadow the file lasts 800 ms with no preparation delay, so 1000 ms of
        // clock time carries playback past its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(800, 0));
        boolean[] done = new boolean[1];
        audio.startPlayback(path, new IFlyAudioManager.AudioPlayerListener() {
            @Override public void onPlayFailed(int error) { heard.add("play failed " + error); }
            @Override public void onPlayFinished() { done[0] = true; }
        });
        assertTrue(audio.isPlaying());
        passes(1000);
        assertTrue(done[0]);
        assertFalse(audio.isPlaying());
    }

    @Test
    public void aTooShortRecordingACancelledOneAndAMissingFileFail() throws Exception {
        String path = audio.startRecording(app.getFilesDir() + "/");
        captured(path);
        passes(200);
        audio.stopRecording();
        // After only 200 ms, stopping reports CONTENT_ERROR instead of a finished recording; index
        // 0 holds the start callback.
        assertEquals("failed " + IFlyAudioManager.CONTENT_ERROR, heard.get(1));

        path = audio.startRecording(app.getFilesDir() + "/");
        captured(path);
        passes(2000);
        audio.cancelRecording();
        // Cancelling after 2000 ms still reports a failure, CANCEL_ERROR at index 3 after the
        // second start, and the recorded file is deleted.
        assertEquals("failed " + IFlyAudioManager.CANCEL_ERROR, heard.get(3));
        assertFalse(new File(path).exists());

        audio.startPlayback(app.getFilesDir() + "/none.amr", new IFlyAudioManager.AudioPlayerListener() {
            @Override public void onPlayFailed(int error) { heard.add("play failed " + error); }
            @Override public void onPlayFinished() { heard.add("played"); }
        });
        // A missing file is expected to fail straight away, without advancing the clock, with the
        // framework's FILE_ACCESS_ERROR.
        assertEquals("play failed " + com.iflytek.mobilex.AudioCode.FILE_ACCESS_ERROR, heard.get(4));
    }
}
