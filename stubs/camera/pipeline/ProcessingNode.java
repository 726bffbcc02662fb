package camera.pipeline;

import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's imagecapture ProcessingNode (not served): the node that processes
 * captured images on its executor.
 */
public abstract class ProcessingNode {
    public final Executor executor;

    protected ProcessingNode(Executor executor) {
        this.executor = executor;
    }

    /** Processes one captured image, or the postview image when postview is set. */
    public abstract void process(ImagePacket packet, boolean postview);
}
