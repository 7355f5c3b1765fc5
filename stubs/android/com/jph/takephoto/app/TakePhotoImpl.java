// Stand-in for the TakePhoto library (com.jph.takephoto), written from this app's callers.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image with the system gallery or camera and copies it to a file in the cache dir, whose
 * path is both the original and the compressed path (crop and compress leave the image as it is).
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int PICK_FROM_GALLERY = 1201, PICK_FROM_CAPTURE = 1202;
    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
    }

    @Override
    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK_FROM_GALLERY);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        // Crop options and outPutUri are ignored, so this is a plain gallery pick, while the
        // library crops into outPutUri.
        onPickFromGallery();
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        activity.startActivityForResult(intent, PICK_FROM_CAPTURE);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        // Crop options are ignored here, so the photo is not cropped as the library would crop it.
        onPickFromCapture(outPutUri);
    }

    /**
     * Empty here; in the library this turns on compression of the result image.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_FROM_GALLERY && requestCode != PICK_FROM_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Uri source = requestCode == PICK_FROM_CAPTURE ? outPutUri : data.getData();
        File file = new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpg");
        TResult result = TResult.of(new TImage(file.getPath(), file.getPath()));
        try {
            InputStream in = activity.getContentResolver().openInputStream(source);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            listener.takeFail(result, e.toString());
            return;
        }
        listener.takeSuccess(result);
    }
}
