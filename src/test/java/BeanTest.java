/*
 * Base class for the bean tests: a fresh working directory before each test, a way to run a bean
 * and capture its output, and file helpers. clean runs before each test method. run drives
 * RunBean.main and returns everything printed to System.out while the bean is built and run.
 * registry, read and write match the folder layout under registry/ that the registry service reads
 * and writes, so tests can set up values and check them as plain files.
 */
import com.installshield.wizard.RunBean;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;
import org.junit.Before;

/** Starts beans as RunBean does, in a working directory without product.xml or registry. */
public abstract class BeanTest {

    @Before
    public void clean() throws IOException {
        // delete returns false when there is no file, and the result is ignored, so a missing
        // product.xml is fine.
        new File("product.xml").delete();
        // Files.walk throws when its start path is missing, so the walk runs only if the folder
        // exists.
        if (new File("registry").exists())
            try (Stream<Path> all = Files.walk(Paths.get("registry"))) {
                // Reverse order lists each folder after everything inside it, so the contents are
                // deleted before the folder; File.delete fails on a folder that is not empty.
                all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
    }

    /** What the bean printed. */
    static String run(String... args) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            RunBean.main(args);
        }
        finally {
            // Restoring in finally keeps a bean that throws from leaving System.out redirected for
            // later tests.
            System.setOut(stdout);
        }
        return out.toString();
    }

    /** The folder of a key of HKEY_LOCAL_MACHINE. */
    static String registry(String key) {
        // For example, SOFTWARE\App gives registry/HKEY_LOCAL_MACHINE/SOFTWARE/App.
        return "registry/HKEY_LOCAL_MACHINE/" + key.replace('\\', '/');
    }

    static String read(String file) throws IOException {
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }

    static void write(String name, String text) throws IOException {
        // A bare relative name such as product.xml has a null parent, so it is made absolute
        // before getParent is called.
        Path file = Paths.get(name).toAbsolutePath();
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }
}
