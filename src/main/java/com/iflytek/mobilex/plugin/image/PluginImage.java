/*
 * Serves three script actions with native image screens: choose opens a multi-select grid,
 * takePhoto launches the system camera into a time-named file, and preview opens a browser over
 * remembered paths. choose and takePhoto store the request's CallbackContext and may pass through
 * a permission request first, after which onRequestPermissionResult starts the same activities or
 * reports a denial. Results come back through onActivityResult, which hands the picked or captured
 * paths to an ImageDisposer on the host thread pool with the screen size as target and 2048 as
 * maximum size. The disposer's callback answers the stored context and clears it, so only one
 * pending choose or takePhoto request is tracked at a time.
 */
package com.iflytek.mobilex.plugin.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.CrossFileURL;
import com.iflytek.mobilex.hybrid.Result;
import com.iflytek.mobilex.hybrid.constants.CrossConstants;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.mobilex.plugin.image.loader.UILImageLoader;
import com.iflytek.mobilex.utils.AndroidVersion;
import com.iflytek.mobilex.utils.ScreenUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageBrowseActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginImage extends AbsPlugin implements ImageDisposer.CallbackListener {

    public static final String PLUGIN_NAME = "ImagePlugin";

    private static final String METHOD_CHOOSE = "choose";

    private static final String METHOD_TAKE_PHOTO = "takePhoto";

    private static final String METHOD_PREVIEW = "preview";

    /**
     * Activity request codes that onActivityResult dispatches on; the camera and the grid each use
     * their own.
     */
    private static final int CAMERA_REQUEST = 10000;

    private static final int PROF_REQUEST = 10001;

    /**
     * Preference key for the image directory; a value that does not start with a separator is
     * placed under the SD card directory.
     */
    private static final String PREFER_KEY_NAME = "cc_image_dir";

    private static final String PROVIDER_AUTHORITY = "com.iflytek.croods.fileprovider";

    /**
     * Both the default and the upper bound for the choose count.
     */
    private static final int DEF_MAX_COUNT = 10;

    /**
     * Passed to DisposeInfo.setMaxSize for chosen and captured images.
     */
    private static final int DEF_MAX_SIZE = 2048;

    private static final String PARAM_COUNT = "count";

    private static final String PARAM_PATHS = "paths";

    private static final String PARAM_INDEX = "index";

    /**
     * Generated once at class load; requestPermissions and onRequestPermissionResult both dispatch
     * on these three values.
     */
    private static final int REQUEST_PERMISSION_CAMERA = generateRequestCode();

    private static final int REQUEST_PERMISSION_TAKE_PHOTO = generateRequestCode();

    private static final int REQUEST_PERMISSION_SDCARD = generateRequestCode();

    /**
     * Absolute path the camera writes to, set by takePhoto and read when the camera is launched
     * and when its result is handled.
     */
    private String mImageFilePath = null;

    /**
     * The single pending context for choose and takePhoto; preview never sets it, and it is
     * cleared once answered or cancelled.
     */
    private CallbackContext mCallbackContext = null;

    private ImagePicker mImagePicker = null;

    /**
     * Native-form paths of the last preview, kept across calls so a later preview may send only an
     * index.
     */
    private ArrayList<String> mPaths = new ArrayList<String>();

    static {
        // Registers code 70051 with a message whose %s chooseProf fills with the limit of 10.
        Result.add(70051, new Result.ResultMessage("croods_image_count_overstep",
                "amount of images over the limit of %s"));
    }

    /** {@inheritDoc} */
    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext)
            throws JSONException {
        // Returns false for any other action, leaving it unhandled by this plugin.
        if (METHOD_TAKE_PHOTO.equals(action)) {
            takePhoto(callbackContext);
            return true;
        }

        if (METHOD_CHOOSE.equals(action)) {
            chooseProf(rawArgs, callbackContext);
            return true;
        }

        if (METHOD_PREVIEW.equals(action)) {
            preview(rawArgs, callbackContext);
            return true;
        }

        return false;
    }

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        // The picker is a shared instance configured once with a loader; chooseProf later sets its
        // limit on the same instance.
        mImagePicker = ImagePicker.getInstance();
        mImagePicker.setImageLoader(new UILImageLoader());
    }

    /** {@inheritDoc} */
    @Override
    public void requestPermissions(int requestCode) {
        // The take-photo code asks for camera and storage in one prompt, and the result handler
        // expects both answers in that order.
        if (REQUEST_PERMISSION_TAKE_PHOTO == requestCode) {
            activityInterface
                    .requestPermissions(
                            this,
                            requestCode,
                            new String[] { android.Manifest.permission.CAMERA,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE });
        } else if (REQUEST_PERMISSION_SDCARD == requestCode) {
            activityInterface
                    .requestPermissions(
                            this,
                            requestCode,
                            new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE });
        } else if (REQUEST_PERMISSION_CAMERA == requestCode) {
            activityInterface.requestPermissions(this, requestCode,
                    new String[] { android.Manifest.permission.CAMERA });
        }
    }

    private boolean hasPermission(String permission) {
        return activityInterface.hasPermission(permission);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        if (REQUEST_PERMISSION_TAKE_PHOTO == requestCode) {
            // Fewer than two results counts as a denial, e.g. an interrupted prompt that returns
            // empty arrays.
            if (grantResults.length < 2) {
                mCallbackContext.result(60003);
                return;
            }

            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                mCallbackContext.result(60003);
                return;
            }

            if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
                mCallbackContext.result(60003);
                return;
            }

            startCameraActivity();
        } else if (REQUEST_PERMISSION_SDCARD == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startImageGridActivity();
            } else {
                mCallbackContext.result(60004);
            }
        } else if (REQUEST_PERMISSION_CAMERA == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraActivity();
            } else {
                mCallbackContext.result(60003);
            }
        }
    }

    private void preview(String rawArgs, CallbackContext callbackContext) throws JSONException {
        UnicLog.i(PLUGIN_NAME, "rawArgs=" + rawArgs);
        JSONObject argsObj = new JSONObject(rawArgs);
        // paths may be omitted only when an earlier preview left mPaths filled.
        if (argsObj.isNull(PARAM_PATHS) && mPaths.isEmpty()) {
            callbackContext.result(20004, PARAM_PATHS);
            return;
        }

        if (argsObj.isNull(PARAM_INDEX)) {
            callbackContext.result(20004, PARAM_INDEX);
            return;
        }

        // Without new paths the previously previewed ones are reused.
        ArrayList<String> paths = argsObj.isNull(PARAM_PATHS) ? new ArrayList<String>()
                : parseImagePaths(argsObj.getJSONArray(PARAM_PATHS));
        if (!paths.isEmpty()) {
            mPaths.clear();
            for (String path : paths) {
                // Cross-file URLs are converted to native strings before reaching the browse
                // screen.
                mPaths.add(CrossFileURL.toNativeString(path));
            }
        }

        if (mPaths.isEmpty()) {
            callbackContext.result(20003, PARAM_PATHS);
            return;
        }

        final int index = argsObj.getInt(PARAM_INDEX);
        // The index is checked against the merged list, e.g. three paths accept 0 to 2.
        if (index < 0 || index >= mPaths.size()) {
            callbackContext.result(20003, PARAM_INDEX);
            return;
        }

        startPreviewActivity(mPaths, index);
        callbackContext.success();
    }

    private void startPreviewActivity(ArrayList<String> imagePaths, int index) {
        final Activity activity = activityInterface.getActivity();
        Intent intent = new Intent(activity, ImageBrowseActivity.class);
        // These extra keys are what the picker's browse screen reads.
        intent.putStringArrayListExtra("extra_image_items", imagePaths);
        intent.putExtra("selected_image_position", index);

        addPermissionForSDK7(intent);
        activity.startActivity(intent);
    }

    private ArrayList<String> parseImagePaths(JSONArray imagePathsArgs) throws JSONException {
        ArrayList<String> items = new ArrayList<String>();
        for (int i = 0; i < imagePathsArgs.length(); i++) {
            String item = imagePathsArgs.getString(i);
            items.add(item);
        }

        return items;
    }

    /**
     * A missing or malformed count falls back to 10 because getInt throws and the exception is
     * swallowed; 0 or less answers 20003, and more than 10 answers 70051 carrying 10.
     */
    private void chooseProf(String rawArgs, CallbackContext callbackContext) {
        int maxCount = DEF_MAX_COUNT;
        try {
            JSONObject argsObj = new JSONObject(rawArgs);
            maxCount = argsObj.getInt(PARAM_COUNT);
        } catch (JSONException e) {
            // ignored.
        }

        if (maxCount <= 0) {
            callbackContext.result(20003, PARAM_COUNT);
            return;
        }

        if (maxCount > DEF_MAX_COUNT) {
            callbackContext.result(70051, DEF_MAX_COUNT);
            return;
        }

        // Stored only after validation, so a rejected call does not replace a pending request's
        // context.
        mCallbackContext = callbackContext;

        mImagePicker.setSelectLimit(maxCount);
        // The grid hides its camera tile, so only existing images can be picked here.
        mImagePicker.setShowCamera(false);

        // Without storage permission the grid is opened later from onRequestPermissionResult.
        if (hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startImageGridActivity();
        } else {
            requestPermissions(REQUEST_PERMISSION_SDCARD);
        }

    }

    private void startImageGridActivity() {
        final Activity activity = activityInterface.getActivity();
        Intent intent = new Intent(activity, ImageGridActivity.class);
        // The selection comes back through onActivityResult as PROF_REQUEST.
        activityInterface.startActivityForResult(this, intent, PROF_REQUEST);
    }

    /**
     * The target directory is made before anything else; if that fails, 30005 is answered with the
     * directory.
     */
    private void takePhoto(CallbackContext callbackContext) {
        final String imageDir = getImageDir();
        File pictureFile = createPictureFile(imageDir);
        if (pictureFile == null) {
            callbackContext.result(30005, imageDir);
            return;
        }

        // Before Marshmallow there are no runtime prompts, so the camera's usability is probed by
        // opening it.
        if (AndroidVersion.isBeforeMarshmallow()) {
            if (!hasCameraPermission()) {
                callbackContext.result(60003);
                return;
            }
        }

        mImageFilePath = pictureFile.getAbsolutePath();
        mCallbackContext = callbackContext;

        // Bit flags 0x1 and 0x8: neither or only camera asks for both, only storage asks for the
        // camera, both launch the camera at once.
        int hasPermissions = 0;
        final int HAS_CAMERA = 0x1;
        final int HAS_SDCARD = 0x1 << 3;
        if (hasPermission(android.Manifest.permission.CAMERA)) {
            hasPermissions |= HAS_CAMERA;
        }
        if (hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            hasPermissions |= HAS_SDCARD;
        }

        switch (hasPermissions) {
        case 0:
            requestPermissions(REQUEST_PERMISSION_TAKE_PHOTO);
            break;
        case HAS_CAMERA:
            requestPermissions(REQUEST_PERMISSION_TAKE_PHOTO);
            break;
        case HAS_SDCARD:
            requestPermissions(REQUEST_PERMISSION_CAMERA);
            break;
        case HAS_CAMERA | HAS_SDCARD:
            startCameraActivity();
            break;
        default:
            break;
        }

    }

    /**
     * The output URI comes from getUriFromFile, giving a content URI on API 23 and later.
     */
    private void startCameraActivity() {
        // Image capture request.
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mImageFilePath)));
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                getUriFromFile(activityInterface.getActivity(), new File(mImageFilePath)));

        // Grant read permission on the output URI.
        addPermissionForSDK7(intent);

        // The captured file is handled when this returns as CAMERA_REQUEST.
        activityInterface.startActivityForResult(this, intent, CAMERA_REQUEST);
    }

    /**
     * Returns null only when the directory is missing and cannot be made; the name has second
     * resolution, so two captures in the same second share one name.
     */
    private File createPictureFile(String dir) {
        File imageDir = new File(dir);
        if (!imageDir.exists()) {
            if (!imageDir.mkdirs()) {
                return null;
            }
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String pictureName = format.format(new Date()) + ".jpg";
        File file = new File(dir + pictureName);
        return file;
    }

    /** {@inheritDoc} */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_OK or 1004 answers 10007 and clears the pending
        // context.
        if (resultCode != Activity.RESULT_OK && resultCode != 1004) {
            if (mCallbackContext != null) {
                mCallbackContext.result(10007);
                mCallbackContext = null;
            }
        } else {
            switch (requestCode) {
            case CAMERA_REQUEST:
                handleCameraRequest();
                break;

            case PROF_REQUEST:
                handleProfRequest(data);
                break;

            default:
                break;
            }
        }
        // The base class is called after this plugin's own handling.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * With no preference the default directory is used; a relative value such as "pics/" becomes
     * SDCARD_DIR + "pics/".
     */
    private String getImageDir() {
        String imageDir = mPreferences.getString(PREFER_KEY_NAME, null);
        if (imageDir == null) {
            imageDir = SysCode.DEFAULT_IMAGE_DIR;
        } else {
            if (!imageDir.startsWith(File.separator)) {
                imageDir = CrossConstants.SDCARD_DIR + imageDir;
            }
        }

        return imageDir;
    }

    /**
     * Reads the picked paths and the picker's isOrigin flag, which chooses between describing
     * files in place and compressing them into the image directory.
     */
    private void handleProfRequest(Intent data) {
        if (mCallbackContext == null) {
            UnicLog.e(PLUGIN_NAME, "Error with handle professional photo, callbackContext is null!");
            return;
        }

        ArrayList<String> imagePaths = data.getStringArrayListExtra("extra_result_items");
        if (imagePaths == null) {
            mCallbackContext.result(99999, "ImagePlugin choose null paths");
            return;
        }

        boolean isOriginal = data.getBooleanExtra("isOrigin", false);
        final ImageDisposer.DisposeInfo selectInfo = new ImageDisposer.DisposeInfo(getImageDir(), isOriginal,
                imagePaths, this);

        selectInfo.setMaxSize(DEF_MAX_SIZE);
        final Context context = activityInterface.getActivity();
        // The screen size becomes the target pixel budget, so images larger than the screen are
        // downsampled.
        int[] screenSize = ScreenUtils.getScreenSize(context);
        selectInfo.setTargetWidth(screenSize[0]);
        selectInfo.setTargetHeight(screenSize[1]);

        // The two-argument constructor requests the dialog right away on this thread, before the
        // task reaches the pool.
        final ImageDisposer disposer = new ImageDisposer(context, selectInfo);
        activityInterface.getThreadPool().submit(disposer);
    }

    /**
     * The captured photo is always compressed into the image directory, never described as
     * original.
     */
    private void handleCameraRequest() {
        if (mCallbackContext == null) {
            UnicLog.e(PLUGIN_NAME,
                    "Error with handle camera request, callbackContext is null!");
            return;
        }

        final ImageDisposer.DisposeInfo selectInfo = new ImageDisposer.DisposeInfo(getImageDir(), false,
                mImageFilePath, this);

        selectInfo.setMaxSize(DEF_MAX_SIZE);
        final Context context = activityInterface.getActivity();
        int[] screenSize = ScreenUtils.getScreenSize(context);
        selectInfo.setTargetWidth(screenSize[0]);
        selectInfo.setTargetHeight(screenSize[1]);

        final ImageDisposer disposer = new ImageDisposer(context, selectInfo);
        activityInterface.getThreadPool().submit(disposer);
    }

    /**
     * 10000 answers success with the JSON; other codes go through result; the context is then
     * cleared so later callbacks do nothing.
     */
    @Override
    public void callback(int code, String msg) {
        if (mCallbackContext != null) {
            if (code == 10000) {
                mCallbackContext.success(msg);
            } else {
                mCallbackContext.result(code, msg);
            }

            mCallbackContext = null;
        }
    }

    /**
     * Opening the camera and writing its parameters back proves it can be used; any exception
     * counts as no access, and the camera is released in both cases.
     */
    private boolean hasCameraPermission() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }

        if (mCamera != null) {
            mCamera.release();
        }

        return canUse;
    }

    /**
     * On API 23 and later a FileProvider content URI is built with the app's package name as
     * authority; older versions get a plain file URI.
     */
    private static Uri getUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 23) {
            Uri fileUri = FileProvider.getUriForFile(context, context.getApplicationContext()
                    .getPackageName(), file);
            return fileUri;
        }

        return Uri.fromFile(file);
    }

    /**
     * Read access is granted only on API 23 and later, matching the content URIs getUriFromFile
     * builds there.
     */
    private static void addPermissionForSDK7(Intent intent) {
        if (Build.VERSION.SDK_INT >= 23) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

}
