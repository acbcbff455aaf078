/*
 * Helpers for networking and launcher chores: rounding a scaled value, parsing billing XML from a
 * stream or a string into ChargeData, building the signed list-query address, finding the device's
 * IPv4 address and noticing when it changes, and adding or detecting a home-screen shortcut. All
 * members are static. The IP check stores its latest value in AppState.localIp, and the two
 * shortcut methods share the "hasShortcut" preferences file.
 */
package com.valnerio.androidzb.config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.valnerio.android.Data;
import com.valnerio.android.Flash;
import com.valnerio.android.R;
import com.valnerio.androidzb.model.ChargeData;
import com.valnerio.androidzb.model.XmlHandler;
import com.valnerio.tcp.Base64;

import java.io.InputStream;
import java.io.StringReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class AppUtils
{
	/**
	 * Adds 0.5 before the int cast, which truncates toward zero, so non-negative products round
	 * half up: 3 × 1.5 = 4.5, plus 0.5 gives 5.0, which becomes 5.
	 */
	public static int multiplyRounded(float multiplicand, float multiplier)
	{
		return (int) (multiplicand * multiplier + 0.5F);
	}

    /**
     * Returns null for a null stream, or when the SAX parser fails for any reason, because every
     * exception is caught and printed.
     */
    public static ChargeData parseXml(InputStream inputStream)
    {

        if (inputStream == null)
            return null;

        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XmlHandler handler = new XmlHandler();
            parser.parse(inputStream, handler);

            // The result is read from the static XmlHandler.result after the parse, not from the
            // handler instance just built.
            return XmlHandler.result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The query string is joined without URL encoding, so the user name, version, sub-channel and
     * platform values go into the address as they are.
     */
    public static String buildQueryUrl()
    {
        String userName = Data.userName;
        String ver = Data.clientVersion;
        // pwd is Data.md5Hex applied to the user name and client version wrapped in fixed
        // separator strings, so it changes whenever either value changes.
        String pwd = Data.md5Hex("@#$D" + userName + "#$" + ver + "#ED3");
        String linkid = AppState.subChannel;
        // The base address is kept as a Base64 constant and decoded at run time before the query
        // parameters are appended.
        byte[] url = Base64.decode("aHR0cDovL21vLnl1bmxpYW90aWFuLm5ldC9taW5pL3BheS9wYXlsaXN0X3htbC5hc3A=".getBytes(), 0);

        return  new String(url) +
                "?username=" +
                userName +
                "&pwd=" +
                pwd +
                "&ver=" +
                ver +
                "&linkid=" +
                linkid +
                "&platform=" +
                Data.platformName;
    }

    /**
     * Null or empty input yields "". Otherwise everything before the last dot is kept, so "a.b.c"
     * becomes "a.b".
     */
    public static String stripExtension(String filename)
    {
    	if (filename == null || "".equals(filename))
    		return "";
    	
    	int pos = filename.lastIndexOf(".");
    	return filename.substring(0, pos);
    }
  
    public static boolean ipChanged(Context context)
    {
    	String newIp  = getLocalIp(context);
    	boolean res = false;
    	
    	if ( ! stripExtension(AppState.localIp).equals(stripExtension(newIp))) {
    		res = true;
    		
            // record new ip 
    		AppState.localIp = newIp; 
    	}
    	
    	return res;
    }
    

    /**
     * Same parse as parseXml, fed from a StringReader. Null or empty text returns null without
     * creating a parser.
     */
    public static ChargeData parseXmlString(String doc)
    {

       if (TextUtils.isEmpty(doc))
           return null;

       try {
           SAXParserFactory factory = SAXParserFactory.newInstance();
           SAXParser parser = factory.newSAXParser();
           XmlHandler handler = new XmlHandler();
           parser.parse(new InputSource(new StringReader(doc)), handler);

           return XmlHandler.result;
       } catch (Exception e) {
           e.printStackTrace();
       }

       return null;
    }
    
    /**
     * Walks interfaces and their addresses in enumeration order and returns the first IPv4 address
     * that is not loopback. Returns "" if none is found or if enumeration throws.
     */
    public static String getLocalIp(Context context)
    {
    	String strIp = "";
    	
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                    	return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return strIp;
    }

    /**
     * Asks the launcher to install a shortcut named after the app that starts Flash. The
     * "duplicate" extra is set to false.
     */
    public static void addShortcut(Context context)
    {
        Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        addIntent.putExtra("duplicate", false);

        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context.getApplicationContext(), R.drawable.icon);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

        Intent startupIntent = new Intent(context.getApplicationContext(), Flash.class);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, startupIntent);
        context.sendBroadcast(addIntent);

        SharedPreferences pref = context.getSharedPreferences("hasShortcut", Context.MODE_PRIVATE);
        // The preference flag is written right after the broadcast is sent, with no confirmation
        // from the launcher. hasShortcut trusts this flag on newer releases.
        pref.edit().putInt("success", 1).commit();
    }

    /**
     * Chooses how to check by the platform release number, parsed from its first three characters.
     */
    public static boolean hasShortcut(Context context)
    {
        Uri CONTENT_URI;

        String version = Build.VERSION.RELEASE;
        // For example, "4.4.2" is cut to "4.4" and parsed as 4.4, while "2.1" is parsed unchanged.
        if (version.length() > 3) {
            version = version.substring(0, 3);
        }

        float ver = Float.parseFloat(version);
        SharedPreferences shortcutPref = context.getSharedPreferences("hasShortcut", Context.MODE_PRIVATE);
        // On 2.2 and later the answer rests only on the "success" flag that addShortcut stores.
        if (ver >= 2.2) {
            if (shortcutPref != null && shortcutPref.getInt("success", -1) != -1)
                return true;
        } else {
            // On older releases the launcher's favorites provider is queried for a row whose title
            // equals the trimmed app name. Any match returns true.
            CONTENT_URI = Uri.parse("content://" + "com.android.launcher.settings" + "/favorites?notify=true");
            Cursor c = context.getContentResolver().query(CONTENT_URI, new String[] { "title", "iconResource" }, "title=?",
                    new String[] { context.getString(R.string.app_name).trim() }, null);

            if (c != null && c.getCount() > 0)
                return true;
        }

        return false;
    }
}
