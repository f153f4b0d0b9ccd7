/*
 * Saves a proof bitmap to the device's image store and reports the outcome with a toast.
 * saveProofImage inserts the bitmap through MediaStore, resolves the returned content URI to a
 * file path with getImagePathFromUri, and broadcasts a media-scan request for that file. Loading
 * is shown before the save and hidden after it on both outcomes.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.ui.approval.StateView;
import com.solnorix.uranus.common.mvp.BasePresenter;
import com.solnorix.utils.string.StringUtils;

import java.io.File;

public class CheckProofPresenter extends BasePresenter<StateView> {
    public CheckProofPresenter(StateView view) {
        super(view);
    }

    public void saveProofImage(Bitmap bitmap) {
        mView.showLoading();
        // The title is the current time in milliseconds and the description is empty. insertImage
        // returns null when the insert fails, and that is the only case reported as a failure.
        String uriString = MediaStore.Images.Media.insertImage(mView.getActivity()
                        .getContentResolver(),
                bitmap, String.valueOf(System.currentTimeMillis()), "");
        if (uriString != null) {
            String path = getImagePathFromUri(uriString);
            // When the path cannot be resolved the scan broadcast is skipped, but the save is
            // still reported as a success.
            if (StringUtils.isNotEmpty(path)) {
                Uri uri = Uri.fromFile(new File(path));
                mView.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            mView.showToast(mView.getActivity().getString(R.string.new_car_common_save_succeed));
        } else {
            mView.showToast(mView.getActivity().getString(R.string.new_car_common_save_fail));
        }
        mView.hideLoading();
    }

    /**
     * Reads the DATA column of the first row returned for the URI. Any exception leaves the result
     * null, and the cursor is closed on every path.
     */
    private String getImagePathFromUri(String uriString) {
        String fileRealPath = null;
        Cursor cursor = null;

        try {
            Uri uri = Uri.parse(uriString);
            cursor = mView.getActivity().getContentResolver().query(uri, null, null, null, null);
            if (null == cursor) {
                return null;
            }

            cursor.moveToFirst();
            fileRealPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
        } catch (Exception e) {
            // the path stays null when it cannot be read
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return fileRealPath;
    }
}
