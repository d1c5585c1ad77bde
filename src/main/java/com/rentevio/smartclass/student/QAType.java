package com.rentevio.smartclass.student;

/**
 * 题型。教师端按序号发送（qa_type_index），顺序不能改变。
 */
enum QAType {
    SingleChoice,
    MultipleChoice,
    YesNo,
    Blank,
    LongBlank,
    Photo
}
