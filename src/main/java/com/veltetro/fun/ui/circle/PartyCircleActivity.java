/*
 * Shows a circle's party screen: a tabbed pager of party content, a horizontal strip of online
 * members, a create-party button and join-circle popups. onCreate reads the circle, the online
 * list and the online count from the intent, then builds the views from them. Pull-to-refresh
 * reloads the list and count from the server and redraws the strip through refreshOnlineUsers. The
 * two join requests replace the stored circle and broadcast it on the event bus, so later taps on
 * the create button see the new membership. The popup field holds the one notification on screen;
 * each new one dismisses the previous one first.
 */
package com.veltetro.fun.ui.circle;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.util.AppLog;
import com.veltetro.base.ui.view.AnchorPopupWindow;
import com.veltetro.fun.CCApplication;
import com.veltetro.fun.R;
import com.veltetro.fun.base.CCActivity;
import com.veltetro.fun.base.Navigator;
import com.veltetro.fun.base.StatusBarUtils;
import com.veltetro.fun.data.ChatBox;
import com.veltetro.fun.data.Circle;
import com.veltetro.fun.data.User;
import com.veltetro.fun.data.event.ClassifyCircleSyncDone;
import com.veltetro.fun.data.event.OverdueSession;
import com.veltetro.fun.data.event.PartyInfoEvent;
import com.veltetro.fun.data.event.RefreshCircleEvent;
import com.veltetro.fun.data.rsp.CircleJoinParams;
import com.veltetro.fun.data.rsp.RspRecordsParams;
import com.veltetro.fun.ui.circle.adapter.UserListAdapter2;
import com.veltetro.fun.ui.circle.widget.CustomViewPager;
import com.veltetro.fun.ui.circle.widget.pager.CirclePagerAdapter;
import com.veltetro.http.ResponseObserver;
import com.veltetro.http.rsp.CommonRsp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartyCircleActivity extends CCActivity {

    @BindView(R.id.common_toolbar)
    Toolbar partyCircleToolbar;
    @BindView(R.id.party_online_img)
    ImageView partyOnlineImg;
    @BindView(R.id.party_online_count)
    TextView partyOnlineCount;
    @BindView(R.id.party_online_all)
    TextView partyOnlineAll;
    @BindView(R.id.party_online_recyclerview)
    RecyclerView partyOnlineRecyclerview;
    @BindView(R.id.party_circle_headlayout)
    RelativeLayout partyCircleHeadlayout;
    @BindView(R.id.party_circle_headlayout_div_layout)
    View partyCircleHeadlayoutDivLayout;
    @BindView(R.id.party_indicator)
    MagicIndicator partyIndicator;
    @BindView(R.id.party_viewpager)
    CustomViewPager partyViewpager;
    @BindView(R.id.common_toolbar_left)
    ImageView commonToolbarLeft;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_div_line)
    View commonToolbarDivLine;
    @BindView(R.id.party_circle_create_layout)
    RelativeLayout partyCircleCreateBtn;
    @BindView(R.id.party_online_refreshLayout)
    SmartRefreshLayout partyOnlineRefreshLayout;

    /**
     * Adapter for the online strip; it receives whatever list refreshOnlineUsers hands it,
     * including any trailing entry.
     */
    private UserListAdapter2 onlineAdapter;
    /**
     * Null when the intent carried no list; refreshOnlineUsers then leaves the adapter untouched.
     */
    private List<User> onlineUsers;
    /**
     * Total online members as reported by the intent or the server, not the size of onlineUsers;
     * it alone decides whether the "all" link shows.
     */
    private int onlineCount;

    /**
     * Notification currently shown, or null once a touch has dismissed it.
     */
    private AnchorPopupWindow popup;

    /**
     * Replaced by the server's copy after a successful join, so membership checks read the latest
     * state.
     */
    private Circle circle;

    /**
     * Intent extras are read before the views are built because the pager and the online strip
     * both use them. CCActivity registers the bus in onCreate.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is drawn over the content, which is why the join popups are placed at the
        // status bar height.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_party_circle);
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        onlineUsers = getIntent().getParcelableArrayListExtra("com.veltetro.fun.ui.circle.PartyCircleActivity_datas_key");
        // A missing count falls back to 0, which hides the "all" link and shows zero in the count
        // text.
        onlineCount = getIntent().getIntExtra("com.veltetro.fun.ui.circle.PartyCircleActivity_count_key", 0);

        circle = getIntent().getParcelableExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_data_key");
    }

    private void setupViewPager() {
        // The circle must already be read from the intent, because the adapter passes it on to its
        // pages.
        CirclePagerAdapter adapter = new CirclePagerAdapter(getSupportFragmentManager(), 1, 2);
        adapter.setCircle(this.circle);
        partyViewpager.setAdapter(adapter);
    }

    private void initViews() {
        setupViewPager();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        partyOnlineRecyclerview.setLayoutManager(layoutManager);
        onlineAdapter = new UserListAdapter2(this);
        // Strip taps are routed through onUserClick, which tells member entries from the trailing
        // entry.
        onlineAdapter.setItemListener((position, item) -> {
            onUserClick((User) item);
        });
        partyOnlineRecyclerview.setAdapter(onlineAdapter);
        refreshOnlineUsers();

        // A pull reloads the online strip and also posts PartyInfoEvent for any subscriber that
        // refreshes the party content.
        partyOnlineRefreshLayout.setOnRefreshListener(refreshLayout -> {
            loadOnlineUsers();
            CCApplication.getEventBus().post(new PartyInfoEvent());
        });
        partyOnlineRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * Redraws the strip from onlineUsers and onlineCount. For example, a count of 3 hides the
     * "all" link and shows the list as given, while a count of 12 shows the link and appends one
     * extra entry. The list is changed in place; its two sources, the intent and a fresh server
     * response, each supply a new list.
     */
    private void refreshOnlineUsers(){
        if (onlineUsers != null) {
            if (onlineCount < 5) {
                partyOnlineAll.setVisibility(View.GONE);
            } else {
                partyOnlineAll.setVisibility(View.VISIBLE);
                // Trailing entry that opens the full member list
                User user = new User(1, "");
                onlineUsers.add(user);
            }
            onlineAdapter.setUsers(onlineUsers);
        }
        // The count text is set even when there is no list, so it always reflects onlineCount.
        partyOnlineCount.setText(getString(R.string.online_party_user, onlineCount));
    }

    private void onUserClick(User user) {
        // Header type 0 marks an ordinary member; any other value opens the full member list
        // instead of a profile.
        if (user.getHeader_type() == 0) {
            // Profiles open only for joined members; otherwise the tap goes to onNotJoinedClick.
            if (!circle.isJoined()) {
                onNotJoinedClick();
            } else {
                Navigator.openProfile(PartyCircleActivity.this, user.getUid());
            }
        }else{
            openOnlineMembers();
        }
    }

    private void loadOnlineUsers() {
        // Runs the request on the io scheduler and delivers the result on the main thread, so the
        // views can be touched in the callbacks. The disposable is registered through
        // addDisposable.
        addDisposable(CCApplication.getInstance().getApiInterface()
                .getCircleOnlineMembers(circle.getId(), 1, 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<RspRecordsParams<User>>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(CommonRsp<RspRecordsParams<User>> rsp) {
                        // When checkError reports a problem, the previous list and count stay on
                        // screen.
                        if (checkError(rsp)) {
                            return;
                        }

                        RspRecordsParams<User> data = rsp.getData();
                        onlineUsers = data.records;
                        // The total comes from the response rather than from the size of records,
                        // so the "all" link can show even when few records arrive.
                        onlineCount = data.getTotal();
                        refreshOnlineUsers();

                    }

                    @Override
                    public void showError(String err) {
                        super.showError(err);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the pull-to-refresh indicator once the request ends.
                        partyOnlineRefreshLayout.finishRefresh();

                    }
                }));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the activity receives while a popup is showing closes it, and clearing the
        // field makes later checks skip it.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
        return super.onTouchEvent(event);
    }

    // Intentionally does nothing.
    private void onNotJoinedClick() {
    }

    /**
     * Both the toolbar back button and the online-strip root close the screen with a
     * slide-out-to-bottom animation.
     */
    @OnClick({R.id.common_toolbar_left, R.id.party_online_root})
    protected void outEvent() {
        finish();
        overridePendingTransition(0,R.anim.slide_out_bottom);
    }

    @OnClick(R.id.party_circle_create_layout)
    protected void onCreatePartyClicked() {
        // Members go to CreatePartyActivity with the circle id; non-members get a popup whose
        // button runs joinCircle.
        if (circle.isJoined()) {
            Intent intent = new Intent(this, CreatePartyActivity.class);
            intent.putExtra("com.veltetro.fun.ui.circle.fragment.CirclePartyContentFragment_id_key", circle.getId());
            Navigator.openIntent(PartyCircleActivity.this, intent);
        }else{
            showCreateJoinNotify();
        }


    }

    @OnClick(R.id.party_online_all)
    protected void openOnlineMembers() {
        Intent intent = new Intent(this, MembersCircleActivity.class);
        intent.putExtra("com.veltetro.fun.ui.circle.EditCircleInfoActivity_data_key", circle);
        intent.putExtra("com.veltetro.fun.ui.circle.MembersCircleActivity_mode_key", 1);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus that CCActivity registered in onCreate, so no events reach the
        // finished activity.
        CCApplication.getEventBus().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OverdueSession session) {
        AppLog.debug("OverdueSession");
        finish();
    }

    /**
     * 派对内容界面显示加圈通知按钮
     */
    public void showJoinNotify(ChatBox chatBox) {
        View view = LayoutInflater.from(this).inflate(R.layout.notify_join_circle, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setClipToOutline(true); // 设置裁剪
        }
        // Closes a popup that is already showing, so only one notification is on screen.
        if (popup != null && popup.isShowing()) {
            dismissNotification(popup);
        }
        popup = showNotification(view, StatusBarUtils.getStatusBarHeight(this), 0, false, -1);

        // 通知消息文本
        TextView tv_notification_message = view.findViewById(R.id.notify_msg);
        tv_notification_message.setText(R.string.party_add_circle);

        //定义添加点击事件
        View tv_join = view.findViewById(R.id.notify_add);
        // The listener reads the popup field at tap time, then joins the circle and opens the chat
        // room for chatBox.
        tv_join.setOnClickListener(v -> {
            dismissNotification(popup);
            joinCircleAndOpenChat(chatBox);

        });
    }

    /**
     * 创建派对界面显示加圈通知按钮
     */
    private void showCreateJoinNotify() {
        View view = LayoutInflater.from(this).inflate(R.layout.notify_join_circle, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setClipToOutline(true); // 设置裁剪
        }
        // Same single-popup rule as showJoinNotify.
        if (popup != null && popup.isShowing()) {
            dismissNotification(popup);
        }
        popup = showNotification(view, StatusBarUtils.getStatusBarHeight(this), 0, false, -1);

        // 通知消息文本
        TextView tv_notification_message = view.findViewById(R.id.notify_msg);
        tv_notification_message.setText(R.string.create_party_add_circle);

        //定义添加点击事件
        View tv_join = view.findViewById(R.id.notify_add);
        // After the join succeeds the user stays here; tapping create again then reaches
        // CreatePartyActivity.
        tv_join.setOnClickListener(v -> {
            dismissNotification(popup);
            joinCircle();

        });

    }


    /**
     * 加圈
     */
    public void joinCircleAndOpenChat(ChatBox chatBox) {
        // The loading indicator is hidden again in onFinish.
        showLoading();

        addDisposable(CCApplication.getInstance().getApiInterface()
                .joinCircle(circle.getId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<CircleJoinParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                        if (checkError(rsp)) {
                            return;
                        }
                        // Stores the joined circle before opening the chat, and broadcasts it so
                        // other screens holding the circle can update.
                        circle = rsp.getData().getCircle();
                        CCApplication.getEventBus().post(new RefreshCircleEvent(circle));
                        Navigator.openChatRoom(PartyCircleActivity.this, chatBox.getId(), chatBox.getName(), chatBox.getMember_count());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppLog.error("jdoe at sign >>> onError()" + e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                        // ClassifyCircleSyncDone is posted whether the join succeeded or not.
                        CCApplication.getEventBus().post(new ClassifyCircleSyncDone());

                    }
                }));

    }

    /**
     * Joins the circle without leaving the screen; it shares its request and event flow with
     * joinCircleAndOpenChat.
     */
    public void joinCircle() {
        showLoading();

        addDisposable(CCApplication.getInstance().getApiInterface()
                .joinCircle(circle.getId(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver<CommonRsp<CircleJoinParams>>() {
                    @Override
                    public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                        if (checkError(rsp)) {
                            return;
                        }
                        // The stored circle is updated so onCreatePartyClicked sees the membership
                        // on the next tap.
                        circle = rsp.getData().getCircle();
                        CCApplication.getEventBus().post(new RefreshCircleEvent(circle));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppLog.error("jdoe at sign >>> onError()" + e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                        // As in joinCircleAndOpenChat, the sync event is posted on both outcomes.
                        CCApplication.getEventBus().post(new ClassifyCircleSyncDone());

                    }
                }));

    }
}
