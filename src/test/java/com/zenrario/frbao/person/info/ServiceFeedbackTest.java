/*
 * Covers ConnectServiceActivity: the online-consult entry, its unread badge, and the feedback
 * screen reached from it. The consult tap is expected to show the exact text that
 * Unicorn.openServiceActivity toasts. Unread counts are pushed by calling the listeners Unicorn
 * holds, which is how the badge is driven without any service. Feedback is checked both by its
 * request count and by what the backend's user record stores.
 */
package com.zenrario.frbao.person.info;

import static com.zenrario.frbao.Steps.follow;
import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.requests;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.textOf;
import static com.zenrario.frbao.Steps.type;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The customer-service consult with its unread badge, and feedback (an empty text is refused). */
@RunWith(RobolectricTestRunner.class)
public class ServiceFeedbackTest {

    @After
    public void tearDown() {
        Steps.end();
    }

    /** The unread count the customer-service SDK reports to its listeners. */
    @SuppressWarnings("unchecked")
    private static void sdkReportsUnread(int count) throws Exception {
        // Reads Unicorn's private static LISTENERS list through reflection.
        java.lang.reflect.Field f = Unicorn.class.getDeclaredField("LISTENERS");
        f.setAccessible(true);
        // A copy is iterated, so a listener that adds or removes itself during the callback cannot
        // cause a ConcurrentModificationException on the original list.
        for (UnreadCountChangeListener l : new ArrayList<>((List<UnreadCountChangeListener>) f.get(null))) {
            l.onUnreadCountChange(count);
        }
    }

    @Test
    public void consultOpensAndTheUnreadCountShows() throws Exception {
        ConnectServiceActivity service = open(ConnectServiceActivity.class);
        tap(service, R.id.person_online_service_ll);
        // openServiceActivity only toasts after Unicorn.init has succeeded, so seeing this toast
        // also shows that the SDK was initialised.
        Ui.toast("在线客服暂不可用");

        // 150 is shown capped as "99+", 7 is shown as is, and 0 hides the badge.
        sdkReportsUnread(150);
        assertEquals(View.VISIBLE, service.findViewById(R.id.tv_unread).getVisibility());
        assertEquals("99+", textOf(service, R.id.tv_unread));
        sdkReportsUnread(7);
        assertEquals("7", textOf(service, R.id.tv_unread));
        sdkReportsUnread(0);
        assertEquals(View.GONE, service.findViewById(R.id.tv_unread).getVisibility());
    }

    @Test
    public void feedbackSendsTheTextAndRefusesAnEmptyOne() {
        Store.User u = Ui.loggedIn("abc12345");
        ConnectServiceActivity service = open(ConnectServiceActivity.class);
        tap(service, R.id.person_send_feedback_ll);
        FeedBackActivity feedback = follow(service, FeedBackActivity.class);
        int before = requests("api/v1/hy/feedback.do");
        // Spaces alone count as empty, so the text must be trimmed before it is checked.
        type(feedback, R.id.person_feedback_et, "   ");
        tap(feedback, R.id.person_feedback_submit_bn);
        Ui.toast(feedback.getString(R.string.person_feedback_empty));
        assertEquals(before, requests("api/v1/hy/feedback.do"));

        type(feedback, R.id.person_feedback_et, "希望增加按月统计收益的功能");
        tap(feedback, R.id.person_feedback_submit_bn);
        TestBackend.waitFor(feedback::isFinishing);
        // The list must hold exactly one entry, which shows the blank attempt stored nothing.
        assertEquals(Arrays.asList("希望增加按月统计收益的功能"), u.list("personal.feedback"));
    }
}
