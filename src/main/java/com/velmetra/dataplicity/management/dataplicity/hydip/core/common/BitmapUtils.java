/*
 * Static helpers that load, scale, combine and store Android bitmaps. Device icons come from
 * decoding a colored template drawable, scaling it to a size set by screen density and drawing a
 * letter on it. Remote images are read over HTTP into memory and wrapped with their reported
 * content type in a MimetypedBitmap. JPEG images are then re-encoded and decoded once more. An
 * "images/" folder under the app's files directory serves as a local store, and the static
 * synchronized methods that touch it share the class lock, so they do not run at the same time as
 * each other.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.google.common.base.Strings;
import com.google.common.io.ByteStreams;
import com.velmetra.dataplicity.management.dataplicity.hydip.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

    public static final String FILENAME_PREFIX = "device";
    /**
     * Milliseconds, as HttpURLConnection expects, so connecting may take up to 10 seconds and each
     * read may wait the same again.
     */
    private static final int CONN_ESTABLISHMENT_TIMEOUT = 10000;
    private static final int CONN_READ_TIMEOUT = CONN_ESTABLISHMENT_TIMEOUT;


    /**
     * Each color pairs a hex string with the template drawable that generateDeviceIcon decodes for
     * it; getParsedColor parses the string again on every call.
     */
    public enum DeviceColor {
        COLOR_GRAY("#BCBCBC", R.drawable.device_template_gray),
        COLOR_YELLOW("#FFF14F", R.drawable.device_template_yello),
        COLOR_BLUE("#7995FF", R.drawable.device_template_blue),
        COLOR_GREEN("#52C752", R.drawable.device_template_green),
        COLOR_RED("#ff0000", R.drawable.device_template_red);

        String colorValue;
        int iconResource;

        DeviceColor(String colorValue, int iconResource) {
            this.colorValue = colorValue;
            this.iconResource = iconResource;
        }

        public int getParsedColor() {
            return android.graphics.Color.parseColor(colorValue);
        }

        public int getIconResource() {
            return iconResource;
        }

        public String getColorValue() {
            return colorValue;
        }
    }

    /**
     * The letter must be non-null because its length is read. The result is a new mutable bitmap
     * of 110 dp square, rounded to pixels: density 2.0 gives (int)(220 + 0.5) = 220 px, with bold
     * text of (int)(33 * 2.0) = 66 px.
     */
    public static Bitmap generateDeviceIcon(String letter, DeviceColor deviceColor, int fontColor, Resources resources) {
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResourceInt(resources, deviceColor.getIconResource());
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // Bitmap.copy needs a config, so ARGB_8888 is used when the decoded bitmap reports none.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        final float scale = resources.getDisplayMetrics().density;

        int initialSize = (int) (110 * scale + 0.5f);

        bitmap = Bitmap.createScaledBitmap(bitmap, initialSize, initialSize, false);
        // Canvas can only draw into a mutable bitmap, and a decoded resource may be immutable, so
        // drawing needs this copy.
        bitmap = bitmap.copy(bitmapConfig, true);


        // x takes the height and y the width; the bitmap is square, so both hold the same size.
        int x = bitmap.getHeight();
        int y = bitmap.getWidth();

        Canvas canvas = new Canvas(bitmap);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(fontColor);

        textPaint.setTextSize((int) (33 * scale));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        Rect bounds = new Rect();
        textPaint.getTextBounds(letter, 0, letter.length(), bounds);

        // x centers the text horizontally; the baseline divides by 2.7 rather than 2, which lifts
        // the letter above the middle. For a 220 px icon with 40x46 text bounds, x = 90 and y =
        // (int)(266 / 2.7) = 98.
        x = (x - bounds.width()) / 2;
        y = (int) ((y + bounds.height()) / 2.7f);

        canvas.drawText(letter, x, y, textPaint);

        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize((int) (scale * 22));

        return bitmap;
    }


    /**
     * The options must already hold outWidth and outHeight, for example from a decode with
     * inJustDecodeBounds. The factor stays 1 when both sides fit. Otherwise the shorter side's
     * ratio is rounded, not truncated: a 4000x3000 image asked for 800x600 gives round(3000 / 600)
     * = 5.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * The image must be a BitmapDrawable, or the cast throws ClassCastException. Sizes are
     * multiplied by the factor and truncated: a 101 px side at 0.5 becomes 50 px. A new drawable
     * is built around the scaled bitmap.
     */
    public static Drawable scaleDrawable(Resources resources, Drawable image, float scalePercentage) {
        BitmapDrawable drawable = (BitmapDrawable) image;
        Bitmap bitmap = drawable.getBitmap();

        int width = (int) (bitmap.getWidth() * scalePercentage);
        int height = (int) (bitmap.getHeight() * scalePercentage);

        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        drawable = new BitmapDrawable(resources, bitmap);

        return drawable;
    }

    /**
     * String concatenation gives "device42" for token "42", and "devicenull" for a null token.
     */
    public static String getDeviceImageFilename(String assetToken) {
        return FILENAME_PREFIX + assetToken;
    }

    /**
     * This is the memory reserved for the pixels, which can exceed the visible size when a bitmap
     * buffer is reused.
     */
    public static int byteSizeOf(Bitmap image) {
        return image.getAllocationByteCount();
    }

    /**
     * The overlay must fit within the base width minus 15 and the base height minus 60. If it does
     * not, the more overflowing side is shrunk to its limit and the other side is scaled in
     * proportion. For a 200x200 base and a 250x100 overlay, widthDiff = -65 and heightDiff = 40,
     * so the overlay becomes 185x74. The result is a new bitmap with the base's size and config;
     * filterColor, when given, tints only the base.
     */
    public static Bitmap overlay(Bitmap bitmap,
                                 Bitmap overlay,
                                 Integer filterColor) {
        int bh = bitmap.getHeight();
        int bw = bitmap.getWidth();
        int oh = overlay.getHeight();
        int ow = overlay.getWidth();

        int widthDiff = bw - 15 - ow;
        int heightDiff = bh - 60 - oh;

        if (widthDiff < 0 || heightDiff < 0) {
            // scale overlay image to fit into bitmap
            if (widthDiff < heightDiff) {
                // adjust height to spare width
                int diff = widthDiff + ow;
                int originalWidth = ow;
                ow = diff;
                oh = (int) (((float) ow / (float) originalWidth) * (float) oh);
                overlay = Bitmap.createScaledBitmap(overlay, ow, oh, false);
            } else {
                // adjust width to spare height
                int diff = heightDiff + oh;
                int originalHeight = oh;
                oh = diff;
                ow = (int) (((float) oh / (float) originalHeight) * (float) ow);
                overlay = Bitmap.createScaledBitmap(overlay, ow, oh, false);
            }

        }

        // The overlay is centered horizontally and its middle is placed at 1/2.75 of the height.
        // In the 200x200 example, left = 100 - 92.5 = 7.5 and top ≈ 72.7 - 37 = 35.7.
        float left = bw / 2.0f - ow / 2.0f;
        float top = bh / 2.75f - oh / 2.0f;

        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(result);

        Paint p = null;
        if (filterColor != null) {
            p = new Paint();
            p.setColorFilter(new LightingColorFilter(filterColor, 1));
        }

        canvas.drawBitmap(bitmap, new Matrix(), p);
        canvas.drawBitmap(overlay, left, top, null);

        return result;
    }


    /**
     * Only the longer side, or the width when both are equal, decides the scale, and it never
     * exceeds 1, so nothing is enlarged. A 3000x2000 bitmap for a 1080x1920 display takes the
     * width branch with scale 0.36, which gives 1080x720.
     */
    public static Bitmap scaleBitmap(int displayWidth, int displayHeight, Bitmap bitmap) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        float scale;
        if (originalHeight > originalWidth) {
            if (originalHeight <= displayHeight) {
                scale = 1;
            } else {
                scale = (float) displayHeight / (float) originalHeight;
            }
        } else {
            if (originalWidth <= displayWidth) {
                scale = 1;
            } else {
                scale = (float) displayWidth / (float) originalWidth;
            }
        }
        int newWidth = (int) ((float) originalWidth * scale);
        int newHeight = (int) ((float) originalHeight * scale);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

        return scaledBitmap;
    }


    /**
     * A null view returns null. Other views get their background back unchanged unless it is a
     * BitmapDrawable, which is then set to tile in both directions.
     */
    public static Drawable fixBackgroundRepeat(View view) {
        if (view == null) {
            return null;
        }
        Drawable bg = view.getBackground();
        if (bg != null) {
            if (bg instanceof BitmapDrawable) {
                BitmapDrawable bmp = (BitmapDrawable) bg;
                bmp.mutate(); // make sure that we aren't sharing state anymore
                bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
        return bg;
    }


    /**
     * When the drawable is a BitmapDrawable that holds a bitmap, its own bitmap is returned, not a
     * copy. Otherwise the drawable is drawn into a new bitmap of its intrinsic size. If either
     * intrinsic side is zero or negative, the bitmap takes the expected size, or 90x90 when that
     * is null. largeIcon selects ARGB_8888, which keeps alpha, over RGB_565.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, boolean largeIcon, Integer expectedWidth, Integer expectedHeight) {
        // A BitmapDrawable that already holds a bitmap returns it directly
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable which = (BitmapDrawable) drawable;
            if (which.getBitmap() != null) {
                return which.getBitmap();
            }
        }

        int width = expectedWidth == null ? 90 : expectedWidth;
        int height = expectedHeight == null ? 90 : expectedHeight;

        Bitmap bitmap = null;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(width, height, largeIcon ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    largeIcon ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        }
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the whole canvas, so the drawable is stretched to fill the chosen
        // size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;

    }

    /**
     * The whole response body is held in memory and decoded as ARGB_8888. The result is wrapped
     * with the Content-Type header, and when the wrapper reports JPEG format the image is
     * compressed at quality 90 and decoded again from those bytes.
     */
    public static MimetypedBitmap decodeSampledBitmapFromResource(String url, int reqWidth, int reqHeight) {

        MimetypedBitmap recoveredBitmap = null;
        HttpURLConnection connection = null;
        try {

            URL networkURL = new URL(url);
            connection = (HttpURLConnection) networkURL.openConnection();

            connection.setConnectTimeout(CONN_ESTABLISHMENT_TIMEOUT);
            connection.setReadTimeout(CONN_READ_TIMEOUT);

            connection.setDoInput(true);

            connection.connect();
            // HttpURLConnection returns null here when the server sends no Content-Type header.
            String mimetype = connection.getContentType();

            InputStream is = connection.getInputStream();

            Bitmap bitmap = decodeSampledBitmapFromResource(is, reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
            is.close();

            connection.disconnect();

            recoveredBitmap = new MimetypedBitmap(bitmap, mimetype);

            if (recoveredBitmap.getFormat().equals(Bitmap.CompressFormat.JPEG)) {
                ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                recoveredBitmap.getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, outstr);
                // The compressed bytes are already in outstr, so the first bitmap's pixel memory
                // can be freed before the copy is decoded.
                recoveredBitmap.getBitmap().recycle();

                recoveredBitmap.setBitmap(decodeSampledBitmapFromResource(outstr.toByteArray(), reqWidth, reqHeight, null));
            }

        } catch (Exception e) {
            // the partially recovered bitmap (or null) is returned
        }
        return recoveredBitmap;
    }

    /**
     * Reads the stream to its end with Guava's ByteStreams and leaves closing the stream to the
     * caller.
     */
    public static Bitmap decodeSampledBitmapFromResource(InputStream is, int reqWidth, int reqHeight, Bitmap.Config bitmapConfig) throws IOException {
        byte[] data = ByteStreams.toByteArray(is);
        return decodeSampledBitmapFromResource(data, reqWidth, reqHeight, bitmapConfig);
    }

    /**
     * BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded. The
     * method holds the class lock, like the store methods that call it.
     */
    public static synchronized Bitmap decodeSampledBitmapFromFile(final String filename) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.outMimeType = "image/jpeg";
        options.inDither = false;
        options.inPurgeable = true; // Tell to gc that whether it needs free
        // memory, the Bitmap can be cleared
        options.inInputShareable = true; // Which kind of reference will be used
        // to recover the Bitmap data after being
        // clear, when it will be used in the
        // future
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        options.inTempStorage = new byte[256];

        Bitmap bitmap = BitmapFactory.decodeFile(filename, options);

        return bitmap;

    }

    /**
     * A new options object is built on each call, so callers never share its temp buffer. It
     * differs from the other decoders in turning dithering on.
     */
    private static BitmapFactory.Options getOptimizedOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.outMimeType = "image/png";
        options.inDither = true;
        options.inPurgeable = true; // Tell to gc that whether it needs free
        // memory, the Bitmap can be cleared
        options.inInputShareable = true; // Which kind of reference will be used
        // to recover the Bitmap data after being
        // clear, when it will be used in the
        // future
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        options.inTempStorage = new byte[2048];

        return options;
    }

    /**
     * BitmapFactory returns null when the resource cannot be decoded as a bitmap.
     */
    public static Bitmap decodeSampledBitmapFromResourceInt(Resources resources, int bitmapRes) {

        Bitmap bitmap = BitmapFactory.decodeResource(resources, bitmapRes, getOptimizedOptions());

        return bitmap;
    }


    /**
     * Decodes the whole array with no sample size set; a null config means ARGB_8888, and null is
     * returned when the bytes are not a decodable image.
     */
    public static Bitmap decodeSampledBitmapFromResource(byte[] data, int reqWidth, int reqHeight, Bitmap.Config bitmapConfig) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outMimeType = "image/jpeg";
        options.inDither = false;
        options.inPurgeable = true; // Tell to gc that whether it needs free
        // memory, the Bitmap can be cleared
        options.inInputShareable = true; // Which kind of reference will be used
        // to recover the Bitmap data after being
        // clear, when it will be used in the
        // future
        options.inPreferredConfig = bitmapConfig == null ? Bitmap.Config.ARGB_8888 : bitmapConfig;

        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        return bitmap;
    }

    /**
     * Encodes at quality 100 and uses JPEG when format is null; PNG ignores the quality value.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        bitmap.compress(format == null ? Bitmap.CompressFormat.JPEG : format, 100, outstr);
        return outstr.toByteArray();
    }

    /**
     * Creates the folder when it is missing; the result of mkdirs is not checked, so later file
     * operations report any failure.
     */
    private static synchronized File getImageDirectory(Context context) {
        File filesDir = new File(context.getFilesDir(), "images/");
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        return filesDir;
    }

    /**
     * Writes in the format the MimetypedBitmap reports, at quality 100, replacing any file with
     * the same name; I/O errors are logged and not thrown.
     */
    public static synchronized void saveBitmapInImageStore(Context context, MimetypedBitmap bitmap, String filename) {
        File imageDir = BitmapUtils.getImageDirectory(context);
        File recoveredBitmapFile = new File(imageDir, filename);
        try {
            FileOutputStream recoveredOut = new FileOutputStream(recoveredBitmapFile);
            bitmap.getBitmap().compress(bitmap.getFormat(), 100, recoveredOut);
            recoveredOut.flush();
            recoveredOut.close();
        } catch (FileNotFoundException e) {
            Log.e(BitmapUtils.class.getName(), "error", e);
        } catch (IOException e) {
            Log.e(BitmapUtils.class.getName(), "error", e);

        }

    }

    public static synchronized boolean doesFileExist(Context context, String filename) {
        return new File(BitmapUtils.getImageDirectory(context), filename).exists();
    }

    public static synchronized Bitmap getTempBitmap(Context context, String filename) {
        File imageDir = BitmapUtils.getImageDirectory(context);
        File recoveredBitmapFile = new File(imageDir, filename);
        return BitmapUtils.decodeSampledBitmapFromFile(recoveredBitmapFile.getAbsolutePath());
    }

    /**
     * With a non-empty namePart, only entries whose name contains it are removed. For example,
     * "device" removes "device42", and the final delete succeeds only if the folder is left empty.
     * With a null or empty namePart, deleteRecursive already removes everything, including the
     * folder itself.
     */
    public static synchronized void cleanTempDir(Context context, String namePart) {
        File imageDir = BitmapUtils.getImageDirectory(context);
        deleteRecursive(imageDir, namePart);
        imageDir.delete();
    }

    /**
     * Children are visited before their parent, so a directory is empty by the time its own delete
     * runs; the "images" folder is also tested against namePart.
     */
    private static void deleteRecursive(final File fileOrDirectory, final String namePart) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child, namePart);
            }

        }

        if (!Strings.isNullOrEmpty(namePart)) {
            if (fileOrDirectory.getName().contains(namePart)) {
                Log.e("", "deleting file " + fileOrDirectory.getName());
                fileOrDirectory.delete();
            }
        } else {
            fileOrDirectory.delete();
        }

    }

    /**
     * Does nothing when the file does not exist.
     */
    public static synchronized void deleteTempFile(Context context, String filename) {
        File imageDir = BitmapUtils.getImageDirectory(context);
        File file = new File(imageDir, filename);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * data must be non-null; the image is loaded at full size, and null is returned after logging
     * when the URI cannot be opened or read.
     */
    public static Bitmap extractBitmapFromIntentUri(final Intent data, Context context) {

        Uri selectedImageUri = data.getData();

        try {
            return MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImageUri);
        } catch (FileNotFoundException e) {
            Log.e(BitmapUtils.class.getName(), "error", e);
        } catch (IOException e) {
            Log.e(BitmapUtils.class.getName(), "error", e);
        }
        return null;
    }
}
