/*
 * Wraps a teacher list reply: BaseResponse fields plus TeacherListBean rows.
 */
package com.quanolin.andy.yuyangeducation.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师列表实体类
 */

public class TeacherListResponse extends BaseResponse {
    private List<TeacherListBean> result;

    /**
     * The fallback is a new list on each call and is never stored, so adding to it leaves the
     * response unchanged.
     */
    public List<TeacherListBean> getResult() {
        // a reply without rows reads as an empty list
        return result == null ? new ArrayList<TeacherListBean>() : result;
    }

    public void setResult(List<TeacherListBean> result) {
        this.result = result;
    }
}
