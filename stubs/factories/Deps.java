package factories;

import codec.EncoderConfig;
import java.util.concurrent.Executor;

/** Stand-in for CameraX's EncoderFactory (not served), handed to the Recorder by its builder. */
public interface Deps {
    Object createEncoder(Executor executor, EncoderConfig config);
}
