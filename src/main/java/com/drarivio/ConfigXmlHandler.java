/*
 * SAX handler that turns the H view XML reply into one AdData, made in startDocument and read
 * through getResult once parsing ends. Only start tags are handled. A ret element fills flags and
 * lists and writes tracking values straight into Config. A v or a element sets the ad kind and its
 * fields, and an a element also records whether its package is installed. A later m element can
 * then swap the jump target for a market link, using the installed value that a preceding a
 * element set.
 */
package com.drarivio;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

// Builds an AdData from the H view XML response
final class ConfigXmlHandler extends DefaultHandler
{
	private Context context = null;	
	private AdData result = null;	
	public ConfigXmlHandler(Context context)
	{
		this.context = context;
	}	
	public final AdData getResult()
	{	
		return this.result;
	}
	@Override
	public final void characters(char[] ch, int start, int length) 
	{			
	}
	@Override
	public final void endDocument()
	{			
	}
	@Override
	public final void endElement(String uri, String localName, String qName)
	{
	}
	@Override
	public final void startDocument()
	{			
		// Each document gets a new AdData, so reusing the handler drops the earlier result;
		// getResult is null before any parse starts.
		this.result = new AdData();
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) 
	{
		if(qName.equalsIgnoreCase("ret"))
		{			
			for (int i=0;i<attributes.getLength();i++) 
			{
				if(attributes.getQName(i).equalsIgnoreCase("flag"))
				{
					result.setFlag(attributes.getValue(attributes.getQName(i)));
				}
				else if(attributes.getQName(i).equalsIgnoreCase("idlist"))
				{
					result.setIdList(attributes.getValue(attributes.getQName(i)));	
				}
				else if(attributes.getQName(i).equalsIgnoreCase("show"))
				{
					result.setShowFlag(attributes.getValue(attributes.getQName(i)));					
				}
				else if (attributes.getQName(i).equalsIgnoreCase("bh")) 
				{
					result.setBlistBh(attributes.getValue(attributes.getQName(i)));
				}
				else if (attributes.getQName(i).equalsIgnoreCase("ah"))
				{
					result.setBlistAh(attributes.getValue(attributes.getQName(i)));
				}
				else if (attributes.getQName(i).equalsIgnoreCase("tj")) 
				{
					// tj, ch, skey and did are not kept in the AdData but saved through Config at
					// once, so they are stored even when the resulting AdData is later found not
					// valid.
					Config.saveValue(context, "tj_url", attributes.getValue(attributes.getQName(i)));
				}
				else if (attributes.getQName(i).equalsIgnoreCase("ch")) 
				{
					Config.saveValue(context, "tj_channel",  attributes.getValue(attributes.getQName(i)));
				}
				else if (attributes.getQName(i).equalsIgnoreCase("skey")) 
				{
					Config.saveValue(context, "skey",  attributes.getValue(attributes.getQName(i)));
				}
				else if (attributes.getQName(i).equalsIgnoreCase("did")) 
				{
					Config.saveValue(context, "did",  attributes.getValue(attributes.getQName(i)));
				}
			}
		}
		else if(qName.equalsIgnoreCase("v"))
		{
			// v and a both write kind, id, jump, content and url on the same AdData, so when both
			// appear the later element wins.
			result.setKind("view");
			for (int i=0;i<attributes.getLength();i++) 
			{
				if(attributes.getQName(i).equalsIgnoreCase("id"))
				{
					result.setId(attributes.getValue(attributes.getQName(i)));
				}
				else if(attributes.getQName(i).equalsIgnoreCase("jump"))
				{
					result.setJump(attributes.getValue(attributes.getQName(i)));	
				}
				else if(attributes.getQName(i).equalsIgnoreCase("content"))
				{
					result.setContent(attributes.getValue(attributes.getQName(i)));					
				}
				else if (attributes.getQName(i).equalsIgnoreCase("url")) 
				{
					result.setUrl(attributes.getValue(attributes.getQName(i)));
				}				
			}
			
		}
		else if(qName.equalsIgnoreCase("a"))
		{
			result.setKind("app");
			for (int i=0;i<attributes.getLength();i++) 
			{
				if(attributes.getQName(i).equalsIgnoreCase("id"))
				{
					result.setId(attributes.getValue(attributes.getQName(i)));
				}
				else if(attributes.getQName(i).equalsIgnoreCase("jump"))
				{
					result.setJump(attributes.getValue(attributes.getQName(i)));	
				}				
				else if(attributes.getQName(i).equalsIgnoreCase("package"))
				{
					result.setPackageName(attributes.getValue(attributes.getQName(i)));					
				}
				else if(attributes.getQName(i).equalsIgnoreCase("content"))
				{
					result.setContent(attributes.getValue(attributes.getQName(i)));	
				}
				else if (attributes.getQName(i).equalsIgnoreCase("url")) 
				{
					result.setUrl(attributes.getValue(attributes.getQName(i)));
				}	
				else if (attributes.getQName(i).equalsIgnoreCase("vs")) 
				{
					result.setVersion(attributes.getValue(attributes.getQName(i)));
				}	
				
			}
			// The installed flag is set after every attribute is read because it needs the package
			// attribute; the m branch below tests it.
			if(DrariVioUtils.isPackageInstalled(context, result.getPackageName()))
			{
				result.setInstalled("yes");
			}
			else
			{
				result.setInstalled("no");
			}
		}
		// Switch to a market link when the app is missing and a market can handle the URL
		else if(qName.equalsIgnoreCase("m") &&  
				result.getInstalled().equals("no") && 
				Integer.parseInt(result.getJumpType(), 10) != 4)
		{
			// Missing attributes stay empty strings: an m element without url parses an empty Uri,
			// and one without p sets market to "list" if anything resolves the URL.
			String url = "";
			String market = "";
			String pkg = "";
			for (int i=0;i<attributes.getLength();i++) 
			{
				if(attributes.getQName(i).equalsIgnoreCase("url"))
				{
					url = attributes.getValue(attributes.getQName(i));
				}
				else if(attributes.getQName(i).equalsIgnoreCase("market"))
				{
					market = attributes.getValue(attributes.getQName(i));	
				}	
				else if(attributes.getQName(i).equalsIgnoreCase("p"))
				{
					pkg = attributes.getValue(attributes.getQName(i));	
				}					
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			PackageManager pm = context.getPackageManager();
			// Asks the package manager which activities can open the URL; with none, the ad stays
			// as the a element left it.
			List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
			if (infos.size() > 0) 
			{
				if(pkg.equals(""))
				{
					// Jump "4" also makes the m condition above false, so only the first m element
					// that matches changes the ad and later ones are ignored.
					result.setJump("4");
					result.setUrl(url);
					result.setMarket("list");
					return;							
				}
				else if(context.getPackageManager().getLaunchIntentForPackage(pkg) != null)
				{	
					// Reached only when package p has a launch intent; if it has none, nothing
					// changes and the original jump and url remain.
					result.setJump("4");
					result.setUrl(url);
					result.setMarket(market);
					result.setLaunchPackage(pkg);
					return;
				}
			}			
		}
	}
}
