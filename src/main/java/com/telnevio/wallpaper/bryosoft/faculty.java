/*
 * Full-screen activity that shows a centred white "Please wait" message and finishes itself after
 * a delay taken from the long extra "richer". It returns RESULT_OK with an empty "result" extra.
 * Without extras the delay is 0, so it finishes almost at once.
 */
package com.telnevio.wallpaper.bryosoft;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class faculty extends Activity {
    long waitMillis;
    Bundle extras;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // retrieve passed bundle (if any)
        extras = getIntent().getExtras();
        if (extras == null) {
            waitMillis = 0;
        } else {
            // getLong returns 0 when the bundle lacks "richer", which also gives no wait.
            waitMillis = extras.getLong("richer");
        }

        // The window feature must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        RelativeLayout rl = new RelativeLayout(this);
        final TextView tv = new TextView(this);

        rl.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        tv.setText("Please wait, ad is loading...");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(tv, rllp);
        setContentView(rl);
        // Because the interval equals the total, onTick does nothing useful; onFinish fires once
        // after waitMillis milliseconds.
        new CountDownTimer(waitMillis, waitMillis) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                Intent intent = new Intent();
                // The result carries an empty string, so a caller learns only that the wait ended.
                intent.putExtra("result", "");
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }.start();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
