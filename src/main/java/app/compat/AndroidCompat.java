/*
 * Static one-call wrappers over platform and JDK APIs: an audio focus request builder for a given
 * focus gain, a UTF-8 buffered reader on a path, a parsed locale language range, a direct write of
 * a configuration's color mode, and abandoning a focus request through an audio manager.
 */
package app.compat;

import android.content.res.Configuration;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

public abstract class AndroidCompat {
	
	public static void init() {}
	
	public static AudioFocusRequest.Builder createFocusRequestBuilder(int focusGain) {
		return new AudioFocusRequest.Builder(focusGain);
	}
	
	public static BufferedReader openUtf8Reader(Path file) throws IOException {
		// Decoding ignores the default charset, and malformed input throws while reading.
		return Files.newBufferedReader(file, StandardCharsets.UTF_8);
	}
	
	public static Locale.LanguageRange createLanguageRange(String range) {
		return new Locale.LanguageRange(range);
	}
	
	public static void warmUp() {}
	
	public static void setColorMode(Configuration configuration, int colorMode) {
		configuration.colorMode = colorMode;
	}
	
	public static void abandonFocus(AudioManager audioManager, AudioFocusRequest focusRequest) {
		audioManager.abandonAudioFocusRequest(focusRequest);
	}
}
