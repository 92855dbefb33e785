package common;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads a network image into a view (hands the work to Picasso).
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /** An empty url leaves the view as it is. */
    public void display(ImageView view, String url) {
        if (url != null && url.length() > 0) {
            Picasso.with(view.getContext()).load(url).into(view);
        }
    }
}
