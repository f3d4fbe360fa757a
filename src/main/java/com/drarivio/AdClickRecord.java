package com.drarivio;

// Click state of one native ad, stored as "name_time_flag"
final class AdClickRecord 
{	
	private String name;
	private String time;
	private boolean clicked;

	public AdClickRecord()
	{
		this.name = "";
		this.time = "";
		this.clicked = false;
	}
	
	public final void setName(String name)
	{
		this.name = name;
	}
	
	public final String getName()
	{
		return name;
	}
	
	public final void setTime(String time)
	{
		this.time = time;
	}
	
	public final String getTime()
	{
		return time;
	}
	
	public final void setClicked(boolean clicked)
	{
		this.clicked = clicked;
	}
	
	public final boolean isClicked()
	{
		return clicked;
	}
	
	/**
	 * Example: name "abc", time "7", clicked gives "abc_7_1". loadClickIds splits on "_" and "|",
	 * so name and time must not contain either.
	 */
	public final String toKey()
	{
		return this.name + "_" + this.time + "_" + (this.clicked ? "1" : "0");
	}
}
