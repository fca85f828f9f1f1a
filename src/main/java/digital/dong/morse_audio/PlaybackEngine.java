/*
 * Static wrapper around a native tone engine from the "morse-audio" library, holding one engine
 * handle, a count of started users, and the tone frequency and volume. onStart creates the engine
 * on first use, passes it the device's stream defaults and the cached settings, and starts it for
 * the first user. onStop stops it once no users remain. autoStart and autoStop pause or resume
 * without changing the count, setToneOn switches the tone, and delete frees the engine.
 */
package digital.dong.morse_audio;

import android.content.Context;
import android.media.AudioManager;

public class PlaybackEngine {
    static {
        System.loadLibrary("morse-audio");
    }

    /**
     * Zero means no native engine exists, and every native call below is guarded on it.
     */
    static long mEngineHandle = 0;
    // Number of started users; the engine is started by the first and stopped when none remain.
    static long instances = 0;
    static int mFrequency = 700;
    static double mVolume = 1.0;

    /**
     * The values are cached so that an engine created later by onStart receives them. They are
     * pushed to native code only when they change and an engine exists, so configure(700, 1.0)
     * with the defaults does nothing.
     */
    static void configure(int frequency, double volume) {
        if ((mFrequency != frequency) || (mVolume != volume)) {
            mFrequency = frequency;
            mVolume = volume;
            if (mEngineHandle != 0) {
                native_configure(mEngineHandle, mFrequency, mVolume);
            }
        }
    }

    static void onStart(Context context) {
        instances++;
        if (mEngineHandle == 0) {
            // The stream defaults are set before native_createEngine, so the new engine can pick
            // them up.
            setDefaultStreamValues(context);
            mEngineHandle = native_createEngine();
            native_configure(mEngineHandle, mFrequency, mVolume);
        }
        // Only the first user starts the engine: a second onStart raises instances to 2 and skips
        // this.
        if (mEngineHandle != 0 && instances == 1) {
            native_startEngine(mEngineHandle);
        }
    }

    private static void setDefaultStreamValues(Context myContext) {
        AudioManager myAudioMgr = (AudioManager) myContext.getSystemService(Context.AUDIO_SERVICE);
        String sampleRateStr = myAudioMgr.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        String framesPerBurstStr = myAudioMgr.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        // Without both values from the device, the stream keeps its own defaults.
        if (sampleRateStr == null || framesPerBurstStr == null) return;
        // Integer.parseInt throws NumberFormatException if the property is not a plain integer.
        int defaultSampleRate = Integer.parseInt(sampleRateStr);
        int defaultFramesPerBurst = Integer.parseInt(framesPerBurstStr);
        native_setDefaultStreamValues(defaultSampleRate, defaultFramesPerBurst);
    }

    static void onStop() {
        // Stops once the count reaches zero; an extra onStop leaves it there.
        if (instances > 0) instances--;
        if (mEngineHandle != 0 && instances == 0) {
            native_stopEngine(mEngineHandle);
        }
    }

    /**
     * Resumes a running session without changing the count, and does nothing when no user has
     * started.
     */
    static void autoStart() {
        if (mEngineHandle != 0 && instances > 0)
            native_startEngine(mEngineHandle);
    }

    static void autoStop() {
        if (mEngineHandle != 0 && instances > 0)
            native_stopEngine(mEngineHandle);
    }

    static void delete() {
        if (mEngineHandle != 0)
            native_deleteEngine(mEngineHandle);
        // A zero handle and count turn later calls into no-ops and let the next onStart create
        // and start a new engine.
        mEngineHandle = 0;
        instances = 0;
    }

    static void setToneOn(boolean isToneOn) {
        if (mEngineHandle != 0)
            native_setToneOn(mEngineHandle, isToneOn);
    }
    static private native void native_setDefaultStreamValues(int sampleRate, int framesPerBurst);
    static private native long native_createEngine();
    static private native int  native_startEngine(long engineHandle);
    static private native int  native_stopEngine(long engineHandle);
    static private native void native_configure(long engineHandle, int frequency, double volume);
    static private native void native_deleteEngine(long engineHandle);
    static private native void native_setToneOn(long engineHandle, boolean isToneOn);

}
