/*
 * Runnable that starts a camera auto-focus and logs any RuntimeException the camera throws.
 */
package hp.olaf.caitlyns;

final class AutoFocusTask implements Runnable {

	@Override
	public final void run() {
        try {
            // Uses the camera and callback kept in static fields on Preview.
            Preview.camera.autoFocus(Preview.autoFocusCallback);
        } catch (RuntimeException e) { e.printStackTrace(); }
    }
}
