/*
 * Static helpers and shared state for the ad code, kept in static fields and two private
 * SharedPreferences files. initLocale fills packageName, versionCode, language and country from
 * the Context. reportStats runs initLocale when packageName is still empty, then adds those fields
 * plus channel, skey, did and ids to the caller's map and hands it to a new HttpRequestThread, but
 * only once a "tj_url" is stored under prefsName. httpPost sends a form POST and returns the body
 * text, recording status and gzip use in an HttpResponseInfo. launchAd and launchAdGroup turn a
 * jump code into an in-app web view or an ACTION_VIEW intent.
 */
package com.drarivio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class DrariVioUtils {
    public static boolean enabled = true;
    public static boolean visible = true;
    public static String packageName = "";
    public static String versionCode = "";
    public static String language = "";
    public static String country = "";
    public static String userId = "";
    public static boolean testMode = false;
    public static int requestCode = -1;
    public static String serverTime = "";
    public static String keepTime = "";
    public static String sdkVersion = "2.1";
    /**
     * Holds tj_url, tj_channel, skey, did and the setPref/getPref values; the int and config
     * accessors use configPrefsName, so a key written through one family is not seen by the other.
     */
    private static String prefsName = "DrariVio";
    private static String configPrefsName = "DrariVioConfig";
    public static String defaultTitle = "Top New App";
    public static String title = "";
    public static String badgeText = "";

    /**
     * Adding 0.5 before the int cast rounds positive results to nearest: 12 dp at density 2.625
     * gives 31.5 + 0.5 = 32, and at density 1.5 gives 18.5, cut to 18.
     */
    public static int dpToPx(Context context, float f) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (f * scale + 0.5f);
    }

    /**
     * Every key and value of params is cast to String, so any other type throws ClassCastException
     * before a request is made. Returns "" when sending fails, when the status is not 200 or when
     * reading fails, and the body otherwise; the connection manager is shut down on every path.
     */
    public static String httpPost(String url, Map params, HttpResponseInfo httpResponseInfo) {
        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("Accept-Encoding", "gzip, deflate");
        List keyValuePairs = new ArrayList();
        Iterator keyIterator = params.keySet().iterator();

        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            keyValuePairs.add(new BasicNameValuePair(key, (String) params.get(key)));
        }

        String result = "";
        HttpResponse httpResponse;
        HttpClient httpClient = new DefaultHttpClient();

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(keyValuePairs, "UTF-8"));
            httpResponse = httpClient.execute(httpPost);
        } catch (Exception e) {
            httpClient.getConnectionManager().shutdown();
            return result;
        }

        // Recorded before the status check, so a caller sees for example 404 even though the
        // return is "".
        httpResponseInfo.statusCode = httpResponse.getStatusLine().getStatusCode();
        Header[] contentEncoding = httpResponse.getHeaders("Content-Encoding");
        // Only the first Content-Encoding header is checked, case-insensitively; any other value
        // is read as plain text.
        if(contentEncoding.length != 0 && contentEncoding[0].getValue().equalsIgnoreCase("gzip")) {
            httpResponseInfo.gzipped = true;
        } else {
            httpResponseInfo.gzipped = false;
        }
        if (httpResponseInfo.statusCode == 200) {
            try {
                if(httpResponseInfo.gzipped) {
                    GZIPInputStream gzipIn = new GZIPInputStream(httpResponse.getEntity().getContent());
                    BufferedReader in = new BufferedReader(new InputStreamReader(gzipIn));

                    String line;
                    StringBuffer sb = new StringBuffer();

                    // readLine strips line endings and nothing puts them back, so a body "a\nb"
                    // comes back as "ab".
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }

                    in.close();
                    return sb.toString();
                }

                InputStream in = httpResponse.getEntity().getContent();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                String line;
                StringBuffer sb = new StringBuffer();
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }

                bufferedReader.close();
                return sb.toString();
            } catch (Exception e) {
                return result;
            } finally {
                // Runs after either return above, closing the client on the 200 path too.
                httpClient.getConnectionManager().shutdown();
            }
        }

        httpClient.getConnectionManager().shutdown();
        return result;
    }

    /**
     * Parses jump as base 10, so a non-numeric value throws NumberFormatException. 1 opens the url
     * in AdManager's web view; 2 views it with any handler; 3 pins the view to the component of
     * com.android.browser when that has a launch intent; 4 pins it to the ad's package when set
     * and launchable; other numbers do nothing. Jump "4" with package "x.y" not installed leaves
     * the intent unpinned.
     */
    public static void launchAd(Context context, AdItem adItem) {
        int jumpType = Integer.parseInt(adItem.getJump(), 10);
        Intent intent = new Intent();
        Uri uri;
        switch(jumpType) {
            case 1:
                AdManager.getInstance().openWebview(context, intent, adItem.getUrl());
                return;
            case 2:
                intent.setAction(Intent.ACTION_VIEW);
                uri = Uri.parse(adItem.getUrl());
                intent.setData(uri);
                break;
            case 3:
                intent.setAction(Intent.ACTION_VIEW);
                uri = Uri.parse(adItem.getUrl());
                intent.setData(uri);
                // A null launch intent means that package has no launchable activity, so the
                // intent stays open to any handler.
                Intent browserIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.browser");
                if(browserIntent != null) {
                    intent.setComponent(browserIntent.getComponent());
                }
                break;
            case 4:
                intent.setAction(Intent.ACTION_VIEW);
                uri = Uri.parse(adItem.getUrl());
                intent.setData(uri);
                if(!adItem.getPackageName().equals("") && context.getPackageManager().getLaunchIntentForPackage(adItem.getPackageName()) != null) {
                    intent.setPackage(adItem.getPackageName());
                }

                // Case 4 starts the intent here and returns, while 2 and 3 break to the shared
                // start below.
                context.startActivity(intent);

                return;
            default:
                return;
        }

        context.startActivity(intent);

    }

    /**
     * Same dispatch as launchAd for a ResourceManager, except that jump 4 takes the package to pin
     * from getDetail.
     */
    public static void launchAdGroup(Context context, ResourceManager group) {
        int jumpType = Integer.parseInt(group.getJump(), 10);
        Intent intent = new Intent();

        Uri uri;
        Intent browserIntent;
        switch(jumpType) {
            case 1:
                AdManager.getInstance().openWebview(context, intent, group.getUrl());
                return;
            case 2:
                intent.setAction(Intent.ACTION_VIEW);
                uri = Uri.parse(group.getUrl());
                intent.setData(uri);
                break;
            case 3:
                intent.setAction(Intent.ACTION_VIEW);
                uri = Uri.parse(group.getUrl());
                intent.setData(uri);
                browserIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.browser");
                if(browserIntent != null) {
                    intent.setComponent(browserIntent.getComponent());
                }
                break;
            case 4:
                intent.setAction(Intent.ACTION_VIEW);
                uri = Uri.parse(group.getUrl());
                intent.setData(uri);
                if(!group.getDetail().equals("") && context.getPackageManager().getLaunchIntentForPackage(group.getDetail()) != null) {
                    intent.setPackage(group.getDetail());
                }

                context.startActivity(intent);

                return;
            default:
                return;
        }

        context.startActivity(intent);

    }

    /**
     * The caller's map is changed in place, the keys below overwriting any of the same name. The
     * send runs on a new thread, so this returns before any reply.
     */
    public static void reportStats(Context context, Map stats) {
        String baseUrl = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("tj_url", "");
        if(!baseUrl.equals("")) {
            // An empty packageName means initLocale has not run in this process; without it p, v,
            // hl and re would go out empty.
            if(DrariVioUtils.packageName.equals("")) {
                initLocale(context);
            }

            String tjChannel = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("tj_channel", "googleplay");
            // A stored empty channel is treated like a missing one.
            if(tjChannel.equals("")) {
                tjChannel = "googleplay";
            }

            stats.put("ch", tjChannel);
            stats.put("p", DrariVioUtils.packageName);
            stats.put("v", DrariVioUtils.versionCode);
            stats.put("hl", DrariVioUtils.language);
            stats.put("re", DrariVioUtils.country);
            stats.put("sdk", DrariVioUtils.sdkVersion);
            stats.put("skey", getSkey(context));
            stats.put("did", getDid(context));
            stats.put("uid", DrariVioUtils.userId);
            stats.put("devid", InstallationId.id());
            stats.put("osapi", String.valueOf(Build.VERSION.SDK_INT));
            new HttpRequestThread(baseUrl, stats).start();
        }
    }

    public static int getIntPref(Context context, String key, int val) {
        return configPrefs(context).getInt(key, val);
    }

    public static void setPref(Context context, String key, String val) {
        if (val == null) {
            val = "";
        }

        prefs(context).edit().putString(key, val).commit();
    }

    /**
     * A stored "" reads back as the default, so after setPref(context, key, null), which stores
     * "", reads return val.
     */
    public static String getPref(Context context, String key, String val) {
        String ret = prefs(context).getString(key, val);
        if(ret.equals("")) {
            ret = val;
        }
        return ret;
    }

    public static void setIntPref(Context context, String key, int val) {
        configPrefs(context).edit().putInt(key, val).commit();
    }

    public static String getConfigPref(Context context, String key, String def) {
        String ret = configPrefs(context).getString(key, def);
        if(ret.equals("")) {
            ret = def;
        }
        return ret;
    }

    public static void setConfigPref(Context context, String key, String val) {
        if (val == null) {
            val = "";
        }
        configPrefs(context).edit().putString(key, val).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Falls back to the fixed default both when the key is absent and when it holds "".
     */
    public static String getSkey(Context context) {
        String skey = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("skey", "12345678");
        if(skey.equals("")) {
            skey = "12345678";
        }

        return skey;
    }

    public static String getDid(Context context) {
        String did = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString("did", "12345678");
        if(did.equals("")) {
            did = "12345678";
        }

        return did;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();

        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return String.valueOf(info.versionCode);
    }

    /**
     * Reads the DRARIVIO_CHANNEL entry of the manifest meta-data; any exception, such as a missing
     * meta-data bundle, leaves "". A bundle without that key gives null, as Bundle.getString does.
     */
    public static String getChannel(Context context) {
        String pn = context.getPackageName();
        String ch = "";

        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pn, PackageManager.GET_META_DATA);
            ch = appInfo.metaData.getString("DRARIVIO_CHANNEL");
        } catch (Exception e) {
        }

        return ch;
    }

    /**
     * Counts only packages with a launchable activity; an installed package with none gives false.
     */
    public static boolean isPackageInstalled(Context context, String pack) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pack);
        return intent != null;
    }

    /**
     * Hashes the bytes of s in the platform default charset into 32 lowercase hex digits, or "" if
     * MD5 cannot be created.
     */
    public static String md5(String s) {
        byte[] bytes = s.getBytes();
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
        String hash = "";

        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(bytes);
            byte[] enc = algorithm.digest();

            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte b = enc[i];
                // The byte is sign-extended before the shift, so the mask is needed: 0xA3 becomes
                // 0xFFFFFFA3, >>> 4 gives 0x0FFFFFFA, & 0xf gives 0xA, so 'a', and the low nibble
                // adds '3'.
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            hash = new String(str);
        }
        catch (Exception exception) {
        }

        return hash;
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }
    
    /**
     * Sets the static fields reportStats sends; reportStats only calls it again while packageName
     * is "".
     */
    public static void initLocale(Context context) {
        packageName = context.getPackageName();
        versionCode = getVersionCode(context);
        getChannel(context);
        language = getLanguage(context);
        country = getCountry(context);
    }

    private static SharedPreferences configPrefs(Context context) {
        return context.getSharedPreferences(configPrefsName, Context.MODE_PRIVATE);
    }
}
