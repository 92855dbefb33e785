/*
 * Runs the photo picker screen. It loads every image folder through AlbumHelper and shows all
 * their images in one grid. Each toggle is recorded in the shared SelectedImages.selected list and
 * also in the local selectedImages list, which holds only the picks made on this screen. Leaving
 * by the title back button or the back key removes those local picks from the shared list, while
 * the finish button keeps them. The album button opens ImageFileActivity, whose returned folder
 * index switches the grid to that folder. The preview button opens GalleryActivity over the shared
 * selection.
 */
package com.zendemex.client.widget.albumSelection.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.albumSelection.adapter.AlbumGridViewAdapter;
import com.zendemex.client.widget.albumSelection.util.AlbumHelper;
import com.zendemex.client.widget.albumSelection.util.ImageFolder;
import com.zendemex.client.widget.albumSelection.util.ImageItem;
import com.zendemex.client.widget.albumSelection.util.SelectedImages;
import com.zendemex.client.widget.albumSelection.util.SelectionLimit;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {

    @ViewInject(R.id.titleview)
    private TitleView titleView;
    @ViewInject(R.id.myGrid)
    private GridView gridView;
    @ViewInject(R.id.myText)
    private TextView emptyText;
    @ViewInject(R.id.ok_button)
    private TextView okButton;
    @ViewInject(R.id.preview)
    private TextView previewButton;

    private AlbumGridViewAdapter adapter;
    /**
     * This holds the images currently shown. Toggle positions from the adapter index into it, so
     * it must be replaced together with the adapter's items.
     */
    private ArrayList<ImageItem> images;
    /**
     * Folder order matters: this list is published to the app object for ImageFileActivity, and
     * the index it returns is looked up here.
     */
    private List<ImageFolder> folders;
    /**
     * Only the picks made during this visit are kept here, so a cancel can undo them without
     * touching earlier selections.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_album);
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        // Injection fills the annotated view fields; every use of them below depends on it running
        // first.
        ViewUtils.inject(this);
        titleView.setTitleLeft(true);
        titleView.setOnTitleLeftListener(new TitleView.TitleLeftListener() {
            @Override
            public void onLeftClick() {
                if (!StringChecks.isListEmpty(selectedImages)) {
                    // Items are removed from the shared list, not from the list being iterated, so
                    // the for-each loop is not disturbed.
                    for (ImageItem item : selectedImages) {
                        if (SelectedImages.selected.contains(item)) {
                            SelectedImages.selected.remove(item);
                        }
                    }
                }
                AlbumActivity.this.onBackPressed();
            }
        });
        titleView.setTitle("选择照片");
        titleView.setTitleRight(true);
        titleView.setRightContent(R.string.album, getResources().getDimension(R.dimen.font5));
        titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {
            @Override
            public void onRightClick() {
                Bundle bundle = new Bundle();
                // The folder choice comes back in onActivityResult, which checks only the result
                // code.
                IntentHelper.startActivityForResultWithBundle(AlbumActivity.this, ImageFileActivity.class, bundle, 1000);
            }
        });

        AlbumHelper helper = AlbumHelper.getInstance();
        helper.init(getApplicationContext());

        if (SelectedImages.selected.size() == 0) {
            folders = helper.getImagesBucketList(true);
        } else {
            folders = helper.getImagesBucketList(false);
        }
        // This publishes the same folder list, in the same order, so ImageFileActivity can list it
        // and its returned index matches these folders.
        app.setSelectedPhotos(folders);

        // Flattens all folders into one grid in folder order; for example, folders of 3 and 5
        // images give 8 cells.
        images = new ArrayList<>();
        for (int i = 0; i < folders.size(); i++) {
            images.addAll(folders.get(i).images);
        }

        previewButton.setOnClickListener(this);
        adapter = new AlbumGridViewAdapter(this);
        adapter.setItems(images);
        gridView.setAdapter(adapter);

        gridView.setEmptyView(emptyText);
        // The label shows how many images are selected over SelectionLimit.maxSelection.
        okButton.setText(getResources().getString(R.string.finish) + " (" + SelectedImages.selected.size() + "/" + SelectionLimit.maxSelection + ")");
        okButton.setOnClickListener(this);
    }

    @Override
    public void afterInitView() {
        // This relies on initView having created the adapter.
        adapter.setOnToggleListener(new AlbumGridViewAdapter.OnToggleListener() {
            @Override
            public void onToggle(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBtn) {
                // At the limit, every toggle is forced back to unchecked. If the tapped image was
                // already selected it is removed, which frees a slot. Otherwise a toast tells the
                // user the limit is reached.
                if (SelectedImages.selected.size() >= SelectionLimit.maxSelection) {
                    toggleButton.setChecked(false);
                    chooseBtn.setVisibility(View.GONE);
                    if (!unselectItem(images.get(position))) {
                        AlbumActivity.this.showToast(R.string.only_choose_num);
                    }
                } else {

                    if (isChecked) {
                        chooseBtn.setVisibility(View.VISIBLE);
                        // The image is added to both lists so that a later cancel can undo it.
                        SelectedImages.selected.add(images.get(position));

                        selectedImages.add(images.get(position));
                        okButton.setText("2131099989(" + SelectedImages.selected.size() + "/" + SelectionLimit.maxSelection + ")");
                    } else {
                        SelectedImages.selected.remove(images.get(position));

                        selectedImages.remove(images.get(position));
                        chooseBtn.setVisibility(View.GONE);
                        okButton.setText("2131099989(" + SelectedImages.selected.size() + "/" + SelectionLimit.maxSelection + ")");
                    }
                    // Sets the label and the enabled look of both buttons from the new selection
                    // count.
                    updateButtonState();
                }
            }

        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.preview:
                Intent intent2 = new Intent();
                // Preview opens only when something is selected, and passes "position" as the
                // String "1".
                if (SelectedImages.selected.size() > 0) {
                    intent2.putExtra("position", "1");
                    intent2.setClass(this, GalleryActivity.class);
                    startActivity(intent2);
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
                break;
            case R.id.ok_button:
                // Calls onBackPressed directly without the rollback, so this visit's picks stay in
                // the shared list.
                onBackPressed();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This applies the same rollback as the title's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
            // The back key takes this path, but the finish button's direct onBackPressed call does
            // not, which is why its picks are kept.
            if (!StringChecks.isListEmpty(selectedImages)) {
                for (ImageItem item : selectedImages) {
                    if (SelectedImages.selected.contains(item)) {
                        SelectedImages.selected.remove(item);

                    }
                }
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 取消已选明细
     */
    private boolean unselectItem(ImageItem item) {
        // Returns true only if the image was in the shared list; in that case it is removed there
        // and the count label is refreshed.
        if (SelectedImages.selected.contains(item)) {
            SelectedImages.selected.remove(item);
            okButton.setText(getResources().getString(R.string.save) + "(" + SelectedImages.selected.size() + "/" + SelectionLimit.maxSelection + ")");
            return true;
        }
        return false;
    }

    /**
     * 更新预览和完成按钮状态
     */
    public void updateButtonState() {
        // With at least one selection, both buttons look pressed, turn white and become clickable.
        // With none they are greyed out and not clickable, which also blocks the preview and
        // finish clicks.
        if (SelectedImages.selected.size() > 0) {
            okButton.setText(getResources().getString(R.string.save) + "(" + SelectedImages.selected.size() + "/" + SelectionLimit.maxSelection + ")");
            previewButton.setPressed(true);
            okButton.setPressed(true);
            previewButton.setClickable(true);
            okButton.setClickable(true);
            okButton.setTextColor(Color.WHITE);
            previewButton.setTextColor(Color.WHITE);
        } else {
            okButton.setText(getResources().getString(R.string.save) + "(" + SelectedImages.selected.size() + "/" + SelectionLimit.maxSelection + ")");
            previewButton.setPressed(false);
            previewButton.setClickable(false);
            okButton.setPressed(false);
            okButton.setClickable(false);
            okButton.setTextColor(Color.parseColor("#E1E0DE"));
            previewButton.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    @Override
    protected void onResume() {
        // Refreshes on each resume, because GalleryActivity can delete images from the shared
        // selection while this screen is hidden.
        updateButtonState();
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The -1 default skips the update when no index came back. Otherwise the index picks
            // from folders; for example, tapping the third folder returns 2.
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                titleView.setTitle(folders.get(position).name);
                // The shown list and the adapter's items are swapped together so toggle positions
                // map into the chosen folder. The cast requires that folder's images to be an
                // ArrayList.
                images = (ArrayList<ImageItem>) folders.get(position).images;
                adapter.setItems(images);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
