/*
 * Gson request body that pairs one device ID with a list of per-item visibility entries, each
 * entry being a nested ItemsBean. Only the parent sub-code key is renamed, to the hyphenated
 * "parent-subcode"; duid, items, subcode and visible take their keys from the Java field names
 * under Gson's naming policy.
 */
package com.taltalia.qvweb.userauth.bean.json.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SetSubDeviceVisibilityReqContent {
    private String duid;
    private List<ItemsBean> items; //List<{parent-subcode;subcode;visible}>

    public String getDuid() {
        return duid;
    }

    public void setDuid(String duid) {
        this.duid = duid;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean {
        @SerializedName("parent-subcode")
        private String parentsubcode;
        private String subcode;
        /**
         * Held as a primitive int, so an entry whose setter was never called still carries visible
         * 0 rather than being left out.
         */
        private int visible;

        public String getParentsubcode() {
            return parentsubcode;
        }

        public void setParentsubcode(String parentsubcode) {
            this.parentsubcode = parentsubcode;
        }

        public String getSubcode() {
            return subcode;
        }

        public void setSubcode(String subcode) {
            this.subcode = subcode;
        }

        public int getVisible() {
            return visible;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }
    }
}
