package com.quanolin.andy.yuyangeducation.response;

import java.util.List;

/**
 * 错误代码返回类
 */

public class TestCodeResponse extends BaseResponse{

    private List<TestCodeBean> result;

    public List<TestCodeBean> getResult() {
        return result;
    }

    public void setResult(List<TestCodeBean> result) {
        this.result = result;
    }


}
