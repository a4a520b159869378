/*
 * Drives the comment screen of dynamic "D1" as customer 1 against the local shop server. open()
 * builds the screen before every test and waits for the first 20 comments. The tests find comments
 * by id rather than by position, because a sent comment goes to the top and shifts every row by
 * one. They rely on the server's data: more than one page of comments, a deletable comment 22, and
 * comment 24 by 顾客丙 with reply 27 first under it and a reply ending "谢谢".
 */
package app.zalletix.activity;

import static app.zalletix.a15454.ShopRun.await;
import static app.zalletix.a15454.ShopRun.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.a15454.App;
import app.zalletix.a15454.R;
import app.zalletix.a15454.ShopRun;

import com.android.laidianyi.a.ShopApi;
import com.android.laidianyi.model.CommentModel;
import com.android.laidianyi.model.ReplyModel;
import com.u1city.module.pulltorefresh.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
    private DynamicAllCommentActivity activity;
    private PullToRefreshBase pull;
    private ListView list;
    private EditText input;

    @Before
    public void open() throws Exception {
        ShopRun.signIn(1);
        Intent intent = new Intent(App.getContext(), DynamicAllCommentActivity.class).putExtra("dynamicId", "D1");
        activity = Robolectric.buildActivity(DynamicAllCommentActivity.class, intent).setup().get();
        pull = (PullToRefreshBase) activity.findViewById(R.id.pull_to_refresh_adapter_view);
        // The pull wrapper holds the ListView on which the adapter and selections are used.
        list = pull.getRefreshableView();
        input = (EditText) activity.findViewById(R.id.dynamic_comment_content_et);
        // 20 rows is one page.
        await(() -> list.getAdapter().getCount() == 20);
    }

    private CommentModel comment(int position) {
        return (CommentModel) list.getAdapter().getItem(position);
    }

    /**
     * Returns -1 when the id is not loaded or has been deleted.
     */
    private int position(long commentId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (comment(i).getCommentId() == commentId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Passing null builds a new row each time, so it shows the current item.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static void tap(View view) {
        view.performClick();
        // Runs what the click posted to the main looper before the test checks the input.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, checking the view itself first; null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void send(String text) {
        input.setText(text);
        // Nothing waits here, so callers check the toast or await the result.
        activity.findViewById(R.id.send_comment_tv).performClick();
    }

    @Test
    public void commentsPageWithoutRepeatsAndASentCommentComesFirst() throws Exception {
        // The server's total, asked with a page size of 100 so that one call returns it.
        int total = call(listener -> ShopApi.getInstance().getDynamicCommentList("1", 100, 1, "D1", listener)).optJSONObject("Result").optInt("commentTotal");
        // Reaching row 19 loads further pages until the count meets the total.
        list.setSelection(19);
        await(() -> list.getAdapter().getCount() == total);
        Set<Long> ids = new HashSet<>();
        for (int i = 0; i < total; i++) {
            ids.add(comment(i).getCommentId());
        }
        // Ids go into a set, so an equal size means no comment repeated across pages.
        assertEquals(total, ids.size());
        long time = SystemClock.uptimeMillis();
        list.setSelection(0);
        // The pull is only taken at the top, so this waits until the list cannot scroll up.
        await(() -> !list.canScrollVertically(-1));
        // A 390 px drag down from the top refreshes, leaving one page of 20 again.
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        await(() -> list.getAdapter().getCount() == 20);

        // Blank text is refused as empty, and 141 characters is one over the 140 limit.
        send(" ");
        assertEquals("评论内容不能为空~", ShadowToast.getTextOfLatestToast());
        send("好".repeat(141));
        assertEquals("评论最多可输入140个汉字~", ShadowToast.getTextOfLatestToast());
        send("颜色很正");
        // A sent comment appears at row 0 and the input is cleared.
        await(() -> "颜色很正".equals(comment(0).getContent()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
        // The context's first broadcast announces the new comment.
        assertEquals("UPDATE_FIRST_COMMENT", shadowOf(App.getContext()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void closedCommentsHideTheInput() {
        Intent intent = new Intent(App.getContext(), DynamicAllCommentActivity.class)
                .putExtra("dynamicId", "D2").putExtra("isEnabledComment", 0);
        activity = Robolectric.buildActivity(DynamicAllCommentActivity.class, intent).setup().get();
        // isEnabledComment 0 hides the whole input bar.
        assertEquals(View.GONE, activity.findViewById(R.id.dynamic_publish_comment_ll).getVisibility());
    }

    @Test
    public void repliesGoUnderTheCommentTheyAnswer() throws Exception {
        // Tapping comment 25 does not start a reply, so the input stays empty.
        tap(row(position(25)).findViewById(R.id.tv_comment_content));
        assertEquals("", input.getText().toString());

        int answered = position(24);
        // Tapping comment 24 prefills a reply to its author.
        tap(row(answered).findViewById(R.id.tv_comment_content));
        assertEquals("#回复#顾客丙:", input.getText().toString());
        input.append("三种颜色");
        activity.findViewById(R.id.send_comment_tv).performClick();
        await(() -> input.getText().length() == 0);
        List<ReplyModel> replies = comment(answered).getReplyList();
        // The new reply comes last under comment 24 and is addressed to its author.
        assertEquals("三种颜色", replies.get(replies.size() - 1).getContent());
        assertEquals("顾客丙", replies.get(replies.size() - 1).getToName());
        send("还有别的颜色吗");
        await(() -> "还有别的颜色吗".equals(comment(0).getContent()));
        // The top-level comment just sent shifted every row by one, hence the fresh lookup.
        answered = position(24);

        ViewGroup replyViews = (ViewGroup) row(answered).findViewById(R.id.ll_replies);
        // Tapping the reply ending "谢谢" also prefills a reply to 顾客丙.
        for (int i = 0; i < replyViews.getChildCount(); i++) {
            if (((TextView) replyViews.getChildAt(i)).getText().toString().endsWith("谢谢")) {
                tap(replyViews.getChildAt(i));
            }
        }
        assertEquals("#回复#顾客丙:", input.getText().toString());
        // One DEL removes the whole prefix, not a single character.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("", input.getText().toString());
        // With the prefix gone, empty text is refused like any empty comment.
        send("");
        assertEquals("评论内容不能为空~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownCommentsAndRepliesAreDeletedAfterAsking() throws Exception {
        // Deleting asks first with this message, and only submit deletes.
        tap(row(position(22)).findViewById(R.id.tv_comment_delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除该条评论吗，\n删除后将无法找回。",
                ((TextView) dialog.findViewById(R.id.dialog_detele_message_tv)).getText().toString());
        dialog.findViewById(R.id.dialog_submit_btn).performClick();
        // Waits for both the toast and comment 22 leaving the list.
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && position(22) < 0);

        // Tapping the first reply under comment 24, reply 27, asks to delete it.
        tap(((ViewGroup) row(position(24)).findViewById(R.id.ll_replies)).getChildAt(0));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit_btn).performClick();
        // position(24) >= 0 is checked first, so comment(-1) is never asked for.
        await(() -> position(24) >= 0 && comment(position(24)).getReplyList().stream().noneMatch(r -> r.getReplyId() == 27));
    }

    @Test
    public void emojiAreTypedAtTheCursorAndRemovedWhole() {
        activity.findViewById(R.id.emoji_iv).performClick();
        View panel = activity.findViewById(R.id.emoji_fl);
        assertEquals(View.VISIBLE, panel.getVisibility());
        input.setText("好看");
        // The cursor goes between the two characters.
        input.setSelection(1);
        // Cell 0 inserts code point 0x1F600 at the cursor as two chars.
        find(panel, GridView.class).performItemClick(null, 0, 0);
        assertEquals("好\uD83D\uDE00看", input.getText().toString());
        ((ViewGroup) find(panel, GridView.class).getParent()).getChildAt(1).performClick();
        // The backspace key, child 1 beside the grid, removed both chars in one press and left the
        // cursor at 1.
        assertEquals("好看", input.getText().toString());
        assertTrue(input.getSelectionStart() == 1);
    }
}
