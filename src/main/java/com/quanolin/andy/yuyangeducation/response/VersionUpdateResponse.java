/*
 * Wraps a version check reply: BaseResponse fields plus VersionUpdateBean entries, with a null
 * list when none was set.
 */
package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

public class VersionUpdateResponse extends BaseResponse {

    private List<VersionUpdateBean> result;

    public List<VersionUpdateBean> getResult() {
        return result;
    }

    public void setResult(List<VersionUpdateBean> result) {
        this.result = result;
    }
}
