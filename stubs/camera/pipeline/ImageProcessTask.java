package camera.pipeline;

/**
 * Stand-in for CameraX's ProcessingNode processing lambdas (not served): flag 1 processes the
 * captured image, flag 0 the postview image.
 */
public final class ImageProcessTask implements Runnable {
    public final ProcessingNode node;
    public final ImagePacket packet;
    public final int flag;

    public ImageProcessTask(ProcessingNode node, ImagePacket packet, int flag) {
        this.node = node;
        this.packet = packet;
        this.flag = flag;
    }

    @Override
    public void run() {
        node.process(packet, flag == 0);
    }
}
