/*
 * Loads bitmaps, drawables and files from a folder chosen by screen density and language. The
 * folder is either in the APK assets or on external storage, depending on
 * Global.USE_SDCARD_ASSETS. initialize must run first; it fills the static fields that every
 * method shares and checks the Global settings. Each lookup builds a path of the form
 * DPI/language/path, and when that is missing it retries once under Language.en. Decoded bitmaps
 * are cached per relative path, so repeated loadBitmap calls return the same Bitmap object.
 */
package com.kg.lib337.io;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.kg.lib337.preference.Language;
import com.kg.lib337.util.Tr;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import static com.kg.lib337.preference.Global.BITMAP_CONFIG;
import static com.kg.lib337.preference.Global.DPI;
import static com.kg.lib337.preference.Global.LANGUAGE;
import static com.kg.lib337.preference.Global.SD_PATH;
import static com.kg.lib337.preference.Global.TAG;
import static com.kg.lib337.preference.Global.USE_SDCARD_ASSETS;

public class Loader {
    /**
     * Set only by initialize; loadBitmap and loadFile treat a null value as "not initialized".
     */
    private static String PACKAGE_NAME;
    /**
     * Cache keyed by the caller's relative path, not the resolved DPI/language path. Nothing in
     * this class removes entries.
     */
    private static Map<String, Bitmap> bmMap;
    private static Resources RESOURCES;
    /**
     * A single options object shared by every decode in this class.
     */
    private static BitmapFactory.Options OPTS;
    private static Context CONTEXT;
    private static AssetManager ASSET_MGR;

    /**
     * Must be called before any load. Calling it again replaces the stored context and starts an
     * empty bitmap cache.
     */
    public static void initialize(Context context) {
        if (context == null) {
            throw new Error("Loader initialize fail. context is null.");
        }

        CONTEXT = context;
        RESOURCES = context.getResources();
        PACKAGE_NAME = context.getPackageName();
        ASSET_MGR = context.getResources().getAssets();
        bmMap = new HashMap<String, Bitmap>();
        OPTS = new BitmapFactory.Options();
        // The pixel format comes from Global.BITMAP_CONFIG, with dithering on and purgeable
        // decoding, for all Loader decodes.
        OPTS.inPreferredConfig = BITMAP_CONFIG;
        OPTS.inDither = true;
        OPTS.inPurgeable = true;
        if (DPI == null) {
            throw new Error("Global.DPI not defined");
        }
        // SD_PATH is required only in external-storage mode. Asset mode never reads it.
        if (USE_SDCARD_ASSETS && SD_PATH == null) {
            throw new Error("Global.SD_PATH not defined");
        }
    }

    /**
     * 이미지 로드
     *
     * @param path path
     * @return Bitmap을 반환
     */
    public static Bitmap loadBitmap(String path) {
        Bitmap bm;
        if (PACKAGE_NAME == null) throw new Error("Loader is not initialized");

        // A hit needs a non-null cached value. A path whose earlier load gave null is loaded again
        // on every call, and the new result replaces the old entry.
        if (bmMap.containsKey(path) && bmMap.get(path) != null) {
            bm = bmMap.get(path);
        } else {
            // The source is picked on every call from USE_SDCARD_ASSETS, not fixed at initialize.
            if (USE_SDCARD_ASSETS) bm = loadImgFromSDCard(path, false);
            else bm = loadImgFromAsset(path, false);

            bmMap.put(path, bm);
        }

        return bm;
    }

    /**
     * convert reads the bitmap's width and height, so a path that loads no bitmap ends in a
     * NullPointerException here, not a null result.
     */
    public static Drawable loadDrawable(String path) {
        return convert(loadBitmap(path));
    }

    /**
     * In asset mode the asset is copied into the cache directory and that copy is returned. In SD
     * mode the file on storage is returned as is. Either way the returned File may not exist.
     */
    public static File loadFile(String path) {
        if (PACKAGE_NAME == null) throw new Error("Loader is not initialized");

        File file;
        if (USE_SDCARD_ASSETS) file = loadFileFromSDCard(path, false);
        else file = copyFileFromAsset(path, false);

        return file;
    }

    /**
     * 내장저장소로부터 이미지 불러온다
     *
     * @param path                path
     * @param useDefaultLanguage true이면, 기본언어인 영어로 읽음
     * @return Bitmap을 반환
     */
    private static Bitmap loadImgFromAsset(String path, boolean useDefaultLanguage) {
        Bitmap bm = null;

        if (path == null) {
            Tr.e(TAG, "Loader::loadImgFromAsset():path : " + path);
            return bm;
        }
        InputStream is = null;
        BufferedInputStream bs = null;
        // useDefaultLanguage is true only on the fallback call, so recursion stops after one
        // retry.
        Language language = useDefaultLanguage ? Language.en : LANGUAGE;
        String assetPath = null;

        try {
            // For path "btn.png" the asset opened is "<DPI>/<language>/btn.png", and on the retry
            // it is "<DPI>/en/btn.png".
            assetPath = new StringBuilder(DPI.toString())
                    .append("/")
                    .append(language.toString())
                    .append("/")
                    .append(path)
                    .toString();
            is = ASSET_MGR.open(assetPath);

            bs = new BufferedInputStream(is);
            bm = BitmapFactory.decodeStream(bs, null, OPTS);
            // A file that opens but decodes to null is returned as null; only an exception
            // switches to the English folder. The streams are closed either way.
            is.close();
            bs.close();
        } catch (Exception e) {
            Tr.e(TAG, "Loader::loadImgFromAsset():path : " + assetPath);
            // Retries the same path under Language.en, once; a miss there too gives null.
            if (!useDefaultLanguage) bm = loadImgFromAsset(path, true);
        }

        return bm;
    }

