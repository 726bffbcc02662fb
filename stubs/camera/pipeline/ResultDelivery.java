package camera.pipeline;

/** Stand-in for CameraX's TakePictureRequest callback lambdas (not served). */
public final class ResultDelivery implements Runnable {
    public final PictureRequest request;
    public final Object result;
    public final int kind;

    public ResultDelivery(PictureRequest request, Object result, int kind) {
        this.request = request;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        request.deliver(result, kind);
    }
}
