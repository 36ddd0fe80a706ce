/*
 * Maps file extension and MIME type pairs to icon drawables, and caches every resolved icon in one
 * HashMap that all lookups share. The constructor preloads bundled icons for the document,
 * spreadsheet, presentation, PDF, ZIP, folder and fallback cases. A pair missing from the cache is
 * resolved by asking the package manager which activity would handle a VIEW intent for that type,
 * then taking that activity's icon. DRM variants are built from the plain icon by drawing a lock
 * badge in its top-right corner, and are cached under the same key with a lock-state suffix.
 */
package com.tf.thinkdroid.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.ImageUtils;
import com.tf.thinkdroid.common.util.MimeTypeMapper;
import com.tf.thinkdroid.common.util.ProductUtils;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.sg.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ManagerIconMap {
    private Context context;
    /**
     * Keys are "extension_mime" pairs, the fixed names "directory", "up_directory" and "etc", and
     * DRM keys ending in "_drm_lock" or "_drm_unlock"; lookups lowercase their keys before
     * reading.
     */
    protected HashMap<String, Drawable> iconMap;
    /**
     * Starts at 16 and is multiplied by the display density in the constructor, so a first
     * construction on a density of 1.5 turns it into 24.
     */
    private static int TYPE_ICON_WIDTH = 16;
    private static int TYPE_ICON_HEIGHT = 16;

    public ManagerIconMap(Context context) {
        this.context = context;
        iconMap = new HashMap<String, Drawable>();
        init64Icon();
        DisplayMetrics dpi = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dpi);

        // A compound assignment casts the float product back to int and truncates it: 16 * 1.33 =
        // 21.28 becomes 21.
        TYPE_ICON_WIDTH *= dpi.density;
        TYPE_ICON_HEIGHT *= dpi.density;
    }

    /**
     * Every extension in the list gets its own "extension_mime" key, and all of those keys point
     * to the same Drawable instance.
     */
    private void addIconMap(String[] extensionList, Drawable icon) {
        for (int i = 0; i < extensionList.length; i++) {
            String mime = MimeTypeMapper.getMimeTypeFromExtension(extensionList[i]);
            iconMap.put(extensionList[i] + "_" + mime, icon);
        }
    }

    /**
     * Returns src unchanged when there is no lock bitmap. Otherwise it paints src at its intrinsic
     * size into a new ARGB bitmap and overlays the badge.
     */
    private Drawable createDrmIcon(Drawable src, Bitmap drmIcon) {
        if (drmIcon == null) return src;
        int srcW = src.getIntrinsicWidth();
        int srcH = src.getIntrinsicHeight();
        Bitmap iconBitmap = Bitmap.createBitmap(src.getIntrinsicWidth(),
                                                src.getIntrinsicHeight(),
                                                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(iconBitmap);
        // Sets the bounds on src itself, which may be a drawable that the cache also holds.
        src.setBounds(0, 0, srcW, srcH);
        src.draw(canvas);

        // The badge is a square one third of the icon width, placed flush with the top-right
        // corner: for a 96 px icon it is 32 px at x = 64, y = 0.
        int drmIconSize = srcW / 3;
        Bitmap scaledDrmIcon = Bitmap.createScaledBitmap(drmIcon, drmIconSize, drmIconSize, false);
        canvas.drawBitmap(scaledDrmIcon, srcW - drmIconSize, 0, new Paint());
        // The lock bitmap is recycled once it has been drawn, so the caller must not use it again.
        drmIcon.recycle();
        return new BitmapDrawable(iconBitmap);
    }

    /**
     * Resolves one icon from the cache, or through a VIEW-intent query that stores the result on
     * success; getDrmedIcon passes isDrmContent = true, which skips the media-store override
     * below.
     */
    private Drawable getIcon(String extension, String mimetype, String path, boolean isDrmContent) {
        // For non-DRM mp4 or 3gpp files the media store decides the actual mime type.
        boolean isOriginal;
        if ((extension.equalsIgnoreCase("mp4") || extension.equalsIgnoreCase("3gpp")) && !isDrmContent) {
            isOriginal = true;
        } else {
            isOriginal = false;
        }
        
        Uri mediaContentUri = null;
        // The assignment inside the condition runs only when isOriginal is true; a media-store row
        // then replaces the extension-based MIME type before the cache key is built.
        if (isOriginal && (mediaContentUri = MediaFileUtils.getMediaContentUri(context, path, mimetype)) != null) {
            ContentResolver resolver = context.getContentResolver();
            mimetype = resolver.getType(mediaContentUri);
        } else {
            mediaContentUri = null;
        }
        
        // Example: extension "PDF" with type "application/pdf" gives the key "pdf_application/pdf"
        // once lowercased with the fixed locale.
        String iconKey = extension + "_" + mimetype;
        iconKey = iconKey.toLowerCase(Locale.US);
        Drawable result = null;
        if (iconMap.containsKey(iconKey)) {
            result = iconMap.get(iconKey);
        } else {
            Uri getUri = null;
            // An mp4/3gpp file with no media-store row is queried with a bare file URI that has an
            // empty path, so only the MIME type influences which activity matches.
            if (isOriginal && mediaContentUri == null) {
                getUri = Uri.fromParts("file", "", null);
            } else {
                // For other types, a media-store row supplies a content URI for the intent; if
                // there is no row, the bare file URI is used instead.
                getUri = MediaFileUtils.getMediaContentUri(context, path, mimetype);
                if (getUri == null) {
                    getUri = Uri.fromParts("file", "", null);
                } else if (isOriginal) {
                    ContentResolver resolver = context.getContentResolver();
                    mimetype = resolver.getType(getUri);
                }
            }
            // The "etc" icon is the fallback. Only icons resolved through an activity are cached,
            // so a type with no handler repeats the query on every call.
            Drawable defaultIcon = iconMap.get("etc");
            Drawable icon = defaultIcon;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(getUri, mimetype);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> infoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (infoList.size() > 0) {
                // Takes the icon of the first matching activity and wraps it in a fresh drawable
                // before caching it.
                icon = infoList.get(0).activityInfo.loadIcon(pm);
                icon = getNewInstance(icon);
                iconMap.put(iconKey, icon);
            }
            result = icon;
        }

        return result;
    }

    /**
     * Loads the lock or unlock badge by a resource path; if the result is null, createDrmIcon
     * returns the plain icon.
     */
    private Bitmap getLockIcon(boolean isUnlock) {
        if(isUnlock)
            return ImageUtils.getBitmapFromPath("/res/drawable/ic_lock_idle_unlock.png");
        else {
            return ImageUtils.getBitmapFromPath("/res/drawable/ic_lock_idle_lock.png");
        }
    }

    /**
     * A BitmapDrawable is rewrapped around the same pixels but gets its own bounds and state, so
     * changing one holder does not alter the drawable fetched from resources; any other drawable
     * type is returned as is.
     */
    private Drawable getNewInstance(Drawable src) {
        Drawable result = src;
        if (src instanceof BitmapDrawable) {
            BitmapDrawable bitmapD = (BitmapDrawable) src;
            result = new BitmapDrawable(bitmapD.getBitmap());
        }
        return result;
    }

    private void init64Icon() {
        Drawable iconDoc = getNewInstance(context.getResources()
                .getDrawable(R.drawable.ic_file_doc_64));
        Drawable iconXls = getNewInstance(context.getResources()
                .getDrawable(R.drawable.ic_file_xls_64));
        Drawable iconPpt = getNewInstance(context.getResources()
                .getDrawable(R.drawable.ic_file_ppt_64));

        // Each product extension list maps to its own shared icon.
        addIconMap(ProductUtils.writeExtensions, iconDoc);
        addIconMap(ProductUtils.calcExtensions, iconXls);
        addIconMap(ProductUtils.showExtensions, iconPpt);

        iconMap.put("directory",
                context.getResources().getDrawable(R.drawable.ic_folder_64));

        iconMap.put("up_directory",
                context.getResources().getDrawable(R.drawable.ic_folder_up_64));
        
        // The "etc" entry must exist before any uncached lookup, because getIcon falls back to it.
        Drawable iconEtc = getNewInstance(context.getResources()
                .getDrawable(R.drawable.ic_file_etc_64));

        iconMap.put("etc", iconEtc);

        String extension = "pdf";
        String pdfkey = extension + "_" + MimeTypeMapper.getMimeTypeFromExtension(extension);
        Drawable pdfIcon = getNewInstance(context.getResources().getDrawable(R.drawable.ic_file_pdf_64));

        iconMap.put(pdfkey, pdfIcon);

        extension = "zip";
        String zipKey = extension + "_" + MimeTypeMapper.getMimeTypeFromExtension(extension);
        Drawable zipIcon = getNewInstance(context.getResources().getDrawable(R.drawable.ic_file_zip_64));
        
        iconMap.put(zipKey, zipIcon);
    }

    /**
     * Example key: "pdf_application/pdf_drm_unlock". Locked and unlocked badges are cached
     * separately, and each is built once from the plain icon plus its badge.
     */
    public Drawable getDrmedIcon(String path, String extension, String mimetype, boolean isUnlock) {
        String iconKey = extension + "_" + mimetype + (isUnlock ? "_drm_unlock" : "_drm_lock");
        iconKey = iconKey.toLowerCase(Locale.US);
        Drawable result = null;
        if (iconMap.containsKey(iconKey)) {
            result = iconMap.get(iconKey);
        } else {
            Drawable src = getIcon(extension, mimetype, path, true);
            result = createDrmIcon(src, getLockIcon(isUnlock));
            iconMap.put(iconKey, result);
        }
        return result;
    }

    /**
     * A null file and a directory both get the "directory" icon. For other files the extension and
     * MIME type come from the name only, not from the content.
     */
    public Drawable getIcon(IFile file) {
        Drawable icon = null;
        if (file != null && !file.isDirectory()) {
            String name = file.getName();
            String ex = FileUtils.getExtension(name);
            String mimeType = MimeTypeMapper.getMimeTypeFromExtension(ex);
            icon = getIcon(ex, mimeType, file.getPath(), false);
        } else {
            icon = iconMap.get("directory");
        }
        return icon;
    }

    /**
     * Exact, case-sensitive lookup such as "up_directory"; an unknown key returns null.
     */
    public Drawable getIcon(String iconKey) {
        return iconMap.get(iconKey);
    }
}
