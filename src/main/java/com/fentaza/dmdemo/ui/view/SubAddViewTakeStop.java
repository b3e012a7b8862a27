/*
 * Combines a plus/minus price input (SubAddView) with a draggable ruler so the user can pick a
 * take-profit or stop-loss price, and shows the distance in points plus an estimated profit or
 * loss. setGroupSymbol derives the smallest price unit and the pip step from mDigit, so setDigit
 * has to be called first. Each updatePrice, updateVolume or updateDirection call runs update(),
 * which recomputes the allowed range and the default value. It then copies the value from
 * whichever input the user touched last into the other one. The shared `action` field records that
 * input, and every value change from either side is forwarded to the registered
 * OnNumberChangeListener.
 */
package com.fentaza.dmdemo.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fentaza.dm.common.DMConfig;
import com.fentaza.dm.manager.DMLoginManager;
import com.fentaza.dm.manager.DMManager;
import com.fentaza.dm.utils.NumbUtils;
import com.fentaza.dm.websocket.bean.GroupSymbol;
import com.fentaza.dmdemo.R;

public class SubAddViewTakeStop extends RelativeLayout {
    private Context mContext;
    public SubAddView subAddView;
    private LayoutInflater layoutInflater;

    /**
     * Type constants decide which side of mPrice the target sits on, together with mDirection.
     */
    public static final int TYPE_TAKE_PROFIT = 101;
    public static final int TYPE_STOP_LOSS = 102;

    /**
     * Values of `action`. update() reads the source input under ACTION_SUBADD and the ruler under
     * ACTION_RULER, so the other input is the one that gets overwritten.
     */
    private final int ACTION_SUBADD  = 0;
    private final int ACTION_RULER  = 1;

    public Double mMax = 0d;
    public Double mMin = 0d;
    private int mDigit = 0;

    double stop_level = 0;//止损等级
    double max_stop_level = 0;//最大止损等级
    /**
     * Price value of one smallest decimal unit, set in setGroupSymbol; with mDigit 5 it is
     * 0.00001.
     */
    double doubleDigits = 0;//小数位对应的值
    /**
     * doubleDigits times the symbol's pips ratio, e.g. 0.00001 * 10 = 0.0001. It is the SubAddView
     * step and the unit that converts a price distance into ruler points.
     */
    double pip = 0;//点数
    public int action = ACTION_SUBADD;//0 加减框输入 1 标尺拖动
    /**
     * Distance from mPrice in pips. The ruler callback writes it and update() reads it in ruler
     * mode, or recomputes it in input mode.
     */
    private double point = 0;


    RulerView rulerView;
    TextView tvPoint;
    TextView tvEstimat;
    RelativeLayout rLRuler;


    private OnNumberChangeListener mNumberListener;



    private GroupSymbol mGroupSymbol;
    private int mType = TYPE_TAKE_PROFIT;
    private double mVolume;
    private int mDirection;
    private double mPrice;
    /**
     * Stays empty until setStayPrice is called. When it parses as a number, update() measures
     * profit from it instead of from mPrice.
     */
    private String mStayPrice = "";

    public SubAddViewTakeStop(Context context) {
        super(context);
        initView(context);
    }

    public SubAddViewTakeStop(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SubAddViewTakeStop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        // Because it is inflated with no parent, the XML root's layout_ attributes are not
        // applied; addView below attaches it with default params.
        RelativeLayout view = (RelativeLayout) layoutInflater.inflate(R.layout.layout_subadd_view_take_stop, null);
        subAddView = view.findViewById(R.id.sub_add_view);
        rulerView = view.findViewById(R.id.ruler_view);
        rLRuler = view.findViewById(R.id.rl_ruler);
        tvPoint = view.findViewById(R.id.tv_point);
        tvEstimat = view.findViewById(R.id.tv_estimate);
        this.addView(view);
        // Listeners are attached only after all child views have been looked up, because they
        // reference them.
        addListener();
    }

    /**
     * Must run before setGroupSymbol, since doubleDigits and pip are derived from mDigit only
     * there; calling it later leaves the step unchanged.
     */
    public void setDigit(int digit) {
        mDigit = digit;
        subAddView.setDigit(digit);
    }


    public void setStayPrice(double stayPrice) {
        mStayPrice = String.valueOf(stayPrice);
    }

    public void setType(int type) {
        mType = type;
    }

    public void setTitle(String title) {
        subAddView.setTitle(title);
    }

    public void setSubTitle(String subTitle) {
        subAddView.setSubTitle(subTitle);
    }

