package com.drarivio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Resource manager used to load and store the needed resources.
 */
class ResourceManager {
	/**
	 * The resource map.
	 */
	private Map resourceMap;
	/**
	 * The ID of ad item
	 */
	private String id;

	/**
	 * The type of ad item
	 */
	private String type;

	/**
	 * The jump of ad item
	 */
	private String jump;

	/**
	 * The url of the ad
	 */
	private String url;

	/**
	 * The package name
	 */
	private String packageName;

	/**
	 * The extra data
	 */
	private String extra;

	/**
	 * The ad detail
	 */
	private String detail;

	/**
	 * The ad label
	 */
	private String label;

	/**
	 * The name of the item.
	 */
	private String name;

	/**
	 * Constructor.
	 */
	public ResourceManager() {
		// Every string starts as "", so the equals calls in isSameAs never see a null from the
		// defaults.
		resourceMap = new HashMap();
		id = "";
		type = "";
		jump = "";
		url = "";
		packageName = "";
		extra = "";
		detail = "";
		label = "";
		name = "";

		resourceMap.clear();
	}

	/**
	 * Load the asset as a drawable resource.
	 *
	 * @param context The context.
	 * @param path    The path of the asset.
	 */
	public static Drawable loadDrawable(Context context, String path) {
		BitmapDrawable drawable;
		try {
			InputStream is = context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			drawable = new BitmapDrawable(bitmap);
		} catch (IOException ex) {
			Log.e("ResourceManager", "Asset " + path + " not found");
			drawable = null;
		}
		return drawable;
	}

	/**
	 * Load the asset as a nine-patch drawable resource.
	 *
	 * @param context The context.
	 * @param path    The path of the asset.
	 */
	public static Drawable loadNinePatchDrawable(Context context, String path) {
		NinePatchDrawable drawable;
		try {
			InputStream is = context.getAssets().open(path);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			byte[] chunk = bitmap.getNinePatchChunk();
			if (!NinePatch.isNinePatchChunk(chunk)) {
				drawable = null;
			} else {
				NinePatchChunk nc = NinePatchChunk.parse(chunk);
				drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, nc.padding, null);
			}
		} catch (IOException ex) {
			Log.e("ResourceManager", "Asset " + path + " not found");
			drawable = null;
		}
		return drawable;
	}

	/**
	 * Find the resource ID.
	 *
	 * @param context the context.
	 * @param name the name of the resource.
	 */
	public static int findDrawableId(Context context, String name) {
		int rid = -1;
		try {
			String clazzPath = context.getPackageName() + ".R$drawable";
			Class clazz = Class.forName(clazzPath);
			Field f = clazz.getField(name);

			// The argument is ignored for a static field.
			rid = f.getInt(clazz);
		} catch (Exception ex) {
		}
		return rid;
	}

	/**
	 * Get the resource with the key.
	 *
	 * @param key The key.
	 * @return the resource.
	 */
	public final AppTarget getResource(String key) {
		// Returns null for an unknown key.
		if (resourceMap.containsKey(key)) {
			return (AppTarget) resourceMap.get(key);
		}
		return null;
	}

	/**
	 * Put a resource with the key.
	 *
	 * @param key      the key
	 * @param resource the resource.
	 */
	public final void putResource(String key, AppTarget resource) {
		// A later put with the same key replaces the earlier resource.
		resourceMap.put(key, resource);
	}

	/**
	 * If this manager is the same as the target manager?
	 *
	 * @param mgr The target manager.
	 * @return true, if they are the same?
	 */
	public final boolean isSameAs(ResourceManager mgr) {
		if (!id.equals(mgr.id)) {
			return false;
		}
		if (!type.equals(mgr.type)) {
			return false;
		}
		if (!jump.equals(mgr.jump)) {
			return false;
		}
		if (!url.equals(mgr.url)) {
			return false;
		}
		if (!packageName.equals(mgr.packageName)) {
			return false;
		}
		if (!extra.equals(mgr.extra)) {
			return false;
		}
		if (!detail.equals(mgr.detail)) {
			return false;
		}
		if (!label.equals(mgr.label)) {
			return false;
		}
		if (!name.equals(mgr.name)) {
			return false;
		}
		// Maps must be the same size first. Each entry is then looked up by key in the other map
		// and compared with sameAs.
		if (resourceMap.size() == mgr.resourceMap.size()) {
			Iterator iter = resourceMap.keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				AppTarget res1 = (AppTarget) resourceMap.get(key);
				AppTarget res2 = (AppTarget) mgr.resourceMap.get(key);
				if (!res1.sameAs(res2)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Set the id of the ad item.
	 *
	 * @param id The id of the ad item.
	 */
	public final void setId(String id) {
		this.id = id;
	}

	/**
	 * Set the type of the ad item.
	 *
	 * @param type The type of the ad item.
	 */
	public final void setType(String type) {
		this.type = type;
	}

	/**
	 * Set the jump type of the ad item.
	 *
	 * @param jump The jump type.
	 */
	public final void setJump(String jump) {
		this.jump = jump;
	}

	/**
	 * Set the package name.
	 *
	 * @param packageName The package name.
	 */
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Get the jump.
	 *
	 * @return the jump
	 */
	public final String getJump() {
		return jump;
	}

	/**
	 * Set the extra data.
	 *
	 * @param extra The extra data.
	 */
	public final void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * Get the extra data.
	 *
	 * @return the extra data.
	 */
	public final String getExtra() {
		return extra;
	}

	/**
	 * Set the detail.
	 *
	 * @param detail the detail.
	 */
	public final void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * Get the ID.
	 *
	 * @return the ID.
	 */
	public final String getId() {
		return id;
	}

	/**
	 * Get the package name.
	 *
	 * @return The package name.
	 */
	public final String getPackageName() {
		return packageName;
	}

	/**
	 * Get the ad item type.
	 *
	 * @return the ad item type.
	 */
	public final String getType() {
		return type;
	}

	/**
	 * Get the url
	 *
	 * @return the url
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * Get the detail.
	 *
	 * @return the detail.
	 */
	public final String getDetail() {
		return detail;
	}

	/**
	 * Set the label of the ad item
	 *
	 * @param label the label of the ad item
	 */
	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Get the resource map.
	 *
	 * @return the resource map.
	 */
	public final Map getResourceMap() {
		return resourceMap;
	}

	/**
	 * Set the name of the item.
	 *
	 * @param name The name of the item.
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Set the url of the item.
	 *
	 * @param url The url of the item.
	 */
	public final void setUrl(String url) {
		this.url = url;
	}
}
