/*
 * Sends account requests (login, registration and an email lookup) to the cloud control servlet as
 * small XML packets, and turns each reply into a result enum. The locally stored account is read
 * and written through an AccountStore. Each request method follows the same path: a static builder
 * writes an SPPacket with an XmlSerializer, HttpUtils POSTs it, and a static parser scans the
 * reply for the first Result element and maps its integer through the enum's fromCode. No
 * exception leaves a request method; every failure becomes NETWORK_TIMEOUT, NETWORK_ERROR or
 * OTHER_ERROR.
 */
package com.velravik.dvr.cloud;

import android.text.TextUtils;
import android.util.Xml;

import com.velravik.dvr.App;
import com.velravik.dvr.account.Account;
import com.velravik.dvr.result.ExistResult;
import com.velravik.dvr.result.ExistsResult;
import com.velravik.dvr.result.LoginResult;
import com.velravik.dvr.prefs.AccountStore;
import com.velravik.dvr.prefs.shared.SharedAccountStore;
import com.velravik.dvr.repository.DeviceGateway;
import com.velravik.dvr.util.Logger;
import com.velravik.dvr.net.HttpUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.SocketTimeoutException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 和云端帐号服务收发消息
 *
 */
public final class AccountCloudClient implements DeviceGateway {
    /**
     * The runtime simple class name is used as the tag for every debug line this client logs.
     */
    private final String logTag = getClass().getSimpleName();

    private App app = App.getInstance();
    /**
     * The store is created from the App instance when this client is constructed, so getAccount
     * and setAccount on one client always use the same store object.
     */
    private AccountStore accountStore = new SharedAccountStore(app);

    /**
     * The catch order matters: SocketTimeoutException is a subclass of IOException, so it must
     * come first to be reported as NETWORK_TIMEOUT. XmlPullParserException and a
     * NumberFormatException from a non-numeric Result are not IOExceptions, so they fall to the
     * last catch as OTHER_ERROR.
     */
    @Override
    public LoginResult login(Account account) {
        Logger.debug(logTag, "login:" + account);
        LoginResult result;
        String postXml = buildLoginXml(account);
        try {
            // An empty or null reply makes the parser throw IOException, so it is reported as
            // NETWORK_ERROR, the same as a failed connection.
            String response = HttpUtils.httpPost(postXml, "https://www.dvr-cloud.example/controlservlet");
            result = parseLoginResponse(response);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            result = LoginResult.NETWORK_TIMEOUT;
        } catch (IOException e) {
            e.printStackTrace();
            result = LoginResult.NETWORK_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            result = LoginResult.OTHER_ERROR;
        }
        return result;
    }

    /**
     * Works like login but sends a UserRegReq packet and maps the reply code through ExistsResult.
     */
    @Override
    public ExistsResult register(Account account) {
        Logger.debug(logTag, "regist:" + account);
        ExistsResult result;
        String postXml = buildRegistXml(account);
        try {
            String response = HttpUtils.httpPost(postXml, "https://www.dvr-cloud.example/controlservlet");
            result = parseRegistResponse(response);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            result = ExistsResult.NETWORK_TIMEOUT;
        } catch (IOException e) {
            e.printStackTrace();
            result = ExistsResult.NETWORK_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            result = ExistsResult.OTHER_ERROR;
        }
        return result;
    }

    /**
     * Sends a UseFindPwdReq packet that carries only the email, and maps the reply code through
     * ExistResult. Failures map the same way as in login.
     */
    @Override
    public ExistResult checkAccountExists(String email) {
        Logger.debug(logTag, "findPassword:" + email);
        ExistResult result;
        String postXml = buildFindPasswordXml(email);
        try {
            String response = HttpUtils.httpPost(postXml, "https://www.dvr-cloud.example/controlservlet");
            result = parseFindPasswordResponse(response);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            result = ExistResult.NETWORK_TIMEOUT;
        } catch (IOException e) {
            e.printStackTrace();
            result = ExistResult.NETWORK_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            result = ExistResult.OTHER_ERROR;
        }
        return result;
    }

    @Override
    public Account getAccount() {
        Account account = accountStore.getAccount();
        Logger.debug(logTag, "getAccount:" + account);
        return account;
    }

    @Override
    public void setAccount(Account account) {
        accountStore.setAccount(account);
        // Logging comes after the store call, so a save that throws leaves no log line.
        Logger.debug(logTag, "saveAccount:" + account);
    }

