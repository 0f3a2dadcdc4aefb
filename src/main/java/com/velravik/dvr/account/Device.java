/*
 * Holds one device's network, account and channel settings and wraps a native connection handle
 * kept in connId. discoverDevices builds records from the native device enumeration. connect()
 * opens a handle through JNI.NewcreateConn, with one retry, and for snapshot connects it also
 * refreshes type and channel data and saves a snapshot. Nearly every other operation first checks
 * isConnected() and, when it fails, either does nothing or returns PlayerState.RECONNECTION
 * without calling native code. State changes are announced with a broadcast that carries the
 * serial number. The static protocolMode is shared by all instances and decides the stream type
 * for live video.
 */
package com.velravik.dvr.account;

import android.content.Intent;
import android.net.DhcpInfo;
import android.text.TextUtils;

import com.velravik.dvr.App;
import com.velravik.dvr.result.PlayerState;
import com.velravik.dvr.util.Logger;
import com.velravik.dvr.util.MediaStorage;
import com.velravik.dvr.util.StringUtils;
import com.velravik.dvr.util.ThreadPoolManager;
import com.velravik.dvr.net.HttpUtils;
import com.velravik.dvr.net.WifiNetworkHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import spider.szc.ColorArray;
import spider.szc.JNI;
import spider.szc.JNI.LanDeviceNet;
import spider.szc.JNI.SDCardRecord;
import spider.szc.JNI.SearchRecordRequest;
import spider.szc.JNI.SearchRecordResponse;
import spider.szc.JNI.TimeInfo;
import spider.szc.JNI.WifiAp;

/**
 * Serializable is what deepCopy and clone rely on, since they copy through an object stream.
 */
public class Device implements Serializable {

	public static final String TAG = Device.class.getSimpleName();

	/**
	 * Static, so changing it affects the next live video start on every device; getStreamType maps
	 * 4 to 0.
	 */
	private static int protocolMode = 4;

	/**
	 * channelTotal and channelCount both start at 1, and a successful snapshot connect overwrites
	 * both with the reported channel number.
	 */
	private int channelTotal = 1;
	private String channelName = "";
	private int dhcpEnabled;
	private String mdns;
	private int deviceType = 1;
	private int udpPort;
	private int channelCount = 1;
	private String version;
	private String sdns;
	private int maxChannels;
	private String ip;
	private int connectType;
	/**
	 * Default server; discoverDevices sets the same value and getServer restores it whenever the
	 * field is empty.
	 */
	private String server = "sp1.server.example";
	private String ddnsHost;
	private String ddnsUser;
	private String name;
	private String ddnsPassword;
	private String gateway;
	private String storageUser;
	private int longs;
	private String netmask;
	private String effectTime;
	private int serverTypeId;
	private String deviceKey;
	private String domainName;
	private String alias;
	private String serialNumber;
	private String mac;
	private int port;
	/**
	 * Default credentials; discoverDevices applies the same ones, and connect passes them to the
	 * native create call.
	 */
	private String username = "admin";
	private String password = "admin";
	private String storageToken;
	private String storageServer;
	/**
	 * Values above 10000 are live native handles; 0 means no handle, -2 marks an off-subnet device
	 * in connect mode 2, and other values hold the native result of the last connect attempt.
	 */
	private int connId = 0;
	/**
	 * Only read by matchLocalNetwork, where modes 2 and 3 decide how an off-subnet device is
	 * handled.
	 */
	private int connectMode = 0;
	/**
	 * Passed unchanged to the native live video start.
	 */
	private int quality = 101;
	private int doType;
	private String storagePassword;
	/**
	 * Package-private; true while a connect is in progress, set by connectAsync and connect and
	 * read through isConnecting.
	 */
	boolean connecting = false;

	private boolean enabled;

