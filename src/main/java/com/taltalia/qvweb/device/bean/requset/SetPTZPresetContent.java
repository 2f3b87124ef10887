/*
 * XML content that names a PTZ preset by its presetname; a null name is left out of the output
 * because the element is optional.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class SetPTZPresetContent {

    /**
     * presetname : first
     */

    @Element(name = "presetname", required = false)
    private String presetname;

    public SetPTZPresetContent() {
    }

    public SetPTZPresetContent(String presetname) {
        this.presetname = presetname;
    }

    public String getPresetname() {
        return presetname;
    }

    public void setPresetname(String presetname) {
        this.presetname = presetname;
    }
}
