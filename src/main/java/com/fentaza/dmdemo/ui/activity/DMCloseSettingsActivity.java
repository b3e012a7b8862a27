/*
 * Lets the user choose how positions are closed and saves the choice to SpUtils as soon as it
 * changes, with the radio group starting on the stored value.
 */
package com.fentaza.dmdemo.ui.activity;

import android.widget.RadioGroup;

import com.fentaza.dm.utils.SpUtils;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;

/**
 * Close type: 0 asks for the volume when closing a position, 1 closes the whole position at once.
 */
public class DMCloseSettingsActivity extends DMBaseActivity {

    @Override
    public int getResourceID() {
        return R.layout.activity_dm_close_settings;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(getString(R.string.lbl_close_setting));
        RadioGroup rgCloseType = findViewById(R.id.rg_close_type);
        // Any stored value other than 0 selects close-all.
        rgCloseType.check(SpUtils.getInstance().getCloseType() == 0 ? R.id.rb_close_choose : R.id.rb_close_all);
        // The listener is attached after check(), so setting the initial selection does not write
        // the preference back; any checked id other than rb_close_choose saves 1.
        rgCloseType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SpUtils.getInstance().setCloseType(checkedId == R.id.rb_close_choose ? 0 : 1);
            }
        });
    }
}
