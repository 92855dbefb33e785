/*
 * Keeps a static list of selected images and a separate counter.
 */
package com.zendemex.client.widget.albumSelection.util;

import java.util.ArrayList;

public class SelectedImages {
    public static ArrayList<ImageItem> selected = new ArrayList<ImageItem>();
    public static int count = 0;
}
