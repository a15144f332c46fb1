/*
 * Sends a poster click through the shared ApiController, with the poster id under the key "id".
 */
package com.app.baseproduct.controller.impl;

import com.app.baseproduct.controller.ApiController;
import com.app.model.protocol.GeneralResultP;

import base.net.callback.DataCallback;

/**
 * General side of the API (login, splash and poster statistics).
 */
public class GeneralController {

    private static GeneralController instance;

    public static synchronized GeneralController getInstance() {
        if (instance == null) {
            instance = new GeneralController();
        }
        return instance;
    }

    public static ApiController getApi() {
        return ApiController.getInstance();
    }

    public void clickPoster(String posterId, DataCallback<GeneralResultP> callback) {
        // The answer is the general result, or null if the request failed.
        getApi().request("posters/click", GeneralResultP.class, callback, "id", posterId);
    }
}
