package com.mimevio.activity.dynamic;

import android.app.Activity;

/**
 * 发布界面 onTouch 中打开的界面（请求码2）。发布界面从未把自己设为触摸监听，也不读请求码2的结果，
 * 所以没有界面会打开它，它也不在清单中。
 */
public class FlusCircleActivity extends Activity {
}
