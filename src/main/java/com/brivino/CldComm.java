/*
 * Static helpers that the rest of the program reaches through the single instance the constructor
 * stores in sCldComm: toasts and dialogs posted to the UI thread, shared preferences, view and
 * mail intents, device and SIM identifiers, manifest meta-data, package version and signature
 * logging, and a channel name read from a bundled XML file. Every helper that uses mActivity goes
 * through sCldComm, so a CldComm must be constructed before any of them runs. Each UI helper gets
 * its data to the UI thread by passing it through setParam and reading it back from mParam. Dialog
 * answers go to native code through nativeConfirmResult.
 */
package com.brivino;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CldComm {
    /**
     * Log tag shared by debugLog, alert and parseSignature, so their output can be filtered
     * together.
     */
    static public String sLogTag = "Solitaire";
    /**
     * Last instance constructed; a second construction replaces it, and every static helper then
     * uses the newer activity.
     */
    static CldComm sCldComm = null;
    Activity mActivity = null;
	
	/**
	 * Written by appUpdate before its dialog is posted and read only when the confirm button is
	 * tapped, so a second appUpdate call before the tap changes the target of the first dialog
	 * too.
	 */
	public String mUpdateUrl = null;
    
    static public void debugLog(String line) {
        Log.d(sLogTag, line);
    }

	public CldComm(Activity act) 
	{
        mActivity = act;

        sCldComm = this;
	}
	
    /**
     * Returns at once; the dialog is built and shown later on the UI thread, where AlertDialog
     * must be created. The null listener means OK only closes the dialog.
     */
    static public void alert(String msg) {
        CldRunnable r = new CldRunnable() {
            @Override
            public void run() {
                String message = (String)mParam;

                AlertDialog.Builder bld = new AlertDialog.Builder(sCldComm.mActivity);
                bld.setMessage(message);
                bld.setNeutralButton("OK", null);
                Log.d(sLogTag, "Showing alert dialog: " + message);
                bld.create().show();
            }
        };
        r.setParam(msg);
        sCldComm.mActivity.runOnUiThread(r);
    }
    
	/**
	 * Off by default, so debugToast stays silent until enableDebugMode(true) is called; every
	 * debug message in AdsTapjoy goes through this switch.
	 */
	private static boolean sIsDebugMode = false;

	public static void enableDebugMode(boolean bEnable) {
		sIsDebugMode = bEnable;
	}
	
	static public void debugToast(String msg) {
		if (sIsDebugMode)
			toast(msg);
	}
	
	/**
	 * Posting through runOnUiThread lets this be called from any thread, including SDK callback
	 * threads; the toast appears after the call returns.
	 */
	static public void toast(String msg) {
		CldRunnable r = new CldRunnable() {
			
			@Override
			public void run() {
				String message = (String)mParam;
                Toast.makeText(sCldComm.mActivity, message, Toast.LENGTH_SHORT).show();
			}
		};
		r.setParam(msg);
		sCldComm.mActivity.runOnUiThread(r);
	}

	/**
	 * The four strings travel as one array in the fixed order title, message, positive label,
	 * negative label. setCancelable(false) stops back and outside taps from closing the dialog, so
	 * the answer comes from one of the two buttons: positive reports true, negative false.
	 */
	static public void confirm(String title, String info, String ok, String cancel)
	{
		String[] strList = new String[4]; 
		strList[0] = title;
		strList[1] = info;
		strList[2] = ok;
		strList[3] = cancel;

        CldRunnable r = new CldRunnable() {
            @Override
            public void run() {
                String[] s = (String[]) mParam;

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        sCldComm.mActivity);

                // set title
                alertDialogBuilder.setTitle(s[0]);

                // set dialog message
                alertDialogBuilder
                        .setMessage(s[1])
                        .setCancelable(false)
                        .setPositiveButton(s[2],new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // report confirmation and close the dialog box
                                nativeConfirmResult(true);
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(s[3],new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // report cancellation and close the dialog box
                                nativeConfirmResult(false);
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();

            }
        };
		r.setParam(strList);
        sCldComm.mActivity.runOnUiThread(r);
	}
	
    public native static void nativeConfirmResult(boolean yes);
    
    /**
     * Only one string is passed, so s[0] serves as both title and message; the button labels are
     * fixed. Confirming opens mUpdateUrl with ACTION_VIEW, and cancelling only closes the dialog.
     */
    static public void appUpdate(String title, String url)
    {
    	String[] strList = new String[1]; 
		strList[0] = title;
		
		sCldComm.mUpdateUrl = url;
	
		CldRunnable r = new CldRunnable() {
			
			@Override
			public void run() {
				String[] s = (String[]) mParam;
        
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        sCldComm.mActivity);

				// set title
				alertDialogBuilder.setTitle(s[0]);

				// set dialog message
				alertDialogBuilder
						.setMessage(s[0])
						.setCancelable(false)
						.setPositiveButton("确认 Update",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(sCldComm.mUpdateUrl));
									sCldComm.mActivity.startActivity(intent);

									dialog.cancel();
								}
							})
						.setNegativeButton("取消 Cancel",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									// if this button is clicked, just close
									// the dialog box and do nothing
									dialog.cancel();
								}
							});
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
    		}
		};						
								
		r.setParam(strList);
        sCldComm.mActivity.runOnUiThread(r);
    }
	
	/**
	 * Default preferences of the activity, one file for every caller, so AdsTapjoy's reward count
	 * sits among any other default preferences.
	 */
	public static SharedPreferences sharedPrefs() {
		return PreferenceManager.getDefaultSharedPreferences( sCldComm.mActivity );
	}
	
	/**
	 * Returns a new editor on each call; edits take effect only when commit or apply is called on
	 * that same editor.
	 */
	public static SharedPreferences.Editor sharedPrefsEditor() {
		return sharedPrefs().edit();
	}
	
	/**
	 * Milliseconds since the Unix epoch divided by 1000 with integer division, so 1500 ms becomes
	 * 1 second.
	 */
	public static long getTimeValue() {
		Date date = new Date();
		long timeValue = date.getTime() / 1000;
		return timeValue;
	}
	
	static public void urlView(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		sCldComm.mActivity.startActivity(it);
	}
	
	/**
	 * ACTION_SENDTO uses the parsed URI as the target, so the caller passes a full URI with its
	 * scheme, not a bare address.
	 */
	static public void mailTo(String uri) {
		Uri uriString = Uri.parse(uri);
		Intent it = new Intent(Intent.ACTION_SENDTO, uriString);
		sCldComm.mActivity.startActivity(it);
	}
	
	/**
	 * Resource name that getMMChannel looks up through the class loader, not through Android
	 * assets.
	 */
	private final static String CHANNEL_FILE = "mmiap.xml";
	/**
	 * Cache filled by a successful getMMChannel parse; null means not read yet, no channel tag, or
	 * a failed parse, and in each of these cases the next call tries again.
	 */
	static public String sMMChannel = null;
	/**
	 * Builds JSON holding the Wi-Fi MAC and a device id chosen in order: telephony id, then MAC,
	 * then Android ID, each used only when the earlier one is empty. Any exception, for example
	 * from a telephony call, makes it return null.
	 */
	public String getDeviceInfo() {
		  Context context = mActivity;
		  String device_id = null;
		  try {
		   JSONObject json = new JSONObject();
		   TelephonyManager tm = (TelephonyManager) context
		     .getSystemService(Context.TELEPHONY_SERVICE);

		   device_id = tm.getDeviceId();
		   WifiManager wifi = (WifiManager) context
		     .getSystemService(Context.WIFI_SERVICE);
		   String mac = wifi.getConnectionInfo().getMacAddress();
		   json.put("mac", mac);
		   if (TextUtils.isEmpty(device_id)) {
		    device_id = mac;
		   }

		   if (TextUtils.isEmpty(device_id)) {
		    device_id = Settings.Secure.getString(context.getContentResolver(),
		      Settings.Secure.ANDROID_ID);
		   }

		   json.put("device_id", device_id);
		   return json.toString();
		  } catch (Exception e) {
		   e.printStackTrace();
		  }

		  return null;
	}

	/**
	 * Returns the bare id from getDeviceInfo2, not the JSON from getDeviceInfo.
	 */
	static public String getDeviceToken() {
		return sCldComm.getDeviceInfo2();
	}
	
	/**
	 * Same fallback order as getDeviceInfo but without JSON; the MAC is looked up only when the
	 * telephony id is empty. Any exception resets the result to "Unknown".
	 */
	public String getDeviceInfo2() {
		Context context = mActivity;
		    String device_id = "Unknown";
		    try {
		        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		        device_id = tm.getDeviceId(); //get device id
		        if( TextUtils.isEmpty(device_id)) //get mac id when imei is null
		        {
		        	WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		   		    device_id = wifi.getConnectionInfo().getMacAddress();
		        }
		        
		        if( TextUtils.isEmpty(device_id) ) //get android id when mac id is null
		        {
		        	device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		        device_id = "Unknown";
		    }
		    return device_id;
	}
	
	/**
	 * Parses the first five characters of the subscriber id as an int; a subscriber id beginning
	 * 12345 gives 12345. A null id, one shorter than five characters, or non-digit characters
	 * throws inside the try and leaves 0.
	 */
	static public int getIMSICode() {
		Context context = sCldComm.mActivity;
		int imsiCode = 0;
		String sim = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi_id = tm.getSubscriberId(); // get imsi code
			sim = imsi_id.substring(0, 5);
			imsiCode = Integer.parseInt(sim);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imsiCode;
	}

	/**
	 * SIM country first, then the locale's country when the SIM gives an empty string; the result
	 * is upper-cased and trimmed, so "us" becomes "US".
	 */
	public static String getCountryIso()
	{
		Context context = sCldComm.mActivity;
		String countryCode = "";
		TelephonyManager tm = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );

		if( tm != null )
			countryCode = tm.getSimCountryIso();
		if( countryCode.equals("") )
			countryCode = context.getResources().getConfiguration().locale.getCountry();
		
		return countryCode.toUpperCase().trim();
	}

	public static String getLangCode()
	{
		Context context = sCldComm.mActivity;
		// Takes the locale's country, not its language, so this matches getCountryIso's locale
		// fallback.
		String langCode = context.getResources().getConfiguration().locale.getCountry();
		
		return langCode.toUpperCase().trim();
	}

	public static String getDeviceType()
	{
		return Build.DEVICE;
	}
	
	public static String getUMengKey() {
		return getMetaDataByName("umeng_key");
	}
	
	/**
	 * Returns the plain meta-data channel; getUMengChannel1 is the variant that appends the
	 * country.
	 */
	public static String getUMengChannel() {
		return getUMengChannel2();
	}
	
	public static String getUMengChannel1() {
		String countryIso = getCountryIso();
		if( countryIso.equals("") )
			return getUMengChannel2();
		// Channel "abc" with country "US" gives "abc_US"; an empty country returns the channel
		// alone.
		String channelId = getUMengChannel2() + "_" + countryIso;
		return channelId;
	}
	
	public static String getUMengChannel2() {
		return getMetaDataByName("umeng_channel");
	}
	
	public static String getUMengSwitchStr() {
		return getMetaDataByName("umeng_switch");
	}
	
	public static String getUMengOfflineStr() {
		return getMetaDataByName("umeng_offline");
	}
	
	/**
	 * Returns "unknown" when the app has no meta-data bundle, the key is absent, or the package
	 * lookup fails; otherwise the value's toString, so numeric meta-data comes back as digits.
	 */
	public static String getMetaDataByName(String metaName) {
		Activity act = sCldComm.mActivity;
		PackageManager packageManager = act.getPackageManager();
		ApplicationInfo appInfo;
		String ret = "unknown";
		try {
			appInfo = packageManager.getApplicationInfo(act.getPackageName(),PackageManager.GET_META_DATA);
			Object object = appInfo.metaData == null ? null : appInfo.metaData.get(metaName);
			if( object == null ) return ret;
			ret = object.toString();
			return ret;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static String getPackName() {
		return sCldComm.mActivity.getPackageName();
	}
	
	public static int getAppVersionCode() {
		PackageManager packageManager = sCldComm.mActivity.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(sCldComm.mActivity.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// -1 tells callers the lookup failed, since a real version code is not negative.
		return -1;
	}
	
	public static String getAppVersionName() {
		PackageManager packageManager = sCldComm.mActivity.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(sCldComm.mActivity.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "unknown";
	}
	
	// for debug purpose.
	public void printSignature() {
		try {
		    PackageInfo packageInfo = mActivity.getPackageManager()
		            .getPackageInfo("com.cldeer.bubblebear",
		                    PackageManager.GET_SIGNATURES);// 这里要写自己的包名，方便取得签名
		    Signature sign = packageInfo.signatures[0];
		    parseSignature(sign.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// print the keyHash: 
	public void printHashKey(String packName) { 
	    try { 
	        PackageInfo info = mActivity.getPackageManager().getPackageInfo( 
	                packName, 
	                PackageManager.GET_SIGNATURES); 
	        for (Signature signature : info.signatures) { 
	            MessageDigest md = MessageDigest.getInstance("SHA"); 
	            md.update(signature.toByteArray()); 
	            Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT)); 
	        } 
	    } catch (PackageManager.NameNotFoundException e) { 
	        e.printStackTrace();
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	} 

	@SuppressWarnings("unused")
	public void parseSignature(byte[] signature) {
		try {
		    CertificateFactory certFactory = CertificateFactory
		            .getInstance("X.509");
		    X509Certificate cert = (X509Certificate) certFactory
		            .generateCertificate(new ByteArrayInputStream(signature));
		    String pubKey = cert.getPublicKey().toString();
		    String signNumber = cert.getSerialNumber().toString();
		    Log.d(CldComm.sLogTag, "pubKey:" + pubKey);
		    Log.d(CldComm.sLogTag, "signNumber:" + signNumber);
		} catch (CertificateException e) {
		    e.printStackTrace();
		}
	}
	
	/**
	 * Reads a resource through the class loader of the context's class and joins its lines with no
	 * separator, because readLine drops line breaks: lines "<a>" and "<b>" give "<a><b>". Returns
	 * null when the resource is missing or a read fails.
	 */
	public String getResFileContent(String fileName, Context context) {
		String retStr = null;
		
		InputStream is = context.getClass().getClassLoader().getResourceAsStream(fileName);
		
		if (is != null) {
			StringBuilder builder = new StringBuilder();
			String content = null;
			BufferedReader fileBufReader = new BufferedReader(new InputStreamReader(is));
			try {
				while (fileBufReader.ready()) {
					content = fileBufReader.readLine();
					builder.append(content);
				}
			} catch (IOException e) {
				return retStr;
			} finally {
				try {
					fileBufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			retStr = builder.toString();
		}

		return retStr;
	}
	
    /**
     * After one successful parse the cached value is returned without reading the file again. The
     * parse walks every start tag and keeps the text of the last one named channel; a file with no
     * channel tag returns null and leaves the cache empty.
     */
    public String getMMChannel() {
        String ret = null;
        
        if (sMMChannel != null)
        	return sMMChannel;

        String channelStr = getResFileContent(CHANNEL_FILE, mActivity);
        // channel file missing or unreadable
        if (channelStr == null)
        	return ret;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            byte[] data = channelStr.getBytes();
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            parser.setInput(bais, "utf-8");

            int evtType = parser.getEventType();
            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_TAG: {
                        String tag = parser.getName();
                        if ("channel".equals(tag)) {
                        	// nextText moves the parser to the matching end tag, so the
                        	// parser.next() call below continues after this element.
                        	sMMChannel = parser.nextText();
                        }
                        break;
                    }
                }
                evtType = parser.next();
            }
            ret = sMMChannel;
        } catch (XmlPullParserException ex) {
        	// Clears any value set before the error, so a file that fails partway is not cached
        	// and the call returns null.
        	sMMChannel = null;
        } catch (IOException ex) {
        	sMMChannel = null;
        }
        
        return ret;
    }
}
