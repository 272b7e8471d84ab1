package com.dorrivio.tracker.ui;

import com.phoneutils.crosspromotion.BaseActivity;

/**
 * The base of the screens that show the banner and cross-promotion ads; BaseActivity holds all
 * that they call.
 */
public class AdBaseActivity extends BaseActivity {
}
