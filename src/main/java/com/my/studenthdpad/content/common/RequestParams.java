/*
 * A static access point for request parameter maps; getStudentParams simply returns whatever
 * ApiParams.buildStudyScore builds.
 */
package com.my.studenthdpad.content.common;

import com.my.studenthdpad.content.api.ApiParams;

import java.util.Map;

/**
 * 通用请求参数
 */
public class RequestParams {

    /**
     * 当前学生本学科的刷题统计（同步练习 xbbs1 与高考 xbbs2 的题数、得分、排名）：App.Study.GetScore。
     */
    public static Map<String, String> getStudentParams() {
        return ApiParams.buildStudyScore();
    }
}
