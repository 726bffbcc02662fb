package channel.handler

/** Stand-in for the CameraX plugin's Pigeon FlutterError (not served): an error reply from Dart. */
class CaptureCallback(val code: String, override val message: String?, val message2: String?) : Throwable()
