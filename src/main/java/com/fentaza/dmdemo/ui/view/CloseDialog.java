/*
 * Close-position dialog. Builder collects the volume range, product, position and listener, and
 * show() constructs and displays the dialog. The private constructor places a SubAddView labelled
 * with product and direction, starting at the maximum and stepping by the minimum. Confirm checks
 * the entered volume against the range before closing and reporting it.
 */
package com.fentaza.dmdemo.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentaza.dm.utils.NumbUtils;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dm.websocket.bean.Position;
import com.fentaza.dmdemo.R;

/**
 * 平仓对话框：在 [最小手数, 持仓手数] 内选择平仓手数，确定后回调 onPositve(手数)。
 */
public class CloseDialog extends Dialog {

    private CloseDialog(Activity activity, final Builder builder) {
        super(activity, R.style.NoTitleDialog);
        setContentView(R.layout.dialog_trade);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.tr_close_title);
        final SubAddView subAddView = new SubAddView(activity);
        // The label is the simplified product name plus a space, then Buy for direction 1 or Sell
        // for any other direction. Either part is left out when its source is null.
        String name = builder.product == null ? "" : builder.product.getSimplified() + " ";
        if (builder.position != null) {
            name += activity.getString(builder.position.getDirection() == 1 ? R.string.buy : R.string.sell);
        }
        subAddView.setTitle(name);
        // The subtitle reads min " ~ " max, each formatted by displayDouble with 2 digits,
        // followed by the hands label.
        subAddView.setSubTitle(NumbUtils.displayDouble(builder.min, 2) + " ~ " + NumbUtils.displayDouble(builder.max, 2) + activity.getString(R.string.hands));
        subAddView.setDigit(2);
        // The minimum volume is also used as the step, and the input starts at the full maximum.
        subAddView.setStep(builder.min);
        subAddView.setRang(builder.max, builder.min);
        subAddView.setDefaultValue(builder.max);
        subAddView.setNumber(builder.max);
        ((LinearLayout) findViewById(R.id.ll_content)).addView(subAddView);
        findViewById(R.id.tv_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double volume = subAddView.getNumber();
                // Rejects zero or negative input and anything outside [min, max], with 1e-9 of
                // slack for floating-point error. Example: with max 0.5, a value of 0.5000000001
                // still passes, while 0.51 fails, marks the input as an error and keeps the dialog
                // open.
                if (volume <= 0 || volume < builder.min - 1e-9 || volume > builder.max + 1e-9) {
                    subAddView.setError(true);
                    return;
                }
                dismiss();
                // The listener may be null, in which case confirm only closes the dialog.
                if (builder.listener != null) {
                    builder.listener.onPositve(volume);
                }
            }
        });
    }

    public interface OnPositiveListener {
        void onPositve(double closeVolume);
    }

    public static class Builder {
        private Activity activity;
        /**
         * Both are 0 unless setRange is called. With min and max both 0, every volume fails the
         * check and confirm never closes the dialog.
         */
        private double min, max;
        private GroupSymbol product;
        private Position position;
        private OnPositiveListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * 手数范围
         */
        public Builder setRange(double min, double max) {
            this.min = min;
            this.max = max;
            return this;
        }

        public Builder setProduct(GroupSymbol product) {
            this.product = product;
            return this;
        }

        public Builder setPosition(Position position) {
            this.position = position;
            return this;
        }

        public Builder setPositiveButton(OnPositiveListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The only way to create the dialog, since its constructor is private.
         */
        public CloseDialog show() {
            CloseDialog dialog = new CloseDialog(activity, this);
            dialog.show();
            return dialog;
        }
    }
}
