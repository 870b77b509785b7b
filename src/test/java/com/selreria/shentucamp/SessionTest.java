package com.selreria.shentucamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.common.http.CommonParametersInterceptor;
import com.common.userbean.RegisterEntity;
import com.common.util.TokenUtils;
import com.selreria.shentucamp.home.activity.MainActivity;
import com.selreria.shentucamp.http.ApiServiceFactory;
import com.selreria.shentucamp.login.activity.LoginActivity;
import com.selreria.shentucamp.util.ApplicationUtil;
import com.selreria.shentucamp.viewmodule.UserViewModule;

import org.junit.Test;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SessionTest extends AppTest {

    @Test
    public void aSavedLoginIsShownAtStartAndLoggingOutClearsIt() {
        startCamp();
        RegisterEntity user = logIn();
        // the app is opened again
        host.top().finish();
        MainActivity main = startCamp();
        assertEquals(user.getUsername(), ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        // A new UserViewModule, not the shared instance, must still give the token, so the check
        // reads the stored login rather than one object's field.
        assertEquals(user.getToken(), new UserViewModule().getLoginData().getToken());

        UserViewModule.getInstance().logOut();

        assertFalse(TokenUtils.isLogin());
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 5_000));
        host.top().finish();
        // Closing the login screen goes back to this home screen, which must then show its login
        // entry.
        assertTrue(host.runUntil(() -> main.findViewById(R.id.tv_login).isShown(), 5_000));
    }

    @Test
    public void aTokenTheServerNoLongerAcceptsLogsOutAndOpensLogin() {
        MainActivity main = startCamp();
        RegisterEntity user = logIn();
        // Stores this login as the device's own, so the second login below replaces the token the
        // app holds.
        UserViewModule.getInstance().saveLoginData(user);
        // the same account logs in elsewhere: this device's token is no longer valid
        assertTrue(ApiServiceFactory.createLoginApiService().accountLogin(user.getUsername(), "pass123", 2, "other").blockingFirst().success());

        // Launching a game makes the app use its now refused token; the test then only watches how
        // the app reacts.
        ApplicationUtil.startPlayGame(1001, "1", main, 101, 0, 2, "", 0, 0, "");

        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 10_000));
        // Half a second more must not take the app off the login screen or log it back in.
        host.run(500);
        assertTrue(host.top() instanceof LoginActivity);
        assertFalse(TokenUtils.isLogin());
    }

    @Test
    public void theParametersInterceptorLeavesTheAnswerReadable() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new CommonParametersInterceptor()).build();
        try (Response response = client.newCall(new Request.Builder()
                .url(server.base + "/plat/ncampapi.do?act=ownplayedgameall").build()).execute()) {
            assertTrue(response.body().string().startsWith("{"));
        }
    }
}
