package ru.talrador.gpsdata.commander;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class WindowsCommander {
    private static final Logger logger = Logger.getLogger(WindowsCommander.class);
    // starts each line of a failed command's result
    public static final String ERROR_PREFIX = "ERROR : ";

    /**
     * Runs the script through sh with the given environment; a null workDir uses the current
     * directory.
     */
    public static List executeScript(String script, String[] envp, String workDir) {
        String[] command = {"sh", script};
        return executeCommand(command, envp, workDir);
    }

    public static List<String> executeCommand(String[] command, String[] envp, String workDir) {
        ArrayList<String> results = new ArrayList<>();

        File dir = null;
        if (workDir != null) {
            dir = new File(workDir);
        }

        String str = null;
        try {
            // Each element is one argument, so a path with spaces stays whole. A null envp inherits
            // this process's environment and a null dir uses the current directory.
            Process process = Runtime.getRuntime().exec(command, envp, dir);
            process.getOutputStream().close();
            Thread.sleep(500);
            // Both outputs are read before the wait for exit, stderr on a thread of its own, so a
            // process that writes more than a pipe buffer holds can't block.
            try (BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    BufferedReader stdErr = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                FutureTask<List<String>> errLines = new FutureTask<>(() -> stdErr.lines().collect(Collectors.toList()));
                new Thread(errLines).start();
                while ((str = stdInput.readLine()) != null) {
                    results.add(str);
                }
                int procRes = process.waitFor();
                List<String> errors = errLines.get();
                // Exit code 0 returns stdout lines, otherwise stderr lines prefixed with ERROR;
                // a failure to run adds an ERROR line too.
                if (procRes != 0) {
                    results.clear();
                    for (String error : errors) {
                        results.add(ERROR_PREFIX + error);
                    }
                }
            }
        } catch (Exception e) {
            logger.error(e);
            results.add(ERROR_PREFIX + e);
        }

        return results;
    }

    public static void main(String[] args) {
        String command = "d:\\Soft\\exiftool12\\exiftool d:\\JavaProjects\\gpsdata\\photo\\DSC_3442.nef -gpslatitude=43.25299319 -gpslongitude=42.51834314 -overwrite_original -gpslatituderef=N -gpslongituderef=E";
        List<String> results = executeCommand(command.split(" "), null, null);
        System.out.println(results);
    }
}
