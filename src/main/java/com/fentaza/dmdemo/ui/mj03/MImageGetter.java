/*
 * Supplies drawables for img tags while Html.fromHtml builds text. Each call returns an empty
 * LevelListDrawable at once and starts a Glide bitmap load. When the bitmap arrives, it is added
 * as level 1 and sized to the display width. The TextView's text is then set again so the layout
 * picks up the new bounds.
 */
package com.fentaza.dmdemo.ui.mj03;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fentaza.dmdemo.utils.DisplayUtils;

/**
 * 用 Glide 加载 Html 中的网络图片并填充到 TextView
 */
public class MImageGetter implements Html.ImageGetter {
    private Activity activity;
    private TextView container;

    public MImageGetter(TextView tv, Activity activity) {
        this.activity = activity;
        this.container = tv;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Returned before the image loads, so it has to be a holder whose content and bounds can
        // be filled in later.
        final LevelListDrawable drawable = new LevelListDrawable();
        Glide.with(activity).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource,
                                        GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    // 图片宽度
                    //新闻详情图片跟按屏幕实际宽度显示
                    int width = activity.getWindowManager().getDefaultDisplay().getWidth() - DisplayUtils.dp2px(activity, 32.0F);
                    // Height keeps the bitmap's aspect ratio. If width is 984 and the bitmap is
                    // 600 by 400, height is 984 / 600 * 400 = 656.
                    int height = (int) (width / (double) resource.getWidth() * resource.getHeight());
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(resource);
                    drawable.addLevel(1, 1, bitmapDrawable);
                    drawable.setBounds(0, 0, width, height);
                    drawable.setLevel(1);
                    // 上面的两个set是为了能够显示出图片, invalidate()可以让图片刷新
                    container.invalidate();
                    // 重新设置文本, 让图片显示出来
                    container.setText(container.getText());
                }
            }
        });
        return drawable;
    }
}
