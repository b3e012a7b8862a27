/*
 * Hosts two child list fragments in one container and switches between them with two tab text
 * views. initViews creates both children once through the child fragment manager, hides them, then
 * shows the first. Each tab click goes through onTab to updateTab, which hides both children,
 * shows the chosen one and marks only its tab as selected. The bound views must exist before
 * initViews runs, since updateTab touches them. Every transaction uses commitAllowingStateLoss.
 */
package com.fentaza.dmdemo.ui.mj03;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseFragment;

public class VideoAllFragment extends DMBaseFragment{
    private static final String TAG = VideoAllFragment.class.getSimpleName();
    @BindView(R.id.tv_position_tab_hold)
    TextView tvPositionTabHold;
    @BindView(R.id.tv_position_tab_closed)
    TextView tvPositionTabClosed;
    @BindView(R.id.fl_position_container)
    FrameLayout flContainer;
    @BindView(R.id.ll_tab_zone)
    LinearLayout llTabZone;

    public static final int TAB_JIAOXUE = 0;
    public static final int TAB_SHIPIN = 1;
    /**
     * Index of the last tab passed to updateTab, TAB_JIAOXUE or TAB_SHIPIN.
     */
    private int mCurSel = 0;
    private FragmentManager mFragmentManager;
    VideoListJiaoxueFragment videoJiaoxueFragment;
    VideoListShipinFragment videoShipinFragment;

    @Override
    public int getResourceID() {
        return R.layout.fragment_video_all;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // The child manager keeps both list fragments tied to this fragment rather than to the
        // activity.
        mFragmentManager = getChildFragmentManager();
        // 添加所有Fragment
        addAllFragment();
        // 默认隐藏所有Fragment
        hideFragments();
        // 更新Fragment
        updateTab(TAB_JIAOXUE);
    }

    @OnClick({R.id.tv_position_tab_hold, R.id.tv_position_tab_closed})
    void onTab(View v) {
        switch (v.getId()) {
            case R.id.tv_position_tab_hold:
                updateTab(TAB_JIAOXUE);
                break;
            case R.id.tv_position_tab_closed:
                updateTab(TAB_SHIPIN);
                break;
            default:
                break;
        }

    }

    /**
     * 更新当前选择的Fragment
     *
     * @param curSel 选中的Fragment下标
     */
    public void updateTab(int curSel) {
        // Each call hides both children before showing one, so only one is visible; a value other
        // than the two constants leaves both hidden and both tabs unselected.
        hideFragments();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        mCurSel = curSel;
        tvPositionTabHold.setSelected(false);
        tvPositionTabClosed.setSelected(false);
        if (curSel == TAB_JIAOXUE) {
            tvPositionTabHold.setSelected(true);
            ft.show(videoJiaoxueFragment);
            ft.commitAllowingStateLoss();
        } else if (curSel == TAB_SHIPIN) {
            tvPositionTabClosed.setSelected(true);
            ft.show(videoShipinFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 初始化所有Fragment
     */
    private void addAllFragment() {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        videoJiaoxueFragment = new VideoListJiaoxueFragment();
        // Both children go into the same container with the same empty tag, so the fields, not a
        // tag lookup, are how later code reaches them.
        ft.add(R.id.fl_position_container, videoJiaoxueFragment, "");
        videoShipinFragment = new VideoListShipinFragment();
        ft.add(R.id.fl_position_container, videoShipinFragment, "");
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏掉所有Fragment
     */
    private void hideFragments() {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // The null checks cover a call made before addAllFragment has assigned the children.
        if (videoJiaoxueFragment != null) {
            ft.hide(videoJiaoxueFragment);
        }
        if (videoShipinFragment != null) {
            ft.hide(videoShipinFragment);
        }
        ft.commitAllowingStateLoss();
    }
}
