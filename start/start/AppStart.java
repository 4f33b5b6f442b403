package start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        String file = System.getProperty("steps");
        if (file == null) {
            throw new IllegalArgumentException("name a step file: -Dsteps=FILE");
        }
        new Device(System.out).run(Files.readAllLines(Paths.get(file)));
    }
}
