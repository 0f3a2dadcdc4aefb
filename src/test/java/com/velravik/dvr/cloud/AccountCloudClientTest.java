package com.velravik.dvr.cloud;

import static org.junit.Assert.assertEquals;

import com.velravik.dvr.account.Account;
import com.velravik.dvr.result.ExistResult;
import com.velravik.dvr.result.ExistsResult;
import com.velravik.dvr.result.LoginResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class AccountCloudClientTest {
    private final AccountCloudClient client = new AccountCloudClient();
    private final String email = "user" + System.nanoTime() + "@mail.example";

    @Before
    public void startServer() throws Exception {
        ReplacementServer.start();
    }

    @Test
    public void registerThenLogIn() {
        assertEquals(ExistsResult.SUCCESS, client.register(new Account(email, "secret1")));
        assertEquals(ExistsResult.EXISTS, client.register(new Account(email, "other")));

        assertEquals(LoginResult.LOGIN_SUCCESS, client.login(new Account(email, "secret1")));
        assertEquals(LoginResult.PASSWORD_ERROR, client.login(new Account(email, "wrong")));
        assertEquals("Wrong user name or password", client.login(new Account("x" + email, "secret1")).toString());
    }

    @Test
    public void findPasswordKnowsOnlyRegisteredAccounts() {
        assertEquals(ExistResult.NOT_EXIST, client.checkAccountExists(email));
        client.register(new Account(email, "secret1"));
        assertEquals(ExistResult.SUCCESS, client.checkAccountExists(email));
    }
}
