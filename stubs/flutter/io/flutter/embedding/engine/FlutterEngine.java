// Stand-in for Flutter's FlutterEngine: its plugins, its messenger and the activity they attach to.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.ArrayList;
import java.util.List;

public class FlutterEngine {
  private final BinaryMessenger messenger = new BinaryMessenger();
  private final FlutterPlugin.FlutterPluginBinding binding;
  private final List<FlutterPlugin> plugins = new ArrayList<>();

  public FlutterEngine(Context context) {
    binding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), messenger);
  }

  /** The plugin registry: add() attaches a plugin to this engine. */
  public FlutterEngine getPlugins() {
    return this;
  }

  /**
   * This stub adds a plugin class twice and never attaches a late ActivityAware plugin to the
   * activity; Flutter skips the duplicate and attaches the late plugin.
   */
  public void add(FlutterPlugin plugin) {
    plugins.add(plugin);
    plugin.onAttachedToEngine(binding);
  }

  public BinaryMessenger getDartExecutor() {
    return messenger;
  }

  public void attachToActivity(Activity activity) {
    for (FlutterPlugin plugin : plugins) {
      if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(() -> activity);
    }
  }

  public void detachFromActivity() {
    for (FlutterPlugin plugin : plugins) {
      if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
    }
  }

  public void destroy() {
    for (FlutterPlugin plugin : plugins) plugin.onDetachedFromEngine(binding);
    plugins.clear();
  }
}
