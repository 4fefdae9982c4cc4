/*
 * Static file helpers for images: timestamp-named JPEG and GIF files in a subfolder of the shared
 * Pictures directory, files and subfolders in the app cache directory, and writing bitmaps or
 * bytes to a file. The creation helpers first make any missing folder or file, log what they made,
 * and return the File whether it is new or already existed. The Pictures subfolder is read from
 * the mutable static directory on each call, so it must be set before createJpegFile or
 * createGifFile for files to land where intended.
 */
package com.seldeza.chinchin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.google.common.io.Files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ImageFileUtils
{
    private final static String logTag = ImageFileUtils.class.getSimpleName();
    /**
     * Read on every createJpegFile or createGifFile call, so changing it redirects only files
     * created afterwards.
     */
    public static String directory = "";


    public static void copyFile(File fileToCopy, File destinationFile) throws IOException
    {
        // Guava's Files.copy replaces any existing content of destinationFile with the bytes of
        // fileToCopy.
        Files.copy(fileToCopy, destinationFile);
    }

    /**
     * The file goes in the cache's gif subfolder, which is created if missing; an existing file
     * with that name is returned as it is, not emptied.
     */
    public static File createFileInCache(Context context, String fileName) throws IOException
    {
        File cacheDirectory = getGifDir(context);
        File createdFile = new File(cacheDirectory, fileName);

        // createNewFile returns false when the file already exists, and then only the log line is
        // skipped.
        if ((createdFile.exists() == false) && (createdFile.createNewFile()))
        {
            Logger.debug(logTag, "Create new file : " + createdFile.getAbsolutePath());
        }

        return createdFile;
    }

    public static File createJpegFile() throws IOException
    {
        File photoDirectory = getOrCreatePicturesDir(directory);
        // Names have one-second resolution, so two calls in the same second resolve to the same
        // path, and the second call returns the file the first one created.
        File photoFile = new File(photoDirectory, createImageFileName("jpg"));

        if ((photoFile.exists() == false) && (photoFile.createNewFile()))
        {
            Logger.debug(logTag, "Create new file : " + photoFile.getAbsolutePath());
        }

        return photoFile;
    }

    public static File createGifFile() throws IOException
    {
        File photoDirectory = getOrCreatePicturesDir(directory);
        File photoFile = new File(photoDirectory, createImageFileName("gif"));

        if ((photoFile.exists() == false) && (photoFile.createNewFile()))
        {
            Logger.debug(logTag, "Create new file : " + photoFile.getAbsolutePath());
        }

        return photoFile;
    }

    public static void clearGifCache(Context context)
    {
        // Works on the same gif cache subfolder that createFileInCache writes into.
        clearDirectory(context, "gif");
    }

    public static void clearDirectory(Context context, String directoryName)
    {
        File cacheDir = ImageFileUtils.getOrCreateSubdir(context, directoryName);

        for (File  file : cacheDir.listFiles())
        {
            // deleteOnExit only schedules removal for a normal VM exit, so the files are still in
            // the folder when this method returns.
            file.deleteOnExit();
            Logger.debug(logTag, "Delete file : " + file.getAbsolutePath());
        }
    }

    /**
     * Tries to delete at once and, if that fails, schedules deletion at VM exit; a file that does
     * not exist is ignored.
     */
    public static void deleteFile(File file)
    {
        if (file.exists())
        {
            if (file.delete())
            {
                Logger.debug(logTag, "Delete file : " + file.getAbsolutePath());
            }
            else
            {
                file.deleteOnExit();
            }
        }
    }

    private static String createImageFileName(String extension)
    {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale; the time is taken in
        // the default time zone.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "IMG_" + timeStamp + '.' + extension;
        return imageFileName;
    }

    private static String getPicturesDirPath(String childDirectory)
    {
        // This only builds the path string; getOrCreatePicturesDir creates the folder.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + childDirectory;
    }

    private static File getOrCreatePicturesDir(String childDirectory)
    {
        String path = getPicturesDirPath(childDirectory);
        File picturesDir = new File(path);

        // mkdirs also creates missing parent folders; the File is returned whether or not creation
        // succeeded.
        if ((picturesDir.exists() == false) && (picturesDir.mkdirs()))
        {
            Logger.debug(logTag, "Create dir : " + picturesDir.getAbsolutePath());
        }

        return picturesDir;
    }

    public static File getCacheDirectory(Context context)
    {
        return context.getCacheDir();
    }

    public static File getOrCreateSubdir(Context context, String subDir)
    {
        File cacheDir = getCacheDirectory(context);
        File subdir = new File(cacheDir + File.separator + subDir);

        // Unlike the Pictures helper, mkdir creates just this one level under the cache directory.
        if ((subdir.exists() == false) && (subdir.mkdir()))
        {
            Logger.debug(logTag, "Create dir : " + subdir.getAbsolutePath());
        }

        return subdir;
    }

    private static File getGifDir(Context context)
    {
        return getOrCreateSubdir(context, "gif");
    }

    /**
     * storageDirectory is opened as the output file itself, and the bitmap is written as JPEG at
     * quality 100 over any earlier content.
     */
    public static void saveBitmap(Bitmap bitmap, File storageDirectory) throws IOException
    {
        if ((storageDirectory.exists() == false) && (storageDirectory.createNewFile()))
        {
            Logger.debug(logTag, "Create new file : " + storageDirectory.getAbsolutePath());
        }

        FileOutputStream fos = new FileOutputStream(storageDirectory);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        fos.close();
    }

    public static void saveBytes(byte[] bytes, File storageDirectory) throws IOException
    {
        if ((storageDirectory.exists() == false) && (storageDirectory.createNewFile()))
        {
            Logger.debug(logTag, "Create new file : " + storageDirectory.getAbsolutePath());
        }

        // Guava's Files.write replaces the file's whole content with the given bytes.
        Files.write(bytes, storageDirectory);
    }
}
