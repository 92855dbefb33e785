/*
 * Holds one album: its name, an image count and its images.
 */
package com.zendemex.client.widget.albumSelection.util;

import java.util.List;

public class ImageFolder {
	public String name;
    public int count = 0;
    public List<ImageItem> images;
}
