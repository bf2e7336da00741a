package ru.talrador.gpsdata.commander;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WindowsCommander {
    private static final Logger logger = Logger.getLogger(WindowsCommander.class);

    /**
     * Runs the script through sh with the given environment; a null workDir becomes an empty
     * directory name.
     */
    public static List executeScript(String script, String[] envp, String workDir) {
        String dir = "";
        if (workDir != null) {
            dir = workDir;
        }
        String command = "sh " + script;
        return executeCommand(command, envp, dir);
    }

    public static List<String> executeCommand(String command, String[] envp, String workDir) {
        ArrayList<String> results = new ArrayList<>();

        File dir = null;
        if (workDir != null) {
            dir = new File(workDir);
        }

        String str = null;
        try {
            // The shell splits the line, so a quoted argument stays whole. A null envp inherits this
            // process's environment and a null dir uses the current directory.
            Process process = Runtime.getRuntime().exec(new String[] {"sh", "-c", command}, envp, dir);
            Thread.sleep(500);
            // Output is read only after exit, so a process that fills its pipe buffer can block
            // here.
            int procRes = process.waitFor();
            // Exit code 0 returns stdout lines, otherwise stderr lines prefixed with ERROR;
            // failures return whatever was collected.
            if (procRes == 0) {
                BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream()));
                while ((str = stdInput.readLine()) != null) {
                    results.add(str);
                }
            } else {
                BufferedReader stdErr = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                while ((str = stdErr.readLine()) != null) {
                    results.add("ERROR : " + str);
                }
            }
        } catch (Exception e) {
            logger.error(e);
        }

        return results;
    }

    public static void main(String[] args) {
        String command = "d:\\Soft\\exiftool12\\exiftool d:\\JavaProjects\\gpsdata\\photo\\DSC_3442.nef -gpslatitude=43.25299319 -gpslongitude=42.51834314 -overwrite_original -gpslatituderef=N -gpslongituderef=E";
        List<String> results = executeCommand(command, null, null);
        System.out.println(results);
    }
}
