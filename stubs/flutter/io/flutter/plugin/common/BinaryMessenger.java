// Stand-in for Flutter's BinaryMessenger: holds the channels' handlers; send() is the Dart side's call.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
  private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

  void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
    handlers.put(channel, handler);
  }

  public void send(String channel, MethodCall call, MethodChannel.Result result) {
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler == null) {
      result.notImplemented();
      return;
    }
    // Runs the handler at once on the caller's thread, unlike Flutter, where calls arrive as
    // encoded messages.
    try {
      handler.onMethodCall(call, result);
    } catch (RuntimeException e) {
      result.error("error", e.getMessage(), null);
    }
  }
}
