/*
 * Drives the app's keyword search, tag filter and custom-category screens under Robolectric by
 * clicking views, firing editor actions and tapping list items. It then checks visible text,
 * started intents, toasts and the categories stored through ApiClient. main() seeds server-side
 * categories for a freshly signed-in user and launches the app, and serverCategories() reads them
 * back for that same uid. Result lists are compared through names(), which keeps only known game
 * titles, so headers, descriptions and footers never affect a comparison.
 */
package com.garrolin.xunyoubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.model.Game;
import com.garrolin.xunyoubao.model.GameCategory;
import com.garrolin.xunyoubao.ui.activity.CustomCateActivity;
import com.garrolin.xunyoubao.ui.activity.GameDetailActivity;
import com.garrolin.xunyoubao.ui.activity.MainActivity;
import com.garrolin.xunyoubao.ui.activity.SearchActivity;
import com.garrolin.xunyoubao.ui.activity.SysCateActivity;
import com.garrolin.xunyoubao.ui.view.ConfirmDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import net.tsz.afinal.http.AjaxCallBack;

/** J14/J21 keyword search, J15 tag filter, J16 save as category, J18 browse, J19 edit, J44 legacy screens. */
public class SearchTest extends AppTestBase {

    /**
     * Set by main() and by tests that sign in directly; serverCategories() reads it, so it must be
     * assigned before that call.
     */
    private String uid;

    /** The main screen reached from the launcher by a signed-in user whose server holds these categories. */
    private MainActivity main(String... categories) throws Exception {
        // Kept in the field so later server reads in the same test query this user's categories.
        uid = signedIn();
        // Arguments come in name/content pairs, e.g. main("塔防", "tags like '%塔防%'") inserts one
        // category; no arguments inserts none, and an odd count throws at categories[i + 1].
        for (int i = 0; i < categories.length; i += 2) {
            String name = categories[i], content = categories[i + 1];
            // Categories are inserted before the app starts, so the main screen's startup load
            // already sees them.
            call(cb -> ApiClient.getInstance().insertCustomClass(uid, name, content, cb));
        }
        // Starts from the launcher intent, and the next started activity is cast to MainActivity,
        // so a different first screen fails here with a ClassCastException.
        open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        MainActivity main = (MainActivity) openNext();
        // Returns only after the waterfall shows a game, so callers start from a populated list.
        waitFor(() -> texts(main.waterfallListView).contains("塔防三国"));
        return main;
    }


    /**
     * Returns the raw reply text; tests match substrings of it such as "\"name\":\"回合策略\"" rather
     * than parsing it.
     */
    private String serverCategories() throws Exception {
        return call(cb -> ApiClient.getInstance().getCustomClasses(uid, cb));
    }

    /**
     * The titles names() recognises; their order here plays no part in any comparison.
     */
    private static final List<String> GAMES = Arrays.asList("塔防三国", "西游跑酷", "僵尸防线", "忍者传说", "极速赛车",
            "街头篮球", "宝石消消乐", "数字合并大师", "火柴人闯关", "像素沙盒世界", "三国卡牌传", "雷霆飞机");

    /** Game names shown in a result list, in order. */
    private static List<String> names(View list) {
        // Keeps list order and duplicates, and drops every text that is not a game title.
        return texts(list).stream().filter(GAMES::contains).collect(Collectors.toList());
    }

    /**
     * Position is a child index, which equals the adapter position only while the list is
     * unscrolled.
     */
    private static View row(AbsListView list, int position) {
        // Lays out the rows first, since without it getChildAt can return null.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private static void toastSays(String text) throws Exception {
        // Only the latest toast is compared, so a matching toast left over from an earlier step
        // satisfies this at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static SearchActivity openSearch() throws Exception {
        // Opened without extras, so the screen starts as a plain keyword search with its input
        // box.
        return (SearchActivity) open(new Intent(app(), SearchActivity.class));
    }

