package com.app.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new toast replaces the one still showing.
 */
public class ToastManager {
    private static ToastManager instance;
    /**
     * Only the latest toast is held, so cancel can take it down.
     */
    private Toast toast;

    public static synchronized ToastManager getInstance() {
        if (instance == null) {
            instance = new ToastManager();
        }
        return instance;
    }

    public void show(Context context, String msg) {
        cancel();
        // The application context keeps the toast from holding on to the calling Activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Shows msg in the given layout's text view at the given gravity. A negative offset keeps the
     * toast's default offset on that axis (none for CENTER).
     */
    public void show(Context context, String msg, int layoutId, int textViewId, int gravity, int xOffset, int yOffset) {
        cancel();
        Context app = context.getApplicationContext();
        toast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
        View view = View.inflate(app, layoutId, null);
        ((TextView) view.findViewById(textViewId)).setText(msg);
        toast.setView(view);
        int x = xOffset < 0 ? 0 : xOffset;
        // With yOffset -1, BOTTOM keeps the toast's own y offset while CENTER uses 0.
        int y = yOffset < 0 ? (gravity == Gravity.CENTER ? 0 : toast.getYOffset()) : yOffset;
        toast.setGravity(gravity, x, y);
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            // Cleared so a second cancel does nothing.
            toast = null;
        }
    }
}
