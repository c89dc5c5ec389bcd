/*
 * Camera preview surface. surfaceCreated opens the camera, records its preview size and starts
 * streaming frames to onPreviewFrame, which keeps the latest frame in static state;
 * surfaceDestroyed stops the camera and releases it. getPreviewBitmap later decodes that stored
 * frame with the recorded size, so the size and the frame must come from the same camera session.
 * The camera and frame fields are static, so every instance shares them and they can be read from
 * outside any view.
 */
package hp.olaf.caitlyns;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera preview. The camera is opened when the surface is created and released when it is
 * destroyed; the last preview frame is kept for captures.
 */
public final class Preview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    static Camera camera;
    static final Camera.AutoFocusCallback autoFocusCallback = new NoOpAutoFocusCallback();
    // The last NV21 frame and its size.
    private static byte[] frame;
    private static int frameWidth, frameHeight;

    public Preview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            Camera.Size size = camera.getParameters().getPreviewSize();
            frameWidth = size.width; frameHeight = size.height;
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
            post(new AutoFocusTask());
        } catch (IOException | RuntimeException e) { e.printStackTrace(); }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is removed first, so no frame is delivered to a camera that is about to
            // be released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulled so that a second destroy skips the release. The stored frame is not cleared,
            // so getPreviewBitmap still returns the last frame afterwards.
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) { frame = data; }

    /**
     * The last preview frame converted from NV21 to RGB, or null before the first frame.
     */
    static Bitmap getPreviewBitmap() {
        if (frame == null) return null;
        int[] pixels = new int[frameWidth * frameHeight];
        for (int y = 0; y < frameHeight; y++) {
            for (int x = 0; x < frameWidth; x++) {
                float lum = frame[y * frameWidth + x] & 0xFF;
                // Each V,U pair after the luminance plane serves a 2x2 block.
                int uv = frameWidth * frameHeight + (y >> 1) * frameWidth + (x & ~1);
                // Example for a 4x2 frame at pixel (3,1): uv = 8 + 0*4 + 2 = 10, so V is byte 10
                // and U is byte 11.
                float v = (frame[uv] & 0xFF) - 128, u = (frame[uv + 1] & 0xFF) - 128;
                // A mid-grey frame with every byte 128 gives u = v = 0, and so rgb(128, 128, 128).
                pixels[y * frameWidth + x] = Color.rgb(clamp(lum + 1.402f * v),
                        clamp(lum - 0.344f * u - 0.714f * v), clamp(lum + 1.772f * u));
            }
        }
        return Bitmap.createBitmap(pixels, frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * Truncates toward zero, then bounds the result to 0..255: 300.7 gives 255 and -5.2 gives 0.
     */
    private static int clamp(float value) { return Math.max(0, Math.min(255, (int) value)); }
}
