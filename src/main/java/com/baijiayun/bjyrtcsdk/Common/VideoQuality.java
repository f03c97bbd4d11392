/*
 * Scores how smooth a video stream is from frame-rate samples appended by addVideoInfo.
 * getSubjectQuality first calls getFpsStdDev, which skips the first eight samples, then computes
 * the mean and standard deviation of the frame rates over the rest, or over the newest fps_window
 * of them. getFpsStdDev stores count and avg in fields that getSubjectQuality reads right after,
 * so the two calls must run in that order. The deviation-to-mean ratio, lowered further for
 * averages of 10 fps or less, maps to a score from 1 to 5.
 */
package com.baijiayun.bjyrtcsdk.Common;

import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;

class VideoQuality {
    // 排除前若干帧，视频帧率就稳定了
    private ArrayList<VideoInfo> videoinfo_list = new ArrayList<>();
    /**
     * Refreshed to the list size on every getFpsStdDev call; getSubjectQuality reads it right
     * after.
     */
    private int count; // 一共收集的帧率数据
    private int fps_window = 30;// 计算窗口长度，是30
    /**
     * Left unchanged while eight or fewer samples exist; at its initial 0 the ratio becomes
     * infinite and the score falls to 1.
     */
    private float avg; // 帧率的平均值
    private int totalPauseTimes = 0;
    private int frameJitterTimes = 0;
    private static final String TAG = "bjyrtc-VideoQuality";

    private class VideoInfo {
        double jitter = 0; // jitter值
        float packetsLossRate;
        int width;
        int height;
        int fps;

        VideoInfo(double j, float l, int w, int h, int f) {
            jitter = j;
            packetsLossRate = l;
            width = w;
            height = h;
            fps = f;
        }
    }

    void addVideoInfo(double j, float l, int w, int h, int f) {
        videoinfo_list.add(new VideoInfo(j, l, w, h, f));
    }

    public void setFpsWindow(int fpsWindow) {
        this.fps_window = fpsWindow;
    }

    int getSubjectQuality() {
        float fps_std = getFpsStdDev();
        // count > 8 guarantees that the two newest samples getPauseTimes compares both lie past
        // the skipped eight.
        if (count > 8) { // 有了帧率均方差，再统计跳变次数
            getPauseTimes(fps_std);
        }
        // E.g. avg 25 with deviation 1 gives 0.04, under 0.06, so quality 5; avg 8 with ratio 0.1
        // gives 4 - 1 = 3.
        float fps_csv_std = fps_std / avg; // 均方差除以均值越大，视频帧率越不稳定
        int quality = 1;
        boolean is_sfps = (avg <= 10);
        boolean is_range = (avg <= 5);
        if (fps_csv_std < 0.06)
        {
            quality = 5 - (is_sfps ? 2 : 0) - (is_range ? 2 : 0);
        } else if (fps_csv_std < 0.12)
        {
            quality = 4 - (is_sfps ? 1 : 0) - (is_range ? 2 : 0);
        } else if (fps_csv_std < 0.27)
        {
            quality = 3 - (is_sfps ? 1 : 0) - (is_range ? 1 : 0);
        } else if (fps_csv_std < 0.64)
        {
            quality = 2 - (is_range ? 1 : 0);
        }
        return quality;
    }

    public float getTotalPauseTimes() {
        return frameJitterTimes;
    }

    // 用户帧率的抖动情况
    private float getFpsStdDev() {
        float sumFps = 0; // 用户总帧率
        float fps_std_dev = 0; // 用户帧率的方差
        count = videoinfo_list.size();
        int last_one = count - 1; // 列表最后一个是 count-1，指针
        // 跳过8帧再采集
        if (last_one < 8) {
            return 10000;
        }

        // E.g. with fps_window 30, 20 samples average indices 8..19, while 50 samples average only
        // the newest 30, indices 20..49.
        if (count < 8 + fps_window) {// 如果视频帧率还未达到窗口长度，用已有的
            int first_one = 8;
            for (int i = first_one; i <= last_one; i++) {
                sumFps += videoinfo_list.get(i).fps;
            }

            avg = sumFps / (count - 8);
            for (int i = first_one; i <= last_one; i++) {
                fps_std_dev = (float) (fps_std_dev + Math.pow(videoinfo_list.get(i).fps - avg, 2));
            }
            fps_std_dev = fps_std_dev / (count - 8);

        } else { // 如果视频帧率达到了窗口长度
            int first_one = last_one - (fps_window - 1);
            for (int i = first_one; i <= last_one; i++) {
                sumFps += videoinfo_list.get(i).fps;
            }
            avg = sumFps / fps_window;
            for (int i = last_one - (fps_window - 1); i <= last_one; i++) {
                fps_std_dev = (float) (fps_std_dev + Math.pow(videoinfo_list.get(i).fps - avg, 2));
            }
            fps_std_dev = fps_std_dev / fps_window;
        }
        return (float) Math.sqrt(fps_std_dev);
    }

    // 统计相邻两次帧率的跳变次数
    private void getPauseTimes(float fps_std_dev) {
        float sub;
        int last_one = videoinfo_list.size() - 1; // 列表最后一个是 count-1，指针
        sub = Math.abs((float) videoinfo_list.get(last_one).fps - (float) videoinfo_list.get(last_one - 1).fps);
        // E.g. deviation 2 sets the threshold at 0.4, so a step from 25 to 24 fps counts as one
        // jump.
        if (sub > 0.2f * fps_std_dev) {
            frameJitterTimes++;
            Log.i(TAG, "frameJitterTimes: " + frameJitterTimes);
        }
    }

    public static float roundToScale(float v, int scale) {
        // Going through Float.toString rounds the printed decimal, so 1.235f at scale 2 becomes
        // 1.24.
        return new BigDecimal(Float.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

}
