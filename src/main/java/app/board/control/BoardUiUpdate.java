/*
 * Runs UI work on the main thread after a background board operation finishes. Kind 0 reports the
 * result of a power request, and any other kind shows the outcome of a network scan. invoke writes
 * state straight into MainActivity fields and then refreshes its views. PowerRequestTask builds
 * kind 0 with a ConnectionState payload and the action string. The scan path expects a Subnet
 * payload and an ArrayList of PiStatus hosts.
 */
package app.board.control;

import android.view.ViewGroup;
import android.widget.TextView;

import base.Done;
import base.UnmatchedBranchException;

import collections.EmptyList;
import collections.SizeHints;

import common.ConnectionState;

import support.Text;

import functions.BoardAction;

import health.EmptyState;
import health.ErrorState;
import health.PiStatus;

import intrinsics.NullChecks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.Subnet;

import org.cyviren.board.ui.MainActivity;

import recycler.ItemComparator;

public final class BoardUiUpdate implements BoardAction {
    /**
     * Selects the branch in invoke: 0 for a power result, anything else for a scan result.
     */
    public final int kind;
    public final MainActivity activity;
    public final Object payload;
    public final Serializable extra;

    public BoardUiUpdate(MainActivity activity, Object payload, Serializable extra, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        List list;
        Serializable extra = this.extra;
        Object payload = this.payload;
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                Object accepted = EmptyState.IDLE;
                ConnectionState result = (ConnectionState) payload;
                String action = (String) extra;
                // IDLE means the request was accepted, and the message then depends on the action.
                // STARTING, UNKNOWN and ErrorState each get their own text. PowerRequestTask
                // produces these from 2xx, 409 and 404 responses and from failures.
                String message = result.equals(accepted) ? action.equals("shutdown") ? "Shutting down — wait about 20 seconds before cutting the power" : "Restarting — the board is back in about a minute" : result.equals(EmptyState.STARTING) ? "The board is switching modes — try again in a moment" : result.equals(EmptyState.UNKNOWN) ? "This board cannot do that yet — update its software first" : result instanceof ErrorState ? "The board did not take that: " + ((ErrorState) result).detail : null;
                if (message == null) {
                    // Any other ConnectionState leaves the message null and throws here, so a new
                    // result type needs its own message first.
                    throw new UnmatchedBranchException();
                }
                activity.powerMessage = message;
                activity.powerMessageAt = ((Number) MainActivity.clock.invoke()).longValue();
                // Only an accepted request changes trainerSelected: true after "restart", false
                // after "shutdown" or any other action.
                if (result.equals(accepted)) {
                    activity.trainerSelected = action.equals("restart");
                }
                // Redraws the mode screen with the stored modeInfo so the new powerMessage shows,
                // then switches to the MODE view.
                activity.showMode(activity.modeInfo, null);
                activity.showView(ViewMode.MODE);
                return Done.INSTANCE;
            }
            default: {
                String subnet = ((Subnet) payload).label();
                ItemComparator comparator = new ItemComparator(1);
                ArrayList hosts = (ArrayList) extra;
                // Zero or one host needs no sorting: the list becomes EmptyList or a singleton
                // list.
                if (hosts.size() <= 1) {
                    int size = hosts.size();
                    list = EmptyList.INSTANCE;
                    if (size != 0) {
                        if (size != 1) {
                            list = new ArrayList(hosts);
                        } else {
                            list = Collections.singletonList(hosts.get(0));
                            NullChecks.checkExpression(list, "singletonList(...)");
                        }
                    }
                } else {
                    // For two or more hosts, the copy is sorted with ItemComparator(1) and wrapped
                    // by Arrays.asList, so the hosts ArrayList itself keeps its order.
                    Object[] array = hosts.toArray(new Object[0]);
                    NullChecks.checkParameter(array, "<this>");
                    if (array.length > 1) {
                        Arrays.sort(array, comparator);
                    }
                    list = Arrays.asList(array);
                    NullChecks.checkExpression(list, "asList(...)");
                }
                // items and the row indexes below share one order, which is what selectHost relies
                // on.
                activity.items = list;
                activity.scanNetwork = subnet;
                // A single host is selected at once and no list is drawn.
                if (list.size() == 1) {
                    activity.selectHost(0);
                } else {
                    ArrayList labels = new ArrayList(SizeHints.sizeOrDefault(list));
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        labels.add(MainActivity.hostLabel((PiStatus) it.next()));
                    }
                    activity.showScan();
                    ViewGroup rows = activity.scanRowsView;
                    // The scan views must be set up before this runs. A missing one ends in an
                    // exception rather than a skipped update.
                    if (rows == null) {
                        NullChecks.uninitialized("scanRowsView");
                        throw null;
                    }
                    // Old rows are cleared so a repeated scan does not stack its rows on the
                    // previous ones.
                    rows.removeAllViews();
                    TextView textView = activity.scanMessage;
                    if (textView == null) {
                        NullChecks.uninitialized("scanMessage");
                        throw null;
                    }
                    String prefix;
                    String suffix;
                    // An empty result asks the user to check the Wi-Fi or enter an address.
                    // Otherwise the subnet is shown with "Scanning".
                    if (list.isEmpty()) {
                        prefix = "No board found on ";
                        suffix = " — is the Pi on this Wi-Fi? Enter address";
                    } else {
                        prefix = "Scanning ";
                        suffix = "…";
                    }
                    textView.setText(Text.concat3(prefix, subnet, suffix));
                    Iterator statuses = list.iterator();
                    int index = 0;
                    while (statuses.hasNext()) {
                        Object next = statuses.next();
                        int nextIndex = index + 1;
                        // The index is checked for int overflow before it is used as a row
                        // position.
                        if (index < 0) {
                            throw new ArithmeticException("Index overflow has happened.");
                        }
                        PiStatus status = (PiStatus) next;
                        TextView row = new TextView(activity);
                        row.setText(MainActivity.hostLabel(status));
                        row.setTextColor(-855310);
                        row.setTextSize(18.0f);
                        row.setPadding(0, 16, 0, 16);
                        // Each row captures its position in items, so tapping the third row calls
                        // selectHost(2).
                        row.setOnClickListener(new ScanRowClickListener(activity, index));
                        ViewGroup rowsView = activity.scanRowsView;
                        if (rowsView == null) {
                            NullChecks.uninitialized("scanRowsView");
                            throw null;
                        }
                        rowsView.addView(row);
                        index = nextIndex;
                    }
                }
                return Done.INSTANCE;
            }
        }
    }
}
