package com.iflytek.android.framework.base;

import android.app.Activity;

/**
 * Base of the framework's plain (non-fragment) activities.
 */
public class BaseActivity extends Activity {
}
