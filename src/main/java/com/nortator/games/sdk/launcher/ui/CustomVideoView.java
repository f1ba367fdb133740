/*
 * VideoView whose onMeasure reshapes the measured size from a ratio and original video size given
 * through setScale, with setIsVertical choosing the rule. Without a positive scale, or with a zero
 * size from the measure specs, it keeps the spec size.
 */
package com.nortator.games.sdk.launcher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.nortator.games.sdk.launcher.utils.LauncherLog;

public class CustomVideoView extends VideoView {

    public final static float FOLD_SCALE = 1.4f;//折叠阈值
    private float oldVideoWidth = 0;
    private float oldVideoHeight = 0;
    private float mScale;//视频缩放比例
    private boolean mIsVertical = true;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //取测量规格给出的宽高
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);

        LauncherLog.d("视频适配,缩放比例= " + mScale + " ,width= " + width + " ,height= " + height);
        if ((width <= 0 || height <= 0) || mScale <= 0) {//高度和宽度为-1或0时 或者没有传入比例时
            setMeasuredDimension(width, height);
            return;
        }

        // Vertical keeps width and divides by the ratio: width 1080 with scale 1.8 gives height
        // 600. Otherwise a scale above FOLD_SCALE keeps height and multiplies, so height 1080 at
        // 2.0 gives width 2160; at or below it the stored video size is scaled, so 640 by 360 at
        // 1.2 becomes 768 by 432.
        if (mIsVertical) {
            //宽度不变，高度按比例缩放
            height = (int) (width / mScale);
        } else {
            if (mScale > FOLD_SCALE) {
                //高度不变，宽度按比例放大
                width = (int) (height * mScale);
            } else {
                //按原视频宽高等比缩放
                width = (int) (oldVideoWidth * mScale);
                height = (int) (oldVideoHeight * mScale);
            }
        }
        setMeasuredDimension(width, height);
    }


    public void setIsVertical(boolean isVertical) {
        mIsVertical = isVertical;
    }

    public void setScale(float width, float height, float scale) {
        oldVideoWidth = width;
        oldVideoHeight = height;
        mScale = scale;
    }
}