    /**
     * groupSymbol must be non-null, because it is dereferenced immediately.
     */
    public void setGroupSymbol(GroupSymbol groupSymbol) {
        mGroupSymbol = groupSymbol;
        stop_level = mGroupSymbol.getStop_level();
        max_stop_level = mGroupSymbol.getMax_stop_level();
        doubleDigits = 1 / Math.pow(10, mDigit);
        pip = doubleDigits * mGroupSymbol.getPips_ratio();
        subAddView.setStep(pip);
        // The default distance is DEFAULT_STEP_PIP smallest units, not pips.
        subAddView.setDefaultDis(doubleDigits * DMConfig.DEFAULT_STEP_PIP);
        // Places the ruler at stop_level, the minimum of its range.
        initRulerView();
    }

    public void setDefalutValue(double defValue) {
        subAddView.setDefaultValue(defValue);
    }

    private void addListener() {
        subAddView.setOnClearListener(new SubAddView.OnClearListener() {
            @Override
            public void onClear() {
                // Clearing hands control back to the input box and hides the ruler and the
                // estimate until new text arrives.
                action = ACTION_SUBADD;
                rLRuler.setVisibility(View.GONE);
                tvEstimat.setVisibility(View.GONE);
            }
        });

        subAddView.setOnChoiceListener(new SubAddView.OnChoiceistener() {
            @Override
            public void onChoice() {
                action = ACTION_SUBADD;
            }
        });

        subAddView.setOnNumberChangeListener(new SubAddView.OnNumberChangeListener() {
            @Override
            public void onTextChange(double numb) {
                // The ruler and the estimate are visible only while the input box holds text.
                if (TextUtils.isEmpty(subAddView.etNumb.getText())) {
                    rLRuler.setVisibility(GONE);
                    tvEstimat.setVisibility(GONE);
                } else {
                    rLRuler.setVisibility(VISIBLE);
                    tvEstimat.setVisibility(VISIBLE);
                }
                // When the ruler is driving, update() has already set this number from the ruler,
                // so it is not recomputed back into the ruler here.
                if (action == ACTION_SUBADD) {
                    update();
                }
                // The outer listener is told about every change, whichever input caused it.
                addToListener();
            }
        });

        rulerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch-down makes the ruler the source of truth. Returning false leaves the
                // gesture to the ruler's own handling.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    action = ACTION_RULER;
                }
                return false;
            }
        });

        rulerView.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // The ruler value is in points and is kept in `point` for update() to turn into a
                // price.
                tvPoint.setText(NumbUtils.displayDouble(value) + mContext.getString(R.string.point));
                point = value;
                // In input mode the ruler was moved by update() through setValue, so only a
                // ruler-driven change pushes a new price.
                if (action == ACTION_RULER) {
                    update();
                }
                addToListener();
            }
        });
    }

    public void updateDirection(int direction) {
        mDirection = direction;
        update();

    }

    public void updatePrice(double price) {
        mPrice = price;
        update();
    }

    public void updateVolume(double volume) {
        mVolume = volume;
        update();
    }

    /**
     * Returns early until a symbol is set. Otherwise it runs three steps in order: bounds,
     * subtitle and default value; then syncing between the two inputs; then the profit text.
     */
    public void update() {
        if (mGroupSymbol == null) {
            return;
        }

        // Minimum distance from the price, e.g. stop_level 50 with 5 digits gives 0.0005.
        double minDis = stop_level * doubleDigits;
        double maxDis;
        // For market ids 0, 1, 2 and 9 the maximum distance is 40% of the price (price 1.2 gives
        // 0.48); other markets use max_stop_level smallest units.
        if (mGroupSymbol.getMarket_id() == 0 ||
                mGroupSymbol.getMarket_id() == 1 ||
                mGroupSymbol.getMarket_id() == 2  ||
                mGroupSymbol.getMarket_id() == 9
        ) {
            maxDis = mPrice * 0.4;
        } else {
            maxDis = max_stop_level * doubleDigits;
        }

        // Direction 1 with take-profit, and any other direction with stop-loss, put the allowed
        // range above mPrice starting at mPrice + minDis; the two remaining cases mirror it below
        // mPrice.
        if (mDirection == 1) {
            if (mType == TYPE_TAKE_PROFIT){
                setRang(mPrice + maxDis, mPrice + minDis);
                setSubTitle("≥ " + NumbUtils.displayDouble(mPrice + minDis, mDigit));
                // Default is stop_level + DEFAULT_STEP_PIP smallest units beyond the price, so it
                // starts just past the minimum distance.
                setDefalutValue(mPrice + (stop_level + DMConfig.DEFAULT_STEP_PIP) * doubleDigits);
            } else {
                setRang(mPrice - minDis, mPrice - maxDis);
                setSubTitle("≤ " + NumbUtils.displayDouble(mPrice - minDis, mDigit));
                setDefalutValue(mPrice - (stop_level + DMConfig.DEFAULT_STEP_PIP) * doubleDigits);
            }
        } else {
            if (mType == TYPE_TAKE_PROFIT){
                setRang(mPrice - minDis, mPrice - maxDis);
                setSubTitle("≤ " + NumbUtils.displayDouble(mPrice - minDis, mDigit));
                setDefalutValue(mPrice - (stop_level + DMConfig.DEFAULT_STEP_PIP) * doubleDigits);
            } else {
                setRang(mPrice + maxDis, mPrice + minDis);
                setSubTitle("≥ " + NumbUtils.displayDouble(mPrice + minDis, mDigit));
                setDefalutValue(mPrice + (stop_level + DMConfig.DEFAULT_STEP_PIP) * doubleDigits);
            }

        }

        // In input mode, points = price distance / pip, e.g. price 1.10000, entered 1.10100, pip
        // 0.0001 gives 10. The ruler range is stop_level..max_stop_level divided by the pips
        // ratio, i.e. in points.
        if (action == ACTION_SUBADD) {
            if (mDirection == 1) {
                if (mType == TYPE_TAKE_PROFIT){
                    point = (subAddView.getNumber() - mPrice) / pip;
                    tvPoint.setText(NumbUtils.displayDouble(point) + mContext.getString(R.string.point));
                    rulerView.setValue((float) point, (float)(stop_level / mGroupSymbol.getPips_ratio()), (float)(max_stop_level / mGroupSymbol.getPips_ratio()), 1);
                } else {
                    point = (mPrice - subAddView.getNumber()) / pip;
                    tvPoint.setText(NumbUtils.displayDouble(point) + mContext.getString(R.string.point));
                    rulerView.setValue((float) point, (float)(stop_level / mGroupSymbol.getPips_ratio()), (float)(max_stop_level / mGroupSymbol.getPips_ratio()), 1);
                }
            } else {
                if (mType == TYPE_TAKE_PROFIT){
                    point = (mPrice - subAddView.getNumber()) / pip;
                    tvPoint.setText(NumbUtils.displayDouble(point) + mContext.getString(R.string.point));
                    rulerView.setValue((float) point, (float)(stop_level / mGroupSymbol.getPips_ratio()), (float)(max_stop_level / mGroupSymbol.getPips_ratio()), 1);
                } else {
                    point = (subAddView.getNumber() - mPrice) / pip;
                    tvPoint.setText(NumbUtils.displayDouble(point) + mContext.getString(R.string.point));
                    rulerView.setValue((float) point, (float)(stop_level / mGroupSymbol.getPips_ratio()), (float)(max_stop_level / mGroupSymbol.getPips_ratio()), 1);
                }
            }
        } else {
            // In ruler mode the price is rebuilt as mPrice ± point * pip on the same side chosen
            // above.
            if (mDirection == 1) {
                if (mType == TYPE_TAKE_PROFIT){
                    subAddView.setNumber(mPrice + point * pip);
                } else {
                    subAddView.setNumber(mPrice - point * pip);
                }
            } else {
                if (mType == TYPE_TAKE_PROFIT){
                    subAddView.setNumber(mPrice - point * pip);
                } else {
                    subAddView.setNumber(mPrice + point * pip);
                }
            }
        }

        StringBuilder sbProfit = new StringBuilder();
        double profit;
        // With an open price: profit = contract_size * volume * (target − open), e.g. 100000 * 0.1
        // * (1.101 − 1.100) = 10. The result is in the symbol's profit currency.
        if (NumbUtils.isNumeric(mStayPrice)) {
            //   止盈 == 当前tp点 - 开仓价 * 手数（合约数量）（注意是标的的币种）
            double openPrice = Double.parseDouble(mStayPrice);
            profit = mGroupSymbol.getContract_size() * mVolume * (subAddView.getNumber() - openPrice);
        } else {
            // Without a numeric open price, the distance is measured from the current mPrice
            // instead.
            double value = mGroupSymbol.getContract_size() * mVolume;
            profit = (subAddView.getNumber() - mPrice) * value;
        }

        if (mType == TYPE_TAKE_PROFIT){
            sbProfit.append(mContext.getString(R.string.profit));
        } else {
            sbProfit.append(mContext.getString(R.string.loss));
        }
        sbProfit.append(" ");
        sbProfit.append(NumbUtils.displayDouble(profit, 2));
        sbProfit.append(mGroupSymbol.getProfit_currency());

        // If the profit currency differs from the account currency (case-insensitive), an
        // approximate value converted by DMManager is appended.
        if (!mGroupSymbol.getProfit_currency().equalsIgnoreCase(DMLoginManager.getInstance().getAccountCurrency())) {
            double toAccVal = DMManager.getInstance().calValueToAccountCurrency(profit, mGroupSymbol.getProfit_currency());
            sbProfit.append("，≈ ");
            sbProfit.append(NumbUtils.displayDouble(toAccVal, 2));
            sbProfit.append(DMLoginManager.getInstance().getAccountCurrency());
        }

        tvEstimat.setText(sbProfit);


    }

    public void initRulerView() {
        // Puts the ruler at its lowest value, stop_level, within the range
        // stop_level..max_stop_level.
        rulerView.setValue((float) stop_level, (float) stop_level, (float) max_stop_level, 1);
    }


    /**
     * Argument order is max, then min. mMax and mMin keep the values rounded through displayDouble
     * text, while SubAddView receives them unrounded.
     */
    public void setRang(double max, double min) {
        mMax = Double.parseDouble(NumbUtils.displayDouble(max));
        mMin = Double.parseDouble(NumbUtils.displayDouble(min));
        subAddView.setRang(max, min);
    }

    public double getNumber() {
        return subAddView.getNumber();
    }

    public void setNumber(double price) {
        subAddView.setNumber(price);
    }


    /**
     * 重置到未设置的状态
     */
    public void setNotSet() {
        // Resets the input and hides the ruler and estimate; `action` and `point` are left as they
        // are.
        subAddView.setNotSet();
        rLRuler.setVisibility(View.GONE);
        tvEstimat.setVisibility(View.GONE);
    }

    /**
     * Reports the value read back from SubAddView, not the raw value from the callback, so
     * listeners always see the box's current number.
     */
    private void addToListener() {

        if (mNumberListener != null) {
            mNumberListener.onTextChange(getNumber());
        }
    }

    /**
     * 检查小数位
     *
     * @param text 文本
     * @return 是否有效
     */
    private boolean digitValid(@NonNull String text) {
        // Counts the characters after the first dot, e.g. "1.2345" with mDigit 3 gives 4 and is
        // invalid. Text without a dot is always valid.
        int dotindex = text.indexOf(".");
        if (dotindex >= 0 && text.length() > 0) {
            int backLenth = text.length() - (text.indexOf(".") + 1);
            if (backLenth > mDigit) {
                return false;
            }
        }

        return true;
    }

    public void setError(boolean error) {
        subAddView.setError(error);
    }

    public interface OnOutOfRangeListener {
        /**
         * 超过范围
         */
        void numberOutOfRange();

        /**
         * 恢复正常范围
         */
        void numberNormal();
    }

    private OnOutOfRangeListener listener;

    public void setOnOutOfRangeListener(OnOutOfRangeListener l) {
        listener = l;
    }

    /**
     * 清空监听
     */
    public interface OnClearListener {
        /**
         * 清空
         */
        void onClear();
    }

    private OnClearListener mOnClearListener;

    public void setOnClearListener(OnClearListener l) {
        mOnClearListener = l;
    }


    /**
     * 选择按钮监听
     */
    public interface OnChoiceistener {
        /**
         * 选中
         */
        void onChoice();
    }

    private OnChoiceistener mOnChoiceistener;

    public void setOnChoiceListener(OnChoiceistener l) {
        mOnChoiceistener = l;
    }

    /**
     * 数值变化监听
     */
    public interface OnNumberChangeListener {
        /**
         * 数值变化
         */
        void onTextChange(double numb);
    }

    /**
     * The listener receives getNumber() after every change from either the input box or the ruler.
     */
    public void setOnNumberChangeListener(OnNumberChangeListener l) {
        mNumberListener = l;
    }


    public interface OnSubClickListener {
        void onSubClick();
    }

    private OnSubClickListener onSubClickListener;

    public void setOnSubClickListener(OnSubClickListener l) {
        this.onSubClickListener = l;
    }


    public interface OnAddClickListener {
        void onAddClick();
    }

    private OnAddClickListener onAddClickListener;

    public void setOnAddClickListener(OnAddClickListener l) {
        this.onAddClickListener = l;
    }

    public interface OnTextChangedListener {
        void afterTextChanged();
    }

    private OnTextChangedListener onTextChangedListener;

    public void setOnTextChangedListener(OnTextChangedListener l) {
        this.onTextChangedListener = l;
    }

}
