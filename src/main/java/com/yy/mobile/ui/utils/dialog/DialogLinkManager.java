/*
 * Every show method except the list one goes through newDialog. newDialog returns null once the
 * activity is finishing or gone; otherwise it dismisses the current dialog and creates a fresh one
 * from the shared builder, so the dialog field always holds the latest one. Title, message and
 * buttons are set before show. Button colours and the input dialog's OK handler are applied after
 * show, because the button views exist only then. The list dialog uses its own builder but still
 * replaces the dialog field the same way.
 */
package com.yy.mobile.ui.utils.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.mobile.ui.widget.dialog.DialogHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Shows the plug-in's dialogs (confirm, message, OK, OK / cancel, guide, progress, input) over one
 * activity, one at a time: a new dialog replaces the one showing. Each button closes the dialog,
 * then calls its listener.
 */
public class DialogLinkManager {

    /** Answer of an OK dialog. */
    public interface OkDialogListener {
        void onOk();
    }

    /** Answer of an OK / cancel dialog. */
    public interface OkCancelDialogListener {
        void onOk();

        void onCancel();
    }

    /** Answer of an input dialog; {@code confirm} returns false to keep the dialog open. */
    public interface InputDialogListener {
        boolean confirm(String input);

        void cancel();

        /** The input dialog has closed, whichever way it was left. */
        default void onExit() {
        }
    }

    /** Tap on a dialog's "contact customer service" link. */
    public interface ContactServerListener {
        void onContactServerClick();
    }

    protected final WeakReference<Context> contextRef;
    protected final AlertDialog.Builder dialogBuilder;
    /**
     * Holds the dialog showing or last shown. Each show replaces it, and it is never null after
     * construction.
     */
    protected AlertDialog dialog;

    public DialogLinkManager(Context context) {
        contextRef = new WeakReference<>(context);
        dialogBuilder = new AlertDialog.Builder(context);
        // Starts with an unshown dialog, so dialog is never null and dismissDialog needs no extra
        // case.
        dialog = dialogBuilder.create();
    }

    /** The context dialogs are shown in, or null once it has gone. */
    public Context getContext() {
        return contextRef.get();
    }

