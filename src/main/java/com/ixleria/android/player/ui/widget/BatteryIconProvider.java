/*
 * Cuts battery status icons out of tall strip images in raw resources and wraps them as
 * level-driven drawables, one for discharging and one for charging. A getter loads the strip with
 * loadFrames, then buildLevelDrawable maps each frame to a slice of 0–100 and gives a frame only
 * to slices near the requested level. The result is cached with the level it was built for, and it
 * is rebuilt only when the level leaves the window that build covered. One shared instance holds
 * this cache, and clearCache empties it.
 */
package com.ixleria.android.player.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ixleria.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 获取电池图标：充电和放电状态
 */
public class BatteryIconProvider {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile BatteryIconProvider instance;

    /**
     * Only the context from the first getInstance call is kept; contexts passed later are ignored.
     */
    private Context context;
    private LevelListDrawable dischargeDrawable;
    private LevelListDrawable chargeDrawable;

    /**
     * With the value 1, each row of the strip becomes exactly one frame.
     */
    private int sliceCount; // 图片切片数
    private final int stepThreshold = 10; // 切换的阈值：大于改值才加载新的图片
    /**
     * -1 marks "nothing cached" and forces the next getter call to rebuild.
     */
    private int lastDischargeLevel = -1;
    private int lastChargeLevel = -1;

    private BatteryIconProvider(Context context) {
        this.context = context;
        this.sliceCount = 1;
    }

    public static BatteryIconProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryIconProvider.class) {
                if (instance == null) {
                    instance = new BatteryIconProvider(context);
                }
            }
        }
        return instance;
    }

    public LevelListDrawable getDischargeIcon(int level) {
        // Reuses the cached drawable while the level has fallen by at most 10 since the last
        // build, e.g. last 80 and now 75 reuses it, now 69 rebuilds it, and now 81 also rebuilds
        // because a rise is below zero here.
        if(lastDischargeLevel == -1 || lastDischargeLevel - level > stepThreshold || lastDischargeLevel - level < 0){
            dischargeDrawable = buildLevelDrawable(R.raw.stat_sys_battery, level, false);
            lastDischargeLevel = level;
        }
        return dischargeDrawable;
    }

    public LevelListDrawable getChargeIcon(int level) {
        // The reverse of the discharge rule: a build is reused while the level has risen by at
        // most 10, and any drop rebuilds it.
        if(lastChargeLevel == -1|| level - lastChargeLevel > stepThreshold || level - lastChargeLevel < 0){
            chargeDrawable = buildLevelDrawable(R.raw.stat_sys_battery_charge, level, true);
            lastChargeLevel = level;
        }
        return chargeDrawable;
    }

    private LevelListDrawable buildLevelDrawable(int raw, int level, boolean isCharging) {
        LevelListDrawable drawable = new LevelListDrawable();

        ArrayList<Drawable> frames = loadFrames(raw);
        int N = frames.size();
        if (N > 0) {
            float start = 0.4f;
            float step = (100.0f / N);

            // The discharge window runs from 10 below the level up to the level, and the charge
            // window from the level up to 10 above it, clamped to 0 and 100; e.g. discharging at
            // 75 gives 65..75.
            int from = isCharging ? level : (level - 10) < 0 ? 0 : level - 10;
            int to = isCharging ? ((level + 10) <= 100 ? (level + 10) : 100) : level;
            for (int i = 0; i < N; i++, start += step) {
                // A frame is kept only if its slice overlaps the window, and other slices get null
                // so they draw nothing. With N=5, step is 20 and the slices are [0,20], [20,40],
                // [40,60], [60,80], [80,100]; for the window 65..75 only frame 3 ([60,80]) passes.
                if ((int) (start + step) >= from && (int) start <= to) {
                    drawable.addLevel((int) start, (int) (start + step), frames.get(i));
                } else {
                    drawable.addLevel((int) start, (int) (start + step), null);
                }
            }
        }
        return drawable;
    }

    private ArrayList<Drawable> loadFrames(int raw) {
        ArrayList<Drawable> list = new ArrayList<Drawable>();

        Resources res = context.getResources();
        TypedValue value = new TypedValue();
        InputStream is = res.openRawResource(raw, value);
        Bitmap bm = BitmapFactory.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (bm != null) {
            // Source densities below high, including 0, count as high. The chosen density picks
            // the frame height, and any density other than high, xhigh or xxxhigh uses 60.
            int density = Math.max(value.density, DisplayMetrics.DENSITY_HIGH);
            int w, h;
            if (density == DisplayMetrics.DENSITY_HIGH) {
                h = 38;
            } else if (density == DisplayMetrics.DENSITY_XHIGH) {
                h = 50;
            } else if (density == DisplayMetrics.DENSITY_XXXHIGH) {
                h = 72;
            } else {
                h = 60;
            }
            // The strip is split into rows of height h; leftover pixels at the bottom that do not
            // fill a whole row are dropped.
            w = bm.getWidth() / sliceCount;
            int rows = bm.getHeight() / h;
            int cols = bm.getWidth() / w;

            int pixels[] = new int[w * h];
            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < cols; x++) {
                    // The pixel buffer is reused for every frame, and createBitmap copies it, so
                    // each frame keeps its own pixels.
                    bm.getPixels(pixels, 0, w, x * w, y * h, w, h);
                    Bitmap b = Bitmap.createBitmap(pixels, 0, w, w, h,
                            Bitmap.Config.ARGB_8888);
                    b.setDensity(density);

                    list.add(new BitmapDrawable(res, b));
                }
            }
            // Each frame already holds its own copy, so the source strip can be freed. If decoding
            // fails, the list stays empty and the drawable built from it has no levels.
            bm.recycle();
        }

        return list;
    }

    /**
     * Forces the next getDischargeIcon and getChargeIcon calls to rebuild; StatusBar calls this
     * when the charging state flips.
     */
    public void clearCache(){
        dischargeDrawable = null;
        chargeDrawable = null;
        lastDischargeLevel = -1;
        lastChargeLevel = -1;
    }
}
