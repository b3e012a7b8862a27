/*
 * Gives every screen one lifecycle skeleton. onCreate sets the layout, binds views and hooks the
 * optional back button before the overridable steps; onDestroy disposes every subscription
 * collected by bindSubscription and closes the loading dialog. The loading dialog is made lazily
 * and reused, and both show and dismiss hop onto the UI thread.
 */
package com.fentaza.dmdemo.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fentaza.dmdemo.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of every screen: shows getResourceID(), binds ButterKnife, then runs initCheck, initViews,
 * initData and registerRxBus in that order. Subscriptions given to bindSubscription end with the
 * screen. A layout may hold a title bar with tv_title (filled by setTitle) and iv_back (goes back).
 */
public abstract class DMBaseActivity extends AppCompatActivity {
    /**
     * Collects every subscription of the screen until onDestroy.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceID());
        ButterKnife.bind(this);
        // Layouts without iv_back are left alone; the tap goes through onBackPressed so a subclass
        // override, such as stepping back in web history, still applies.
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // These run after the content view is set, so each step can find views; a step that calls
        // finish() does not stop the later ones, which is why subclasses guard against null state.
        initCheck();
        initViews();
        initData();
        registerRxBus();
    }

    public abstract int getResourceID();

    public void initCheck() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void registerRxBus() {
    }

    public void removeFragment() {
    }

    @Override
    public void setTitle(CharSequence title) {
        // super keeps the window title too; the title bar text is only set when the layout has
        // tv_title.
        super.setTitle(title);
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Small non-cancelable progress dialog. Safe to call from any thread (HTTP callbacks call it
     * off the main thread).
     */
    public void showLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped once the screen is closing, since showing a dialog on a finished
                // activity can throw.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Created on first use and reused, so repeated calls never stack dialogs.
                if (mLoadingDialog == null) {
                    mLoadingDialog = new Dialog(DMBaseActivity.this);
                    mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mLoadingDialog.setContentView(new ProgressBar(DMBaseActivity.this));
                    mLoadingDialog.setCancelable(false);
                }
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
            }
        });
    }

    public void dismissLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when no dialog was ever created or it is already hidden.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    public void bindSubscription(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        // Disposed before super.onDestroy so no callback reaches views of a destroyed screen; a
        // disposed CompositeDisposable also disposes anything added to it later.
        mDisposables.dispose();
        // Dismissed here so the dialog window does not outlive the activity.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
