/*
 * Binds a header-only XML envelope reply for a device rename. The header is required, and
 * strict=false skips any other elements.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class DeviceModifyNameResp {
    @Element(name = "header")
    private RespHeader header;

    public DeviceModifyNameResp(){}

    public DeviceModifyNameResp(RespHeader header){
        this.header = header;
    }

    public RespHeader getHeader(){
        return header;
    }

    public void setHeader(RespHeader header){
        this.header = header;
    }

}
