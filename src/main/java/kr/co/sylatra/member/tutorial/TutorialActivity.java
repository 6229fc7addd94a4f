/*
 * Tutorial screen that only runs BaseActivity's creation and sets no layout of its own.
 */
package kr.co.sylatra.member.tutorial;

import android.os.Bundle;

import kr.co.sylatra.member.common.BaseActivity;

/**
 * 튜토리얼 화면
 *
 *
 */
public class TutorialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
