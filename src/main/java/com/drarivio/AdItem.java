package com.drarivio;

/**
 * One ad of the smart list. Type is "app" or "view", jump is "1".."4" (see DrariVioUtils.launchAd).
 */
final class AdItem {
	private String id = "";
	private String type = "";
	private String jump = "";
	private String url = "";
	private String packageName = "";
	private String extra = "";
	private String name = "";
	private String iconUrl = "";
	private String idvs = "";

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getJump() {
		return jump;
	}

	public final void setJump(String jump) {
		this.jump = jump;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * The market parameter, the same as extra.
	 */
	public final String getJumpParam() {
		return extra;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * The icon's cache file name (and ImageCache key): the md5 of the icon URL.
	 */
	public final String getFileName() {
		return DrariVioUtils.md5(iconUrl);
	}

	public final String getIdvs() {
		return idvs;
	}

	public final void setIdvs(String idvs) {
		this.idvs = idvs;
	}
}
