/*
 * Exercises the spoken-English course data path against a TestBackend running KouYuApisHandler.
 * CourseRepository loads a product's units and lessons through a LoadCallback, first over the
 * network and then from its cache. The sentence and word score presenters upload best scores,
 * which the backend stores and folds into later course and lesson-detail answers. A new backend is
 * started before each test and stopped after it. Asynchronous answers are awaited with idleUntil
 * on a condition over the collected results or the stored scores.
 */
package com.ixleria.android.kouyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ixleria.backend.TestBackend.idleUntil;

import android.app.Application;

import com.google.gson.Gson;
import com.ixleria.android.ApiResponse;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.kouyu.course.data.CourseRepository;
import com.ixleria.android.kouyu.model.KouYuCourseResponse;
import com.ixleria.android.kouyu.model.KouYuCourseResponse.ObjBean.UnitsBean.LessonsBean;
import com.ixleria.android.kouyu.sent_result.SentenceResultPresenter;
import com.ixleria.android.kouyu.spoken.model.TrainHomeData;
import com.ixleria.android.kouyu.spoken.model.UploadMaxScore;
import com.ixleria.android.kouyu.spoken.score.WordsScorePresenter;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.backend.KouYuApisHandler;
import com.ixleria.backend.TestBackend;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The spoken-English course: the level and lesson list loads from the backend stand-in (and then
 * from its cache), and the best scores the result screens upload are kept and come back as stars
 * and best scores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KouYuCourseTest {
    /**
     * Backend of the running test; its getData() exposes what the uploads stored.
     */
    private TestBackend server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start(KouYuApisHandler::new);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Loads as KouYuCourseActivity's presenter does (product, user product, order). */
    private List<Object> load(long productId, String orderNo, boolean network, final int answers) throws Exception {
        // Successes and failures go into one list, so a caller can count answers and check each
        // one's type; the wait ends once answers entries are present.
        final List<Object> results = new ArrayList<>();
        // 7101 is passed as the user product; with network false the repository may answer from
        // its cache.
        new CourseRepository(productId, 7101, orderNo, new HashMap<String, String>()).load(new LoadCallback<KouYuCourseResponse>() {
            public void onLoadSuccess(KouYuCourseResponse data) { results.add(data); }

            public void onLoadFail(IxleriaException error) { results.add(error); }
        }, network);
        idleUntil(() -> results.size() >= answers);
        return results;
    }

    /**
     * Picks the index-th lesson of the unit-th unit, both zero-based; List.get throws if either is
     * out of range.
     */
    private static LessonsBean lesson(KouYuCourseResponse response, int unit, int index) {
        return response.getObj().getUnits().get(unit).getChildList().get(index);
    }

    /**
     * The network load runs first so that the offline load after it has a cached copy to return.
     */
    @Test
    public void lessonListLoadsAndIsCached() throws Exception {
        List<Object> first = load(4101, "D4101", true, 1);
        assertEquals(1, first.size());
        KouYuCourseResponse course = (KouYuCourseResponse) first.get(0);
        assertEquals(0, course.getCode());
        assertEquals(2, course.getObj().getUnits().size());
        assertEquals("Unit 2 Campus Life", course.getObj().getUnits().get(1).getUnitName());
        assertEquals(3, lesson(course, 1, 0).getLessonId());
        assertEquals("In the Library", lesson(course, 1, 0).getLessonName());
        assertFalse(lesson(course, 0, 0).isHasWordStar());
        assertEquals("1", course.getObj().getLevel());
        // No scores have been uploaded in this test, so the star total starts at 0.
        assertEquals(0, course.getObj().getStarTotal());
        assertEquals(4, course.getObj().getLevelMaxCount());

        // Without the network the cached copy answers.
        List<Object> cached = load(4101, "D4101", false, 1);
        assertEquals(1, cached.size());
        assertEquals("Hello and Goodbye", lesson((KouYuCourseResponse) cached.get(0), 0, 0).getLessonName());

        // A product the user has no spoken-English course in is refused.
        List<Object> refused = load(4102, "D4102", true, 1);
        assertTrue(refused.get(0) instanceof IxleriaException);
    }

    /**
     * Builds the form the API calls take: the session id from AppPrefs, passed through
     * NetworkManager.getRequestMap, whose returned map is what gets sent.
     */
    private static Map<String, String> signed() {
        Map<String, String> form = new HashMap<>();
        form.put("sid", AppPrefs.getSid());
        return NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(form);
    }

    /**
     * Serializes one UploadMaxScore for product 4101 and order D4101 as a one-element JSON array;
     * each upload here sets one of the two scores and leaves the other 0.
     */
    private static String datas(int lessonId, int wordScore, int sentenceScore) {
        UploadMaxScore score = new UploadMaxScore();
        score.setProductId(4101);
        score.setOrderNo("D4101");
        score.setLessonId(lessonId);
        score.setWordMaxScore(wordScore);
        score.setSentenceMaxScore(sentenceScore);
        return new Gson().toJson(Collections.singletonList(score));
    }

    /**
     * The three uploads for lesson 2 are each awaited until the stored count rises, so they reach
     * the backend in order: sentence 85, word 72, then word 40.
     */
    @Test
    public void uploadedMaxScoresAreKeptAndGiveStars() throws Exception {
        new SentenceResultPresenter().uploadResults(datas(2, 0, 85));
        idleUntil(() -> server.getData().stored(KouYuApisHandler.SCORES).size() == 1);
        new WordsScorePresenter().uploadScores(datas(2, 72, 0));
        idleUntil(() -> server.getData().stored(KouYuApisHandler.SCORES).size() == 2);
        new WordsScorePresenter().uploadScores(datas(2, 40, 0));
        idleUntil(() -> server.getData().stored(KouYuApisHandler.SCORES).size() == 3);
        assertEquals(3, server.getData().stored(KouYuApisHandler.SCORES).size());

        // The lesson home shows the best scores, not the last ones.
        ApiResponse<TrainHomeData> detail = KouYuApi.getService().fetchLessonDetail(4101, "D4101", 2, signed()).blockingFirst();
        assertEquals("Introducing Yourself", detail.getObj().getLessonName());
        // Tag 0 carries the word score and tag 1 the sentence score: the lower 40 sent last does
        // not replace the 72.
        assertEquals(72, detail.getObj().getDetailTags().get(0).getMaxScore());
        assertEquals(85, detail.getObj().getDetailTags().get(1).getMaxScore());

        // The course list: both stars of lesson 2, and it is the last lesson studied.
        KouYuCourseResponse course = KouYuApi.getService().fetchCourse(4101, "D4101", signed()).blockingFirst();
        assertTrue(lesson(course, 0, 1).isHasWordStar());
        assertTrue(lesson(course, 0, 1).isHasSentenceStar());
        assertFalse(lesson(course, 0, 0).isHasWordStar());
        // Two stars in all: lesson 2's word and sentence stars, while lesson 1 has none.
        assertEquals(2, course.getObj().getStarTotal());
        assertEquals(2, course.getObj().getLastLessonId());
    }
}
