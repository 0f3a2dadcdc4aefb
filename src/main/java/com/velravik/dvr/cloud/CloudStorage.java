/*
 * Talks to two remote services for a DVR device: a control servlet that takes small GBK-declared
 * XML "SPPacket" requests by POST, and a REST endpoint reached by GET whose query carries the
 * device's storage token. Each XML builder writes the same MsgType/Version/UserToken frame, with
 * the session username as the token, and each caller walks the XML reply with a pull parser until
 * it finds the element it needs. getCloudService and getCloudStorageInfo write storage server,
 * token and enabled state onto Device objects, and the REST calls later read that token back from
 * the Device. Public methods turn failures into result codes in a fixed order: socket timeout,
 * then any other IOException (an empty response counts as one), then everything else. The size
 * lookups return -1 instead.
 */
package com.velravik.dvr.cloud;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Xml;

import com.velravik.dvr.App;
import com.velravik.dvr.account.CloudFile;
import com.velravik.dvr.account.Device;
import com.velravik.dvr.account.FileEntry;
import com.velravik.dvr.result.ActionResult;
import com.velravik.dvr.result.SaveResult;
import com.velravik.dvr.result.SimpleResult;
import com.velravik.dvr.error.CloudException;
import com.velravik.dvr.repository.MediaRepository;
import com.velravik.dvr.util.Logger;
import com.velravik.dvr.net.HttpUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 获取云存储里面的文件信息
 */
public final class CloudStorage implements MediaRepository {
	/**
	 * Tag for Logger.debug calls, taken from the runtime class's simple name.
	 */
	private final String logTag = getClass().getSimpleName();
	/**
	 * App singleton captured at construction; its session supplies the username written as
	 * UserToken into every XML request.
	 */
	private App app;

	public CloudStorage() {
		this.app = App.getInstance();
	}

	//-------------------------------------- 构建请求参数
	private String buildSetStorageServicesXml(Device device, FileEntry item) {
		// Builds a SetStorageServices packet that names the device by its alias as RemoteID and
		// the chosen service by its server type id. If the serializer throws IOException, the
		// error is printed and whatever text the writer already holds is returned, which may be an
		// incomplete document.
		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(writer);
			// Writes encoding="gbk" and standalone="yes" into the XML declaration. The
			// StringWriter holds characters, so this only labels the document.
			serializer.startDocument("gbk", true);
			serializer.startTag(null, "SPPacket");
			serializer.startTag(null, "MsgType");
			serializer.text("SetStorageServices");
			serializer.endTag(null, "MsgType");
			serializer.startTag(null, "Version");
			serializer.text("1.0.1");
			serializer.endTag(null, "Version");
			serializer.startTag(null, "UserToken");
			serializer.text(app.getSession().getUsername());
			serializer.endTag(null, "UserToken");
			serializer.startTag(null, "RemoteID");
			serializer.text(device.getAlias());
			serializer.endTag(null, "RemoteID");
			serializer.startTag(null, "ServerTypeID");
			serializer.text(String.valueOf(item.getServerTypeId()));
			serializer.endTag(null, "ServerTypeID");
			serializer.endTag(null, "SPPacket");
			serializer.endDocument();
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writer.toString();
	}

	/**
	 * Builds a GetDevicesStorageType packet carrying only the user token. getCloudStorageInfo
	 * posts it to learn the storage settings of every device on the account.
	 */
	private String buildStorageTypeXml() {
		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("gbk", true);
			serializer.startTag(null, "SPPacket");
			serializer.startTag(null, "MsgType");
			serializer.text("GetDevicesStorageType");
			serializer.endTag(null, "MsgType");
			serializer.startTag(null, "Version");
			serializer.text("1.0.1");
			serializer.endTag(null, "Version");
			serializer.startTag(null, "UserToken");
			serializer.text(app.getSession().getUsername());
			serializer.endTag(null, "UserToken");
			serializer.endTag(null, "SPPacket");
			serializer.endDocument();
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writer.toString();
	}

