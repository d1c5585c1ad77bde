package com.my.studenthdpad.content.common;

import com.my.studenthdpad.content.utils.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用请求参数
 */
public class RequestParams {

    /**
     * 当前学生的刷题统计（同步练习与高考的题数、得分、排名）。
     */
    public static Map<String, String> getStudentParams() {
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Study.GetStudyCount");
        map.put("token", AppConfig.token);
        return map;
    }
}
