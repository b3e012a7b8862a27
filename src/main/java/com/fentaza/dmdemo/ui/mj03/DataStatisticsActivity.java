/*
 * Shows trade statistics in two lists fed from one HTTP response. initViews gives each
 * RecyclerView a linear layout and its adapter, then calls getDateFromServer, which shows a
 * loading dialog and requests the data. On success the JSON is parsed into RealTradeData, and the
 * same value is handed to both adapters on the UI thread. The dialog is dismissed on both success
 * and failure. Clicking the explanation text opens a dialog describing where the position-ratio
 * data comes from.
 */
package com.fentaza.dmdemo.ui.mj03;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentaza.dm.http.HttpUtils2;
import com.fentaza.dm.http.JsonErrorException;
import com.fentaza.dm.http.JsonUtils;
import com.fentaza.dm.http.bean.RealTradeData;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.adapter.StatisticsPercentdapter;
import com.fentaza.dmdemo.ui.adapter.StatisticsVolumedapter;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;
import com.fentaza.dmdemo.ui.view.CustomDialog;

public class DataStatisticsActivity extends DMBaseActivity {

    @BindView(R.id.recycler_percent)
    RecyclerView recyclerPercent;
    @BindView(R.id.recycler_volume)
    RecyclerView recyclerVolume;
    StatisticsVolumedapter  volumeAdapter;
    StatisticsPercentdapter percentAdpter;

    @Override
    public int getResourceID() {
        return R.layout.activity_data_statistics;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle("交易数据统计");
        recyclerVolume.setLayoutManager(new LinearLayoutManager(this));
        recyclerPercent.setLayoutManager(new LinearLayoutManager(this));

        volumeAdapter = new StatisticsVolumedapter(this);
        recyclerVolume.setAdapter(volumeAdapter);

        percentAdpter = new StatisticsPercentdapter(this);
        recyclerPercent.setAdapter(percentAdpter);

        // The adapters are set before the request starts, because the success Runnable calls
        // update on both of them.
        getDateFromServer();
    }

    private void getDateFromServer() {
        showLoadingDialog();


        String url = "http://data.finfeed.example/cftc_app?num=5&tp=1";
        HttpUtils2.get(url, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The dialog closes before parsing, so a JSON error leaves it closed and both
                // lists unchanged, with only a stack trace printed.
                dismissLoadingDialog();
                try {
                    RealTradeData realTradeData = JsonUtils.fromJson(data, RealTradeData.class);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both adapters receive the same list object from a single parse.
                            percentAdpter.update(realTradeData.getValue());
                            volumeAdapter.update(realTradeData.getValue());
                        }
                    });
                } catch (JsonErrorException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs on a click on tv_cftc_explain through the view binder. The dialog has a single dismiss
     * button and reads the app name from resources at click time.
     */
    @OnClick(R.id.tv_cftc_explain)
    void explainCftc(View view) {
        new CustomDialog.Builder(this)
                .setTitles("CFTC持仓比例")
                .setContent(getString(R.string.app_name)+"每周提供CFTC持仓比例数据是来源于美国商品期货交易委员会（CFTC）公布的头寸报告（Commitments of Traders），该报告公布时间为美东时间每周五下午3:30（北京时间周六早上3:30），它反映的期货交易所在周二时的持仓头寸情况")
                .setNegativeButton("我知道了")
                .show();
    }

}