    @Test
    public void keywordSearchFromMainShowsSuggestionsAndSearchesThePickedOne() throws Exception {
        MainActivity main = main();
        // Both the search button and the search bar on the main screen must open the search
        // screen.
        main.findViewById(R.id.search_btn).performClick();
        assertTrue(openNext() instanceof SearchActivity);
        main.findViewById(R.id.search_layout).performClick();
        SearchActivity search = (SearchActivity) openNext();
        ((EditText) search.findViewById(R.id.search_etxt)).setText("三");
        // Typing "三" shows the two titles containing that character as suggestions.
        AbsListView tips = search.findViewById(R.id.search_tips_listview);
        waitFor(() -> tips.getVisibility() == View.VISIBLE);
        shadowOf(tips).populateItems();
        assertEquals(Arrays.asList("塔防三国", "三国卡牌传"), texts(tips));

        // Item 1 is 三国卡牌传, so the results hold just that game and the suggestion list is hidden.
        shadowOf(tips).performItemClick(1);
        toastSays("已加载全部搜索结果");
        assertEquals(View.GONE, tips.getVisibility());
        View results = search.findViewById(R.id.waterfall_listview);
        assertEquals(Arrays.asList("三国卡牌传"), names(results));
        // a result card opens the game's details, as on the main screen
        card(results, "三国卡牌传").performClick();
        // The details screen receives the Game under "game" and fromSearch set to true.
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("三国卡牌传", ((Game) detail.getSerializableExtra("game")).name);
        assertTrue(detail.getBooleanExtra("fromSearch", false));
    }

    @Test
    public void searchKeyAndButtonSearchByNameAndResultsPageOnScrolling() throws Exception {
        signedIn();
        SearchActivity search = openSearch();
        EditText box = search.findViewById(R.id.search_etxt);
        // Lets main-looper work posted up to 500 ms ahead run before focus and the soft keyboard
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(box.hasFocus());
        assertTrue(shadowOf((InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());

        // An empty box gives a toast and never shows the loading layout.
        search.findViewById(R.id.search_btn).performClick();
        toastSays("请先输入搜索关键字");
        assertEquals(View.GONE, search.findViewById(R.id.loading_layout).getVisibility());

        // "防" matches 塔防三国 and 僵尸防线; both fit on one page, so the paging footer stays hidden.
        box.setText("防");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        toastSays("已加载全部搜索结果");
        View results = search.findViewById(R.id.waterfall_listview);
        assertEquals(Arrays.asList("塔防三国", "僵尸防线"), names(results));
        View footer = search.waterFallListView.footer;
        assertEquals(View.GONE, footer.getVisibility());

        // the text goes into a LIKE pattern, where _ stands for any one character: all 12 games match
        box.setText("_");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first page holds ten of the twelve matches, and the visible footer shows that more
        // can load.
        waitFor(() -> names(results).size() == 10);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // Cleared so toastSays waits for the toast of the second page, not the one left by the
        // earlier search.
        ShadowToast.reset();
        // Scrolling far past the end loads the next page: 10 + 2 = 12, after which the footer
        // hides.
        search.waterFallListView.scrollTo(0, 100000);
        toastSays("已加载全部搜索结果");
        assertEquals(12, names(results).size());
        assertEquals(View.GONE, footer.getVisibility());

        // A search with no match shows its own toast and empties the list.
        box.setText("没有这种游戏");
        search.findViewById(R.id.search_layout).performClick();
        toastSays("没有搜索到游戏...请换个条件试试");
        assertEquals(0, names(results).size());
    }

    @Test
    public void anErrorReplyStillStopsTheResultListsSpinners() throws Exception {
        signedIn();
        SearchActivity search = openSearch();
        EditText box = search.findViewById(R.id.search_etxt);
        box.setText("_");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> names(search.findViewById(R.id.waterfall_listview)).size() == 10);
        // startRefresh and a footer click put the list in both its refreshing and loading states
        // before the reply arrives.
        search.waterFallListView.startRefresh();
        search.waterFallListView.footer.performClick();
        ((AjaxCallBack<String>) ReflectionHelpers.getField(search, "searchCallBack"))
                .onSuccess("{\"errcode\":-1,\"errmsg\":\"服务器忙\",\"result\":null}");
        // A reply with errcode -1, handed straight to the activity's searchCallBack, must still
        // clear both flags.
        assertFalse(ReflectionHelpers.<Boolean>getField(search.waterFallListView, "refreshing"));
        assertFalse(ReflectionHelpers.<Boolean>getField(search.waterFallListView, "loading"));
    }

    @Test
    public void tagFilterShowsTheConditionAndListsMatchingGamesInSearch() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.cate_search_layout).performClick();
        // The label list is looked up by id after the tab opens, so the test waits until it
        // exists.
        waitFor(() -> main.findViewById(R.id.cate_listview) != null);
        assertEquals(View.GONE, main.waterfallListView.getVisibility());
        AbsListView labels = main.findViewById(R.id.cate_listview);
        TextView condition = main.findViewById(R.id.current_condition_txt);
        shadowOf(labels).populateItems();
        // The first tab offers 单机 and 网游; with nothing picked, starting a search gives a toast.
        assertEquals(Arrays.asList("单机", "网游"), texts(labels));
        main.findViewById(R.id.start_search_txt).performClick();
        toastSays("请至少选择一个分类标签！");

