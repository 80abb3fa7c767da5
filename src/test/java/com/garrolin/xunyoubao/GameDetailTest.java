/*
 * Robolectric tests for the game detail page, from how it opens to its details, tabs, description
 * fold, favourite button, rating dialog and comment list, all against the stub server. A page
 * opened from a card gets a serialized Game, while one opened by id gets only a "gameId" extra and
 * is filled from the server. Helpers open the page and wait for its loading overlay to go, find
 * tabs by label, switch to the comment list and render its adapter rows to text. Comments and
 * favourites are written or read directly through ApiClient, so each test can set up or check
 * server state apart from the UI.
 */
package com.garrolin.xunyoubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.ui.activity.GameDetailActivity;
import com.garrolin.xunyoubao.ui.activity.MainActivity;
import com.garrolin.xunyoubao.ui.view.wheel.WheelView;
import com.garrolin.xunyoubao.utils.CommonUtils;
import com.garrolin.xunyoubao.utils.ServerDataParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J22, J24-J27: the game detail page: details, favourite, rating and comments. */
public class GameDetailTest extends AppTestBase {

    /** Opens the page as Android does, and waits for the server's detail on it. */
    static GameDetailActivity openDetail(Intent intent) throws Exception {
        // The page is not ready for assertions until the loading overlay is gone, so every test
        // that opens it through this helper waits for that first.
        GameDetailActivity detail = (GameDetailActivity) open(intent);
        waitFor(() -> detail.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        return detail;
    }

    /** The page as the download manager opens it: with the game's id only. */
    static GameDetailActivity openById(String gameId) throws Exception {
        // Only the id is passed, so every shown field must come from the server's reply.
        return openDetail(new Intent(app(), GameDetailActivity.class).putExtra("gameId", gameId));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Shows an image from the server, not the app's load-failure picture. */
    static boolean loaded(ImageView view) {
        // A null drawable, or one built from empty_photo (the app's failure picture), does not
        // count as loaded.
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() != R.drawable.empty_photo;
    }

    static Button tab(GameDetailActivity detail, String label) {
        // Finds the Button in the tab widget whose text equals the label.
        return (Button) find(detail.findViewById(R.id.tabWidget),
                v -> v instanceof Button && label.equals(((Button) v).getText().toString()));
    }

    /** The comment page, shown by its tab. */
    static ListView comments(GameDetailActivity detail) throws Exception {
        tab(detail, "评论").performClick();
        ListView list = (ListView) detail.findViewById(R.id.comment_listview);
        // The comment list loads after the tab switch, so the helper waits for an adapter with at
        // least one drawn row.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Footer views are left out so that only comment rows are counted; getView with no
        // recycled view builds every row, including ones off screen.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // A row's texts are joined with "|", which gives the form "user|source and
            // time|comment" matched by the paging test.
            out.add(String.join("|", texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    /** Comments of one user, posted through the app's own call. */
    static void post(String userId, String gameId, String... texts) throws Exception {
        for (String t : texts) {
            // "Pad" is the source that the row later shows as 来自：Pad.
            call(c -> ApiClient.getInstance().insertGameRemark(userId, gameId, "", t, "Pad", c));
        }
    }

    @Test
    public void aGameCardOpensTheDetailsOfItsGame() throws Exception {
        signedIn();
        MainActivity main = (MainActivity) open(new Intent(app(), MainActivity.class));
        // A one-element array lets the lambda store the card it finds.
        View[] card = new View[1];
        waitFor(() -> (card[0] = find(main.getWindow().getDecorView(), v -> v.hasOnClickListeners()
                && texts(v).contains("塔防三国"))) != null);
        card[0].performClick();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertTrue(intent.getSerializableExtra("game") instanceof Game);
        GameDetailActivity detail = openDetail(intent);
        View page = detail.getWindow().getDecorView();
        // The first ten texts on the page: name, the download and favourite labels with their
        // counts, score, number of ratings, ad flag and the two tab labels.
        assertEquals(Arrays.asList("塔防三国", "下载", "980", "收藏", "12", "8.6", "25人已评", "无广告", "游戏详情", "评论"),
                texts(page).subList(0, 10));
        ViewGroup tags = (ViewGroup) detail.findViewById(R.id.tag_layout);
        assertEquals(Arrays.asList("塔防", "三国", "策略"), texts(tags));
        // Each tag's background colour must be one of CommonUtils.colors.
        for (int i = 0; i < tags.getChildCount(); i++) {
            int colour = ((ColorDrawable) tags.getChildAt(i).getBackground()).getColor();
            assertTrue(Arrays.stream(CommonUtils.colors).anyMatch(c -> c == colour));
        }
        assertEquals("布下箭塔与兵营，抵挡一波又一波的来犯之敌。", text(page, R.id.desc_tv).trim());
        assertEquals(Arrays.asList("示例工作室", "2014-05-02", "单机", "策略经营", "1.3.0", "35.2M", "中文", "完全免费", "2D", "即时"),
                Arrays.asList(text(page, R.id.dev_txt), text(page, R.id.posttime_txt), text(page, R.id.classify_txt),
                        text(page, R.id.genre_txt), text(page, R.id.versions_txt), text(page, R.id.size_txt),
                        text(page, R.id.language_txt), text(page, R.id.cost_txt), text(page, R.id.frame_txt),
                        text(page, R.id.operate_txt)));
        ImageView icon = (ImageView) detail.findViewById(R.id.game_icon_iv);
        ViewPager shots = (ViewPager) detail.findViewById(R.id.view_pager);
        // The icon and all five screenshots must have loaded real images, not the failure picture.
        waitFor(() -> loaded(icon) && shots.getChildCount() == 5
                && find(shots, v -> v instanceof ImageView && !loaded((ImageView) v)) == null);

        ImageView large = (ImageView) detail.findViewById(R.id.show_screen_iv);
        // A click on a screenshot shows it in the large view, and a click on the large view hides
        // it again.
        shots.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, large.getVisibility());
        waitFor(() -> loaded(large));
        large.performClick();
        assertEquals(View.GONE, large.getVisibility());
    }

    @Test
    public void theTabsAndSwipingSwitchBetweenDetailsAndComments() throws Exception {
        signedIn();
        GameDetailActivity detail = openById("3");
        ViewPager pager = detail.mainViewPager;
        // The white text colour marks the selected tab.
        int white = detail.getResources().getColor(R.color.white);
        tab(detail, "评论").performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(white, tab(detail, "评论").getCurrentTextColor());
        // Swiping, done here by setting the pager directly, must move the highlight to the details
        // tab.
        pager.setCurrentItem(0);
        assertEquals(white, tab(detail, "游戏详情").getCurrentTextColor());
        assertFalse(white == tab(detail, "评论").getCurrentTextColor());
    }

    @Test
    public void openedByIdOnlyTheServerFillsThePageAndTheLongDescriptionFolds() throws Exception {
        signedIn();
        GameDetailActivity detail = openById("12");
        View page = detail.getWindow().getDecorView();
        assertEquals("雷霆飞机", text(page, R.id.title_txt));
        assertEquals("有广告", text(page, R.id.hasad_txt));
        assertEquals("限时免费", text(page, R.id.cost_txt));
        TextView desc = (TextView) page.findViewById(R.id.desc_tv);
        TextView op = (TextView) page.findViewById(R.id.desc_op_tv);
        // The fold control is shown only once the text is known to be longer than the folded
        // height.
        waitFor(() -> op.getVisibility() == View.VISIBLE);
        assertEquals("展开", op.getText().toString());
        // Folded, the description is capped at 4 lines; unfolded, the cap is Integer.MAX_VALUE.
        assertEquals(4, desc.getMaxLines());
        op.performClick();
        assertEquals("收起", op.getText().toString());
        assertEquals(Integer.MAX_VALUE, desc.getMaxLines());
        op.performClick();
        assertEquals(4, desc.getMaxLines());
    }

    @Test
    public void anUnknownGameShowsTheServersError() throws Exception {
        signedIn();
        // Game 999 is unknown to the server, so its error message is shown in an alert dialog.
        openById("999");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("错误：\n已经没有更多游戏了", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void favouriteAddsAndRemovesOnTheServerAfterAPause() throws Exception {
        String userId = signedIn();
        GameDetailActivity detail = openById("4");
        View button = detail.findViewById(R.id.favorite_ibtn);
        button.performClick();
        // The page updates at once: 已收藏, with the count going from 30 to 31.
        assertEquals("已收藏", text(detail.getWindow().getDecorView(), R.id.favorite_txt));
        assertEquals("31", text(detail.getWindow().getDecorView(), R.id.favorite_count_txt));
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        waitFor(() -> favourites(userId).contains("4"));
        // A click straight after the first leaves the page still favourited.
        button.performClick();
        assertEquals("已收藏", text(detail.getWindow().getDecorView(), R.id.favorite_txt));
        // The click is repeated until one is taken, after which the label returns to 收藏 and the
        // count to 30.
        waitFor(() -> {
            button.performClick();
            return "收藏".equals(text(detail.getWindow().getDecorView(), R.id.favorite_txt));
        });
        assertEquals("30", text(detail.getWindow().getDecorView(), R.id.favorite_count_txt));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        waitFor(() -> !favourites(userId).contains("4"));
    }

    static List<String> favourites(String userId) throws Exception {
        List<Game> games = new ArrayList<>();
        // The favourite list is parsed with the app's own parser, so only game ids are compared.
        ServerDataParser.getInstance().parseGameList(call(c -> ApiClient.getInstance().getFavoriteList(userId, "50", "0", c)), games);
        List<String> ids = new ArrayList<>();
        for (Game g : games) {
            ids.add(g.id);
        }
        return ids;
    }

    @Test
    public void ratingSendsTheWheelsScoreOnceAndShowsTheNewAverage() throws Exception {
        signedIn();
        GameDetailActivity detail = openById("6");
        View page = detail.getWindow().getDecorView();
        // Game 6 starts at 7.2.
        assertEquals("7.2", text(page, R.id.score_txt));
        page.findViewById(R.id.score_txt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("对《街头篮球》评分", text(dialog.getWindow().getDecorView(), R.id.title_txt));
        // The wheel opens at "10 分", so confirming without turning it sends a score of 10.
        assertEquals("10 分", ((WheelView) dialog.findViewById(R.id.wheelview)).getCurrentItemString());
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(dialog.isShowing());
        // The page waits for the server's new count and average after the dialog closes.
        waitFor(() -> "16人已评".equals(text(page, R.id.score_count_txt)));
        assertEquals("7.4", text(page, R.id.score_txt));
        page.findViewById(R.id.score_ibtn).performClick();
        // A second rating is refused locally with a toast.
        assertEquals("您已对该游戏评过分了！无法再次评分。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsLoadTenAtATimeUntilFewerArrive() throws Exception {
        String userId = signedIn();
        List<String> mine = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            mine.add("第" + i + "条评论");
        }
        post(userId, "7", mine.toArray(new String[0]));
        GameDetailActivity detail = openById("7");
        ListView list = comments(detail);
        waitFor(() -> rows(list).size() == 10);
        List<String> rows = rows(list);
        // The newest comment comes first, and the user name shows its middle four digits masked.
        assertTrue(rows.get(0), rows.get(0).matches("139\\*{4}\\d{4}\\|来自：Pad 评论于：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|第12条评论"));
        // Selecting the tenth row and reporting an idle scroll asks the list for its next page;
        // the list itself is its scroll listener.
        list.setSelection(9);
        waitFor(() -> !list.isLayoutRequested());
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page brings the remaining two, so twelve rows end with the oldest comment.
        waitFor(() -> rows(list).size() == 12);
        assertTrue(rows(list).get(11).endsWith("|第1条评论"));
        list.setSelection(11);
        // That page held fewer than ten, so the footer reports that everything is loaded.
        waitFor(() -> texts(list).contains("已全部加载"));
    }

    @Test
    public void postingACommentPutsItOnTopAndOnTheServer() throws Exception {
        String userId = signedIn();
        post(userId, "8", "先来一条");
        GameDetailActivity detail = openById("8");
        ListView list = comments(detail);
        waitFor(() -> rows(list).size() == 1 && texts(list).contains("已全部加载"));
        EditText box = (EditText) detail.findViewById(R.id.comment_etxt);
        Button send = (Button) detail.findViewById(R.id.add_comment_btn);
        // Text of spaces only is rejected with a prompt.
        box.setText("   ");
        send.performClick();
        assertEquals("请先输入评论内容", ShadowToast.getTextOfLatestToast());
        box.setText("好玩，推荐");
        send.performClick();
        // A sent comment clears the box and appears as the top row.
        assertEquals("", box.getText().toString());
        waitFor(() -> rows(list).size() == 2);
        assertTrue(rows(list).get(0), rows(list).get(0).endsWith("|好玩，推荐"));
        // A fresh page loads from the server and must list the new comment above the older one.
        GameDetailActivity again = openById("8");
        ListView listed = comments(again);
        waitFor(() -> rows(listed).size() == 2);
        assertTrue(rows(listed).get(0).endsWith("|好玩，推荐"));
        assertTrue(rows(listed).get(1).endsWith("|先来一条"));
    }

    @Test
    public void aRatingThatCannotReachTheServerLeavesThePageUsable() throws Exception {
        signedIn();
        GameDetailActivity detail = openById("6");
        inFront(true, true);
        // With https cut, the rating call fails; its toast and a hidden loading overlay show that
        // the page is still usable.
        cut("https");
        detail.findViewById(R.id.score_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络环境较差，数据加载失败"));
        assertEquals(View.GONE, detail.findViewById(R.id.loading_layout).getVisibility());
    }
}
