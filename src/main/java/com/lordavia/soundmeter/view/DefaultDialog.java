/*
 * A dialog with no window title whose title text, five-star view and two buttons are set from
 * outside. Each button set through setOkButton or setCancelButton is made visible and wraps the
 * given listener, so a click runs it and then dismisses the dialog.
 */
package com.lordavia.soundmeter.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lordavia.soundmeter.R;

/**
 * 通用对话框：标题、可选的五星、确定与取消按钮
 */
public class DefaultDialog extends Dialog {
    private TextView titleView;
    private View fiveStarView;

    public DefaultDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android refuses a window feature requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_default);
        titleView = findViewById(R.id.tv_dialog_title);
        fiveStarView = findViewById(R.id.rb_five_star);
    }

    /**
     * Nothing else in the dialog changes the star view's visibility.
     */
    public void showFiveStar() {
        fiveStarView.setVisibility(View.VISIBLE);
    }

    /**
     * The window title is turned off, so the title resource goes to the layout's own title view.
     */
    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public void setOkButton(int textId, View.OnClickListener listener) {
        setButton(R.id.btn_dialog_ok, textId, listener);
    }

    public void setCancelButton(int textId, View.OnClickListener listener) {
        setButton(R.id.btn_dialog_cancel, textId, listener);
    }

    /**
     * A click runs the listener, which may be null, then dismisses the dialog.
     */
    private void setButton(int buttonId, int textId, final View.OnClickListener listener) {
        Button button = findViewById(buttonId);
        button.setText(textId);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
                dismiss();
            }
        });
    }
}
