/*
 * Finds, once, a camera that reports a flash unit and keeps its id next to the CameraManager,
 * behind one shared instance. getInstance must be called first to bind a context, and initialize
 * then queries the camera service. Both methods are synchronized, so the shared fields are only
 * touched under the class or instance lock.
 */
package an.se.lb.pu.utl;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Log;

/**
 * Flashlight: initialize() finds a camera with a flash unit.
 */
public class FlashlightManager {
    private static FlashlightManager instance;
    private final Context context;
    private CameraManager cameraManager;
    private String cameraId;

    private FlashlightManager(Context context) {
        this.context = context;
    }

    public static synchronized FlashlightManager getInstance(Context ctx) {
        if (instance == null) {
            // The application context is kept when there is one, so the singleton does not hold on
            // to an activity; contexts passed to later calls are ignored.
            instance = new FlashlightManager(ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
        }
        return instance;
    }

    public synchronized void initialize() {
        // A non-null cameraManager marks the search as done, so it runs at most once even when no
        // camera had a flash; below API level 23 nothing happens.
        if (cameraManager != null || Build.VERSION.SDK_INT < 23) {
            return;
        }
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager == null) {
            return;
        }
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // A missing FLASH_INFO_AVAILABLE entry gives null, which counts as no flash; the
                // first camera with a flash wins.
                if (Boolean.TRUE.equals(flash)) {
                    cameraId = id;
                    break;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            Log.w("FlashlightManager", "no flashlight", e);
        }
    }
}
