package com.yy.mobile.ui.widget.dialog;

/**
 * One item of a list dialog: the text shown for the row and the action run when the row is tapped.
 */
public class DialogHelper {

    /** What a list-dialog row does when tapped. */
    public interface DialogAction {
        void execute();
    }

    private final CharSequence text;
    private final DialogAction action;

    /**
     * Either argument may be null; with a null action, execute does nothing.
     */
    public DialogHelper(CharSequence text, DialogAction action) {
        this.text = text;
        this.action = action;
    }

    public CharSequence getText() {
        return text;
    }

    /** Runs the row's action, if it has one. */
    public void execute() {
        if (action != null) {
            action.execute();
        }
    }
}
