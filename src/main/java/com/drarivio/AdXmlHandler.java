/*
 * A SAX handler turns the smart-list XML into two lists: one AdItem per item element and one
 * ResourceManager per group element, with each res element attached to the group opened most
 * recently. The attributes of the ret element update static fields in DrariVioUtils and some
 * preferences, and each cfg element stores one remote setting. The lists are created in
 * startDocument, so getItems and getGroups return null until a parse has begun.
 */
package com.drarivio;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

// Builds the smart list (items and groups) from the sdk/data.php XML response
final class AdXmlHandler extends DefaultHandler
{
	private Context context = null;
	private List items = null;
	private List groups = null;
	// The group that res elements are added to
	private ResourceManager group = null;
	public AdXmlHandler(Context context)
	{
		this.context = context;
	}
	public final List getItems()
	{
		return this.items;
	}
	public final List getGroups()
	{
		return this.groups;
	}
	@Override
	public final void startDocument()
	{
		// The lists are created fresh for each document, so parsing again with the same handler
		// drops the results of the earlier parse.
		this.items = new ArrayList();
		this.groups = new ArrayList();
	}

	// The value of the named attribute (any case), or "" when it is missing
	private static String value(Attributes attributes, String name)
	{
		// The first matching attribute wins, compared case-insensitively; for example, ID="7" is
		// returned for the name "id".
		for (int i=0;i<attributes.getLength();i++)
		{
			if(attributes.getQName(i).equalsIgnoreCase(name))
			{
				return attributes.getValue(i);
			}
		}
		// Because a missing attribute gives "", the field keeps the same "" that AdItem and
		// ResourceManager fields start with.
		return "";
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		// Names are matched case-insensitively. On ret only the attributes present change a value.
		if(qName.equalsIgnoreCase("ret"))
		{
			for (int i=0;i<attributes.getLength();i++)
			{
				String name = attributes.getQName(i);
				String value = attributes.getValue(i);
				if(name.equalsIgnoreCase("time"))
				{
					// AdLoader.load later stamps this server time on each ClickEntry it builds.
					DrariVioUtils.serverTime = value;
				}
				else if(name.equalsIgnoreCase("keep"))
				{
					DrariVioUtils.keepTime = value;
				}
				else if(name.equalsIgnoreCase("enabled"))
				{
					// Only the exact string "1" turns these on; a value such as "true" or "01"
					// gives false.
					DrariVioUtils.enabled = value.equals("1");
				}
				else if(name.equalsIgnoreCase("visible"))
				{
					DrariVioUtils.visible = value.equals("1");
				}
				else if(name.equalsIgnoreCase("title"))
				{
					DrariVioUtils.title = value;
				}
				else if(name.equalsIgnoreCase("badge"))
				{
					DrariVioUtils.badgeText = value;
				}
				else if(name.equalsIgnoreCase("tj"))
				{
					// The preference keys differ from the attribute names: tj is stored as tj_url,
					// ch as tj_channel, and idlist as blist_idlist.
					DrariVioUtils.setPref(context, "tj_url", value);
				}
				else if(name.equalsIgnoreCase("ch"))
				{
					DrariVioUtils.setPref(context, "tj_channel", value);
				}
				else if(name.equalsIgnoreCase("skey"))
				{
					DrariVioUtils.setPref(context, "skey", value);
				}
				else if(name.equalsIgnoreCase("did"))
				{
					DrariVioUtils.setPref(context, "did", value);
				}
				else if(name.equalsIgnoreCase("idlist"))
				{
					DrariVioUtils.setPref(context, "blist_idlist", value);
				}
			}
		}
		// A remote setting, read back through CellsMsg.getConfig
		else if(qName.equalsIgnoreCase("cfg"))
		{
			// A cfg element without a key attribute stores its value under "".
			DrariVioUtils.setConfigPref(context, value(attributes, "key"), value(attributes, "value"));
		}
		else if(qName.equalsIgnoreCase("item"))
		{
			AdItem item = new AdItem();
			item.setId(value(attributes, "id"));
			item.setType(value(attributes, "type"));
			item.setJump(value(attributes, "jump"));
			item.setUrl(value(attributes, "url"));
			item.setPackageName(value(attributes, "package"));
			item.setExtra(value(attributes, "extra"));
			item.setName(value(attributes, "name"));
			item.setIconUrl(value(attributes, "icon"));
			item.setIdvs(value(attributes, "idvs"));
			// Items are added in document order, which is the order that list positions such as
			// BellsView's index refer to.
			items.add(item);
		}
		else if(qName.equalsIgnoreCase("group"))
		{
			group = new ResourceManager();
			group.setId(value(attributes, "id"));
			group.setType(value(attributes, "type"));
			group.setJump(value(attributes, "jump"));
			group.setUrl(value(attributes, "url"));
			group.setPackageName(value(attributes, "package"));
			group.setExtra(value(attributes, "extra"));
			group.setDetail(value(attributes, "detail"));
			group.setLabel(value(attributes, "label"));
			group.setName(value(attributes, "name"));
			groups.add(group);
		}
		// A group resource: its icon URL, which ImageCache fetches and caches under its md5
		else if(qName.equalsIgnoreCase("res"))
		{
			AppTarget target = new AppTarget();
			target.setUrl(value(attributes, "icon"));
			group.putResource(value(attributes, "key"), target);
		}
	}
}
