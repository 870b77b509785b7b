/*
 * Test screen that only inflates the activity_test layout from the testst package's resources in
 * onCreate, with no further setup.
 */
package com.zalvidor.shentu.ui.activity;

import android.opengl.GLSurfaceView;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvidor.shentu.testst.R;

public class TestActivity extends AppCompatActivity {
    private GLSurfaceView glSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);
    }
}
