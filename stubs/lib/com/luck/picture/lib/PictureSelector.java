// Stand-in for PictureSelector 2.2 (com.luck.picture.lib): picking goes to the system content picker
// (ACTION_GET_CONTENT), and obtainMultipleResult turns the returned Uri(s) into LocalMedia with a file path.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** Kept by the last create/forResult for the static obtainMultipleResult. */
    static Context appContext;
    static int maxSelectNum = Integer.MAX_VALUE;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment, Context context) {
        this.activity = activity;
        this.fragment = fragment;
        if (context != null) appContext = context.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null, activity);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment, fragment.getContext());
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) fragment.startActivityForResult(intent, requestCode);
        else activity.startActivityForResult(intent, requestCode);
    }

    /**
     * At most maxSelectNum of the picked items, each with path and compressPath set to a readable file: a file Uri's
     * own path, or for a content Uri a copy in the cache dir.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        for (Uri uri : uris) {
            String path = toPath(uri);
            if (path != null && result.size() < maxSelectNum) result.add(new LocalMedia(path));
        }
        return result;
    }

    private static String toPath(Uri uri) {
        if (uri == null) return null;
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        if (appContext == null) return null;
        ContentResolver resolver = appContext.getContentResolver();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File copy = new File(appContext.getCacheDir(), "picked_" + System.nanoTime() + (ext == null ? "" : "." + ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return copy.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
