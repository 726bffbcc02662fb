/*
 * Declares the operations that FocusMeteringHandler routes Dart's calls to: two ways to create a
 * builder from a metering point, adding points with or without a mode, turning off auto-cancel and
 * building the action.
 */
package camerax;

import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.MeteringPoint;

/** The camerax plugin's Pigeon host API of FocusMeteringAction.Builder. */
public abstract class FocusMeteringApi {
    /**
     * The registrar in which the handler keeps the builders created for Dart.
     */
    public CodecHolder codecHolder;

    public abstract FocusMeteringAction.Builder pigeon_defaultConstructor(MeteringPoint point);

    public abstract FocusMeteringAction.Builder withMode(MeteringPoint point, long mode);

    public abstract void addPoint(FocusMeteringAction.Builder builder, MeteringPoint point);

    public abstract void addPointWithMode(FocusMeteringAction.Builder builder, MeteringPoint point, long mode);

    public abstract void disableAutoCancel(FocusMeteringAction.Builder builder);

    public abstract FocusMeteringAction build(FocusMeteringAction.Builder builder);
}
