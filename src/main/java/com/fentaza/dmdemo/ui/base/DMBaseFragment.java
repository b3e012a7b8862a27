/*
 * Gives the tab fragments a shared skeleton: activity is set while the fragment is attached to a
 * DMBaseActivity, the layout is inflated and bound in onCreateView, and the three setup steps run
 * in onViewCreated, when getView() already returns the view. Subscriptions added by
 * bindSubscription are disposed in onDestroy.
 */
package com.fentaza.dmdemo.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the tab fragments: inflates getResourceID() and binds ButterKnife, then runs initViews,
 * initData and registerRxBus once the view exists. onShow runs each time the fragment is shown
 * again after being hidden.
 */
public abstract class DMBaseFragment extends Fragment {
    /**
     * Null before attach, after detach, and whenever the host is not a DMBaseActivity.
     */
    public DMBaseActivity activity;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public abstract int getResourceID();

    public void initViews() {
    }

    public void initData() {
    }

    public void registerRxBus() {
    }

    public void onShow() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof DMBaseActivity) {
            activity = (DMBaseActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceID(), container, false);
        // Bound to the inflated view because getView() is still null inside onCreateView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initData();
        registerRxBus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a hidden-to-shown change calls onShow; the first display is not a hidden change, so
        // onShow does not run for it.
        if (!hidden) {
            onShow();
        }
    }

    public void bindSubscription(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        // onDestroy comes after onDestroyView, so subscriptions stay active while only the view is
        // gone.
        mDisposables.dispose();
        super.onDestroy();
    }
}
