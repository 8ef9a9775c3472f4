/*
 * Lists six intent extras as "key: value" lines in a single TextView; the keys match the ones
 * SharePageRunnable puts.
 */
package com.hb.a51hongbao.ui.share;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Share page: shows what the index screen handed it.
 */
public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        for (String key : new String[] {"title", "desription", "contentUrl", "logoUrl", "uid", "activityID"}) {
            // getStringExtra returns null for an absent key, and StringBuilder.append writes it as
            // the text "null", so a missing extra shows as "title: null".
            text.append(key).append(": ").append(getIntent().getStringExtra(key)).append('\n');
        }
        TextView textView = new TextView(this);
        textView.setText(text);
        setContentView(textView);
    }
}
