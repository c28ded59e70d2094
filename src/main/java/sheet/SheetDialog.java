/*
 * Puts any content view into a FrameLayout that becomes the dialog's content, and passes that
 * frame's window insets to insetsListener when one is set. onStart applies the cancel flags kept
 * in fields, then pins the window to the bottom at full width and content height. Content is
 * allowed under the system bars only when edgeToEdgeEnabled is set.
 */
package sheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import compat.InsetsListener;
import compat.WindowInsetsState;

import java.util.ArrayList;

import windows.BarsController;

/** A dialog whose content is a sheet at the bottom of the window. */
public final class SheetDialog extends Dialog {
    public final FrameLayout sheetView;
    public final Behavior behavior = new Behavior();
    public DialogSheetCallback sheetCallback;
    public InsetsCallback insetsCallback;
    public InsetsListener insetsListener;
    public boolean cancelable;
    public boolean cancelOnTouchOutside;
    public boolean edgeToEdgeEnabled;

    public SheetDialog(Context context, int theme) {
        super(context, theme);
        this.sheetView = new FrameLayout(getContext());
    }

    public SheetDialog delegate() {
        return this;
    }

    @Override
    public void setContentView(View view) {
        // Only the latest view stays in the sheet, so repeated calls replace the content instead
        // of stacking it.
        sheetView.removeAllViews();
        sheetView.addView(view);
        // Inset changes reach the listener that registered with the sheet
        sheetView.setOnApplyWindowInsetsListener((sheet, insets) ->
                insetsListener == null ? insets : insetsListener.onApplyInsets(sheet, new WindowInsetsState(insets)).insets);
        super.setContentView(sheetView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flags are applied on every start, so field changes made before a show take effect
        // when it starts.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        BarsController.setFitsSystemWindows(window, !edgeToEdgeEnabled);
    }

    /** The sheet's behavior: the callbacks that follow it. */
    public static final class Behavior {
        public final ArrayList<Object> callbacks = new ArrayList<>();
    }
}
