package com.app.model.form;

import java.io.Serializable;

/**
 * Parameters handed to a screen in the Serializable extra "param".
 */
public class Form implements Serializable {
}