	/**
	 * Returns an empty list, never null, when the native enumeration yields null. Each record gets
	 * fixed defaults: connect type 1, connect mode 2, device type 0 and one channel.
	 */
	public static List discoverDevices() {
		List devices = new ArrayList();

		JNI.Device[] nativeDevices = JNI.enumDevices();
		if (nativeDevices != null) {
			for (JNI.Device device : nativeDevices) {
				Device sDevice = new Device();
				sDevice.setName(device.name);
				sDevice.setIp(device.ip);
				sDevice.setPort(device.port);
				sDevice.setUsername("admin");
				sDevice.setPassword("admin");
				sDevice.setConnectType(1);
				sDevice.setConnectMode(2);
				sDevice.setServer("sp1.server.example");
				sDevice.setSerialNumber(device.sn);
				sDevice.setMac(device.mac);
				sDevice.setNetmask(device.netmask);
				sDevice.setMdns(device.mdns);
				sDevice.setSdns(device.sdns);
				sDevice.setDomainName(device.dDomainname);
				sDevice.setDdnsUser(device.ddnsuser);
				sDevice.setDdnsPassword(device.ddnsp);
				sDevice.setDdnsHost(device.ddn);
				sDevice.setGateway(device.gw);
				sDevice.setVersion(device.version);
				sDevice.setDhcpEnabled(device.dhcpen);
				sDevice.setDeviceType(0);
				sDevice.setChannelCount(1);
				sDevice.setChannelName(device.dChanneName);
				try {
					// A non-numeric or null channel number makes parseInt throw, so "abc" gives a
					// channel total of 1 instead of failing the whole scan.
					int count = Integer.parseInt(device.dChanneNum);
					sDevice.setChannelTotal(count);
				} catch (Exception e) {
					sDevice.setChannelTotal(1);
				}
				try {
					// An unparsable UDP port is stored as 0 in the same way.
					int port = Integer.parseInt(device.dUdpPort);
					sDevice.setUdpPort(port);
				} catch (Exception e) {
					sDevice.setUdpPort(0);
				}
				devices.add(sDevice);
			}
			return devices;
		} else {
			return devices;
		}
	}

	/**
	 * Mode 4 is sent to the native layer as stream type 0; any other mode is passed through as is.
	 */
	private static int getStreamType() {
		if (protocolMode == 4) {
			return 0;
		} else {
			return protocolMode;
		}
	}

