/*
 * Writes raw audio bytes from separate processing stages into up to five .pcm files, one per
 * stage, through a single shared instance. A caller sets the target directory and calls open to
 * pick which stage files to create. It then pushes bytes through the matching write methods and
 * ends with close, which flushes and closes whichever streams open created. The directory string
 * is joined straight onto each file name, so it needs a trailing separator for the files to land
 * inside it.
 */
package com.quavito;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class AudioDumper {
    private boolean dumpStart = false;
    private boolean dumpAecm = false;
    private boolean dumpNs = false;
    private boolean dumpAgc = false;
    private boolean dumpInput = false;

    private String directory;

    private String startPath;
    private String aecmPath;
    private String nsPath;
    private String agcPath;
    private String inputPath;

    /**
     * Raw file streams are kept alongside their buffered wrappers so close can reach both; every
     * write goes through the wrapper.
     */
    private FileOutputStream startStream;
    private FileOutputStream aecmStream;
    private FileOutputStream nsStream;
    private FileOutputStream agcStream;
    private FileOutputStream inputStream;

    private BufferedOutputStream startBuffered;
    private BufferedOutputStream aecmBuffered;
    private BufferedOutputStream nsBuffered;
    private BufferedOutputStream agcBuffered;
    private BufferedOutputStream inputBuffered;

    private AudioDumper() {
    }

    /**
     * Holder class: INSTANCE is built the first time instance() touches it, and JVM class
     * initialization guarantees only one is ever built, even with concurrent first calls.
     */
    private static class InstanceHolder{
        private static final AudioDumper INSTANCE = new AudioDumper();
    }

    public static AudioDumper instance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Stores the prefix used for every later file name and creates the directory, with any missing
     * parents, if it is absent.
     */
    public void setDirectory(String directory) {
        this.directory = directory;

        ensureDirectory(this.directory);
    }

    /**
     * Each flag is set only once its file has been opened, and the flags gate every later write
     * and close call.
     */
    public void open(boolean dumpStart, boolean dumpAecm, boolean dumpNs, boolean dumpAgc, boolean dumpInput) throws IOException {
        // Flags are cleared before anything is opened, so if createNewFile or a stream constructor
        // throws partway, only the stages opened before the failure stay enabled.
        this.dumpStart = false;
        this.dumpAecm = false;
        this.dumpNs = false;
        this.dumpAgc = false;
        this.dumpInput = false;

        Date date = new Date();
        // One timestamp for the whole call, so all files of a session share a suffix; its minute
        // resolution means two opens within the same minute reuse the same names.
        String datetime = formatTimestamp(date);

        if (dumpStart) {
            startPath = directory + "start_" + datetime + ".pcm";
            File startFileRecord = new File(startPath);

            if (!startFileRecord.exists()) {
                startFileRecord.createNewFile();
            }

            // FileOutputStream without the append flag truncates, so a file reused under the same
            // name starts empty.
            startStream = new FileOutputStream(startFileRecord);
            startBuffered = new BufferedOutputStream(startStream);
            this.dumpStart = true;
        }

        if (dumpAecm) {
            aecmPath = directory + "aecm_" + datetime + ".pcm";
            File aecmFileRecord = new File(aecmPath);

            if (!aecmFileRecord.exists()) {
                aecmFileRecord.createNewFile();
            }

            aecmStream = new FileOutputStream(aecmFileRecord);
            aecmBuffered = new BufferedOutputStream(aecmStream);
            this.dumpAecm = true;
        }

        if (dumpNs) {
            nsPath = directory + "ns_" + datetime +".pcm";
            File nsFileRecord = new File(nsPath);

            if (!nsFileRecord.exists()) {
                nsFileRecord.createNewFile();
            }

            nsStream = new FileOutputStream(nsFileRecord);
            nsBuffered = new BufferedOutputStream(nsStream);
            this.dumpNs = true;
        }

        if (dumpAgc) {
            agcPath = directory + "agc_" + datetime + ".pcm";
            File agcFileRecord = new File(agcPath);

            if (!agcFileRecord.exists()) {
                agcFileRecord.createNewFile();
            }

            agcStream = new FileOutputStream(agcFileRecord);
            agcBuffered = new BufferedOutputStream(agcStream);
            this.dumpAgc = true;
        }

        if (dumpInput) {
            inputPath = directory + "input_" + datetime + ".pcm";
            File inputFileRecord = new File(inputPath);

            if (!inputFileRecord.exists()) {
                inputFileRecord.createNewFile();
            }

            inputStream = new FileOutputStream(inputFileRecord);
            inputBuffered = new BufferedOutputStream(inputStream);
            this.dumpInput = true;
        }
    }

    /**
     * Bytes only reach the in-memory buffer here; they are written to disk when the buffer fills
     * or on close.
     */
    public void writeStart(byte[] data) throws IOException {
        if (dumpStart) {
            write(startBuffered, data);
        }
    }

    public void writeAecm(byte[] data) throws IOException {
        if (dumpAecm) {
            write(aecmBuffered, data);
        }
    }

    public void writeNs(byte[] data) throws IOException {
        if (dumpNs) {
            write(nsBuffered, data);
        }
    }

    public void writeAgc(byte[] data) throws IOException {
        if (dumpAgc) {
            write(agcBuffered, data);
        }
    }

    public void writeInput(byte[] data) throws IOException {
        if (dumpInput) {
            write(inputBuffered, data);
        }
    }

    /**
     * Closes only the stages enabled by the last open; closing each buffered wrapper also flushes
     * and closes the FileOutputStream under it, so the following close on the raw stream has
     * nothing left to do.
     */
    public void close() throws IOException {
        if (dumpStart) {
            startBuffered.flush();
            startBuffered.close();
            startStream.close();
        }

        if (dumpAecm) {
            aecmBuffered.flush();
            aecmBuffered.close();
            aecmStream.close();
        }

        if (dumpNs) {
            nsBuffered.flush();
            nsBuffered.close();
            nsStream.close();
        }

        if (dumpAgc) {
            agcBuffered.flush();
            agcBuffered.close();
            agcStream.close();
        }

        if (dumpInput) {
            inputBuffered.flush();
            inputBuffered.close();
            inputStream.close();
        }
    }

    private void write(BufferedOutputStream bufferedOutputStream, byte[] data) throws IOException {
        bufferedOutputStream.write(data);
    }

    /**
     * Builds a new SimpleDateFormat per call because that class keeps mutable state and must not
     * be shared between threads; the pattern gives minute-resolution text with a space and colons,
     * which becomes part of each file name.
     */
    public static String formatTimestamp(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        return simpleDateFormat.format(date);
    }

    /**
     * Creates the directory and any missing parents when absent; if that fails, the failure
     * surfaces later as an IOException from createNewFile in open.
     */
    public static void ensureDirectory(String directory) {
        File file = new File(directory);

        if (!file.exists()) {
            WebrtcLog.logDebug("FileUtils file not exist");
            file.mkdirs();
        }
        WebrtcLog.logDebug("FileUtils file exist");
    }
}
