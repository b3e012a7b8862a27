/*
 * Shows one news article. initViews reads the id from the "news_id" intent extra and either
 * requests the article or finishes at once when the id is missing or empty. The response is parsed
 * into XhbNewsDetail, and its value fills the title, the time, the source line, an optional header
 * image and the HTML content, whose images MImageGetter loads. The loading dialog is dismissed on
 * every outcome, and errors are shown as toasts.
 */
package com.fentaza.dmdemo.ui.mj03;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.fentaza.dm.http.HttpUtils2;
import com.fentaza.dm.http.JsonUtils;
import com.fentaza.dm.http.bean.XhbNewsDetail;
import com.fentaza.dm.http.callback.HttpCallBack;
import com.fentaza.dm.utils.ToastUtils;
import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;

public class NewsDisplayActivity extends DMBaseActivity {
    @BindView(R.id.iv_news_detail_top)
    ImageView ivNewsDetailTop;
    @BindView(R.id.tv_news_title)
    TextView tvNewsTitle;
    @BindView(R.id.webview_content)
    TextView tvNewsContent;

    @BindView(R.id.tv_news_time)
    TextView tvNewsTime;
    @BindView(R.id.tv_news_source)
    TextView tvNewsSource;
    private String newsId;
    XhbNewsDetail detail;
    int windowWidth;

    @Override
    public int getResourceID() {
        return R.layout.activity_news_display;
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle("资讯详情");
        newsId = getIntent().getStringExtra("news_id");
        windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        if (!TextUtils.isEmpty(newsId)) {
            getDateFromServer();
        } else {
            finish();
        }
    }

    private void getDateFromServer() {
        showLoadingDialog();
        // The id replaces the #id# placeholder as given, so an id of 123 gives ...&id=123&type=2.
        String newsDetailUrl = "http://articles.finfeed.example/api/articledetail?language=&id=#id#&type=2".replace("#id#", newsId);

        HttpUtils2.get(newsDetailUrl, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    detail = JsonUtils.fromJson(data, XhbNewsDetail.class);
                    // Reading the value here makes a missing value throw inside the try. It then
                    // reaches the catch and shows a data error, rather than failing later in the
                    // Runnable.
                    detail.getValue().getIntrotext();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            XhbNewsDetail.Value value = detail.getValue();

                            // The header image is made visible only when a URL is present;
                            // otherwise its visibility stays as the layout sets it.
                            if (!TextUtils.isEmpty(value.getImgurl())) {
                                Glide.with(NewsDisplayActivity.this).load(value.getImgurl()).into(ivNewsDetailTop);
                                ivNewsDetailTop.setVisibility(View.VISIBLE);
                            }
                            tvNewsTitle.setText(value.getTitle());
                            tvNewsTime.setText(value.getCreated());
                            tvNewsSource.setText("来源：" + getString(R.string.app_name));
                            // Each img tag in the HTML gets a drawable from MImageGetter that
                            // fills in once its download finishes; no tag handler is passed.
                            tvNewsContent.setText(Html.fromHtml(value.getIntrotext(), new MImageGetter(tvNewsContent, NewsDisplayActivity.this), null));

                        }
                    });

                } catch (Exception e) {
                    // Any exception from parsing, including a null value, ends here with a generic
                    // data-error toast.
                    dismissLoadingDialog();
                    ToastUtils.showDataError();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                dismissLoadingDialog();
                ToastUtils.showShort(errorMsg);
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

}
