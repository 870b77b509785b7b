package com.selreria.shentucamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selreria.shentucamp.home.activity.MainActivity;
import com.selreria.shentucamp.home.activity.SplashActivity;
import com.selreria.shentucamp.http.ApiServiceFactory;
import com.selreria.shentucamp.util.XmlParseUtils;

import org.junit.Test;

import standin.Host;

public class SplashTest extends AppTest {

    @Test
    public void startReachesCampHomeWithBaseUrlsFromTheServer() {
        startCamp();

        assertEquals("http://127.0.0.1:18080/ad/api/", ApiServiceFactory.getBaseUrl());
        assertEquals("http://127.0.0.1:18080/plat/", ApiServiceFactory.getLoginBaseUrl());
    }

    @Test
    public void configThatCannotBeLoadedShowsItsToastAndStops() {
        SplashActivity splash = host.launch(SplashActivity.class, null);
        // Counted before the failure, so only an exit request made by this failure passes the
        // check below.
        int exits = Host.exitRequests;
        server.down.add("/config/");
        try {
            XmlParseUtils.parseBasicConfig();
            assertTrue(host.runUntil(() -> "文件配置加载失败,请检测网络设置".equals(toast()), 10_000));
            assertTrue(host.runUntil(() -> Host.exitRequests > exits, 2_000));
        } finally {
            // Cleared in finally so that later tests can load the config even when an assertion
            // above fails.
            server.down.clear();
        }
        assertTrue(splash.isFinishing());
        assertFalse(host.top() instanceof MainActivity);
    }
}
