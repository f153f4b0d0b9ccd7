/*
 * Lets the user pick a photo from the camera or the gallery through a bottom popup, then loads the
 * picked image, writes it out as a JPEG and hands the result to an ImageSelectorListener. select
 * shows the menu. takePhoto or browseGallery put a file name into the shared CropParams and launch
 * the external activity with request code 128 or 129. The host must forward its results to
 * onActivityResult, which records the request code. processResultUri and compressImageFile then
 * read that code to choose the source URI and the path reported back. getImageAbsolutePath and its
 * helpers turn gallery URIs into file system paths.
 */
package com.solnorix.plugin.newcar.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.PicItem;
import com.solnorix.ucrop.helper.IoUtils;
import com.solnorix.ucrop.helper.CropIntents;
import com.solnorix.ucrop.helper.CropParams;
import com.solnorix.ucrop.UCrop;
import com.solnorix.utils.CameraHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 照片选择器，单独封装是为了复用
 * 使用此类的Activity或者Fragment，必须实现onActivityResult方法，里面需要调用onActivityResult方法
 * 需要接受选择结果，需要先调用setImageSelectorListener设置回调
 */
public class ImageSelector {
    private static final String TAG = "ImageSelector";
    /**
     * Host activity; it launches the camera, gallery and crop activities, so it also receives
     * their results and must pass them to onActivityResult.
     */
    private final Activity mActivity;
    /**
     * Shared between the launch side and the result side: setFileName is called before launching,
     * and outputUri, getOutputUri and compressQuality are read when the result comes back. A new
     * select overwrites the file name of any pick still in flight.
     */
    private final CropParams mCropParams;
    //请求码 相机/图库
    private int mRequestCode;
    //标题
    private String mCropTitle;
    //PopupWindow
    private SelectPicPopupWindow menuWindow;
    /**
     * Passed back unchanged with each onSelected call, taken from the most recent select.
     */
    private PicItem mPicItem;
    //ImageView
    private ImageView mImageView;
    /**
     * Built on first use in displayImage and reused afterwards.
     */
    private DisplayImageOptions mOptions;
    //选择回调
    private ImageSelectorListener mImageSelectorListener;


    /**
     * The CropParams is created once here and reused for every pick made through this selector.
     */
    public ImageSelector(Activity activity) {
        mActivity = activity;
        mCropParams = new CropParams(mActivity);
    }

    /**
     * 图片选择回调
     */
    public interface ImageSelectorListener {
        void onSelected(String imagePath, PicItem picItem);

        /**
         * Receives exceptions thrown while writing the compressed file, exceptions from the
         * display or from onSelected itself, and load failures from IoUtils.
         */
        void onError(Exception exception);
    }

    /**
     * 设置图片选择回调
     *
     * @param imageSelectorListener 图片选择回调
     */
    public void setImageSelectorListener(ImageSelectorListener imageSelectorListener) {
        // The listener must be set before a result arrives. With no listener the compressed file
        // is still written, but nothing is displayed or reported.
        mImageSelectorListener = imageSelectorListener;
    }

