/*
 * Tests the message centre through Robolectric. Messages are added straight to the user's message
 * list in the test backend. Then MyInfoActivity, MessageCenterActivity and MessageContentActivity
 * are driven and polled until they show what the backend holds. The unread count on my info, the
 * list rows, the refresh and the read flag are checked in that order, because opening a message
 * changes both the backend and the count.
 */
package com.zenrario.frbao.person.info;

import static com.zenrario.frbao.Steps.follow;
import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.server.Store;
import com.zenrario.frbao.view.PullToRefreshView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The message centre lists the backend's messages, refreshes, shows an empty view; opening one marks it read. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @After
    public void tearDown() {
        Steps.end();
    }

    private static Map<String, Object> message(Store.User u, String id, String read, String title) {
        // The day digit of the send time is the id's length. M1, M22, M333 and M4444 are therefore
        // one day apart each, and longer ids are newer.
        Map<String, Object> m = Store.map("sguid", id, "bisread", read, "dsenddatetime", "2016-05-0" + id.length() + " 10:00:00",
                "stitle", title, "scontext", "您投资的项目已回款，请注意查收。");
        u.list("messages").add(m);
        return m;
    }

    private static int count(ListView list) {
        // The list's adapter wraps the rows with its header and footer views, so only the wrapped
        // adapter's count equals the number of messages.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void listsRefreshesAndMarksAnOpenedMessageRead() {
        Store.User u = Ui.loggedIn("abc12345");
        message(u, "M1", "1", "回款通知");
        Map<String, Object> unread = message(u, "M22", "0", "活动通知");
        message(u, "M333", "0", "");
        MyInfoActivity my = open(MyInfoActivity.class);
        // Two of the three messages, M22 and M333, have bisread 0, so the unread count shows 2.
        TestBackend.waitFor(() -> "2".equals(textOf(my, R.id.person_info_count_tv)));
        tap(my, R.id.person_info_center_ll);
        MessageCenterActivity center = follow(my, MessageCenterActivity.class);
        ListView list = (ListView) center.findViewById(R.id.money_transfered_lv);
        TestBackend.waitFor(() -> count(list) == 3);

        message(u, "M4444", "1", "系统维护通知");
        // Calls the pull-to-refresh handler directly, which reloads the list and picks up the
        // fourth message.
        center.onHeaderRefresh((PullToRefreshView) center.findViewById(R.id.list_pull_refresh_view));
        TestBackend.waitFor(() -> count(list) == 4);

        // newest first: M4444, M333, M22, M1; an unread one shows the red mark
        View item = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(2, null, list);
        // In newest-first order, position 2 is M22, the unread message kept in unread.
        assertEquals("活动通知", String.valueOf(((TextView) item.findViewById(R.id.person_message_title_tv)).getText()));
        assertEquals(View.VISIBLE, item.findViewById(R.id.person_message_flag_red_iv).getVisibility());
        item.findViewById(R.id.person_message_ll).performClick();
        MessageContentActivity content = follow(center, MessageContentActivity.class);
        assertEquals("活动通知", textOf(content, R.id.person_title_tv));
        // The backend marks the opened message as read by turning its bisread into 1.
        TestBackend.waitFor(() -> "1".equals(unread.get("bisread")));
        // my info's unread count follows
        TestBackend.waitFor(() -> "1".equals(textOf(my, R.id.person_info_count_tv)));
    }

    @Test
    public void showsTheEmptyViewWithoutMessages() {
        Ui.loggedIn("abc12345");
        MessageCenterActivity center = open(MessageCenterActivity.class);
        String noMsg = center.getString(R.string.person_no_msg);
        StringBuilder texts = new StringBuilder();
        // Polls until some text view in the window shows the no-message text. The builder is
        // emptied on each poll, so text left from an earlier poll cannot match.
        TestBackend.waitFor(() -> {
            texts.setLength(0);
            Ui.all(center.getWindow().getDecorView(), TextView.class, t -> texts.append(t.getText()).append('|'));
            return texts.indexOf(noMsg) >= 0;
        });
        // The list itself has no message rows.
        assertTrue(count((ListView) center.findViewById(R.id.money_transfered_lv)) == 0);
    }
}
