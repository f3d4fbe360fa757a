/*
 * Holds an id and a URL as plain strings, both empty until set; the setters store whatever they
 * are given, null included.
 */
package com.drarivio;

final class AppEntry 
{
	private String id;
	
	private String url;
	
	public AppEntry()
	{
		this.id = "";
		this.url = "";
	}
	
	public final void setId(String id)
	{
		this.id = id;
	}
	
	public final void setUrl(String url)
	{
		this.url = url;
	}
	
	public final String getId()
	{
		return this.id;
	}
	
	public final String getUrl()
	{
		return this.url;
	}	
}
