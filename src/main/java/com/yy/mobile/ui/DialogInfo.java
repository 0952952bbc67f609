/*
 * Holds a dialog's title, message and button text in public fields set by the constructor.
 */
package com.yy.mobile.ui;

public class DialogInfo {
    public String title;
    public String message;
    public String buttonText;

    public DialogInfo(String title,String message,String buttonText) {
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
    }
}
