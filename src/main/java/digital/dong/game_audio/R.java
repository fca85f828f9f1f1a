package digital.dong.game_audio;

public final class R {
  private R() {}
}
