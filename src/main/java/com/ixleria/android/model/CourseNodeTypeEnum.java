/*
 * Course node kinds, each carrying an int code from 1 to 10 in declaration order.
 */
package com.ixleria.android.model;

public enum CourseNodeTypeEnum{
    JIEDIAN(1),VIDEO(2),EXAM(3),WORD_WRAP(4),
    COMPOSITION_CORRECT_TOPIC(5), COACH_SERVICE(6),TPO(7),HTML_PAGE(8),
    SPOKEN_CORRECT(9),LIVE(10);
    public int value;
    private CourseNodeTypeEnum(int value){
        this.value = value;
    }
}
