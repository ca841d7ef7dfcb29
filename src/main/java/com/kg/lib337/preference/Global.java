/*
 * Holds process-wide static settings that the initialize overloads fill in. These settings are the
 * package name, the SD-card assets flag, the SD path and the dpi. The shorter overloads default
 * the path to the external storage root and the dpi to xhdpi. getCameraPath probes several
 * candidate camera folders in a fixed order and caches the first one that exists.
 */
package com.kg.lib337.preference;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.kg.lib337.util.RectI;

import java.io.File;

public class Global {
	
	/** PackageName */
	public static String PACKAGE_NAME;
	
	/** 태그 설정 */
	public static String TAG = "root";
	
	/** 로그 출력 여부 */
	public static boolean USE_LOG = true;
	
	/** 사용할 이미지의 형식을 지정 */
	public static Bitmap.Config BITMAP_CONFIG = Bitmap.Config.RGB_565;
	
	/** SD카드의 assets 사용 여부 */
	public static boolean USE_SDCARD_ASSETS = false;
	
	public static RectI RECT;
	
	/** 사용할 언어 */
	public static Language LANGUAGE = Language.en;
	
	/** 사용중인 기기의 dpi */
	public static Dpi DPI = Dpi.xhdpi;
	
	/** SD카드 경로 */
	public static String SD_PATH;
	
	/** 카메라 경로값 */
	private static final String CAMERA_LGDSC_PATH = "/100LGDSC/";
	private static final String CAMERA_ORIGIN_PATH = "/Camera/";
	private static final String DCIM_CAMERA_PATH = "/DCIM/Camera/";
	private static final String EXTERNAL_SD_CAMERA_PATH = "/external_sd/DCIM/100LGDSC/";
	
	/** 카메라 경로 */
	private static File CAMERA_PATH = null;
	
	/**
	 * The SD path defaults to the absolute path of the external storage root.
	 */
	public static void initialize(final Context context, final boolean useSdcardAssets) {
		initialize(context, useSdcardAssets, Environment.getExternalStorageDirectory().getAbsolutePath(), Dpi.xhdpi);
	}
	
	public static void initialize(final Context context, final boolean useSdcardAssets, final String sdPath) {
		initialize(context, useSdcardAssets, sdPath, Dpi.xhdpi);
	}
	
	/**
	 * PACKAGE_NAME and SD_PATH stay null until one of these overloads has run.
	 */
	public static void initialize(final Context context, final boolean useSdcardAssets, final String sdPath, final Dpi dpi) {
		Global.PACKAGE_NAME = context.getApplicationContext().getPackageName();
		Global.USE_SDCARD_ASSETS = useSdcardAssets;
		Global.SD_PATH = sdPath;
		Global.DPI = dpi;
	}
	
	/** 카메라 폴더 경로를 얻기 위함. */
	public static File getCameraPath() {
		// A cached result is returned without checking the folder again.
		if (Global.CAMERA_PATH != null) {
			return Global.CAMERA_PATH;
		}
		
		// The candidates are tried in order: two under the public DCIM directory, then two under
		// the external storage root.
		Global.CAMERA_PATH = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Global.CAMERA_LGDSC_PATH);
		if (Global.CAMERA_PATH.isDirectory()) {
			return Global.CAMERA_PATH;
		}
		
		Global.CAMERA_PATH = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), Global.CAMERA_ORIGIN_PATH);
		if (Global.CAMERA_PATH.isDirectory()) {
			return Global.CAMERA_PATH;
		}
		
		Global.CAMERA_PATH = new File(Environment.getExternalStorageDirectory(), Global.DCIM_CAMERA_PATH);
		if (Global.CAMERA_PATH.isDirectory()) {
			return Global.CAMERA_PATH;
		}
		
		Global.CAMERA_PATH = new File(Environment.getExternalStorageDirectory(), Global.EXTERNAL_SD_CAMERA_PATH);
		if (Global.CAMERA_PATH.isDirectory()) {
			return Global.CAMERA_PATH;
		}
		
		// When no candidate is a directory, the last candidate is still cached and returned, so
		// later calls skip the probing.
		return Global.CAMERA_PATH;
	}
	
}
