/*
 * Drives MorseAudioPlugin inside a Robolectric MainActivity by sending calls through its engine's
 * messenger, then checks the sound in the file named by AUDIO_OUT, read as a growing run of
 * little-endian 32-bit floats. listen() reads what is appended during a 200 ms window, assertTone
 * takes the peak as the volume and counts sign changes for the frequency, and assertStreamStopped
 * checks that the file stops growing. Each test gets a fresh activity from the field initializer,
 * and destroyApp tears it down.
 */
package digital.dong.morse_audio

import android.media.AudioManager
import digital.dong.morsechat.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Plays the Dart side's calls on channel "morse_audio" and reads the audio from AUDIO_OUT. */
@RunWith(RobolectricTestRunner::class)
class MorseAudioPluginTest {
    private val audio = File(System.getenv("AUDIO_OUT"))
    /**
     * A var so the relaunch test can swap in a new activity, which destroyApp then tears down.
     */
    private var app = Robolectric.buildActivity(MainActivity::class.java).setup()

    @After
    fun destroyApp() {
        app.pause().stop().destroy()
    }

    /**
     * reply is set only if the handler answers before send returns, so a later answer leaves null;
     * every error becomes the string "error".
     */
    private fun call(method: String, arguments: Map<String, Any>? = null): Any? {
        var reply: Any? = null
        app.get().flutterEngine.dartExecutor.send("morse_audio", MethodCall(method, arguments),
            object : MethodChannel.Result {
                override fun success(result: Any?) { reply = result }
                override fun error(code: String, message: String?, details: Any?) { reply = "error" }
                override fun notImplemented() { reply = "notImplemented" }
            })
        return reply
    }

    /** The samples written over 200 ms, from 50 ms on. */
    private fun listen(): FloatArray {
        Thread.sleep(50)
        // Clearing the low two bits starts reading on a whole float, so a length of 1030 gives
        // 1028.
        val from = audio.length().toInt() and 3.inv()
        Thread.sleep(200)
        val bytes = audio.readBytes()
        // Integer division drops a trailing partial float.
        val samples = FloatArray((bytes.size - from) / 4)
        ByteBuffer.wrap(bytes, from, samples.size * 4).order(ByteOrder.LITTLE_ENDIAN).asFloatBuffer().get(samples)
        return samples
    }

    private fun assertTone(frequency: Double, volume: Double) {
        val samples = listen()
        val crossings = (1 until samples.size).count { (samples[it - 1] < 0) != (samples[it] < 0) }
        assertEquals(volume, samples.maxOf { Math.abs(it) }.toDouble(), 0.01)
        // A sine changes sign twice per cycle, so 120 crossings over 4800 samples give 120 × 24000
        // / 4800 = 600, accepted within 5%.
        assertEquals(frequency, crossings * 24000.0 / samples.size, frequency * 0.05)
    }

    private fun playTone() {
        call("configure", mapOf("frequency" to 600, "volume" to 0.5))
        call("start")
        assertTone(600.0, 0.5)
    }

    private fun assertStreamStopped() {
        val size = audio.length()
        Thread.sleep(100)
        assertEquals(size, audio.length())
    }

    @Test
    fun appStartsWithTheChannelAndMediaVolumeKeys() {
        assertEquals(AudioManager.STREAM_MUSIC, app.get().volumeControlStream)
        // stop answers true even when nothing has started.
        assertEquals(true, call("stop"))
    }

    @Test
    fun keysTheConfiguredTone() {
        call("onStop") // an extra one, before any user
        assertEquals(true, call("onStart"))
        playTone()
        call("configure", mapOf("frequency" to 900, "volume" to 0.25))
        assertTone(900.0, 0.25)
        call("stop")
        val samples = listen()
        // After stop the stream keeps writing, but only silence, until onStop.
        assertTrue(samples.isNotEmpty() && samples.all { it == 0f })
        call("onStop")
        assertStreamStopped()
    }

    @Test
    fun answersErrorsAndUnknownMethods() {
        assertEquals("error", call("configure", mapOf("frequency" to 600)))
        assertEquals("notImplemented", call("dash"))
    }

    @Test
    fun pausesInTheBackgroundAndPlaysAfterARelaunch() {
        call("onStart")
        // Going to the background stops the stream with no call from the Dart side, and returning
        // resumes it without a new onStart.
        app.pause().stop()
        assertStreamStopped()
        app.start().resume()
        assertTrue(listen().isNotEmpty())
        app.pause().stop().destroy()
        // The relaunched activity must answer onStart and play again.
        app = Robolectric.buildActivity(MainActivity::class.java).setup()
        call("onStart")
        playTone()
    }
}
