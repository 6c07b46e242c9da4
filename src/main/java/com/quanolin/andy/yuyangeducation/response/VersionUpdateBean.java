/*
 * Holds a version check entry: a download address and an update flag, both kept as raw strings, so
 * callers must interpret the flag text themselves.
 */
package com.quanolin.andy.yuyangeducation.response;

import java.io.Serializable;

public class VersionUpdateBean implements Serializable {

    private String downurl;
    private String whetherUpdate;

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getWhetherUpdate() {
        return whetherUpdate;
    }

    public void setWhetherUpdate(String whetherUpdate) {
        this.whetherUpdate = whetherUpdate;
    }
}
