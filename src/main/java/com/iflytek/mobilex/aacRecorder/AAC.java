/*
 * Records 16 kHz mono microphone audio and saves it as AAC in ADTS frames. start() opens the
 * output file, the AudioRecord and a MediaCodec encoder, in that order, then runs record() on a
 * thread named "AAC". That thread reads PCM blocks, stores their loudness in mVolume, feeds them
 * to the encoder and appends each encoded frame behind a 7-byte header. stop() clears mRunning, so
 * the thread sends end of stream, drains the last frames and closes everything; then the manager
 * is set to IDLE. Failures at any stage reach the manager as AudioCode errors.
 */
package com.iflytek.mobilex.aacRecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.AudioCode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone into an AAC file (ADTS frames, 16 kHz mono): AudioRecord's PCM goes
 * through the MediaCodec AAC encoder on a thread of its own. It tells its AACAudioManager of the
 * end of a recording (IDLE) and of failures (AudioCode errors).
 */
class AAC {

    private static final String TAG = AAC.class.getSimpleName();
    private static final String MIME = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final int SAMPLE_RATE = 16000;
    /** ADTS index of 16000 Hz. */
    private static final int FREQ_INDEX = 8;
    private static final int BIT_RATE = 32000;
    private static final long TIMEOUT_US = 10000;

    private final String mPath;
    private final AACAudioManager mManager;
    private AudioRecord mRecord;
    private MediaCodec mEncoder;
    private FileOutputStream mOut;
    private Thread mThread;
    /**
     * Written by stop() on the caller's thread and read by the recording loop, so it is volatile.
     */
    private volatile boolean mRunning;
    private long mStartTime;
    private long mPresentationUs;
    /** Loudness of the last PCM block in dB (about 0..90). */
    private volatile double mVolume;

    AAC(String path, AACAudioManager manager) {
        mPath = path;
        mManager = manager;
    }

