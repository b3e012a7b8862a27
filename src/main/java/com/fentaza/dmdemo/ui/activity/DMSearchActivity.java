/*
 * Filters the symbols known to DMManager by the typed text, or lists the recently viewed symbols
 * stored by SpUtils when the box is empty. The whole row list is rebuilt on every text change.
 * Each row toggles its symbol in or out of the self-selected list; tapping the row records it as
 * recent and opens its detail. selfIds is a local copy of the self-selected ids, filled once in
 * initViews and updated alongside each DMManager add or remove call, so row labels follow this
 * screen's own toggles.
 */
package com.fentaza.dmdemo.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentaza.dm.http.bean.RecentItem;
import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.utils.SpUtils;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;
import com.fentaza.dmdemo.utils.LinkUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/**
 * 搜索品种（名称或代码），加入/移出自选；输入为空时显示最近浏览。
 */
public class DMSearchActivity extends DMBaseActivity {
    private EditText etSearch;
    private LinearLayout llList;
    private View llRecent;
    /**
     * Ids of self-selected symbols; each row's added/add label is read from here.
     */
    private final HashSet<Long> selfIds = new HashSet<>();

    @Override
    public int getResourceID() {
        return R.layout.activity_dm_search;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(getString(R.string.tr_search));
        etSearch = findViewById(R.id.et_search);
        llList = findViewById(R.id.ll_list);
        llRecent = findViewById(R.id.ll_recent);
        // Filled before the first showList so the first rows already carry the right label.
        for (GroupSymbol gs : DMManager.getInstance().selfSymbols) {
            selfIds.add(gs.getId());
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showList();
            }
        });
        findViewById(R.id.tv_clear_recent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showList runs again so the recent header and rows go away at once while the box
                // is empty.
                SpUtils.getInstance().clearRecent();
                showList();
            }
        });
        // The box starts empty, so the first fill shows the recent list.
        showList();
    }

    private void showList() {
        // The key is trimmed and lower-cased with Locale.ROOT, the same way match lower-cases each
        // field, so "  EUR " finds a code "EURUSD".
        String key = etSearch.getText().toString().trim().toLowerCase(Locale.ROOT);
        ArrayList<GroupSymbol> list = new ArrayList<>();
        if (key.isEmpty()) {
            for (RecentItem item : SpUtils.getInstance().getRecentList()) {
                GroupSymbol gs = DMManager.getInstance().getGroupSymbolBySymbolId(item.getSymbolId());
                // Recent entries whose symbol id is no longer known are skipped.
                if (gs != null) list.add(gs);
            }
        } else {
            for (GroupSymbol gs : DMManager.getInstance().getGroupSymbols()) {
                // The four fields are OR'ed per symbol, so a symbol matching on several fields is
                // still listed once.
                if (match(gs.getSimplified(), key) || match(gs.getName(), key) || match(gs.getCode(), key) || match(gs.getShort_name(), key)) {
                    list.add(gs);
                }
            }
        }
        // The recent header, with its clear button, shows only while listing recents and when at
        // least one recent survived the lookup.
        llRecent.setVisibility(key.isEmpty() && !list.isEmpty() ? View.VISIBLE : View.GONE);
        llList.removeAllViews();
        for (GroupSymbol gs : list) {
            addRow(gs);
        }
    }

    private boolean match(String text, String key) {
        // A null field never matches; an empty key never gets here because showList takes the
        // recent branch for it.
        return text != null && text.toLowerCase(Locale.ROOT).contains(key);
    }

    private void addRow(final GroupSymbol gs) {
        View row = getLayoutInflater().inflate(R.layout.item_dm_info_row, llList, false);
        ((TextView) row.findViewById(R.id.tv_name)).setText(gs.getSimplified() + "  " + (TextUtils.isEmpty(gs.getCode()) ? gs.getShort_name() : gs.getCode()));
        final TextView tvSelf = row.findViewById(R.id.tv_content);
        tvSelf.setText(selfIds.contains(gs.getId()) ? R.string.tr_self_added : R.string.tr_self_add);
        tvSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns true only when the id was present, so one call both tests and
                // un-selects; otherwise the id is added.
                if (selfIds.remove(gs.getId())) {
                    DMManager.getInstance().removeSelfSymbol(gs.getId());
                } else {
                    selfIds.add(gs.getId());
                    DMManager.getInstance().addSelfSymbol(gs.getId());
                }
                // The label is reread from selfIds after the toggle so it always shows the new
                // state.
                tvSelf.setText(selfIds.contains(gs.getId()) ? R.string.tr_self_added : R.string.tr_self_add);
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The symbol is recorded as recent before the detail screen opens.
                SpUtils.getInstance().addRecent(new RecentItem(gs.getId()));
                LinkUtils.linkToSymbolDetailActivity(DMSearchActivity.this, gs.getId());
            }
        });
        llList.addView(row);
    }
}