    /**
     * 弹出菜单选择图片
     *
     * @param picItem   用作回调
     * @param imageView 用于显示结果
     */
    public void select(PicItem picItem, ImageView imageView) {
        // Both values are kept in fields because the result arrives later in onActivityResult; a
        // second select before that result replaces them.
        mImageView = imageView;
        mPicItem = picItem;
        //以当前时间设置文件名
        final String fileName = String.valueOf(System.currentTimeMillis() + ".jpg");
        //实例化SelectPicPopupWindow
        menuWindow = new SelectPicPopupWindow(mActivity, new View.OnClickListener() {
            // The listener captures fileName, the current time in milliseconds followed by ".jpg",
            // so both menu choices use the same name; it dismisses the popup before launching
            // either activity.
            @Override
            public void onClick(View v) {
                //隐藏弹出窗口
                menuWindow.dismiss();
                //点击的是拍照就可通过CropIntents获取跳转到系统相机Intent进行拍照

                if (v.getId() == R.id.take_photo) {
                    // Any view id other than take_photo falls through to the gallery branch.
                    takePhoto(fileName, null);
                } else {
                    //点击的是从相册选择

                    browseGallery(fileName, null);
                }
            }
        });
        //显示窗口
        menuWindow.showAtLocation(mActivity.getWindow().getDecorView()
                .getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
    }

    /**
     * 通过系统相机进行拍照
     *
     * @param fileName  文件名
     * @param imageView
     */
    private void takePhoto(String fileName, ImageView imageView) {
        // The name is stored in the shared params before they are passed to CropIntents, and
        // processResultUri later reads the same params; imageView is passed through as received,
        // and select passes null.
        mCropParams.setFileName(fileName);
        Intent intent = CropIntents.createCameraIntent(mActivity, mCropParams, imageView);
        // 128：相机请求码
        mActivity.startActivityForResult(intent, 128);
    }


    /**
     * 浏览图库选择图片
     *
     * @param fileName  文件名
     * @param imageView
     */
    private void browseGallery(String fileName, ImageView imageView) {
        // Same pattern as takePhoto with request code 129, which onActivityResult matches when the
        // gallery returns.
        mCropParams.setFileName(fileName);
        Intent intent = CropIntents.createGalleryIntent(mActivity, mCropParams, imageView);
        // 129：图库请求码
        mActivity.startActivityForResult(intent, 129);
    }

    /**
     * 返回到当前fragment的图片处理，并显示
     */
    private void processResultUri(Intent imageReturnedIntent) {
        // A null intent, or a camera result whose intent carries no data, is treated as a camera
        // result, whose source is the output URI given to the camera. Otherwise the gallery's data
        // URI is the source. Both cases write to the same destination.
        Uri sourceUri;
        Uri destinationUri;
        if (imageReturnedIntent == null
                || (mRequestCode == 128 && imageReturnedIntent.getData() == null)) {
            // 拍照之后的图片获取
            sourceUri = mCropParams.outputUri;
            destinationUri = CropIntents.getOutputUri(mCropParams);
        } else {
            sourceUri = imageReturnedIntent.getData();
            destinationUri = CropIntents.getOutputUri(mCropParams);
        }

        // If either URI is missing, the failure is only logged; the listener gets neither
        // onSelected nor onError.
        if (sourceUri == null || destinationUri == null) {
            CameraHelper.log("ImageSelector", "crop failed");
        } else {
            compressImageFile(sourceUri, destinationUri);
        }
    }

    /**
     * 压缩图片直接生成文件
     *
     * @param sourceUri      原路径
     * @param destinationUri 目标路径
     */
    private void compressImageFile(final Uri sourceUri, final Uri destinationUri) {
        // Asks IoUtils to load the source with 1280 and 1280 as the size arguments; success and
        // failure come back through the callback below.
        IoUtils.loadBitmap(
                mActivity,
                sourceUri,
                1280,
                1280,
                new IoUtils.BitmapCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        OutputStream outputStream = null;
                        try {
                            // The destination URI's path is used directly as a file path; an
                            // existing file is overwritten by the stream, a missing one is created
                            // first, and failure to create it goes to onError through the catch
                            // below.
                            File file = new File(destinationUri.getPath());
                            if (!file.exists()) {
                                boolean isCreated = file.createNewFile();
                                if (!isCreated) {
                                    throw new IOException("file can not be created");
                                }
                            }

                            outputStream = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, mCropParams.compressQuality, outputStream);

                            // Display and reporting both sit under the listener check, so without
                            // a listener the image is not shown in mImageView either.
                            if (mImageSelectorListener != null) {
                                if (mImageView != null) {
                                    // The ImageView shows the compressed copy at the destination,
                                    // while the path passed to onSelected below is that of the
                                    // source image.
                                    displayImage("file://" + destinationUri.getPath(), mImageView);
                                }
                                if (mRequestCode == 128) {
                                    // For the camera the source is the output URI given to the
                                    // camera, so its path is the photo on disk.
                                    String originPath = sourceUri.getPath();
                                    mImageSelectorListener.onSelected(originPath, mPicItem);
                                } else if (mRequestCode == 129) {
                                    // For the gallery the content or document URI is resolved to a
                                    // file path; if that gives null or an empty string, onSelected
                                    // is not called and no error is reported.
                                    String originPath = getImageAbsolutePath(mActivity, sourceUri);
                                    if (!TextUtils.isEmpty(originPath)) {
                                        mImageSelectorListener.onSelected(originPath, mPicItem);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            if (mImageSelectorListener != null) {
                                mImageSelectorListener.onError(e);
                            }
                        } finally {
                            // The bitmap is recycled on both the success and the error path, after
                            // the listener has run; the stream is closed afterwards and a failing
                            // close is ignored.
                            bitmap.recycle();
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    //ignore
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Load failures are logged and reported through onError.
                        Log.e(TAG, "onFailure: setImageUri", e);
                        if (mImageSelectorListener != null) {
                            mImageSelectorListener.onError(e);
                        }
                    }
                }
        );
    }

    /**
     * 图片剪裁模式，全局需要设置的参数，由ImageSelector类设置
     */
    protected void startCropImage(Uri uri, Uri outUri) {
        //UCrop配置文件
        UCrop.Options options = new UCrop.Options();
        //显示控制条
        options.setHideBottomControls(false);
        //保存格式
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        //CropViewActivity标题
        options.setToolbarTitle((mCropTitle == null) ? "" : mCropTitle);
        //压缩百分比
        options.setCompressionQuality(mCropParams.compressQuality);
        //压缩尺寸
        options.setMaxSize(mCropParams.maxSize);

        UCrop.of(uri, outUri).
                withAspectRatio(4.0F, 3.0F).
                withOptions(options).
                start(mActivity);
    }

    /**
     * Options are built once per selector: no disk cache, RGB_565 bitmaps and a 300 ms fade-in.
     */
    private void displayImage(String url, ImageView imageView) {
        if (mOptions == null)
            mOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        WuliuImageLoader.getInstance().displayImage(url, imageView, mOptions);
    }

    /**
     * Should receive every result the host gets; request codes it does not own are ignored, and
     * results that are neither OK nor UCrop.RESULT_ERROR, such as a cancel, do nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 相机 / 图库
                case 128:
                case 129:
                    // Stored before processing because processResultUri and the compress callback
                    // both branch on it.
                    mRequestCode = requestCode;
                    processResultUri(data);
                    break;
                // 裁剪结果
                case UCrop.REQUEST_CROP:
                    if (data != null) {
                        String url = "file://" + UCrop.getOutput(data).getPath();
                        if (mImageSelectorListener != null) {
                            mImageSelectorListener.onSelected(url, mPicItem);
                        }
                    } else {
                        CameraHelper.log("ImageSelector", "crop failed");
                    }
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // 裁剪出错
            CameraHelper.log("ImageSelector", UCrop.getError(data).getMessage().toString());
        }
    }

    /**
     * 文件路径拼串兼容4.4以下及以上版本
     */
    @TargetApi(19)
    private static String getImageAbsolutePath(Activity activity, Uri imageUri) {
        // Returns a file system path or null. Document URIs are decoded only on API 19 and later;
        // other content URIs are queried for the media data column; file URIs give their path; any
        // other scheme gives null.
        if (activity == null || imageUri == null)
            return null;
        String data = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(activity, imageUri)) {
            if (isExternalStorageDocument(imageUri)) {
                String docId = DocumentsContract.getDocumentId(imageUri);
                // A document id such as "primary:DCIM/a.jpg" splits at the colon into a volume and
                // a relative path, giving the external storage directory plus "/DCIM/a.jpg";
                // volumes other than "primary" leave data null.
                String[] split = docId.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type))
                    data = Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(imageUri)) {
                String id = DocumentsContract.getDocumentId(imageUri);
                // The downloads document id is parsed as a long and appended to the public
                // downloads URI, whose data column is then queried; a non-numeric id makes
                // parseLong throw NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                data = getDataColumn(activity, contentUri, null);
            } else if (isMediaDocument(imageUri)) {
                String docId = DocumentsContract.getDocumentId(imageUri);
                // For an id like "image:42" the type picks the images, video or audio table, and
                // the query selects the row whose _id is 42.
                String[] split = docId.split(":");
                String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type))
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(type))
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(type))
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                data = getDataColumn(activity, contentUri, "_id=?", split[1]);
            }
        } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
            // For this authority the last path segment is returned as the path without querying
            // the provider.
            if (isGooglePhotosUri(imageUri))
                data = imageUri.getLastPathSegment();
            else
                data = getDataColumn(activity, imageUri, null);
        } else if ("file".equalsIgnoreCase(imageUri.getScheme()))
            data = imageUri.getPath();
        return data;
    }

    /**
     * Queries only the _data column and returns its value from the first row, or null when there
     * is no cursor or no row; the finally block closes the cursor whenever one was opened, even if
     * a read throws.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String... selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.MediaColumns.DATA;
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) return null;
            int index = cursor.getColumnIndexOrThrow(column);
            return cursor.getString(index);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Exact authority names that getImageAbsolutePath checks to decide how to decode a document
     * id.
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

}
