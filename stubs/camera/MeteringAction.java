package camera;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for CameraX's FocusMeteringAction (not served): its AF, AE and AWB points (x, y, size as float[3], normalised) and auto-cancel delay. */
public final class MeteringAction extends core.FocusMeteringRequest {
    public final List<float[]> afPoints = new ArrayList<>();
    public final List<float[]> aePoints = new ArrayList<>();
    public final List<float[]> awbPoints = new ArrayList<>();
    public long autoCancelMillis;
}
