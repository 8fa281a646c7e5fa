/*
 * Base screen for the app's activities, giving them one startup order, a shared title bar,
 * lifecycle tracking and navigation helpers. onCreate adds the activity to KJActivityStack, sets
 * the subclass layout, binds @BindView fields and builds the title bar. It then starts
 * initDataFromThread on a new thread while initWidget and initData run on the calling thread; when
 * the thread finishes, a message to the static handler calls threadDataInited. The lifecycle
 * callbacks record the current state in activityState, and onDestroy unregisters broadcasts and
 * removes the activity from the stack. The skipActivity variants start the target the same way as
 * showActivity and then finish the caller.
 */
package com.dormerex.mubiaonews.base;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.dormerex.mubiaonews.R;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.I_BroadcastReg;
import org.kymjs.kjframe.ui.I_KJActivity;
import org.kymjs.kjframe.ui.I_SkipActivity;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.ui.KJFragment;
import org.kymjs.kjframe.utils.DensityUtils;
import org.kymjs.kjframe.utils.KJLoger;

public abstract class BaseActivity extends AbActivity implements View.OnClickListener, I_BroadcastReg, I_KJActivity, I_SkipActivity {

    public static final int WHICH_MSG = 225808;
    public ActivityState activityState = ActivityState.DESTROY;
    private ThreadDataCallBack callback;
    private TextView rightTv;
    /**
     * Messages tagged WHICH_MSG carry a ThreadDataCallBack in obj; the handler only invokes its
     * onSuccess and ignores every other message.
     */
    private static Handler threadHandle = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == WHICH_MSG) {
                ((ThreadDataCallBack) msg.obj).onSuccess();
            }
        }
    };

    protected void threadDataInited() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initDataFromThread() {
        // Runs on the worker thread started by initializer; the callback stored here is what that
        // thread posts afterwards, so overrides that skip super leave the earlier value in
        // callback.
        callback = new ThreadDataCallBack() {
            @Override
            public void onSuccess() {
                threadDataInited();
            }
        };
    }

    /**
     * 子线程，进行实例化数据
     */
    private void initializer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //在子线程中进行的初始化方法
                initDataFromThread();
                // Posted only after initDataFromThread returns, so threadDataInited always runs
                // after the background work has completed.
                threadHandle.obtainMessage(WHICH_MSG, callback).sendToTarget();
            }
        }).start();
        //在主线程中进行的初始化方法
        initWidget();
        initData();
    }

    @Override
    public void initWidget() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void registerBroadcast() {

    }

    @Override
    public void unRegisterBroadcast() {

    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before anything else so the stack holds the activity even while the rest of
        // onCreate runs; onDestroy removes it again.
        KJActivityStack.create().addActivity(this);
        KJLoger.state(getClass().getName(), "---------onCreat ");
        super.onCreate(savedInstanceState);
        setRootView();
        // Must follow setRootView, because the annotated fields are looked up in the layout that
        // call installed.
        AnnotateUtil.initBindView(this);
        // Built before initializer so that subclass initWidget and initData can already use
        // getAbTitleBar and getRightTextView.
        setTitleBar();
        initializer();
        registerBroadcast();
    }

    private AbTitleBar mAbTitleBar = null;

    public void setTitleBar() {
        // 获取标题栏
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText(R.string.app_name);
        mAbTitleBar.setTitleBarBackground(R.color.theme_color);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        mAbTitleBar.setTitleTextMargin(-20, 0, 0, 0);
        ViewGroup.LayoutParams lp = mAbTitleBar.getLayoutParams();
        // 45 dp is converted to pixels for the current screen, e.g. about 90 px at a density of
        // 2.0.
        lp.height = DensityUtils.dip2px(this, 45);
        mAbTitleBar.setLayoutParams(lp);
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setPadding(10, 0, 0, 0);
        // The logo acts as the back button and routes to onBackPressed.
        mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The inflated right_textview is added to the bar, and its tv_right view is kept so
        // subclasses can set its text.
        View item_title_rb = LayoutInflater.from(this).inflate(R.layout.right_textview, null);
        rightTv = (TextView) item_title_rb.findViewById(R.id.tv_right);
        mAbTitleBar.addRightView(item_title_rb);
    }
    public AbTitleBar getAbTitleBar() {
        return mAbTitleBar;
    }
    public void setTitleBarGone() {
        mAbTitleBar.setVisibility(View.GONE);
    }
    public TextView getRightTextView() {
        return rightTv;
    }
    @Override
    protected void onDestroy() {
        // Broadcasts are unregistered before super.onDestroy, and the activity leaves the stack
        // only after it.
        unRegisterBroadcast();
        activityState = ActivityState.DESTROY;
        KJLoger.state(getClass().getName(), "---------onDestroy ");
        super.onDestroy();
        KJActivityStack.create().finishActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        KJLoger.state(getClass().getName(), "---------onStart ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityState = ActivityState.RESUME;
        KJLoger.state(getClass().getName(), "---------onResume ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityState = ActivityState.PAUSE;
        KJLoger.state(getClass().getName(), "---------onPause ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityState = ActivityState.STOP;
        KJLoger.state(getClass().getName(), "---------onStop ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KJLoger.state(getClass().getName(), "---------onRestart ");
    }

    /**
     * 更换框架内容部分的显示Fragment
     *
     * @param resView        原容器View
     * @param targetFragment 要替换的Fragment
     */
    @SuppressWarnings("deprecation")
    public void changeFragment(int resView, KJFragment targetFragment) {
        FragmentManager fManager = getFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        // The fragment's class name is used as its tag, so each fragment class is found under one
        // tag.
        fTransaction.replace(resView, targetFragment, targetFragment
                .getClass().getName());
        fTransaction.commit();
    }

    @Override
    public void showActivity(Activity aty, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(aty, cls);
        aty.startActivity(intent);
    }

    @Override
    public void showActivity(Activity aty, Intent intent) {
        aty.startActivity(intent);
    }

    /**
     * Extras are copied into a fresh intent before the target class is set; a null bundle reaches
     * putExtras unchanged.
     */
    @Override
    public void showActivity(Activity aty, Class<?> cls, Bundle extras) {
        Intent intent = new Intent();
        intent.putExtras(extras);
        intent.setClass(aty, cls);
        aty.startActivity(intent);
    }

    @Override
    public void skipActivity(Activity aty, Class<?> cls) {
        showActivity(aty, cls);
        // The caller is finished after the start, so it leaves the back stack and Back does not
        // return to it.
        aty.finish();
    }

    @Override
    public void skipActivity(Activity aty, Intent it) {
        showActivity(aty, it);
        aty.finish();
    }

    @Override
    public void skipActivity(Activity aty, Class<?> cls, Bundle extras) {
        showActivity(aty, cls, extras);
        aty.finish();
    }

    private interface ThreadDataCallBack {
        void onSuccess();
    }

    /**
     * activityState starts at DESTROY and is updated only in onResume, onPause, onStop and
     * onDestroy; onStart and onRestart leave it unchanged.
     */
    public enum ActivityState {
        RESUME, PAUSE, STOP, DESTROY
    }
}
