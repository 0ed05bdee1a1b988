/*
 * Exit confirmation dialog. It first shows a loaded interstitial ad if the user has not bought
 * "InApp" and the device is online. Cancel just closes the dialog. Exit returns RESULT_OK to the
 * caller and also finishes FirstActivity through its static handle. Back is ignored, so the user
 * must use one of the two buttons.
 */
package com.dorsalia.videoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorsalia.ffmpeg.FFmpegSettings;
import com.dorsalia.videoeditor.R;
import com.dorsalia.videoeditor.showad.AdFlags;
import com.dorsalia.videoeditor.showad.AdSettingsGoogle;

public class ActivityExitApp extends Activity {
    public static ActivityExitApp context;
    private FFmpegSettings setting;
    Button btnCancel, btnExit;
    private LinearLayout topLayout,nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_ads_popup);
        context = this;
        setting = FFmpegSettings.getSettings(this);
        // The ad is shown only if all hold: no purchase flag, an active connection, an existing ad
        // and a finished load.
        if(!AdSettingsGoogle.toBoolean(AdSettingsGoogle.getPreferencesCustom(this, AdFlags.purchaseFlag,"InApp"))) {
            if (isOnline()){
                if (AdSettingsGoogle.interstitialAd!=null){
                    if (AdSettingsGoogle.interstitialAd.isLoaded()) {
                        AdSettingsGoogle.interstitialAd.show();
                    }
                }
            }
        }

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        Button btnExit = (Button) findViewById(R.id.btnExit);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
                // Guarded because FirstActivity's static handle may be null or its screen already
                // gone.
                try {
                    FirstActivity.context.finish();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }


    public int convertToDp(int i){
        float density = this.getResources().getDisplayMetrics().density;

        return (int)(i * density + 0.5f);


    }



    /**
     * Left empty so Back cannot dismiss the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        context = null;
        if(nativeAdContainer !=null)
        {
            nativeAdContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
