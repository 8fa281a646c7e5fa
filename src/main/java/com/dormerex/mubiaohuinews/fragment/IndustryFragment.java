/*
 * Hosts four industry sub-pages under a four-button radio bar, with a 100-by-5 pixel indicator
 * image that slides beneath the chosen button. onCreateView inflates the layout and may set the
 * image-loading preference from Wi-Fi state. It then binds the annotated views and calls init,
 * which sizes the tabs and checks the car button. Each check change goes through onCheckedChanged,
 * which slides the indicator from its last offset, recolours the four labels and swaps the
 * matching cached child fragment into the container. Touches that reach the root view are
 * swallowed by onTouch.
 */
package com.dormerex.mubiaohuinews.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.util.AbAppUtil;
import com.dormerex.industry.CarFragment;
import com.dormerex.industry.FinanceFragment;
import com.dormerex.industry.HouseholdFragment;
import com.dormerex.industry.TravelFragment;
import com.dormerex.mubiaonews.R;
import com.dormerex.mubiaonews.base.BaseFragment;
import com.dormerex.mubiaonews.utils.SharedpfTools;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

/**
 * 垂直行业
 */
public class IndustryFragment extends Fragment implements View.OnTouchListener,
        RadioGroup.OnCheckedChangeListener {

    @BindView(id = R.id.radioGroup)
    private RadioGroup radioGroup;

    @BindView(id = R.id.img)
    private ImageView img;

    @BindView(id = R.id.car)
    private RadioButton car;

    @BindView(id = R.id.finance)
    private RadioButton finance;

    @BindView(id = R.id.household)
    private RadioButton household;

    @BindView(id = R.id.travel)
    private RadioButton travel;

    private float mCurrentCheckedRadioLeft = 150;// 当前被选中的RadioButton距离左侧的距离
    /**
     * Left offset in pixels where the indicator last stopped. It is used as the start of the next
     * slide and is updated right after each slide is built.
     */
    private float from;
    /**
     * A quarter of the screen width in pixels, as set in init. Integer division drops any
     * remainder.
     */
    private int oneItemWidth;

    /**
     * 记录当前选中的RadioButton id
     */
    private int nowCheckedId;

    /**
     * Each sub-page is created on its first selection and then kept, so returning to a tab reuses
     * the same instance.
     */
    private CarFragment carFragment;
    private FinanceFragment financeFragment;
    private HouseholdFragment householdFragment;
    private TravelFragment travelFragment;

    protected LayoutInflater inflater = null;
    protected String TAG = null;

    /**
     * 子页面容器
     */
    @BindView(id = R.id.fl_container2)
    private FrameLayout fl_container2;

    /**
     * Counts calls that repeat the current id; onCheckedChanged uses it to decide whether a change
     * is handled.
     */
    private int clickCount;
    private SharedpfTools sharedpfTools;
    private Fragment currentFragment;
    protected Context mContext = null;


    @Override
    public View onCreateView(LayoutInflater iflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = iflater.inflate(R.layout.fragment_industry, container,
                false);

        mContext = iflater.getContext();
        inflater = LayoutInflater.from(mContext);
        sharedpfTools = SharedpfTools.getInstance(getActivity());

        // Only read type 3 ties image loading to Wi-Fi; for any other value the stored flag is
        // left untouched.
        if (sharedpfTools.getReadType() == 3) {
            // 网络
            ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the Wi-Fi network is queried. A null result counts as not connected, so on any
            // other connection images are switched off.
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // wifi情况下加载图片
            if (mWifi != null && mWifi.isConnected()) {
                sharedpfTools.setLoadImage(true);
            } else {
                sharedpfTools.setLoadImage(false);
            }
        }

        // Binding must come before init, since init reads img, radioGroup and car, which are null
        // until bound.
        AnnotateUtil.initBindView(this, view);

        // 初始化视图
        init();
        TAG = BaseFragment.class.getSimpleName();

        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // A change is handled only if it names a new id and clickCount is 0. A repeat of the
        // current id raises clickCount to 1. The next call then also lands in the else branch,
        // taking the count to 2 and back to 0, so that change gets no slide and no page swap.
        if (nowCheckedId != checkedId && clickCount < 1) {
            nowCheckedId = checkedId;
            AnimationSet animationSet = new AnimationSet(true);
            // The sub-pages live in this fragment's own manager, so they go and come back with its view.
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Log.i("zj", "checkedid=" + checkedId);

            // Filling before and after keeps the image drawn at the animation's end point once it
            // finishes, because a view animation moves only the drawing, not the view's layout
            // position.
            animationSet.setFillBefore(true);
            animationSet.setFillAfter(true);

            animationSet.setDuration(168);// 动画持续168毫秒
            img.startAnimation(animationSet);
            System.out.println(AbAppUtil.getDisplayMetrics(mContext).density + "," + AbAppUtil.getDisplayMetrics(mContext).densityDpi);
            TranslateAnimation translateAnimation;
            // Each target is the tab index times oneItemWidth plus (oneItemWidth - 100) / 2, which
            // centres the 100-pixel bar in its tab. On a 1080-pixel-wide screen oneItemWidth is
            // 270 and the offset is 85, so car ends at 85, finance at 355, household at 625 and
            // travel at 895.
            if (car.isChecked()) {
                translateAnimation = new TranslateAnimation(from,
                        (oneItemWidth - 100) / 2, 0, 0);

                // Saved as the next start point so the following slide begins where this one
                // stops.
                from = (oneItemWidth - 100) / 2;

                animationSet.addAnimation(translateAnimation);

                car.setTextColor(getResources().getColor(R.color.theme_red));
                finance.setTextColor(getResources().getColor(R.color.theme_main));
                household.setTextColor(getResources().getColor(R.color.theme_main));
                travel.setTextColor(getResources().getColor(R.color.theme_main));

                if (carFragment == null)
                    carFragment = new CarFragment();
                // replace removes whatever page the container currently holds and adds this one in
                // its place.
                ft.replace(R.id.fl_container2, carFragment);

            } else if (finance.isChecked()) {
                translateAnimation = new TranslateAnimation(from, oneItemWidth
                        + (oneItemWidth - 100) / 2, 0, 0);

                from = oneItemWidth + (oneItemWidth - 100) / 2;

                animationSet.addAnimation(translateAnimation);

                finance.setTextColor(getResources().getColor(R.color.theme_red));
                household.setTextColor(getResources().getColor(R.color.theme_main));
                car.setTextColor(getResources().getColor(R.color.theme_main));
                travel.setTextColor(getResources().getColor(R.color.theme_main));

                if (financeFragment == null)
                    financeFragment = new FinanceFragment();
                ft.replace(R.id.fl_container2, financeFragment);
            } else if (household.isChecked()) {
                translateAnimation = new TranslateAnimation(from, oneItemWidth
                        * 2 + (oneItemWidth - 100) / 2, 0, 0);

                from = oneItemWidth * 2 + (oneItemWidth - 100) / 2;

                animationSet.addAnimation(translateAnimation);
                household.setTextColor(getResources().getColor(R.color.theme_red));
                finance.setTextColor(getResources().getColor(R.color.theme_main));
                car.setTextColor(getResources().getColor(R.color.theme_main));
                travel.setTextColor(getResources().getColor(R.color.theme_main));

                if (householdFragment == null)
                    householdFragment = new HouseholdFragment();
                ft.replace(R.id.fl_container2, householdFragment);

            } else if (travel.isChecked()) {
                translateAnimation = new TranslateAnimation(from, oneItemWidth
                        * 3 + (oneItemWidth - 100) / 2, 0, 0);

                from = oneItemWidth * 3 + (oneItemWidth - 100) / 2;

                animationSet.addAnimation(translateAnimation);
                travel.setTextColor(getResources().getColor(R.color.theme_red));
                finance.setTextColor(getResources().getColor(R.color.theme_main));
                car.setTextColor(getResources().getColor(R.color.theme_main));
                household.setTextColor(getResources().getColor(R.color.theme_main));

                if (travelFragment == null)
                    travelFragment = new TravelFragment();
                ft.replace(R.id.fl_container2, travelFragment);

            }

            // None of the chosen branch's page swap happens until this commit, which schedules the
            // transaction to run later on the main thread.
            ft.commit();
        } else {
            clickCount++;
            // 计数超过1时归零
            if (clickCount > 1) {
                clickCount = 0;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registers onTouch on the root view, so it receives the touch events that the children
        // leave unhandled.
        view.setOnTouchListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so touches on empty parts of this page do not pass
        // through to views lying behind it.
        return true;
    }

    private void init() {
        // 四个标签平分屏幕宽度
        oneItemWidth = AbAppUtil.getDisplayMetrics(mContext).widthPixels / 4;

        from = (oneItemWidth - 100) / 2;

        // 动画大小
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100,
                5);
        // The bar is given a fixed width of 100 pixels. This must match the 100 subtracted in
        // every offset formula, or the bar will not sit centred under its tab.
        img.setLayoutParams(params);

        radioGroup.setOnCheckedChangeListener(this);
        // A view coming back restores no checked button of its own: the car choice below stands.
        radioGroup.setSaveFromParentEnabled(false);
        radioGroup.getCheckedRadioButtonId();
        // This is set after the listener is attached, so it fires onCheckedChanged and loads the
        // car page. nowCheckedId is reset to 0 (a reused fragment still holds the old id), so the
        // id check passes. from already equals the car offset, so the indicator does not move.
        nowCheckedId = 0;
        car.setChecked(true);
    }

}
