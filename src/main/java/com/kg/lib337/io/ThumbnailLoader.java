package com.kg.lib337.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ThumbnailLoader {
    /**
     * Used as decoder scratch space and as both the buffer size and the mark limit of the stream
     * wrapper.
     */
    static private final int DEFAULT_BUFFER = 32 * 1024;
    static private final Bitmap.Config THUMBNAIL_CONFIG = Bitmap.Config.RGB_565;

    private ThumbnailLoader() {
    }

    /**
     * 절대경로를 input으로 받고, 썸네일 이미지로 변환 처리한다.
     *
     * @param desW 최종결과물 너비
     * @param desH 최종결과물 높이
     */
    public static Bitmap load(String absolutePath, int desW, int desH) {
        // Allocates a new 32 KB buffer on each call. Pass one to the five-argument overload to
        // reuse it across loads; it must be non-empty, because its length sizes the
        // BufferedInputStream.
        return loadFromAbsPathInner(absolutePath, desW, desH, false, new byte[DEFAULT_BUFFER]);
    }

    public static Bitmap load(String absolutePath, int desW, int desH, boolean isSkipResize) {
        return loadFromAbsPathInner(absolutePath, desW, desH, isSkipResize, new byte[DEFAULT_BUFFER]);
    }

    public static Bitmap load(String absolutePath, int desW, int desH, boolean isSkipResize, byte[] inTempStorage) {
        return loadFromAbsPathInner(absolutePath, desW, desH, isSkipResize, inTempStorage);
    }

    private static Bitmap loadFromAbsPathInner(String absolutePath, int desWidth, int desHeight, boolean isSkipResize, byte[] inTempStorage) {
        Bitmap bm;
        File img = new File(absolutePath);

        if (!img.exists()) bm = null;
        else {
            // 이미지 해상도 확인하기
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = THUMBNAIL_CONFIG;    //16bit 비트맵으로 생성하자(옵션 조절 가능)
            opts.inDither = true;                       //적정선의 수준으로 이미지 품질을 하락시킨다.
            opts.inPurgeable = true;                    //메모리 공간이 모자를시 이미지를 회수시킬수있다.
            // The first pass reads only the header: no pixels are allocated, and outWidth and
            // outHeight are filled in.
            opts.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(img.getPath(), opts);

            int srcWidth = opts.outWidth;
            int srcHeight = opts.outHeight;

            int sampleSize = getSampleSize(srcWidth, srcHeight, desWidth, desHeight);

            // 불러오기
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sampleSize;     //비율로 줄여서 읽어온당.
            opts.inTempStorage = inTempStorage; //디코딩시 메모리를 좀 더 절약할 수 있다.
            opts.inDither = false;              //디더랑사용금지
            opts.inScaled = false;              //밀도에따른 자동크기조절 사용금지

            InputStream stream = null;

            try {
                stream = new FileInputStream(img.getPath());
            } catch (Exception e) {
                e.getStackTrace();
                return null;
            }

            bm = createBitmapFromStream(stream, opts, inTempStorage.length);

            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.getStackTrace();
                }
            }

            // Unless isSkipResize is set, the result is cropped to exactly desW x desH. With it
            // set, the sampled bitmap may be larger, such as 1000x750 for a 500x500 target.
            if (bm != null && !isSkipResize) bm = resize(bm, desWidth, desHeight);
        }

        return bm;
    }

    /**
     * InputStream을 비트맵으로 생성하는 메서드
     *
     * @param stream     인풋원샷.
     * @param option     디코딩시 적용될 옵션.
     * @param streamSize 스트림크기.
     * @return 비트맵원샷.
     */
    private static Bitmap createBitmapFromStream(InputStream stream, BitmapFactory.Options option, int streamSize) {
        BufferedInputStream is = new BufferedInputStream(stream, streamSize);
        Bitmap bm;

        try {
            is.mark(streamSize);
            bm = BitmapFactory.decodeStream(is, null, option);
        } catch (Exception e) {
            // Decode errors surface as unchecked exceptions; data that is not an image yields null
            // instead.
            throw new RuntimeException(e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.getStackTrace();
            }
        }
        return bm;
    }

    /**
     * 이미지의 리사이징 비율을 구하는 메서드.(2의 승수비를 따라간다)
     *
     * @param srcWidth  이미지 너비
     * @param srcHeight 이미지 높이
     * @param desWidth  너비가 리사이징 되어야 하는 길이
     * @param desHeight 높이가 리사이징되어야 하는 길이
     * @return 리사이징 비율을 리턴
     */
    public static int getSampleSize(int srcWidth, int srcHeight, int desWidth, int desHeight) {
        // Returns the largest power of two that keeps the sampled image strictly larger than the
        // target on both axes, or 1 when either side already fits. Taking 4000x3000 to 500x500
        // halves to 2000x1500, then 1000x750; the next step, 500x375, fails, so 4 is returned.
        int srcW = srcWidth;
        int srcH = srcHeight;
        int sampleSize = 1;

        int maxCount = 100;

        if (srcW > desWidth && srcH > desHeight) {
            for (int i = 0; i < maxCount; i++) {
                srcW = srcW / 2;
                srcH = srcH / 2;

                if (srcW <= desWidth || srcH <= desHeight) {
                    return sampleSize;
                }

                sampleSize = sampleSize * 2;
            }
            return 1;
        }

        return 1;
    }

    /**
     * 원하는 크기(비율)로 맞추고 중앙크롭처리하는 메서드.
     *
     * @param src       비트맵 원본
     * @param desWidth  너비가 리사이징 되어야 하는 길이
     * @param desHeight 높이가 리사이징되어야 하는 길이
     * @return 리사이징 비트맵을 리턴
     */
    private static Bitmap resize(Bitmap src, int desWidth, int desHeight) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        // Scaling by the larger ratio makes both sides cover the target, and the excess is then
        // cropped from the center. Taking 1000x750 to 500x500 uses 0.667, which gives 667x500, cut
        // from x 83. Sources smaller than the target are scaled up.
        float widthRatio = desWidth / (float) srcWidth;
        float heightRatio = desHeight / (float) srcHeight;
        float ratio = Math.max(widthRatio, heightRatio);

        int sizeWidth = Math.round(srcWidth * ratio);
        int sizeHeight = Math.round(srcHeight * ratio);

        Bitmap resize = Bitmap.createScaledBitmap(src, sizeWidth, sizeHeight, true);
        int cutWidth = resize.getWidth();
        int cutHeight = resize.getHeight();

        float restWidth = cutWidth - desWidth;
        float restHeight = cutHeight - desHeight;

        /*-------------------------
         *  restHeight, restWidth
         *  중 하나는 0보다 클것이고
         *  하나는 0일 것이다.
         *
         *  자르는 부위도 당연히 둘중하나가 될것이다.
         *
         -------------------------*/
        int firstCutPointWidth = restWidth <= 0 ? 0 : (int) restWidth / 2;
        int firstCutPointHeight = restHeight <= 0 ? 0 : (int) restHeight / 2;

        return Bitmap.createBitmap(resize, firstCutPointWidth, firstCutPointHeight, desWidth, desHeight);
    }

}
