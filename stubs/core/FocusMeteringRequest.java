package core;

/** Stand-in for CameraX's FocusMeteringAction. */
public class FocusMeteringRequest {
}
