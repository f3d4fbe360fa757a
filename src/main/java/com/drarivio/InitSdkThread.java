/*
 * Background thread that posts app and device data, plus bells ids when an app key is set, to the
 * SDK data endpoint and hands the reply to AdManager.parseSmartList. A reply that yields items is
 * cached in preferences under smartlist and triggers image loading, view updates and click
 * cleanup. An empty reply, or one that yields no items, falls back to the cached copy. Either way
 * an initsdk event reports the status code, duration and ClickCache count.
 */
package com.drarivio;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

// Fetches the smart list from the server and falls back to the cached copy on failure
final class InitSdkThread extends Thread 
{
	private AdManager manager;
	
	private final Activity activity;
	
	private final SharedPreferences preferences;
	
	@Override
	public final void run()
	{
		try
		{
			HttpResponseInfo responseInfo = new HttpResponseInfo();
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("p", manager.packageName);
			params.put("v", manager.versionCode);
			params.put("m", manager.channel);
			params.put("hl", manager.language);
			params.put("re", manager.country);
			params.put("sdk", DrariVioUtils.sdkVersion);
			params.put("skey", DrariVioUtils.getSkey(activity));
			params.put("did", DrariVioUtils.getDid(activity));
			params.put("uid", DrariVioUtils.userId);
			params.put("devid", InstallationId.id());
			params.put("osapi", "" + Build.VERSION.SDK_INT);
	        // Without a non-empty appKey the ps, idinfo and idlist fields are left out entirely.
	        if(manager.appKey != null && !manager.appKey.equals(""))
	        {
	            params.put("ps", manager.appKey);	
	    		params.put("idinfo", BellsStore.getIdInfo());
	    		params.put("idlist", BellsStore.getIdList(activity));	        	
	        }
			
			responseInfo.reset();
			responseInfo.startTime = System.currentTimeMillis();			
			
			String response = DrariVioUtils.httpPost(System.getProperty("drarivio.server", "https://api.adnetwork.example/") + "sdk/data.php", params, responseInfo);
			
			responseInfo.endTime = System.currentTimeMillis();
			
			if(!response.equals(""))
			{
		    	manager.parseSmartList(activity, response);
				
				// A null items list after parsing counts as an unusable reply; in this class only
				// a reply that produced items is written to the cache.
				if(manager.items != null)
				{				
		    	    preferences.edit().putString("smartlist", response).commit();

		    	    // Reset to -1 only after a fetch that produced items.
		    	    DrariVioUtils.requestCode = -1;
		    	    
		    	    ImageCache.getInstance().load(activity, manager.items, manager.groups);
		    	    
		    	    BellsStore.dataUpdated();
		    	    
		    	    BellsStore.notifyGridDateUpdated();
		    	    
		    	    ClickCache.purgeExpired(activity);
		    	    
		    	    ImageCache.getInstance().clearCache();
				}
				else
				{
			    	// Response could not be parsed: use the cached list
			    	String cached = preferences.getString("smartlist", "");
			    	
			    	// An empty cache leaves AdManager as it was; nothing is parsed or loaded.
			    	if(!cached.equals(""))
			    	{
				    	manager.parseSmartList(activity, cached);
		
			    	    ImageCache.getInstance().load(activity, manager.items, manager.groups);
			    	}		
				}
		
			}
			else
			{
		    	// No response: use the cached list
		    	String cached = preferences.getString("smartlist", "");
		    	
		    	if(!cached.equals(""))
		    	{
			    	manager.parseSmartList(activity, cached);
	
		    	    ImageCache.getInstance().load(activity, manager.items, manager.groups);
		    	}			
			}
			
			// Report the result and duration of the request
			EventParams eventParams = new EventParams();
			eventParams.put("type", "initsdk");
			eventParams.put("code", "" + responseInfo.statusCode);
			// The duration is clamped to 0 if the end time is earlier than the start.
			eventParams.put("time", "" + (responseInfo.endTime >= responseInfo.startTime 
					? (responseInfo.endTime - responseInfo.startTime) : 0));
			eventParams.put("newnum", "" + ClickCache.getClickCount());
			// Unlike InitHViewThread, this uses sendEvent rather than sendEventDirect.
			eventParams.sendEvent(activity);
		}
		catch(Exception e)
		{				
		}
	}
	
	InitSdkThread(AdManager manager, Activity activity, SharedPreferences preferences)
	{
		this.manager = manager;
		this.activity = activity;
		this.preferences = preferences;
	}		
}
