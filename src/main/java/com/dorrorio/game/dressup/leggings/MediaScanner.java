package com.dorrorio.game.dressup.leggings;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Makes a saved file or folder known to the media store, so galleries list it.
 */
public class MediaScanner {
	public MediaScanner(Context context, File file) {
		// Null MIME types let the scanner infer the type from the extension; no callback is
		// needed.
		MediaScannerConnection.scanFile(context, new String[] { file.getPath() }, null, null);
	}
}
