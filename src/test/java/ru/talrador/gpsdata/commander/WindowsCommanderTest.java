package ru.talrador.gpsdata.commander;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class WindowsCommanderTest {

    @Test
    public void returnsOutputOnSuccessAndErrorsOtherwise() {
        assertEquals(Arrays.asList("a  b", "c"), WindowsCommander.executeCommand("echo \"a  b\"; echo c", null, null));
        assertEquals(Arrays.asList("ERROR : failed"), WindowsCommander.executeCommand("echo out; echo failed >&2; exit 3", null, null));
    }
}
