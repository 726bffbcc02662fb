/*
 * Stand-in for CameraX's Camera2 surface manager (CameraX is not served), under the name that
 * session.SessionFactory gives it: it reads the characteristics of each available camera, and a
 * camera that cannot be read makes it fail.
 */
package core;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import errors.ConfigException;

import java.util.HashMap;
import java.util.Set;

public final class Session {
    public final HashMap<String, CameraCharacteristics> characteristics = new HashMap<>();

    public Session(Context context, Object cameraManager, Set cameraIds) throws ConfigException {
        CameraManager manager = cameraManager instanceof CameraManager
                ? (CameraManager) cameraManager : context.getSystemService(CameraManager.class);
        for (Object id : cameraIds) {
            try {
                characteristics.put((String) id, manager.getCameraCharacteristics((String) id));
            } catch (CameraAccessException | IllegalArgumentException e) {
                throw new ConfigException(e);
            }
        }
    }
}
