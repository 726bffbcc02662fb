package app.util;

/** Stand-in for emoji2's EmojiCompat init callback (not served): told the loaded metadata or the failure. */
public interface InitCallback extends LoadCallback {
}