    /**
     * Sdcard로부터 이미지를 불러온다
     *
     * @param path                path
     * @param useDefaultLanguage true이면, 기본언어인 영어로 읽음
     * @return Bitmap 반환
     */
    private static Bitmap loadImgFromSDCard(String path, boolean useDefaultLanguage) {
        Bitmap bm;

        if (path == null) {
            Tr.e(TAG, "Loader::loadImgFromSDCard():path : " + path);
            return null;
        }
        Language language = useDefaultLanguage ? Language.en : LANGUAGE;

        // Resolves to SD_PATH/<package>/assets/<DPI>/<language>/<path>, which mirrors the asset
        // layout under a folder named after the package.
        StringBuilder filePath = new StringBuilder(SD_PATH)
                .append("/")
                .append(PACKAGE_NAME)
                .append("/assets/")
                .append(DPI)
                .append("/")
                .append(language.toString())
                .append("/")
                .append(path);

        File img = new File(filePath.toString());
        // Fallback is driven by file existence, not by exceptions. An existing file that fails to
        // decode returns null without trying English.
        if (img.exists()) bm = BitmapFactory.decodeFile(img.getPath(), OPTS);
        else {
            Tr.e(TAG, "Loader::loadImgFromSDCard():path : " + filePath.toString());
            // A miss under English yields null, and loadBitmap caches that null.
            bm = useDefaultLanguage ? null : loadImgFromSDCard(path, true);
        }

        return bm;
    }

    private static File loadFileFromAsset(String path, boolean useDefaultLanguage) {
        File file;

        if (path == null) {
            Tr.e(TAG, "Loader::loadFileFromAsset():path : " + path);
            return null;
        }

        Language language = useDefaultLanguage ? Language.en : LANGUAGE;
        String assetPath = null;

        try {
            assetPath = new StringBuilder(DPI.toString())
                    .append("/")
                    .append(language.toString())
                    .append("/")
                    .append(path)
                    .toString();
            file = new File("file:///android_asset/" + assetPath);
        } catch (Exception e) {
            Tr.e(TAG, "Loader::loadFileFromAsset():path : " + assetPath + ", e : " + e);
            file = loadFileFromAsset(path, true);
        }


        return file;
    }
    /**
     * Copies the asset into the app cache directory on every call, overwriting any earlier copy,
     * and returns the copy.
     */
    private static File copyFileFromAsset(String path, boolean useDefaultLanguage) {
        File file;

        if (path == null) {
            Tr.e(TAG, "Loader::loadFileFromAsset():path : " + path);
            return null;
        }
        InputStream is = null;
        FileOutputStream os = null;
        Language language = useDefaultLanguage ? Language.en : LANGUAGE;
        String assetPath = null;

        try {
            assetPath = new StringBuilder(DPI.toString())
                    .append("/")
                    .append(language.toString())
                    .append("/")
                    .append(path)
                    .toString();
            is = ASSET_MGR.open(assetPath);

            Tr.d(Tr.TAG, "Loader::loadFileFromAsset():is : " + is);

            // The cache path repeats DPI/language/path, so the same name in different language
            // folders gets separate copies.
            file = new File(CONTEXT.getCacheDir(), assetPath);
            Tr.d(Tr.TAG, "Loader::loadFileFromAsset():file : " + file);
            // Creates the DPI and language subfolders that the FileOutputStream below needs.
            file.getParentFile().mkdirs();

            os = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int read;

            // Copies in 1 KB chunks until read signals end of stream.
            while ((read = is.read(buffer)) > 0) {
                os.write(buffer, 0, read);
            }

            if (is != null) is.close();

            if (os != null) os.close();

            if (file.exists()) return file;
        } catch (Exception e) {
            Tr.e(TAG, "Loader::loadFileFromAsset():path : " + assetPath + ", e : " + e);
            // An asset missing under Language.en too gives its cache path, which does not exist.
            file = useDefaultLanguage ? new File(CONTEXT.getCacheDir(), assetPath) : copyFileFromAsset(path, true);
        }

        return file;
    }
    private static File loadFileFromSDCard(String path, boolean useDefaultLanguage) {
        File file;

        if (path == null) {
            Tr.e(TAG, "Loader::loadFileFromSDCard():path : " + path);
            return null;
        }
        Language language = useDefaultLanguage ? Language.en : LANGUAGE;

        StringBuilder filePath = new StringBuilder(SD_PATH)
                .append("/")
                .append(PACKAGE_NAME)
                .append("/assets/")
                .append(DPI)
                .append("/")
                .append(language.toString())
                .append("/")
                .append(path);

        file = new File(filePath.toString());
        // A missing file is retried once under English. If that is missing too, the non-existent
        // English path is returned, so callers must check exists().
        if (!file.exists() && !useDefaultLanguage) {
            Tr.e(TAG, "Loader::loadFileFromSDCard():path : " + filePath.toString());
            file = loadFileFromSDCard(path, true);
        }

        return file;
    }


    /**
     * BitmapDrawable takes the app Resources for density. The bounds are set to the bitmap's pixel
     * size, so the drawable can be drawn without the caller calling setBounds.
     */
    private static Drawable convert(Bitmap bm) {
        Drawable drawable = new BitmapDrawable(RESOURCES, bm);
        drawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());
        return drawable;
    }

}
