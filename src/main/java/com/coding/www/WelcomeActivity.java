/*
 * Runs the launch splash. The welcome image fades in over one second and holds for another. The
 * app then asks once for service-agreement consent, remembered as "isAgreed" in the "minyan"
 * preferences, then for runtime permissions through PermissionHelper, and then calls runApp.
 * Alongside this, advStart is fetched from the server unless "advisopen" is already stored as
 * positive. Its value decides whether an interstitial ad is shown before MainActivity. The ad
 * paths end in startActivity, which opens MainActivity and finishes this screen. This happens when
 * the ad closes, fails to load, render or show, or five seconds after it is shown.
 */
package com.coding.www;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.coding.www.manager.ArticleManager;
import com.gezitech.basic.GezitechActivity;
import com.gezitech.basic.GezitechAlertDialog;
import com.gezitech.basic.GezitechApplication;
import com.gezitech.config.Conf;
import com.gezitech.contract.GezitechManager_I;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动欢迎页
 */
public class WelcomeActivity extends GezitechActivity {

    private WelcomeActivity self = this;
    private ImageView iv,sv_box;
    private SharedPreferences sp;
    /**
     * Becomes 1 once the server has reported advStart "1". After that, later launches skip the
     * fetch.
     */
    private int advisopen=0;
    private InterstitialAd mInterstitialAd;
    private PermissionHelper mPermissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the analytics session timeout to 60000 ms.
        MobclickAgent.setSessionContinueMillis(60000);
        sp = self.getSharedPreferences("minyan", MODE_PRIVATE);
        self.setContentView(R.layout.activity_welcome);
        iv = (ImageView) findViewById(R.id.iv_welcome);
        // Kept invisible until the fade starts, so no fully opaque frame appears before the
        // animation.
        iv.setVisibility(View.INVISIBLE);
        sv_box = (ImageView) findViewById(R.id.sv_box);
        advisopen = sp.getInt("advisopen",0);
        // An alpha of 1 to 1 changes nothing on screen. It acts as a one-second hold whose end
        // starts the consent and permission flow.
        AlphaAnimation pauseAnim = new AlphaAnimation(1, 1);
        pauseAnim.setDuration(1000);
        pauseAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Once consent is stored, later launches skip the dialog.
                if(sp.getBoolean("isAgreed", false)) {
                    permissAction();
                } else {
                    GezitechAlertDialog.serviceDialog(self,new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences.Editor ue = sp.edit();
                            ue.putBoolean("isAgreed",true);
                            // commit writes synchronously, so the flag is saved before the
                            // permission flow starts.
                            ue.commit();
                            GezitechAlertDialog.closeServiceDialog();
                            permissAction();
                        }
                    });
                }
            }
        });

        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.1f, 1);
        fadeInAnimation.setDuration(1000);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the hold after the fade, giving two seconds in all before consent.
                iv.startAnimation(pauseAnim);
            }
        });
        iv.setVisibility(View.VISIBLE);
        iv.startAnimation(fadeInAnimation);

        // The fetch is asynchronous and races the two-second animation. runApp reads whatever
        // advStart holds when it runs, which may come before this reply arrives.
        if(advisopen<=0) {
            ArticleManager.getInstance().advStart(new GezitechManager_I.OnAsynUpdateListener() {
                @Override
                public void onUpdateDone(String result) {
                    SharedPreferences.Editor sr = GezitechApplication.sp.edit();
                    sr.putString("isStart",result);
                    sr.commit();
                    // Only "1" is stored as advisopen. Any other value means the server is asked
                    // again on the next launch.
                    GezitechApplication.advStart=result;
                    if(result.equals("1")){
                        SharedPreferences.Editor ue = sp.edit();
                        ue.putInt("advisopen",1);
                        ue.commit();
                    }
                }
                @Override
                public void OnAsynRequestFail(String code, String message) {
                }
            });
        }else{
            GezitechApplication.advStart="1";
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // mPermissionHelper is set only in permissAction, so these forwarded callbacks expect it
        // to have run first.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //转发请求授权的结果
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //转发请求授权的结果
        mPermissionHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates a fresh helper on each call. runApp runs from the listener once the helper reports
     * that every requested permission has been handled.
     */
    private void permissAction() {
        //让助手初始化，并设置回调函数
        mPermissionHelper = new PermissionHelper(this);
        mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
            @Override
            public void onAfterApplyAllPermission() {
                runApp();
            }
        });

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //如果API低于23,不需要理会运行时权限，由系统直接赋予权限。
            runApp();
        } else if (mPermissionHelper.isAllRequestedPermissionGranted()) {
            //如果检查发现，应用所需的运行时权限均已被授权，则不再申请，直接运行。
            runApp();
        } else {
            //应用所需的权限没有全部被授权，那么就真正执行申请权限
            //本函数会自动弹出对话框，申请运行时权限
            mPermissionHelper.applyPermissions();
        }
    }

    public void runApp(){
        // Here advStart must be non-null, since equals is called on it.
        if(GezitechApplication.advStart.equals("1")){
            mInterstitialAd = new InterstitialAd(this);
            // The ad is loaded with the id held in Conf.TCHAPING.
            mInterstitialAd.loadAd(Conf.TCHAPING, new InterstitialAd.InterstitialAdLoadListener() {
                @Override
                public void onAdLoadSuccess() {
                    try {
                        mInterstitialAd.show(InterstitialAdInteractionListener);
                        // The five-second timer moves on even if the ad is never closed.
                        mHandler.postDelayed(runnable,5000);
                    } catch (Exception e) {
                        // If showing the ad throws, the app goes straight to MainActivity.
                        startActivity();
                    }
                }
                @Override
                public void onAdLoadFailed(int error, String message) {
                    startActivity();
                }
            });

        }else{
            startActivity();
        }
    }

	/**
	 * Closing the ad or failing to render it continues to MainActivity; showing and clicking do
	 * nothing.
	 */
	InterstitialAd.InterstitialAdInteractionListener InterstitialAdInteractionListener=new InterstitialAd.InterstitialAdInteractionListener(){
		@Override
		public void onAdShow() {
		}
		@Override
		public void onAdClick() {
		}
		@Override
		public void onAdClosed() {
            startActivity();
		}
		@Override
		public void onRenderFail(int code, String msg) {
            startActivity();
		}
	};

    private Handler mHandler=new Handler();
    /**
     * Launches MainActivity through startActivity when the five-second timer posted after the ad
     * is shown fires.
     */
    Runnable runnable = new Runnable(){
        public void run() {
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    startActivity();
                }
            });
        }
    };

    /**
     * This no-argument method differs from Activity.startActivity(Intent), which it calls through
     * self. Finishing removes the splash from the back stack.
     */
    void startActivity(){
        self.startActivity(new Intent(self, MainActivity.class));
        self.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad; any exception from destroy is only logged.
        if (null != mInterstitialAd) {
            try {
                mInterstitialAd.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(mHandler!=null){
            // Removes the pending five-second launch so it cannot reopen MainActivity after this
            // screen is gone.
            mHandler.removeCallbacks(runnable);
            mHandler=null;
        }
    }
}
