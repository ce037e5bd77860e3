/*
 * Serializable holder for one practice item: the word being practised, an integer practice type,
 * the candidate answers, and two fields for the user's selection. The nested
 * PracticeChoiceWordsBean describes each candidate with its id, text, phonetic, translation, audio
 * URL and a flag for the right answer. The referenced types are also Serializable, so under Java
 * serialization the whole object graph can be written, provided the list implementation is
 * serializable too.
 */
package com.ixleria.android.kouyu.spoken.model;

import java.io.Serializable;
import java.util.List;

public class PracticesBean implements Serializable {

    private WordsBean practiceWord;
    private int practiceType;
    private List<PracticeChoiceWordsBean> practiceChoiceWords;
    /**
     * The accessors drop the is prefix (isSelect/setSelect), so bean-based tools see a property
     * named select, while tools that map fields directly see isSelect.
     */
    private boolean isSelect;//我的判断项

    /**
     * Defaults to 0, the same as the first option's index, so this field alone does not show
     * whether a choice was made.
     */
    private int selectOption;//已经选择选项index


    public WordsBean getPracticeWord() {
        return practiceWord;
    }

    public void setPracticeWord(WordsBean practiceWord) {
        this.practiceWord = practiceWord;
    }

    public int getPracticeType() {
        return practiceType;
    }

    public void setPracticeType(int practiceType) {
        this.practiceType = practiceType;
    }

    public List<PracticeChoiceWordsBean> getPracticeChoiceWords() {
        return practiceChoiceWords;
    }

    public void setPracticeChoiceWords(List<PracticeChoiceWordsBean> practiceChoiceWords) {
        this.practiceChoiceWords = practiceChoiceWords;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getSelectOption() {
        return selectOption;
    }

    public void setSelectOption(int selectOption) {
        this.selectOption = selectOption;
    }

    /**
     * Static, so instances exist and serialize without an enclosing PracticesBean.
     */
    public static class PracticeChoiceWordsBean implements Serializable {
        private int wordId;
        private String wordName;
        private String wordPhone;
        private String wordTranslate;
        /**
         * Marks a correct candidate. The shown code does not require exactly one per list.
         */
        private boolean rightChoice;
        private String wordVoiceUrl;

        public String getWordVoiceUrl() {
            return wordVoiceUrl;
        }

        public void setWordVoiceUrl(String wordVoiceUrl) {
            this.wordVoiceUrl = wordVoiceUrl;
        }

        public boolean isRightChoice() {
            return rightChoice;
        }

        public void setRightChoice(boolean rightChoice) {
            this.rightChoice = rightChoice;
        }

        public int getWordId() {
            return wordId;
        }

        public void setWordId(int wordId) {
            this.wordId = wordId;
        }

        public String getWordName() {
            return wordName;
        }

        public void setWordName(String wordName) {
            this.wordName = wordName;
        }

        public String getWordPhone() {
            return wordPhone;
        }

        public void setWordPhone(String wordPhone) {
            this.wordPhone = wordPhone;
        }

        public String getWordTranslate() {
            return wordTranslate;
        }

        public void setWordTranslate(String wordTranslate) {
            this.wordTranslate = wordTranslate;
        }


    }
}
