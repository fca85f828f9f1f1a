// Stand-in for Flutter's FlutterActivity, the host: makes the engine, has the app's plugins
// registered, attaches itself to them and raises its lifecycle events.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class FlutterActivity extends Activity implements LifecycleOwner {
  /**
   * This stub never sends ON_RESUME, ON_PAUSE or ON_DESTROY to its lifecycle, unlike Flutter's
   * FlutterActivity, which raises them.
   */
  private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
  private FlutterEngine flutterEngine;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    flutterEngine = new FlutterEngine(this);
    GeneratedPluginRegistrant.registerWith(flutterEngine);
    flutterEngine.attachToActivity(this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
  }

  @Override
  protected void onStop() {
    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    flutterEngine.detachFromActivity();
    flutterEngine.destroy();
    super.onDestroy();
  }

  @Override
  public Lifecycle getLifecycle() {
    return lifecycle;
  }

  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }
}
