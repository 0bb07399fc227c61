/*
 * Drives the neighbour screen, opened through MainActivity, and the same-birthday screen under
 * Robolectric, each test against a fresh CommunityServer whose address goes into Urls.HOST. Volley
 * works on its own threads and answers on the main looper, so every check polls with waitFor.
 * Outcomes are read from on-screen text, toasts, started intents and the server's request log. The
 * server's data fixes the expected numbers: community 1 has 24 neighbours in pages of 10, names
 * cycle through 王, 李 and 张, and the even-numbered neighbours are born on 7 March.
 */
package com.talvonex.hry.ui.community2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvonex.hry.CommunityServer;
import com.talvonex.hry.MainActivity;
import com.talvonex.hry.R;
import com.talvonex.hry.network.Urls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

// Both screens as the app opens them, against the server stand-in started for each test.
@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest {
    /**
     * The server logs params in sorted key order, so this is exactly community 1's first page with
     * no name field.
     */
    private static final String FIRST_PAGE = Urls.CURRENT_COMMUNITY_MEMBERS + " {cid=1, page=1}";
    private CommunityServer server;
    private ActivityController<MainActivity> controller;
    private Activity activity;
    private RecyclerView list;

    @Before
    public void startServer() throws Exception {
        // HOST is set before any screen opens because NetAccess reads it when each request is
        // sent.
        server = new CommunityServer();
        Urls.HOST = server.host;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Idles the main looper, where Volley answers, until the condition holds.
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds, each sleeping 10 ms for Volley's threads and advancing the main looper
        // 10 ms, about five seconds in all; the final assertion fails the test if the condition
        // never held.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.call());
    }

    private int sent(String request) {
        return Collections.frequency(server.requests, request);
    }

    private TextView row(int position, int viewId) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    // The launcher, which shows the neighbour screen.
    private void open() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The list exists only after the base request succeeded; 10 rows means the first page
        // arrived.
        waitFor(() -> activity.findViewById(R.id.rv_neighbor) != null);
        list = activity.findViewById(R.id.rv_neighbor);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(0) != null);
    }

    private void search(String name) {
        EditText search = activity.findViewById(R.id.et_search_neighbor);
        search.setText(name);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    // Page 2 fails while the server is down; it must be asked for again when the end is next shown.
    private void failPageTwo() throws Exception {
        // The page 2 request fails while the server is down; the new server has a new port and
        // fresh data.
        server.stop();
        list.scrollToPosition(9);
        waitFor(() -> "网络错误,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        Urls.HOST = (server = new CommunityServer()).host;
        // No view cache plus a scroll to the top releases row 9's holder, so the next scroll to
        // the end binds it anew; a cached holder would be reattached without a bind and ask for no
        // page.
        list.setItemViewCacheSize(0);
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(9) == null);
    }

    @Test
    public void browsesNeighboursPageByPageUntilAnEmptyPage() throws Exception {
        open();
        assertEquals("李邻居1", row(0, R.id.tv_name).getText());
        failPageTwo();
        // 24 neighbours in pages of 10: page 2 makes 20, page 3 adds 4 for 24, and the empty page
        // 4 leaves 24.
        for (int rows : new int[]{20, 24, 24}) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            waitFor(() -> list.getAdapter().getItemCount() == rows);
        }
        // The new server logs only requests made since the restart, so page 4 was asked for
        // exactly once despite the repeated scrolls.
        waitFor(() -> sent(Urls.CURRENT_COMMUNITY_MEMBERS + " {cid=1, page=4}") == 1);
        assertEquals(24, list.getAdapter().getItemCount());
    }

    @Test
    public void searchesByNameAndEmptyTextDropsTheFilter() throws Exception {
        open();
        search("王");
        // 王 matches every third neighbour of community 1 (3, 6, … 24), 8 in all, with 王邻居3 first.
        waitFor(() -> list.getAdapter().getItemCount() == 8 && "王邻居3".equals(row(0, R.id.tv_name).getText()));
        search("赵");
        // No name contains 赵, so the empty view shows its tip and a loaded image.
        waitFor(() -> list.findViewById(R.id.tv_tip) != null);
        assertEquals("暂时找不到哦~", row(0, R.id.tv_tip).getText());
        waitFor(() -> ((ImageView) list.findViewById(R.id.iv_empty)).getDrawable() != null);
        search("");
        // Clearing the text must repeat the first-page request with no name field and bring back
        // 10 rows.
        waitFor(() -> sent(FIRST_PAGE) == 2 && list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void followToastsTheMessageAndReloadsTheNewState() throws Exception {
        open();
        // The server flips is_follow for neighbour 1 and answers 关注成功; the screen reloads page 1
        // to show the new label.
        assertEquals("+ 关注", row(0, R.id.tv_follow).getText());
        row(0, R.id.tv_follow).performClick();
        waitFor(() -> "已关注".equals(row(0, R.id.tv_follow).getText()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, sent(FIRST_PAGE));
    }

    @Test
    public void adsShowTheirImagesAndOpenTheirTargets() throws Exception {
        open();
        ShadowActivity shadow = shadowOf(activity);
        // The server's ad 0 carries the same-birthday identifier and ads 1 and 2 carry urls; the
        // test expects them on the left, top right and bottom right slots.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.iv_right_tottom_service)).getDrawable() != null);
        activity.findViewById(R.id.iv_left_service).performClick();
        assertEquals(SameBirthdayQueryActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.findViewById(R.id.iv_right_top_service).performClick();
        assertEquals(server.host + "/ad1", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void tapOnASlotWithoutAnAdDoesNothing() throws Exception {
        // Without ad 2 the bottom right slot has no target.
        server.adver.remove(2);
        open();
        activity.findViewById(R.id.iv_right_tottom_service).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sameBirthdayResultAndRefreshFlagReloadTheList() throws Exception {
        open();
        activity.findViewById(R.id.iv_left_service).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The result code the same-birthday screen sets after a follow must reload page 1; so must
        // a set refresh flag on resume, which is then cleared.
        shadowOf(activity).receiveResult(started, 1000812, new Intent());
        waitFor(() -> sent(FIRST_PAGE) == 2);
        NeighborFragment.refresh = true;
        controller.pause().resume();
        waitFor(() -> sent(FIRST_PAGE) == 3);
        assertFalse(NeighborFragment.refresh);
    }

    @Test
    public void failedRequestsToastAndRunNoBranch() throws Exception {
        open();
        // The follow answer now has success 0 and msg 没有这个邻居; FIRST_PAGE staying at 1 shows no
        // reload ran.
        server.neighbors.clear();
        row(0, R.id.tv_follow).performClick();
        waitFor(() -> "没有这个邻居".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, sent(FIRST_PAGE));
        server.stop();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "网络错误,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(activity.findViewById(R.id.rv_neighbor));
    }

    // The same-birthday screen.
    private void openSameBirthday() throws Exception {
        activity = Robolectric.buildActivity(SameBirthdayQueryActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_neighbor);
        // Waits until the two requests this screen sends on opening have reached the server.
        waitFor(() -> server.requests.size() == 2);
    }

    private void pick(int year, int month, int day) {
        activity.findViewById(R.id.ll_select_birthday).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so March is passed as 2.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void searchBirthday() throws Exception {
        activity.findViewById(R.id.iv_search_btn).performClick();
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(0) != null);
    }

    @Test
    public void opensWithCommunityAndPicturesAndBackFinishes() throws Exception {
        openSameBirthday();
        assertEquals(View.GONE, list.getVisibility());
        waitFor(() -> text(R.id.tv_address).equals("幸福里小区"));
        for (int image : new int[]{R.id.iv_address_icon, R.id.iv_search_btn, R.id.iv_adv}) {
            waitFor(() -> ((ImageView) activity.findViewById(image)).getDrawable() != null);
        }
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedBirthdayShowsAndThePickerReopensOnIt() throws Exception {
        openSameBirthday();
        pick(1990, 3, 7);
        // Month and day are zero-padded; the three labels together read as the same date.
        assertEquals("1990年03月07日", text(R.id.tv_birthday));
        assertEquals("1990年03月07日", text(R.id.tv_year) + text(R.id.tv_month) + text(R.id.tv_day));
        activity.findViewById(R.id.ll_select_birthday).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(7, dialog.getDatePicker().getDayOfMonth());
    }

    @Test
    public void searchesNeighboursBornOnThatDayPageByPage() throws Exception {
        openSameBirthday();
        activity.findViewById(R.id.iv_search_btn).performClick();
        assertEquals("请先输入生日日期哦~", ShadowToast.getTextOfLatestToast());
        pick(1990, 3, 7);
        searchBirthday();
        // Neighbours 2, 4, … 30 share 7 March across both communities, 15 in all, so 张邻居2 comes
        // first, and pages of 10 and 5 make 15 rows once page 2 is retried.
        assertEquals(1, sent(Urls.SAME_BIRTHDAY_QUERY + " {day=07, month=03, page=1, year=1990}"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search).getVisibility());
        assertEquals("张邻居2", row(0, R.id.tv_name).getText());
        failPageTwo();
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 15);
    }

    @Test
    public void noMatchShowsTheTipWhichLeadsBackToTheForm() throws Exception {
        openSameBirthday();
        pick(1990, 1, 1);
        searchBirthday();
        // Birthdays end in 03-07 or 11-20, so 1 January matches nobody; tapping the tip returns to
        // the form.
        assertEquals("暂时找不到哦,重新查找~", row(0, R.id.tv_tip).getText());
        row(0, R.id.tv_tip).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void followToastsAndSetsTheResult() throws Exception {
        openSameBirthday();
        pick(1990, 3, 7);
        searchBirthday();
        row(0, R.id.tv_follow).performClick();
        waitFor(() -> "已关注".equals(row(0, R.id.tv_follow).getText()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The same result code that sameBirthdayResultAndRefreshFlagReloadTheList feeds back to
        // the neighbour screen.
        assertEquals(1000812, shadowOf(activity).getResultCode());
    }
}
