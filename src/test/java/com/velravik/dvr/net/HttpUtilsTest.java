package com.velravik.dvr.net;

import static org.junit.Assert.fail;

import com.velravik.dvr.AppDriver;

import javax.net.ssl.SSLException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    @Test
    public void refusesACertificateIssuedToAnotherHost() throws Exception {
        AppDriver.startServer();
        // stubs/hosts points sp1.server.example at the replacement server too, whose certificate
        // names the cloud hosts only.
        try {
            // Only an SSLException passes; a reply fails through fail(), and any other exception
            // propagates and fails the test.
            HttpUtils.httpGet("https://sp1.server.example/rest.php");
            fail("answered without a certificate for the host");
        } catch (SSLException expected) {
        }
    }
}