    /**
     * True while the context is there and, if an activity, neither finishing nor destroyed.
     */
    public boolean isActivityValid() {
        Context context = contextRef.get();
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Showing a dialog on a finishing or destroyed activity can throw a BadTokenException,
            // so every show checks this first.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Closes the dialog showing, if any. */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Closes the dialog showing and drops the listeners it holds. */
    public void release() {
        dismissDialog();
        // A new unshown dialog takes the old one's place, so this manager no longer references the
        // old dialog or the listeners captured in its buttons.
        dialog = dialogBuilder.create();
    }

    /** Closes the input dialog if that is the one showing. */
    public void hideInputDialog() {
        dismissDialog();
    }

    /** Shows a confirm dialog. */
    public void showDialog(final ConfirmDialogParams params) {
        // Returns null when the activity is no longer valid. Nothing is shown then, and the old
        // dialog stays as it was.
        AlertDialog d = newDialog(params.cancelable, params.canceledOnTouchOutside);
        if (d == null) {
            return;
        }
        if (params.title != null) {
            d.setTitle(params.title);
        }
        d.setMessage(params.message);
        d.setButton(DialogInterface.BUTTON_POSITIVE, params.okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                if (params.callback != null) {
                    params.callback.onConfirm();
                }
            }
        });
        d.setButton(DialogInterface.BUTTON_NEGATIVE, params.cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                if (params.callback != null) {
                    params.callback.onCancel();
                }
            }
        });
        d.show();
        // Colouring waits for show because getButton returns null before the dialog is created.
        // colour skips a null button and a colour of 0.
        colour(d.getButton(DialogInterface.BUTTON_POSITIVE), params.okTextColor);
        colour(d.getButton(DialogInterface.BUTTON_NEGATIVE), params.cancelTextColor);
    }

    /** Shows a message dialog with one OK button. */
    public void showDialog(final MessageDialog message) {
        // Wraps the message's listener in an OkDialogListener. A null listener stays null, so the
        // OK button then only closes the dialog.
        AlertDialog d = showOk(message.title, message.message, message.okText, message.cancelable,
                message.canceledOnTouchOutside, message.listener == null ? null : new OkDialogListener() {
                    @Override
                    public void onOk() {
                        message.listener.onOk();
                    }
                });
        if (d != null) {
            colour(d.getButton(DialogInterface.BUTTON_POSITIVE), message.okTextColor);
        }
    }

    /** Shows a message with one button. */
    public void showOkDialog(CharSequence message, CharSequence okText, boolean cancelable,
            boolean canceledOnTouchOutside, OkDialogListener listener) {
        showOk(null, message, okText, cancelable, canceledOnTouchOutside, listener);
    }

    /** Shows a titled message with one button. */
    public void showOkDialog(CharSequence title, CharSequence message, CharSequence okText, boolean cancelable,
            boolean canceledOnTouchOutside, OkDialogListener listener) {
        showOk(title, message, okText, cancelable, canceledOnTouchOutside, listener);
    }

    /** Shows a titled message with an OK and a cancel button. */
    public void showOkCancelDialog(CharSequence title, CharSequence message, CharSequence okText,
            CharSequence cancelText, boolean cancelable, boolean canceledOnTouchOutside,
            final OkCancelDialogListener listener) {
        // Zero colours keep the theme's button colours, and no contact link is added.
        showOkCancel(title, message, okText, 0, cancelText, 0, cancelable, canceledOnTouchOutside, listener,
                null, false);
    }

    /** Shows an OK / cancel dialog, with a "contact customer service" link if it asks for one. */
    public void showDialog(OkCancelDialog params) {
        // No title is passed, so this kind of dialog never shows one.
        showOkCancel(null, params.message, params.okText, params.okTextColor, params.cancelText,
                params.cancelTextColor, params.cancelable, params.canceledOnTouchOutside, params.listener,
                params.contactServerListener, params.showContactServer);
    }

    /**
     * Shows a guide (rules) dialog: a message with one button, the title if {@code showTitle},
     * the message centred if {@code centerContent}, and a "contact customer service" link if
     * {@code showContactServer}. The listeners may be null.
     */
    public void showGuideDialog(CharSequence title, CharSequence message, CharSequence okText, boolean cancelable,
            boolean canceledOnTouchOutside, final OkDialogListener listener,
            final ContactServerListener contactServerListener, boolean showContactServer, boolean showTitle,
            boolean centerContent) {
        AlertDialog d = newDialog(cancelable, canceledOnTouchOutside);
        if (d == null) {
            return;
        }
        // The title appears only when it is both asked for and non-null.
        if (showTitle && title != null) {
            d.setTitle(title);
        }
        d.setMessage(message);
        d.setButton(DialogInterface.BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        // The link is the neutral button, next to OK.
        addContactServer(d, contactServerListener, showContactServer);
        d.show();
        // The message view exists only after show and is found under the platform's message id.
        // The gravity is applied to it there.
        TextView messageView = (TextView) d.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setGravity(centerContent ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }

    /** Shows a dialog with a spinner and the message; it stays until dismissed or replaced. */
    public void showProgressDialog(DialogLinkMessage message) {
        // cancelable decides both back-press closing and closing on an outside tap.
        AlertDialog d = newDialog(message.cancelable, message.cancelable);
        if (d == null) {
            return;
        }
        Context context = d.getContext();
        // Converts 16dp to pixels; at a density of 3 this gives 48.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message.message);
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);
        // The dialog has no buttons, so only back (when cancelable), a new dialog, release or
        // dismissDialog closes it.
        d.setView(content);
        d.show();
    }

    /**
     * Shows an input dialog titled {@code title}; {@code password} hides the input.
     */
    public void showInputDialog(CharSequence title, boolean cancelable, boolean canceledOnTouchOutside,
            boolean password, InputDialogListener listener) {
        // Passing maxLength 0 means no length limit, and the text becomes the dialog title.
        showInput(title, cancelable, canceledOnTouchOutside, password, 0, listener);
    }

    /**
     * Shows an input dialog with the given hint, taking at most {@code maxLength} characters.
     */
    public void showInputDialog(CharSequence hint, boolean cancelable, boolean canceledOnTouchOutside,
            int maxLength, InputDialogListener listener) {
        // Input here is never hidden. A positive maxLength turns the text into a hint; 0 or less
        // makes it a title with no limit, as in the other overload.
        showInput(hint, cancelable, canceledOnTouchOutside, false, maxLength, listener);
    }

    private void showInput(CharSequence title, boolean cancelable, boolean canceledOnTouchOutside,
            boolean password, int maxLength, final InputDialogListener listener) {
        final AlertDialog d = newDialog(cancelable, canceledOnTouchOutside);
        if (d == null) {
            return;
        }
        final EditText input = new EditText(d.getContext());
        if (password) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // The text becomes the hint only when there is a length limit; otherwise it is the title.
        // For example, maxLength 20 caps the input at 20 characters and shows the text inside the
        // empty field.
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            input.setHint(title);
        } else {
            d.setTitle(title);
        }
        d.setView(input);
        // The null listener only creates the button here. Its click handler is replaced after
        // show.
        d.setButton(DialogInterface.BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
        d.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        if (listener != null) {
            // onExit runs on every dismissal: after cancel, after an OK that confirm accepts, on a
            // back press, and when the next dialog, release or dismissDialog replaces this one.
            d.setOnDismissListener(di -> listener.onExit());
        }
        d.show();
        // The OK button is wired after show() so that confirm() returning false keeps it open.
        d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // With no listener, OK always closes. Otherwise confirm decides, and false keeps the
            // dialog open with the typed text.
            boolean close = listener == null || listener.confirm(input.getText().toString());
            if (close) {
                d.dismiss();
            }
        });
    }

    /**
     * Returns the shown dialog so callers can colour its button, or null if nothing was shown.
     */
    private AlertDialog showOk(CharSequence title, CharSequence message, CharSequence okText, boolean cancelable,
            boolean canceledOnTouchOutside, final OkDialogListener listener) {
        AlertDialog d = newDialog(cancelable, canceledOnTouchOutside);
        if (d == null) {
            return null;
        }
        if (title != null) {
            d.setTitle(title);
        }
        d.setMessage(message);
        d.setButton(DialogInterface.BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        d.show();
        return d;
    }

    private void showOkCancel(CharSequence title, CharSequence message, CharSequence okText, int okTextColor,
            CharSequence cancelText, int cancelTextColor, boolean cancelable, boolean canceledOnTouchOutside,
            final OkCancelDialogListener listener, ContactServerListener contactServerListener,
            boolean showContactServer) {
        AlertDialog d = newDialog(cancelable, canceledOnTouchOutside);
        if (d == null) {
            return;
        }
        if (title != null) {
            d.setTitle(title);
        }
        d.setMessage(message);
        d.setButton(DialogInterface.BUTTON_POSITIVE, okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        d.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // Added before show, so the neutral button is part of the dialog when it appears.
        addContactServer(d, contactServerListener, showContactServer);
        d.show();
        colour(d.getButton(DialogInterface.BUTTON_POSITIVE), okTextColor);
        colour(d.getButton(DialogInterface.BUTTON_NEGATIVE), cancelTextColor);
    }

    /**
     * Does nothing unless show is true. A null listener still shows a link button, which then only
     * closes the dialog.
     */
    private static void addContactServer(AlertDialog d, final ContactServerListener listener, boolean show) {
        if (!show) {
            return;
        }
        d.setButton(DialogInterface.BUTTON_NEUTRAL, "联系客服", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                if (listener != null) {
                    listener.onContactServerClick();
                }
            }
        });
    }

    /**
     * Shows a list of actions, each row running its {@link DialogHelper}'s action when tapped, with
     * a cancel button under the list; the title may be null. An empty list shows nothing.
     */
    public void showDialogList(CharSequence title, final List<DialogHelper> items, CharSequence cancelText,
            boolean cancelable, boolean canceledOnTouchOutside) {
        Context context = contextRef.get();
        // Returns before dismissing anything, so an empty list or a gone activity leaves the
        // current dialog showing.
        if (items == null || items.isEmpty() || context == null || !isActivityValid()) {
            return;
        }
        CharSequence[] texts = new CharSequence[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = items.get(i).getText();
        }
        // Dismisses the current dialog itself, because this dialog comes from its own builder
        // rather than through newDialog.
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setItems(texts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                // which is the index of the tapped row, in the same order as the texts built
                // above.
                items.get(which).execute();
            }
        });
        // A null listener means the cancel button only closes the dialog.
        builder.setNegativeButton(cancelText, null);
        // Stored in the field so that later shows and dismissDialog close this dialog too.
        dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    /** Closes the dialog showing and makes the next one; null if the activity is gone. */
    private AlertDialog newDialog(boolean cancelable, boolean canceledOnTouchOutside) {
        if (!isActivityValid()) {
            return null;
        }
        dismissDialog();
        // Every dialog comes from the same builder. Title, message and buttons are set on the
        // dialog rather than the builder, so nothing carries over from one dialog to the next.
        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    private static void colour(Button button, int color) {
        // A colour of 0 means keep the theme's colour. A button that is not there is skipped.
        if (button != null && color != 0) {
            button.setTextColor(color);
        }
    }
}
