/*
 * Shows the user's identity-check state and message from the arguments, collects a photo of each
 * side of the ID card, and uploads both. Tapping a side stores its index in photoIndex and opens a
 * bottom popup. The popup's rows start the camera or the gallery, and onActivityResult writes the
 * picture to that side's cache file, records its path and shows it. Upload sends both paths once
 * both are set and, on success, switches the status text to the in-progress message. photoIndex
 * links the tap to the later result, so it must not change between them.
 */
package com.easemob.redpacketui.ui.change;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.base.BaseFragment2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.redpacket.IdPhotoUploader;
import network.ResultCallback;
import util.ImageLoader;

/**
 * The user's identity check as the server reported it: its state and the server's message. Each
 * side of the ID card is taken or picked through a popup, and both are uploaded together.
 */
public class VerifyIdentityFragment extends BaseFragment2 implements View.OnClickListener {

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    private ImageView[] photoViews;
    /**
     * Index 0 holds the front path and index 1 the back; a slot stays null until a picture for
     * that side has been stored.
     */
    private final String[] photoPaths = new String[2];
    /** The side the popup was opened for: 0 front, 1 back. */
    private int photoIndex;
    private PopupWindow photoPopup;

    public static VerifyIdentityFragment newInstance(int verifyStatus, String message) {
        VerifyIdentityFragment fragment = new VerifyIdentityFragment();
        Bundle args = new Bundle();
        args.putInt("verify_status", verifyStatus);
        args.putString("verify_message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_verify_identity;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        int status = getArguments().getInt("verify_status");
        // Status 1, 2 and 3 select the verified, failed and in-progress texts; any other value
        // shows the plain verify prompt.
        int text = status == 1 ? R.string.yes_verify : status == 2 ? R.string.verify_fail
                : status == 3 ? R.string.verify_going : R.string.verify_identity;
        ((TextView) view.findViewById(R.id.tv_verify_identity)).setText(text);
        ((TextView) view.findViewById(R.id.tv_document_message)).setText(getArguments().getString("verify_message"));
        photoViews = new ImageView[] {(ImageView) view.findViewById(R.id.iv_id_photo_front),
                (ImageView) view.findViewById(R.id.iv_id_photo_back)};
        photoViews[0].setOnClickListener(this);
        photoViews[1].setOnClickListener(this);
        view.findViewById(R.id.btn_upload_photo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_id_photo_front || id == R.id.iv_id_photo_back) {
            photoIndex = id == R.id.iv_id_photo_front ? 0 : 1;
            showPhotoPopup();
        } else if (id == R.id.tv_take_photo) {
            photoPopup.dismiss();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes directly into the side's cache file through a content URI from the
            // app's FileProvider, whose authority is the package name plus ".fileprovider"; the
            // write flag lets the camera app use that URI.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", photoFile()));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else if (id == R.id.tv_choose_photo) {
            photoPopup.dismiss();
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
        } else if (id == R.id.tv_cancel) {
            photoPopup.dismiss();
        } else if (id == R.id.btn_upload_photo) {
            upload();
        }
    }

    /** Take a photo or pick one; the screen dims while the popup shows, WindowDismissListener restores it. */
    private void showPhotoPopup() {
        View content = LayoutInflater.from(context).inflate(R.layout.rp_popup_choose_photo, null);
        content.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        content.findViewById(R.id.tv_choose_photo).setOnClickListener(this);
        content.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // The last argument makes the popup focusable, so it receives key input such as back.
        photoPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        photoPopup.setOnDismissListener(new WindowDismissListener(this));
        photoPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.5f);
    }

    /** The picture file of the current side, where the camera writes and an album pick is copied. */
    private File photoFile() {
        // Each side has a fixed name, id_photo_0.jpg for the front and id_photo_1.jpg for the
        // back, so a new picture replaces the previous one for that side.
        return new File(context.getCacheDir(), "id_photo_" + photoIndex + ".jpg");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery leaves the side's path and image unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // For the camera the file is already written; only a gallery pick needs its content copied
        // in.
        File file = photoFile();
        if (requestCode == REQUEST_ALBUM) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getContentResolver().openInputStream(data.getData());
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read stops returning bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
            } catch (IOException | RuntimeException e) {
                closeQuietly(in);
                closeQuietly(out);
                showToast(context.getString(R.string.authentication_empty));
                return;
            }
        }
        // The path is set only after a successful result, and upload checks these paths before
        // sending anything.
        photoPaths[photoIndex] = file.getAbsolutePath();
        photoViews[photoIndex].setImageBitmap(ImageLoader.load(photoPaths[photoIndex]));
    }

    /**
     * Closes a stream left open by a failed copy; a null stream and any error from close are
     * ignored.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    private void upload() {
        // Both sides are required; if either is missing the user gets a toast and nothing is sent.
        if (photoPaths[0] == null || photoPaths[1] == null) {
            showToast(context.getString(R.string.authentication_empty));
            return;
        }
        showLoading();
        // The uploader gets the front path first and the back path second.
        new IdPhotoUploader(context, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ((TextView) getView().findViewById(R.id.tv_verify_identity)).setText(R.string.verify_going);
            }

            @Override
            public void onError(String code, String message) {
                hideLoading();
                showToast(message);
            }
        }).onResult(photoPaths[0], photoPaths[1]);
    }

    /** Dims the screen behind a popup (below 1) or restores it (1). */
    public void setBackgroundAlpha(float alpha) {
        // This changes the whole activity window, so the alpha has to be set back to 1 once the
        // popup closes.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }
}
