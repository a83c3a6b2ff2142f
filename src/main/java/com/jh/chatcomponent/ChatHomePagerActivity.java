package com.jh.chatcomponent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.view.Window;
import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.ccp.CCPAppinit;
import com.jh.ccp.activity.BaseActivity;
import com.jh.ccp.activity.ChatActivity;
import com.jh.ccp.activity.ContactsEditActivity;
import com.jh.ccp.activity.DeptListActivity;
import com.jh.ccp.activity.RecentContactsActivity;
import com.jh.ccp.activity.SearchActivity;
import com.jh.ccp.activity.SweepScanCodeActivity;
import com.jh.ccp.adapter.HomePagerAdapter;
import com.jh.ccp.bean.ChatEntity;
import com.jh.ccp.bean.MessageSummary;
import com.jh.ccp.bean.NoticeLinkTypeDTO;
import com.jh.ccp.bean.OrgUserInfoDTO;
import com.jh.ccp.dao.SummaryDao;
import com.jh.ccp.dao.task.UserAuthTask;
import com.jh.ccp.message.CCPMessageHandler;
import com.jh.ccp.message.CCPMessageLisener;
import com.jh.ccp.message.protocol.CCPSocketApi;
import com.jh.ccp.openInterface.InitInterface;
import com.jh.ccp.plug_in.PlatformPlug_in;
import com.jh.ccp.utils.NotifcationUtils;
import com.jh.ccp.utils.PublishNoticeListener;
import com.jh.ccp.utils.StoreUtils;
import com.jh.ccp.utils.ThemeUtils;
import com.jh.ccp.view.AlertView;
import com.jh.chatcomponent.view.ChatContactView;
import com.jh.chatcomponent.view.ChatDeptListView;
import com.jh.chatcomponent.view.ChatMessageView;
import com.jh.common.app.application.AppSystem;
import com.jh.common.application.PublicApplication;
import com.jh.common.appmanager.AppManager;
import com.jh.common.dialog.ProgressDialog;
import com.jh.common.login.ILoginService;
import com.jh.common.messagecenter.protocal.SocketException;
import com.jh.component.getImpl.ImplerControl;
import com.jh.contactfriendcomponent.ui.view.VisitorContactView;
import com.jh.contactgroupcomponentinterface.IGroupManager;
import com.jh.contactgroupcomponentinterface.IGroupNoticeNotify;
import com.jh.contactgroupcomponentinterface.IUpdateVisitorMessageView;
import com.jh.contactgroupcomponentinterface.IUserNotInGroupInterface;
import com.jh.contactgroupcomponentinterface.model.GroupNoticeMessage;
import com.jh.contactgroupcomponentinterface.model.QueryUserGroupDTO;
import com.jh.contactredpapercomponentinterface.IRedPaperManager;
import com.jh.customerservicecomponentinterface.ICSManager;
import com.jh.exception.JHException;
import com.jh.platformComponentInterface.Interface.IMessageListener;
import com.jh.platformComponentInterface.Interface.INotify;
import com.jh.platformComponentInterface.model.MessageItemModel;
import com.jh.platformComponentInterface.model.MessageModel;
import com.jh.publiccomtactinterface.ADMessageHandler;
import com.jh.publiccomtactinterface.MessageObserver;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;
import com.jh.publiccontact.message.IVisitorMessageDeleteCallback;
import com.jh.publiccontact.message.VisitorMessageDeleteCallback;
import com.jh.publiccontact.util.AdvertiseSetting;
import com.jh.publiccontact.util.GetUnReadMessageUtil;
import com.jh.publiccontact.util.MessageControler;
import com.jh.publiccontact.util.NotificationUtilAdviews;
import com.jh.reddotcomponent.manager.RedDotDataManager;
import com.jh.reddotcomponentinterface.model.RedDotNumModel;
import com.jh.util.GUID;
import com.jh.util.GsonUtil;
import com.jh.zxing.resultmanager.ResultManager;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Home screen with a ViewPager: index 0 is always a ChatMessageView, and index 1 is a
 * ChatDeptListView or a ChatContactView depending on isDept. Many singletons get this activity as
 * a listener in onCreate, and onDestroy removes them.
 */
