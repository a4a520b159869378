/*
 * Shows the full, paged comment list for one dynamic post and lets the user post a comment, reply
 * to a comment or a reply, and delete either. Paging runs through the base activity: onDataPrepare
 * requests a page, and the shared callback appends the parsed comments to the list the adapter
 * reads before passing them to executeOnLoadDataSuccess. Row actions arrive as broadcasts; the
 * receiver either opens a delete confirmation dialog or fills the input with a reply prefix and
 * stores replyId and parentPosition. The send button then treats the input as a comment or a reply
 * depending on whether replyInputHeader is blank. The receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package app.zalletix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15454.R;

import com.android.laidianyi.a.ShopApi;
import com.android.laidianyi.adapter.DynamicDetailCommentAdapter;
import com.android.laidianyi.common.Session;
import com.android.laidianyi.model.CommentModel;
import com.android.laidianyi.model.ReplyModel;
import com.u1city.module.base.BaseAbsActivity;
import com.u1city.module.common.HttpResult;
import com.u1city.module.common.ModelParser;
import com.u1city.module.common.StandardCallback;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.ScreenUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ToastUtil;
import com.u1city.module.widget.BaseDialog;
import com.u1city.module.widget.emojimaster.EmojiconGridFragment;
import com.u1city.module.widget.emojimaster.EmojiconsFragment;
import com.u1city.module.widget.emojimaster.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 类描述：所有评论
 */