	/**
	 * 设备与本机不在同一网段时，按连接模式标记连接
	 */
	private boolean matchLocalNetwork() {
		// Only acts for connectType 1, and returns true only for a device on another subnet in
		// connect mode 2 or 3. Mode 2 sets connId to -2. Mode 3 resets connId to 0 and switches
		// connectType to 2, and nothing here switches it back. On the same subnet connId becomes 0
		// and the result is false; other modes change nothing.
		boolean result = false;
		if (connectType == 1) {
			DhcpInfo info = HttpUtils.getDhcpInfo();

			// Both strings must look like dotted addresses before they reach
			// InetAddress.getByName; a null or short value skips the check and leaves the result
			// false.
			if (info != null//
					&& !TextUtils.isEmpty(ip)//
					&& !TextUtils.isEmpty(netmask)//
					&& (ip.length() >= 7)//
					&& (netmask.length() >= 7)//
					&& (ip.contains("."))//
					&& (netmask.contains("."))) {
				try {
					int net = WifiNetworkHelper.ipToInt(InetAddress.getByName(ip)) & WifiNetworkHelper.ipToInt(InetAddress.getByName(netmask));
					int me = info.ipAddress & info.netmask;
					if (net == me) {
						connId = 0;
					} else if (connectMode == 2) {
						connId = -2;
						result = true;
					} else if (connectMode == 3) {
						connId = 0;
						connectType = 2;
						result = true;
					}
				} catch (Exception e) {
					// Any failure here leaves connId and connectType untouched and the result
					// false.
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static void setProtocolMode(int protocolMode) {
		Device.protocolMode = protocolMode;
	}

	public static int getProtocolMode() {
		return protocolMode;
	}

	/**
	 * This and the other getters that use StringUtils.nullToEmpty differ from getName, getAlias,
	 * getUsername, getPassword and getSerialNumber, which return the raw field.
	 */
	public final String getDdnsUser() {
		return StringUtils.nullToEmpty(ddnsUser);
	}

	public final String getDdnsPassword() {
		return StringUtils.nullToEmpty(ddnsPassword);
	}

	public final String getDdnsHost() {
		return StringUtils.nullToEmpty(ddnsHost);
	}

	public final String getVersion() {
		return StringUtils.nullToEmpty(version);
	}

	public final int getMaxChannels() {
		return maxChannels;
	}

	public final String getStorageToken() {
		return StringUtils.nullToEmpty(storageToken);
	}

	public final int getServerTypeId() {
		return serverTypeId;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Copies through a serialization round trip, so every instance field, including connId and
	 * connecting, is duplicated, while the static protocolMode is not. The copy holds the same
	 * handle number as this object. Returns null if writing or reading fails.
	 */
	public final Device deepCopy() {
		Device out = null;

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos;

		try {
			oos = new ObjectOutputStream(bos);
			oos.writeObject(this);

			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bis);
			out = (Device) ois.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return out;
	}

	public final void connectAsync() {
		// connecting is set and broadcast before the task is queued, so listeners see the
		// in-progress state at once; this method never clears it.
		connecting = true;
		sendStateBroadcast();
		ThreadPoolManager.execute(new SetFlagTask(this));
	}

	public final boolean isConnected() {
		// Only values strictly above 10000 count, so 0, -2, 10000 and small codes such as 7 or 10
		// all read as not connected.
		return connId > 10000;
	}

	public final void destroyConn() {
		Logger.debug(TAG, "[Destroy]sn:" + serialNumber);
		if (isConnected()) {
			// The native destroy runs only for a live handle, but connId is reset to 0 in every
			// case, which also clears a -2 marker.
			JNI.destroyConn(connId);
		}
		connId = 0;
	}

	public final void destroyConnAsync() {
		// The handle is saved and cleared before the task is queued, so isConnected is false at
		// once and later calls cannot reach the handle being destroyed; the task may receive 0 or
		// -2.
		int saveConnId = connId;
		connId = 0;
		Logger.debug(TAG, "[DestroyAsyn]sn:" + serialNumber);
		ThreadPoolManager.execute(new DestroyConnTask(this, saveConnId));
	}

	public final void stopLiveVideo() {
		if (isConnected()) {
			Logger.debug(TAG, "[StopCameraVideo]sn:" + serialNumber + " connect:" + connId);
			JNI.stopLiveVideo(connId);
		}
	}

	/**
	 * 停止录像
	 */
	public final void stopRecord() {
		if (isConnected()) {
			Logger.debug(TAG, "[StopRecord]sn:" + serialNumber);
			JNI.stopRecord(connId);
		}
	}

	/**
	 * 开始语音对讲
	 */
	public final boolean startAudio() {
		if (isConnected()) {
			// Returns true only when connected and the native call returns 0.
			int result = JNI.startLiveAudio(connId);
			Logger.debug(TAG, "[StartAudio]sn:" + serialNumber);
			if (result == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 停止语音对讲
	 */
	public final void stopAudio() {
		if (isConnected()) {
			JNI.stopLiveAudio(connId);
			Logger.debug(TAG, "[StopAudio]sn:" + serialNumber);
		}
	}

	/**
	 * 格式化SD卡
	 */
	public final PlayerState formatSdCard() {
		if (isConnected()) {
			// Like the other PlayerState methods, the native result code is mapped through
			// PlayerState.fromCode.
			int result = JNI.sdcardRecordFormatSDCard(connId);
			Logger.debug(TAG, "[SdcardRecordFormatSDCard]sn:" + serialNumber + ":" + result);
			return PlayerState.fromCode(result);
		} else {
			return PlayerState.RECONNECTION;
		}
	}

	/**
	 * 发送广播，说明有一个设备状态发生了改变
	 */
	public final void sendStateBroadcast() {
		// Receivers match this action string and use the "sn" extra to find the device; the extra
		// may be null if no serial was set.
		Intent intent = new Intent("VELRAVIK_DEVICE_STATE_REFRESH");
		intent.putExtra("sn", serialNumber);
		App.getInstance().sendBroadcast(intent);
	}

	/**
	 * 获取SD卡录像计划
	 * 
	 * @param channel
	 *          通道
	 */
	public final PlayerState getRecordPlan(int channel, List plan) {
		if (isConnected()) {
			// The caller's list is handed to the native call together with the channel.
			int result = JNI.sdcardRecordGetRecordPlan(this.connId, channel, plan);
			Logger.debug(TAG, "[GetSDCardRecordPlan]sn:" + serialNumber + " channel:" + channel + ":" + result);
			return PlayerState.fromCode(result);
		} else {
			return PlayerState.RECONNECTION;
		}
	}

	/**
	 * 开始预览视频
	 * 
	 * @param channel
	 *          要连接的通道
	 * @param colorArray
	 *          颜色值数据
	 */
	public final PlayerState startLiveVideo(int channel, ColorArray colorArray) {
		if (isConnected()) {
			// The stream type comes from the shared static protocolMode, so a mode of 4 sends 0.
			int result = JNI.startLiveVideo(connId, quality, getStreamType(), channel, colorArray);
			Logger.debug(TAG, "[StartCameraVideo]sn:" + serialNumber//
					+ " channel:" + channel//
					+ " ret:" + result//
					+ " connect:" + connId//
					+ " quality:" + quality//
					+ " stream:" + getStreamType());
			return PlayerState.fromCode(result);
		} else {
			return PlayerState.RECONNECTION;
		}
	}

	/**
	 * 获取WIFI列表
	 * 
	 * @param list
	 *          Wifi List
	 */
	public final PlayerState listWifiAp(List list) {
		Logger.debug(TAG, "[WifiList]sn:" + serialNumber);
		if (isConnected()) {
			JNI.WifiAp[] result = JNI.listWifiAp(connId);
			if (result != null) {
				for (WifiAp item : result) {
					// Items are appended without clearing the caller's list; an empty native array
					// still gives SUCCESS.
					list.add(item);
				}
				return PlayerState.SUCCESS;
			}
		} else {
			return PlayerState.RECONNECTION;
		}
		// A null native result is reported as RECONNECTION, the same as having no connection.
		return PlayerState.RECONNECTION;
	}

	/**
	 * 获取基本信息
	 * 
	 * @param info
	 *          基本信息对象
	 */
	public final PlayerState fetchBaseInfo(JNI.BaseInfo info) {
		if (isConnected()) {
			Logger.debug(TAG, "[GetBaseInfo]sn:" + serialNumber);
			// Results are copied into the caller's object field by field rather than returned.
			JNI.BaseInfo result = JNI.GetBaseInfo(connId);
			if (result != null) {
				info.AllSize = result.AllSize;
				info.chnum = result.chnum;
				info.FreeSize = result.FreeSize;
				info.type = result.type;
				info.daID = new String(result.daID);
				info.mac = new String(result.mac);
				info.mainuser = new String(result.mainuser);
				info.name = new String(result.name);
				info.sSn = new String(result.sSn);
				info.version = new String(result.version);
				info.versionApi = new String(result.versionApi);

				// Channel counts outside 1 to 32 are forced to 1, so a reported 0 or 64 becomes 1;
				// types other than 0 or 1 become 0.
				if (info.chnum <= 0 || info.chnum > 32) {
					info.chnum = 1;
				}
				if (info.type != 0 && info.type != 1) {
					info.type = 0;
				}

				// Empty MAC, name and serial values fall back to what this record already holds.
				if (TextUtils.isEmpty(info.mac)) {
					info.mac = mac;
				}
				if (TextUtils.isEmpty(info.name)) {
					info.name = name;
				}
				if (TextUtils.isEmpty(info.sSn)) {
					info.sSn = serialNumber;
				}

				return PlayerState.SUCCESS;
			}
		} else {
			return PlayerState.RECONNECTION;
		}
		return PlayerState.RECONNECTION;
	}

	/**
	 * 获取网络信息
	 * 
	 * @param info
	 *          网络信息对象
	 */
	public final PlayerState getNetInfo(JNI.NetInfo info) {
		if (isConnected()) {
			int result = JNI.getNetInfo(connId, info);
			Logger.debug(TAG, "[GetNetInfo]sn:" + serialNumber + ":" + result);
			return PlayerState.fromCode(result);
		} else {
			return PlayerState.RECONNECTION;
		}
	}

	/**
	 * 选择录像回放的时间段
	 * 
	 * @param time
	 *          回放时间段
	 */
	public final PlayerState selectPlayBackTime(SDCardRecord time) {
		if (isConnected()) {
			int result = JNI.sdcardRecordPlayBackSelectTime(connId, time);
			Logger.debug(TAG, "[sdcardRecordPlayBackSelectTime]sn:" + serialNumber + ":" + result);
			return PlayerState.fromCode(result);
		} else {
			return PlayerState.RECONNECTION;
		}
	}

	/**
	 * 录像回放
	 * 
	 * @param record
	 *          回放时间和点
	 * @param colorArray
	 *          颜色值数据
	 */
	public final PlayerState playBackRecord(SDCardRecord record, ColorArray colorArray) {
		if (isConnected()) {
			int result = JNI.sdcardReocrdPlaybackReocrd(connId, record, colorArray);
			Logger.debug(TAG, "[SdcardReocrdPlaybackReocrd]sn:" + serialNumber + ":" + result);
			return PlayerState.fromCode(result);
		} else {
			return PlayerState.RECONNECTION;
		}
	}

	/**
	 * 搜索SD卡中的录像
	 * 
	 * @param record
	 *          搜索条件
	 * @param list
	 *          SD卡时间段列表
	 */
	public final PlayerState searchRecords(SearchRecordRequest record, SearchRecordResponse list) {
		if (isConnected()) {
			int result = JNI.sdcardReocrdGetReocrdList(connId, record, list);
			Logger.debug(TAG, "[SdcardReocrdGetReocrdList]sn:" + serialNumber + ":" + result);
			return PlayerState.fromCode(result);
		} else {
			return PlayerState.RECONNECTION;
		}
	}

	/**
	 * 获取时间信息
	 * 
	 * @param timeInfo
	 *          时间信息对象
	 */
	public final PlayerState getTimeInfo(TimeInfo timeInfo) {
		if (isConnected()) {
			int result = JNI.getTimeInfo(connId, timeInfo);
			Logger.debug(TAG, "[GetTimeInfo]sn:" + serialNumber + ":" + result);
			return PlayerState.fromCode(result);
		} else {
			return PlayerState.RECONNECTION;
		}
	}

	/**
	 * 获取Wifi信息（连接）
	 * 
	 * @param info
	 *          Wifi信息对象
	 */
	public final PlayerState getWifiConfig(JNI.WifiCfg info) {
		Logger.debug(TAG, "[GetWifiState]sn:" + serialNumber);
		if (isConnected()) {
			// Encryption type, ESSID and password are copied into the caller's object; a null
			// native result gives RECONNECTION.
			JNI.WifiCfg result = JNI.getWifi(connId);
			if (result != null) {
				info.encType = result.encType;
				info.essid = new String(result.essid);
				info.password = new String(result.password);
				return PlayerState.SUCCESS;
			}
		} else {
			return PlayerState.RECONNECTION;
		}
		return PlayerState.RECONNECTION;
	}

	/**
	 * 设置Wifi（连接）
	 * 
	 * @param info
	 *          要连接的Wifi信息
	 */
	public final PlayerState setApWifi(JNI.WifiInfo info) {
		if (isConnected()) {
			int result = JNI.setApWifi(connId, info);
			Logger.debug(TAG, "[SetApWifi]sn:" + serialNumber + ":" + result);
			return PlayerState.fromCode(result);
		} else {
			return PlayerState.RECONNECTION;
		}
	}

	public final String getSerialNumber() {
		return serialNumber;
	}

	public final void setConnectMode(int connectMode) {
		this.connectMode = connectMode;
	}

	public final void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean setLanDeviceNet(LanDeviceNet net) {
		// Keyed by serial number and not guarded by isConnected, so it is attempted even without a
		// handle.
		return JNI.setLanDeviceNet(this.serialNumber, net);
	}

	/**
	 * 连接设备
	 * 
	 * @param needSnapshot
	 *          是否需快照
	 */
	public final int connect(boolean needSnapshot) {
		// An existing handle is returned as is, after clearing connecting and broadcasting,
		// without any native call.
		if (isConnected()) {
			connecting = false;
			sendStateBroadcast();
			return connId;
		} else {
			connecting = true;
			sendStateBroadcast();
			// This may change connId or connectType before the native create call below, so it
			// must run first.
			boolean isLan = matchLocalNetwork();

			// Connect mode 2 off the local subnet returns -2 at once and never calls native code.
			if (isLan && connId == -2) {
				connecting = false;
				sendStateBroadcast();
				return connId;
			} else {
				connId = JNI.NewcreateConn(server, serialNumber, username, password, connectType);
				Logger.debug(TAG, "[Connect]sn:" + serialNumber + " conn:" + connId + " type:" + connectType);
				// One retry for results that are neither a handle nor 7 or 10. For connectType 2
				// the retry uses type 3: a first result of 5 with type 2 leads to a second call
				// with type 3. The stored type is then restored, and other types retry unchanged.
				if (connId < 10000 && connId != 7 && connId != 10) {
					int saveConnType = connectType;
					if (connectType == 2) {
						connectType = 3;
					}
					connId = JNI.NewcreateConn(server, serialNumber, username, password, connectType);
					Logger.debug(TAG, "[Connect]sn:" + serialNumber + " conn:" + connId + " type:" + connectType);
					connectType = saveConnType;
				}

				if (needSnapshot) {
					// The cloud post is queued whenever a snapshot is requested, whether or not
					// the connect succeeded.
					ThreadPoolManager.execute(new DeviceTask(this));

					if (connId > 10000) {
						JNI.BaseInfo info = new JNI.BaseInfo();
						if (fetchBaseInfo(info) == PlayerState.SUCCESS) {
							Logger.debug(TAG, "Sn:" + serialNumber + " DevType:" + info.type + " ChannelName:" + info.chnum);
							boolean uploadServer = false;
							// The server is told about a type or channel change only when signed
							// in to an account; the local fields are updated either way.
							if (!App.getInstance().getSession().isUsernameEmpty()) {
								// The server is told only when the stored type or channel count
								// differs from the device's report; for example, stored 1 channel
								// and reported 4 gives true.
								uploadServer = (deviceType != info.type || channelCount != info.chnum);
							}
							
							channelCount = info.chnum;
							channelTotal = info.chnum;
							deviceType = info.type;
							mac = info.mac;
							// A name that is already set is kept, and only an empty one takes the
							// device's reported name.
							if (TextUtils.isEmpty(name)) {
								name = info.name;
							}
							if (uploadServer) {
								ThreadPoolManager.execute(new ConnectTask(this));
							}
						}
						if (isConnected()) {
							Logger.debug(TAG, "[getSnapshot]sn:" + serialNumber);
							String bestPath = MediaStorage.getRootDir(false);
							if (!TextUtils.isEmpty(bestPath)) {
								// The root directory is joined directly to "Cache", so a root of
								// /x/ gives /x/Cache/ followed by the serial number.
								int ret = JNI.getSnapshot(connId, bestPath + "Cache" + File.separator + serialNumber);
								Logger.debug(TAG, "[getSnapshot]sn:" + serialNumber + ":" + ret);
								// This second broadcast lets listeners pick up the new snapshot.
								sendStateBroadcast();
							}
						}
					}
				}

				// Only reachable with isLan true in connect mode 3, because mode 2 returned
				// earlier. Any failure except code 10 becomes -2, so a result of 7 is stored as
				// -2.
				if (isLan && connId < 10000 && connId != 10) {
					connId = -2;
				}

				// Every path that reaches a native create call ends by clearing connecting and
				// broadcasting.
				connecting = false;
				sendStateBroadcast();
				return connId;
			}
		}
	}

	/**
	 * 设置SD卡录像计划
	 * 
	 * @param data
	 *          录像计划
	 */
	public final PlayerState setRecordPlan(List data) {
		if (isConnected()) {
			// The caller's plan list is passed straight to the native call.
			int result = JNI.sdcardRecordSetRecordPlan(connId, data);
			Logger.debug(TAG, "[SetSDCardRecordPlan]sn:" + serialNumber + ":" + result);
			return PlayerState.fromCode(result);
		} else {
			return PlayerState.RECONNECTION;
		}
	}

	/**
	 * @param cameraInfo
	 *          摄像机信息
	 */
	public final PlayerState setNetInfo(JNI.NetInfo cameraInfo) {
		if (isConnected()) {
			int result = JNI.setNetInfo(connId, cameraInfo);
			Logger.debug(TAG, "[SetNetInfo]sn:" + serialNumber + ":" + result);
			return PlayerState.fromCode(result);
		} else {
			return PlayerState.RECONNECTION;
		}
	}

	/**
	 * 停止回放录像
	 * 
	 * @param record
	 *          回放时间和点
	 */
	public final PlayerState terminatePlayBack(SDCardRecord record) {
		if (isConnected()) {
			// The same record object used to start playback is passed back to end it.
			int result = JNI.sdcardRecordTerminatePlayBack(connId, record);
			Logger.debug(TAG, "[sdcardRecordTerminatePlayBack]sn:" + serialNumber + ":" + result);
			return PlayerState.fromCode(result);
		} else {
			return PlayerState.RECONNECTION;
		}
	}

	/**
	 * 设置时间信息
	 * 
	 * @param info
	 *          时间信息对象
	 */
	public final PlayerState setTimeInfo(JNI.TimeInfo info) {
		if (isConnected()) {
			int result = JNI.setTimeInfo(connId, info);
			Logger.debug(TAG, "[SetTimeInfo]sn:" + serialNumber + ":" + result);
			return PlayerState.fromCode(result);
		} else {
			return PlayerState.RECONNECTION;
		}
	}

	/**
	 * 修改Wifi信息（连接）
	 * 
	 * @param info
	 *          要连接的Wifi信息
	 */
	public final PlayerState setWifiConfig(JNI.WifiCfg info) {
		if (isConnected()) {
			// Unlike getWifiConfig, this returns the mapped native code instead of SUCCESS or
			// RECONNECTION only.
			int result = JNI.setWifi(connId, info);
			Logger.debug(TAG, "[SetWifiState]sn:" + serialNumber + ":" + result);
			return PlayerState.fromCode(result);
		} else {
			return PlayerState.RECONNECTION;
		}
	}

	public final String getAlias() {
		return alias;
	}

	public final void setConnectType(int connectType) {
		this.connectType = connectType;
	}

	public final void setAlias(String alias) {
		this.alias = alias;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	@Override
	public Object clone() {
		return deepCopy();
	}

	public final String getUsername() {
		return username;
	}

	public final void setQuality(int quality) {
		this.quality = quality;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final String getPassword() {
		return password;
	}

	public final void setChannelCount(int channelCount) {
		this.channelCount = channelCount;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public final void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public final boolean isConnecting() {
		return connecting;
	}

	public final int getConnId() {
		return connId;
	}

	public final void setChannelTotal(int channelTotal) {
		this.channelTotal = channelTotal;
	}

	public final void clearConnId() {
		// Drops the handle value without calling JNI.destroyConn.
		connId = 0;
	}

	public final void setStorageUser(String storageUser) {
		this.storageUser = storageUser;
	}

	public final void setDhcpEnabled(int dhcpEnabled) {
		this.dhcpEnabled = dhcpEnabled;
	}

	public final void setStoragePassword(String storagePassword) {
		this.storagePassword = storagePassword;
	}

	public final int getConnectType() {
		return connectType;
	}

	public final void setPort(int port) {
		this.port = port;
	}

	public final void setStorageServer(String storageServer) {
		this.storageServer = storageServer;
	}

	public final void setUdpPort(int udpPort) {
		this.udpPort = udpPort;
	}

	public final void setIp(String ip) {
		this.ip = ip;
	}

	public final int getQuality() {
		return quality;
	}

	public final void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public final void setMaxChannels(int maxChannels) {
		this.maxChannels = maxChannels;
	}

	public final int getChannelCount() {
		return channelCount;
	}

	public final void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public final void setServerTypeId(int serverTypeId) {
		this.serverTypeId = serverTypeId;
	}

	public final int getDeviceType() {
		return deviceType;
	}

	public final void setMdns(String mdns) {
		this.mdns = mdns;
	}

	public final void setLongs(int longs) {
		this.longs = longs;
	}

	public final int getChannelTotal() {
		return channelTotal;
	}

	public final void setSdns(String sdns) {
		this.sdns = sdns;
	}

	public final void setDoType(int doType) {
		this.doType = doType;
	}

	public final String getChannelName() {
		return StringUtils.nullToEmpty(channelName);
	}

	public final void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * 云台控制
	 * 
	 * @param instruction
	 *          控制指令
	 */
	public final void ptzControl(int instruction) {
		// Logging happens even when disconnected, and nothing is returned, so the caller cannot
		// see a failure.
		Logger.debug(TAG, "[PtzControl]sn:" + serialNumber + " instruction:" + instruction);
		if (isConnected()) {
			// The two trailing arguments are always 0.
			JNI.ptzControl(connId, instruction, 0, 0);
		}
	}

	public final String getIp() {
		return StringUtils.nullToEmpty(ip);
	}

	public final void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	/**
	 * 设置播放速度
	 * 
	 * @param rate
	 *          播放速度
	 */
	public final PlayerState setPlayRate(int rate) {
		if (isConnected()) {
			int result = JNI.sdcardRecordSetPlayRate(connId, rate);
			Logger.debug(TAG, "[sdcardRecordSetPlayRate]sn:" + serialNumber + ":" + result);
			return PlayerState.fromCode(result);
		} else {
			return PlayerState.RECONNECTION;
		}
	}

	/**
	 * 暂停或者恢复回放录像
	 * 
	 * @param type
	 *          暂停或播放
	 */
	public final PlayerState pauseOrResumePlayback(int type) {
		if (isConnected()) {
			int result = JNI.sdcardRecordPauseOrRePlayVideo(connId, type);
			Logger.debug(TAG, "[sdcardRecordPauseOrRePlayVideo]sn:" + serialNumber + ":" + result);
			return PlayerState.fromCode(result);
		} else {
			return PlayerState.RECONNECTION;
		}
	}

	/**
	 * 录像
	 * 
	 * @param fileName
	 *          文件名
	 */
	public final boolean startRecord(String fileName) {
		if (isConnected()) {
			// The device name is the label passed to native code, with the serial number used when
			// the name is empty.
			String tmpName = name;
			if(TextUtils.isEmpty(tmpName))
				tmpName = serialNumber;
			
			int result = JNI.startRecord(this.connId, fileName, tmpName);
			Logger.debug(TAG, "[StartRecord]sn:" + serialNumber + " filePath:" + fileName + " :" + result);
			// Returns true only for a native result of 0.
			if (result == 0) {
				return true;
			}
		}
		return false;
	}

	public final String getNetmask() {
		return StringUtils.nullToEmpty(netmask);
	}

	public final void setServer(String server) {
		this.server = server;
	}

	/**
	 * 更改密码
	 * 
	 * @param newPassword
	 *          新密码
	 */
	public final PlayerState changePassword(String newPassword) {
		if (isConnected()) {
			// Only the device is asked to change its password; the stored password field is left
			// as it was.
			int result = JNI.changePassword(connId, newPassword);
			Logger.debug(TAG, "[ChangePassword]sn:" + serialNumber + " ret:" + result);
			return PlayerState.fromCode(result);
		} else {
			return PlayerState.RECONNECTION;
		}
	}

	/**
	 * 设置初始化信息
	 * 
	 * @param status
	 *          初始化状态
	 */
	public final PlayerState setInitInfo(int status) {
		if (isConnected()) {
			// The status value is passed to native code unchanged.
			int result = JNI.setInitInfo(this.connId, status);
			Logger.debug(TAG, "[SetInitInfo]sn:" + serialNumber + ":" + result);
			return PlayerState.fromCode(result);
		} else {
			return PlayerState.RECONNECTION;
		}
	}

	public final String getGateway() {
		return StringUtils.nullToEmpty(gateway);
	}

	public final void setDdnsUser(String ddnsUser) {
		this.ddnsUser = ddnsUser;
	}

	public final String getMdns() {
		return StringUtils.nullToEmpty(mdns);
	}

	public final void setDdnsPassword(String ddnsPassword) {
		this.ddnsPassword = ddnsPassword;
	}

	public final String getSdns() {
		return StringUtils.nullToEmpty(sdns);
	}

	public final void setDdnsHost(String ddnsHost) {
		this.ddnsHost = ddnsHost;
	}

	public final int getDhcpEnabled() {
		return dhcpEnabled;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final int getPort() {
		return port;
	}

	public final void setDeviceKey(String deviceKey) {
		this.deviceKey = deviceKey;
	}

	public final int getUdpPort() {
		return udpPort;
	}

	public final void setStorageToken(String storageToken) {
		// The token is URL-decoded when stored, so "a%2Bb" is kept as "a+b" and "a+b" becomes "a
		// b"; passing an already decoded value decodes it a second time.
		this.storageToken = URLDecoder.decode(storageToken);
	}

	public final String getMac() {
		return StringUtils.nullToEmpty(mac);
	}

	public final void setEffectTime(String effectTime) {
		this.effectTime = effectTime;
	}

	public final String getDomainName() {
		return StringUtils.nullToEmpty(domainName);
	}

	public final String getServer() {
		// A null or empty server is replaced by the default and written back to the field before
		// it is returned.
		if (TextUtils.isEmpty(server)) {
			server = "sp1.server.example";
		}
		return server;
	}
}
