/*
 * Drives the camp app into the game detail screen from two places: a deep link handed to the
 * splash screen, and a direct start from the home screen followed by a tap on play. Both tests
 * read the detail's server list through servers(), which blocks until the list is both filled and
 * laid out. The play test then goes through login and ends on the launcher's logo screen. There it
 * checks the JSON token extra, the singletons that are filled from it and a report received by the
 * fake server.
 */
package com.selreria.shentucamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.common.userbean.RegisterEntity;
import com.selreria.shentucamp.game.activity.GameDetailActivity;
import com.selreria.shentucamp.home.activity.MainActivity;
import com.selreria.shentucamp.home.activity.SplashActivity;
import com.selreria.shentucamp.login.activity.LoginActivity;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.BCServerList;
import com.zalvidor.shentu.ui.activity.LogoActivity;

import org.json.JSONObject;
import org.junit.Test;

public class GameDetailTest extends AppTest {

    private RecyclerView servers() {
        RecyclerView list = host.top().findViewById(R.id.rcl_list);
        // Both the adapter count and the child count must pass one. The adapter can hold its rows
        // before layout has created any child views, and callers tap children by index. Waiting on
        // the adapter alone could leave getChildAt returning null. The test fails after ten
        // seconds.
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1, 10_000));
        return list;
    }

    @Test
    public void aLinkWithAGameOpensItsDetailAboveTheHome() {
        // The params value is JSON. It is URI-encoded so that its quotes, braces and non-ASCII
        // name arrive as one query parameter.
        Uri link = Uri.parse("shentucamp://open?params=" + Uri.encode("{\"GameGroupId\":102,\"GameName\":\"神途·复古\",\"Source\":3}"));
        host.launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link));

        assertTrue(host.runUntil(() -> host.top() instanceof GameDetailActivity, 15_000));
        // Four rows are one opened group's header plus its three servers, the same count HomeTest
        // expects for game 102.
        assertEquals(4, servers().getAdapter().getItemCount());
        assertEquals(102, SplashActivity.groupId);
    }

    @Test
    public void playAfterLoggingInHandsTheGameToTheLauncher() throws Exception {
        MainActivity main = startCamp();
        // Opens game 101's detail straight from the home screen, with no link.
        GameDetailActivity.start(main, 101, "神途·经典", 11, 2, 1002, 1, 1, "ad101");
        assertTrue(host.runUntil(() -> host.top() instanceof GameDetailActivity, 5_000));
        // the first group is open: its header, then its servers
        servers().getChildAt(1).findViewById(R.id.rb_play).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 5_000));

        RegisterEntity user = logIn();
        host.top().finish();

        assertTrue(host.runUntil(() -> host.top() instanceof LogoActivity, 10_000));
        // The launcher receives its hand-over as a JSON string in the "token" extra.
        JSONObject token = new JSONObject(host.top().getIntent().getStringExtra("token"));
        assertEquals(user.getUserid(), token.getInt("userId"));
        // 1001 is the id of the tapped server row, not game 101's id.
        assertEquals(1001, token.getInt("serverId"));
        assertEquals(user.getUserid(), AppInfo.getInstance().getUserId());
        assertEquals("1", BCServerList.getInstance().getResType());
        // The has check skips reports without an EventType; without it, get would give null and
        // getAsInt would throw.
        assertTrue(host.runUntil(() -> server.reports.stream().anyMatch(r -> r.has("EventType")
                && r.get("EventType").getAsInt() == 3 && r.get("GameServerId").getAsInt() == 1001), 5_000));
    }
}
