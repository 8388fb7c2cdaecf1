package com.example.mall;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The media store: sample pictures in the phone's camera folder, by row (id = index + 1), as the album picker reads them. */
public class Album extends ContentProvider {
	private static final List<String> photos = new ArrayList<String>();

	/** Puts these samples of stubs/mallserver/upload in DCIM/Camera and serves them as the media store; their paths. */
	public static List<String> holding(String... samples) throws Exception {
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		photos.clear();
		for (String sample : samples) {
			photos.add(AppTestCase.putPhoto(sample, new File(camera, sample)).getPath());
		}
		Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
		return photos;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		for (int i = 0; i < photos.size(); i++) {
			if (uri.getPathSegments().size() == 3 || ContentUris.parseId(uri) == i + 1) {
				cursor.addRow(new Object[] { photos.get(i) });
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
