/*
 * Connects a Flutter method channel named "morse_audio" to PlaybackEngine and links automatic
 * playback to the host activity's lifecycle. Dart calls arrive in onMethodCall, are forwarded as
 * engine commands, and each known one is answered with true. The activity's ON_START and ON_STOP
 * events call autoStart and autoStop. The channel and context are set when the plugin is attached
 * to the engine, so method calls rely on that having happened first. The lifecycle reference is
 * held only while an activity is attached.
 */
package digital.dong.morse_audio

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

public class MorseAudioPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, LifecycleObserver {
    private lateinit var channel: MethodChannel
    private lateinit var context: Context
    private var lifecycle: Lifecycle? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "morse_audio")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "onStart" -> {
                PlaybackEngine.onStart(context)
                result.success(true)
            }
            "onStop" -> {
                PlaybackEngine.onStop()
                result.success(true)
            }
            "configure" -> {
                // Both arguments must be present, or the !! throws; reading them as Number lets
                // Dart ints and doubles both convert.
                PlaybackEngine.configure(
                    call.argument<Number>("frequency")!!.toInt(),
                    call.argument<Number>("volume")!!.toDouble()
                )
                result.success(true)
            }
            "stop" -> {
                PlaybackEngine.setToneOn(false)
                result.success(true)
            }
            "start" -> {
                PlaybackEngine.setToneOn(true)
                result.success(true)
            }
            else -> result.notImplemented()
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The cast assumes the host activity implements LifecycleOwner and throws otherwise.
        lifecycle = (binding.activity as LifecycleOwner).lifecycle
        lifecycle!!.addObserver(this)
        if (lifecycle!!.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            onActivityStarted()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onActivityStarted() {
        PlaybackEngine.autoStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onActivityStopped() {
        PlaybackEngine.autoStop()
    }

    override fun onDetachedFromActivity() {
        lifecycle?.removeObserver(this)
        lifecycle = null
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clearing the handler first stops further Dart calls from reaching the engine once it is
        // deleted.
        channel.setMethodCallHandler(null)
        PlaybackEngine.delete()
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // A configuration change detaches the observer here and reattaches it through
        // onAttachedToActivity, so the new activity's lifecycle replaces the old one.
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }
}
