/*
 * Holds the fields of one parsed H view reply as strings. ConfigXmlHandler fills it through the
 * setters, and Config.parseResponse then reads it to save the blist counts, set the current id,
 * version and installed flag, and build the AdItem that a click launches.
 */
package com.drarivio;

/**
 * The parsed H view reply (see ConfigXmlHandler). Strings start as ""; an app counts as not
 * installed until ConfigXmlHandler finds it.
 */
final class AdData
{
	private String flag = "";
	private String idList = "";
	private String showFlag = "";
	/**
	 * Config.parseResponse saves this to the "blist_bh" preference only when it is not "", so a
	 * reply that leaves it out keeps the earlier saved count; blistAh works the same way under
	 * "blist_ah".
	 */
	private String blistBh = "";
	private String blistAh = "";
	private String kind = "";
	/**
	 * Config.isValid treats both "" and "0" as no ad; in either case parseResponse sets Config's
	 * id to "0".
	 */
	private String id = "";
	private String jump = "";
	private String content = "";
	private String url = "";
	private String packageName = "";
	private String version = "";
	/**
	 * Config.parseResponse copies this into its setup value, and the view opens only for "no", so
	 * a reply without an installed value leaves the ad openable.
	 */
	private String installed = "no";
	private String market = "";
	private String launchPackage = "";

	public final String getFlag()
	{
		return flag;
	}
	public final void setFlag(String flag)
	{
		this.flag = flag;
	}
	public final String getIdList()
	{
		return idList;
	}
	public final void setIdList(String idList)
	{
		this.idList = idList;
	}
	public final String getShowFlag()
	{
		return showFlag;
	}
	public final void setShowFlag(String showFlag)
	{
		this.showFlag = showFlag;
	}
	public final String getBlistBh()
	{
		return blistBh;
	}
	public final void setBlistBh(String blistBh)
	{
		this.blistBh = blistBh;
	}
	public final String getBlistAh()
	{
		return blistAh;
	}
	public final void setBlistAh(String blistAh)
	{
		this.blistAh = blistAh;
	}
	// "view" or "app"
	public final String getKind()
	{
		return kind;
	}
	public final void setKind(String kind)
	{
		this.kind = kind;
	}
	public final String getId()
	{
		return id;
	}
	public final void setId(String id)
	{
		this.id = id;
	}
	/**
	 * The getter and setter names differ, but both use the jump field; parseResponse copies it
	 * into the AdItem's jump.
	 */
	public final String getJumpType()
	{
		return jump;
	}
	public final void setJump(String jump)
	{
		this.jump = jump;
	}
	// The HTML of the H view
	public final String getContent()
	{
		return content;
	}
	public final void setContent(String content)
	{
		this.content = content;
	}
	public final String getUrl()
	{
		return url;
	}
	public final void setUrl(String url)
	{
		this.url = url;
	}
	/**
	 * parseResponse puts this into the AdItem only when launchPackage is "".
	 */
	public final String getPackageName()
	{
		return packageName;
	}
	public final void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}
	public final String getVersion()
	{
		return version;
	}
	public final void setVersion(String version)
	{
		this.version = version;
	}
	public final String getInstalled()
	{
		return installed;
	}
	public final void setInstalled(String installed)
	{
		this.installed = installed;
	}
	public final String getMarket()
	{
		return market;
	}
	public final void setMarket(String market)
	{
		this.market = market;
	}
	// The store app that a market link goes to; "" when there is none
	public final String getLaunchPackage()
	{
		return launchPackage;
	}
	public final void setLaunchPackage(String launchPackage)
	{
		this.launchPackage = launchPackage;
	}
}
