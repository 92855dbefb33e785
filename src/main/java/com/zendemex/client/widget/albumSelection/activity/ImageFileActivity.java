/*
 * Opens as a folder picker for a result. It shows, in a grid, the folder list AlbumActivity placed
 * on the app object. Tapping a folder returns its index as the int "position" extra with RESULT_OK
 * and closes the screen. The index is only meaningful against that same list, so the list must
 * keep its order between the two screens.
 */
package com.zendemex.client.widget.albumSelection.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.widget.albumSelection.adapter.ImageFileAdapter;

public class ImageFileActivity extends BaseActivity {

    @ViewInject(R.id.titleview)
    private TitleView titleView;
    @ViewInject(R.id.fileGridView)
    private GridView gridView;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_album_imagefile);
    }

    @Override
    public void beforeInitView() {
        // Injection must run before initView touches the title and grid fields.
        ViewUtils.inject(this);
    }

    @Override
    public void initView() {
        titleView.setTitleLeft(true);
        titleView.setTitle(R.string.album);

        ImageFileAdapter adapter = new ImageFileAdapter(this);
        adapter.setItems(app.getSelectedPhotos());
        adapter.setOnImageClickListener(new ImageFileAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                // The result is set before going back so it is delivered when the activity
                // finishes. Leaving without a tap sends no RESULT_OK, and AlbumActivity then keeps
                // its current grid.
                setResult(Activity.RESULT_OK, intent);
                ImageFileActivity.this.onBackPressed();
            }
        });
        gridView.setAdapter(adapter);
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void onClickEvent(View v) {

    }
}
