/*
 * Shows a full-screen, transparent-backed panel that lets the user switch the map between the AMap
 * standard and satellite types. The caller sets the current type and a ChoiceCallback before
 * showing. initView finds the two option rows and their icons, wires their clicks to onClick and
 * marks the current type with showType. Tapping the option that is not current swaps the icons and
 * reports the new AMap type through the callback. Any tap, including one on the outer view, closes
 * the dialog.
 */
package com.seltetec.main.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.app.baseproduct.callback.ChoiceCallback;
import com.app.baseproduct.dialog.BaseDialogFragment;
import com.seltetec.main.R;

/**
 * 首页左边选择弹窗
 */
public class DrawerLayoutFragmentDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Outer view whose click only dismisses the dialog.
     */
    private View view_all;
    private View view_main_left_satellite;
    private View view_main_left_standard;
    private ImageView image_main_left_satellite;
    private ImageView image_main_left_standard;
    /**
     * Receives the chosen map type. It may stay null, in which case a selection only swaps the
     * icons and closes the dialog.
     */
    private ChoiceCallback onClickListener;
    //1:标准,2:卫星图
    private int type;

    /**
     * 显示哪个类型 1:标准,2:卫星图
     *
     * @param type
     */
    private void showType(int type) {
        // Only satellite and normal are handled; any other value leaves both icons as the layout set
        // them.
        if (type == AMap.MAP_TYPE_SATELLITE) {
            image_main_left_satellite.setImageResource(R.drawable.image_select_stellite);
            image_main_left_standard.setImageResource(R.drawable.image_unselect_stabdard);
        } else if (type == AMap.MAP_TYPE_NORMAL) {
            image_main_left_satellite.setImageResource(R.drawable.image_unselect_stellite);
            image_main_left_standard.setImageResource(R.drawable.image_select_stabdard);
        }
    }


    @Override
    protected void initConfig() {
        Window w = getDialog().getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The window fills the screen with a transparent background, so only the layout's own
        // views are visible. The animation style is applied when the dialog shows and hides.
        lp.windowAnimations = R.style.BottomDialogAnimation;
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        w.setAttributes(lp);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_main_left;
    }

    @Override
    protected void initView(View v) {
        view_main_left_satellite = v.findViewById(R.id.view_main_left_satellite);
        view_main_left_standard = v.findViewById(R.id.view_main_left_standard);
        image_main_left_satellite = (ImageView) v.findViewById(R.id.image_main_left_satellite);
        image_main_left_standard = (ImageView) v.findViewById(R.id.image_main_left_standard);
        view_all = v.findViewById(R.id.view_all);
        view_main_left_satellite.setOnClickListener(this);
        view_main_left_standard.setOnClickListener(this);
        view_all.setOnClickListener(this);
        // type is read only here, so setType has to run before the view is built. The default 0
        // matches neither map type, so the icons stay as the layout set them.
        showType(type);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_main_left_satellite) {//卫星图
            // Example: with type set to satellite, tapping satellite skips the icon swap and the
            // callback and just dismisses. Tapping standard swaps the icons, calls onChoice with
            // the normal type and then dismisses.
            if (type != AMap.MAP_TYPE_SATELLITE) {
                showType(AMap.MAP_TYPE_SATELLITE);
                if (onClickListener != null) {
                    // The callback gets the new type with null data.
                    onClickListener.onChoice(AMap.MAP_TYPE_SATELLITE, null);
                }
            }
            dismiss();
        } else if (v.getId() == R.id.view_main_left_standard) {//标准
            if (type != AMap.MAP_TYPE_NORMAL) {
                showType(AMap.MAP_TYPE_NORMAL);
                if (onClickListener != null) {
                    onClickListener.onChoice(AMap.MAP_TYPE_NORMAL, null);
                }
            }
            dismiss();
        } else if (v.getId() == R.id.view_all) {
            dismiss();
        }
    }

    public void setOnClickListener(ChoiceCallback onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setType(int type) {
        this.type = type;
    }
}
