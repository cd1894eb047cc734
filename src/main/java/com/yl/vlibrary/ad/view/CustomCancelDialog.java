package com.yl.vlibrary.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.yl.frame.R;

/**
 * The program's message dialog: a text with 取消/确定, a text input, or the progress dialog of a
 * running job (ListenerCut). 确定 calls back and closes; 取消 cancels the dialog.
 */
public class CustomCancelDialog extends Dialog {

    public interface Listener {
        void callBack();
    }

    public interface Listener_Input {
        void callBack(String input);
    }

    public interface ListenerCut {
        void callBack(boolean isClose);
    }

    private String title;
    private String msg;
    private String hint;
    private boolean input;
    /**
     * True except in the hint form, where the caller dismisses the dialog itself.
     */
    private boolean closeOnInput = true;
    private Listener listener;
    private Listener_Input listenerInput;
    private ListenerCut listenerCut;

    /** A question or notice with 取消/确定. */
    public CustomCancelDialog(Context context, String msg, Listener listener) {
        super(context);
        this.msg = msg;
        this.listener = listener;
    }

    /** type names the caller's use ("del", "playUrl" ...); all show msg with 取消/确定. */
    public CustomCancelDialog(Context context, String type, String msg, Listener listener) {
        // type is not read; this behaves as the three-argument form.
        this(context, msg, listener);
    }

    /** cancelable false: back and outside touches do not close it. */
    public CustomCancelDialog(Context context, String msg, boolean cancelable, Listener listener) {
        this(context, msg, listener);
        setCancelable(cancelable);
    }

    /**
     * type is not read; this behaves as the cancelable form.
     */
    public CustomCancelDialog(Context context, String type, String msg, Listener listener, boolean cancelable) {
        this(context, msg, cancelable, listener);
    }

    /** type "input": a text field under title; 确定 hands its text back. */
    public CustomCancelDialog(Context context, String type, String title, Listener_Input listener) {
        super(context);
        this.title = title;
        this.input = true;
        this.listenerInput = listener;
    }

    /** A text field with a hint; the caller closes the dialog once the input is accepted. */
    public CustomCancelDialog(Context context, String type, String title, String hint, Listener_Input listener) {
        this(context, type, title, listener);
        this.hint = hint;
        this.closeOnInput = false;
    }

    /** The progress dialog of a job: 取消 calls back false, 确定 true; both close it. */
    public CustomCancelDialog(Context context, ListenerCut listener) {
        super(context);
        // Empty rather than null, so both text views are made visible, with blank text.
        this.title = "";
        this.msg = "";
        this.listenerCut = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, because window features must be requested before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vlib_dialog_custom_cancel);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // 80% of the screen width. For example, 864 px on a 1080 px screen.
            window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        EditText etInput = findViewById(R.id.et_input);
        // Title and content show only when set. A null field leaves the layout's own visibility.
        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (msg != null) {
            tvContent.setText(msg);
            tvContent.setVisibility(View.VISIBLE);
        }
        if (input) {
            etInput.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(hint)) {
                etInput.setHint(hint);
            }
        }
        // Only the progress form hears the left button. cancel() also runs any cancel listener set
        // on the dialog.
        findViewById(R.id.tv_left).setOnClickListener(v -> {
            if (listenerCut != null) {
                listenerCut.callBack(false);
            }
            cancel();
        });
        findViewById(R.id.tv_right).setOnClickListener(v -> {
            // Checked in this order, but each constructor sets just one listener.
            if (listenerCut != null) {
                listenerCut.callBack(true);
            } else if (listenerInput != null) {
                // Trimmed, and may be empty.
                listenerInput.callBack(etInput.getText().toString().trim());
                if (!closeOnInput) {
                    // The hint form stays open so the caller can turn down the input and let the
                    // user try again.
                    return;
                }
            } else if (listener != null) {
                listener.callBack();
            }
            dismiss();
        });
    }
}
