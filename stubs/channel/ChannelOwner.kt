package channel

/** Stand-in for the CameraX plugin's Pigeon FlutterApi (not served) that owns a reply channel. */
class ChannelOwner
