/*
 * Carries one teacher's profile record as plain string fields, each with a getter and setter that
 * do no checks or conversion, so any field may be null until set. Being Serializable lets an
 * instance be passed whole, and TeacherFileResponse holds these records in its result list.
 */
package com.quanolin.andy.yuyangeducation.response;

import java.io.Serializable;

/**
 * 教师档案信息实体类
 *
 */

public class TeacherFileBean implements Serializable {
    private String feature;
    private String schoolage;
    private String resume;
    private String honor;
    private String skilled;
    private String sex;
    /**
     * Stored as a string, so code that needs a number must parse it and handle null or non-numeric
     * text itself.
     */
    private String age;
    private String teacherId;

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSkilled() {
        return skilled;
    }

    public void setSkilled(String skilled) {
        this.skilled = skilled;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getSchoolage() {
        return schoolage;
    }

    public void setSchoolage(String schoolage) {
        this.schoolage = schoolage;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }




}
