package com.app.activity;

import com.app.baseproduct.activity.CropBaseActivity;

/**
 * The crop screen CameraPresenter starts (extras "path", "new_path", "bili").
 */
public class CropActivity extends CropBaseActivity {
}