@SuppressLint("HandlerLeak")
public class ChatHomePagerActivity extends BaseActivity implements
        View.OnClickListener, ADMessageHandler<NewlyContactsDto>,
        IMessageListener.ILogoListener, IMessageListener.INewsMSGListener,
        CCPMessageLisener.OnMessageReceiver, INotify,
        MessageObserver<NewlyContactsDto>, IGroupNoticeNotify,
        IUpdateVisitorMessageView, IVisitorMessageDeleteCallback,
        IUserNotInGroupInterface {
    private RelativeLayout rlMessage, rlContact, rlFind;
    private TextView tvMessage, tvContact, tvRemind, tvFind, tvTotal,
            tvRemindNum;

    private View mViewBack;

    private ViewPager mPager;// 页卡内容
    private List<View> listViews; // Tab页面列表
    private ImageView ivCursor;// 动画图片
    /**
     * The last selected page. setCursor uses it as the animation start and is the only place that
     * updates it.
     */
    private int currentIndex = 0;// 当前页卡编号
    private ActionBar mActionBar;
    private Menu mMenu;
    private String[] mTitleAction;
    private int[] mTitleIcon;
    private int[] mTitleID;
    private SubMenu sub;
    private ProgressDialog mProgressDialog;

    private boolean isManager = false;

    /**
     * Read once in onCreate, before initViewPager, and it decides what type listViews.get(1) is.
     * Every cast of index 1 in this class relies on it, so it must not change after the pager is
     * built.
     */
    private boolean isDept = true;
    private AlertView publishNoticeAlert;

    private static final int SCANNIN_GREQUEST_CODE = 100;

    private String orgId;

    private CCPMessageLisener.OnAddGroupListener mAddGroupListener = new AddGroupListener();

    private CCPMessageLisener.OnGetGroupDetailListener mGetGroupListener = new GetGroupListener();

    private IGroupManager mGroupManager;

    private ICSManager mCSManager;
    private IRedPaperManager mRedPagerManager;

    private int mUserCode = 1;

    private boolean loadContact = false;

    /**
     * Width of one tab in pixels, set by setCursorWidth; it is static, so it is shared across
     * instances.
     */
    private static float unitWidth;

    /**
     * true hides the find tab. It must be set before initTabView reads it.
     */
    private boolean hasExplore = true;

    /**
     * Either 2 or 3, and used as the divisor for the cursor width.
     */
    private static int tabNum = 3;

    /**
     * Has no handleMessage; it is only used to post runnables to the thread that created the
     * activity.
     */
    private Handler handler = new Handler() {

    };

    /**
     * Order matters. hasExplore and isDept are set before initTabView and initViewPager, and
     * initTabView runs first so the cursor width uses the final tabNum.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        // Each component is looked up by name and may be absent, so every use checks for null.
        mGroupManager = (IGroupManager) ImplerControl.getInstance().getImpl(
                "contactGroup", "IGroupManager", null);
        mCSManager = (ICSManager) ImplerControl.getInstance().getImpl(
                "customerService", "ICSManager", null);
        mRedPagerManager = (IRedPaperManager) ImplerControl.getInstance()
                .getImpl("redPagerComponent",
                        "IRedPaperManager", null);
        if (null != mGroupManager) {
            mGroupManager.setClassName(this.getClass().getName());
            mGroupManager.addGroupNewlyObserver(this);
            mGroupManager.addGroupNoticeObserver(ChatHomePagerActivity.this);
            mGroupManager
                    .setUpdateVisitorCallback(ChatHomePagerActivity.this);
        }
        if (null != mCSManager) {
            mCSManager.addCSNewlyObserver(this);
        }
        if (null != mRedPagerManager) {
            mRedPagerManager.addRedPaperADObserver(this);
            mRedPagerManager.addRedPaperNewlyObserver(this);
        }
        AppManager.setRootActivity(this);
        setContentView(R.layout.activity_home_pager);
        this.setSupportProgressBarIndeterminateVisibility(false);
        // This activity is the single message receiver; onDestroy sets the receiver back to null.
        CCPMessageHandler.getInstance().setOnMessageReceiver(this);
        PlatformPlug_in.getInstance().setLogoListener(this);
        PlatformPlug_in.getInstance().addNewsMSGListener(this);
        MessageControler.getInstance().addNewlyContactObserver(this);
        VisitorMessageDeleteCallback.getInstance().addCallback(this);
        PlatformPlug_in.getInstance().setOnMsgForwardListener(mMsgForwardListener);
        PlatformPlug_in.getInstance().setOnMsgReadListener(mMsgReadListener);
        CCPAppinit.getInstance(mContext).addNotifyHandler(this);

		/*
         * 设置拓展按钮屏蔽（hasExplore：true 屏蔽，false则不屏蔽）
		 */
        hasExplore = true;

        orgId = AppSystem.getInstance().readXMLFromAssets("appId.xml", "orgId");

        Intent i = getIntent();
        if (i != null) {
            isManager = OrgUserInfoDTO.getInstance().isHasAddEmployee();
        }
        // The "isChecked" preferences are keyed by the current user id; the default of true
        // selects the department view.
        SharedPreferences sp = mContext.getSharedPreferences("isChecked",
                Context.MODE_PRIVATE);
        isDept = sp.getBoolean(OrgUserInfoDTO.getInstance().getUserId(), true);

        // 获取用户状态
        mUserCode = StoreUtils.getInstance().getUserStatusCode(this.mContext,OrgUserInfoDTO.getInstance().getUserId());

        // The share alert and the auth task exist only for users that pass isUserAuth.
        if (StoreUtils.getInstance().isUserAuth(mContext)) {// 是否算分配用户名
            // 获取用户申请分享会员认证
            excuteTask(new UserAuthTask(mContext));
            publishNoticeAlert = new AlertView(mContext, true);
            publishNoticeAlert.setTitle(R.string.str_prompt);
            publishNoticeAlert.setOnConfirmListener(new PublishNoticeListener(
                    mContext));
        }
        excuteTask(new LoadGroupListData());

        registerConnctionReceiver();
        initActionBar();
        initTabView();
        initViewPager();
        if (null != mGroupManager) {
            mGroupManager.setUpdateVisitorCallback(ChatHomePagerActivity.this);
        }
        Log.i("newsapplication", "oncreate over");
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        // 获取到标题栏
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setTitle("返回");
        }
    }

    /**
     * Listens for connectivity changes at the highest priority; onDestroy unregisters the
     * receiver.
     */
    private void registerConnctionReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mReceiver, mFilter);
    }

    /**
     * setIntent makes later getIntent calls return this intent. The tab index defaults to 0 when
     * the extra is missing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("newsapplication", "onNewIntent");
        this.setIntent(intent);
        int index = this.getIntent().getIntExtra("home_tab_index", 0);
        /*
         * 设置拓展按钮屏蔽（hasExplore：true 屏蔽，false则不屏蔽）
		 */
        hasExplore = true;
        this.setHomePagerIndex(index);
        // 获取用户状态
        mUserCode = StoreUtils.getInstance().getUserStatusCode(this.mContext,OrgUserInfoDTO.getInstance().getUserId());
        Log.i("newsapplication", "onNewIntent over");
    }

    /**
     * 启动首页
     *
     * @param context
     * @param index   0 表示消息tab 1表示通讯录tab
     */
    public static void startHomePageActivity(Context context, int index) {
        Intent intent = new Intent(context, ChatHomePagerActivity.class);
        intent.putExtra("home_tab_index", index);
        context.startActivity(intent);
    }

    /**
     * 设置首页的tag
     *
     * @param index
     */
    public void setHomePagerIndex(int index) {
        // mPager is null until initViewPager has run.
        if (mPager != null) {
            mPager.setCurrentItem(index);
        }
    }

    /**
     * The summaries are reloaded and notifications cancelled before super.onResume.
     */
    @Override
    protected void onResume() {
        StoreUtils.getInstance().setMsgHomePaper(this, this.getClass());
        AdvertiseSetting.getInstance().setMsgHomePaper(this.getClass());
        resetView();
        if (mGroupManager != null) {
            mGroupManager.addNotify(this);
        }

        super.onResume();
    }

    private void resetView() {
        reLoadSummarys();
        NotificationUtilAdviews.getInstance()
                .cancelNotification();
    }

    /**
     * 重新加载消息
     */
    public void reLoadSummarys() {
        // Index 0 is always the ChatMessageView added first in initViewPager.
        ChatMessageView msgView = (ChatMessageView) listViews.get(0);
        msgView.notifyMessageView();
    }

    /**
     * 刷新消息列表
     */
    public void notifySummarys() {
        ChatMessageView msgView = (ChatMessageView) listViews.get(0);
        msgView.notifyListView();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        listViews = new ArrayList<View>();

        ChatMessageView mMessageView = new ChatMessageView(this);
        listViews.add(mMessageView);
        mMessageView = null;

        if (isDept) {
            ChatDeptListView mDeptView = new ChatDeptListView(this);
            listViews.add(mDeptView);
            mDeptView = null;
        } else {
            ChatContactView contactView = new ChatContactView(this);
            listViews.add(contactView);
            contactView = null;
        }

        mPager.setAdapter(new HomePagerAdapter(listViews));
        mPager.setOnPageChangeListener(new HomeOnPageChangeListener());
    }

    /**
     * 初始化TabView
     */
    private void initTabView() {
        // 实例化TextView
        rlMessage = (RelativeLayout) findViewById(R.id.rl_message);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        rlContact = (RelativeLayout) findViewById(R.id.rl_contact);
        tvContact = (TextView) findViewById(R.id.tv_contact);
        rlFind = (RelativeLayout) findViewById(R.id.rl_find);
        if (!hasExplore) {// 需要发现菜单
            rlFind.setVisibility(View.VISIBLE);
            tabNum = 3;
        } else {// 不需要发现菜单
            rlFind.setVisibility(View.GONE);
            tabNum = 2;
        }
        tvFind = (TextView) findViewById(R.id.tv_find);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        tvRemind = (TextView) findViewById(R.id.tv_remind);
        tvRemindNum = (TextView) findViewById(R.id.tv_remind_num);
        initProgressDialog();
        // 添加点击事件
        rlMessage.setOnClickListener(this);
        rlContact.setOnClickListener(this);
        rlFind.setOnClickListener(this);
        ivCursor = (ImageView) findViewById(R.id.cursor);
        setCursorWidth();
    }

    // 点击事件的方法
    public void onClick(View v) {
        if (rlMessage == v) {
            mPager.setCurrentItem(0);
        } else if (rlContact == v) {
            mPager.setCurrentItem(1);
        } else if (rlFind == v) {
            mPager.setCurrentItem(2);
        } else if (v == mViewBack) {
            onBackPressed();
        }
    }

    /**
     * 设置当前页卡
     *
     * @param position
     */
    public void setTabSelected(int position) {
        Resources res = getResources();
        int green = res.getColor(ThemeUtils.getThemeDrawable(R.color.green, mContext));
        int black = res.getColor(R.color.black);
        tvMessage.setTextColor((position == 0) ? green : black);
        tvContact.setTextColor((position == 1) ? green : black);
        tvFind.setTextColor((position == 2) ? green : black);
    }

    @Override
    protected void onStop() {
        // Pairs with the addNotify call in onResume.
        if (mGroupManager != null) {
            mGroupManager.removeNotify(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate, including the connectivity receiver.
        unregisterReceiver(mReceiver);
        if (isDept) {
            ChatDeptListView mDeptView = (ChatDeptListView) listViews.get(1);
            mDeptView.unregisterReceiver();
        } else {
            ChatContactView contactView = (ChatContactView) listViews.get(1);
            contactView.unregisterReceiver();
        }
        CCPMessageHandler.getInstance().setOnMessageReceiver(null);
        CCPAppinit.getInstance(mContext).removeNotifyHandler(this);
        PlatformPlug_in.getInstance().setLogoListener(null);
        PlatformPlug_in.getInstance().removeNewsMSGListener(this);
        PlatformPlug_in.getInstance().setOnMsgForwardListener(null);
        PlatformPlug_in.getInstance().setOnMsgReadListener(null);
        MessageControler.getInstance().removeNewlyContactObserver(this);
        VisitorMessageDeleteCallback.getInstance().removeCallback(this);
        removeRedPoint();
        if (null != mGroupManager) {
            mGroupManager.removeGroupNewlyObserver(this);
            mGroupManager.removeGroupNoticeObserver(ChatHomePagerActivity.this);
            mGroupManager.setClassName(null);
        }
        if (null != mCSManager) {
            mCSManager.removeCSNewlyObserver(this);
        }
        if (null != mRedPagerManager) {
            mRedPagerManager.removeRedPaperADObserver(this);
            mRedPagerManager.removeRedPaperNewlyObserver(this);
        }
        // removeListener is called only when the page at index 1 is a VisitorContactView.
        if (listViews.get(1) instanceof VisitorContactView) {
            VisitorContactView contactView = (VisitorContactView) listViews
                    .get(1);
            contactView.removeListener();
        }
        super.onDestroy();
    }

    /**
     * Pushes a model with hideNum false for the "message"/"contactmenu" key.
     */
    private void removeRedPoint() {
        RedDotNumModel numModel = new RedDotNumModel();
        numModel.setHideNum(false);
        RedDotDataManager.getInstance().addRedNum("message", "contactmenu",
                numModel);
    }

    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_search, menu);
        mMenu = menu;
        sub = menu.addSubMenu(getResources().getString(R.string.str_more));
        sub.setIcon(R.drawable.ic_menu_more);
        mTitleAction = getResources().getStringArray(R.array.title_action);
        mTitleIcon = new int[]{R.drawable.ic_menu_group_create,
                R.drawable.ic_menu_invitation, R.drawable.ic_menu_micro_share,R.drawable.qrcode_icon_white,R.drawable.ic_menu_gold_make, R.drawable.ic_menu_refresh};
        mTitleID = new int[]{R.id.menu_group_create, R.id.menu_invitation,
                R.id.menu_share_notice, R.id.menu_sweep,R.id.menu_gold_make, R.id.menu_update_user};
        for (int i = 0; i < mTitleAction.length; i++) {
            if (!mTitleAction[i].equals(getResources().getString(
                    R.string.str_invitation))) {
                sub.add(0, mTitleID[i], i, mTitleAction[i]).setIcon(
                        mTitleIcon[i]);
            }
        }

        // findItem returns null for any id whose title was skipped or is missing from
        // title_action.
        sub.findItem(R.id.menu_gold_make).setVisible(false);
        sub.findItem(R.id.menu_sweep).setVisible(true);
        sub.findItem(R.id.menu_share_notice).setVisible(false);
        sub.findItem(R.id.menu_update_user).setVisible(true);
        sub.getItem().setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.menu_group_create) {// 创建群组
            ArrayList<String> userIds = new ArrayList<String>();
            userIds.add(OrgUserInfoDTO.getInstance().getUserId());
            // New groups are limited to 50 members.
            CCPAppinit.getInstance(mContext).setGroupMax(50);//设置最大人数
            if (isDept) {
                Intent intent = new Intent(mContext, DeptListActivity.class);
                intent.putStringArrayListExtra("contact_list",
                        userIds);
                intent.putExtra("search_check_count", userIds.size());
                intent.putExtra("chatType", 0);
                intent.putExtra("search_show_box", true);
                startActivityForResult(intent, 300);
            } else {
                ContactsEditActivity.startContactsEditActivity(mContext,
                        userIds, 0);
            }
        } else if (itemId == R.id.menu_group_goto_chat) {// 去聊天组
            BaseToastV.getInstance(mContext).showToastShort("发起聊天");
        } else if (itemId == R.id.menu_invitation) {// 邀请

        } else if (itemId == R.id.menu_share_notice) {// 分享通知给好友
            if (StoreUtils.getInstance().isUserAuth(mContext)) {// 是否算分配用户名
                // Codes 0 to 3 map to specific messages and anything else to str_user_auth_null.
                // Code 4 shows no alert at all. publishNoticeAlert exists here because onCreate
                // creates it under the same isUserAuth check.
                int userAuthCode = StoreUtils.getInstance().getUserAuthCode(
                        mContext, OrgUserInfoDTO.getInstance().getUserId());
                switch (userAuthCode) {
                    case 0:// 获取出错
                        publishNoticeAlert
                                .setContent(getString(R.string.str_user_auth_exception));
                        break;
                    case 1:// 不是会员
                        publishNoticeAlert
                                .setContent(getString(R.string.str_user_auth_unable));
                        break;
                    case 2:// 等待认证
                        publishNoticeAlert
                                .setContent(getString(R.string.str_user_authing));
                        break;
                    case 3:// 未通过认证
                        publishNoticeAlert
                                .setContent(getString(R.string.str_user_auth_fail));
                        break;
                    default:// 非法操作
                        publishNoticeAlert
                                .setContent(getString(R.string.str_user_auth_null));
                        break;
                }
                if (userAuthCode != 4) {
                    publishNoticeAlert.show();
                }
            }

        } else if (itemId == R.id.menu_sweep) {// 扫描二维码
            Intent intent = new Intent();
            intent.setClass(mContext, SweepScanCodeActivity.class);
            // CLEAR_TOP removes any activities above an existing scanner instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
        } else if (itemId == R.id.menu_gold_make) {// 耀金

        } else if (itemId == R.id.menu_search_item) {
            startActivity(new Intent(mContext,
                    SearchActivity.class));
            this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else if (item.getItemId() == R.id.menu_search) {// 通讯录搜索
            startActivity(new Intent(mContext, com.jh.publiccontact.activity.SearchActivity.class));
        }else if(itemId==R.id.menu_update_user){
            Intent intent = new Intent ("action_manual_update_new");
            sendBroadcast(intent );
        }
        return true;
    }

    public void setMenuVisible() {
        loadContact = false;
        this.setSupportProgressBarIndeterminateVisibility(false);
        if (mPager.getCurrentItem() == 1 && !ILoginService.getIntance().isUserLogin()) {
            mMenu.findItem(R.id.menu_refresh).setVisible(true);
        } else if (mPager.getCurrentItem() == 0) {

        }
    }

    @Override
    public void onBackPressed() {
        String ownerid = OrgUserInfoDTO.getInstance().getUserId();
        if (!StoreUtils.getInstance().getDeviceLock(mContext, ownerid)
                .equals("")) {
            StoreUtils.getInstance().setLockState(mContext, ownerid, true);// 退出前设置锁屏状态
        }
        super.onBackPressed();
    }

    @Override
    public void onMessage(final String chatid) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ChatMessageView messageView = (ChatMessageView) listViews.get(0);
                int totalCount = messageView.onMessage(chatid);
                totalCount += GetUnReadMessageUtil
                        .getTotalCountUnReadMessage(ILoginService.getIntance().getLastUserId());
                setTotalCount(totalCount);
            }
        });
    }

    /**
     * 0 hides the badge. Larger numbers show at most "99", without a plus; for example, 150 shows
     * "99".
     */
    public void setShareTag(int num) {
        if (num == 0) {
            tvRemindNum.setVisibility(View.GONE);
            return;
        } else {
            tvRemindNum.setVisibility(View.VISIBLE);
        }
        tvRemind.setVisibility(View.GONE);
        tvRemindNum.setText(num > 99 ? 99 + "" : num + "");
    }

    public void cancelShareTag() {
        tvRemind.setVisibility(View.GONE);
    }

    public void setShateTag() {
        tvRemind.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        // Copies the page-1 user lists into the static CCPAppinit fields. The cast depends on
        // isDept, just as in initViewPager. The group listeners set in onActivityResult are also
        // cleared here, so join results that arrive after a pause are not reported.
        if (isDept) {
            CCPAppinit.mUserList = ((ChatDeptListView) listViews.get(1))
                    .getUserList();
            CCPAppinit.mMarkUserList = ((ChatDeptListView) listViews.get(1))
                    .getmMarkUserList();
        } else {
            CCPAppinit.mUserList = ((ChatContactView) listViews.get(1))
                    .getUserList();
            CCPAppinit.mMarkUserList = ((ChatContactView) listViews.get(1))
                    .getmMarkUserList();
        }

        CCPMessageHandler.getInstance().setAddGroupListener(null);
        CCPMessageHandler.getInstance().setGetGroupDetailListener(null);
        super.onPause();
    }

    /**
     * 页卡切换监听
     */
    public class HomeOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                ChatMessageView messageView = (ChatMessageView) listViews.get(0);
                messageView.notifyListView();
            }
            setCursor(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // currentIndex still holds the page from the last onPageSelected call; on the contact
            // view the side bar letter dialog is hidden.
            if ((currentIndex == 1) && !isDept) {
                ChatContactView cv = (ChatContactView) listViews
                        .get(currentIndex);
                cv.mSideBar.getmTextDialog().setVisibility(View.GONE);
            }
        }
    }

    // 更新未读消息
    public void setTotalCount(final int totalCount) {
        // Posts to the UI thread, so it can be called from any thread. For example, 120 shows
        // "99+" and 0 hides the badge.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                tvTotal.setText(totalCount > 99 ? "99+" : totalCount + "");
                tvTotal.setVisibility((totalCount > 0) ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void setChatTotalText(String chatid) {
        ChatMessageView messageView = (ChatMessageView) listViews.get(0);
        messageView.updateSummary(chatid);
        messageView.setChatTotalText();
    }

    /**
     * The item's parent id is used as the chat id.
     */
    public void setChatTotalText(MessageItemModel chatid) {
        ChatMessageView messageView = (ChatMessageView) listViews.get(0);
        messageView.updateSummary(chatid.getParentId());
        messageView.setChatTotalText();
    }

    /**
     * 设置动画以及当前页卡
     *
     * @param position
     */
    @SuppressLint("NewApi")
    private void setCursor(int position) {
        setTabSelected(position);
        TranslateAnimation animation = null;
        switch (position) {
            case 0:
                if (currentIndex == position) {
                    animation = new TranslateAnimation(
                            currentIndex * unitWidth, 0, 0, 0);
                } else if (currentIndex == 1) {
                    animation = new TranslateAnimation(
                            currentIndex * unitWidth, 0, 0, 0);
                } else if (currentIndex == 2) {
                    animation = new TranslateAnimation(
                            currentIndex * unitWidth, 0, 0, 0);
                }
                break;
            case 1:
                if (currentIndex == position) {
                    animation = new TranslateAnimation(
                            currentIndex * unitWidth, unitWidth, 0, 0);
                } else if (currentIndex == 0) {
                    animation = new TranslateAnimation(
                            currentIndex * unitWidth, unitWidth, 0, 0);
                } else if (currentIndex == 2) {
                    animation = new TranslateAnimation(
                            currentIndex * unitWidth, unitWidth, 0, 0);
                }
                break;
            case 2:
                if (currentIndex == position) {
                    animation = new TranslateAnimation(currentIndex * unitWidth, unitWidth
                            * 2, 0, 0);
                } else if (currentIndex == 0) {
                    animation = new TranslateAnimation(currentIndex * unitWidth, unitWidth
                            * 2, 0, 0);
                } else if (currentIndex == 1) {
                    animation = new TranslateAnimation(unitWidth, unitWidth * 2,
                            0, 0);
                }
                break;
            default:
                break;
        }
        currentIndex = position;
        animation.setDuration(500);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        ivCursor.startAnimation(animation);
    }

    /**
     * 设置下面cursor的大小
     */
    private void setCursorWidth() {
        // Both values use integer division before any float is assigned. For example, a 1080 px
        // screen with 2 tabs gives 540, and 1081 would also give 540. tabNum must already be set
        // by initTabView.
        int widthCursor = getWindowWidth() / tabNum;
        unitWidth = getWindowWidth() / tabNum;
        int heightCursor = (int) getResources().getDimension(
                R.dimen.distance_small);
        ViewGroup.LayoutParams params = ivCursor.getLayoutParams();
        params.height = heightCursor;
        params.width = widthCursor;
        ivCursor.setLayoutParams(params);
    }

    public int getWindowWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public void showToastOnUiThread(final int resid) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Dismisses the dialog shown by addGroup before showing the toast.
                mProgressDialog.dismiss();
                showToast(resid);
            }
        });
    }

    /**
     * ownerId is sent as a JSON array with one string, for example ["u1"]. The dialog is dismissed
     * right away on an exception, and otherwise by showToastOnUiThread.
     */
    private void addGroup(String groupId, String userId) {
        mProgressDialog.show();
        String ownerId = String.format("[\"%s\"]", OrgUserInfoDTO.getInstance()
                .getUserId());
        try {
            CCPSocketApi.getInstance(mContext).inviteJoinGroup(groupId, userId,
                    ownerId);
        } catch (Exception e) {
            mProgressDialog.dismiss();
            showToast(R.string.str_toast_add_faild);
            e.printStackTrace();
        }
    }

    /**
     * 处理扫描结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK && data != null && data.getStringExtra("result") != null) {
                    // The listeners are registered before the result is parsed, so a group join
                    // started from the scanned code reports back to AddGroupListener and
                    // GetGroupListener.
                    CCPMessageHandler.getInstance().setAddGroupListener(
                            mAddGroupListener);
                    CCPMessageHandler.getInstance().setGetGroupDetailListener(
                            mGetGroupListener);
                    Bundle bundle = data.getExtras();
                    final String result = bundle.getString("result");
                    if (result.contains("groupId=")) {// 群组二维码
                        Uri group = Uri.parse(result);
                        addGroup(group.getQueryParameter("groupId"), group.getQueryParameter("userId"));
                    } else if (result.startsWith("http://") || result.startsWith("https://")) {// 链接
                        final String[] results = {"扫描结果：", result};
                        new AlertDialog.Builder(mContext)
                                .setItems(results, null)
                                .setNegativeButton("访问",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // When parseResult returns true the scan is treated
                                                // as handled and this activity finishes; otherwise
                                                // the text is opened with ACTION_VIEW.
                                                if (ResultManager.getInstance()
                                                        .parseResult(
                                                                (Activity) mContext,
                                                                result)) {
                                                    finish();
                                                } else {
                                                    Intent intent = new Intent(
                                                            "android.intent.action.VIEW");
                                                    Uri content_url = Uri
                                                            .parse(result);
                                                    intent.setData(content_url);
                                                    startActivity(intent);
                                                    intent = null;
                                                    content_url = null;
                                                }
                                            }
                                        }).setPositiveButton("取消", null).show();
                    } else if (result.startsWith("BEGIN")) {// 名片扫描
                        String[] results1 = result.split("\n");
                        String[] results2 = new String[Math.max(1, results1.length - 1)];
                        for (int i = 0; i < results1.length; i++) {
                            results2[0] = "扫描结果：";
                            if (i > 0 && i < results1.length - 1) {
                                results2[i] = results1[i];
                            }
                        }
                        new AlertDialog.Builder(mContext)
                                .setItems(results2, null)
                                .setNegativeButton("复制",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                cmb.setText(result);
                                                showToast(R.string.str_has_copy);
                                            }
                                        }).setPositiveButton("取消", null).show();
                    } else if (result.startsWith("1") || result.startsWith("2")
                            || result.startsWith("3") || result.startsWith("4")
                            || result.startsWith("5") || result.startsWith("6")
                            || result.startsWith("7") || result.startsWith("8")
                            || result.startsWith("9") || result.startsWith("0")) {// 数字
                        final String[] results2 = {"扫描结果：", result};
                        new AlertDialog.Builder(mContext)
                                .setItems(results2, null)
                                .setNegativeButton("复制",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                cmb.setText(result);
                                                showToast(R.string.str_has_copy);
                                            }
                                        }).setPositiveButton("取消", null).show();
                    } else {
                        showToast(R.string.str_sweep_failed);
                    }
                    break;
                }
        }
    }

    /**
     * The dialog can be cancelled with back but not by touching outside it, and cancelling does
     * nothing further.
     */
    private void initProgressDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setMessage(getString(R.string.str_add_group));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    @Override
    public void onModifUser(final String fromuid) {
        if (!fromuid.equals(OrgUserInfoDTO.getInstance().getUserId())) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!TextUtils.isEmpty(fromuid)) {
                        if (isDept) {
                            ChatDeptListView mDeptView = (ChatDeptListView) listViews
                                    .get(1);
                            mDeptView.handleUpdateNotify(fromuid);
                        } else {
                            ChatContactView contactView = (ChatContactView) listViews
                                    .get(1);
                            contactView.handleUpdateNotify(fromuid);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onEBCUser(final String msgtype, final List<String> userids) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Only FORBIDDEN_USER, ENABLE_USER and AGREE_USER with a non-empty user list are
                // acted on; everything else is ignored.
                boolean flag = !TextUtils.isEmpty(msgtype)
                        && (userids != null) && userids.size() != 0
                        && (msgtype.equals("FORBIDDEN_USER")
                        || msgtype.equals("ENABLE_USER") || msgtype
                        .equals("AGREE_USER"));
                if (flag) {
                    // If the current user is in a FORBIDDEN_USER list the app logs out; otherwise
                    // the change is passed to the page at index 1.
                    if (msgtype.equals("FORBIDDEN_USER")
                            && userids.contains(OrgUserInfoDTO.getInstance()
                            .getUserId())) {
                        BaseToastV.getInstance(mContext).showToastShort("用户被禁用");
                        CCPAppinit.getInstance(mContext).logOut(false, true);
                    } else {
                        if (isDept) {
                            ChatDeptListView mDeptView = (ChatDeptListView) listViews
                                    .get(1);
                            mDeptView.handleEBCUserNotify(msgtype, userids);

                        } else {
                            ChatContactView mContactView = (ChatContactView) listViews
                                    .get(1);
                            mContactView.handleEBCUserNotify(msgtype, userids);
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onMessage(List<NewlyContactsDto> messages) {
        if (listViews != null && listViews.size() > 0) {
            int totalCount = InitInterface.getInstance().getNoReadCount();
            totalCount += GetUnReadMessageUtil
                    .getTotalCountUnReadMessage(ILoginService.getIntance().getLastUserId());
            setTotalCount(totalCount);
        }
        return false;
    }

    @Override
    public void hasMessage(NewlyContactsDto dto) {
        if (null != dto) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    int totalCount = InitInterface.getInstance()
                            .getNoReadCount();
                    totalCount += GetUnReadMessageUtil
                            .getTotalCountUnReadMessage(ILoginService
                                    .getIntance().getLastUserId());
                    setTotalCount(totalCount);
                }
            });
        }
    }

    @Override
    public void onLogo(final String name, final String url) {
        StoreUtils.getInstance().setLogoName(this.mContext, OrgUserInfoDTO.getInstance().getUserId(), name);
        StoreUtils.getInstance().setLogoUrl(this.mContext, OrgUserInfoDTO.getInstance().getUserId(), url);
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isDept) {
                    ChatDeptListView mDeptView = (ChatDeptListView) listViews
                            .get(1);
                    mDeptView.onCompanyLogo(name, url);
                } else {
                    ChatContactView contactView = (ChatContactView) listViews
                            .get(1);
                    contactView.onCompanyLogo(name, url);
                }
            }
        });
    }

    /**
     * IM组件新消息监听。
     *
     * @param messageModel
     */
    @Override
    public void onNewsMSG(MessageModel messageModel) {
        dealNewMsg(messageModel);
    }

    @Override
    public void onTextMSG(MessageModel messageModel, boolean isChatView) {
        dealNewMsg(messageModel);
    }

    /**
     * Platform messages are dropped until onLogo has stored both a logo name and a url for the
     * current user.
     */
    private void dealNewMsg(MessageModel messageModel) {
        String name = StoreUtils.getInstance().getLogoName(this.mContext, OrgUserInfoDTO.getInstance().getUserId());
        String url = StoreUtils.getInstance().getLogoUrl(this.mContext, OrgUserInfoDTO.getInstance().getUserId());
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url) || messageModel == null) {
            return;
        }
        // The same chat id literal is used in initMessageSummary, addChatEntity, onMsgRead and
        // onClearNotifcation. All of them must keep the same value so they refer to one summary
        // row and one notification.
        MessageSummary summary = initMessageSummary(messageModel,
                "0z0z0z0z0z0z0z0z0zz0z0z0z");
        if (summary != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ChatMessageView messageView = (ChatMessageView) listViews
                            .get(0);
                    int totalCount = messageView
                            .onMessage("0z0z0z0z0z0z0z0z0zz0z0z0z");
                    totalCount += GetUnReadMessageUtil
                            .getTotalCountUnReadMessage(ILoginService
                                    .getIntance().getLastUserId());
                    setTotalCount(totalCount);
                }
            });

        }
    }

    /**
     * Builds and stores the summary row for platform messages. It needs both a stored logo name
     * and a logo url, otherwise it returns null. It reads the first item model, so the message
     * needs at least one item. Content comes from the title for msgType 0, the description for 1
     * and the content for 2; other types leave it unset.
     */
    private MessageSummary initMessageSummary(MessageModel messageModel,
                                              String chatid) {
        String name = StoreUtils.getInstance().getLogoName(this.mContext, OrgUserInfoDTO.getInstance().getUserId());
        String url = StoreUtils.getInstance().getLogoUrl(this.mContext, OrgUserInfoDTO.getInstance().getUserId());
        MessageSummary summary = null;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
            summary = new MessageSummary();
            summary.setChatid(chatid);
            summary.setChatTitle(name);
            summary.setChattype(1);
            if (messageModel.getMsgType() == 0) {
                summary.setContent(messageModel.getItemModels().get(0)
                        .getTitle());
            } else if (messageModel.getMsgType() == 1) {// 左右格式
                summary.setContent(messageModel.getItemModels().get(0)
                        .getDescription());
            } else if (messageModel.getMsgType() == 2) {// 文本
                summary.setContent(messageModel.getItemModels().get(0)
                        .getContent());
            }
            summary.setFiletype(messageModel.getItemModels().get(0).getFiletype());
            summary.setState(2);
            summary.setRead(false);
            summary.setOwnerid(OrgUserInfoDTO.getInstance().getUserId());
            // A count of 0 still counts as one new message.
            if (messageModel.getCount() != 0)
                summary.setCount(messageModel.getCount());
            else
                summary.setCount(1);
            summary.setIstop(false);
            summary.setMessageDate(messageModel.getSendtime());
            summary.setHeader(url);
            SummaryDao dao = SummaryDao.getInstance(mContext);
            int count = dao.findSummaryCount(
                    OrgUserInfoDTO.getInstance().getUserId(), summary.getChatid());
            // Adds the count already stored for this chat. For example, 3 stored plus a message
            // count of 0 gives 1 + 3 = 4.
            summary.setCount(summary.getCount() + count);
            SummaryDao.getInstance(mContext).updateMessageSummary(summary);
        }
        return summary;
    }

    @SuppressWarnings("unchecked")
    private IMessageListener.OnMsgForwardListener mMsgForwardListener = new IMessageListener.OnMsgForwardListener() {

        @Override
        public void onMsgForward(MessageItemModel itemModel) {
            if (itemModel != null) {
                ArrayList<ChatEntity> entities = new ArrayList<ChatEntity>();
                addChatEntity(itemModel, entities);
                openRecentContacts(entities);
            }
        }
    };

    /**
     * msgType 2 becomes a text entity with filetype 0. Any other type becomes filetype 5, with a
     * NoticeLinkTypeDTO serialized to JSON as its content.
     */
    private void addChatEntity(MessageItemModel itemModel,
                               ArrayList<ChatEntity> entities) {
        ChatEntity entity = new ChatEntity();
        if (itemModel.getMsgType() == 2) {// 文本
            entity.setFiletype(0);
            entity.setContent(itemModel.getContent());
        } else {// 图文
            entity.setFiletype(5);
            NoticeLinkTypeDTO link = new NoticeLinkTypeDTO();
            link.setTitle(itemModel.getTitle());
            link.setFirstPicUrl(itemModel.getPicUrl());
            link.setWebContent(itemModel.getDescription());
            link.setUrl(itemModel.getUrl());
            entity.setContent(GsonUtil.format(link));
        }
        entity.setOwnerid(itemModel.getOwnerId());
        entity.setChatid("0z0z0z0z0z0z0z0z0zz0z0z0z");
        entity.setFromid("0z0z0z0z0z0z0z0z0zz0z0z0z");
        entity.setChattype(1);
        entity.setMessageid(GUID.getGUID());
        entity.setIssend(0);
        entity.setDate(new Date(System.currentTimeMillis()));
        entity.setLocalDate(new Date(System.currentTimeMillis()));
        entity.setName(OrgUserInfoDTO.getInstance().getName());
        entity.setHeaderIcon(OrgUserInfoDTO.getInstance().getHeaderIcon());
        entity.setIsfail(2);
        entities.add(entity);
    }

    /**
     * 跳入转发页面。
     *
     * @param entities
     */
    @SuppressWarnings("unchecked")
    public void openRecentContacts(ArrayList<ChatEntity> entities) {
        // Sorts the entities before passing them as "LIST" with type 5.
        Collections.sort(entities);
        Intent intent = new Intent(mContext, RecentContactsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("LIST", entities);
        intent.putExtra("type", 5);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private IMessageListener.OnMsgReadListener mMsgReadListener = new IMessageListener.OnMsgReadListener() {

        @Override
        public void onMsgRead() {
            SummaryDao
                    .getInstance(mContext)
                    .updateMessageCount(
                            OrgUserInfoDTO.getInstance().getUserId(),
                            "0z0z0z0z0z0z0z0z0zz0z0z0z", 0);
        }

        @Override
        public void onClearNotifcation() {
            NotifcationUtils.getInstance(mContext).clear(
                    "0z0z0z0z0z0z0z0z0zz0z0z0z");
        }

        @Override
        public void onUpdateSummary(MessageItemModel messageItemModel) {
            setChatTotalText(messageItemModel);
        }
    };

    @Override
    public void notifyView() {
        resetView();
    }

    @Override
    public void selectView(int pos) {
        mPager.setCurrentItem(pos);
    }

    @Override
    public void groupNoticeNotify(GroupNoticeMessage message) {
        ChatMessageView messageView = (ChatMessageView) listViews.get(0);
        messageView.onNPCMessage(groupMessage2NewlyContactsDTO(message));
        int totalCount = InitInterface.getInstance().getNoReadCount();
        totalCount += GetUnReadMessageUtil
                .getTotalCountUnReadMessage(ILoginService.getIntance().getLastUserId());
        setTotalCount(totalCount);
    }

    /**
     * Wraps a group notice as a NewlyContactsDto with msgType 1 and scene type
     * "group_notice_message".
     */
    private NewlyContactsDto groupMessage2NewlyContactsDTO(
            GroupNoticeMessage message) {
        NewlyContactsDto session = new NewlyContactsDto();
        session.setDate(message.getMessageTime());
        session.setHeadsculpture(message.getHeadUrl());
        session.setLoginUserId(ILoginService.getIntance().getLastUserId());
        session.setMsgContent(message.getContent());
        session.setMsgId(message.getMessageId());
        session.setMsgType(1);
        session.setName(message.getName());
        session.setRead(message.isRead());
        session.setSceneType("group_notice_message");
        session.setUserAppId(AppSystem.getInstance().getAppId());
        return session;
    }

    @Override
    public boolean userNotInGroup(String groupid, int reason) {
        return false;
    }

    @Override
    public void updateMessageView(final QueryUserGroupDTO dto) {
        // Posted through handler so the count is set from the thread that created the activity.
        handler.post(new Runnable() {
            @Override
            public void run() {
                int totalCount = InitInterface.getInstance().getNoReadCount();
                totalCount += GetUnReadMessageUtil
                        .getTotalCountUnReadMessage(ILoginService.getIntance()
                                .getLastUserId());
                setTotalCount(totalCount);
            }
        });
    }

    @Override
    public void notifyUnReadCount() {
        resetView();
    }

    class GetGroupListener implements CCPMessageLisener.OnGetGroupDetailListener {

        /**
         * Opens the chat 200 ms later through mHandler, using what 0 with the group id as obj.
         */
        @Override
        public void success(String groupid) {
            showToastOnUiThread(R.string.str_add_group_success);
            Message msg = new Message();
            msg.what = 0;
            msg.obj = groupid;
            mHandler.sendMessageDelayed(msg, 200);
        }

        @Override
        public void fail() {
            showToastOnUiThread(R.string.str_no_network);
        }
    }

    class AddGroupListener implements CCPMessageLisener.OnAddGroupListener {

        /**
         * A successful join only requests the group info; the chat is opened once
         * GetGroupListener.success runs. A SocketException here is only logged.
         */
        @Override
        public void success(String groupid) {
            try {
                CCPSocketApi.getInstance(mContext).fetchGroupInfo(groupid);
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void fail() {
            showToastOnUiThread(R.string.str_no_network);
        }
    }

    /**
     * Opens the socket before fetching the group list users; any exception is only logged.
     */
    class LoadGroupListData extends BaseTask {

        @Override
        public void doTask() throws JHException {
            try {
                PlatformPlug_in.getInstance().openSocket(mContext, true,
                        PublicApplication.getCCPAppid());
                CCPSocketApi.getInstance(mContext).fetchGroupListUsers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only what 0 is handled; obj must be a group id, and an empty id opens nothing.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    String groupid = msg.obj.toString();
                    if (!TextUtils.isEmpty(groupid)) {
                        ChatActivity.startChatActivity(mContext, 0, groupid);
                    }
                    break;
                }
            }
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "android.net.conn.CONNECTIVITY_CHANGE")) {
                ChatMessageView mMsgView = (ChatMessageView) listViews.get(0);
                mMsgView.onNetRemind();
            }
        }
    };
}
