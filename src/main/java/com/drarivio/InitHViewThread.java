/*
 * Background thread that posts app, device and Config state to the H view endpoint, parses the XML
 * reply through Config and writes the outcome back into Config before sending a timing event. The
 * status it sets, "no" for a parsed reply and "failed" otherwise, is what showHView checks to
 * choose between opening HView and loading ads.
 */
package com.drarivio;

import android.app.Activity;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

// Requests the H view configuration and stores the result
final class InitHViewThread extends Thread 
{	
	private AdManager manager;
	
	private final Activity activity;
	
	/**
	 * Any exception ends the run silently, so a failure before the status write leaves the
	 * previous status in place.
	 */
	@Override
	public final void run()
	{
		try
		{	
			AdData adData = null;
			
			HttpResponseInfo responseInfo = new HttpResponseInfo();
			Map<String, String> params = new HashMap<String, String>();
			params.put("p", manager.packageName);
			params.put("v", manager.versionCode);
			params.put("m", manager.channel);
			params.put("hl", manager.language);
			params.put("re", manager.country);
			params.put("sdk", DrariVioUtils.sdkVersion);
			params.put("skey", Config.getSkey(activity));
			params.put("did", Config.getDid(activity));
			params.put("uid", DrariVioUtils.userId);
			params.put("devid", InstallationId.id());
			params.put("osapi", "" + Build.VERSION.SDK_INT);
			params.put("id", Config.getId());
			params.put("idvs", Config.getIdvs());
			params.put("setup", Config.getSetup());
			params.put("idlist", Config.getIdList());
			params.put("showNum", "" + Config.getShowNum());
			params.put("clickNum", "" + Config.getClickNum());
			// The test flag is sent only after init was called with testMode set to true.
			if(DrariVioUtils.testMode)
			{
				params.put("test", "1");
			}
			// Timing brackets only the httpPost call.
			responseInfo.reset();
			responseInfo.startTime = System.currentTimeMillis();			
			// The base URL comes from the drarivio.server system property when it is set.
			String response = DrariVioUtils.httpPost(System.getProperty("drarivio.server", "https://h.adnetwork.example/") + "h5/h5.php", params, responseInfo);
			responseInfo.endTime = System.currentTimeMillis();
			try
			{
				if(!response.equals(""))
				{
					// Parse errors are swallowed, leaving adData null so the status becomes
					// "failed".
					adData = Config.parseResponse(activity, response);		
				}				
			}
			catch(Exception e)
			{				
			}

			if(adData != null)
			{
				Config.flagSet = true;
				Config.saveValue(activity, "flag", adData.getFlag());
				Config.saveValue(activity, "idlist", adData.getIdList());
				Config.saveValue(activity, "isShow", adData.getShowFlag());	
				// The flag, idlist and isShow values are saved before the status changes to "no".
				Config.setStatus(activity, "no");
			}
			else 
			{
				Config.setStatus(activity,"failed");
			}
			// Validity is checked apart from parse success: a parsed but invalid reply still sets
			// status "no", but only a valid one is stored and sets hviewReady.
			if (Config.isValid(adData)) 
			{
				Config.hviewReady = true;
				Config.saveValue(activity, "hview", response);
				Config.saveHView(activity);
			}
			// Report the result and duration of the request
			EventParams eventParams = new EventParams();
			eventParams.put("type", "inithview");
			eventParams.put("code", "" + responseInfo.statusCode);
			if (adData != null) 
			{
				eventParams.put("id", adData.getId());
				eventParams.put("idvs", adData.getVersion());				
			}
			// A negative duration, from the clock moving back, is reported as 0.
			eventParams.put("time", "" + (responseInfo.endTime >= responseInfo.startTime 
					? (responseInfo.endTime - responseInfo.startTime) : 0));
			eventParams.sendEventDirect(activity);
		}
		catch(Exception e)
		{				
		}
	}
	
	InitHViewThread(AdManager manager, Activity activity)
	{
		this.manager = manager;
		this.activity = activity;
	}		
}
