package com.app.baseproduct.callback;

/**
 * Index meaning is per dialog: these dialogs use 0 for back or close and 1 or 2 for the chosen
 * action.
 */
public interface ChoiceCallback {
    /**
     * 当点击时触发
     * @param index 点击的选项
     * @param data 传递的数据
     */
    public void onChoice(int index, Object data);
}
