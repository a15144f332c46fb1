package com.app.baseproduct.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * Base of BaseExpandableListActivity: the same progress, request and lifecycle hooks as
 * SimpleCoreActivity.
 */
public class SimpleCoreExpandableListActivity extends SimpleCoreActivity {
}