public class DynamicAllCommentActivity extends BaseAbsActivity<PullToRefreshListView>
        implements View.OnClickListener,
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    private FrameLayout emojiLayout;
    private ImageView emojiView;
    /**
     * Tracks whether the emoji panel is visible; showing the keyboard or hiding input resets it to
     * false, so the panel and the keyboard are not left open together by those paths.
     */
    private boolean hasShowEmoji = false;//是否展示emoji表情
    private EditText commentInputEdit;
    private TextView sendCommentView;
    private String dynamicId;
    private DynamicDetailCommentAdapter adapter;
    private Context context;
    /**
     * Read from the intent with a default of 1; only the value 1 shows the input bar and lets
     * replies to comments start.
     */
    private int isEnabledComment;//是否开启评论 1：是 0：否
    /**
     * Kept in a field because the asynchronous callback must know later whether the page it
     * receives belongs to a refresh.
     */
    private boolean isDrawDown = true;  //是否下拉刷新
    /**
     * The same instance is handed to the adapter in initComment, so clearing it on refresh,
     * appending pages and adding replies all change what the list shows.
     */
    private List<CommentModel> list = new ArrayList<CommentModel>();
    /**
     * Target id for the next reply, set by the receiver: a comment id when replying to a comment,
     * a reply id when replying to a reply; it is always sent with comment type 1.
     */
    private long replyId;//回复ID
    /**
     * Index into list of the comment whose reply list receives a newly posted reply.
     */
    private int parentPosition;
    private LinearLayout commentEditLayout;//评论输入输入框布局父类

    /**
     * Null or empty means plain comment mode; a non-blank value means reply mode, and this text
     * sits at the start of the input and is stripped before sending.
     */
    private String replyInputHeader = null;//回复输入框头部回复前缀内容
    private LinearLayout commentLayout;
    /**
     * Read from inside the anonymous dialog so its buttons can dismiss it; each showDeleteDialog
     * call replaces it.
     */
    BaseDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_dynamic_all_comment, R.layout.title_default);
        context = this;
        IntentFilter intentFilter = new IntentFilter();//注册广播
        intentFilter.addAction("DETELE_DYNAMIC_COMMENT");
        intentFilter.addAction("DETELE_DYNAMIC_REPLY");
        intentFilter.addAction("REPLY_DYNAMIC_COMMENT");
        intentFilter.addAction("REPLY_DYNAMIC");
        // The four actions registered here are exactly the ones onReceive tests; the registration
        // is paired with unregisterReceiver in onDestroy.
        this.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void initView() {
        super.initView();
        // dynamicId goes with every list request and every new comment.
        dynamicId = getIntent().getStringExtra("dynamicId");
        isEnabledComment = getIntent().getIntExtra("isEnabledComment", 1);
        commentLayout = (LinearLayout) findViewById(R.id.dynamic_publish_comment_ll);
        // Hiding the bar only removes the input; the reply-to-comment broadcast checks
        // isEnabledComment separately.
        if (isEnabledComment == 1) {
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
        }
        TextView titleText = (TextView)findViewById(R.id.tv_title);
        titleText.setText("评论列表");
        commentEditLayout = (LinearLayout) findViewById(R.id.dynamic_publish_comment_ll);
        emojiView = (ImageView) findViewById(R.id.emoji_iv);
        commentInputEdit = (EditText) findViewById(R.id.dynamic_comment_content_et);
        sendCommentView = (TextView) findViewById(R.id.send_comment_tv);
        emojiLayout = (FrameLayout) findViewById(R.id.emoji_fl);
        emojiLayout.setVisibility(View.GONE);
        // The emoji grid is placed once into the hidden container, so toggling the panel only
        // changes visibility.
        getSupportFragmentManager().beginTransaction().replace(R.id.emoji_fl,
                EmojiconsFragment.newInstance(false)).commit();
        // Passes the field list so the adapter and the paging code share one list.
        initComment(list);
        initListener();
    }

    private void initListener() {
        findViewById(R.id.ibt_back).setOnClickListener(this);
        sendCommentView.setOnClickListener(this);
        emojiView.setOnClickListener(this);
        //edittext的删除键监听
        commentInputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The text is trimmed, but the header ends in ":", so a field holding only the
                // header still equals it; e.g. with header "#回复#Ann:" and that exact text, one
                // delete press clears the whole header and leaves reply mode.
                String content = commentInputEdit.getText().toString().trim();
                if (!StringUtil.isBlank(replyInputHeader)) {//如果是回复评论者的或者回复回复者的消息
                    if (keyCode == KeyEvent.KEYCODE_DEL
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (content.equals(replyInputHeader)) {
                            commentInputEdit.setText("");
                            replyInputHeader = "";
                            hideSoftInputFromWindow();
                        }
                    }
                }
                // Returning false lets the field still handle the key itself, so ordinary deletes
                // keep working.
                return false;
            }
        });

        commentInputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field shows the keyboard and closes the emoji panel; returning
                // false keeps normal touch handling such as cursor placement.
                showSoftInputWindow();
                return false;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onDataPrepare(boolean isDrawDown) {
        // Stored for the callback, which reads isDrawDown when the response arrives.
        this.isDrawDown = isDrawDown;
        // A pull-down refresh clears the list and restarts at page 1; loading more keeps the list
        // and uses indexPage as the base class holds it.
        if (this.isDrawDown) {
            list.clear();
            indexPage = 1;
        }
        ShopApi.getInstance().getDynamicCommentList("" + Session.customer.getCustomerId(), getPageSize(), indexPage, dynamicId, callback);
    }

    StandardCallback callback = new StandardCallback(this) {
        @Override
        public void onResult(HttpResult result) throws Exception {
            if (result.isSuccess()) {
                ModelParser<CommentModel> helper = new ModelParser<CommentModel>();
                // The commentList JSON string is parsed into models and appended to the shared
                // list before the page and commentTotal go to the base class.
                String data = result.getResultString("commentList");
                List<CommentModel> comments = helper.parseList(data, CommentModel.class);
                list.addAll(comments);
                executeOnLoadDataSuccess(comments, result.getResultInt("commentTotal"), isDrawDown);//第二参数为dataCount
            }
        }

        @Override
        public void onError(HttpResult result) {
            super.onError(result);
            // Every failure code other than "000" is reported as the post having been deleted.
            if (!"000".equals(result.getCode())) {
                ToastUtil.showLong(context, "动态已被删除！");
            }
        }

        @Override
        public void onError(int requestCode) {
            // A request-level failure only ends the refresh indicator and shows no message.
            pullToRefreshAdapterViewBase.onRefreshComplete();
        }
    };

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        // Rows are built by the adapter set in initComment, so this returns convertView unchanged.
        return convertView;
    }

    private void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) commentInputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method is active; the emoji panel is also
        // closed, so this closes every input surface.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(commentInputEdit.getApplicationWindowToken(), 0);
        }
        if (hasShowEmoji) {
            emojiLayout.setVisibility(View.GONE);
            hasShowEmoji = false;
        }
    }

    private void showSoftInputWindow() {
        // Focus is requested first so the keyboard opens for this field.
        commentInputEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) commentInputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentInputEdit, 0);
        if (hasShowEmoji) {
            emojiLayout.setVisibility(View.GONE);
            hasShowEmoji = false;
        }
    }

    /**
     * 初始化评论列表
     */
    private void initComment(List<CommentModel> list) {
        adapter = new DynamicDetailCommentAdapter(this, list);
        // initAdapter hands the adapter to the base class, which drives paging and refresh.
        pullToRefreshAdapterViewBase.setAdapter(adapter);
        initAdapter(adapter);
    }

    /**
     * 删除评论/回复的提示框
     */
    private void showDeleteDialog(final long commentId, final int type) {
        // type 0 means a comment and any other value a reply; the commentId parameter carries a
        // reply id when type is 1.
        dialog = new BaseDialog(this, R.layout.dialog_dynamic_detele, R.style.dialog_common) {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_cancel_btn:
                        dialog.dismiss();
                        break;
                    case R.id.dialog_submit_btn:
                        dialog.dismiss();
                        if (type == 0) {//删除评论
                            deleteComment(commentId);
                        } else {//删除回复
                            deleteReply(commentId);
                        }
                        break;
                }
            }

            @Override
            public void initView() {
                super.initView();
                TextView messageView = (TextView) findViewById(R.id.dialog_detele_message_tv);
                if (type == 0) {
                    messageView.setText("确定要删除该条评论吗，\n删除后将无法找回。");
                } else {
                    messageView.setText("确定要删除该条回复吗，\n删除后将无法找回。");
                }
                findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
                findViewById(R.id.dialog_submit_btn).setOnClickListener(this);
            }
        };
        // init runs before getWindow().setLayout, and the width is the screen width minus 60
        // pixels, e.g. 1080 becomes 1020.
        dialog.init();
        dialog.getWindow().setLayout(ScreenUtil.getScreenWidth(DynamicAllCommentActivity.this) - 60,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 调用接口删除评论
     */
    private void deleteComment(long commentId) {
        ShopApi.getInstance().deleteDynamicComment("" + Session.customer.getCustomerId(), "" + commentId, new StandardCallback(this) {
            @Override
            public void onResult(HttpResult result) throws Exception {
                if (result.isSuccess()) {
                    ToastUtil.showLong(context, "删除成功");
                    // After a delete, initData is called, which here only defers to the base
                    // class; onDataPrepare(true) is not called directly.
                    initData();
                } else {
                    // A non-success result shows the raw result string as the message.
                    ToastUtil.showLong(context, result.getResult());
                }
            }

            @Override
            public void onError(HttpResult result) {
                super.onError(result);
                ToastUtil.showLong(context, result.getMessage());
            }

            // Empty, so a request-level failure gives the user no feedback.
            @Override
            public void onError(int requestCode) {
            }
        });
    }

    /**
     * 调用接口删除回复
     */
    private void deleteReply(long replyId) {
        ShopApi.getInstance().deleteDynamicReply("" + Session.customer.getCustomerId(), "" + replyId, new StandardCallback(this) {
            @Override
            public void onResult(HttpResult result) throws Exception {
                if (result.isSuccess()) {
                    ToastUtil.showLong(context, "删除成功");
                    // Same flow as deleteComment, but sends a reply id.
                    initData();
                } else {
                    ToastUtil.showLong(context, result.getResult());
                }
            }

            @Override
            public void onError(HttpResult result) {
                super.onError(result);
                ToastUtil.showLong(context, result.getMessage());
            }

            @Override
            public void onError(int requestCode) {
            }
        });
    }

    /**
     * 调用接口提交评论
     */
    private void submitDynamicComment(final String comment) {
        ShopApi.getInstance().submitDynamicComment("" + Session.customer.getCustomerId(), dynamicId, comment, new StandardCallback(this) {
            @Override
            public void onResult(HttpResult result) throws Exception {
                if (result.isSuccess()) {
                    ToastUtil.showLong(context, "评论成功");
                    // On success the input is cleared, UPDATE_FIRST_COMMENT is broadcast with the
                    // posted text for any receiver listening, and the list reloads from page 1.
                    commentInputEdit.setText("");
                    Intent intent = new Intent();
                    intent.setAction("UPDATE_FIRST_COMMENT");
                    intent.putExtra("comment", comment);
                    sendBroadcast(intent);
                    onDataPrepare(true);
                } else {
                    // Every non-success result shows the same generic message.
                    ToastUtil.showLong(context, "评论失败或商家已关闭评论功能");
                }
            }

            @Override
            public void onError(HttpResult result) {
                super.onError(result);
                ToastUtil.showLong(context, result.getMessage());
            }

            @Override
            public void onError(int requestCode) {
            }
        });
    }

    /**
     * 提交评论回复
     */
    private void submitDynamicReply(String content, int commentType, long commentId) {
        ShopApi.getInstance().submitDynamicReply("" + Session.customer.getCustomerId(), commentId, commentType, content, new StandardCallback(this) {
            @Override
            public void onResult(HttpResult result) throws Exception {
                if (result.isSuccess()) {
                    // The returned reply is appended locally instead of reloading, which relies on
                    // parentPosition still pointing at the comment the receiver selected.
                    ReplyModel replyModel = new ModelParser<ReplyModel>().parse(result.getResult(), ReplyModel.class);
                    list.get(parentPosition).getReplyList().add(replyModel);
                    adapter.notifyDataSetChanged();
                    // Clearing the header returns the input to plain comment mode for the next
                    // send.
                    replyInputHeader = null;
                    commentInputEdit.setText("");
                    commentInputEdit.clearFocus();
                }
            }

            @Override
            public void onError(HttpResult result) {
                super.onError(result);
                ToastUtil.showLong(context, result.getMessage());
            }

            @Override
            public void onError(int requestCode) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emoji_iv:
                if (!hasShowEmoji) { //没有展示的话就显示
                    // The panel is shown before the keyboard is hidden while hasShowEmoji is still
                    // false, so hideSoftInputFromWindow leaves the panel visible; the flag is set
                    // afterwards.
                    commentInputEdit.requestFocus();
                    emojiLayout.setVisibility(View.VISIBLE);
                    hideSoftInputFromWindow();
                    hasShowEmoji = true;
                } else {
                    hasShowEmoji = false;
                    emojiLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.send_comment_tv:
                String content = commentInputEdit.getText().toString().trim();
                // A blank header means a new comment; otherwise the text is a reply.
                if (StringUtil.isBlank(replyInputHeader)) {//评论
                    if (StringUtil.isBlank(content)) {
                        ToastUtil.showLong(context, "评论内容不能为空~");
                    } else if (content.length() > 140) {
                        ToastUtil.showLong(context, "评论最多可输入140个汉字~");
                    } else {
                        hideSoftInputFromWindow();
                        submitDynamicComment(content);
                    }
                } else {//回复
                    // Pattern.quote makes characters in the name such as "." or "(" match
                    // literally; e.g. "#回复#Ann: hi" becomes " hi", which passes the blank check.
                    content = content.replaceFirst(Pattern.quote(replyInputHeader), "");
                    if (StringUtil.isBlank(content)) {
                        ToastUtil.showLong(context, "回复内容不能为空~");
                    } else if (content.length() > 140) {
                        ToastUtil.showLong(context, "回复内容不能超过140个汉字");
                    } else {
                        // Replies always use type 1 with the replyId stored by the receiver.
                        submitDynamicReply(content, 1, replyId);
                    }
                }
                break;
            case R.id.ibt_back:
                // Returns result code 2 with an empty intent before the closing animation.
                setResult(2, new Intent());
                finishAnimation();
                break;
        }
    }

    /**
     * 广播接收者
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("DETELE_DYNAMIC_COMMENT")) {// 删除评论监听
                // The "model" extra is cast to CommentModel, and its id is deleted as type 0.
                CommentModel commentModel = (CommentModel) intent.getSerializableExtra("model");
                showDeleteDialog(commentModel.getCommentId(), 0);
            } else if (intent.getAction().equals("DETELE_DYNAMIC_REPLY")) {// 删除回复监听
                ReplyModel replyModel = (ReplyModel) intent.getSerializableExtra("model");
                parentPosition = intent.getIntExtra("parentPosition", 0);
                // The reply's own id is deleted as type 1.
                showDeleteDialog(replyModel.getReplyId(), 1);
            } else if (intent.getAction().equals("REPLY_DYNAMIC_COMMENT")) {//回复评论
                CommentModel commentModel = (CommentModel) intent.getSerializableExtra("model");
                parentPosition = intent.getIntExtra("parentPosition", 0);
                // parentPosition is already updated before these early returns; replies to
                // comments of type 0 are also ignored.
                if (isEnabledComment != 1) {//商家关闭评论功能
                    return;
                }
                if (commentModel.getCommentType() == 0) {
                    return;
                }
                // The prefix is "#回复#" plus the commenter's name and ":", and the cursor moves
                // past it so the user types after the prefix.
                replyInputHeader = "#回复#" + commentModel.getCommentName() + ":";
                commentInputEdit.setText(replyInputHeader);
                commentInputEdit.setSelection(replyInputHeader.length());
                replyId = commentModel.getCommentId();
                showSoftInputWindow();
            } else if (intent.getAction().equals("REPLY_DYNAMIC")) {//回复回复者
                ReplyModel replyModel = (ReplyModel) intent.getSerializableExtra("model");
                parentPosition = intent.getIntExtra("parentPosition", 0);
                // Replying to a reply uses the sender's name for the prefix and the reply's own id
                // as the target.
                replyInputHeader = "#回复#" + replyModel.getFromName() + ":";
                commentInputEdit.setText(replyInputHeader);
                commentInputEdit.setSelection(replyInputHeader.length());
                replyId = replyModel.getReplyId();
                showSoftInputWindow();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Pairs with registerReceiver in onCreate.
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Backspace on the emoji grid edits the comment field.
        EmojiconsFragment.backspace(commentInputEdit);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // The chosen emoji is inserted into the comment field.
        EmojiconsFragment.input(commentInputEdit, emojicon);
    }
}
