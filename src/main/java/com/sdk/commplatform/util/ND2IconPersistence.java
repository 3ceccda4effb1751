package com.sdk.commplatform.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An icon folder on the external storage, ndcommplatform/icon/&lt;dir&gt;, holding one PNG file per icon named
 * &lt;id&gt;_&lt;size&gt;_&lt;checksum&gt;. Files older than LIFE_MS are dropped by checkIconStorageLifeCycle.
 */
public class ND2IconPersistence {

	static final long LIFE_MS = 30L * 24 * 60 * 60 * 1000;

	private final File dir;

	public ND2IconPersistence(String dirName) {
		dir = new File(Environment.getExternalStorageDirectory(), "ndcommplatform/icon/" + dirName);
	}

	public File file(String id, int size, String checksum) {
		return new File(dir, id + "_" + size + "_" + (checksum == null ? "" : checksum));
	}

	/** The stored icon, or null. */
	public Bitmap load(String id, int size, String checksum) {
		File f = file(id, size, checksum);
		return f.isFile() && f.length() > 0 ? BitmapFactory.decodeFile(f.getPath()) : null;
	}

	/** Stores the icon; the file's path, or null when it can't be written. */
	public String save(String id, int size, String checksum, Bitmap img) {
		File f = file(id, size, checksum);
		dir.mkdirs();
		try (OutputStream out = new FileOutputStream(f)) {
			img.compress(Bitmap.CompressFormat.PNG, 100, out);
			return f.getPath();
		} catch (IOException e) {
			return null;
		}
	}

	public void checkIconStorageLifeCycle() {
		dropOlderThan(dir, LIFE_MS);
	}

	static void dropOlderThan(File folder, long ageMs) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		long oldest = System.currentTimeMillis() - ageMs;
		for (File f : files) {
			if (f.isFile() && f.lastModified() < oldest) {
				f.delete();
			}
		}
	}
}
