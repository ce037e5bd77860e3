/*
 * Moves a watermark view, showing a greeting with the user name and an ID line, to random screen
 * positions with fades. show() binds the views and, for the koo app type or when
 * ToolsUtils.isDonutBrand() is true, starts a Timer. Every five minutes, after a five-minute wait,
 * the Timer posts message 1 to the Handler, which runs animateRandomPath(). The static
 * PlayerConfig.watermarkAnimating flag marks a run in progress and is cleared when a set ends.
 * release() and destroy() both stop the timer.
 */
package com.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.renlania.BaseClass.PlayerConfig;
import com.widget.KooData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 水印动画
 */
public class WatermarkAnimator {
    private Timer timer = null; //定时器
    private long initialDelay = 1000 * 60 * 5; //第一次执行延时
    private long period = 1000 * 60 * 5; //定时器周期
    private ImageView imageView; //游标图片
    private View watermarkView;  //游标页面
    private Context context;  //上下文
    private AnimatorSet animatorSet = null;
    private TextView webIdView;
    private TextView nameView;
    private int watermarkWidth = 141;  //水印宽度,单位dp
    private int watermarkHeight = 97;  //水印高度,单位dp
    private int topMargin = 0; //上边界范围
    private int bottomMargin = 0; //下边界范围
    private Point screenSize; //屏幕大小

    /**
     * Built with no Looper argument, so it binds to the thread that constructs this object, which
     * must have one; animations then run on that thread rather than the timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                animateRandomPath();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * show() replaces this task before scheduling, because java.util.Timer rejects a task that was
     * already scheduled or cancelled.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    public WatermarkAnimator() {
        super();
    }

    /**
     *
     * @param view
     * @param context
     * @param screen
     * @param userName  用户名
     * @param webId  webId
     */
    public void show(View view, Context context, Point screen, String userName, String webId) {
        watermarkView = view;
        webIdView =  (TextView) view.findViewById(R.id.shuiyinWebId_id);
        nameView =  (TextView) view.findViewById(R.id.shuiyinName_id);
        imageView =  (ImageView) view.findViewById(R.id.shuiyinImage_id);
        webIdView.setText("ID:" + webId);
        this.context = context;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        screenSize = screen;

        //参数检查
        if (userName == null || webId == null || screenSize == null) {
            // The new timer exists but stays unscheduled when any argument is null, so no periodic
            // animation starts.
            return;
        }
        //水印设置昵称信息
        String name = KooData.getString(
                context,
                KooData.ResStrID.hello)+"," + ToolsUtils.truncateWithEllipsis(userName, 0, 30);
        nameView.setText(name);

        // Only these two cases schedule periodic runs; otherwise the watermark moves only when an
        // animate method is called directly.
        if ("koo".equals(PlayerConfig.appType) || ToolsUtils.isDonutBrand()) {
            timer.schedule(timerTask, initialDelay, period);
        }
    }

    public void setScreenSize(Point screenSize) {
        this.screenSize = screenSize;
    }

