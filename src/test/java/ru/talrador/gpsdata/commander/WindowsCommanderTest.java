/*
 * Runs real shell commands through WindowsCommander to pin down what it returns on success and on
 * failure.
 */
package ru.talrador.gpsdata.commander;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WindowsCommanderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void returnsOutputOnSuccessAndErrorsOtherwise() {
        assertEquals(Arrays.asList("a  b", "c"), WindowsCommander.executeCommand(new String[] { "sh", "-c", "echo \"a  b\"; echo c" }, null, null));
        // On a non-zero exit only stderr comes back, each line prefixed with "ERROR : "; the
        // stdout line is dropped.
        assertEquals(Arrays.asList("ERROR : failed"), WindowsCommander.executeCommand(new String[] { "sh", "-c", "echo out; echo failed >&2; exit 3" }, null, null));
    }

    @Test(timeout = 60000)
    public void readsOutputLargerThanThePipe() {
        // This is far more output than a pipe buffer holds; the timeout turns a hang from
        // undrained output into a failure.
        assertEquals(100000, WindowsCommander.executeCommand(new String[] { "seq", "100000" }, null, null).size());
    }

    @Test
    public void runsScriptInCurrentDirectoryWithoutWorkDir() throws Exception {
        File script = folder.newFile("a.sh");
        Files.write(script.toPath(), "echo ran\n".getBytes());
        assertEquals(Arrays.asList("ran"), WindowsCommander.executeScript(script.toString(), null, null));
    }
}
