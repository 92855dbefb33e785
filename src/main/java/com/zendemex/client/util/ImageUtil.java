/*
 * Reads an image file into a bitmap that takes less memory. loadBitmap decodes with a sample size
 * aimed at 720x1280 in RGB_565, rotates the result by its EXIF orientation, then recompresses it
 * as JPEG, lowering quality until the data is at most 100 KB, and decodes that JPEG. Each step
 * recycles the bitmap it was given once it has made a new one, so callers must not use a bitmap
 * after passing it to rotateBitmap or compressToSize. saveBitmap stands apart: it writes a bitmap
 * as PNG, creating the parent directories and the file first.
 */
package com.zendemex.client.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil
{

    /**
     * Application context from the most recent loadBitmap call, or null if that call passed null.
     */
    private static Context appContext;

    /**
     * 将位图以PNG格式保存到指定路径
     * 
     * @param pathAndName 图片全路径
     * @param bitmap 目标位图
     */
    public static void saveBitmap(String pathAndName, Bitmap bitmap)
    {

        FileOutputStream outStream = null;
        try
        {

            // A null bitmap writes nothing and creates no file.
            if (bitmap != null)
            {
                // The path must contain File.separator. Otherwise lastIndexOf returns -1 and
                // substring throws a StringIndexOutOfBoundsException, which none of the catch
                // blocks handle.
                String dirpath = pathAndName.substring(  0, pathAndName.lastIndexOf(File.separator));

                File dir = new File(dirpath);
                if (!dir.exists())
                {

                    dir.mkdirs();

                }

                File picfile = new File(pathAndName);
                if (!picfile.exists())
                {

                    picfile.createNewFile();

                }

                outStream = new FileOutputStream(pathAndName);
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (outStream != null)
            {
                try
                {
                    outStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 会根据方向自动旋转图片. 注意执行完方法后 也会自动进行bitmap.recycle()
     * 
     * @param inPath
     *            源图片路径
     */
    @SuppressLint("NewApi")
    public static Bitmap loadBitmap(Context context, String inPath,
            String outPath) throws FileNotFoundException
    {

        appContext = context == null ? null : context.getApplicationContext();
        // 解析文件图片
        Bitmap bitmap = decodeSampledFile(inPath);

        // 判断需不需要旋转
        int orientation = getExifRotation(inPath);
        if (orientation != 0)
        {
            bitmap = rotateBitmap(bitmap, orientation);
        }

        // 压缩图片尺寸
        Bitmap bmt1 = compressToSize(bitmap);

        // compressToSize has normally recycled this bitmap already; the isRecycled check keeps it
        // from being recycled twice.
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
            System.gc();
        }

        return bmt1;

    }

    /**
     * 先只读取图片边界，按720x1280计算采样率后以RGB_565解码图片
     * 
     * @param filePath
     *            图像的路径
     * @return 解码后的位图
     */

    public static Bitmap decodeSampledFile(String filePath)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 只读边,不读内容

        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        // Bounds of -1 mean the bounds decode failed. The EXIF width and length are then used,
        // with 1 as the default when a tag is missing.
        if (options.outWidth == -1 || options.outHeight == -1)
        {
            try
            {
                ExifInterface exif = new ExifInterface(filePath);
                int outWidth = exif.getAttributeInt(
                        ExifInterface.TAG_IMAGE_WIDTH, 1);
                int outHeight = exif.getAttributeInt(
                        ExifInterface.TAG_IMAGE_LENGTH, 1);
                options.outWidth = outWidth;
                options.outHeight = outHeight;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }
        // Calculate inSampleSize

        options.inSampleSize = calculateInSampleSize(options, 720, 1280);
        // Decode bitmap with inSampleSize set
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inJustDecodeBounds = false;

        // With inJustDecodeBounds set, the first decode normally returns null; this only covers a
        // non-null result.
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
            System.gc();
        }
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight)
    { // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: a 3000x4000 image against 720x1280 gives a height ratio of round(3.125) = 3 and
        // a width ratio of round(4.17) = 4, and the smaller one, 3, is kept.
        if (height > reqHeight || width > reqWidth)
        { inSampleSize = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 取高宽两个比例中较小的一个
            if (inSampleSize >= widthRatio)
            { inSampleSize = widthRatio;
            }

        }

        // Can return 0 when only one side exceeds its limit, e.g. 800x600 gives min(0, 1) = 0;
        // BitmapFactory treats any value of 1 or less as 1.
        return inSampleSize;
    }

    public static int getExifRotation(String imgPath)
    {
        try
        {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            // 获取图片的旋转信息

            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the pure rotation tags map to degrees; mirrored orientations and unreadable
            // files give 0, so no rotation.
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 旋转图片
     * 
     * @param bitmap
     * @param rotate
     * @return Bitmap 注意: 如果没有进行旋转 返回原bitmap,如果进行旋转原来bitmap会被回收
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate)
    {
        if (bitmap == null)
            return bitmap;
        // 需要旋转
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // The filter flag smooths the result when it is resampled.
        Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the source itself when nothing changes, and that object must not
        // be recycled.
        if (rotateBitmap != bitmap)
        {
            bitmap.recycle();
            System.gc();

        }
        return rotateBitmap;
    }

    /**
     * 质量压缩
     */
    public static Bitmap compressToSize(Bitmap image)
    {

        if (image == null)
            return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // The first pass uses quality 100; the loop then tries 70, 60, … down to 0.
        int options = 80;
        int qualitySize = 100;
        int size = baos.toByteArray().length / 1024;
        // Size is counted in whole KB, so up to 100 KB plus 1023 bytes stops the loop. Example:
        // 500 KB at 100, 150 KB at 70, 90 KB at 60 stops at quality 60. The loop also ends after
        // the pass at quality 0, even if that is still over 100 KB.
        while (size > qualitySize && options>0)
        {
            baos.reset();
            options = options - 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            size = baos.toByteArray().length / 1024;

        }
        if (image != null && !image.isRecycled())
        {
            image.recycle();
            System.gc();
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        // The returned bitmap comes from the final JPEG bytes, while the input image has already
        // been recycled.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm);
        return bitmap;

    }
}
