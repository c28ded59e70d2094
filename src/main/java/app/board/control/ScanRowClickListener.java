/*
 * Handles clicks on one scan result row. It keeps the row's position from BoardUiUpdate and, on
 * click, asks the activity to select the host at that position in its items list.
 */
package app.board.control;

import android.view.View;

import org.cyviren.board.ui.MainActivity;

public final class ScanRowClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int index;

    public ScanRowClickListener(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        this.activity.selectHost(this.index);
    }
}
