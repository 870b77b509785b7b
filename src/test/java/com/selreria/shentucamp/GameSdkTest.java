/*
 * Tests the calls a running game makes into the platform, and the results the platform passes back
 * to it. Most tests first enter game 101 through the base class's enterGame. Results are mostly
 * checked in Robolectric's captured log. logged() scans every message under a tag for a substring,
 * so any earlier matching line also counts, not just the latest one. Other tests check the fake
 * server's recorded requests, the latest toast, or the number of children in a layout.
 */
package com.selreria.shentucamp;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zalvidor.shentu.manager.TrackingManager;
import com.zalvidor.shentu.sdk.ali.AliPayActivity;
import com.zalvidor.shentu.sdk.bangcle.BangcleDelegate;
import com.zalvidor.shentu.testst.wxapi.WXEntryActivity;
import com.zalvidor.shentu.ui.activity.AppActivity;
import com.zalvidor.shentu.ui.activity.TestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** What the running game calls on the platform, and what the platform tells the game. */
public class GameSdkTest extends LauncherAppTest {

    private boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void anAliPayPaymentThatCannotBeMadeReportsUnpaidToTheGame() throws Exception {
        AliPayActivity.init(enterGame());
        // The order is a URL-encoded biz_content with a total of 6.00. In this environment the
        // payment cannot complete, and the game is expected to be told result 1 through the log
        // line.
        AliPayActivity.pay("biz_content%3D%7B%22total_amount%22%3A%226.00%22%7D");
        assertTrue(host.runUntil(() -> logged("shentu", "pay result 1 alipay failure"), 20_000));
    }

    @Test
    public void theAntiCheatHeartBeatReachesTheGame() throws Exception {
        BangcleDelegate.getInstance().init(enterGame());
        // The heartbeat is expected within five seconds of setting the guid on the initialised
        // delegate.
        BangcleDelegate.getInstance().setGuid(123456L);
        assertTrue(host.runUntil(() -> logged("shentu", "bangcle heart beat"), 5_000));
    }

    @Test
    public void weChatPayAndIpaynowSuccessesAreCountedAndTheBatteryFollowed() throws Exception {
        AppActivity game = enterGame();
        // Level 40 of scale 80 gives 40 * 100 / 80 = 50, the percentage the log line must show.
        game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 80));
        // Lets the main looper deliver the broadcast before the log is read.
        host.run(100);
        assertTrue(logged("shentu", "battery = 50%"));

        // the WeChat pay screen's result, as the system hands it back
        java.lang.reflect.Method result = android.app.Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        // onActivityResult is protected in Activity, so it is called by reflection. Invoking the
        // Activity method still dispatches to the game's override. Result code -1 is
        // Activity.RESULT_OK.
        result.setAccessible(true);
        result.invoke(game, 1, -1, new Intent().putExtra("resultCode", "success"));
        ResponseParams ipaynow = new ResponseParams();
        // "00" is the response code this test gives for a successful ipaynow payment.
        ipaynow.respCode = "00";
        game.onIpaynowTransResult(ipaynow);
        // Exactly two success events are expected, one from the WeChat result and one from
        // ipaynow. A missing event or a third one fails the test.
        assertTrue(ShadowLog.getLogsForTag("GrowingIO").stream().filter(l -> l.msg.startsWith("gamePaySuccess")).count() == 2);
    }

    @Test
    public void aWeChatShareResultIsToastedAndToldToTheGame() throws Exception {
        enterGame();
        // Launched with an empty intent only to get an instance whose onResp can be called
        // directly.
        WXEntryActivity entry = host.launch(WXEntryActivity.class, new Intent());
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // Guards that the response really is a share-to-WeChat type, so onResp handles it as a
        // share.
        assertTrue(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX);
        entry.onResp(resp);
        // The toast text and the log line must both be present in the same poll.
        assertTrue(host.runUntil(() -> "分享成功".equals(toast()) && logged("shentu", "wechat share done"), 5_000));
    }

    @Test
    public void theMultiPromoterVisitIsCounted() {
        // Needs no running game: the upload only has to reach the fake server as a GET with this
        // tid.
        TrackingManager.getInstance().uploadMultiPromoterID();
        assertTrue(host.runUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("GET /browsecount.do?tid=14856")), 5_000));
    }

    @Test
    public void theTestScreenShowsItsLayout() {
        // With a null intent the screen still has to set its layout, which is the single child of
        // the content frame.
        TestActivity test = host.launch(TestActivity.class, null);
        assertTrue(test.findViewById(android.R.id.content) != null
                && ((android.view.ViewGroup) test.findViewById(android.R.id.content)).getChildCount() == 1);
    }
}
