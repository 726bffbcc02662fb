package app.model;

/**
 * Stand-in for CameraX's camera-device-setup answer (CameraX is not served), under the name that
 * its callers give it: 1 supported, 2 not supported, 0 unknown.
 */
public final class ContainerItem {
    public final int value;

    public ContainerItem(int value) {
        this.value = value;
    }
}
