/*
 * Auto-focus callback that ignores both the focus result and the camera.
 */
package hp.olaf.caitlyns;

import android.hardware.Camera;

final class NoOpAutoFocusCallback implements Camera.AutoFocusCallback {
    @Override
    public final void onAutoFocus(boolean success, Camera camera) {}
}
