/*
 * Shows an app update notice, can download the APK with a progress bar, and launches the system
 * installer. Builder writes its settings into a dialog created in its own constructor, and show()
 * applies them, wires the buttons and blocks back-cancel when the update is forced. download()
 * swaps the buttons for progress views, fetches the file asynchronously through OkHttpUtil and
 * calls installApk() on success. installApk() picks a FileProvider or file URI by OS version, and
 * on Android 8+ first sends the user to the unknown-sources settings if install permission is
 * missing.
 */
package com.fentaza.dmdemo.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.fentaza.dm.base.DMApplication;
import com.fentaza.dm.common.DMConfig;
import com.fentaza.dmdemo.R;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.bean.DownloadFileInfo;
import com.okhttplib.callback.ProgressCallback;

import java.io.File;

/**
 * 更新dialog
 */
public class UpdateDialog extends Dialog {

    private String mTitles;
    private String mPositiveText;
    private String mContent;
    private OnPositiveListener mOnPositiveListener;
    private OnNegativeListener mOnNegativeListener;
    /**
     * When true, show() hides the negative button and makes the dialog non-cancelable by back
     * press.
     */
    private boolean isForce = false;

    /**
     * Its last path segment becomes the downloaded file name.
     */
    String downloadUrl = "";

    private Activity mActivity;

