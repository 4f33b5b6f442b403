package start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app under Robolectric and runs the steps of the file named by -Dsteps=FILE (see README.md):
 * mvn -q test -Dtest=AppStart -Dsteps=examples/start.steps
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        // Null when -Dsteps is not given.
        String file = System.getProperty("steps");
        if (file == null) {
            throw new IllegalArgumentException("name a step file: -Dsteps=FILE");
        }
        // The steps and screens go to the console; what the app itself prints goes to target/app.log.
        PrintStream console = System.out;
        // Flushes on every line, so the log is up to date while steps run.
        PrintStream log = new PrintStream(new FileOutputStream("target/app.log"), true);
        System.setOut(log);
        System.setErr(log);
        try {
            new Device(console).run(Files.readAllLines(Paths.get(file)));
        } finally {
            System.setOut(console);
            System.setErr(console);
            log.close();
        }
    }
}
