package uploading;

/** Stand-in for Firebase data transport's Uploader, which sends stored events to the telemetry server (not rebuilt); TransportRuntime only holds it. */
public final class Uploader {
}
