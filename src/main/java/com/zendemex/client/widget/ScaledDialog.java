/*
 * Builds a themed dialog from a layout resource and sizes its window in the constructor.
 * Non-negative width and height are read as dp and multiplied by the display density to get
 * pixels. A negative width takes the screen width, either in full or minus a 20 dp margin, and a
 * negative height falls back to wrap content. The window is then centered.
 */
package com.zendemex.client.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class ScaledDialog extends Dialog {

    /**
     * MATCH_PARENT is -1, so this default takes the screen-width branch in the main constructor.
     * WRAP_CONTENT is -2, so this default takes the wrap-content branch.
     */
    private static int defaultWidth = WindowManager.LayoutParams.MATCH_PARENT;
    private static int defaultHeight = WindowManager.LayoutParams.WRAP_CONTENT;

    /**
     * Uses the defaults with isMatchParent false, which gives the screen width minus 20 dp and a
     * wrap-content height.
     */
    public ScaledDialog(Context context, int contentId, int themeId) {
        this(context, defaultWidth, defaultHeight, contentId, themeId, false);
    }

    /**
     * @param width         单位：dp
     * @param height        单位：dp
     */
    public ScaledDialog(Context context, int width, int height, int contentId,
                        int themeId, boolean isMatchParent) {
        super(context, themeId);
        setContentView(contentId);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        float scaledDensity = getDensity(context);
        if (width < 0) {// 屏幕大小 - 左右边距
            int[] screenSize = getScreenSize(context);
            if (isMatchParent) {
                layoutParams.width = screenSize[0];
            } else {
                // The 20 dp margin is converted to pixels before it is subtracted: a 1080 px
                // screen at density 3.0 gives 1080 - 60 = 1020 px.
                layoutParams.width = (int) (screenSize[0] - 20 * scaledDensity);
            }
        } else {
            // A width of 300 dp at density 2.0 gives 600 px; the cast drops any fraction.
            layoutParams.width = (int) (width * scaledDensity);
        }
        if (height < 0) {
            // Any negative height becomes wrap content, not only WRAP_CONTENT itself.
            layoutParams.height = defaultHeight;
        } else {
            layoutParams.height = (int) (height * scaledDensity);
        }
        layoutParams.gravity = Gravity.CENTER;
        // Writing the attributes back is what makes the window apply the new size and gravity.
        window.setAttributes(layoutParams);
    }

    /**
     * Returns the pixels-per-dp factor that all dp sizes in the constructor are multiplied by.
     */
    private float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * Reads the default display's size in pixels as {width, height}; only the width is used.
     */
    private int[] getScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return new int[]{displayMetrics.widthPixels,
                displayMetrics.heightPixels};
    }

}
