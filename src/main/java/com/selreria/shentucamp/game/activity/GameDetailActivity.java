/*
 * Shows one game's server groups as an expandable list and starts a chosen server. initData reads
 * the launch Intent, builds the adapter and asks the presenter for the group's servers. The
 * LiveData observer fills the list and expands one group. A server tapped while logged out is held
 * in mPendingServer, and onResume plays it once after the login screen returns.
 */
package com.selreria.shentucamp.game.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.common.base.BaseActivity;
import com.common.fixed.FixedLinearLayoutManager;
import com.common.util.TokenUtils;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.game.adapter.GameDetailAdapter;
import com.selreria.shentucamp.game.presenter.GameDetailPresenter;
import com.selreria.shentucamp.home.widget.SetOemExceptionDialog;
import com.selreria.shentucamp.login.activity.LoginActivity;
import com.selreria.shentucamp.util.ApplicationUtil;
import com.selreria.shentucamp.widget.TopBarView;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.model.ServerGroup;

import java.util.List;

/**
 * A game's page, opened from an ad or a shared link: the game's server groups and servers, each
 * server with its play button. The ad's server, when given, has its group opened first.
 */
public class GameDetailActivity extends BaseActivity<GameDetailPresenter> {
    private static final String GROUP_ID = "groupId";
    private static final String GAME_NAME = "gameName";
    private static final String AUCTIONAD_ID = "auctionadId";
    private static final String SOURCE = "source";
    private static final String GAME_SERVER_ID = "gameServerId";
    private static final String OPERATOR_ID = "operatorId";
    private static final String AD_TYPE = "adType";
    private static final String AD_ID = "adId";

    private GameDetailAdapter mAdapter;
    /**
     * The launch Intent, kept so the extras can be read again when loading, expanding and playing.
     */
    private Intent mArgs;
    /** A server tapped while logged out, played once the user is back logged in. */
    private Server mPendingServer;

    /**
     * Packs every argument as an extra under the keys above. play and the observer read these
     * extras back, and any missing one defaults to 0 or null.
     */
    public static void start(Activity activity, int groupId, String gameName, int auctionadId, int source,
                             int gameServerId, int operatorId, int adType, String adId) {
        Intent intent = new Intent(activity, GameDetailActivity.class);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(GAME_NAME, gameName);
        intent.putExtra(AUCTIONAD_ID, auctionadId);
        intent.putExtra(SOURCE, source);
        intent.putExtra(GAME_SERVER_ID, gameServerId);
        intent.putExtra(OPERATOR_ID, operatorId);
        intent.putExtra(AD_TYPE, adType);
        intent.putExtra(AD_ID, adId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_detail;
    }

    @Override
    public void initObservers() {
        mPresenter.mLiveData.observe(this, bean -> {
            dismissLoadingDialog();
            if (!bean.isStatus()) {
                // On a failed response, a dialog offers a retry, which runs loadServers again with
                // the same group id.
                SetOemExceptionDialog.showDialog(getSupportFragmentManager(), v -> loadServers());
                return;
            }
            List<ServerGroup> groups = bean.getEntity();
            mAdapter.setList(groups);
            // Index of the group to expand. It stays at 0 unless some server's area id matches the
            // GAME_SERVER_ID extra. If several groups match, the last one wins. With no extra the
            // default is 0, so a server whose area id is 0 would match.
            int open = 0;
            for (int i = 0; i < groups.size(); i++) {
                for (Server server : groups.get(i).getServers()) {
                    if (server.getAreaId() == mArgs.getIntExtra(GAME_SERVER_ID, 0)) {
                        open = i;
                    }
                }
            }
            // An empty list has no header row to expand, so the step is skipped.
            if (!groups.isEmpty()) {
                // Expanding works on the header's list position, not on the group index, because
                // the adapter's rows mix headers with server rows.
                mAdapter.expand(positionOf(groups.get(open).getId()));
            }
        });
    }

    @Override
    public void initData() {
        mArgs = getIntent();
        TopBarView topBar = findViewById(R.id.topbar_game_detail);
        topBar.setTitleText(mArgs.getStringExtra(GAME_NAME));
        // Toggles a header by group id. The position is looked up on every tap because expanding
        // or collapsing another group moves the rows below it.
        mAdapter = new GameDetailAdapter(this, false, (expand, groupId) -> {
            int position = positionOf(groupId);
            if (expand) {
                mAdapter.expand(position);
            } else {
                mAdapter.collapse(position);
            }
        }, this::play);
        RecyclerView list = findViewById(R.id.rcl_list);
        list.setLayoutManager(new FixedLinearLayoutManager(this));
        list.setAdapter(mAdapter);
        loadServers();
    }

    /**
     * Used both at start-up and by the retry dialog, so the loading dialog shown here is the one
     * the observer dismisses.
     */
    private void loadServers() {
        showLoadingDialog();
        mPresenter.setOemList(mArgs.getIntExtra(GROUP_ID, 0));
    }

    /** The list position of the group's header row. */
    private int positionOf(int groupId) {
        List<BaseNode> rows = mAdapter.getData();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof ServerGroup && ((ServerGroup) rows.get(i)).getId() == groupId) {
                return i;
            }
        }
        // When no header has that id, 0 is returned, so the first row is the one expanded or
        // collapsed.
        return 0;
    }

    private void play(Server server) {
        // When logged out, the server is kept and the login screen opens. onResume finishes the
        // play after a successful login.
        if (!TokenUtils.isLogin()) {
            mPendingServer = server;
            LoginActivity.start(this);
            return;
        }
        // Passes the ad and source extras from the launch Intent straight through, together with
        // the presenter's OEM URL.
        ApplicationUtil.startPlayGame(server.getAreaId(), server.getResType(), this, mArgs.getIntExtra(GROUP_ID, 0),
                mArgs.getIntExtra(AUCTIONAD_ID, 0), mArgs.getIntExtra(SOURCE, 0), mPresenter.getOemUrl(),
                mArgs.getIntExtra(OPERATOR_ID, 0), mArgs.getIntExtra(AD_TYPE, 0), mArgs.getStringExtra(AD_ID));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pending server is cleared before the check, so it is tried once only. If the user
        // comes back still logged out, the server is dropped.
        Server pending = mPendingServer;
        mPendingServer = null;
        if (pending != null && TokenUtils.isLogin()) {
            play(pending);
        }
    }
}
