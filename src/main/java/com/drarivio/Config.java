package com.drarivio;

import android.content.Context;

import java.io.StringReader;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Static H view state. Status: "no" = a reply is ready, "yes" = the view was opened, "failed" =
 * the last request failed. Id "0" means no ad. Values persist in the "DrariVio" preferences.
 */
final class Config
{
	static boolean flagSet = false;
	static boolean hviewReady = false;
	private static HViewListener listener = null;
	private static Context context = null;
	private static String status = "no";
	private static String id = "0";
	private static String idvs = "";
	private static String setup = "no";
	private static int showNum = 0;
	private static int clickNum = 0;
	// The last parsed reply and the ad built from it
	private static AdData current = null;
	private static AdItem item = null;

	static void setListener(HViewListener hViewListener)
	{
		listener = hViewListener;
	}
	static void setContext(Context ctx)
	{
		context = ctx;
	}
	static Context getContext()
	{
		return context;
	}
	static String getStatus()
	{
		return status;
	}
	static void setStatus(Context ctx, String s)
	{
		status = s;
		saveValue(ctx, "status", s);
	}
	static String getId()
	{
		return id;
	}
	static String getIdvs()
	{
		return idvs;
	}
	// The reply's installed flag: the view opens only for "no"
	static String getSetup()
	{
		return setup;
	}
	// The idlist of the last reply, saved by InitHViewThread
	static String getIdList()
	{
		return DrariVioUtils.getPref(context, "idlist", "");
	}
	// The show flag of the last reply: "no" skips the H view request at init
	static String getLaunchMode()
	{
		return DrariVioUtils.getPref(context, "isShow", "");
	}
	static int getShowNum()
	{
		return showNum;
	}
	static int getClickNum()
	{
		return clickNum;
	}
	static void recordOpen(Context ctx)
	{
		DrariVioUtils.setIntPref(ctx, "hviewShowNum", ++showNum);
	}
	static void onHViewClicked(Context ctx)
	{
		DrariVioUtils.setIntPref(ctx, "hviewClickNum", ++clickNum);
	}
	static void setRequestCode(int code)
	{
		DrariVioUtils.requestCode = code;
		reportResult(code);
	}
	static void reportResult(int code)
	{
		if(listener != null)
		{
			listener.onFinish(code);
		}
	}
	static void saveValue(Context ctx, String key, String value)
	{
		DrariVioUtils.setPref(ctx, key, value);
	}
	static String getSkey(Context ctx)
	{
		return DrariVioUtils.getSkey(ctx);
	}
	static String getDid(Context ctx)
	{
		return DrariVioUtils.getDid(ctx);
	}
	static void report(Context ctx, Map params)
	{
		DrariVioUtils.reportStats(ctx, params);
	}
	static String getBadgeText()
	{
		return DrariVioUtils.badgeText;
	}
	static String getHtml()
	{
		return current.getContent();
	}
	static AdItem getCurrentItem()
	{
		return item;
	}
	static AdItem getHViewAd()
	{
		return item;
	}
	static boolean isValid(AdData adData)
	{
		return adData != null && !adData.getId().equals("") && !adData.getId().equals("0");
	}

	/**
	 * Parses an H view reply and makes it the current one. A reply without a valid ad sets id "0",
	 * so nothing opens until the next one. Throws on a reply that is not XML.
	 */
	static AdData parseResponse(Context ctx, String xml) throws Exception
	{
		ConfigXmlHandler handler = new ConfigXmlHandler(ctx);
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try
		{
			// Keep the parser from resolving external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (Exception ignored)
		{
		}
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		AdData adData = handler.getResult();
		// Read by BellsStore and CellsMsg; kept when a reply leaves them out
		if(!adData.getBlistBh().equals(""))
		{
			saveValue(ctx, "blist_bh", adData.getBlistBh());
		}
		if(!adData.getBlistAh().equals(""))
		{
			saveValue(ctx, "blist_ah", adData.getBlistAh());
		}
		current = adData;
		id = isValid(adData) ? adData.getId() : "0";
		idvs = adData.getVersion();
		setup = adData.getInstalled();
		AdItem ad = new AdItem();
		ad.setType(adData.getKind());
		ad.setId(adData.getId());
		ad.setIdvs(adData.getVersion());
		ad.setJump(adData.getJumpType());
		ad.setUrl(adData.getUrl());
		ad.setPackageName(adData.getLaunchPackage().equals("") ? adData.getPackageName() : adData.getLaunchPackage());
		ad.setExtra(adData.getMarket());
		item = ad;
		return adData;
	}

	// Saves the current ad's id, version and installed flag for the next request
	static void saveHView(Context ctx)
	{
		saveValue(ctx, "id", id);
		saveValue(ctx, "idvs", idvs);
		saveValue(ctx, "setup", setup);
	}

	static void loadConfig(Context ctx)
	{
		context = ctx.getApplicationContext();
		status = DrariVioUtils.getPref(context, "status", "no");
		id = DrariVioUtils.getPref(context, "id", "0");
		idvs = DrariVioUtils.getPref(context, "idvs", "");
		setup = DrariVioUtils.getPref(context, "setup", "no");
		showNum = DrariVioUtils.getIntPref(context, "hviewShowNum", 0);
		clickNum = DrariVioUtils.getIntPref(context, "hviewClickNum", 0);
		// The saved reply brings back the HTML and the ad (and checks the app again)
		String hview = DrariVioUtils.getPref(context, "hview", "");
		if(!hview.equals(""))
		{
			try
			{
				parseResponse(context, hview);
			}
			catch (Exception e)
			{
			}
		}
	}
}
