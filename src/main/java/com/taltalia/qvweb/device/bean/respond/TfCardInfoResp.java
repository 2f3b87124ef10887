/*
 * Maps an XML envelope reporting storage card state into nested beans with Simple XML. The
 * required body holds an int error code and an optional content element. Content carries overall
 * totals, a formatting string and a datalist whose repeated data entries each describe one disk.
 * Classes are non-strict, so unknown elements are skipped. Numeric fields are primitive ints, so a
 * missing optional number reads as 0 and cannot be told apart from a reported zero.
 */
package com.taltalia.qvweb.device.bean.respond;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class TfCardInfoResp {

    @Element
    private Body body;

    public TfCardInfoResp() {
    }

    public TfCardInfoResp(Body body) {
        this.body = body;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    @Root(name = "body", strict = false)
    public static class Body {
        /**
         * Required, with no name given, so it is matched by the field name error; reading fails
         * when it is absent or not an integer.
         */
        @Element
        private int error;

        /**
         * Optional; null when the device omits content, so check it before reading totals or the
         * disk list.
         */
        @Element(name = "content", required = false)
        private Content content;

        public Body() {
        }

        public Body(int error, Content content) {
            this.error = error;
            this.content = content;
        }

        public int getError() {
            return error;
        }

        public void setError(int error) {
            this.error = error;
        }

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "datalist", required = false)
        private DataList dataList;

        /**
         * Optional int: when totalsum is missing the field keeps 0, the same value a real zero
         * gives; freesum behaves the same way.
         */
        @Element(name = "totalsum", required = false)
        private int totalSum;

        @Element(name = "freesum", required = false)
        private int freeSum;

        /**
         * Raw text with no conversion; null when absent.
         */
        @Element(name = "formatting", required = false)
        private String formatting;

        public Content() {
        }

        /**
         * Leaves formatting null; the four-argument overload below also sets it, taking formatting
         * first.
         */
        public Content(DataList dataList, int totalSum, int freeSum) {
            this.dataList = dataList;
            this.totalSum = totalSum;
            this.freeSum = freeSum;
        }

        public Content(String formatting, DataList dataList, int totalSum, int freeSum) {
            this.formatting = formatting;
            this.dataList = dataList;
            this.totalSum = totalSum;
            this.freeSum = freeSum;
        }

        public String getFormatting() {
            return formatting;
        }

        public void setFormatting(String formatting) {
            this.formatting = formatting;
        }

        public DataList getDataList() {
            return dataList;
        }

        public void setDataList(DataList dataList) {
            this.dataList = dataList;
        }

        public int getTotalSum() {
            return totalSum;
        }

        public void setTotalSum(int totalSum) {
            this.totalSum = totalSum;
        }

        public int getFreeSum() {
            return freeSum;
        }

        public void setFreeSum(int freeSum) {
            this.freeSum = freeSum;
        }
    }

    @Root(name = "datalist", strict = false)
    public static class DataList {
        /**
         * inline means the data elements sit directly inside datalist with no extra wrapper, and
         * each becomes one Data in document order. The initializer gives a no-arg DataList an
         * empty, non-null list; the list constructor and the setter replace it with whatever is
         * passed, null included.
         */
        @ElementList(inline = true, name = "data", required = false)
        private List<Data> dataList = new ArrayList<>();


        public DataList() {
        }

        public DataList(List<Data> dataList) {
            this.dataList = dataList;
        }

        public List<Data> getDataList() {
            return dataList;
        }

        public void setDataList(List<Data> dataList) {
            this.dataList = dataList;
        }
    }

    /**
     * One disk entry: exist and status stay raw text, while diskid, total and free default to 0
     * when omitted.
     */
    @Root(name = "data", strict = false)
    public static class Data {

        @Element(name = "exist", required = false)
        private String exist;

        @Element(name = "diskid", required = false)
        private int diskId;

        @Element(name = "status", required = false)
        private String status;

        @Element(name = "total", required = false)
        private int total;

        @Element(name = "free", required = false)
        private int free;

        public Data() {
        }

        public Data(String exist, int diskId, String status, int total, int free) {
            this.exist = exist;
            this.diskId = diskId;
            this.status = status;
            this.total = total;
            this.free = free;
        }

        public String getExist() {
            return exist;
        }

        public void setExist(String exist) {
            this.exist = exist;
        }

        public int getDiskId() {
            return diskId;
        }

        public void setDiskId(int diskId) {
            this.diskId = diskId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getFree() {
            return free;
        }

        public void setFree(int free) {
            this.free = free;
        }
    }
}
