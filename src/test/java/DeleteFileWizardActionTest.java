/*
 * Runs DeleteFileWizardAction twice: first on a $J file name that resolves to an existing file,
 * which must then be gone, then on the now-missing file, which must log an err event.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.Test;

public class DeleteFileWizardActionTest extends BeanTest {

    @Test
    public void deletesTheResolvedFileAndLogsAMissingOne() throws Exception {
        write("doomed.txt", "x");
        // The absolute path of an empty File is the working directory, so the resolved name points
        // at the file written above.
        System.setProperty("doomed.dir", new File("").getAbsolutePath());

        String out = run("DeleteFileWizardAction", "execute", "fileName=$J(doomed.dir)/doomed.txt");
        assertTrue(out.contains("Required services: [fileService]"));
        assertFalse(new File("doomed.txt").exists());

        assertTrue(run("DeleteFileWizardAction", "execute", "fileName=doomed.txt")
            .contains("err DeleteFileWizardAction: "));
    }
}