    TextView mTvTitleTv;
    TextView mTvContentTv;
    TextView mTvPositiveTv;
    TextView mTvNegativeTv;
    ProgressBar pbUpdate;
    TextView tvMeng;
    LinearLayout llButton;
    TextView tvInstall;

    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.NoTitleDialog);
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        mActivity = (Activity) context;
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The layout is attached to the window before the findViewById calls below, which
            // depend on it.
            dialogWindow.setContentView(R.layout.dialog_update);
            dialogWindow.setGravity(Gravity.CENTER);
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(metric);
                // The dialog is 82% of the screen width, e.g. 1080 px gives 885 px.
                lp.width = (int) (metric.widthPixels * 0.82);
            }
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        }

        mTvTitleTv = findViewById(R.id.tv_title);
        mTvContentTv = findViewById(R.id.tv_content);
        mTvPositiveTv = findViewById(R.id.tv_positive);
        mTvNegativeTv = findViewById(R.id.tv_negative);
        pbUpdate = findViewById(R.id.pb_update);
        tvMeng = findViewById(R.id.tv_meng);
        llButton = findViewById(R.id.ll_button);
        tvInstall = findViewById(R.id.tv_install);
    }

    @Override
    public void show() {
        if (mActivity == null) {
            return;
        }
        if (!TextUtils.isEmpty(mTitles)) {
            mTvTitleTv.setVisibility(View.VISIBLE);
            mTvTitleTv.setText(mTitles);
        }
        if (!TextUtils.isEmpty(mContent)) {
            mTvContentTv.setVisibility(View.VISIBLE);
            // Content is rendered as HTML, so tags in it become formatting.
            mTvContentTv.setText(Html.fromHtml(mContent));
        }
        if (!TextUtils.isEmpty(mPositiveText)) {
            mTvPositiveTv.setText(mPositiveText);
        }

        // The positive button only notifies the listener; it neither dismisses nor downloads, so
        // the caller decides, e.g. by calling download().
        mTvPositiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPositiveListener != null) {
                    mOnPositiveListener.onPositve();
                }
            }
        });

        mTvNegativeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installApk();
            }
        });

        // Fires onNegative on every dismissal, whether from the negative button, Builder.dimiss()
        // or a back press.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnNegativeListener != null) {
                    mOnNegativeListener.onNegative();
                }
            }
        });
        // Touches outside never cancel the dialog. Back press cancels only when the update is not
        // forced, and a forced update also hides the negative button.
        setCancelable(!isForce);
        setCanceledOnTouchOutside(false);
        mTvNegativeTv.setVisibility(isForce ? View.GONE : View.VISIBLE);
        super.show();
    }

    /**
     * Every setter writes straight into the single dialog created in the constructor, and build()
     * and create() both return that same instance.
     */
    public static class Builder {

        private UpdateDialog mDialog;

        public void dimiss() {
            mDialog.dismiss();
        }

        public Builder(@NonNull Context context) {
            mDialog = new UpdateDialog(context);
        }

        @NonNull
        public Builder setTitles(String title) {
            mDialog.mTitles = title;
            return this;
        }

        @NonNull
        public Builder setContent(String content) {
            mDialog.mContent = content;
            return this;
        }

        @NonNull
        public Builder setDownloadUrl(String url) {
            mDialog.downloadUrl = url;
            return this;
        }

        @NonNull
        public Builder setPositiveButton(String btnText) {
            mDialog.mPositiveText = btnText;
            return this;
        }

        @NonNull
        public Builder setPositiveButton(OnPositiveListener onClickListener) {
            mDialog.mOnPositiveListener = onClickListener;
            return this;
        }

        @NonNull
        public Builder setOnNegativeButton(OnNegativeListener onNegativeListener) {
            mDialog.mOnNegativeListener = onNegativeListener;
            return this;
        }

        @NonNull
        public Builder setIsForce(boolean isForce) {
            mDialog.isForce = isForce;
            return this;
        }

        public UpdateDialog build() {
            return mDialog;
        }

        public void show() {
            mDialog.show();
        }

        public UpdateDialog create() {
            return mDialog;
        }

    }

    public interface OnPositiveListener {
        void onPositve();
    }

    public interface OnNegativeListener {
        void onNegative();
    }

    private DownloadFileInfo fileInfo;
    /**
     * Default file name, replaced by the URL's last segment once download() runs.
     */
    private String apkName = DMConfig.HTTP_APPKEY + ".apk";


    public void download() {
        llButton.setVisibility(View.GONE);
        pbUpdate.setVisibility(View.VISIBLE);
        tvMeng.setVisibility(View.VISIBLE);
        // e.g. ".../files/app-2.apk" gives "app-2.apk"; a URL with no slash gives index -1, so the
        // whole URL is used.
        int index = downloadUrl.lastIndexOf("/");
        apkName = downloadUrl.substring(index + 1);
        fileInfo = new DownloadFileInfo(downloadUrl, apkName, new ProgressCallback() {
            @Override
            public void onResponseMain(String filePath, HttpInfo info) {
                // On success the installer is launched and the install button is shown, so the
                // user can retry if installation was interrupted.
                if (info.isSuccessful()) {
                    installApk();
                    pbUpdate.setVisibility(View.GONE);
                    tvMeng.setVisibility(View.GONE);
                    tvInstall.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgressMain(int percent, long bytesWritten, long contentLength, boolean done) {
                // The animated setProgress overload exists only from API 24.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    pbUpdate.setProgress(percent, true);
                } else {
                    pbUpdate.setProgress(percent);
                }
                // Every "0" character in the resource string is replaced with the current percent.
                tvMeng.setText(mActivity.getString(R.string.download_percent).replace("0", String.valueOf(percent)));
            }
        });

        HttpInfo info = HttpInfo.Builder().addDownloadFile(fileInfo).build();

        OkHttpUtil.init(DMApplication.getInstance())
                .setReadTimeout(120)
                .build(UpdateDialog.this)
                .doDownloadFileAsync(info);
    }

    public void installApk() {
        // Returns silently if the file is absent, so the install button does nothing until a
        // download has finished.
        File apkfile = new File("/storage/emulated/0/okHttp_download/" + apkName);
        if (!apkfile.exists()) {
            return;
        }


        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Uri uri;
        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(
                    mActivity,
                    "com.setl.hsx.fileprovider",
                    apkfile
            );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On 8.0+ the user must allow this app to install packages; if not, the settings
                // screen opens and the method returns without installing, so the install must be
                // triggered again.
                if (!mActivity.getPackageManager().canRequestPackageInstalls()) {
                    startInstallPermissionSettingActivity();
                    return;
                }
            }
        } else {
            // The new-task flag is added only in the pre-7.0 branch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = Uri.parse("file://" + apkfile.toString());
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }

    /**
     * The result of the settings screen is delivered to the Activity's onActivityResult with this
     * code.
     */
    public static final int INSTALL_PACKAGES_REQUESTCODE = 500;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        mActivity.startActivityForResult(intent, INSTALL_PACKAGES_REQUESTCODE);
    }

}
