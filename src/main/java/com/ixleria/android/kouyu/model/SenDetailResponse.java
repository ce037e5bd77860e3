/*
 * Response model for a sentence-detail request: obj holds a list of keywords and a list of
 * sentences, and each sentence carries its own keyword list. Keywords and words appear twice, as
 * KeywordsBean/WordBean under obj and as KeywordsBeanX/WordBeanX under each sentence, with the
 * same data fields. Apart from the response data, the beans hold UI playback flags (isPlaying,
 * badUrl) that are set through setters. Every nested class implements Serializable, so a whole
 * tree can be serialized, for example into a Bundle.
 */
package com.ixleria.android.kouyu.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

public class SenDetailResponse extends BaseResponseMode implements Serializable{

    /**
     * Payload of the response; it is null until setObj is called.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * The two lists are independent: a keyword in keywords has no link to the sentences that
     * contain it.
     */
    public static class ObjBean implements Serializable{

        /**
         * Top-level keyword entries; each one wraps a WordBean.
         */
        private List<KeywordsBean> keywords;

        /**
         * Sentences, each with its own keyword list of a separate type.
         */
        private List<SentencesBean> sentences;

        public List<KeywordsBean> getKeywords() {
            return keywords;
        }

        public void setKeywords(List<KeywordsBean> keywords) {
            this.keywords = keywords;
        }

        public List<SentencesBean> getSentences() {
            return sentences;
        }

        public void setSentences(List<SentencesBean> sentences) {
            this.sentences = sentences;
        }

        /**
         * Must stay Serializable, because serializing ObjBean walks into every list element, and a
         * non-serializable element would throw NotSerializableException.
         */
        public static class KeywordsBean implements Serializable{

            /**
             * Spelled kewordId, and this spelling carries through to the getter and setter names.
             */
            private int kewordId;
            private int keywordType;

            /**
             * Word details for this keyword; null unless setWord is called.
             */
            private WordBean word;

            public int getKewordId() {
                return kewordId;
            }

            public void setKewordId(int kewordId) {
                this.kewordId = kewordId;
            }

            public int getKeywordType() {
                return keywordType;
            }

            public void setKeywordType(int keywordType) {
                this.keywordType = keywordType;
            }

            public WordBean getWord() {
                return word;
            }

            public void setWord(WordBean word) {
                this.word = word;
            }

            /**
             * Plain data holder for one word: id, name, wordPhone, translation and the URL of its
             * audio.
             */
            public static class WordBean implements Serializable{
                private int wordId;
                private String wordName;
                private String wordPhone;
                private String wordTranslate;
                /**
                 * Audio URL as a string; nothing in this class checks its format.
                 */
                private String wordVoiceUrl;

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

                public String getWordVoiceUrl() {
                    return wordVoiceUrl;
                }

                public void setWordVoiceUrl(String wordVoiceUrl) {
                    this.wordVoiceUrl = wordVoiceUrl;
                }
            }

            /**
             * UI playback state, not word data; it defaults to false and, because it is not
             * transient, is serialized with the rest.
             */
            private boolean isPlaying;


            /**
             * setIsPlaying and setPlaying both write the same field, so either one can be used.
             */
            public void setIsPlaying(boolean playing) {
                isPlaying = playing;
            }
            public boolean isPlaying() {
                return isPlaying;
            }
            public void setPlaying(boolean playing) {
                isPlaying = playing;
            }
        }

        /**
         * A sentence with its text, translation, type, audio URL and the keywords found in it,
         * plus the UI flags isPlaying and badUrl.
         */
        public static class SentencesBean implements Serializable{

            private int sentenceId;
            private String sentenceName;
            private String sentenceTranslate;
            private int sentenceType;
            private String sentenceVoiceUrl;

            /**
             * The element type is KeywordsBeanX and not KeywordsBean, so this list cannot be
             * assigned to or from ObjBean's keyword list even though the fields match.
             */
            private List<KeywordsBeanX> keywords;

            public int getSentenceId() {
                return sentenceId;
            }

            public void setSentenceId(int sentenceId) {
                this.sentenceId = sentenceId;
            }

            public String getSentenceName() {
                return sentenceName;
            }

            public void setSentenceName(String sentenceName) {
                this.sentenceName = sentenceName;
            }

            public String getSentenceTranslate() {
                return sentenceTranslate;
            }

            public void setSentenceTranslate(String sentenceTranslate) {
                this.sentenceTranslate = sentenceTranslate;
            }

            public int getSentenceType() {
                return sentenceType;
            }

            public void setSentenceType(int sentenceType) {
                this.sentenceType = sentenceType;
            }

            public String getSentenceVoiceUrl() {
                return sentenceVoiceUrl;
            }

            public void setSentenceVoiceUrl(String sentenceVoiceUrl) {
                this.sentenceVoiceUrl = sentenceVoiceUrl;
            }

            public List<KeywordsBeanX> getKeywords() {
                return keywords;
            }

            public void setKeywords(List<KeywordsBeanX> keywords) {
                this.keywords = keywords;
            }

            /**
             * Playback flag for the sentence row; it defaults to false, and this class offers only
             * setIsPlaying to change it.
             */
            private boolean isPlaying;
            public void setIsPlaying(boolean playing) {
                isPlaying = playing;
            }
            public boolean isPlaying() {
                return isPlaying;
            }

            /**
             * Flag for a sentence audio URL marked as unusable; it defaults to false and is only
             * changed through setBadUrl.
             */
            private boolean badUrl;
            public void setBadUrl(boolean badUrl) {
                this.badUrl = badUrl;
            }
            public boolean isBadUrl() {
                return badUrl;
            }

            /**
             * Same data fields as KeywordsBean, including the kewordId spelling, but it nests its
             * own WordBeanX type.
             */
            public static class KeywordsBeanX implements Serializable{
                private int kewordId;
                private int keywordType;

                private WordBeanX word;
                /**
                 * Playback flag for this keyword; unlike KeywordsBean it only has setPlaying, with
                 * no setIsPlaying alias.
                 */
                private boolean isPlaying;

                public boolean isPlaying() {
                    return isPlaying;
                }

                public void setPlaying(boolean playing) {
                    isPlaying = playing;
                }

                public int getKewordId() {
                    return kewordId;
                }

                public void setKewordId(int kewordId) {
                    this.kewordId = kewordId;
                }

                public int getKeywordType() {
                    return keywordType;
                }

                public void setKeywordType(int keywordType) {
                    this.keywordType = keywordType;
                }

                public WordBeanX getWord() {
                    return word;
                }

                public void setWord(WordBeanX word) {
                    this.word = word;
                }

                /**
                 * Duplicate of WordBean's fields under a separate type; a change to one class is
                 * not reflected in the other.
                 */
                public static class WordBeanX implements Serializable{
                    private int wordId;
                    private String wordName;
                    private String wordPhone;
                    private String wordTranslate;
                    private String wordVoiceUrl;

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

                    public String getWordVoiceUrl() {
                        return wordVoiceUrl;
                    }

                    public void setWordVoiceUrl(String wordVoiceUrl) {
                        this.wordVoiceUrl = wordVoiceUrl;
                    }
                }
            }
        }
    }
}