    /**
     * 游标动画(任意到任意定时)
     */
    public void animateRandomPath() {
        // Returns while another run holds the shared flag, so timer ticks during an animation are
        // skipped, not queued.
        if (imageView == null || PlayerConfig.watermarkAnimating || screenSize == null) {
            return;
        }
        PlayerConfig.watermarkAnimating = true;
        cancelAnimation();
        Point start = randomPosition(screenSize);
        Point end = randomPosition(screenSize);
        if (end == null || start == null) {
            return;
        }
        watermarkView.setX(start.x);
        watermarkView.setY(start.y);
        ObjectAnimator animX = ObjectAnimator.ofFloat(watermarkView, "translationX", start.x, end.x);
        ObjectAnimator animY = ObjectAnimator.ofFloat(watermarkView, "translationY", start.y, end.y);
        animX.setDuration(12000);
        animY.setDuration(12000);

        ObjectAnimator animAlphaShow = ObjectAnimator.ofFloat(watermarkView, "alpha", 0f, 1f, 1f);
        animAlphaShow.setDuration(4000);
        ObjectAnimator animAlphaHide = ObjectAnimator.ofFloat(watermarkView, "alpha", 1f, 0f, 0f);
        animAlphaHide.setDuration(2000);
        animatorSet = new AnimatorSet();
        // The 4 s fade-in and both 12 s slides start together, and the 2 s fade-out starts when
        // the horizontal slide ends. A run therefore lasts 14 s, and the view stays still while it
        // fades.
        animatorSet.play(animAlphaShow).with(animX);
        animatorSet.play(animX).with(animY);
        animatorSet.play(animAlphaHide).after(animX);

        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                PlayerConfig.watermarkAnimating = false;
            }
        });
    }

    /**
     * 游标动画(左上到任意)
     */
    public void animateFromOrigin() {
        // Runs only for the koo app type and, unlike animateRandomPath, sets the flag without
        // checking it first.
        if ("koo".equals(PlayerConfig.appType)) {
            PlayerConfig.watermarkAnimating = true;
            cancelAnimation();
            if (screenSize == null) {
                PlayerConfig.watermarkAnimating = false;
                return;
            }

            Point end = randomPosition(screenSize);
            if (end == null) {
                return;
            }
            watermarkView.setX(0);
            watermarkView.setY(0);
            ObjectAnimator animX = ObjectAnimator.ofFloat(watermarkView, "translationX", 0, end.x);
            ObjectAnimator animY = ObjectAnimator.ofFloat(watermarkView, "translationY", 0, end.y);
            animX.setDuration(7000);
            animY.setDuration(7000);
            ObjectAnimator animAlphaShow = ObjectAnimator.ofFloat(watermarkView, "alpha", 0f, 1f, 1f);
            animAlphaShow.setDuration(1000);
            ObjectAnimator animAlphaHide = ObjectAnimator.ofFloat(watermarkView, "alpha", 1f, 0f, 0f);
            animAlphaHide.setDuration(4000);

            animatorSet = new AnimatorSet();
            // The 1 s fade-in ends before the 7 s slide from the top-left corner starts, and the 4
            // s fade-out follows the slide, 12 s in all.
            animatorSet.play(animAlphaShow).before(animX);
            animatorSet.play(animX).with(animY);
            animatorSet.play(animAlphaHide).after(animX);

            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    PlayerConfig.watermarkAnimating = false;
                }
            });
        }
    }

    /**
     * 停止动画
     */
    public void cancelAnimation() {
        //取消后 游标透明度为 0
        if (animatorSet != null) {
            // Alpha is zeroed before cancel, so the view is hidden, not left at whatever opacity
            // the set had reached.
            watermarkView.setAlpha(0);
            animatorSet.cancel();
        }
    }

    /**
     * 动画释放
     */
    public void release() {
        cancelAnimation();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 在一屏幕内随机一个坐标点
     */
    private Point randomPosition(Point screenSize) {
        if (screenSize == null) {
            return null;
        }
        // x is a random number from 0 to 10000 taken modulo the screen width; a zero screen
        // dimension makes % throw ArithmeticException.
        int x = (int) (Math.round(Math.random() * 10000) % screenSize.x);
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        // Pulls x back so the image fits: on a 1080 px screen, x 1000 with image width 200 gives
        // 1200 > 1080, so x becomes 880.
        if (screenSize.x < (x + width)) {
            x = screenSize.x - width;
        }
        int y = (int) (Math.round(Math.random() * 10000) % screenSize.y);
        if ((screenSize.y - bottomMargin) < (y + height)) {
            y = screenSize.y - height - bottomMargin;
        }
        // The top clamp runs last, so when the margins leave no room, topMargin wins and the image
        // can extend past the bottom margin.
        if (y < topMargin) {
            y = topMargin;
        }
        return new Point(x, y);
    }


    /**
     * 设置上边界值
     *
     * @param marginValue
     */
    public void setTopMargin(int marginValue) {
        // Converts through UIUtils.dip2px with the context stored by show(), so call show() first.
        this.topMargin = UIUtils.dip2px(context, marginValue);
    }

    /**
     * 设置下边界值
     *
     * @param marginValue
     */
    public void setBottomMargin(int marginValue) {
        this.bottomMargin = UIUtils.dip2px(context, marginValue);
    }

    /**
     * Unlike release(), this does not cancel a running animation. Once imageView is null,
     * animateRandomPath returns at its first check.
     */
    public void destroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        context = null;
        imageView = null;
    }
}
