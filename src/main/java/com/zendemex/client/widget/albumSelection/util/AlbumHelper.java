/*
 * Singleton that lists the device's pictures by folder: init stores a ContentResolver and must run
 * before getImagesBucketList, which reads the media store once and keeps the result. readFolders
 * first maps image ids to thumbnail paths, then walks the images newest first and groups them by
 * folder name.
 */
package com.zendemex.client.widget.albumSelection.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store and groups them into folders (buckets), newest first.
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver resolver;
	private List<ImageFolder> folders;

	public static synchronized AlbumHelper getInstance() {
		if (instance == null)
			instance = new AlbumHelper();
		return instance;
	}

	public void init(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * @param refresh reads the media store again; otherwise the folders read last time are returned
	 */
	public List<ImageFolder> getImagesBucketList(boolean refresh) {
		// Without refresh the same list from the earlier read is returned.
		if (refresh || folders == null)
			folders = readFolders();
		return folders;
	}

	private List<ImageFolder> readFolders() {
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
		// A null cursor leaves every picture without a thumbnail path.
		if (cursor != null) {
			while (cursor.moveToNext())
				thumbnails.put(cursor.getString(0), cursor.getString(1));
			cursor.close();
		}
		// Insertion order keeps folders ordered by their newest picture; pictures with the same
		// folder name share one folder.
		Map<String, ImageFolder> buckets = new LinkedHashMap<String, ImageFolder>();
		cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				// Null when the media store has no thumbnail for the image.
				item.thumbnailPath = thumbnails.get(item.imageId);
				String name = cursor.getString(2);
				ImageFolder folder = buckets.get(name);
				if (folder == null) {
					folder = new ImageFolder();
					folder.name = name;
					folder.images = new ArrayList<ImageItem>();
					buckets.put(name, folder);
				}
				folder.images.add(item);
				// Keeps count equal to the number of images collected so far.
				folder.count = folder.images.size();
			}
			cursor.close();
		}
		return new ArrayList<ImageFolder>(buckets.values());
	}
}
