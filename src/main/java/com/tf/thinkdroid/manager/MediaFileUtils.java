/*
 * Finds, updates and removes a file's row in the Android media store by its path, and asks the
 * media scanner to index new files. getMediaContentUri is the central lookup. It picks the audio,
 * video, image or video-call-image table from the MIME type, queries that table for a row whose
 * data column equals the path, and returns the table URI with the row id appended. Each instance
 * serves one scan: updateNewMediaFile creates it, the connection callback scans the file, and the
 * completion callback disconnects.
 */
package com.tf.thinkdroid.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.MimeTypeMapper;

import java.io.File;
import java.util.Locale;

public class MediaFileUtils implements MediaScannerConnection.MediaScannerConnectionClient {

    /**
     * These types count as audio even though they lack the "audio/" prefix.
     */
    private static final String[] EXTRA_AUDIO_MIMETYPE = { "application/ogg",
            "application/vnd.ms-wpl" };

    /**
     * A content URI parsed from a string, because it is not among the MediaStore constants.
     */
    private static final Uri VIDEOCALLIMAGES_EXTERNAL_CONTENT_URI = Uri.parse("content://media/external/videocallimages/media");

    /**
     * Set in updateNewMediaFile before connect and read by both scanner callbacks.
     */
    private MediaScannerConnection connection;

    private File newMediaFile;

    public static void deleteMediaFile(Context context, File file) {
        // The MIME type comes from the extension; a directory yields null, so no row is looked up
        // and nothing is deleted.
        deleteMediaFile(context, file.getPath(), getOriginalMimeType(context, file));
    }

    /**
     * Removes the media store row of a deleted media file.
     */
    public static void deleteMediaFile(Context context, String sourceFilePath, String orgMimetype) {
        Uri uri = getMediaContentUri(context, sourceFilePath, orgMimetype);
        if (uri != null) {
            context.getContentResolver().delete(uri, null, null);
        }
    }

    /**
     * Returns null if the query yields no cursor, throws, or matches no rows. Otherwise it returns
     * the first row's id appended to contentUri: row 42 gives "<contentUri>/42". The cursor is
     * closed on every path.
     */
    private static Uri getContentUri(Context context, Uri contentUri, String filePath) {
        String[] columns = new String[] { "_id", "_data" };
        String where = MediaStore.MediaColumns.DATA + "=?";
        // The path is bound as an argument and must equal the stored data value exactly.
        String[] whereArgs = new String[] { filePath };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, columns, where, whereArgs, null);
            if (cursor == null) return null;
        } catch (SQLException e) {
            e.printStackTrace();

            if (cursor != null) cursor.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();

            if (cursor != null) cursor.close();
            return null;
        }

        if (cursor.getCount() == 0) {
            cursor.close(); 
            return null;
        }
        Uri targetUri = null;
        try {
            // If several rows share the path, only the first one is used.
            cursor.moveToFirst();
            targetUri = Uri.withAppendedPath(contentUri, String.valueOf(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))));
            return targetUri;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    public static Uri getMediaContentUri(Context context, String filePath, String mimeType) {
        Uri contentUri = null;
        
        if (isMediaContent(mimeType)) {
            String extension = FileUtils.getExtension(filePath);
            
            // These container extensions can hold audio or video, so for media types both tables
            // are tried, audio first, whatever the exact MIME type says.
            if(isAVSupportableExtention(extension)) {
                if ((contentUri = getContentUri(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, filePath)) == null) {
                    contentUri = getContentUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filePath);
                }
                Log.i(context.getPackageName(), "MediaFile content uri : " + contentUri);
            } else {
                // Otherwise the first category that matches the MIME type, in this order, chooses
                // the single table to query.
                if (isImageContent(mimeType)) {
                    contentUri = getContentUri(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePath);
                } else if (isAudioContent(mimeType)) {
                    contentUri = getContentUri(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, filePath);
                } else if (isVideoContent(mimeType)) {
                    contentUri = getContentUri(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filePath);
                } else if (isVideoCaptureImageContent(mimeType)) {
                    contentUri = getContentUri(context, VIDEOCALLIMAGES_EXTERNAL_CONTENT_URI, filePath);
                }
                Log.i(context.getPackageName(), "MediaFile content uri : " + contentUri);
            }
        }
        return contentUri;
    }
    
    public static String getOriginalMimeType(Context context, File file) {
        String ex;
        String mimeType;

        if (!file.isDirectory()) {
            ex = FileUtils.getExtension(file.getName());
            // The extension is lowercased before mapping, so "Song.MP3" and "song.mp3" give the
            // same type.
            mimeType = MimeTypeMapper.getMimeTypeFromExtension(ex.toLowerCase(Locale.US));
        } else {
            mimeType = null;
        }

        return mimeType;
    }

    public static boolean isAVSupportableExtention(String str) {
        // Case-insensitive: "MP4", "3gp" and "3Gpp" all count.
        return (str.equalsIgnoreCase("mp4") || str.equalsIgnoreCase("3gp") || str.equalsIgnoreCase("3gpp"));
    }

    public static boolean isAudioContent(String type) {
        boolean result = false;
        // Null or empty types are never audio.
        if (type != null && !type.equalsIgnoreCase("")) {
            if (type.startsWith("audio/")) {
                result = true;
            } else {
                for (int i = 0; i < EXTRA_AUDIO_MIMETYPE.length; i++) {
                    if (type.equalsIgnoreCase(EXTRA_AUDIO_MIMETYPE[i])) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public static boolean isImageContent(String type) {
        boolean result = false;
        if (type != null && !type.equalsIgnoreCase("")) { 
            result = type.startsWith("image/");
        }
        return result;
    }

    public static boolean isMediaContent(String type) {
        boolean result = false;
        if (type != null && !type.equalsIgnoreCase("")) {
            // Media content means any of the four categories that getMediaContentUri can look up.
            result = isImageContent(type) || isAudioContent(type) || isVideoContent(type) || isVideoCaptureImageContent(type);
        }
        return result;
    }
    
    public static boolean isVideoCaptureImageContent(String type) {
        boolean result = false;
        if (type != null && !type.equalsIgnoreCase("")) { 
            result = type.startsWith("videocallimages/");
        }
        return result;
    }

    public static boolean isVideoContent(String type) {
        boolean result = false;
        if (type != null && !type.equalsIgnoreCase("")) {
            result = type.startsWith("video/");
        }
        return result;
    }

    /**
     * Points the media store row of a moved or renamed media file at its new path.
     */
    public static void updateMediaFilePath(Context context, String oldPath, String newPath, String mimeType) {
        // The row is found by the old path; if no row matches, nothing is updated.
        Uri uri = getMediaContentUri(context, oldPath, mimeType);
        if (uri != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, newPath);
            context.getContentResolver().update(uri, values, null, null);
        }
    }

    /**
     * Has the media scanner add a new file to the media store.
     */
    public static void updateNewMediaFile(Context context, File newMediaFile) {
        // Connecting is asynchronous, so the file is scanned later in onMediaScannerConnected; a
        // null MIME type there lets the scanner infer the type from the extension.
        MediaFileUtils client = new MediaFileUtils();
        client.newMediaFile = newMediaFile;
        client.connection = new MediaScannerConnection(context, client);
        client.connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(newMediaFile.getPath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Disconnects after the single scan finishes, ending this instance's one-shot use.
        connection.disconnect();
    }

}
