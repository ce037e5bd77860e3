// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the spoken-English part (KouYuApi.KouYuService), on kouyu.json beside
 * backend-data.json: its courses (by "productId/orderNo", a product among the session user's
 * "sharks"), units of lessons, each lesson's words and sentences, the star score and the levels.
 *   POST /ixleria/phonetic/course/{productId}/{orderNo}  the level and the units with their lessons;
 *        a lesson has its word / sentence star when its best uploaded score reaches starScore, the
 *        level is the last one whose min the user's stars reach, lastLessonId the last one uploaded.
 *   POST /ixleria/phonetic/lesson/detail/{productId}/{orderNo}/{lessonId}  the lesson and its two
 *        exercises (1 words, 2 sentences) with their best scores and stars.
 *   POST /ixleria/phonetic/lesson/words/{lessonId}, …/sentences/{lessonId}  the lesson's words
 *        (each word's voice a file of downloads.json, at its address here); its sentences (each
 *        sentence's voice such a file too) with their keywords (and all of them together).
 *   POST /ixleria/phonetic/lesson/words/consolid/{lessonId}  one practice per word of the lesson,
 *        the types taking turns (1 follow-read, 2 listen-and-choose, 3 choose-meaning), the choices
 *        being the lesson's words (at most 4, the word among them).
 *   POST /ixleria/phonetic/lesson/upload/maxScore  (datas: JSON list of productId, orderNo,
 *        lessonId, wordMaxScore, sentenceMaxScore) stored under "kouyuMaxScores" for the user.
 * A lesson outside the user's courses is answered CODE_NOT_YOURS.
 */
public class KouYuApisHandler extends ApiHandler {
    public static final int CODE_NOT_YOURS = 9801;
    public static final String SCORES = "kouyuMaxScores";

    private final Map<String, Object> kouyu;

    @SuppressWarnings("unchecked")
    public KouYuApisHandler(BackendData data) {
        super(data);
        try {
            kouyu = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(data.folder().resolve("kouyu.json")), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String course : courses().keySet()) {
            String[] key = course.split("/");
            on("/ixleria/phonetic/course/" + course, form -> withUser(form, user -> course(user, key[0], key[1])));
            for (Object id : lessonIds(course)) {
                on("/ixleria/phonetic/lesson/detail/" + course + "/" + id, form -> withUser(form, user -> detail(user, key[0], key[1], String.valueOf(id))));
            }
        }
        for (String id : lessons().keySet()) {
            on("/ixleria/phonetic/lesson/words/" + id, form -> withUser(form, user -> lessonOf(user, id, lesson -> ok(here(words(lesson), "/download/file/")))));
            on("/ixleria/phonetic/lesson/words/consolid/" + id, form -> withUser(form, user -> lessonOf(user, id, lesson -> ok(here(practices(lesson), "/download/file/")))));
            on("/ixleria/phonetic/lesson/sentences/" + id, form -> withUser(form, user -> lessonOf(user, id, lesson -> ok(here(sentences(lesson), "/download/file/")))));
        }
        on("/ixleria/phonetic/lesson/upload/maxScore", form -> withUser(form, user -> upload(user, form.get("datas"))));
    }

    interface LessonAnswer {
        Object answer(Map<String, Object> lesson) throws Exception;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> courses() {
        return (Map<String, Object>) kouyu.get("courses");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> lessons() {
        return (Map<String, Object>) kouyu.get("lessons");
    }

    @SuppressWarnings("unchecked")
    private List<Object> units(String course) {
        return (List<Object>) ((Map<String, Object>) courses().get(course)).get("units");
    }

    @SuppressWarnings("unchecked")
    private List<Object> lessonIds(String course) {
        List<Object> ids = new ArrayList<>();
        for (Object unit : units(course)) ids.addAll((List<Object>) ((Map<String, Object>) unit).get("lessons"));
        return ids;
    }

    private boolean hasLesson(String course, String lessonId) {
        if (!courses().containsKey(course)) return false;
        for (Object id : lessonIds(course)) {
            if (String.valueOf(id).equals(lessonId)) return true;
        }
        return false;
    }

    /** Whether the user has the product among their "sharks". */
    @SuppressWarnings("unchecked")
    private static boolean owns(Map<String, Object> user, String productId, String orderNo) {
        Map<String, Object> products = (Map<String, Object>) user.get("products");
        List<Object> sharks = products == null ? null : (List<Object>) products.get("sharks");
        if (sharks != null) {
            for (Object o : sharks) {
                Map<String, Object> p = (Map<String, Object>) o;
                if (String.valueOf(p.get("productId")).equals(productId) && String.valueOf(p.get("orderNo")).equals(orderNo)) return true;
            }
        }
        return false;
    }

    /** The course key of a lesson among the user's courses, or null. */
    private String courseOf(Map<String, Object> user, String lessonId) {
        for (String course : courses().keySet()) {
            String[] key = course.split("/");
            if (owns(user, key[0], key[1]) && hasLesson(course, lessonId)) return course;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Object lessonOf(Map<String, Object> user, String lessonId, LessonAnswer answer) throws Exception {
        if (courseOf(user, lessonId) == null) return fail(CODE_NOT_YOURS, "没有该课程");
        return answer.answer((Map<String, Object>) lessons().get(lessonId));
    }

    /** The best uploaded score of a kind ("wordMaxScore" / "sentenceMaxScore"), 0 if none. */
    private int best(Map<String, Object> user, String productId, String orderNo, String lessonId, String kind) {
        int best = 0;
        for (Map<String, String> r : data.stored(SCORES)) {
            if (r.get("user_id").equals(String.valueOf(user.get("user_id"))) && r.get("productId").equals(productId)
                    && r.get("orderNo").equals(orderNo) && r.get("lessonId").equals(lessonId)) {
                best = Math.max(best, Integer.parseInt(r.get(kind)));
            }
        }
        return best;
    }

    private int starScore() {
        return ((Number) kouyu.get("starScore")).intValue();
    }

    @SuppressWarnings("unchecked")
    private Object course(Map<String, Object> user, String productId, String orderNo) {
        if (!owns(user, productId, orderNo)) return fail(CODE_NOT_YOURS, "没有该课程");
        String course = productId + "/" + orderNo;
        int stars = 0;
        List<Object> units = new ArrayList<>();
        for (Object u : units(course)) {
            Map<String, Object> unit = (Map<String, Object>) u;
            List<Object> lessons = new ArrayList<>();
            for (Object id : (List<Object>) unit.get("lessons")) {
                Map<String, Object> lesson = new LinkedHashMap<>();
                boolean wordStar = best(user, productId, orderNo, String.valueOf(id), "wordMaxScore") >= starScore();
                boolean sentenceStar = best(user, productId, orderNo, String.valueOf(id), "sentenceMaxScore") >= starScore();
                lesson.put("lessonId", id);
                lesson.put("lessonName", ((Map<String, Object>) lessons().get(String.valueOf(id))).get("lessonName"));
                lesson.put("hasWordStar", wordStar);
                lesson.put("hasSentenceStar", sentenceStar);
                stars += (wordStar ? 1 : 0) + (sentenceStar ? 1 : 0);
                lessons.add(lesson);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("unitName", unit.get("unitName"));
            out.put("lessons", lessons);
            units.add(out);
        }
        List<Object> levels = (List<Object>) kouyu.get("levels");
        int at = 0;
        for (int i = 0; i < levels.size(); i++) {
            if (stars >= ((Number) ((Map<String, Object>) levels.get(i)).get("min")).intValue()) at = i;
        }
        Map<String, Object> level = (Map<String, Object>) levels.get(at);
        int max = ((Number) level.get("max")).intValue();
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("level", level.get("level"));
        obj.put("levelDesc", level.get("desc"));
        obj.put("updateDesc", String.format(String.valueOf(level.get("updateDesc")), Math.max(0, max - stars)));
        obj.put("levelMinCount", level.get("min"));
        obj.put("levelMaxCount", max);
        obj.put("starTotal", stars);
        obj.put("fullLevel", at == levels.size() - 1);
        int last = 0;
        for (Map<String, String> r : data.stored(SCORES)) {
            if (r.get("user_id").equals(String.valueOf(user.get("user_id"))) && (r.get("productId") + "/" + r.get("orderNo")).equals(course)) {
                last = Integer.parseInt(r.get("lessonId"));
            }
        }
        obj.put("lastLessonId", last);
        obj.put("units", units);
        return ok(obj);
    }

    @SuppressWarnings("unchecked")
    private Object detail(Map<String, Object> user, String productId, String orderNo, String lessonId) {
        if (!owns(user, productId, orderNo)) return fail(CODE_NOT_YOURS, "没有该课程");
        Map<String, Object> lesson = (Map<String, Object>) lessons().get(lessonId);
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("difficulty", lesson.get("difficulty"));
        obj.put("lessonId", Integer.parseInt(lessonId));
        obj.put("lessonName", lesson.get("lessonName"));
        obj.put("lessonDesc", lesson.get("lessonDesc"));
        List<Object> tags = new ArrayList<>();
        tags.add(tag(1, "单词跟读", ((List<Object>) lesson.get("words")).size() + "个单词", best(user, productId, orderNo, lessonId, "wordMaxScore")));
        tags.add(tag(2, "句子跟读", ((List<Object>) lesson.get("sentences")).size() + "个句子", best(user, productId, orderNo, lessonId, "sentenceMaxScore")));
        obj.put("detailTags", tags);
        return ok(obj);
    }

    private Map<String, Object> tag(int type, String title, String desc, int maxScore) {
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("tagType", type);
        tag.put("tagTitle", title);
        tag.put("tagDesc", desc);
        tag.put("maxScore", maxScore);
        tag.put("hasStar", maxScore >= starScore());
        return tag;
    }

    private static Map<String, Object> words(Map<String, Object> lesson) {
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("words", lesson.get("words"));
        return obj;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> practices(Map<String, Object> lesson) {
        List<Object> words = (List<Object>) lesson.get("words");
        List<Object> practices = new ArrayList<>();
        for (int i = 0; i < words.size(); i++) {
            Map<String, Object> word = (Map<String, Object>) words.get(i);
            List<Object> choices = new ArrayList<>();
            for (int j = 0; j < Math.min(4, words.size()); j++) {
                Map<String, Object> choice = new LinkedHashMap<>((Map<String, Object>) words.get((i + j) % words.size()));
                choice.put("rightChoice", j == 0);
                choices.add(choice);
            }
            // The right choice goes to place i % choices so that it is not always the first.
            choices.add(i % choices.size(), choices.remove(0));
            Map<String, Object> practice = new LinkedHashMap<>();
            practice.put("practiceWord", word);
            practice.put("practiceType", i % 3 + 1);
            practice.put("practiceChoiceWords", choices);
            practices.add(practice);
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("consolidPractices", practices);
        return obj;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> sentences(Map<String, Object> lesson) {
        Map<Object, Object> wordsById = new LinkedHashMap<>();
        for (Object w : (List<Object>) lesson.get("words")) wordsById.put(((Map<String, Object>) w).get("wordId"), w);
        List<Object> all = new ArrayList<>();
        List<Object> sentences = new ArrayList<>();
        for (Object s : (List<Object>) lesson.get("sentences")) {
            Map<String, Object> sentence = new LinkedHashMap<>((Map<String, Object>) s);
            List<Object> keywords = new ArrayList<>();
            for (Object id : (List<Object>) sentence.get("keywords")) {
                Map<String, Object> keyword = new LinkedHashMap<>();
                keyword.put("kewordId", id);
                keyword.put("keywordType", 1);
                keyword.put("word", wordsById.get(id));
                keywords.add(keyword);
                all.add(keyword);
            }
            sentence.put("keywords", keywords);
            sentences.add(sentence);
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("keywords", all);
        obj.put("sentences", sentences);
        return obj;
    }

    @SuppressWarnings("unchecked")
    private Object upload(Map<String, Object> user, String datas) {
        List<Object> records = (List<Object>) Json.parse(datas);
        for (Object o : records) {
            Map<String, Object> r = (Map<String, Object>) o;
            String productId = String.valueOf(r.get("productId"));
            String orderNo = String.valueOf(r.get("orderNo"));
            String lessonId = String.valueOf(r.get("lessonId"));
            if (!owns(user, productId, orderNo) || !hasLesson(productId + "/" + orderNo, lessonId)) {
                return fail(CODE_NOT_YOURS, "没有该课程");
            }
        }
        for (Object o : records) {
            Map<String, Object> r = (Map<String, Object>) o;
            Map<String, String> record = new LinkedHashMap<>();
            record.put("user_id", String.valueOf(user.get("user_id")));
            for (String key : new String[]{"productId", "orderNo", "lessonId", "wordMaxScore", "sentenceMaxScore"}) {
                record.put(key, String.valueOf(r.get(key) == null ? 0 : r.get(key)));
            }
            data.store(SCORES, record);
        }
        return ok(null);
    }
}
