/*
 * Inflates the toast_view layout, fills its title and message from resource ids, and shows it as a
 * long, centered toast.
 */
package com.zennovex.cm.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennovex.R;

/***
 *
 * Helper class to show a customized Toast.
 */
public class ToastHelper {
    public static void showToast(Context context, int titleResId, int messageResId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.toast_view, null);

        TextView title = (TextView) v.findViewById(android.R.id.title);
        TextView message = (TextView) v.findViewById(android.R.id.message);

        // A title id of 0 or below hides the title, and the message's bottom padding is copied to
        // its top so the text stays evenly spaced.
        if (titleResId <= 0) {
            title.setVisibility(View.GONE);
            int bottomPadding = message.getPaddingBottom();
            message.setPadding(message.getPaddingLeft(), bottomPadding, message.getPaddingRight(), bottomPadding);
        } else {
            title.setText(titleResId);
        }

        message.setText(messageResId);

        // The toast is built with new and setView, so the inflated custom layout replaces the
        // default toast look.
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.setView(v);
        toast.show();
    }
}
