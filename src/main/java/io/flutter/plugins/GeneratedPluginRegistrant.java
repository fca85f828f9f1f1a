/*
 * Adds MorseAudioPlugin to the engine's plugins, which attaches it to that engine; it is the only
 * plugin registered.
 */
package io.flutter.plugins;

import digital.dong.morse_audio.MorseAudioPlugin;
import io.flutter.embedding.engine.FlutterEngine;

/** The app's plugin list, registered with the engine by the host. */
public final class GeneratedPluginRegistrant {
  public static void registerWith(FlutterEngine flutterEngine) {
    flutterEngine.getPlugins().add(new MorseAudioPlugin());
  }
}
