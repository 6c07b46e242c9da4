package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * 老师列表实体类
 */

public class TeacherListResponse extends BaseResponse {
    private List<TeacherListBean> result;

    public List<TeacherListBean> getResult() {
        return result;
    }

    public void setResult(List<TeacherListBean> result) {
        this.result = result;
    }
}
