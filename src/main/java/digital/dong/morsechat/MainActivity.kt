/*
 * Makes the hardware volume keys adjust the music stream while this activity is shown.
 */
package digital.dong.morsechat

import android.media.AudioManager
import android.os.Bundle

import io.flutter.embedding.android.FlutterActivity

class MainActivity: FlutterActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setVolumeControlStream(AudioManager.STREAM_MUSIC)
    }
}
