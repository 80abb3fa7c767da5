/*
 * Handles clicks on the game detail screen, and all of its state lives in fields of the activity
 * it holds. Tab buttons switch tabs. Other views are dispatched by id to comment posting, one-time
 * scoring, a favorite toggle with a one-second lockout, and a download button. That button's
 * integer tag drives a state machine: 0 download, 1 waiting or paused, 2 downloading, 3 install, 4
 * open. Installation is handed to ApkInfoRunnable on a new thread.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.model.Comment;
import com.garrolin.xunyoubao.model.DownloadGame;
import com.garrolin.xunyoubao.model.GameScore;
import com.garrolin.xunyoubao.ui.view.ConfirmDialog;
import com.garrolin.xunyoubao.utils.AppConfig;
import com.garrolin.xunyoubao.utils.CommonUtils;
import com.garrolin.xunyoubao.utils.GarroLinService;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Timer;

class GameDetailClickListener
    implements View.OnClickListener
{

    final GameDetailActivity activity;

    GameDetailClickListener(GameDetailActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Accepts a file only if its canonical path lies under the canonical download directory, so a
     * name whose .. segments or links lead elsewhere is rejected. The separator is appended so
     * that /sdcard/dl2/a.apk does not pass for base /sdcard/dl. An IOException counts as outside,
     * which callers treat like a missing file.
     */
    private static boolean isInsideDownloadDir(File file)
    {
        try
        {
            String base = new File(AppConfig.DOWNLOAD_DIR).getCanonicalPath();
            if (!base.endsWith(File.separator))
                base = base + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e)
        {
            return false;
        }
    }

    @Override
    public void onClick(View view)
    {
        // Tab buttons are matched by identity; the id switch below still runs for the same view
        // afterwards.
        if(view == activity.tabButtons[0])
        {
            activity.selectTab(0);
        } else
        if(view == activity.tabButtons[1])
        {
            activity.selectTab(1);
            activity.commentAdapter.notifyDataSetChanged();
        }
        switch (view.getId())
        {
            case R.id.add_comment_btn:
                String content = activity.commentEdit.getText().toString().trim();
                // Content is trimmed first, so whitespace-only input also counts as empty and
                // nothing is sent.
                if ("".equals(content))
                {
                    Toast.makeText(activity, "请先输入评论内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The field is cleared before the server answers, and the comment joins the list
                // only when CommentPostCallback sees no error.
                activity.commentEdit.setText("");
                Comment comment = new Comment();
                comment.comment_title = "";
                comment.comment_content = content;
                comment.username = activity.user.nickname;
                comment.note = Build.MODEL;
                comment.user_avatar = activity.user.avatar_url;
                comment.addtime = CommonUtils.getCurrentTime();
                comment.insertComment(activity, activity.user.userid, activity.gameDetail.id, new CommentPostCallback(this, comment));
                return;
            case R.id.back_layout:
            case R.id.back_btn:
                activity.finish();
                break;

            case R.id.show_screen_iv:
                activity.showScreenIv.setVisibility(View.GONE);
                break;
            case R.id.score_txt:
            case R.id.score_ibtn:
                // A local GameScore row for this game means it was already rated.
                // GameScoreCallback saves that row after a successful submit, so each game can be
                // rated once per local database.
                if(activity.db.findAllByWhere(GameScore.class, "gameId='" + activity.gameDetail.id + "'").size() <= 0)
                {
                    // The dialog is created once and reused, so the title, content view and
                    // default value 10 are reapplied on every open.
                    if(activity.scoreDialog == null)
                        activity.scoreDialog = new ConfirmDialog(activity);
                    activity.scoreDialog.show();
                    activity.scoreDialog.setTitle("对《" + activity.gameDetail.name + "》评分");
                    activity.scoreDialog.showContent(activity.scoreDialog.contentLayout);
                    activity.scoreDialog.wheelView.setCurrentValue(10);
                    activity.scoreDialog.confirmBtn.setOnClickListener(activity.clickHandler);
                } else
                {
                    Toast.makeText(activity, "您已对该游戏评过分了！无法再次评分。", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.favorite_ibtn:
                // Clicks are ignored while favoriteClickable is false. A one-shot Timer runs
                // FavoriteResetTask after 1000 ms, so repeated taps within a second send one
                // request.
                if (activity.favoriteClickable) {
                    activity.favoriteClickable = false;

                    Timer timer = new Timer();
                    FavoriteResetTask resetTask = new FavoriteResetTask(this);
                    timer.schedule(resetTask, 1000);

                    // The request has no callback, so the count, label, icon and toast flip
                    // locally at once. favoritenum must hold a decimal integer: "12" becomes "13"
                    // on favoriting and returns to "12" when it is undone.
                    activity.gameDetail.clickFavorite(activity, activity.user.userid, activity.fromSearch, null);
                    activity.gameDetail.favorite = !activity.gameDetail.favorite;
                    activity.gameDetail.favoritenum = activity.gameDetail.favorite ? (Integer.parseInt(activity.gameDetail.favoritenum) + 1) + "" : (Integer.parseInt(activity.gameDetail.favoritenum) - 1) + "";
                    activity.favoriteCountTxt.setText(activity.gameDetail.favoritenum);
                    activity.favoriteTxt.setText(activity.gameDetail.favorite ? "已收藏" : "收藏");
                    activity.favoriteIbtn.setImageResource(activity.gameDetail.favorite ? R.drawable.detail_favorited_btn_bg : R.drawable.detail_favorite_btn_bg);
                    Toast.makeText(activity, activity.gameDetail.favorite ? "已收藏" : "已取消收藏", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.download_ibtn:
                // The tag is read through toString, so it must be set and hold an integer. Every
                // branch, including default, returns, so control never falls into confirm_btn.
                switch (Integer.parseInt(activity.downloadIbtn.getTag().toString()))
                {
                    default:
                        return;
                    case 0:
                        // State 0 calls setDownload, queues the game in the service, moves to
                        // waiting state 1, and raises the shown download count locally, for
                        // example from "41" to "42".
                        activity.trackProgress = true;
                        activity.gameDetail.setDownload(activity, activity.user.userid, activity.fromSearch);
                        GarroLinService.getInstance().addGame(activity.gameDetail);
                        activity.downloadIbtn.setImageResource(R.drawable.detail_start_btn_bg);
                        activity.downloadIbtn.setTag(1);
                        activity.downloadTxt.setText("等待中...");
                        activity.gameDetail.downloadnums = (Integer.parseInt(activity.gameDetail.downloadnums) + 1) + "";
                        activity.downloadCountTxt.setText(activity.gameDetail.downloadnums);
                        return;

                    case 1:
                        activity.trackProgress = true;
                        activity.gameDetail.isDownloading = true;
                        GarroLinService.getInstance().scheduleGame(activity.gameDetail, true);
                        activity.downloadIbtn.setImageResource(R.drawable.detail_pause_btn_bg);
                        activity.downloadIbtn.setTag(2);
                        activity.downloadTxt.setText("0B/s");
                        return;

                    case 2:
                        // State 2 pauses. The progress timer and task are cancelled and nulled,
                        // because a cancelled java.util.Timer cannot take new tasks and a new one
                        // is needed later. The button then returns to state 1, so the next click
                        // resumes.
                        activity.timerStarted = false;

                        if (activity.timer != null) {
                            activity.timer.cancel();
                            activity.timer = null;
                        }

                        if (activity.refreshTask != null) {
                            activity.refreshTask.cancel();
                            activity.refreshTask = null;
                        }

                        activity.trackProgress = false;
                        activity.gameDetail.isDownloading = false;
                        GarroLinService.getInstance().pauseDownloadAndNext(activity.gameDetail.id, true);
                        activity.downloadIbtn.setImageResource(R.drawable.detail_start_btn_bg);
                        activity.downloadIbtn.setTag(1);
                        activity.downloadTxt.setText("继续下载");
                        return;

                    case 3:
                        // State 3 installs only if the expected file exists inside the download
                        // directory; otherwise the button falls back to state 0 for a fresh
                        // download.
                        File file = new File(AppConfig.DOWNLOAD_DIR + activity.gameDetail.name + ".apk");
                        if(isInsideDownloadDir(file) && file.exists())
                        {
                            Toast.makeText(activity, "正在安装 " + activity.gameDetail.name, Toast.LENGTH_SHORT).show();
                            activity.downloadTxt.setText("安装中");
                            (new Thread(new ApkInfoRunnable(this))).start();
                        } else
                        {
                            Toast.makeText(activity, "没有找到安装包，请尝试重新下载", Toast.LENGTH_SHORT).show();
                            activity.downloadIbtn.setImageResource(R.drawable.detail_download_btn_bg);
                            activity.downloadIbtn.setTag(0);
                            activity.downloadTxt.setText("下载");
                        }
                        return;

                    case 4:
                        // State 4 launches the game by the packageName that ApkInfoRunnable
                        // recorded; a null launch intent means it is no longer installed.
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.gameDetail.packageName);
                        if (intent != null)
                            activity.startActivity(intent);
                        else
                        {
                            Toast.makeText(activity, "没有找到 " + activity.gameDetail.name + " 请尝试重新安装", Toast.LENGTH_SHORT).show();
                            // Without a download record for this user and game, only the toast is
                            // shown and the button stays in state 4.
                            List<DownloadGame> list = activity.db.findAllByWhere(DownloadGame.class, "gameId='" + activity.gameDetail.id + "' and userId=" + activity.user.userid);
                            if(list != null && list.size() > 0)
                            {
                                File file1 = new File(AppConfig.DOWNLOAD_DIR + activity.gameDetail.name + ".apk");
                                // If the package is still on disk, progress is kept and the button
                                // moves to install state 3. Otherwise the record's progress and
                                // packageName are reset and the button moves to state 0.
                                if(isInsideDownloadDir(file1) && file1.exists())
                                {
                                    activity.downloadIbtn.setImageResource(R.drawable.detail_install_apk_btn_bg);
                                    activity.downloadIbtn.setTag(3);
                                    activity.downloadTxt.setText("安装");
                                } else
                                {
                                    activity.downloadIbtn.setImageResource(R.drawable.detail_download_btn_bg);
                                    activity.downloadIbtn.setTag(0);
                                    activity.downloadTxt.setText("下载");
                                    list.get(0).current = 0L;
                                    list.get(0).count = 0L;
                                    list.get(0).packageName = "";
                                }
                                // The record is saved as not installed and copied into gameDetail,
                                // so the screen and the database agree.
                                list.get(0).installed = false;
                                activity.db.update(list.get(0));
                                activity.gameDetail.hasInstalled = false;
                                activity.gameDetail.count = list.get(0).count;
                                activity.gameDetail.current = list.get(0).current;
                                activity.gameDetail.packageName = list.get(0).packageName;
                            }
                        }
                        return;
                }
            case R.id.confirm_btn:
                // Stripping the " 分" suffix turns wheel text such as "8 分" into the string "8"
                // that is submitted.
                activity.submitScore(activity.scoreDialog.wheelView.getCurrentItemString().replace(" 分", ""));
                activity.scoreDialog.dismiss();
                break;
        }
    }
}
