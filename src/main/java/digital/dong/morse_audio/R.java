package digital.dong.morse_audio;

public final class R {
  private R() {}
}
