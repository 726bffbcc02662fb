/*
 * Answers whether a camera session configuration is supported, either from one camera's device
 * setup looked up by id or by asking a list of other checkers in order. The first constructor
 * builds a leaf in mode 1 and the second a composite in mode 0, and checkSupported branches on
 * mode to cast data to match.
 */
package app.device;

import app.model.ContainerItem;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.ArrayList;

public final class CameraSessionChecker {
    
    public final Object data;
    public final int mode;
    
    public CameraSessionChecker(CameraManager cameraManager, String cameraId) throws CameraAccessException {
        mode = 1;
        data = cameraManager.getCameraDeviceSetup(cameraId);
    }
    
    /**
     * An empty list makes every check answer 0.
     */
    public CameraSessionChecker(ArrayList<CameraSessionChecker> checkers) {
        mode = 0;
        data = checkers;
    }
    
    // 1 = supported, 2 = not supported, 0 = no checker gave an answer
    public ContainerItem checkSupported(SessionConfiguration sessionConfiguration) throws CameraAccessException {
        switch (mode) {
            case 0: {
                ArrayList<CameraSessionChecker> checkers = (ArrayList<CameraSessionChecker>) data;
                ContainerItem result;
                for (CameraSessionChecker checker : checkers) {
                    result = checker.checkSupported(sessionConfiguration);
                    // The first answer of 1 or 2 is returned at once, so later checkers are not
                    // asked.
                    if(result.value != 0) return result;
                }
                result = new ContainerItem(0);
                return result;
            }
            default: {
                CameraDevice.CameraDeviceSetup cameraDeviceSetup = (CameraDevice.CameraDeviceSetup) data;
                // A leaf always answers 1 or 2, never 0.
                int result =
                        cameraDeviceSetup.isSessionConfigurationSupported( sessionConfiguration) ? 1 : 2;
                String buildDate = System.getProperty("ro.build.date.utc");
                if (buildDate != null) {
                    try {
                        Long.parseLong(buildDate);
                    }
                    catch (NumberFormatException ignored) { }
                }
                return new ContainerItem(result);
            }
        }
    }
}
