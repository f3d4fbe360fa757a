package com.drarivio;

// Click state of one native ad, stored as "name_id_flag"
final class AdClickRecord 
{	
	private String name;
	private String id;
	private boolean clicked;

	public AdClickRecord()
	{
		this.name = "";
		this.id = "";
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
	
	public final void setId(String id)
	{
		this.id = id;
	}
	
	public final String getId()
	{
		return id;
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
	 * Example: name "abc", id "7", clicked gives "abc_7_1". loadClickIds splits on "_" and "|", so
	 * name and id must not contain either.
	 */
	public final String toKey()
	{
		return this.name + "_" + this.id + "_" + (this.clicked ? "1" : "0");
	}
}
