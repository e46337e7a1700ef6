/*
 * Turns one or many image paths into JSON descriptions of files, and when not in original mode
 * first downsamples, rotates and re-encodes each image as JPEG into a destination directory. A
 * caller fills a DisposeInfo and runs this Runnable off the main thread; run takes the single-path
 * or the list branch, and for each path either describes the file where it is or goes through
 * disposeCompress, which names its output by the source file's MD5. assembleResponse gathers path,
 * size, modification time, EXIF attributes and pixel dimensions. A progress dialog is shown and
 * dismissed through a main-looper Handler, and each branch of run calls the listener once before
 * dismissing it.
 */
package com.iflytek.mobilex.plugin.image;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.CrossFileURL;
import com.iflytek.mobilex.utils.BitmapUtils;
import com.iflytek.mobilex.utils.FileUtils;
import com.iflytek.mobilex.utils.JsonUtil;
import com.iflytek.mobilex.utils.MD5Util;
import com.iflytek.mobilex.utils.RefUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageDisposer implements Runnable {

    private static final String TAG = ImageDisposer.class.getSimpleName();

    private Context mContext;

    /**
     * Only read and written inside Runnables posted to mHandler, so it is touched on the main
     * thread; null means no dialog is showing.
     */
    private ProgressDialog mProgressDialog = null;

    /**
     * Bound to the context's main looper, so dialog work requested from the worker thread runs on
     * the UI thread.
     */
    private Handler mHandler = null;

    private DisposeInfo mDisposeInfo;

    /**
     * True when the constructor has already requested the dialog, so run does not request it a
     * second time.
     */
    private boolean mDirectShowDialog;

    /**
     * With showDialog true the dialog is requested on the constructing thread, before the task is
     * queued; with false the request waits until run starts.
     */
    public ImageDisposer(Context context, DisposeInfo disposeInfo, boolean showDialog) {
        mHandler = new Handler(context.getMainLooper());
        mContext = context;
        mDisposeInfo = disposeInfo;
        mDirectShowDialog = showDialog;
        if (showDialog) {
            showProgressDialog();
        }
    }

    /**
     * Uses the eager dialog, so the progress indicator appears as soon as the disposer is built.
     */
    public ImageDisposer(Context context, DisposeInfo callArgsInfo) {
        this(context, callArgsInfo, true);
    }

    @Override
    public void run() {
        if (!mDirectShowDialog) {
            showProgressDialog();
        }

        boolean original = mDisposeInfo.isOriginal;
        String destinationPath = mDisposeInfo.destinationPath;
        // Original mode only reads the source files, so the destination directory is needed only
        // when compressing; if it cannot be made, 30005 is reported with the path and nothing else
        // is processed.
        if (!original && !FileUtils.makeDirs(destinationPath)) {
            mDisposeInfo.callbackListener.callback(30005,
                    destinationPath);
            destroyLastDialog();
            return;
        }

        // A non-empty imageItem takes precedence and answers a single JSON object; otherwise
        // imageItems is walked and a JSON array is answered.
        if (!TextUtils.isEmpty(mDisposeInfo.imageItem)) {
            String imagePath = mDisposeInfo.imageItem;
            Response response = null;
            if (original) {
                response = disposeOriginal(imagePath);
            } else {
                response = disposeCompress(imagePath);
            }
            // A missing file, an unset target size or a failed save leaves no response.
            if (response == null) {
                UnicLog.i(TAG, "dispose " + imagePath + " failed, response is null");
                mDisposeInfo.callbackListener.callback(99999, "ImagePlugin dispose " + imagePath + " failed");
                destroyLastDialog();
                return;
            }
            String imageInfoJson = JsonUtil.toJson(response);
            mDisposeInfo.callbackListener.callback(10000, imageInfoJson);
            destroyLastDialog();
            return;
        }

        // Paths that give no response are dropped without notice, so the array can be shorter than
        // the input, or empty, while the code is still 10000.
        List<Response> responses = new ArrayList<Response>();
        for (String imagePath : mDisposeInfo.imageItems) {
            Response response = null;
            if (original) {
                response = disposeOriginal(imagePath);
            } else {
                response = disposeCompress(imagePath);
            }

            if (response != null) {
                responses.add(response);
            }
        }

        String imageInfoJson = JsonUtil.toJson(responses);
        mDisposeInfo.callbackListener.callback(10000, imageInfoJson);
        destroyLastDialog();
    }

    /**
     * Returns the same instance when degree is zero or negative, which lets the caller decide by
     * identity whether the source bitmap must be recycled.
     */
    private Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Bitmap newBitmap = null;
        if (degree > 0) {
            newBitmap = BitmapUtils.rotateBitmap(bitmap, degree);
        } else {
            newBitmap = bitmap;
        }
        return newBitmap;
    }

    /**
     * Always encodes as JPEG at quality 90; a positive maxSize is passed to the saveTo overload
     * that takes it, while the default -1 uses the overload without it.
     */
    private boolean saveBitmap(File destinationFile, Bitmap bitmap) {
        float maxSize = mDisposeInfo.maxSize;
        String destinationFilePath = destinationFile.getAbsolutePath();
        boolean result = false;
        if (maxSize > 0) {
            result = BitmapUtils.saveTo(destinationFilePath, bitmap, 90, maxSize, Bitmap.CompressFormat.JPEG);
        } else {
            result = BitmapUtils.saveTo(destinationFilePath, bitmap, 90, Bitmap.CompressFormat.JPEG);
        }

        return result;
    }

    /**
     * Execute image compress.
     * 
     * @param imagePath
     */
    private Response disposeCompress(String imagePath) {
        Response response = null;
        File file = new File(imagePath);
        if (!file.exists()) {
            UnicLog.w(TAG, "disposeCompress " + imagePath + " is not exist.");
            return response;
        }

        String destinationPath = mDisposeInfo.destinationPath;
        // The output is named by the source content's MD5, so the same image picked twice under
        // different names maps to one output file.
        String fileMD5 = MD5Util.getFileMD5(file);
        File destinationFile = new File(destinationPath, fileMD5 + ".jpg");
        // Unless overrideFile is set, an earlier result is described and returned without decoding
        // the source again.
        if (!mDisposeInfo.overrideFile && destinationFile.exists()) {
            response = assembleResponse(mContext, destinationFile);
            return response;
        }

        int targetWidth = mDisposeInfo.targetWidth;
        int targetHeight = mDisposeInfo.targetHeight;
        // DisposeInfo defaults both targets to -1, so a caller that never sets them gets a null
        // response here.
        if (targetWidth <= 0 || targetHeight <= 0) {
            UnicLog.w(TAG, "disposeCompress " + imagePath
                    + " but targetWidth&targetHeight is less than 0.");
            return response;
        }

        // The pixel budget is targetWidth times targetHeight, e.g. a 1080 x 1920 screen gives
        // 2,073,600; together with the EXIF rotation it decides whether the source must be
        // rewritten.
        int sampleSize = BitmapUtils.computeSampleSize(imagePath, -1, targetWidth * targetHeight);
        int degree = BitmapUtils.getDegree(imagePath);

        // Unnecessary dispose.
        if (sampleSize <= 1 && degree <= 0) {
            // The source file itself is described, so this response points outside destinationPath
            // and no copy is made.
            response = assembleResponse(mContext, file);
            return response;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // The decoder keeps one pixel in sampleSize along each side, e.g. 2 halves width and
        // height and cuts memory to about a quarter.
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        Bitmap newBitmap = rotateBitmap(degree, bitmap);
        // Recycled only when rotation built a new bitmap; otherwise both names refer to one object
        // that must survive until it is saved.
        if (bitmap != newBitmap) {
            BitmapUtils.recycle(bitmap);
        }

        boolean result = saveBitmap(destinationFile, newBitmap);
        // Released whether or not the save worked, since nothing else holds the bitmap.
        BitmapUtils.recycle(newBitmap);
        if (!result) {
            UnicLog.w(TAG, "disposeCompress " + imagePath + " is failed");
            return response;
        }

        response = assembleResponse(mContext, destinationFile);
        return response;
    }

    static Response assembleResponse(Context context, File destinationFile) {
        Response response = null;
        if (destinationFile == null || !destinationFile.exists()) {
            UnicLog.w(TAG, "assembleResponse failed.");
            return response;
        }

        String destinationFilePath = destinationFile.getAbsolutePath();
        response = new Response();
        response.setFilePath(CrossFileURL.fromFile(destinationFile));
        response.setFileSize(destinationFile.length());
        response.setModifyTime(destinationFile.lastModified());

        Map attributes = getExifInfo(destinationFilePath);
        response.setExifInfo(attributes);

        String scheme = Uri.fromFile(destinationFile).toString();
        int[] imageSize = BitmapUtils.getImageSize(context, scheme);
        response.setImageWidth(imageSize[0]);
        response.setImageHeight(imageSize[1]);

        return response;
    }

    /**
     * Execute image original.
     * 
     * @param imagePath
     */
    private Response disposeOriginal(String imagePath) {
        // The path is URI-decoded, e.g. %20 becomes a space, before use; the file is described in
        // place and never copied.
        imagePath = Uri.decode(imagePath);
        File destinationFile = new File(imagePath);
        Response response = assembleResponse(mContext, destinationFile);
        return response;
    }

    private static Map getExifInfo(String pictureFilePath) {
        try {
            final ExifInterface exifInterface = new ExifInterface(pictureFilePath);
            // Reads ExifInterface's internal attribute map by reflection; any failure is logged
            // and leaves the response's EXIF info null.
            return (Map) RefUtil.getValue(exifInterface, "mAttributes");
        } catch (Throwable e) {
            UnicLog.e(TAG, e.getMessage(), e);
        }

        return null;
    }

    /**
     * The null check keeps a second request from stacking another dialog on the first.
     */
    private void showProgressDialog() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mProgressDialog == null) {
                    mProgressDialog = ProgressDialog.show(mContext, null,
                            mContext.getString(R.string.in_processing));
                }
            }
        });
    }

    /**
     * Posted to the same handler as the show request, so it is queued after it and does not leave
     * a dialog behind.
     */
    private void destroyLastDialog() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                    mProgressDialog = null;
                }
            }

        });
    }

    /**
     * run reports 10000 with JSON on success; other codes carry a path or message.
     */
    public interface CallbackListener {

        void callback(int code, String msg);

    }

    /**
     * Dispose image callArgs info.
     */
    public static final class DisposeInfo {

        /**
         * Sets imageItem, which run checks before the list, so this instance takes the
         * single-object branch.
         */
        public DisposeInfo(String destinationPath, boolean isOriginal, String imagePath,
                CallbackListener callbackListener) {
            this.destinationPath = destinationPath;
            this.isOriginal = isOriginal;
            this.imageItem = imagePath;
            this.callbackListener = callbackListener;
        }

        /**
         * Leaves imageItem null so run takes the list branch and answers an array.
         */
        public DisposeInfo(String destinationPath, boolean isOriginal,
                ArrayList<String> imagePaths, CallbackListener callbackListener) {
            this.destinationPath = destinationPath;
            this.isOriginal = isOriginal;
            this.imageItems = imagePaths;
            this.callbackListener = callbackListener;
        }

        private ArrayList<String> imageItems = null;

        public String imageItem = null;

        private String destinationPath;

        private boolean isOriginal;

        /**
         * -1 or any non-positive value means the save is not bounded by a size.
         */
        private float maxSize = -1;

        /**
         * Must be set positive, together with targetHeight, before a compressing run can produce
         * output.
         */
        private int targetWidth = -1;

        private int targetHeight = -1;

        private boolean overrideFile = false;

        private CallbackListener callbackListener;

        /**
         * set the max image size
         * 
         * @param maxSize
         */
        public void setMaxSize(float maxSize) {
            this.maxSize = maxSize;
        }

        public void setTargetWidth(int targetWidth) {
            this.targetWidth = targetWidth;
        }

        public void setTargetHeight(int targetHeight) {
            this.targetHeight = targetHeight;
        }

        /**
         * set if this image should be override to save in destination path;
         * 
         * @param overrideFile
         */
        public void setOverrideFile(boolean overrideFile) {
            this.overrideFile = overrideFile;
        }

    }

}