    /** Opens the file, the microphone and the encoder and starts recording; false after a reported error. */
    boolean start() {
        // Minimum buffer size in bytes for 16-bit mono PCM at 16 kHz; a value of zero or less
        // means these parameters were rejected.
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize <= 0) {
            mManager.setError(AudioCode.INTERNAL_ERROR);
            return false;
        }
        bufferSize = Math.max(bufferSize, 2048);
        try {
            mOut = new FileOutputStream(mPath);
        } catch (IOException e) {
            UnicLog.e(TAG, e.getMessage(), e);
            mManager.setError(AudioCode.FILE_ACCESS_ERROR);
            return false;
        }
        // error follows the setup stage, so the catch reports the stage that failed:
        // INTERNAL_ERROR for AudioRecord or encoder setup, PERMISSION_ERROR when the recorder did
        // not initialize, IN_CALL_RECORD_ERROR once startRecording is reached.
        int error = AudioCode.INTERNAL_ERROR;
        try {
            mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (mRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                // The microphone cannot be opened without the record permission.
                error = AudioCode.PERMISSION_ERROR;
                throw new IllegalStateException("AudioRecord not initialized");
            }
            MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
            mEncoder = MediaCodec.createEncoderByType(MIME);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mEncoder.start();
            error = AudioCode.IN_CALL_RECORD_ERROR;
            mRecord.startRecording();
            if (mRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                // Another app (or a call) holds the microphone.
                throw new IllegalStateException("AudioRecord not recording");
            }
        } catch (Exception e) {
            UnicLog.e(TAG, e.getMessage(), e);
            // Releases whatever was opened so far, the output file included, before the error is
            // reported.
            close();
            mManager.setError(error);
            return false;
        }
        mStartTime = System.currentTimeMillis();
        mRunning = true;
        // bufferSize is in bytes and each sample is a 16-bit short, so 2048 bytes give 1024
        // samples per read.
        final int readSize = bufferSize / 2;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(readSize);
            }
        }, "AAC");
        mThread.start();
        return true;
    }

    private void record(int readSize) {
        short[] pcm = new short[readSize];
        boolean failed = false;
        try {
            // Loops until stop() clears mRunning; then one empty end-of-stream input makes drain()
            // wait for the encoder's last frames.
            while (mRunning) {
                int read = mRecord.read(pcm, 0, pcm.length);
                // A negative count is an AudioRecord error code; it ends the recording, and the
                // error is reported as INTERNAL_ERROR after close().
                if (read < 0) {
                    throw new IOException("AudioRecord read " + read);
                }
                measure(pcm, read);
                encode(pcm, read, false);
            }
            encode(pcm, 0, true);
        } catch (Exception e) {
            UnicLog.e(TAG, e.getMessage(), e);
            failed = true;
        } finally {
            close();
        }
        if (failed) {
            mManager.setError(AudioCode.INTERNAL_ERROR);
        }
    }

    private void measure(short[] pcm, int count) {
        if (count == 0) {
            return;
        }
        double sum = 0;
        for (int i = 0; i < count; i++) {
            // Each square is at most 32768², which fits in an int; the sum is kept in a double.
            sum += pcm[i] * pcm[i];
        }
        // Mean square in dB: a block whose samples are all 100 gives 10 * log10(10000) = 40; an
        // all-zero block gives 0 instead of log10(0).
        mVolume = sum > 0 ? 10 * Math.log10(sum / count) : 0;
    }

    private void encode(short[] pcm, int count, boolean endOfStream) throws IOException {
        // If no input buffer frees up within TIMEOUT_US, this block is not queued and only the
        // output is drained.
        int index = mEncoder.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            ByteBuffer input = mEncoder.getInputBuffer(index);
            input.clear();
            count = Math.min(count, input.remaining() / 2);
            input.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcm, 0, count);
            mEncoder.queueInputBuffer(index, 0, count * 2, mPresentationUs,
                    endOfStream ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
            // Advances by the duration of the queued samples: 1024 samples add 1024 * 1000000 /
            // 16000 = 64000 µs.
            mPresentationUs += count * 1000000L / SAMPLE_RATE;
        }
        drain(endOfStream);
    }

    /** Writes the encoded frames, each behind its ADTS header; at the end waits for the last one. */
    private void drain(boolean endOfStream) throws IOException {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // idle counts only the empty waits at end of stream, so the wait for the last frame is
        // bounded by 50 waits of up to 10 ms each. Other negative indexes, such as format or
        // buffer changes, loop again without being counted.
        for (int idle = 0; idle < 50; ) {
            int index = mEncoder.dequeueOutputBuffer(info, endOfStream ? TIMEOUT_US : 0);
            if (index < 0) {
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    if (!endOfStream) {
                        return;
                    }
                    idle++;
                }
                continue;
            }
            // Codec-config buffers and empty buffers are released without being written.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                ByteBuffer output = mEncoder.getOutputBuffer(index);
                output.position(info.offset);
                output.limit(info.offset + info.size);
                // The frame holds the 7 header bytes followed by the encoded data.
                byte[] frame = new byte[info.size + 7];
                writeAdtsHeader(frame);
                output.get(frame, 7, info.size);
                mOut.write(frame);
            }
            mEncoder.releaseOutputBuffer(index, false);
            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                return;
            }
        }
    }

    /** 7-byte ADTS header: MPEG-4, AAC LC, no CRC, mono. */
    private static void writeAdtsHeader(byte[] frame) {
        // The length written into the header counts the header too, so 100 data bytes give 107.
        int length = frame.length;
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xF1;
        frame[2] = (byte) (((2 - 1) << 6) + (FREQ_INDEX << 2));
        // The length is spread over three bytes: bits 12 and 11 here, bits 10..3 in byte 4 and
        // bits 2..0 at the top of byte 5. For 107 that gives 0, 13 and (3 << 5) + 0x1F = 127.
        frame[3] = (byte) ((1 << 6) + (length >> 11));
        frame[4] = (byte) ((length & 0x7FF) >> 3);
        frame[5] = (byte) (((length & 7) << 5) + 0x1F);
        frame[6] = (byte) 0xFC;
    }

    /**
     * Null-checks each resource and clears it, so a second call, or a call after a partial setup,
     * releases only what is still held. A stop() that throws IllegalStateException is ignored
     * before release.
     */
    private synchronized void close() {
        if (mRecord != null) {
            try {
                mRecord.stop();
            } catch (IllegalStateException ignore) {
                // never started
            }
            mRecord.release();
            mRecord = null;
        }
        if (mEncoder != null) {
            try {
                mEncoder.stop();
            } catch (IllegalStateException ignore) {
                // never started
            }
            mEncoder.release();
            mEncoder = null;
        }
        if (mOut != null) {
            try {
                mOut.close();
            } catch (IOException e) {
                UnicLog.w(TAG, e.getMessage());
            }
            mOut = null;
        }
    }

    /** Ends the recording: the last frames are written and the file closed, then the manager goes IDLE. */
    void stop() {
        // The recording thread sees this after its current read, then queues end of stream and
        // closes.
        mRunning = false;
        if (mThread != null) {
            try {
                // Waits up to 3 s for the thread to finish; the state is set to IDLE after the
                // join either way.
                mThread.join(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
        mManager.setState(AudioCode.IDLE_STATE);
    }

    /** Milliseconds recorded so far. */
    long getCurrentPosition() {
        // Wall-clock milliseconds since start(); 0 before start and after stop.
        return mRunning ? System.currentTimeMillis() - mStartTime : 0;
    }

    /**
     * Loudness in dB of the last PCM block: 10 * log10(mean square of the samples), about 0 for
     * silence and up to 90 for a full-scale signal; AACAudioManager maps 0..30 onto its levels.
     */
    double getVolume() {
        return mVolume;
    }
}
