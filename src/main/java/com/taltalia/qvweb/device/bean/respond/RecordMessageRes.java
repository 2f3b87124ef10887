/*
 * Parses one page of a recorded-file search. The path is a required body and error code, optional
 * content, then a record block with the page number and inline file entries. Each file has a name,
 * type, times, size, description and a nested address. The list defaults to empty, so a page with
 * no files still gives an iterable list once the record block is present.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class RecordMessageRes {

    @Element(name = "body")
    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * content is optional, so an error reply without it still parses.
     */
    @Root(name = "body", strict = false)
    public static class Body {
        @Element(name = "error")
        private int error;

        @Element(name = "content", required = false)
        private Content content;

        public int getError() {
            return error;
        }

        public Content getContent() {
            return content;
        }
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "record", required = false)
        private Record record;

        public Record getRecord() {
            return record;
        }
    }

    /**
     * One page of found files; page 0 marks the last page.
     */
    @Root(name = "record", strict = false)
    public static class Record {
        @Element(name = "page", required = false)
        private int page;

        @ElementList(inline = true, entry = "file", required = false)
        private List<FileRecord> list = new ArrayList<>();

        public int getPage() {
            return page;
        }

        public List<FileRecord> getList() {
            return list;
        }
    }

    /**
     * A recorded file. Times are in the device XML time format; filesize is in KiB.
     */
    @Root(name = "file", strict = false)
    public static class FileRecord {
        @Element(name = "filename", required = false)
        private String fileName;
        @Element(name = "filetype", required = false)
        private String fileType;
        @Element(name = "occurtype", required = false)
        private String occurType;
        /**
         * A missing <channel> reads as 0, which can't be told apart from channel 0.
         */
        @Element(name = "channel", required = false)
        private int channel;
        /**
         * Both times stay text; parsing them into dates is up to the caller.
         */
        @Element(name = "starttime", required = false)
        private String startTime;
        @Element(name = "endtime", required = false)
        private String endTime;
        /**
         * A long rather than an int leaves headroom: 3145728 KiB is 3 GiB, and converting that to
         * bytes by multiplying by 1024 gives 3221225472, past the int maximum of 2147483647.
         */
        @Element(name = "filesize", required = false)
        private long fileSize;
        @Element(name = "describe", required = false)
        private String describe;
        /**
         * Null when the file entry has no <address>, and then ids and idf can't be read.
         */
        @Element(name = "address", required = false)
        private Address address;

        public String getFileName() {
            return fileName;
        }

        public String getFileType() {
            return fileType;
        }

        public String getOccurType() {
            return occurType;
        }

        public int getChannel() {
            return channel;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getDescribe() {
            return describe;
        }

        public Address getAddress() {
            return address;
        }
    }

    /**
     * Where the file sits: ids is the stream, idf the frame rate.
     */
    @Root(name = "address", strict = false)
    public static class Address {
        /**
         * Both default to 0 when their element is missing.
         */
        @Element(name = "ids", required = false)
        private int ids;
        @Element(name = "idf", required = false)
        private int idf;

        public int getIds() {
            return ids;
        }

        public int getIdf() {
            return idf;
        }
    }
}
