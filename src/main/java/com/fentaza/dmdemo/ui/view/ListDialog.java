/*
 * Bottom sheet that lists strings, one tappable row each, and ticks any row equal to the current
 * selection. Picking a row dismisses the sheet and reports its index, while the Cancel button and
 * back both go through cancel and report onCancel. The dialog shows itself at the end of its
 * constructor.
 */
package com.fentaza.dmdemo.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentaza.dmdemo.R;

import java.util.ArrayList;

/**
 * Bottom sheet listing items to pick one, the selected one marked with a tick. It shows itself
 * when made. Picking calls onSelect with the item's index; cancel or back calls onCancel.
 */
public class ListDialog extends Dialog {

    public interface OnListSelectListener {
        void onSelect(int position);

        void onCancel();
    }

    /**
     * items and listener must not be null, because both are used without checks.
     */
    public ListDialog(Activity activity, ArrayList<String> items, String selected, final OnListSelectListener listener) {
        super(activity, R.style.NoTitleDialog);
        setContentView(R.layout.dialog_list);
        ActionDialog.placeAtBottom(getWindow());
        LinearLayout llList = findViewById(R.id.ll_list);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_list_dialog, llList, false);
            // Compared with equals, so a null selected ticks nothing and every item equal to it is
            // ticked.
            boolean isSelected = items.get(i).equals(selected);
            item.setText(isSelected ? items.get(i) + "  ✓" : items.get(i));
            item.setSelected(isSelected);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses dismiss rather than cancel, so picking an item does not also trigger
                    // onCancel.
                    dismiss();
                    listener.onSelect(position);
                }
            });
            llList.addView(item);
        }
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancel();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel fires the listener set above, so the Cancel button and back both end in
                // onCancel.
                cancel();
            }
        });
        // Shown from inside the constructor, so callers do not need to call show themselves.
        show();
    }
}
