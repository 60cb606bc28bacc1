/*
 * Starts the server script with python3 as a child process, on the port and path taken from
 * parse_server_url. A daemon reader thread copies every line the process prints into a shared
 * list, and tests block until a line with given words appears. The constructor returns only once a
 * line containing "listening on" has been printed, and stop ends the process.
 */
package com.RaltaVan.addressstress;

import static org.junit.Assert.fail;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Runs stubs/parse-server on the port of the app's parse_server_url setting, on loopback. */
final class ParseStandIn {

    /**
     * Temporary directory handed to the script as --outbox; it is package-visible so tests can
     * look into it.
     */
    final File outbox;
    private final Process process;
    /**
     * The reader thread adds to this list while awaitLine iterates and removes on the test thread.
     * The copy-on-write list lets both happen without a ConcurrentModificationException.
     */
    private final List<String> lines = new CopyOnWriteArrayList<>();

    ParseStandIn() throws IOException {
        outbox = Files.createTempDirectory("outbox").toFile();
        Uri url = Uri.parse(Support.context().getString(R.string.parse_server_url));
        // redirectErrorStream merges stderr into stdout, so the single reader drains both and
        // every message lands in lines.
        process = new ProcessBuilder("python3", "stubs/parse-server/parse_server.py", "--port", String.valueOf(url.getPort()),
                "--mount", url.getPath(), "--outbox", outbox.getPath()).redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    System.out.println("[parse stand-in] " + line);
                    lines.add(line);
                }
            } catch (IOException ignored) {
            }
        });
        // As a daemon, the reader thread does not keep the JVM alive once the tests end.
        reader.setDaemon(true);
        reader.start();
        awaitLine("listening on");
    }

    /** Waits, running the app's main looper, until the server has printed a line that holds all the parts. */
    String awaitLine(String... parts) {
        // The 15 s deadline runs on the wall clock, not on the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (String line : lines) {
                boolean all = true;
                // With no parts, all stays true and the first waiting line is returned.
                for (String part : parts) all &= line.contains(part);
                if (all) {
                    // Removing the match means the same line cannot satisfy a later call.
                    lines.remove(line);
                    return line;
                }
            }
            // Running the main looper lets the app's queued work go on while the test waits for
            // output.
            Support.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("the stand-in printed no line with " + String.join(", ", parts) + "; it printed " + lines);
        // fail throws, so this return is there only to satisfy the compiler.
        return null;
    }

    void stop() {
        process.destroy();
    }
}
