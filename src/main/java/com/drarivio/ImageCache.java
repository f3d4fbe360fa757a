/*
 * A singleton that downloads ad item icons and group target icons and returns them as bitmaps or
 * ImageViews. When external storage is mounted, initCacheDir points at a directory there, and load
 * writes each missing or empty icon to it as a PNG. Otherwise load keeps decoded bitmaps in an
 * in-memory Hashtable. Lookups check the file first and then the table, so both stores use the
 * same key: an item's file name, or the md5 of a target URL. After each new icon, load tells any
 * open grid view or BellsStore to refresh.
 */
package com.drarivio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ImageCache {
    private static ImageCache instance = null;
    /**
     * An empty value selects the in-memory branch of load, and lookup paths then become the bare
     * file name.
     */
    private String cacheDir = "";
    private List items = new ArrayList();
    private List groups = new ArrayList();
    /**
     * Keys are item file names or md5 hashes of target URLs, the same names the disk branch uses.
     */
    private Hashtable bitmapCache = new Hashtable();

    public static synchronized ImageCache getInstance() {
        if(instance == null) {
            instance = new ImageCache();
        }

        return instance;
    }

    public final void initCacheDir() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if(Environment.getExternalStorageState().equals("mounted")) {
            this.cacheDir = Environment.getExternalStorageDirectory() + "/mbstph/";
        } else {
            this.cacheDir = "";
        }

    }

    public final void clearCache() {
        File dir = new File(this.cacheDir);
        if(dir.exists()) {
            File[] files = dir.listFiles();
            int count = files.length;

            for(int index = 0; index < count; ++index) {
                File file = files[index];
                // Only regular files whose names ClickCache.isExpired accepts are deleted;
                // subdirectories are left alone.
                if(file.isFile() && ClickCache.isExpired(file.getName())) {
                    file.delete();
                }
            }

        }
    }

    /**
     * A null argument keeps the previously stored list, so a failed smart-list parse still reloads
     * the last good icons.
     */
    public final void load(Context context, List _items, List _groups) {
        if(_items != null) {
            this.items = _items;
        }

        if(_groups != null) {
            this.groups = _groups;
        }

        // AdLoader gets the item list before any icon downloads start.
        AdLoader.getInstance().load(context, this.items);
        if(!this.cacheDir.equals("")) {
            try {
                File dir = new File(this.cacheDir);
                if(!dir.exists()) {
                    dir.mkdirs();
                }

                int i;
                for(i = 0; i < this.items.size(); ++i) {
                    File iconFile = cacheFile(((AdItem)this.items.get(i)).getFileName());
                    // A file that exists but has zero length counts as missing, so a file left
                    // empty by an earlier write is downloaded again. A null from cacheFile means
                    // the name escapes the directory, and that icon is skipped.
                    if(iconFile != null && (!iconFile.exists() || iconFile.length() <= 0L)) {
                        Bitmap iconBitmap = download(((AdItem)this.items.get(i)).getIconUrl());
                        if(iconBitmap != null) {
                            BufferedOutputStream iconOut = new BufferedOutputStream(new FileOutputStream(iconFile));
                            iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, iconOut);
                            iconOut.flush();
                            iconOut.close();
                            // This branch keeps nothing in memory, so the bitmap is released once
                            // written.
                            iconBitmap.recycle();
                            System.gc();
                            // Grids refresh after each saved icon, so icons appear as they arrive.
                            if(AppGridView.appGridView != null) {
                                AppGridView.appGridView.updateIcons();
                            }

                            if(BellsGridView.bellsGridView != null) {
                                BellsGridView.bellsGridView.updateIcons();
                            }
                        }
                    }
                }

                for(i = 0; i < this.groups.size(); ++i) {
                    // Each group is cast to ResourceManager, and every map value must be an
                    // AppTarget, or the cast throws and ends the loop.
                    Iterator entryIterator = ((ResourceManager) this.groups.get(i)).getResourceMap().entrySet().iterator();

                    while(entryIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) entryIterator.next();
                        AppTarget target = (AppTarget) entry.getValue();
                        // Target icons are stored under the md5 of their URL, the key the lookups
                        // use.
                        File iconFile = cacheFile(DrariVioUtils.md5(target.getUrl()));
                        if(iconFile != null && (!iconFile.exists() || iconFile.length() <= 0L)) {
                            Bitmap iconBitmap = download(target.getUrl());
                            if(iconBitmap != null) {
                                BufferedOutputStream iconOut = new BufferedOutputStream(new FileOutputStream(iconFile));
                                iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, iconOut);
                                iconOut.flush();
                                iconOut.close();
                                iconBitmap.recycle();
                                System.gc();
                                BellsStore.dataUpdated();
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        } else {
            try {
                int i;
                for(i = 0; i < this.items.size(); ++i) {
                    // Only successful downloads are stored, so a failed icon is tried again on the
                    // next load.
                    if(!this.bitmapCache.containsKey(((AdItem)this.items.get(i)).getFileName())) {
                        Bitmap bitmap = download(((AdItem)this.items.get(i)).getIconUrl());
                        if(bitmap != null) {
                            this.bitmapCache.put(((AdItem)this.items.get(i)).getFileName(), bitmap);
                        }

                        // Refreshes run even when the download returned null.
                        if(AppGridView.appGridView != null) {
                            AppGridView.appGridView.updateIcons();
                        }

                        if(BellsGridView.bellsGridView != null) {
                            BellsGridView.bellsGridView.updateIcons();
                        }
                    }
                }

                for(i = 0; i < this.groups.size(); ++i) {
                    Iterator entryIterator = ((ResourceManager) this.groups.get(i)).getResourceMap().entrySet().iterator();

                    while(entryIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) entryIterator.next();
                        AppTarget target = (AppTarget) entry.getValue();
                        if(!this.bitmapCache.containsKey(DrariVioUtils.md5(target.getUrl()))) {
                            Bitmap bitmap = download(target.getUrl());
                            if(bitmap != null) {
                                this.bitmapCache.put(DrariVioUtils.md5(target.getUrl()), bitmap);
                            }

                            BellsStore.dataUpdated();
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * The icon at url, or null when it can't be fetched, so one bad icon skips only itself.
     */
    private static Bitmap download(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream returns null for data it cannot decode, and callers treat that like a
            // failed download.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Both paths are made canonical so "." and ".." parts are resolved before comparing. For
     * example, "../x.png" resolves outside the directory and gives null. The separator added to
     * the base stops a sibling such as a "mbstph2" directory from passing the prefix test.
     */
    private File cacheFile(String name) throws IOException {
        File base = new File(this.cacheDir).getCanonicalFile();
        File file = new File(this.cacheDir + name);
        if(!file.getCanonicalPath().startsWith(base.getPath() + File.separator)) {
            return null;
        }
        return file;
    }

    /**
     * The file is decoded again on every call, and the result is null when neither store has the
     * name.
     */
    public final Bitmap getBitmap(Context context, String filename) {
        Bitmap bm = null;
        String path = this.cacheDir + filename;
        File file = new File(path);
        if(file.exists()) {
            bm = BitmapFactory.decodeFile(path);
        } else if(bitmapCache.containsKey(filename)) {
            bm = (Bitmap)bitmapCache.get(filename);
        }

        return bm;
    }

    /**
     * Falls back to the bundled placeholder icon when neither store has the name.
     */
    public final ImageView getIconView(Context context, String filename) {
        Bitmap bm = null;
        String path = this.cacheDir + filename;
        File file = new File(path);
        ImageView v = new ImageView(context);
        if(file.exists()) {
            bm = BitmapFactory.decodeFile(path);
        } else if(bitmapCache.containsKey(filename)) {
            bm = (Bitmap)bitmapCache.get(filename);
        }

        if(bm != null) {
            v.setImageBitmap(bm);
        } else {
            v.setImageDrawable(ResourceManager.loadDrawable(context, "mbappsl_apk_icon.png"));
        }

        return v;
    }

    /**
     * Unlike getIconView, this has no placeholder; a missing image leaves the view empty.
     */
    public final ImageView getImageView(Context context, String filename) {
        Bitmap bm = null;
        String path = this.cacheDir + filename;
        File file = new File(path);
        ImageView v = new ImageView(context);
        if(file.exists()) {
            bm = BitmapFactory.decodeFile(path);
        } else if(bitmapCache.containsKey(filename)) {
            bm = (Bitmap)bitmapCache.get(filename);
        }

        if(bm != null) {
            v.setImageBitmap(bm);
        }

        return v;
    }
}
