/*
 * Wraps a teacher profile reply: BaseResponse fields plus a list of TeacherFileBean records and a
 * list of TeacherFileMapBean entries, either of which is null when absent.
 */
package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * 教师档案图片实体类
 *
 */

public class TeacherFileResponse extends BaseResponse {

    private List<TeacherFileMapBean> PicList;
    private List<TeacherFileBean> result;

    public List<TeacherFileMapBean> getPicList() {
        return PicList;
    }

    public void setPicList(List<TeacherFileMapBean> PicList) {
        this.PicList = PicList;
    }

    public List<TeacherFileBean> getResult() {
        return result;
    }

    public void setResult(List<TeacherFileBean> result) {
        this.result = result;
    }


}
