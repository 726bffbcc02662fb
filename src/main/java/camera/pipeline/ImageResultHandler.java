/*
 * Routes each ImagePacket by its request's aborted flag: an aborted request's image is closed
 * right away, and any other packet is wrapped in an ImageProcessTask and queued on the owner's
 * executor. The mode fixed at construction picks which variant of that task is built and whether a
 * log line comes before the close.
 */
package camera.pipeline;

import androidx.core.util.Consumer;

import app.ble.Logger;

// Hands an image result to the processing node, or closes it when its request was aborted
final public class ImageResultHandler implements Consumer {
    /**
     * Mode 0 builds ImageProcessTask with 1 and closes silently on abort; any other value builds
     * it with 0 and logs before closing.
     */
    public final int mode;
    public final ProcessingNode owner;

    public ImageResultHandler(ProcessingNode owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void accept(Object result) {
        switch (mode) {
            case 0: {
                ProcessingNode node = owner;

                ImagePacket imageResult = (ImagePacket) result;
                // An aborted packet's image is closed on the calling thread and never reaches the
                // executor.
                if (imageResult.request.status.aborted) {
                    imageResult.image.close();

                } else {
                    node.executor.execute(new ImageProcessTask(node, imageResult, 1));
                }
                break;
            }
            default: {
                ProcessingNode node = owner;

                ImagePacket imageResult = (ImagePacket) result;
                if (imageResult.request.status.aborted) {
                    Logger.info("ProcessingNode", "The postview image is closed due to request aborted");
                    imageResult.image.close();
                } else {
                    node.executor.execute(new ImageProcessTask(node, imageResult, 0));
                }
                break;
            }

        }
    }
}
