/*
 * Pairs a URL with a package name, both empty strings on creation, and compares two instances
 * field by field.
 */
package com.drarivio;

final class AppTarget 
{
	private String url;
	
	private String packageName;

	public AppTarget()
	{
		this.url = "";
		this.packageName = "";
	}
	
	public final String getPackageName()
	{
		return this.packageName;
	}
	
	/**
	 * Equal only when url and packageName both match exactly; a null argument, or a null url or
	 * packageName on this instance, throws NullPointerException.
	 */
	public final boolean sameAs(AppTarget other)
	{
		if(this.url.equals(other.url) && this.packageName.equals(other.packageName))
		{
			return true;
		}
		
		return false;
	}

	public final void setUrl(String url)
	{
		this.url = url;
	}
	
	public final String getUrl()
	{
		return this.url;
	}
	
	public final void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}
}
