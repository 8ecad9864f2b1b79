/*
 * Speaks a word by handing the Google Translate speech URL to a MediaPlayer. The voice is chosen
 * from word.isArabic(): Arabic when true, US English otherwise. A toast naming the word is shown
 * after playback starts, or if the audio can't be loaded.
 */
package ws.calleren.Qamusee.Util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;

import java.net.URLEncoder;

import ws.calleren.arabicDictionary.file.Word;

/**
 * Speaks a word using the Google translate text-to-speech service
 *
 */
public class GoogleTTS {

	static AsyncHttpClient client;
	static boolean isRunning;

	//15 seconds
	public static final int TIMEOUT_DURATION = 15000;

	static String meaning;

	public static void Speak(Context context, Word word) {

		final String url =
				"https://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=32&client=tw-ob&tl="
						+ (word.isArabic() ? "ar-sa" : "en-us") + "&q=" + URLEncoder.encode(word.getWord());

		if (isRunning == false) {
			isRunning = true;

			// MediaPlayer.create prepares the player before returning, so this call blocks until
			// the streamed audio is ready or fails.
			MediaPlayer player = MediaPlayer.create(context, Uri.parse(url));
			// create returns null when the audio can't be loaded
			if (player != null) {
				// Each player releases itself when playback completes.
				player.setOnCompletionListener(MediaPlayer::release);
				player.start();
			}
			Toast.makeText(context, "Speaking: " + word.getWord(), Toast.LENGTH_SHORT).show();

			// Cleared in the same call, right after playback starts.
			isRunning = false;

		}
	}
}
