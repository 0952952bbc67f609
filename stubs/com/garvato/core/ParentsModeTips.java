package com.garvato.core;

/**
 * Stand-in for the host app's texts of the parents-mode limit dialog. The host supplies the
 * texts; this stand-in hands back what was set, empty by default.
 */
public class ParentsModeTips {
    private static String title = "";
    private static String message = "";
    private static String buttonText = "";

    /** Sets the texts the dialog shows. */
    public static void setTexts(String newTitle, String newMessage, String newButtonText) {
        title = newTitle;
        message = newMessage;
        buttonText = newButtonText;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getButtonText() {
        return buttonText;
    }
}
