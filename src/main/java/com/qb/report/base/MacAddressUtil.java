/*
 * Finds the device's hardware address through a chain of fallbacks and caches it both in a static
 * field and in shared preferences. getMacAddress uses the stored value first and otherwise asks
 * the Wi-Fi service. When that gives "unknown" or an address starting with 02:00:00, it calls
 * resolveMac, which tries the interface list, then the wlan0 interface, then the system address
 * files. Every lookup swallows its exceptions and returns null, an empty string or "unknown"
 * instead.
 */
package com.qb.report.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class MacAddressUtil {
	private static String macAddress;

	@SuppressLint("MissingPermission")
	private static String getWifiMacAddress(Context context) {
		// Gives "unknown" without the Wi-Fi state permission or on any error, otherwise the
		// connection info's address.
		String mac = "unknown";
		try {
			if (!hasPermission(context, "android.permission.ACCESS_WIFI_STATE"))
			{
				Log.w("Tracking", "!!!MISSING permission [android.permission.ACCESS_WIFI_STATE]");

				return "unknown";
			}

			WifiInfo wifiInfo = ((WifiManager)context.getSystemService("wifi")).getConnectionInfo();
			if (wifiInfo != null)
			{
				mac = wifiInfo.getMacAddress();
				return mac;
			}

			return mac;
		} catch (Throwable e) {
		}
		return mac;
	}

	private static String getMacFromWlan0()  {
		String macSerial = null;
		try {
			NetworkInterface w = NetworkInterface.getByName("wlan0");
			if (w == null) {
				return macSerial;
			}

			macSerial = bytesToString(w.getHardwareAddress());

		} catch (Exception e)  {
		}

		return macSerial;
	}

	/**
	 * Formats the address of every interface but keeps only the one named wlan0, so the result is
	 * null when no such interface reports an address.
	 */
	private static String getMacFromInterfaces() {
		String macSerial = null;
		try {
			Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
			while (all.hasMoreElements()) {
				NetworkInterface nif = all.nextElement();
				if(nif == null)
					continue;

				byte[] bytes = nif.getHardwareAddress();
				if( bytes == null || 0 == bytes.length )
					continue;

				StringBuilder builder = new StringBuilder();
				for (byte b : bytes) {
					// Each byte becomes two uppercase hex digits and a colon; for example bytes 0A
					// and 1B give "0A:1B:" before the trailing colon is removed.
					builder.append(String.format("%02X:", b));
				}

				if (builder.length() > 0) {
					builder.deleteCharAt(builder.length() - 1);
				}

				String interfaceName = nif.getName();
				if(interfaceName.equals("wlan0")) {
					macSerial = builder.toString();
				}
			}
		} catch (Exception e) {
		}

		return macSerial;
	}

	private static String getMacFromShell() {
		String str = "";
		String macSerial = "";
		try {
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			// Only the first line of the command output is kept, trimmed.
			while (str != null) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();
					break;
				}
			}
		} catch (Exception ex) {
		}
		// The eth0 fallback is uppercased and cut to 17 characters, the length of a
		// colon-separated six-byte address; a shorter file throws and falls through to "unknown".
		if (macSerial == null || "".equals(macSerial)) {
			try {
				return readFile("/sys/class/net/eth0/address")
						.toUpperCase(Locale.getDefault()).substring(0, 17);
			} catch (Exception e) {

			}

		}
		if (macSerial == null || "".equals(macSerial)) {
			return "unknown";
		}
		return macSerial;
	}

	/**
	 * A stored value other than "unknown" is returned at once and skips the placeholder check
	 * below. The preference default is "unknown", so a missing entry also leads to the Wi-Fi
	 * lookup.
	 */
	public static String getMacAddress(Context context) {
		if (TextUtils.isEmpty(macAddress)) {
			macAddress = SharedPrefsUtil.getPreference(context, "xml_mac", "mac", "unknown");
			if (!macAddress.equals("unknown")) {
				SharedPrefsUtil.putPreference(context, "xml_mac", "mac", macAddress);
				return macAddress;
			}
			macAddress = getWifiMacAddress(context);
		}
		// Placeholder addresses fall back to the other lookups
		if (!TextUtils.isEmpty(macAddress)) {
			// This check runs on every call, so a cached "unknown" or 02:00:00 value triggers
			// resolveMac again each time.
			if (macAddress.startsWith("02:00:00") || macAddress.equals("unknown")) {
				String temp = null;
				temp = resolveMac();
				macAddress = temp;
			}
		}

		// Whatever was resolved, including "unknown", is stored for later runs.
		SharedPrefsUtil.putPreference(context, "xml_mac", "mac", macAddress);
		return macAddress;
	}

	private static boolean hasPermission(Context context, String permission)
	{
		if (context == null)
		{
			return false;
		}
		PackageManager p = context.getPackageManager();
		if (p == null)
		{
			return false;
		}
		try
		{
			return p.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * The interface list is tried first, then wlan0 by name, then the shell and file reads, whose
	 * result is never empty.
	 */
	private static String resolveMac() {
		String mac = "";
		mac = getMacFromInterfaces();
		if (!TextUtils.isEmpty(mac)) {
			return mac;
		}

		mac = getMacFromWlan0();
		if (!TextUtils.isEmpty(mac)) {
			return mac;
		}

		mac = getMacFromShell();
		return mac;
	}

	private static String bytesToString(byte[] bytes) {
		return new String(bytes);
	}

	private static String readFile(String filePath) throws IOException {
		Reader reader;
		reader = new FileReader(filePath);

		String fileContents = readAll(reader);
		reader.close();
		return fileContents;
	}

	private static String readAll( Reader reader ) throws IOException {
		StringBuilder builder = new StringBuilder();

		// Reads 4096-character chunks until read signals end of stream with -1.
		final char[] buffer = new char[0x1000];
		int total = reader.read( buffer );
		while( total >= 0 ) {
			builder.append(buffer, 0, total);
			total = reader.read( buffer );
		}

		return builder.toString();
	}
}
