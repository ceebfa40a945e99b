package apptest;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Toasts as Android makes them for an app that targets an SDK below 30: with a view (a layout
 * holding the text), which o_baseobj.p_showmessage_delay restyles. Robolectric's own has none.
 */
@Implements(Toast.class)
public class LegacyToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        LinearLayout layout = new LinearLayout(context);
        TextView view = new TextView(context);
        view.setText(text);
        layout.addView(view);
        toast.setView(layout);
        return toast;
    }
}
