/*
 * Declares the CameraSelector calls that ApiCallbackHandler forwards Dart messages to. The
 * registrar holds created selectors under Dart's identifiers.
 */
package app.pigeon;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;

import camerax.CodecHolder;

import java.util.List;

/** The camerax plugin's Pigeon host API of CameraSelector. */
public abstract class ApiHandler {
    public CodecHolder registrar;

    /**
     * requireLensFacing is null when Dart sent no lens facing.
     */
    public abstract CameraSelector pigeon_defaultConstructor(Long requireLensFacing, CameraInfo cameraInfoForFilter);

    public abstract CameraSelector defaultBackCamera();

    public abstract CameraSelector defaultFrontCamera();

    public abstract List<CameraInfo> filter(CameraSelector selector, List<CameraInfo> cameraInfos);
}
