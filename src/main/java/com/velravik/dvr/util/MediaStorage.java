/*
 * Manages the app's files on external storage: per-user Video and Snapshot folders keyed by sn,
 * plus a shared Cache folder for scaled bitmaps. Every path starts from getRootDir, which returns
 * null when external storage is not mounted, and each caller then yields null, 0 or false. The
 * per-user root is cached in storageDir, so a changed session account is picked up only after
 * resetRootDir. Listing and size methods create missing folders as a side effect, and listing
 * methods delete a plain file found where a folder is expected.
 */
package com.velravik.dvr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Environment;
import android.text.TextUtils;

import com.velravik.dvr.App;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.account.RecordFile;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MediaStorage {
    public static final String TAG = MediaStorage.class.getSimpleName();

    /**
     * Cached user root, ending in a separator; null until getRootDir(true) succeeds and again
     * after resetRootDir.
     */
    private static String storageDir;

    /**
     * Returns a BitmapFactory sample size that brings the area near maxPixels: lowerBound is the
     * smallest whole scale whose square brings w*h down to maxPixels or below; up to 8 it is
     * rounded up to a power of two, above 8 up to a multiple of 8. Example: 1920x1080 with 200*170
     * gives ceil(sqrt(2073600/34000)) = ceil(7.81) = 8, returned as 8.
     */
    private static int computeSampleSize(Options options,	int maxPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // A maxPixels of -1 means no area limit, giving a bound of 1.
        int lowerBound = maxPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxPixels));
        // With no target area the bound starts at 1, so this check leaves it at 1; the branch only
        // has an effect when maxPixels is -1.
        if (128 >= lowerBound && maxPixels == -1) {
            lowerBound = 1;
        }
        if (lowerBound <= 8) {
            int initialSize = 1;
            while (initialSize < lowerBound) {
                initialSize <<= 1;
            }
            return initialSize;
        }else {
            // Integer division rounds up to a multiple of 8: a bound of 19 becomes (19+7)/8*8 =
            // 24.
            return (lowerBound + 7) / 8 * 8;
        }
    }

    /**
     * Decodes a file from the shared Cache folder that saveCacheBitmap writes; gives null when
     * storage is unmounted, the file is missing or not a regular file, or decoding fails.
     */
    public static Bitmap getCachedBitmap(String strFile){
        Bitmap bitmap = null;
        String strDir = getRootDir(false);
        if( strDir != null ){
            File file = new File( strDir + "Cache", strFile );
            if( file.exists() && file.isFile() ){
                bitmap = BitmapFactory.decodeFile( file.getAbsolutePath() );
            }
        }
        return bitmap;
    }

    /**
     * Builds the absolute path Video/<sn>/chNN_yyyy-MM-dd_HH-mm-ss_SSSS.v264 under the user root
     * and creates the folder, but not the file. Index 3 gives a name starting ch03_. Null when
     * storage is unmounted or the folder can't be made. The .v264 suffix is what VideoFileFilter
     * accepts, so listVideoFiles finds files written here.
     */
    public static String createVideoPath(String sn, int index ) {
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd_HH-mm-ss_SSSS" );
        String fileName = new StringBuilder().append("ch").append(String.format("%1$02d", index)).append("_").append(sdf.format(new Date() )).append(".v264").toString();

        String path = null;
        String strDir = getRootDir(true);
        if (!TextUtils.isEmpty(strDir)) {
            File dir = new File( strDir + "Video" + File.separator + sn );
            if ( dir.exists() || dir.mkdirs() ) {
                File file = new File( dir, fileName );
                path = file.getAbsolutePath();
            }
        }
        return path;
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into Snapshot/<sn>/, with the same chNN_timestamp
     * naming as createVideoPath. Returns only the file name, not the full path. Returns null for a
     * null bitmap, unmounted storage, a folder that can't be made, or a write error.
     */
    public static String saveSnapshot( String sn, int index, Bitmap bitmap ) {
        String strFilePath = null;
        if( bitmap != null ){
            String strDir = getRootDir(true);
            if(strDir != null){
                File dir = new File(strDir + "Snapshot" + File.separator + sn);
                if ( dir.exists() || dir.mkdirs() ) {
                    SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd_HH-mm-ss_SSSS" );
                    String fileName = new StringBuilder().append("ch").append(String.format("%1$02d", index)).append("_").append(sdf.format(new Date())).append(".jpg").toString();
                    File outputFile = new File( dir, fileName );
                    try (FileOutputStream out = new FileOutputStream(outputFile)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();

                        // Set only after compress and flush return without throwing.
                        strFilePath = fileName;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return strFilePath;
    }

    /**
     * Builds <external storage>/<app folder>/, and when hasUser is true appends the session
     * username, or a fixed local folder name when it is empty. The result always ends with a
     * separator, which is why callers append folder names directly. Creates the directory if
     * missing and returns null when external storage is not mounted.
     */
    public static String getRootDir(boolean hasUser) {
        String fullPath = null;
        if ( !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
            Logger.warn( TAG, "ExternalStorage UnMounted" );
        } else {
            // The path with the user folder is cached for later calls that ask for it, until
            // resetRootDir runs; the root without it is built on each call.
            if ( hasUser && storageDir != null ) {
                return storageDir;
            } else {
                StringBuilder sb = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
                sb.append(File.separator).append( "Acmecam" ).append(File.separator);
                if (hasUser) {
                    // The session account must be non-null here, since isUsernameEmpty is called
                    // on it directly.
                    Account account = App.getInstance().getSession();
                    sb.append(account.isUsernameEmpty() ? "local@acmecam.example" : account.getUsername()).append(File.separator);
                }
                fullPath = sb.toString();

                File file = new File(fullPath);
                if( !file.exists() ){
                    file.mkdirs();
                }
                if (hasUser) {
                    storageDir = fullPath;
                }
            }
        }
        return fullPath;
    }

    /**
     * Lists the names directly inside the user's Snapshot folder, such as the per-sn folders
     * saveSnapshot creates. Returns an empty list for an empty or newly made folder, and null when
     * storage is unmounted or the folder can't be made.
     */
    public static List listSnapshots() {
        List list = null;
        String strDir = getRootDir(true);
        if( strDir != null ){
            File dir = new File( strDir + "Snapshot" );
            if ( dir.exists() || dir.mkdirs() ) {
                list = new ArrayList();
                if (dir.isDirectory()) {
                    String files[] = dir.list();
                    for (int i = 0; files != null && i < files.length; i++) {
                        list.add(files[i]);
                    }
                } else {
                    // A plain file named Snapshot blocks the folder; it is deleted and the list
                    // stays empty, so a later call can create the folder.
                    dir.delete();
                }
            }
        }
        return list;
    }

    /**
     * Stores a JPEG at quality 70 in the shared Cache folder, which is not per user. Both sides
     * are halved when either is at least 250 pixels: 640x480 is saved as 320x240, while 200x240
     * keeps full size. Static synchronized, so calls are serialized across threads.
     */
    public static synchronized void saveCacheBitmap(String strFile, Bitmap bitmap ){
        if( bitmap != null ){
            String strDir = getRootDir(false);
            if( strDir != null ){
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                if (width >= 250 || height >= 250) {
                    width >>= 1;
                    // A 1-pixel side halves to 0, which makes createScaledBitmap throw; the catch
                    // then handles it like any other failure.
                    height >>= 1;
                }

                File dir = new File(strDir, "Cache" );
                if( !dir.exists() ) {
                    dir.mkdirs();
                }

                File file = new File( dir, strFile );
                try (FileOutputStream out = new FileOutputStream(file)) {
                    Bitmap bmp = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Runs after the stream is closed, so no partial image is left for
                    // getCachedBitmap to read.
                    file.delete();
                }
            }
        }
    }

    /**
     * Recursively deletes a file or folder tree, depth first, so each folder is emptied before its
     * own delete. Returns true whenever the path existed, even if some deletes failed, and false
     * for null or a missing path. A folder whose listing returns null is left in place.
     */
    public static boolean deleteFile( File dir ){
        if( dir != null && dir.exists() ){
            if ( dir.isDirectory() ) {
                File[] files = dir.listFiles();
                if( files != null ){
                    for ( File file : files ) {
                        deleteFile( file );
                    }
                    dir.delete();
                }
            } else {
                dir.delete();
            }
            return true;
        }
        return false;
    }

    /**
     * Sums file lengths over the whole tree; folders add nothing themselves, and null, missing
     * paths or unlistable folders count as 0.
     */
    private static long sizeOf(File dir) {
        long size = 0;
        if( dir != null && dir.exists() ){
            if ( dir.isDirectory() ) {
                File[] files = dir.listFiles();
                if( files != null ){
                    for ( File file : files ) {
                        size += sizeOf(file);
                    }
                }
            } else {
                size += dir.length();
            }
        }
        return size;
    }

    /**
     * Decodes an image scaled for a 200x170 thumbnail. A bounds-only pass reads the size without
     * allocating pixels, and inSampleSize is set only when a side exceeds the box. A 1920x1080
     * image gets 8 and decodes at 240x135. Missing paths and decode errors give null.
     */
    public static Bitmap loadThumbnail( String filePath ){
        Bitmap bitmap = null;
        File file = new File( filePath );
        if( file.exists() && file.isFile() ){
            Options options = new Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile( file.getAbsolutePath(), options );
            if ( options.outWidth > 200 || options.outHeight > 170 ) {
                options.inSampleSize = computeSampleSize(options, 200 * 170);
            }
            // Must be cleared before the second decode, otherwise it would again fill in only the
            // bounds and return no bitmap.
            options.inJustDecodeBounds = false;
            try {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options );
            }catch (OutOfMemoryError ex) {
                System.gc();
                Logger.error( TAG, "OutOfMemoryError:" + ex.getMessage());
            }catch (Exception ex) {
                System.gc();
                Logger.error( TAG, "Exception:" + ex.getMessage());
            }
        }
        return bitmap;
    }

    // records
    public static List listVideos() {
        // Same pattern as listSnapshots for the Video folder: returns the names directly inside
        // it, such as the per-sn folders createVideoPath makes. Returns null when storage is
        // unmounted.
        List list = null;
        String strDir = getRootDir(true);
        if( strDir != null ){
            File dir = new File( strDir + "Video" );
            if ( dir.exists() || dir.mkdirs() ) {
                list = new ArrayList();
                if (dir.isDirectory()) {
                    String files[] = dir.list();
                    for ( int i = 0; files != null && i < files.length; i++ ) {
                        list.add(files[i]);
                    }
                } else {
                    dir.delete();
                }
            }
        }
        return list;
    }

    /**
     * Same two-pass decode as loadThumbnail, with a 1280x800 box. For 4000x3000,
     * ceil(sqrt(12000000/1024000)) = ceil(3.42) = 4, already a power of two, so the image decodes
     * at 1000x750.
     */
    public static Bitmap loadPreview( String filePath ){
        Bitmap bitmap = null;
        File file = new File( filePath );
        if(file.exists() && file.isFile()){
            Options options = new Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile( file.getAbsolutePath(), options );
            if ( options.outWidth > 1280 || options.outHeight > 800 ) {
                options.inSampleSize = computeSampleSize(options, 1280 * 800);
            }
            options.inJustDecodeBounds = false;
            try {
                bitmap = BitmapFactory.decodeFile( file.getAbsolutePath(), options );
            }catch (OutOfMemoryError ex) {
                System.gc();
                Logger.error( TAG, "OutOfMemoryError:" + ex.getMessage());
            }catch (Exception ex) {
                System.gc();
                Logger.error( TAG, "Exception:" + ex.getMessage());
            }
        }
        return bitmap;
    }

    /**
     * The next getRootDir(true) rebuilds the user root from the current session account.
     */
    public static void resetRootDir() {
        storageDir = null;
    }

    /**
     * Total bytes of all files under Snapshot/<sn>, recursing into subfolders. Returns 0 when
     * storage is unmounted; the folder is created if missing.
     */
    public static long getSnapshotSize( String sn ){
        long size = 0;
        String strDir = getRootDir(true);
        if( strDir != null ){
            File dir = new File( strDir + "Snapshot" + File.separator + sn );
            if ( dir.exists() || dir.mkdirs() ) {
                size = sizeOf( dir );
            }
        }
        return size;
    }

    /**
     * Unlike listSnapshots, returns File objects for every entry in Snapshot/<sn>, with no
     * extension filter. Returns null when storage is unmounted or the folder can't be made.
     */
    public static List listSnapshotFiles( String sn ) {
        List list = null;
        String strDir = getRootDir(true);
        if( strDir != null ){
            File dir = new File(strDir + "Snapshot" + File.separator + sn);
            if (dir.exists() || dir.mkdirs()) {
                list = new ArrayList();
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    for ( int i = 0; files != null && i < files.length; i++ ) {
                        list.add(files[i]);
                    }
                } else {
                    dir.delete();
                }
            }
        }
        return list;
    }

    /**
     * Removes the whole Snapshot/<sn> tree. Returns false only when storage is unmounted, and true
     * otherwise, even if the folder was missing.
     */
    public static boolean deleteSnapshot( String sn ) {
        String strDir = getRootDir(true);
        if( strDir == null ){
            return false;
        }
        deletePath(strDir + "Snapshot" + File.separator + sn );
        return true;
    }

    // review Video files
    public static List listVideoFiles( String sn ) {
        // Wraps each .v264 file in Video/<sn> in a RecordFile built from its absolute path; other
        // names are dropped by VideoFileFilter.
        List list = null;
        String strDir = getRootDir(true);
        if( strDir != null ){
            File dir = new File( strDir + "Video" + File.separator + sn );
            if ( dir.exists() || dir.mkdirs() ) {
                list = new ArrayList();
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles(new VideoFileFilter());
                    for ( int i = 0; files != null && i < files.length; i++ ) {
                        list.add( new RecordFile(files[i].getAbsolutePath()) );
                    }
                }else{
                    dir.delete();
                }
            }
        }
        return list;
    }

    /**
     * Total bytes under Video/<sn>, counting every file, not only .v264; 0 when storage is
     * unmounted.
     */
    public static long getVideoSize(String sn) {
        long size = 0;
        String strDir = getRootDir(true);
        if( strDir != null ){
            File dir = new File( strDir + "Video" + File.separator + sn );
            if ( dir.exists() || dir.mkdirs() ) {
                size = sizeOf( dir );
            }
        }
        return size;
    }

    /**
     * Same return rule as deleteSnapshot, applied to Video/<sn>.
     */
    public static boolean deleteVideo( String sn ) {
        String strDir = getRootDir(true);
        if( strDir == null ){
            return false;
        }
        deletePath(strDir + "Video" + File.separator + sn );
        return true;
    }

    /**
     * Returns false only when the path does not exist.
     */
    public static boolean deletePath(String filePath) {
        return deleteFile( new File(filePath) );
    }
}
