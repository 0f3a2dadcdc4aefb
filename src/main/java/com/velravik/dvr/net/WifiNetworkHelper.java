/*
 * Joins a Wi-Fi network already saved on the device, found by its SSID, and can first give it a
 * fixed IPv4 address and prefix. It does this through reflection on the saved configuration's link
 * properties. The int helpers convert addresses in the order of Android's integer addresses, with
 * the first octet in the lowest byte.
 */
package com.velravik.dvr.net;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public final class WifiNetworkHelper {
	private WifiManager wifiManager;

	public WifiNetworkHelper(WifiManager wifiManager) {
		super();
		this.wifiManager = wifiManager;
	}

	public static int ipToInt(InetAddress address) {
		byte[] bytes = address.getAddress();
		if (bytes.length != 4) {
			throw new IllegalArgumentException("Not an IPv4 address");
		}
		return (0xFF & bytes[3]) << 24 | (0xFF & bytes[2]) << 16 | (0xFF & bytes[1]) << 8
				| 0xFF & bytes[0];
	}

	public static String intToIp(int ip) {
		return (ip & 0xFF) + "." + (0xFF & ip >> 8) + "." + (0xFF & ip >> 16) + "."
				+ (0xFF & ip >> 24);
	}

	private static int bitCount(int value) {
		int i = 0;
		while (value != 0) {
			value &= value - 1;
			i++;
		}
		return i;
	}

	/**
	 * Returns enableNetwork's result. It returns false when Wi-Fi is off or no saved network
	 * matches.
	 */
	public final boolean connectWifi(String ssid, String ipAddr, int netmask) {
		boolean success = false;
		WifiConfiguration configuration = null;

		// 根据SSID找到已经配置好的network
		List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
		// null while Wi-Fi is off
		if (networks == null) {
			return success;
		}
		for (WifiConfiguration config : networks) {
			// Saved SSIDs are held in double quotes, so "home" matches the stored "\"home\"".
			if (config.SSID.equals("\"" + ssid + "\"")) {
				configuration = config;
				break;
			}
		}
		if (configuration != null) {
			// The address is set only when ipAddr is non-empty. A reflection failure is printed
			// and ignored, and the connect still goes ahead.
			if (!TextUtils.isEmpty(ipAddr)) {
				try {
					InetAddress iaIpAddress = InetAddress.getByName(ipAddr);
					// 子网掩码
					int netmaskBitCount = bitCount(netmask);
					Object objLinkProperties = configuration.getClass()
							.getField("linkProperties").get(configuration);
					if (objLinkProperties != null) {
						Class clazz = Class.forName("android.net.LinkAddress");
						Object objLinkAddress = clazz.getConstructor(InetAddress.class, int.class)
								.newInstance(iaIpAddress, netmaskBitCount);
						Field field = objLinkProperties.getClass()
								.getDeclaredField("mLinkAddresses");
						field.setAccessible(true);
						ArrayList linkAddresses = (ArrayList) field
								.get(objLinkProperties);
						// Replaces every address on the configuration with this single one.
						linkAddresses.clear();
						linkAddresses.add(objLinkAddress);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 添加已经配置好的network
			int netId = wifiManager.addNetwork(configuration);
			success = wifiManager.enableNetwork(netId, true);
			wifiManager.updateNetwork(configuration);
		}
		return success;
	}
}
