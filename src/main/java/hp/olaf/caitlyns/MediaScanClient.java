/*
 * Media scanner client that scans one file. Call order: the caller sets scanner and then calls
 * connect(). The connection callback then starts scanFile with the stored path and MIME type, and
 * the completion callback disconnects.
 */
package hp.olaf.caitlyns;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

	private final String        filePath, mimeType;
	/**
	 * Package-private and assigned by CaptureHandler; it must not be null when the connection
	 * callback fires.
	 */
	MediaScannerConnection      scanner;

	public MediaScanClient(final String filePath, final String mimeType) {
		this.filePath = filePath;
		this.mimeType = mimeType;
	}

	public final void onMediaScannerConnected() {
		scanner.scanFile(filePath, mimeType);
	}

	public final void onScanCompleted(final String filePath, final Uri uri) {
		// Disconnects after the single scan, so each client serves exactly one file.
		scanner.disconnect();
	}

}
