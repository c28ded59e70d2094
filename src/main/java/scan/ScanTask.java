/*
 * Scans a subnet for boards on a worker thread by queuing two probes per host, one for each
 * service, and running them all on a 32-thread pool under one shared 20-second limit. Answers are
 * paired back to their host by position. A host that answered either probe becomes a PiStatus
 * holding whichever answers it gave, plus the trainer page when the trainer answered. The gathered
 * list, which may be empty, is posted to the activity's main thread, and this also happens after
 * an interruption.
 */
package scan;

import app.board.control.BoardUiUpdate;

import connection.ConnectionState;

import health.BoardResponse;
import health.HostResolver;
import health.HostScanner;
import health.Mode;
import health.Page;
import health.PiStatus;
import health.Trainer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.Subnet;

import org.cyviren.board.ui.MainActivity;

import tuples.Tuple;

/**
 * Probes every host of the subnet for the mode service and the trainer, in parallel, and hands the
 * boards found to the activity.
 */
public final class ScanTask implements Runnable {
    public final Subnet subnet;
    public final int kind;
    public final MainActivity activity;

    public ScanTask(Subnet subnet, int kind, MainActivity activity) {
        this.subnet = subnet;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        HostScanner scanner = new HostScanner(activity.api);
        List<String> hosts = subnet.hosts();
        HostResolver modeProbe = new HostResolver(scanner, 0);
        HostResolver trainerProbe = new HostResolver(scanner, 1);
        // Each host adds its mode probe first and its trainer probe second, so host i's answers
        // sit at 2i and 2i+1 of the futures that invokeAll returns in task order.
        List<Callable<Object>> probes = new ArrayList<>();
        for (String host : hosts) {
            probes.add(() -> modeProbe.apply(host));
            probes.add(() -> trainerProbe.apply(host));
        }
        ExecutorService pool = Executors.newFixedThreadPool(32);
        ArrayList found = new ArrayList();
        try {
            // Probes still running when the time is up count as no answer
            List<Future<Object>> answers = pool.invokeAll(probes, 20, TimeUnit.SECONDS);
            // For example, hosts [h0, h1] give futures [mode h0, trainer h0, mode h1, trainer h1],
            // so i = 1 reads indexes 2 and 3.
            for (int i = 0; i < hosts.size(); i++) {
                BoardResponse mode = answer(answers.get(2 * i));
                BoardResponse trainer = answer(answers.get(2 * i + 1));
                if (mode instanceof Mode || trainer instanceof Trainer) {
                    String host = hosts.get(i);
                    // The page is fetched here one host at a time, outside the 20-second limit,
                    // and only for hosts whose trainer answered.
                    BoardResponse page = trainer instanceof Trainer ? ConnectionState.fetchPage(activity.api, host) : null;
                    found.add(new PiStatus(host, mode instanceof Mode ? (Mode) mode : null,
                            trainer instanceof Trainer ? (Trainer) trainer : null, page instanceof Page ? (Page) page : null));
                }
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and the boards gathered before the interruption are
            // still posted below.
            Thread.currentThread().interrupt();
        } finally {
            // The pool's threads are stopped on every path, including after an interruption.
            pool.shutdownNow();
        }
        activity.runOnMain(new BoardUiUpdate(activity, subnet, found, 1));
    }

    /**
     * Gets a probe's answer as the second value of the Tuple it returned. It gives null when the
     * probe was cancelled at the time limit, threw, or returned something other than a Tuple.
     */
    private static BoardResponse answer(Future<Object> probe) {
        try {
            return (BoardResponse) ((Tuple) probe.get()).second;
        } catch (Exception e) {
            return null;
        }
    }
}
