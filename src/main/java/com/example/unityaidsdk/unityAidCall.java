/*
 * Lets Unity code show an ad dialog from an Android Activity through AdController, with every
 * public entry point moving its work onto the UI thread. SetAidId builds the controller that
 * callAid later shows, so callAid depends on SetAidId running first. setAid builds a second
 * controller and covers the screen with a black, blinking "Loading ..." overlay. A background
 * thread then waits for that controller's content before it removes the overlay and shows the
 * dialog. A one-permit semaphore, held by the UI-thread runnable, keeps the thread from polling
 * until setAid's runnable has finished.
 */
package com.example.unityaidsdk;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.Semaphore;

import jp.live_aid.aid.AdController;

/**
 * unity利用可能
 * AidをUnity上で呼べる
 *
 */
public class unityAidCall {
    private static final String _MEDIA_CODE = "__TEST__";

    private static AdController _adController; // AdController object
    private static int _numCreated = 0;
    private final String _LOG_TAG = getClass().getPackage().getName();
    /**
     * Set by SetAidId and shown by callAid; null until SetAidId's runnable has run.
     */
    static AdController _mAidController;
    static AdController mAidAdController;
    public static void callAid(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Needs _mAidController to have been set by SetAidId beforehand.
                _mAidController.showDialog(AdController.DialogType.ON_DEMAND);
            }
        });
    }

    public static void setAid(final Activity activity, final String id) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAidAdController = new AdController(id, activity);
                mAidAdController.setCreativeStyle(AdController.CreativeStyle.POPUP_IMAGE);
                // Preloading starts before the overlay appears, so the waiting thread's
                // hasLoadedContent check can become true.
                mAidAdController.startPreloading();

                //スプラッシュ呼び出し
                final Semaphore semaphore = new Semaphore(1);

                // Taking the only permit here blocks the splash thread's acquire until the release
                // below, after makeSplashScreen has added its views and returned.
                semaphore.acquireUninterruptibly(); //ロックを取る
                makeSplashScreen(semaphore, activity);
                /// ----- ここまでスプラッシュ
                semaphore.release();
            }
        });
    }

    /**
     * スプラッシュ
     */
    private static void makeSplashScreen(final Semaphore semaphore, final Activity activity) {
        // The controller that this setAid made; a later setAid replaces mAidAdController.
        final AdController controller = mAidAdController;
        final LinearLayout outerLayout = new LinearLayout(activity);
        // MATCH_PARENT in both directions makes the black layout cover the whole content area on
        // top of the existing views.
        LinearLayout.LayoutParams outerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        outerLayout.setGravity(Gravity.CENTER);
        outerLayout.setOrientation(LinearLayout.VERTICAL);
        outerLayout.setBackgroundColor(Color.BLACK);
        activity.addContentView(outerLayout, outerParams);

        // 表示テキスト
        final TextView textView = new TextView(activity);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(textParams);
        textView.setText("Loading ...");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // Fades from opaque to transparent over 700 ms, and REVERSE fades it back, giving a 1.4 s
        // blink cycle.
        final AlphaAnimation blinking = new AlphaAnimation(1, 0);
        blinking.setDuration(700);
        blinking.setRepeatCount(Animation.INFINITE); //無限ループ
        blinking.setRepeatMode(Animation.REVERSE); //リピートモード
        textView.setAnimation(blinking); //アニメーションをセット
        outerLayout.addView(textView);

        // 表示スレッド
        final Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    semaphore.acquire(); //ロックを取る
                    long start = System.currentTimeMillis();
                    // Polls every 500 ms until content loads or 10 000 ms pass, so there are at
                    // most about 20 sleeps; after that the dialog is shown whether or not content
                    // has loaded.
                    while (controller.hasLoadedContent() == false
                            && (start + 1000 * 10) >= System.currentTimeMillis()) {
                        Thread.sleep(500); //ロード終わるまでループ拘束
                    }
                } catch (InterruptedException ex) {

                }
                // View changes must run on the UI thread, so the removal and the dialog are posted
                // through the overlay view.
                outerLayout.post(new Runnable() {
                    public void run() {
                        ViewGroup vg = (ViewGroup) outerLayout.getParent();
                        vg.removeView(outerLayout);

                        //ローディング後の処理
                        controller.showDialog(AdController.DialogType.ON_DEMAND); //広告ダイアログ表示
                    }
                });
                semaphore.release();
            }
        });
        thread.start(); //スレッド稼働
    }

    /**
     * Aid ID登録する。
     */
    public static void SetAidId(final Activity activity, final String Id) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread runs this at once only when already on the UI thread; otherwise
                // the field is set later.
                _mAidController = new AdController(Id, activity);
                _mAidController.setCreativeStyle(AdController.CreativeStyle.POPUP_IMAGE);
                _mAidController.startPreloading();
            }
        });
    }
}
