/*
 * Builds its whole UI in code: a single centered TextView with the network error text. There is no
 * layout resource and no retry control on this screen.
 */
package com.hb.a51hongbao.ui.nonet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shown when a page fails to load.
 */
public class NoNetActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("网络异常，请检查网络连接!");
        setContentView(textView);
    }
}
