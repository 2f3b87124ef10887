/*
 * Payload that renames sub-devices in one request. Content wraps a list of SubDevListBean, each
 * pairing a sub-device code with its new name, and Gson writes them as a JSON array under
 * subDevList.
 */
package com.taltalia.qvweb.device.bean.json.request;

import java.util.List;

/**
 * Renames sub-devices, each named by its code.
 * Sent as {"header":{...},"body":{"command":"...","content":{...}}}; the content keys are the
 * field names below.
 */
public class SetSubDeviceNameRequest extends QvCommonJsonRequest {

    public static class BodyBean extends QvCommonJsonRequest.BodyBean {

        private ContentBean content;

        public void setContent(ContentBean content) {
            this.content = content;
        }

        public static class ContentBean {

            /**
             * subDevList keeps the camel case key of its field name. A null list is left out, and
             * an empty one goes out as an empty array.
             */
            private List<SubDevListBean> subDevList;

            public void setSubDevList(List<SubDevListBean> subDevList) {
                this.subDevList = subDevList;
            }

            public static class SubDevListBean {

                private String code;
                private String name;

                public void setCode(String code) {
                    this.code = code;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