    /**
     * Produces a packet with a gbk standalone declaration: SPPacket holding MsgType UserLoginReq,
     * Version 1.0, UserName and UserPwd. If the serializer throws IOException, it is printed and
     * whatever text was already written is returned.
     */
    private static String buildLoginXml(Account account) {
        //"UserLoginReq"
        StringWriter writer = new StringWriter();
        XmlSerializer xmlSerializer = Xml.newSerializer();
        try {
            xmlSerializer.setOutput(writer);
            // The StringWriter holds characters, so gbk here only sets the encoding named in the
            // XML declaration.
            xmlSerializer.startDocument("gbk", true);
            xmlSerializer.startTag(null, "SPPacket");

            xmlSerializer.startTag(null, "MsgType");
            xmlSerializer.text("UserLoginReq");
            xmlSerializer.endTag(null, "MsgType");

            xmlSerializer.startTag(null, "Version");
            xmlSerializer.text("1.0");
            xmlSerializer.endTag(null, "Version");

            xmlSerializer.startTag(null, "UserName");
            xmlSerializer.text(account.getUsername());
            xmlSerializer.endTag(null, "UserName");

            xmlSerializer.startTag(null, "UserPwd");
            xmlSerializer.text(account.getPassword());
            xmlSerializer.endTag(null, "UserPwd");
            //end SPPacket
            xmlSerializer.endTag(null, "SPPacket");
            xmlSerializer.endDocument();
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    /**
     * Returns at the first Result start tag anywhere in the reply. If no Result element appears,
     * the loop reaches END_DOCUMENT and OTHER_ERROR is returned. For example, a reply containing
     * <Result>0</Result> yields LoginResult.fromCode(0).
     */
    private static LoginResult parseLoginResponse(String response) throws IOException, XmlPullParserException {
        if (TextUtils.isEmpty(response)) {
            throw new IOException("Login: response is empty");
        }
        LoginResult result = LoginResult.OTHER_ERROR;
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(new StringReader(response)); //获取xml数据
        for (int event = pullParser.getEventType();
             event != XmlPullParser.END_DOCUMENT;
             event = pullParser.next()) {
            // getName is null for events that are not tags, which is harmless because only
            // START_TAG is checked.
            String name = pullParser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("Result".equals(name)) {
                        // nextText returns the element's text. Empty or non-numeric text makes
                        // parseInt throw, and login maps that to OTHER_ERROR.
                        result = LoginResult.fromCode(Integer.parseInt(pullParser.nextText()));
                        return result;
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Same layout as the login packet except for the UserRegReq message type.
     */
    private static String buildRegistXml(Account account) {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("gbk", true);
            serializer.startTag(null, "SPPacket");
            serializer.startTag(null, "MsgType");
            serializer.text("UserRegReq");
            serializer.endTag(null, "MsgType");
            serializer.startTag(null, "Version");
            serializer.text("1.0");
            serializer.endTag(null, "Version");
            serializer.startTag(null, "UserName");
            serializer.text(account.getUsername());
            serializer.endTag(null, "UserName");
            serializer.startTag(null, "UserPwd");
            serializer.text(account.getPassword());
            serializer.endTag(null, "UserPwd");
            serializer.endTag(null, "SPPacket");
            serializer.endDocument();
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    /**
     * Same scan as parseLoginResponse: the first Result element decides, and with no Result
     * element the answer is OTHER_ERROR.
     */
    private static ExistsResult parseRegistResponse(String response) throws IOException, XmlPullParserException {
        if (TextUtils.isEmpty(response)) {
            throw new IOException("Regist: response is empty");
        }
        ExistsResult result = ExistsResult.OTHER_ERROR;
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(new StringReader(response));
        for (int event = pullParser.getEventType();
             event != XmlPullParser.END_DOCUMENT;
             event = pullParser.next()) {
            String name = pullParser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("Result".equals(name)) {
                        result = ExistsResult.fromCode(Integer.parseInt(pullParser.nextText()));
                        return result;
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * The packet carries UserEmail in place of the user name and password fields.
     */
    private static String buildFindPasswordXml(String email) {
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("gbk", true);
            serializer.startTag(null, "SPPacket");
            serializer.startTag(null, "MsgType");
            serializer.text("UseFindPwdReq");
            serializer.endTag(null, "MsgType");
            serializer.startTag(null, "Version");
            serializer.text("1.0");
            serializer.endTag(null, "Version");
            serializer.startTag(null, "UserEmail");
            serializer.text(email);
            serializer.endTag(null, "UserEmail");
            serializer.endTag(null, "SPPacket");
            serializer.endDocument();
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    /**
     * Same scan as parseLoginResponse. An ExistResult is built from the first Result element, and
     * with none the answer is OTHER_ERROR.
     */
    private static ExistResult parseFindPasswordResponse(String response) throws IOException, XmlPullParserException {
        if (TextUtils.isEmpty(response)) {
            throw new IOException("FindPwd: response is empty");
        }
        ExistResult result = ExistResult.OTHER_ERROR;
        XmlPullParser pullParser = Xml.newPullParser();
        pullParser.setInput(new StringReader(response));
        for (int event = pullParser.getEventType();
             event != XmlPullParser.END_DOCUMENT;
             event = pullParser.next()) {
            String name = pullParser.getName();
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("Result".equals(name)) {
                        result = ExistResult.fromCode(Integer.parseInt(pullParser.nextText()));
                        return result;
                    }
                    break;
            }
        }
        return result;
    }

}