	/**
	 * Builds a GetStorageServices packet. getCloudServiceDetails uses the reply to list the
	 * service types a device can select.
	 */
	private String buildStorageServicesXml() {
		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("gbk", true);
			serializer.startTag(null, "SPPacket");
			serializer.startTag(null, "MsgType");
			serializer.text("GetStorageServices");
			serializer.endTag(null, "MsgType");
			serializer.startTag(null, "Version");
			serializer.text("1.0.1");
			serializer.endTag(null, "Version");
			serializer.startTag(null, "UserToken");
			serializer.text(app.getSession().getUsername());
			serializer.endTag(null, "UserToken");
			serializer.endTag(null, "SPPacket");
			serializer.endDocument();
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writer.toString();
	}
	/**
	 * Builds a GetSService packet; getCloudStatus reads only the ErrorCode of its reply.
	 */
	private String buildGetSServiceXml() {
		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("gbk", true);
			serializer.startTag(null, "SPPacket");
			serializer.startTag(null, "MsgType");
			serializer.text("GetSService");
			serializer.endTag(null, "MsgType");
			serializer.startTag(null, "Version");
			serializer.text("v1.0.1");
			serializer.endTag(null, "Version");
			serializer.startTag(null, "UserToken");
			serializer.text(app.getSession().getUsername());
			serializer.endTag(null, "UserToken");
			serializer.endTag(null, "SPPacket");
			serializer.endDocument();
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writer.toString();
	}
	/**
	 * Produces the same GetDevicesStorageType packet as buildStorageTypeXml; getCloudService uses
	 * it to pick out one device's settings.
	 */
	private String buildDeviceStorageTypeXml() {
		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("gbk", true);
			serializer.startTag(null, "SPPacket");
			serializer.startTag(null, "MsgType");
			serializer.text("GetDevicesStorageType");
			serializer.endTag(null, "MsgType");
			serializer.startTag(null, "Version");
			serializer.text("1.0.1");
			serializer.endTag(null, "Version");
			serializer.startTag(null, "UserToken");
			serializer.text(app.getSession().getUsername());
			serializer.endTag(null, "UserToken");
			serializer.endTag(null, "SPPacket");
			serializer.endDocument();
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writer.toString();
	}

