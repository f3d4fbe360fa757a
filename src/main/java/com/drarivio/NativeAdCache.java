/*
 * Tracks which native ads have been clicked. DrariVio calls setCurrentKey and putAd when a host
 * binds an ad view, and recordClick when it is clicked. recordClick marks the record and rewrites
 * the whole list to preferences, which loadClickIds later parses back into the map. putAd also
 * resets the count and refreshes the native controller and any registered grids.
 */
package com.drarivio;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Static map of AdClickRecords keyed by ad id. It is persisted in the DrariVioNativeCache
 * preferences as "|"-joined toKey strings.
 */
final class NativeAdCache 
{		
  private static String prefsName = "DrariVioNativeCache";
  
  /**
   * Keyed by the md5 id, with AdClickRecord values.
   */
  private static Map ads = new HashMap();
  
  /**
   * Not a total: putAd sets it to 0 or 1 for the current ad and recordClick lowers it, never below
   * 0.
   */
  private static int clickCount = 0;
  
  /**
   * Both null until setCurrentKey runs; the id is always the md5 of the key.
   */
  private static String currentKey = null;
  private static String currentId = null;
  
  public static String getCurrentKey()
  {
	  return currentKey;
  }
  
  public static String getCurrentId()
  {
	  return currentId;
  }

  // Adds the record, or only updates the time of an existing one
  public static void putAd(String id, AdClickRecord adClickRecord)
  {
	  String time;
	  
	  if(ads.containsKey(id))
	  {		  		  
	      time = adClickRecord.getTime();
		  if(ads.containsKey(id))
		  {
			  AdClickRecord record = (AdClickRecord)ads.get(id);
			  record.setTime(time);
		  }
	  }
	  else
	  {
		  ads.put(id, adClickRecord);
	  }
	  
	  // The clicked test looks up the record's name, which equals the id for records built in
	  // DrariVio. Example: binding a new unclicked ad gives count 1, and a recordClick then drops
	  // it to 0.
	  if (isClicked(adClickRecord.getName())) 
	  {
		  applyClickCount(0);
	  }
	  else 
	  {
		  applyClickCount(1);
	  }
  }  
  
  private static void applyClickCount(int count) 
  {
	clickCount = count;
	// Each count change refreshes the native controller and whichever grids are currently
	// registered.
	NativeViewController.getInstance().refresh();
	if(AppGridView.appGridView  != null)
	{
       	AppGridView.appGridView.updateIcons();
	}
	
	if(BellsGridView.bellsGridView  != null)
	{
       	BellsGridView.bellsGridView.updateIcons();
	}
  }
  
  // Restores the records from the "|"-separated list in the preferences
  public static void loadClickIds(Context context)
  {		
	  // Map and count are cleared first, so loading replaces rather than merges.
	  ads.clear();
	  clickCount = 0;
	  SharedPreferences prefs = prefs(context);
	  String clicks = prefs.getString("click_id_list", "");
	  if(!clicks.equals(""))
	  {
	      String[] ids = clicks.split("\\|");
	      for(int i = 0; i < ids.length; i++)
	      {
	    	  String[] parts = ids[i].split("_");
	    	  // Entries with fewer than three parts are skipped, and a "_" inside a name or time
	    	  // shifts the fields. Example: "abc_7_1|def_9_0" gives abc clicked and def not.
	    	  if(parts.length >= 3)
	    	  {
	    		  AdClickRecord adClickRecord = new AdClickRecord();
	    		  adClickRecord.setName(parts[0]);
	    		  adClickRecord.setTime(parts[1]);
	    		  // Only "1" marks a record clicked.
	    		  if(parts[2].equals("1"))
	    		  {
	    			  adClickRecord.setClicked(true);
	    		  }
	    		  ads.put(parts[0], adClickRecord);
	    	  }
	      }
	  }
  }  
  
  private static SharedPreferences prefs(Context context)
  {
      return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);  	  
  }
  
  public static boolean isClicked(String name)
  {
	  if(ads.containsKey(name))
	  {
		  AdClickRecord record = (AdClickRecord)ads.get(name);
		  if(record.isClicked() == true)
		  {
			  return true;
		  }
	  }
	  return false;
  }
  
  // Marks the ad as clicked and saves the whole list
  public static void recordClick(Context context, String name)
  {   
	  if(!isClicked(name))
	  {
		  // An id with no record is not added, yet the count is still lowered and the list
		  // rewritten.
		  if(ads.containsKey(name))
		  {
			  AdClickRecord record = (AdClickRecord)ads.get(name);
			  if(!record.isClicked())
			  {
				  record.setClicked(true);
			  }
		  }
		  
		  // clickCount stops at 0; the list is written on every new click.
		  if(clickCount > 0)
		  {
			  clickCount--;
		  }
	  
		  String clicks = "";
		  // The saved list holds every record, clicked or not, in HashMap iteration order.
		  for(Iterator it = ads.keySet().iterator(); it.hasNext();)
		  {
			  String key = (String)it.next();
			  if(!clicks.equals(""))
			  {
				  clicks = clicks + "|";
			  }				  
			  AdClickRecord record = (AdClickRecord)ads.get(key);
			  clicks = clicks + record.toKey();
		  }
			  
		  SharedPreferences prefs = prefs(context);
		  // commit writes synchronously on the calling thread.
		  prefs.edit().putString("click_id_list", clicks).commit();
	  }	  
  }
  
  public static int getClickCount()
  {
	  return clickCount;
  }
  
  public static void setCurrentKey(String key)
  {
	  currentKey = key;
	  currentId = DrariVioUtils.md5(key);
  }
}
