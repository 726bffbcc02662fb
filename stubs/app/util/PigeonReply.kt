package app.util

/**
 * Stand-in for the CameraX plugin's Pigeon reply callback (not served): each reply outcome, an
 * error from Dart or a channel error, goes to the listener waiting for it.
 */
var replyListener: ((Any) -> Unit)? = null

fun send(result: Any) {
    replyListener?.invoke(result)
}
