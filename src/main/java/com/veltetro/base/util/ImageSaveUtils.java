/*
 * Saves a bitmap or copies a file into a "sampleapp" folder on external storage through FileSaver.
 * Then, on the main thread, it asks the media scanner to index the result and shows a success or
 * failure toast.
 */
package com.veltetro.base.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.veltetro.base.R;

import java.io.File;

public class ImageSaveUtils {

	public static void saveBitmapToGallery(final Context context,
			Bitmap bitmap, String prefix) {
		File dirFile = new File(Environment.getExternalStorageDirectory(),
				"sampleapp");

		// File names are based on the timestamp: the prefix "shot" gives "shot_<millis>.png", and
		// a null prefix drops both the prefix and the underscore.
		String fileName = (prefix != null ? prefix + "_" : "")
				+ System.currentTimeMillis() + ".png";

		final File saveFile = new File(dirFile, fileName);

		FileSaver.saveBitmap(bitmap, saveFile.getAbsolutePath(),
				new FileSaver.FileCallback() {
					@Override
					public void onResult(String path, String erroMsg) {
						if (path != null) {
							// The scan broadcast uses saveFile, the same path passed to FileSaver,
							// so the gallery can list the new file.
							context.sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
											.fromFile(saveFile)));
							CommonUtils.showToast(R.string.operate_sucess);
						} else {
							CommonUtils.showToast(R.string.operate_failure);
						}
					}
				});
	}

	public static void copyFileToGallery(final Context context,
			String filePath, String end) {
		File dirFile = new File(Environment.getExternalStorageDirectory(),
				"sampleapp");

		// end is appended as it is, so it must carry its own dot: ".mp4" gives "<millis>.mp4".
		String fileName = System.currentTimeMillis() + end;

		final File saveFile = new File(dirFile, fileName);

		FileSaver.copyFile(filePath, saveFile.getAbsolutePath(),
				new FileSaver.FileCallback() {
					@Override
					public void onResult(String path, String erroMsg) {
						if (path != null) {
							context.sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
											.fromFile(saveFile)));
							CommonUtils.showToast(R.string.operate_sucess);
						} else {
							CommonUtils.showToast(R.string.operate_failure);
						}
					}
				});
	}
}
