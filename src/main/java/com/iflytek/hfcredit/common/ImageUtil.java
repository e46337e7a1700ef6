/*
 * Helpers for loading, shrinking, encoding and saving Android bitmaps. Display goes through the
 * shared Universal Image Loader instance held in imageLoader, and each call builds its own
 * DisplayImageOptions. Shrinking uses three methods: decoding with an inSampleSize worked out from
 * the bounds, scaling with a Matrix, and loops that re-encode JPEG at lower quality until the
 * bytes fit a KB budget. getimage chains revitionImageSize into compressPic, getImage chains a
 * sampled decode into compressImage, and bitmapToString decodes through getSmallBitmap and
 * calculateInSampleSize. compressPicture and compressPicture2 feed each path through
 * bitmapToString, and the two save methods write a bitmap to a caller-given path.
 */
package com.iflytek.hfcredit.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.iflytek.android.framework.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUtil {
    private static final String TAG = ImageUtil.class.getSimpleName();
    public static final int CORNER_RADIUS_PIXELS = 60;
    private static final int MAXHEIGHT = 480;
    private static final int MAXWIDTH = 640;
    /**
     * Static and public, so every caller shares one loader; the loading methods reassign it from
     * ImageLoader.getInstance() if it has been set to null.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Resolved once, when the class loads, from CommUtil.getRootFilePath(). The constructor and
     * getRootPath both read this value.
     */
    private static String rootPath = CommUtil.getRootFilePath();

    public ImageUtil() {
        // mkdir creates only the last directory level, so it fails and logs an error when the
        // parent of rootPath does not exist; the object is still constructed.
        File file = new File(rootPath);
        if (!file.exists()) {
            boolean ret = file.mkdir();
            if (!ret) Log.e(TAG, "fail create dir " + rootPath);
        }
    }

    /**
     * 描述：根据图片路径，读取图片
     *
     * @param imgPath 图片地址
     * @return 读取成功：返回图片，读取失败：null
     */
    public static Bitmap readBitmap(String imgPath) {
        // BitmapFactory.decodeFile already returns null for a missing or undecodable file; the
        // catch also turns any thrown exception into null.
        try {
            return BitmapFactory.decodeFile(imgPath);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 描述：获取DisplayImageOptions对象
     *
     * @param displayImg 获取时显示的本地图片id
     * @return DisplayImageOptions对象
     */
    public static DisplayImageOptions getImageOption(int displayImg) {
        // The same drawable is used for empty URI, failure and loading. Memory and disc caching
        // are off, decoding is RGB_565, and sampling uses powers of two.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(displayImg)
                .showImageOnFail(displayImg).showImageOnLoading(displayImg)
                .resetViewBeforeLoading(false)
                .cacheInMemory(false).cacheOnDisc(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    /**
     * 描述：异步加载头像。
     *
     * @param url          图片地址
     * @param defaultImgId 默认本地图片
     * @param imageView    ImageView控件
     */
    public static void loadHeadImg(String url, int defaultImgId, ImageView imageView) {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }

        // A path that exists on disk is decoded on the calling thread and set directly. If
        // decoding yields null, the view is left unchanged and the default image is not applied.
        if (url != null && new File(url).exists()) {
            File file = new File(url);
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        } else {
            // 获取图片的缓存路径
            String cachePath = imageLoader.getDiscCache().get(url).getAbsolutePath();
            // The disc-cache path is only logged here; the image itself still goes through
            // displayImage with the raw url.
            LogUtil.getInstance().i("读取缓存目录中的文件地址=" + cachePath);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(defaultImgId)
                    .showImageOnFail(defaultImgId)
                    .build();
            LogUtil.getInstance().i("第一次需要加载网络图片=" + cachePath);
            imageLoader.displayImage(url, imageView, options);
        }
    }

    /**
     * 描述：异步加载图片。 显示圆角图片 加载网络图片或者本地图片
     *
     * @param context      上下文
     * @param resId        默认图片的id
     * @param cornerSize   圆角大小
     * @param filePath     本地文件路径
     * @param url          网络图片地址
     * @param showImageVew ImageView控件
     */
    public static void loadRoundImg(Context context, int resId,
                                    int cornerSize, String filePath, String url, ImageView showImageVew) {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        // 初始化网络图片缓存目录
        ImageLoaderConfiguration config = ImageLoaderConfiguration
                .createDefault(context);
        // The loader is initialised with a default configuration on every call, before the rounded
        // options are built.
        imageLoader.init(config);
        // 获取有圆角的图片
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(context, cornerSize)))
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        if (filePath != null && new File(filePath).exists()) {
            // Both caches are cleared in full before the local file is shown, so every cached
            // image is dropped, not only this one.
            imageLoader.clearMemoryCache();
            imageLoader.clearDiscCache();
            String strFilePath = "file://" + filePath;
            LogUtil.getInstance().i("直接加载本地的图片=" + strFilePath);
            imageLoader.displayImage(strFilePath, showImageVew, options);
        } else {
            if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
                LogUtil.getInstance().i("加载网络图片===" + url);
                imageLoader.displayImage(url, showImageVew, options);
            } else {
                imageLoader.displayImage("file://" + url, showImageVew, options);
            }

        }
    }

    public static void loadImg(Context context, int resId, String filePath, String url, ImageView showImageVew) {
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        if (filePath != null && new File(filePath).exists()) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiscCache();
            String strFilePath = "file://" + filePath;
            imageLoader.displayImage(strFilePath, showImageVew, options);
        } else {
            imageLoader.displayImage(url, showImageVew, options);
        }
    }

    public static String imgToBase64(String imgPath) {
        Bitmap bitmap = null;
        // A blank path and a file that cannot be decoded both lead to the null return below.
        if (StringUtils.isNotBlank(imgPath)) {
            bitmap = readBitmap(imgPath);
        }
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            // Re-encoded as JPEG at quality 100 whatever the source format. Base64.DEFAULT output
            // contains line breaks.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            byte[] imgBytes = out.toByteArray();
            return Base64.encodeToString(imgBytes, Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public static boolean compressAndCopy(String srcFile, String desFile) {
        if (StringUtils.isBlank(srcFile) || StringUtils.isBlank(desFile)) {
            Log.e(TAG, "path == null");
            return false;
        }
        // The destination must pass CommUtil.checkFile before any decoding is done; if it reports
        // false, nothing is read.
        if (!CommUtil.checkFile(desFile)) {
            Log.e(TAG, "creat:" + desFile + " file fail!!!");
            return false;
        }
        Bitmap bitmap = readBitmap(srcFile);
        if (bitmap == null) {
            Log.e(TAG, "file to bitmap fail!!!");
            return false;
        }
        boolean isSuccess = true;
        FileOutputStream fos = null;
        ByteArrayOutputStream baos = null;
        try {
            Matrix matrix = new Matrix();
            // Scales both axes to a tenth, so a 4000x3000 source is written as 400x300 JPEG at
            // quality 100. Any exception during scaling, encoding or writing makes the method
            // return false.
            matrix.setScale(0.1f, 0.1f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);

            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            fos = new FileOutputStream(desFile);
            fos.write(baos.toByteArray());
        } catch (Exception e) {
            isSuccess = false;
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }

            } catch (IOException e) {
                isSuccess = false;
                Log.e(TAG, "close error!!!");
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                isSuccess = false;
                Log.e(TAG, "close error!!!");
            }
        }
        // The result is true only if encoding, writing and both close calls all succeeded.
        return isSuccess;
    }

    public static Bitmap martixCompress(Bitmap bitmap, float scaleSize) {
        Matrix matrix = new Matrix();
        // Uniform scale on both axes with filtering; for example, 0.5 on an 800x600 bitmap returns
        // a new 400x300 bitmap. The result replaces the local reference only, and the caller's
        // bitmap is not recycled.
        matrix.setScale(scaleSize, scaleSize);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    /**
     * 描述：Bitmap转换为 Base64
     *
     * @param bitmap Bitmap
     * @return Base64字符串
     */
    public static String BitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            byte[] imgBytes = out.toByteArray();
            return Base64.encodeToString(imgBytes, Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 描述：Bitmap转换为 Base64
     *
     * @param bitmap Bitmap
     * @param maxLen 图片最大长度 K
     * @return Base64字符串
     */
    public static String bitmapToBase64(Bitmap bitmap, int maxLen) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            int options = 100;
            // maxLen is in KB and the check uses integer division, so a 2047-byte result counts as
            // 1 KB and passes a maxLen of 1.
            int limit = out.toByteArray().length;
            // The first pass re-encodes at quality 100 before options drops. The qualities tried
            // are 100, 90, …, 10, and the loop stops at the first one that fits.
            while (limit / 1024 > maxLen) {
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, out);
                // 每次都减少10
                options -= 10;
                limit = out.toByteArray().length;
                // After the quality-10 pass, options reaches 0 and limit is forced to 1014 bytes.
                // 1014/1024 is 0, so the loop ends with the quality-10 bytes whether they fit or
                // not.
                if (options <= 0) {
                    limit = 1014;
                }
            }
            out.flush();
            out.close();
            byte[] imgBytes = out.toByteArray();
            return Base64.encodeToString(imgBytes, Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 描述：根据文件路径，读取图片并转为指定大小的bitmap
     *
     * @param srcPath 文件路径
     * @return bitmap
     */
    public static Bitmap getimage(String srcPath) throws Exception {
        // Samples the file down to fit within 800x800 by a power of two, then re-encodes it under
        // 500 KB. Both steps return new bitmaps.
        Bitmap bitmap = revitionImageSize(srcPath, 800, 800);
        bitmap = compressPic(bitmap, 500);
        return bitmap;
    }

    /**
     * 描述：按照比例，缩放图片
     *
     * @param srcPath   原始图片路径
     * @param newWidth  缩放后的图片宽度
     * @param newHeight 缩放后的图片高度
     */
    public static Bitmap revitionImageSize(String srcPath, int newWidth, int newHeight)
            throws IOException {
        Bitmap bitmap;
        try {
            BufferedInputStream buffreader = new BufferedInputStream(
                    new FileInputStream(new File(srcPath)));

            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeStream(buffreader, null, newOpts);
            buffreader.close();

            int be = 0;
            // Finds the smallest shift that brings both dimensions within bounds. For a 3000x2000
            // file with an 800x800 bound: shift 1 gives 1500x1000, shift 2 gives 750x500, so be is
            // 2 and inSampleSize is 4.
            for (be = 0; (newOpts.outWidth >> be) > newWidth
                    || (newOpts.outHeight >> be) > newHeight; be++) ;
            buffreader = new BufferedInputStream(new FileInputStream(new File(
                    srcPath)));
            // The file is opened a second time because the first stream was consumed and closed by
            // the bounds-only decode.
            newOpts.inSampleSize = (int) Math.pow(2d, be);// 这个数就是上面计算出来的那个最接近2的n次方的数
            newOpts.inJustDecodeBounds = false;
            if (buffreader != null) {
                bitmap = BitmapFactory.decodeStream(buffreader, null, newOpts);
                buffreader.close();
            }
            buffreader.close();

        } catch (IOException e) {
            throw e;
        }
        return bitmap;
    }

    /**
     * 描述：Bitmap按照大小进行压缩
     *
     * @param image     图片
     * @param maxLength 最大大小kb
     * @return 返回图片
     */
    public static Bitmap compressPic(Bitmap image, int maxLength) {
        Bitmap bitmap;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            int limit = baos.toByteArray().length;
            // Same quality loop as bitmapToBase64. The final bytes are decoded back into a new
            // Bitmap, so the result's pixels carry the JPEG loss, not a smaller byte size.
            while (limit / 1024 > maxLength) {
                baos.reset();
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
                // 每次都减少10
                options -= 10;
                limit = baos.toByteArray().length;
                if (options <= 0) {
                    limit = 1014;
                }
            }
            // The decoded bitmap has the same dimensions as image; only the pixel quality is
            // reduced.
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            bitmap = BitmapFactory.decodeStream(isBm, null, null);
        } catch (Exception e) {
            throw e;
        }
        return bitmap;
    }


    /**
     * The match is case-sensitive, so "a.JPG" returns false; a null filename throws
     * NullPointerException.
     */
    public static boolean isImage(String filename) {
        return (filename.endsWith(".jpg") || filename.endsWith(".jpeg") ||
                filename.endsWith(".png"));
    }

    public static String bitmapToString(String filePath) {
        return bitmapToString(filePath, 2048);
    }

    public static String bitmapToString(String filePath, int maxLenght) {

        Bitmap bm = getSmallBitmap(filePath);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The byte limit is clamped to the range 1 to 2048 KB; zero, negative or larger values all
        // become 2048.
        if (maxLenght > 2048 || maxLenght <= 0) {
            maxLenght = 2048;
        }
        int quality = 40;
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);//以40%的质量压缩，把压缩后的数据存放到baos中
        // Starts at quality 40 and steps down through 30, 20 and 10. At quality 10 the loop stops
        // even if the data is still over the limit.
        while (baos.toByteArray().length / 1024 > maxLenght && quality > 10) {
            baos.reset();
            // 每次都减少10
            quality -= 10;
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        byte[] bytes = baos.toByteArray();
        // Encoded with the Base64 class from the utils.security package named here, not with the
        // android.util.Base64 imported above.
        return com.iflytek.mobileXCorebusiness.base.utils.security.Base64.encode(bytes);
    }

    public static Bitmap getSmallBitmap(String filePath) {
        final int REQ_WIDTH = 480;
        final int REQ_HEIGHT = 800;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first decode with inJustDecodeBounds only fills outWidth and outHeight; the second
        // decode, with the computed sample size, allocates the pixels.
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, REQ_WIDTH, REQ_HEIGHT);
        // inJustDecodeBounds 设为 false 去获取图片
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(filePath, options);
        return bm;
    }

    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // For a 4000x3000 source against 480 wide by 800 high: heightRatio is round(3.75)=4 and
        // widthRatio is round(8.33)=8, and the smaller, 4, is returned. One side may therefore
        // stay above its target. Sources within both bounds return 1.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }


    /**
     * Same quality-stepping loop as compressPic, with a fixed 100 KB budget, and it returns a
     * newly decoded bitmap.
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
        int options = 100;
        int limit = baos.toByteArray().length;
        while (limit / 1024 > 100) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            // 每次都减少10
            options -= 10;
            limit = baos.toByteArray().length;
            // Forcing limit to 1014 bytes makes 1014/1024 equal 0, which ends the loop after the
            // quality-10 pass.
            if (options <= 0) {
                limit = 1014;
            }
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    public Bitmap getImage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        // With inJustDecodeBounds set, this returns null and only fills the size fields in
        // newOpts.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 480f;//这里设置高度为480f
        float ww = 640f;//这里设置宽度为640f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // Landscape images are bounded by width 640 and portrait images by height 480. A square
        // image is bounded by width. For 1920x1080, be=(int)(1920/640)=3.
        if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        // The integer division can be 0 only when a side is under its bound, which the branches
        // already exclude; the guard keeps the sample size at least 1. A portrait 1080x1920 gives
        // be=(int)(1920/480)=4.
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;//设置采样率

        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        return compressImage(bitmap);//压缩好比例大小后再进行质量压缩
    }

    /**
     * 获取文件的根目录路径
     */
    public String getRootPath() {
        return rootPath;
    }

    /**
     * 将Base64的string转化为图片
     *
     * @param base64String Base64字符串
     */
    public Bitmap getBMFromBase64(String base64String) {
        // android.util.Base64.decode throws IllegalArgumentException on bad input. decodeByteArray
        // returns null when the bytes are not an image.
        byte[] by = Base64.decode(base64String, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(by, 0, by.length);
        return bitmap;
    }

    /**
     * 描述：根据图片动态创建文件夹，并保存图片
     *
     * @param bitmap      Bitmap
     * @param picturePath 图片路径
     */
    public String saveNewPictureFromWeb(Bitmap bitmap, String picturePath) {
        if (bitmap == null) {
            return null;
        }
        //压缩图片，最长的边不能超过1024
        String imageVo = "";
        String fileName = "";
        int if_compress = 0; //不压缩为0，已经压缩为1
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Double rate = 1D; //默认宽高比是1
        // The ratio is height over width. It stays 1 when either side is 0, and a zero width then
        // goes to the portrait branch.
        if (width != 0 && height != 0)//防止出现宽高为0的情况，导致NaN
            rate = ((double) height) / width;
        Bitmap newbitmap = null;
        // The longer side is capped at 1024 and the ratio kept; a square bitmap goes to the height
        // branch. newbitmap is created only when a cap applies, and if_compress records which
        // bitmap to write.
        if (width > height) {
            if (width > 1024) {
                // Example: 3000x1500 gives a rate of 0.5, so the scaled bitmap is 1024x512.
                newbitmap = Bitmap.createScaledBitmap(bitmap, 1024, (int) Math.ceil(1024 * rate), true);
                if_compress = 1;
            }
        } else {
            if (height > 1024) {
                // Example: 1500x3000 gives a rate of 2.0, so the width is ceil(1024/2.0)=512 and
                // the bitmap is 512x1024.
                newbitmap = Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(1024 / rate), 1024, true);
                if_compress = 1;
            }
        }
        /*****创建存放拍照图片文件****************/
        File pictureFile = new File(picturePath);
        if (!pictureFile.exists())// 创建文件
        {
            if (!pictureFile.getParentFile().exists())// 检查父文件目录是否存在
            {
                pictureFile.getParentFile().mkdirs();// 不存在，则创建
            }
            try {
                pictureFile.createNewFile();
            } catch (IOException e) {
                Log.i("file", "拍照文件创建失败");// 创建失败
            }
        }
        //将图片保存到TFcard  ，如果没SD卡需要特殊处理下，避免直接返回对象崩溃
        String state = Environment.getExternalStorageState();
        // The file is created before this check. When storage is not mounted, the method returns
        // the empty string, unlike the null returned for a null bitmap.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
        } else {
            Log.d("TestFile", "SD card is not avaiable/writeable right now.");
            return imageVo;
        }
        FileOutputStream fos = null;
        if (StringUtils.isNotBlank(picturePath)) {
            fileName = picturePath;
        }
        try {
            // The path is set before the stream opens and cleared again if opening or writing
            // throws.
            imageVo = fileName;
            fos = new FileOutputStream(fileName);
            bitmap.getByteCount();

            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            // The format follows the extension case-insensitively: ".png" selects PNG and anything
            // else JPEG. Both use quality 80, which the PNG encoder ignores.
            if (picturePath.toLowerCase().endsWith(".png"))
                format = Bitmap.CompressFormat.PNG;

            if (if_compress == 1)
                newbitmap.compress(format, 80, fos);
            else
                bitmap.compress(format, 80, fos);
        } catch (FileNotFoundException e) {
            imageVo = "";
            e.printStackTrace();
        } catch (Exception e) {
            imageVo = "";
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Only the scaled copy made here is recycled; the caller's bitmap is left alone.
        if (newbitmap != null) {
            if (!newbitmap.isRecycled()) {
                newbitmap.recycle();
            }
        }
        return imageVo;
    }


    /**
     * 描述：压缩图片
     *
     * @param paths 图片路径集合
     * @return 返回图片的集合
     */
    public JSONArray compressPicture(List<String> paths) {
        // Each path becomes an object {"address": path, "content": Base64 JPEG}, stored at the
        // same index as in the list.
        JSONArray array = new JSONArray();
        try {
            // Only JSONException is caught, so it ends the loop and returns the entries built so
            // far. Other exceptions from bitmapToString reach the caller.
            for (int i = 0; i < paths.size(); i++) {
                JSONObject obj = new JSONObject();
                String path = paths.get(i);
                obj.put("address", path);
                obj.put("content", bitmapToString(path));
                array.put(i, obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }


    /**
     * 描述：压缩图片
     *
     * @param paths 图片路径集合
     * @return 返回图片集合
     */
    public Map<String, String> compressPicture2(List<String> paths) {
        Map<String, String> map = new HashMap<String, String>();
        // Both keys are written on every pass through the loop.
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            map.put("address", path);
            map.put("content", bitmapToString(path));
        }
        return map;
    }

    /**
     * 描述：根据图片动态创建文件夹，并保存图片
     *
     * @param bitmap      Bitmap
     * @param picturePath 图片路径
     */
    @TargetApi(12)
    public String bitmapToFile(Bitmap bitmap, String picturePath) {
        if (bitmap == null) {
            return null;
        }
        // Returns null for a null bitmap and "" when external storage is not mounted; otherwise it
        // returns the path.
        String imageVo = "";
        String fileName = "";
        int if_compress = 0; //不压缩为0，已经压缩为1
        Bitmap newbitmap = null;
        /*****创建存放拍照图片文件****************/
        File pictureFile = new File(picturePath);
        if (!pictureFile.exists())// 创建文件
        {
            if (!pictureFile.getParentFile().exists())// 检查父文件目录是否存在
            {
                pictureFile.getParentFile().mkdirs();// 不存在，则创建
            }
            try {
                pictureFile.createNewFile();
            } catch (IOException e) {
                Log.i("file", "文件创建失败");// 创建失败
            }
        }
        //将图片保存到TFcard  ，如果没SD卡需要特殊处理下，避免直接返回对象崩溃
        String state = Environment.getExternalStorageState();
        // The target file and its parent directories are created before storage state is checked.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
        } else {
            Log.d("TestFile", "SD card is not avaiable/writeable right now.");
            return imageVo;
        }
        FileOutputStream fos = null;
        if (StringUtils.isNotBlank(picturePath)) {
            fileName = picturePath;
        }
        try {
            // The catches below do not reset imageVo, so the path is returned even when opening or
            // writing the stream fails.
            imageVo = fileName;
            fos = new FileOutputStream(fileName);
            bitmap.getByteCount();

            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
            if (picturePath.toLowerCase().endsWith(".png"))
                format = Bitmap.CompressFormat.PNG;

            if (if_compress == 1)
                newbitmap.compress(format, 80, fos);
            else
                bitmap.compress(format, 80, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (newbitmap != null) {
            if (!newbitmap.isRecycled()) {
                newbitmap.recycle();
            }
        }
        return imageVo;
    }


}
