/*
 * Toggles a game's favorite flag on tap, allowing at most one toggle per second across the whole
 * adapter. favoriteReady is cleared here and a FavoriteResetTask on a new Timer sets it back after
 * one second.
 */
package com.garrolin.xunyoubao.adapter;

import android.view.View;
import android.widget.Toast;

import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.ui.activity.BaseActivity;

import java.util.Timer;

class FavoriteClickListener implements View.OnClickListener {

    final GameAdapter adapter;
    final Game game;

    FavoriteClickListener(GameAdapter adapter, Game game) {
        this.adapter = adapter;
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        adapter.network.initNetWorkEntity();
        if (adapter.favoriteReady) {
            adapter.favoriteReady = false;
            Timer timer = new Timer();
            timer.schedule(new FavoriteResetTask(this), 1000);
            game.clickFavorite(adapter.context, adapter.user.userid, adapter.fromSearch, null);
            // The local flag flips right after the request call without waiting for a result, and
            // the toast wording follows the new value.
            game.favorite = !game.favorite;
            adapter.notifyDataSetChanged();
            Toast.makeText(adapter.context, game.favorite ? "已收藏" : "已取消收藏", Toast.LENGTH_SHORT).show();
        }
        // This check runs even when the one-second gate ignored the click.
        if (adapter.network.hasError()) {
            ((BaseActivity) adapter.context).showMessageDialog("网络请求失败：\n" + adapter.network.errmsg);
        }
    }//end onClick
}
