/*
 * Shows a fixed HTML agreement in a TextView: every "app_name" placeholder in the markup is
 * replaced with the app_name string resource, and Html.fromHtml then turns the markup into styled
 * text.
 */
package com.fentaza.dmdemo.ui.activity;

import android.text.Html;
import android.widget.TextView;

import com.fentaza.dmdemo.R;
import com.fentaza.dmdemo.ui.base.DMBaseActivity;

/**
 * Shows the user agreement as styled text, with the product name filled in for "app_name", in the
 * same form as DMPrivacyActivity.
 */
public class DMUserAgreementActivity extends DMBaseActivity {

    /**
     * The text is in Chinese; each "app_name" marks a place where the app's name goes.
     */
    String agreement = "<html><body>" +
            "<p>欢迎使用app_name！本协议是您与app_name运营方之间关于使用app_name及相关服务所订立的协议。请您在注册、登录和使用前仔细阅读并理解本协议。</p><br>" +
            "<h4>1、账号注册与使用</h4>" +
            "<p>您可以通过手机号码注册app_name账号，并应妥善保管账号和密码。因您保管不善造成的损失由您自行承担。</p>" +
            "<h4>2、服务内容</h4>" +
            "<p>app_name为您提供行情展示、资讯浏览、模拟交易等服务。模拟账户中的资金与盈亏均为虚拟数据，不构成任何投资建议。</p>" +
            "<h4>3、用户行为规范</h4>" +
            "<p>您不得利用app_name从事违反法律法规、侵害他人合法权益或干扰服务正常运行的行为。</p>" +
            "<h4>4、风险提示</h4>" +
            "<p>金融产品交易存在风险，行情数据可能存在延迟或误差。您应根据自身情况独立作出投资决策，并自行承担相应风险。</p>" +
            "<h4>5、个人信息保护</h4>" +
            "<p>我们将按照《隐私政策》收集、使用和保护您的个人信息。</p>" +
            "<h4>6、协议的变更</h4>" +
            "<p>我们可能适时修订本协议，修订后的协议将在app_name内公布。您继续使用服务即视为接受修订后的协议。</p><br>" +
            "<p>更新日期：2020年11月1日</p>" +
            "</body></html>";

    @Override
    public int getResourceID() {
        return R.layout.activity_dm_user_agreement;
    }

    @Override
    public void initViews() {
        super.initViews();
        TextView tvAgreement = findViewById(R.id.tv_agreement);
        // replace swaps every occurrence on the raw markup before parsing, so placeholders inside
        // headings and paragraphs alike get the name.
        tvAgreement.setText(Html.fromHtml(agreement.replace("app_name", getString(R.string.app_name))));
        setTitle(getString(R.string.lbl_agreement));
    }
}