	//--------------------------------------- 解析数据的方法
	private static long getSpaceForName(String responseStr, String filename) throws IOException, JSONException {
		// Returns the "space" of the first successList entry whose name equals filename. For
		// example, {"successList":[{"name":"a.mp4","space":1024}]} with "a.mp4" gives 1024. A
		// matching entry with no space field gives 0, no match gives -1, and a reply without
		// successList throws JSONException.
		if (TextUtils.isEmpty(responseStr)) {
			throw new IOException("Get space: response is empty");
		}
		JSONObject respJObj = new JSONObject(responseStr);
		JSONArray successListJArray = respJObj.getJSONArray("successList");
		for (int i = 0; i < successListJArray.length(); i++) {
			JSONObject jobj = successListJArray.optJSONObject(i);
			if (jobj == null) continue;
			if (filename.equals(jobj.optString("name"))) {
				return jobj.optLong("space");
			}
		}
		return -1;
	}
	private static SimpleResult parseFileList(String responseStr, List<CloudFile> outlist) throws IOException, JSONException {
		// Appends to outlist without clearing it, keeping only childList entries whose type is
		// exactly the string "File". It reports SUCCESS whenever parsing completes; a missing
		// childList or a non-object element throws.
		if (TextUtils.isEmpty(responseStr)) {
			throw new IOException("Get cloud file list: response is empty");
		}
		JSONObject respJObj = new JSONObject(responseStr);
		JSONArray dataList = respJObj.getJSONArray("childList");
		for (int i = 0; i < dataList.length(); i++) {
			CloudFile item = new CloudFile();
			JSONObject data = dataList.getJSONObject(i);
			if (data == null) continue;
			String filetype = data.optString("type");
			if (!"File".equals(filetype)) continue;
			item.setName(data.optString("name"));
			item.setSize(data.optInt("size"));
			item.setType(data.optString("type"));
			item.setUrl(data.optString("sslUrl"));
			outlist.add(item);
		}
		return SimpleResult.SUCCESS;
	}
	/**
	 * Walks the reply for Remote start tags and skips any whose DAID differs from the device
	 * serial. It copies the first match's attributes onto device and returns SUCCESS, or returns
	 * FAIL if no Remote element matches.
	 */
	private static ActionResult parseCloudService(String responseStr, Device device) throws IOException, XmlPullParserException {
		if (TextUtils.isEmpty(responseStr)) {
			throw new IOException("get cloud service: response is empty");
		}

		final String nodeName = "Remote";
		String attrName;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(responseStr));
		int eventType = parser.getEventType();
		// getName is read on every event and is null for text events, so nodeName.equals(eleName)
		// is used to avoid a null dereference.
		for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
			String eleName = parser.getName();
			if (eventType == XmlPullParser.START_TAG && nodeName.equals(eleName)) {

				attrName = "DAID";
				String attrValue = parser.getAttributeValue("", attrName);
				// 只取当前设备
				if (!device.getSerialNumber().equals(attrValue)) continue;
				String storageServerValue = parser.getAttributeValue("", "Storageserver");
				String storageTokenValue = parser.getAttributeValue("", "Storagetoken");
				attrName = "ServerTypeID";
				String serverTypeIdValue = parser.getAttributeValue("", attrName);
				attrName = "EffectTime";
				String effectTimeValue = parser.getAttributeValue("", attrName);
				attrName = "Longs";
				String longsValue = parser.getAttributeValue("", attrName);
				attrName = "IsOpen";
				String isOpenValue = parser.getAttributeValue("", attrName);
				attrName = "DoType";
				String doTypeValue = parser.getAttributeValue("", attrName);

				device.setStorageServer(storageServerValue);
				// The token is URL-decoded before it is stored, so "%2B" becomes "+" and "+"
				// becomes a space. A missing Storagetoken attribute makes decode throw
				// NullPointerException, which the caller reports as OTHER_ERROR.
				device.setStorageToken(URLDecoder.decode(storageTokenValue));
				device.setEffectTime(effectTimeValue);
				// Only the exact string "1" enables the device; a missing or other value disables
				// it.
				device.setEnabled("1".equals(isOpenValue));
				// Each integer is parsed in its own try, so a missing or non-numeric attribute
				// leaves that one field unchanged and does not stop the others from being set.
				try {
					device.setServerTypeId(Integer.parseInt(serverTypeIdValue));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					device.setLongs(Integer.parseInt(longsValue));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					device.setDoType(Integer.parseInt(doTypeValue));
				} catch (Exception e) {
					e.printStackTrace();
				}

				return ActionResult.SUCCESS;
			}
		}
		return ActionResult.FAIL;
	}
	private static String buildSignedUrl(String baseUrl, Map<String, String> param) {
		// Appends '?' and then key=value& for each entry. Values are encoded with URLEncoder and
		// keys are not. Order follows HashMap iteration, which is unspecified. The final
		// deleteCharAt removes the trailing '&'. For example, base plus {a:"x y"} gives
		// base?a=x+y. With an empty map it removes the '?' and leaves base unchanged.
		StringBuilder buider = new StringBuilder(baseUrl);
		buider.append('?');
		for (String i : param.keySet()) {
			buider.append(i).append('=').append(URLEncoder.encode(param.get(i))).append("&");
		}
		buider.deleteCharAt(buider.length() - 1);

		return buider.toString();
	}
	private static SimpleResult parseDeleteResult(String responseStr, String filename) throws IOException, JSONException {
		// SUCCESS only when successList names filename exactly; a reply listing other names gives
		// FAIL, and one without successList throws JSONException.
		boolean success = false;
		if (TextUtils.isEmpty(responseStr)) {
			throw new IOException("Delete file: response is empty");
		}
		JSONObject respJObj = new JSONObject(responseStr);
		JSONArray successList = respJObj.getJSONArray("successList");
		for (int i = 0; i < successList.length(); i++) {
			JSONObject itemJobj = successList.optJSONObject(i);
			if (itemJobj == null) continue;
			if (filename.equals(itemJobj.optString("name"))) {
				success = true;
				break;
			}
		}
		return success ? SimpleResult.SUCCESS : SimpleResult.FAIL;
	}
	private static SimpleResult parseRootDirectoryList(String responseStr, List<CloudFile> fileList) throws IOException, JSONException {
		// Appends to fileList. The type string is handed to CloudFile.setType, and the
		// kept/dropped decision uses the value getType returns afterwards, so it depends on how
		// CloudFile converts that string.
		if (TextUtils.isEmpty(responseStr)) {
			throw new IOException("Get root directory list: response is empty");
		}
		JSONObject respJObj = new JSONObject(responseStr);
		JSONArray successList = respJObj.getJSONArray("childList");
		for (int i = 0; i < successList.length(); i++) {
			JSONObject itemJobj = successList.getJSONObject(i);
			if (itemJobj == null) continue;
			CloudFile item = new CloudFile();
			item.setName(itemJobj.optString("name"));
			item.setType(itemJobj.optString("type"));
			// only directories are kept
			if (item.getType() == 2) {
				fileList.add(item);
			}
		}
		return SimpleResult.SUCCESS;
	}

	@Override
	public final long getUsedSpace(Device device) {
		long usedSpace = -1;
		try {
			String account = device.getStorageToken();
			Map<String, String> param = new HashMap<>();
			param.put("nsp_svc", "nsp.user.getInfo");
			param.put("attrs", "[\"user.username\",\"product.productname\",\"product.spacecapacity\",\"profile.spaceextcapacity\",\"profile.usedspacecapacity\",\"product.fileuploadsize\"]");
			// Timestamp in whole seconds; for example, 12345678 ms becomes "12345".
			param.put("nsp_ts", System.currentTimeMillis() / 1000 + "");
			param.put("nsp_fmt", "JSON");
			param.put("access_token", account);

			String url = buildSignedUrl("https://api.vmall.com/rest.php", param);
			String responseStr = HttpUtils.httpGet(url);
			if (TextUtils.isEmpty(responseStr)) {
				throw new IOException("Used size: response is empty");
			}
			JSONObject respJObj = new JSONObject(responseStr);
			usedSpace = respJObj.optLong("profile.usedspacecapacity");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return usedSpace;
	}
	@Override
	public final long getFileSize(Device device, String filename) {
		long fileSize = -1;

		try {
			String account = device.getStorageToken();
			Map<String, String> param = new HashMap<>();
			param.put("nsp_svc", "nsp.vfs.getattr");
			// The filename is placed between quotes inside a JSON array literal as given, with no
			// escaping.
			param.put("files", "[\"" + filename + "\"]");
			param.put("fields", "[\"name\",\"type\",\"space\"]");
			param.put("access_token", account);
			param.put("nsp_fmt", "JSON");
			param.put("nsp_ts", System.currentTimeMillis() / 1000 + "");

			String url = buildSignedUrl("https://api.vmall.com/rest.php", param);
			String responseStr = HttpUtils.httpGet(url);
			fileSize = getSpaceForName(responseStr, filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileSize;
	}
	@Override
	public final Bitmap loadThumbnail(CloudFile cloudFile) {
		Bitmap thumb = null;
		try {
			byte[] responseData = HttpUtils.httpGetBytes(cloudFile.getUrl());
			if (responseData != null) {
				thumb = BitmapFactory.decodeByteArray(responseData, 0, responseData.length);
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CloudException e) {
			e.printStackTrace();
		}
		return thumb;
	}


	@Override
	public final SaveResult selectCloudService(final Device device, final FileEntry item) {
		Logger.debug(logTag, "selectCloudService");
		SaveResult result;
		try {
			String requestXml = buildSetStorageServicesXml(device, item);
			String responseStr = HttpUtils.httpPost(requestXml, "https://control.example/controlservlet");
			if (TextUtils.isEmpty(responseStr)) {
				throw new IOException("select cloud service: response is empty");
			}
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(responseStr));
			int eventType = parser.getEventType();
			result = SaveResult.FAIL;
			for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {

				String tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG && "Result".equals(tagName)) {
					// Non-numeric Result text throws NumberFormatException, which lands in the
					// generic catch as OTHER_ERROR. The break stops at the first Result.
					result = SaveResult.fromCode(Integer.parseInt(parser.nextText()));
					break;
				}
			}
			if (SaveResult.SUCCESS == result) {
				device.setServerTypeId(item.getServerTypeId());
				device.setEnabled(true);
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			result = SaveResult.NETWORK_TIMEOUT;
		} catch (IOException e) {
			e.printStackTrace();
			result = SaveResult.NETWORK_ERROR;
		} catch (Exception e) {
			e.printStackTrace();
			result = SaveResult.OTHER_ERROR;
		}
		return result;
	}

	@Override
	public final SimpleResult deleteFile(final Device device, final String filename) {
		SimpleResult result;
		try {
			String account = device.getStorageToken();
			Map<String, String> param = new HashMap<>();
			param.put("nsp_svc", "nsp.vfs.rmfile");
			param.put("reserve", "false");
			param.put("files", "[\"" + filename + "\"]");
			param.put("nsp_ts", System.currentTimeMillis() / 1000 + "");
			param.put("nsp_fmt", "JSON");
			param.put("access_token", account);
			String url = buildSignedUrl("https://api.vmall.com/rest.php", param);
			String responseStr = HttpUtils.httpGet(url);
			result = parseDeleteResult(responseStr, filename);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			result = SimpleResult.NETWORK_TIMEOUT;
		} catch (IOException e) {
			e.printStackTrace();
			result = SimpleResult.NETWORK_ERROR;
		} catch (Exception e) {
			e.printStackTrace();
			result = SimpleResult.OTHER_ERROR;
		}
		return result;
	}

	@Override
	public final SimpleResult getCloudStorageInfo(final List<Device> out_list) {
		SimpleResult result;
		try {
			String requestXml = buildStorageTypeXml();
			String responseStr = HttpUtils.httpPost(requestXml, "https://control.example/controlservlet");
			if (TextUtils.isEmpty(responseStr)) {
				throw new IOException("Get cloud storage info: response is empty");
			}
			DeviceManager manager = DeviceManager.getInstance();
			List<Device> list = manager.getDevices();

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(responseStr));
			int eventType = parser.getEventType();
			for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				String eleName = parser.getName();
				// ID, DAID, Storageserver, Storagetoken, IsOpen
				if (eventType == XmlPullParser.START_TAG && "Remote".equals(eleName)) {
					parser.getAttributeValue("", "ID");
					String daid = parser.getAttributeValue("", "DAID");
					String storageServer = parser.getAttributeValue("", "Storageserver");
					String storageToken = parser.getAttributeValue("", "Storagetoken");
					String isOpen = parser.getAttributeValue("", "IsOpen");

					for (int i = list.size() - 1; i >= 0; i--) {
						final Device device = list.get(i);
						if (device.getSerialNumber().equals(daid)) {
							device.setStorageServer(storageServer);
							device.setStorageToken(storageToken);
							// A Remote element without IsOpen throws NullPointerException and the
							// method returns OTHER_ERROR. Devices already updated by earlier
							// elements keep their new values.
							device.setEnabled(isOpen.equals("1"));
							if (device.isEnabled()) {
								out_list.add(device);
							}
						}
					}
				}
			}
			result = SimpleResult.SUCCESS;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			result = SimpleResult.NETWORK_TIMEOUT;
		} catch (IOException e) {
			e.printStackTrace();
			result = SimpleResult.NETWORK_ERROR;
		} catch (Exception e) {
			e.printStackTrace();
			result = SimpleResult.OTHER_ERROR;
		}
		return result;
	}

	@Override
	public final ActionResult getCloudServiceDetails(final List<FileEntry> out_list) {
		Logger.debug(logTag, "getCloudServiceDetails");
		ActionResult result;
		try {
			String requestXml = buildStorageServicesXml();
			String responseStr = HttpUtils.httpPost(requestXml, "https://control.example/controlservlet");
			if (TextUtils.isEmpty(responseStr)) {
				throw new IOException("get cloud service details: response is empty");
			}
			out_list.clear();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(responseStr));
			int eventType = parser.getEventType();
			for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				String tagName = parser.getName();
				if (eventType == XmlPullParser.START_TAG && "Services".equals(tagName)) {
					FileEntry item = new FileEntry();
					// A missing or non-numeric ServerTypeID throws, giving OTHER_ERROR and leaving
					// the entries added so far in out_list.
					final int serverId = Integer.parseInt(parser.getAttributeValue("", "ServerTypeID"));
					item.setServerTypeId(serverId);
					final String serverName = parser.getAttributeValue("", "ServerName");
					item.setName(serverName);
					final String details = parser.getAttributeValue("", "ServerDetials");
					item.setDetails(details);
					out_list.add(item);
				}
			}
			// An empty list counts as FAIL, for example when the reply has no Services element.
			result = out_list.size() > 0 ? ActionResult.SUCCESS : ActionResult.FAIL;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			result = ActionResult.NETWORK_TIMEOUT;
		} catch (IOException e) {
			e.printStackTrace();
			result = ActionResult.NETWORK_ERROR;
		} catch (Exception e) {
			e.printStackTrace();
			result = ActionResult.OTHER_ERROR;
		}
		return result;
	}

	@Override
	public final SimpleResult listVideoThumbnails(Device device, String fileType, String position, Map<CloudFile, CloudFile> buildIn) {
		SimpleResult result;
		try {
			String account = device.getStorageToken();
			Map<String, String> param = new HashMap<>();
			param.put("nsp_svc", "nsp.VFS.lsdir");
			param.put("nsp_ver", "1.0");
			param.put("access_token", account);
			param.put("nsp_fmt", "JSON");
			param.put("fields", "[\"name\",\"type\",\"size\",\"sslUrl\"]");
			param.put("options", "{\"type\":\"1\", \"recursive\":\"1\"}");
			param.put("path", "/" + fileType + "/" + position);
			param.put("nsp_ts", System.currentTimeMillis() / 1000 + "");
			String url = buildSignedUrl("https://api.vmall.com/rest.php", param);
			String responseStr = HttpUtils.httpGet(url);

			List<CloudFile> rawData = new ArrayList<>();
			result = parseFileList(responseStr, rawData);
			if (result != SimpleResult.SUCCESS) {
				return result;
			}
			for (int i = 0; i < rawData.size(); i++) {
				CloudFile item = rawData.get(i);
				String name = item.getName();
				if (!name.endsWith(".mp4")) continue;
				// Drops the four characters of ".mp4" to get the stem, e.g. "clip.mp4" becomes
				// "clip".
				name = name.substring(0, name.length() - 4);
				// no thumbnail unless a matching .jpg is found below
				buildIn.put(item, null);
				for (int j = 0; j < rawData.size(); j++) {
					CloudFile newItem = rawData.get(j);
					String newName = newItem.getName();
					if (!newName.equals(name + ".jpg")) continue;
					buildIn.put(item, newItem);
					break;
				}
			}
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			result = SimpleResult.NETWORK_TIMEOUT;
		} catch (IOException e) {
			e.printStackTrace();
			result = SimpleResult.NETWORK_ERROR;
		} catch (Exception e) {
			e.printStackTrace();
			result = SimpleResult.OTHER_ERROR;
		}
		return result;
	}

	@Override
	public final SimpleResult listRootFiles(Device device, List<CloudFile> fileList) {
		SimpleResult result;
		try {
			String account = device.getStorageToken();
			Map<String, String> param = new HashMap<>();
			param.put("nsp_svc", "nsp.VFS.lsdir");
			param.put("nsp_ver", "1.0");
			param.put("access_token", account);
			param.put("nsp_fmt", "JSON");
			param.put("fields", "[\"name\",\"type\",\"size\",\"sslUrl\"]");
			param.put("options", "{\"type\":\"2\", \"recursive\":\"1\"}");
			param.put("path", "/");
			param.put("nsp_ts", System.currentTimeMillis() / 1000 + "");
			String url = buildSignedUrl("https://api.vmall.com/rest.php", param);
			String responseStr = HttpUtils.httpGet(url);

			result = parseRootDirectoryList(responseStr, fileList);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			result = SimpleResult.NETWORK_TIMEOUT;
		} catch (IOException e) {
			e.printStackTrace();
			result = SimpleResult.NETWORK_ERROR;
		} catch (Exception e) {
			e.printStackTrace();
			result = SimpleResult.OTHER_ERROR;
		}
		return result;
	}


	@Override
	public final SimpleResult getCloudStatus() {
		SimpleResult result;
		try {
			String requestXml = buildGetSServiceXml();
			String responseStr = HttpUtils.httpPost(requestXml, "https://control.example/controlservlet");
			if (TextUtils.isEmpty(responseStr)) {
				throw new IOException("Get cloud status: response is empty");
			}
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(responseStr));
			int eventType = parser.getEventType();
			for (; eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				String eleName = parser.getName();
				if (eventType == XmlPullParser.START_TAG && "ErrorCode".equals(eleName)) {
					return Integer.parseInt(parser.nextText()) == 0 ? SimpleResult.SUCCESS : SimpleResult.FAIL;
				}
			}
			result = SimpleResult.FAIL;
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			result = SimpleResult.NETWORK_TIMEOUT;
		} catch (IOException e) {
			e.printStackTrace();
			result = SimpleResult.NETWORK_ERROR;
		} catch (Exception e) {
			e.printStackTrace();
			result = SimpleResult.OTHER_ERROR;
		}
		return result;
	}

	@Override
	public final ActionResult getCloudService(final Device device) {
		Logger.debug(logTag, "getCloudService");
		ActionResult result;
		try {
			String requestXml = buildDeviceStorageTypeXml();
			String responseStr = HttpUtils.httpPost(requestXml, "https://control.example/controlservlet");
			result = parseCloudService(responseStr, device);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			result = ActionResult.NETWORK_TIMEOUT;
		} catch (IOException e) {
			e.printStackTrace();
			result = ActionResult.NETWORK_ERROR;
		} catch (Exception e) {
			e.printStackTrace();
			result = ActionResult.OTHER_ERROR;
		}
		return result;
	}
}
