package com.fentaza.dmdemo.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentaza.dm.utils.SpUtils;
import com.fentaza.dmdemo.R;

import java.util.ArrayList;

/**
 * Drop-down under the login name field listing saved login names. Tapping a name picks it and
 * closes the list; its delete button removes the name from the saved list (SpUtils) and from here.
 * The window does not take focus, so typing goes on in the field.
 */
public class LoginPopWindow {

    public interface PopItemClick {
        void onPopItemClick(String item);

        void onDeleteItem(String item);
    }

    private final Activity mActivity;
    private final View mAnchor;
    private final PopItemClick mPopItemClick;
    private final ArrayList<String> mNames = new ArrayList<>();
    private final LinearLayout mListView;
    private final PopupWindow mPopupWindow;

    public LoginPopWindow(Activity activity, View anchor, ArrayList<String> names, PopItemClick popItemClick) {
        mActivity = activity;
        mAnchor = anchor;
        mPopItemClick = popItemClick;
        mListView = new LinearLayout(activity);
        mListView.setOrientation(LinearLayout.VERTICAL);
        mPopupWindow = new PopupWindow(mListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
        replaceData(names);
    }

    public void replaceData(ArrayList<String> names) {
        mNames.clear();
        if (names != null) {
            mNames.addAll(names);
        }
        mListView.removeAllViews();
        for (final String name : mNames) {
            View row = LayoutInflater.from(mActivity).inflate(R.layout.item_login_pop, mListView, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(name);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidden();
                    mPopItemClick.onPopItemClick(name);
                }
            });
            row.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SpUtils.getInstance().removeLoginUser(name, SpUtils.getInstance().getLoginList());
                    mNames.remove(name);
                    replaceData(new ArrayList<>(mNames));
                    if (mNames.isEmpty()) {
                        hidden();
                    }
                    mPopItemClick.onDeleteItem(name);
                }
            });
            mListView.addView(row);
        }
    }

    /**
     * Shows the names under the anchor; nothing when there are none or the anchor is not on screen.
     */
    public void show() {
        if (mNames.isEmpty() || mAnchor == null || mAnchor.getWindowToken() == null || mPopupWindow.isShowing()) {
            return;
        }
        mPopupWindow.setWidth(mAnchor.getWidth());
        mPopupWindow.showAsDropDown(mAnchor);
    }

    public boolean hasShowing() {
        return mPopupWindow.isShowing();
    }

    public void hidden() {
        mPopupWindow.dismiss();
    }
}
