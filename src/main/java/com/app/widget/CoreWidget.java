package com.app.widget;

import android.content.Intent;
import android.view.KeyEvent;

import base.mvp.presenter.FragmentPresenter;

/**
 * A self-contained part of a screen that the screen registers and then keeps informed of its
 * lifecycle and key events.
 */
public interface CoreWidget {
    FragmentPresenter getPresenter();

    /**
     * Gets the screen's intent; the other calls follow the screen's own lifecycle.
     */
    void init(Intent intent);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onNewIntent(Intent intent);

    /**
     * true means the widget handled the key.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onDestroy();

    void onCancel();
}
