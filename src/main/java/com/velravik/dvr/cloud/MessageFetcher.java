/*
 * Fetches pages of system and alarm messages from a push server. Each public method builds an XML
 * SPPacket naming the session user and the requested first and last numbers, posts it with
 * HttpUtils, and pull-parses the reply into the caller's list. A parse returns SUCCESS_COMPLETE
 * once the list holds at least TotalNum entries, otherwise SUCCESS_MORE. Timeouts, other I/O
 * failures and any remaining exception map to NETWORK_TIMEOUT, NETWORK_ERROR and OTHER_ERROR. Both
 * parsers append to the list and number entries from its current size, so one list can collect
 * several pages.
 */
package com.velravik.dvr.cloud;

import android.text.TextUtils;
import android.util.Xml;

import com.velravik.dvr.App;
import com.velravik.dvr.account.DeviceInfo;
import com.velravik.dvr.account.SystemMessage;
import com.velravik.dvr.result.ProgressResult;
import com.velravik.dvr.repository.RecordQuery;
import com.velravik.dvr.util.Logger;
import com.velravik.dvr.net.HttpUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class MessageFetcher implements RecordQuery {
	private final String tag = getClass().getSimpleName();
	private final App app = App.getInstance();
	
	
	/**
	 * parse system message xml
	 */
	private static ProgressResult parseSystemMessageXml(String sysMsgXml, List<SystemMessage> messages) throws IOException, XmlPullParserException {
		// A null or empty response throws IOException, which getSystemMessages turns into
		// NETWORK_ERROR.
		if (TextUtils.isEmpty(sysMsgXml)) {
			throw new IOException("get system message: response is empty");
		}
		
		// Stays 0 when TotalNum is absent or unparsable, which makes any parse report
		// SUCCESS_COMPLETE.
		int totalNum = 0;
		
		// start using xml parser
		
		XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(new StringReader(sysMsgXml));
		int eventType = xpp.getEventType();
		
		// parsing start
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// getName is null for non-tag events; putting the literal first in each equals keeps
			// those comparisons from throwing.
			String name = xpp.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if ("CurrentFirstNum".equals(name)) {
					try {
						Integer.parseInt(xpp.nextText());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("CurrentLastNum".equals(name)) {
					try {
						Integer.parseInt(xpp.nextText());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("TotalNum".equals(name)) {
					try {
						// A non-numeric TotalNum is printed and skipped, leaving totalNum at its
						// earlier value.
						totalNum = Integer.parseInt(xpp.nextText());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("MsgGroup".equals(name)) {
					// Each MsgGroup start tag becomes one message built only from its attributes;
					// a missing attribute reads as null, and an unparsable MsgType leaves msgType
					// at its default.
					SystemMessage message = new SystemMessage();
					message.msgId = xpp.getAttributeValue(null,
							"MsgID");
					try {
						message.msgType = Integer.parseInt(xpp.getAttributeValue(null,
								"MsgType"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					message.title = xpp.getAttributeValue(null, "Title");
					message.content = xpp.getAttributeValue(null,
							"Content");
					message.others = xpp.getAttributeValue(null, "Others");
					// A MsgGroup without IsSend makes this call throw NullPointerException, which
					// getSystemMessages reports as OTHER_ERROR.
					message.send = xpp.getAttributeValue(null, "IsSend")
							.equals("1");
					message.sendType = xpp.getAttributeValue(null, "SendType");
					message.sendTime = xpp.getAttributeValue(null, "SendTime");
					// The index continues from entries already in the list: with 20 present, the
					// next message gets index 20.
					message.index = messages.size();
					messages.add(message);
				}
			}
			// Completion compares the whole list size, including earlier pages, with TotalNum:
			// with TotalNum 45, 20 entries gives SUCCESS_MORE and 45 gives SUCCESS_COMPLETE.
			eventType = xpp.next();
		}
		
		// handle result
		
		return messages.size() >= totalNum ? ProgressResult.SUCCESS_COMPLETE : ProgressResult.SUCCESS_MORE;
	}
	
	
	/**
	 * build system message request
	 */
	private String buildSystemMessageRequest(int firstNum, int lastNum) {
		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		
		// build packet
		
		try {
			serializer.setOutput(writer);
			// The declaration names GBK with standalone set; the output is a Java string, and
			// HttpUtils decides the bytes actually sent.
			serializer.startDocument("gbk", true);
			serializer.startTag(null, "SPPacket");
			
			serializer.startTag(null, "MsgType");
			serializer.text("ClientGetPushSysInfo");
			serializer.endTag(null, "MsgType");
			
			serializer.startTag(null, "Version");
			serializer.text("1.0.1");
			serializer.endTag(null, "Version");
	
			serializer.startTag(null, "UserOwer");
			// The packet identifies the user by the current session username.
			serializer.text(app.getSession().getUsername());
			serializer.endTag(null, "UserOwer");
	
			serializer.startTag(null, "DevciesType");
			serializer.text(String.valueOf(1000));
			serializer.endTag(null, "DevciesType");
	
			serializer.startTag(null, "CurrentFirstNum");
			serializer.text(String.valueOf(firstNum));
			serializer.endTag(null, "CurrentFirstNum");
	
			serializer.startTag(null, "CurrentLastNum");
			serializer.text(String.valueOf(lastNum));
			serializer.endTag(null, "CurrentLastNum");
			
			serializer.endTag(null, "SPPacket");
			serializer.endDocument();
			writer.flush();
		} catch (IOException e) {
			// On an IOException the text written so far is still returned, so the request may be
			// partial XML.
			e.printStackTrace();
		}
		
		return writer.toString();
	}
	
	
	/**
	 * parse alarm message xml
	 */
	private static ProgressResult parseAlarmMessageXml(String alarmMsgXml, List<DeviceInfo> messages) throws IOException, XmlPullParserException {
		if (TextUtils.isEmpty(alarmMsgXml)) {
			throw new IOException("get system message: response is empty");
		}
		
		int totalNum = 0;
		
		// start using xml parser
		
		XmlPullParser xpp = Xml.newPullParser();
		xpp.setInput(new StringReader(alarmMsgXml));
		int eventType = xpp.getEventType();
		
		// parsing start
		
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = xpp.getName();
			if (eventType == XmlPullParser.START_TAG) {
				if ("CurrentFirstNum".equals(name)) {
					try {
						Integer.parseInt(xpp.nextText());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("CurrentLastNum".equals(name)) {
					try {
						Integer.parseInt(xpp.nextText());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("TotalNum".equals(name)) {
					try {
						totalNum = Integer.parseInt(xpp.nextText());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("MsgGroup".equals(name)) {
					// Alarm entries carry the device identifier from DAID in serialNumber and take
					// title and content from MsgTitle and MsgContent; no attribute here is
					// dereferenced, so missing ones just stay null.
					DeviceInfo message = new DeviceInfo();
					message.serialNumber = xpp.getAttributeValue(null, "DAID");
					try {
						message.msgType = Integer.parseInt(xpp.getAttributeValue(null, "MsgType"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					message.title = xpp.getAttributeValue(null, "MsgTitle");
					message.content = xpp.getAttributeValue(null, "MsgContent");
					message.sendType = xpp.getAttributeValue(null, "SendType");
					message.sendTime = xpp.getAttributeValue(null, "SendTime");
					// Numbered from the current list size, as for system messages, so pages
					// accumulate with continuous indexes.
					message.index = messages.size();
					messages.add(message);
				}
			}
			eventType = xpp.next();
		}
		
		// handle result
		
		return messages.size() >= totalNum ? ProgressResult.SUCCESS_COMPLETE : ProgressResult.SUCCESS_MORE;
	}
	
	
	/**
	 * build alarm message 
	 */
	private String buildAlarmMessageRequest(int firstNum, int lastNum) {
		// Same packet layout as the system request; only the MsgType text differs.
		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		
		// build packet
		
		try {
			serializer.setOutput(writer);
			serializer.startDocument("gbk", true);
			serializer.startTag(null, "SPPacket");
			
			serializer.startTag(null, "MsgType");
			serializer.text("ClientGetPushAlarmInfo");
			serializer.endTag(null, "MsgType");
			
			serializer.startTag(null, "Version");
			serializer.text("1.0.1");
			serializer.endTag(null, "Version");
	
			serializer.startTag(null, "UserOwer");
			serializer.text(app.getSession().getUsername());
			serializer.endTag(null, "UserOwer");
	
			serializer.startTag(null, "DevciesType");
			serializer.text(String.valueOf(1000));
			serializer.endTag(null, "DevciesType");
	
			serializer.startTag(null, "CurrentFirstNum");
			serializer.text(String.valueOf(firstNum));
			serializer.endTag(null, "CurrentFirstNum");
	
			serializer.startTag(null, "CurrentLastNum");
			serializer.text(String.valueOf(lastNum));
			serializer.endTag(null, "CurrentLastNum");
			
			serializer.endTag(null, "SPPacket");
			serializer.endDocument();
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return writer.toString();
	}
	
	
	/**
	 * get system message
	 */
	@Override
	public final ProgressResult getSystemMessages(int firstNum, int lastNum, List list) {
		Logger.debug(tag, "getSystemMessageStatus:" + firstNum + ":" + lastNum);
		ProgressResult result;
		
		// get message
		
		try {
			String requestXml = buildSystemMessageRequest(firstNum, lastNum);
			// SocketTimeoutException is a subclass of IOException, so its handler must come first
			// for timeouts to report NETWORK_TIMEOUT rather than NETWORK_ERROR.
			String responseXml = HttpUtils.httpPost(requestXml, "https://pushsvr.example/controlServlet");
			result = parseSystemMessageXml(responseXml, list);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			result = ProgressResult.NETWORK_TIMEOUT;
		} catch (IOException e) {
			e.printStackTrace();
			result = ProgressResult.NETWORK_ERROR;
		} catch (Exception e) {
			e.printStackTrace();
			// Parser errors and runtime failures such as a missing IsSend end here; the list may
			// already hold entries added before the failure.
			result = ProgressResult.OTHER_ERROR;
		}
		
		return result;
	}

	
	/**
	 * get alarm message
	 */
	@Override
	public final ProgressResult getAlarmMessages(int firstNum, int lastNum, List list) {
		Logger.debug(tag, "getAlarmMessageStatus:" + firstNum + ":" + lastNum);
		ProgressResult result;
		
		// get message
		
		try {
			String requestXml = buildAlarmMessageRequest(firstNum, lastNum);
			// Same request, error mapping and partial-list behaviour as getSystemMessages, using
			// the alarm packet and parser.
			String responseXml = HttpUtils.httpPost(requestXml, "https://pushsvr.example/controlServlet");
			result = parseAlarmMessageXml(responseXml, list);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			result = ProgressResult.NETWORK_TIMEOUT;
		} catch (IOException e) {
			e.printStackTrace();
			result = ProgressResult.NETWORK_ERROR;
		} catch (Exception e) {
			e.printStackTrace();
			result = ProgressResult.OTHER_ERROR;
		}
		
		return result;
	}

}