        shadowOf(labels).performItemClick(0);
        main.findViewById(R.id.genre_cate_layout).performClick();
        shadowOf(labels).populateItems();
        // The genre tab offers nine labels.
        assertEquals(9, labels.getAdapter().getCount());
        // Tapping the same label twice leaves it unselected, so genre never enters the condition.
        shadowOf(labels).performItemClick(1);
        shadowOf(labels).performItemClick(1);
        main.findViewById(R.id.frame_cate_layout).performClick();
        // Tapping 0 and then 2 leaves only 2 chosen, so a tab keeps one label: 画面-3D.
        shadowOf(labels).performItemClick(0);
        shadowOf(labels).performItemClick(2);
        assertEquals("当前条件：分类-单机; 画面-3D", condition.getText().toString());
        // Clearing resets the condition text to its empty form.
        main.findViewById(R.id.clear_condition_txt).performClick();
        assertEquals("当前条件：当前未选择任何标签", condition.getText().toString());

        main.findViewById(R.id.classify_cate_layout).performClick();
        shadowOf(labels).performItemClick(0);
        main.findViewById(R.id.frame_cate_layout).performClick();
        shadowOf(labels).performItemClick(0);
        assertEquals("当前条件：分类-单机; 画面-2D", condition.getText().toString());
        main.findViewById(R.id.start_search_txt).performClick();
        SearchActivity search = (SearchActivity) openNext();
        // Label indexes become the condition: 单机 at index 0 gives classify=0, and 2D at index 0
        // gives frame=0.
        assertEquals("classify=0 and frame=0", search.getIntent().getStringExtra("searchWord"));
        toastSays("已加载全部搜索结果");
        // A filter search shows its own title and hides the keyword box.
        assertTrue(texts(search).contains("分类筛选"));
        assertEquals(View.GONE, search.findViewById(R.id.search_etxt).getVisibility());
        assertEquals(Arrays.asList("塔防三国", "宝石消消乐", "数字合并大师", "火柴人闯关", "像素沙盒世界"),
                names(search.findViewById(R.id.waterfall_listview)));
    }

    @Test
    public void filterIsSavedAsACustomCategoryListedAtTheTopOfTheOpenedSidebar() throws Exception {
        // An existing category lets the last check show that the new one is listed above it.
        MainActivity main = main("网游", "classify=1");
        waitFor(() -> texts(main.customCateListView).contains("网游"));
        main.findViewById(R.id.cate_search_layout).performClick();
        waitFor(() -> main.findViewById(R.id.cate_listview) != null);
        AbsListView labels = main.findViewById(R.id.cate_listview);
        shadowOf(labels).populateItems();
        shadowOf(labels).performItemClick(0);
        // Index 2 on this tab is 塔防, as the stored content below shows.
        main.findViewById(R.id.charact_cate_layout).performClick();
        shadowOf(labels).performItemClick(2);
        main.findViewById(R.id.generate_category_txt).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("生成自定义分类"));

        // Empty input is refused with a toast.
        dialog.confirmBtn.performClick();
        assertEquals("请至少输入一个字的标签描述", ShadowToast.getTextOfLatestToast());
        // Six characters break the limit of four Chinese characters; the dialog stays open.
        dialog.inputEdit.setText("单机塔防游戏");
        dialog.confirmBtn.performClick();
        assertEquals("最多输入4个汉字或8个字母", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.inputEdit.setText("单机塔防");
        dialog.confirmBtn.performClick();
        assertFalse(dialog.isShowing());

        // The content joins both terms with " and ", classify first, then the tag as a LIKE
        // pattern.
        waitFor(() -> serverCategories().contains("\"name\":\"单机塔防\",\"content\":\"classify=0 and tags like '%塔防%'\""));
        // Saving opens the sidebar and hides the label list again.
        assertTrue(main.slidingMenu.isMenuShowing());
        assertEquals(View.VISIBLE, main.waterfallListView.getVisibility());
        shadowOf(main.customCateListView).populateItems();
        // The new category comes first; each row shows its name, then its labels joined by + in
        // parentheses.
        assertEquals(Arrays.asList("单机塔防", "(单机+塔防)", "网游", "(网游)"), texts(main.customCateListView));
    }

    @Test
    public void tagTabTappedTwiceLeavesWithOneTapAndARestoredFilterStillSavesItsCategory() throws Exception {
        signedIn();
        // Built directly, bypassing the launcher, so the category tab can be tested on its own.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // A second tap on the open tag tab must not close it; one tap on recommend must then leave
        // it.
        main.findViewById(R.id.cate_search_layout).performClick();
        main.findViewById(R.id.cate_search_layout).performClick();
        main.findViewById(R.id.recommend_layout).performClick();
        waitFor(() -> main.findViewById(R.id.cate_listview) == null);

        main.findViewById(R.id.cate_search_layout).performClick();
        waitFor(() -> main.findViewById(R.id.cate_listview) != null);
        // After recreation the label list is read at once, without waiting, so it must be there
        // straight away.
        MainActivity turned = screen.recreate().get();
        AbsListView labels = turned.findViewById(R.id.cate_listview);
        shadowOf(labels).populateItems();
        // Item 1 is 网游, which alone is enough to save a category.
        shadowOf(labels).performItemClick(1);
        turned.findViewById(R.id.generate_category_txt).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.inputEdit.setText("网游");
        dialog.confirmBtn.performClick();
        assertTrue(turned.slidingMenu.isMenuShowing());
        // The saved category is placed first in the app's local list.
        assertEquals("网游", app().gameCategories.get(0).name);
    }

    @Test
    public void aSidebarCategoryListsItsGamesOnTheMainScreen() throws Exception {
        // The second category matches no game, to cover the empty result.
        MainActivity main = main("塔防", "tags like '%塔防%'", "空", "tags like '%无此标签%'");
        // filled when the main screen starts
        waitFor(() -> main.customCateListView.getAdapter() != null);
        AbsListView sidebar = main.customCateListView;
        shadowOf(sidebar).populateItems();
        // A tag-only category describes itself by the tag text alone.
        assertEquals(Arrays.asList("塔防", "(塔防)", "空", "(无此标签)"), texts(sidebar));
        // Opened so the check below shows that picking a category closes it.
        main.slidingMenu.showMenu();

        // Rows count per category, not per text: position 0 is 塔防 and position 1 is 空.
        shadowOf(sidebar).performItemClick(0);
        waitFor(() -> names(main.waterfallListView).equals(Arrays.asList("塔防三国", "僵尸防线")));
        assertFalse(main.slidingMenu.isMenuShowing());
        shadowOf(sidebar).performItemClick(1);
        toastSays("没有搜索到游戏...请换个条件试试");
        assertEquals(0, names(main.waterfallListView).size());
    }

    @Test
    public void aCategorysDescriptionReadsEachValueWhole() {
        GameCategory category = new GameCategory();
        category.content = "classify=1 and genre=10 and cost=2";
        // genre=10 must map to the label for value 10 (其他), so a two-digit value has to be read
        // whole, giving "(网游+其他+道具收费)".
        category.initDscribe();
        assertEquals("(网游+其他+道具收费)", category.describe);
    }

    @Test
    public void editModeDeletesACategoryAndTheAddRowOpensTheCategoryTab() throws Exception {
        MainActivity main = main("塔防", "tags like '%塔防%'", "网游", "classify=1");
        waitFor(() -> main.customCateListView.getAdapter() != null);
        AbsListView sidebar = main.customCateListView;
        // The add row is shown only in edit mode.
        assertEquals(View.GONE, main.addCustomCateLayout.getVisibility());
        // Outside edit mode, tapping a row's icon deletes nothing; both categories remain.
        row(sidebar, 1).findViewById(R.id.custom_cate_icon_iv).performClick();
        assertEquals(2, sidebar.getAdapter().getCount());

        // Entering edit mode relabels the button 完成 and shows the add row.
        main.manageCategoryBtn.performClick();
        assertEquals("完成", main.manageCategoryBtn.getText().toString());
        assertEquals(View.VISIBLE, main.addCustomCateLayout.getVisibility());
        row(sidebar, 1).findViewById(R.id.custom_cate_icon_iv).performClick();
        // Lets work posted within 400 ms run before the rows are read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        shadowOf(sidebar).populateItems();
        assertEquals(Arrays.asList("塔防", "(塔防)"), texts(sidebar));
        // The deletion also reaches the server, and the other category stays there.
        waitFor(() -> !serverCategories().contains("网游"));
        assertTrue(serverCategories().contains("塔防"));

        // The add row opens the tag tab and hides the waterfall.
        main.addCustomCateLayout.performClick();
        waitFor(() -> main.findViewById(R.id.cate_listview) != null);
        assertEquals(View.GONE, main.waterfallListView.getVisibility());
        // Leaving edit mode restores the 编辑 label and hides the add row.
        main.manageCategoryBtn.performClick();
        assertEquals("编辑", main.manageCategoryBtn.getText().toString());
        assertEquals(View.GONE, main.addCustomCateLayout.getVisibility());
    }

    @Test
    public void sysCateActivityReturnsTheChosenConditionOrSavesItAsACategory() throws Exception {
        uid = signedIn();
        SysCateActivity filter = Robolectric.buildActivity(SysCateActivity.class).setup().get();
        // Searching with nothing selected gives a toast and returns nothing.
        filter.findViewById(R.id.search_cate_btn).performClick();
        assertEquals("请至少选择一个分类标签", ShadowToast.getTextOfLatestToast());
        // Within one group the later pick replaces the earlier one, so only classify=1 remains.
        filter.findViewById(R.id.classify0_txt).performClick();
        filter.findViewById(R.id.classify1_txt).performClick();
        filter.findViewById(R.id.frame2_txt).performClick();
        // Tapping cost0 twice leaves cost unselected, so no cost term appears.
        filter.findViewById(R.id.cost0_txt).performClick();
        filter.findViewById(R.id.cost0_txt).performClick();
        AbsListView tags = filter.findViewById(R.id.charact_tag_gridview);
        // Grid position 3 is 跑酷, checked before it is tapped.
        assertEquals("跑酷", ((TextView) row(tags, 3).findViewById(R.id.cate_name_txt)).getText().toString());
        row(tags, 3).findViewById(R.id.cate_name_txt).performClick();
        // The count covers one classify, one frame and one tag: 3.
        assertEquals("3", filter.tipTxt.getText().toString());
        // The condition is returned with RESULT_OK and the screen finishes; terms appear as
        // classify, frame, tags.
        filter.findViewById(R.id.search_cate_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals("classify=1 and frame=2 and tags like '%跑酷%'",
                shadowOf(filter).getResultIntent().getStringExtra("searchWord"));
        assertTrue(filter.isFinishing());

        SysCateActivity save = Robolectric.buildActivity(SysCateActivity.class).setup().get();
        save.findViewById(R.id.genre2_txt).performClick();
        save.findViewById(R.id.operate1_txt).performClick();
        // Saving from this screen asks for a name in the same dialog as the main screen.
        save.findViewById(R.id.generate_category_btn).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.confirmBtn.performClick();
        assertEquals("请至少输入一个字的标签描述", ShadowToast.getTextOfLatestToast());
        dialog.inputEdit.setText("回合策略");
        dialog.confirmBtn.performClick();
        // Saving finishes the screen and stores "genre=2 and operate=1" both locally and on the
        // server.
        assertTrue(save.isFinishing());
        assertEquals("回合策略", app().gameCategories.get(0).name);
        waitFor(() -> serverCategories().contains("\"name\":\"回合策略\",\"content\":\"genre=2 and operate=1\""));
    }

    /** On a dense screen too, every tag is on the grid, and a scroll leaves each selection with its tag. */
    @Test
    @Config(qualifiers = "xxxhdpi")
    public void everyTagIsOnTheGridAndASelectionStaysWithItsTag() throws Exception {
        // Run with the xxxhdpi qualifier, so the grid is laid out on a dense screen.
        SysCateActivity filter = Robolectric.buildActivity(SysCateActivity.class).setup().get();
        AbsListView tags = filter.findViewById(R.id.charact_tag_gridview);
        tags.getChildAt(1).findViewById(R.id.cate_name_txt).performClick();
        tags.scrollListBy(tags.getHeight());
        waitFor(() -> true);
        // All 28 tags are children of the grid, and the first two are still Dota and LOL after the
        // scroll.
        assertEquals(28, tags.getChildCount());
        assertEquals(List.of("Dota", "LOL"), texts(tags).subList(0, 2));
        // Child 1, tapped before scrolling, still shows text colour -1 (opaque white as an ARGB
        // int).
        assertEquals(-1, ((TextView) tags.getChildAt(1).findViewById(R.id.cate_name_txt)).getCurrentTextColor());
        // After this tap the count stays 1 and only 像素游戏 is in searchTags, so a new tag replaces
        // the earlier one.
        tags.getChildAt(27).findViewById(R.id.cate_name_txt).performClick();
        assertEquals("1", filter.tipTxt.getText().toString());
        assertEquals("tags like '%像素游戏%'", filter.searchTags);
    }

    @Test
    public void customCateActivityReturnsATappedCategoryAndDeletesOnALongPress() throws Exception {
        uid = signedIn();
        call(cb -> ApiClient.getInstance().insertCustomClass(uid, "塔防", "tags like '%塔防%'", cb));
        call(cb -> ApiClient.getInstance().insertCustomClass(uid, "网游", "classify=1", cb));
        // Fills app().gameCategories with no callback; the test waits until both entries arrive.
        GameCategory.getCate(app(), uid, app().gameCategories, null);
        waitFor(() -> app().gameCategories.size() == 2);
        CustomCateActivity manager = Robolectric.buildActivity(CustomCateActivity.class).setup().get();
        AbsListView grid = manager.findViewById(R.id.custom_cate_gridview);
        shadowOf(grid).populateItems();
        // The screen shows a header, the two categories and an add button.
        assertEquals(Arrays.asList("已有自定义分类", "塔防", "网游", "添加分类"), texts(manager));

        // A long press on position 1 (网游) asks for confirmation; confirming removes it locally and
        // on the server.
        row(grid, 1).performLongClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定要删除该标签吗？"));
        dialog.confirmBtn.performClick();
        assertFalse(dialog.isShowing());
        shadowOf(grid).populateItems();
        assertEquals(Arrays.asList("塔防"), texts(grid));
        waitFor(() -> !serverCategories().contains("网游"));

        // The add button opens the filter screen and expects a result back.
        manager.findViewById(R.id.add_category_btn).performClick();
        assertEquals(SysCateActivity.class.getName(),
                shadowOf(manager).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Tapping a category returns its content as searchWord with RESULT_OK.
        shadowOf(grid).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        assertEquals("tags like '%塔防%'", shadowOf(manager).getResultIntent().getStringExtra("searchWord"));
    }

    /** The clickable card that shows this text. */
    private static View card(View root, String text) {
        // Finds the TextView with exactly this text, then climbs to the nearest ancestor that has
        // a click listener, for example the whole result card; if no ancestor has one, the walk
        // runs off the view tree and throws.
        View view = find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
