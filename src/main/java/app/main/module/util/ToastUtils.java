/*
 * Shows a short, centred toast whose custom view holds an icon and a message. showSuccess and
 * showFailure each build a new instance on the App context, call createToast, then set icon and
 * text and show. createToast must come first: until it runs, toast, text and icon are null and
 * every other instance method would throw.
 */
package app.main.module.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynovik.wxbz.App;
import com.cynovik.wxbz.R;

public class ToastUtils {
    public Context context;
    public Toast toast = null;
    public TextView text;
    public ImageView icon;

    public ToastUtils(Context context) {
        this.context = context;
    }

    public static void showSuccess(String msg) {
        ToastUtils toast = new ToastUtils(App.getInstance());
        toast.createToast();
        toast.setIconResource(R.mipmap.baseui_toast_success);
        toast.setText(msg);
        toast.show();
    }

    public static void showFailure(String msg) {
        ToastUtils toast = new ToastUtils(App.getInstance());
        toast.createToast();
        toast.setIconResource(R.mipmap.baseui_toast_fail);
        toast.setText(msg);
        toast.show();
    }

    public void setText(String msg) {
        text.setText(msg);
    }

    public void setDuration(int ms) {
        toast.setDuration(ms);
    }

    public void createToast() {
        // The null check makes repeated calls reuse the existing toast and view.
        if (toast == null) {
            toast = new Toast(context);
            final View dialogView = LayoutInflater.from(context).inflate(R.layout.base_loading_toast, null, false);

            text = dialogView.findViewById(R.id.toast_message);
            icon = dialogView.findViewById(R.id.toast_icon);

            toast.setView(dialogView);
            setGravity(Gravity.CENTER);
            setDuration(Toast.LENGTH_SHORT);
        }
    }

    public void setIconResource(int resId) {
        icon.setImageResource(resId);
    }

    public void setGravity(int gravity) {
        // Zero x and y offsets place the toast exactly at the given gravity.
        toast.setGravity(gravity, 0, 0);
    }

    public void show() {
        toast.show();
    }
}
