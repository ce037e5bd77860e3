/*
 * Drives the spoken-English screens under Robolectric against a TestBackend with KouYuApisHandler.
 * Each test opens an activity with the product, order, user product and lesson extras and waits on
 * the main looper until loaded data shows. It then clicks, records or plays, and checks the next
 * started activity, the media player's data source or the scores the backend stored. Recording
 * tests grant RECORD_AUDIO, feed a synthetic tone through ShadowAudioRecord, and wait for or set
 * com.chivox.AIEngine.engine first. Private fields such as practices, fragments, words and
 * audioPlayer are read by reflection through get.
 */
package com.ixleria.android.kouyu;

import static org.junit.Assert.*;
import static com.ixleria.backend.TestBackend.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.kouyu.course.KouYuCourseActivity;
import com.ixleria.android.kouyu.spoken.trainhome.TrainHomeActivity;
import com.ixleria.android.kouyu.spoken.words.WordsPreviewActivity;
import com.ixleria.android.kouyu.spoken.words.steady.WordsSteadyActivity;
import com.ixleria.android.kouyu.sentence.SenMainActivity;
import com.ixleria.backend.KouYuApisHandler;
import com.ixleria.backend.TestBackend;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KouYuScreensSmokeTest {
    /**
     * Backend of the running test; getData() is read to count uploaded scores.
     */
    private TestBackend server;

    @Before
    public void setUp() throws Exception { server = TestBackend.start(KouYuApisHandler::new); }

    @After
    public void tearDown() throws Exception { server.stop(); }

    /**
     * Extras all screens here are opened with: product 4101, order D4101 and user product 7101,
     * put as longs and a String, plus the given lessonId as an int.
     */
    static Bundle extras(int lessonId) {
        Bundle b = new Bundle();
        b.putLong("product_id", 4101); b.putString("orderNo", "D4101"); b.putLong("user_product_id", 7101); b.putInt("lessonId", lessonId);
        return b;
    }

    <T extends Activity> T open(Class<T> c, Bundle b) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c); i.putExtras(b);
        // setup() takes the activity through create, start, resume and visible before it is
        // returned, so its views can be looked up at once.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    @Test
    public void courseList() throws Exception {
        final KouYuCourseActivity a = open(KouYuCourseActivity.class, extras(0));
        final RecyclerView rv = a.findViewById(R.id.rv_yuyin);
        idleUntil(() -> rv.getAdapter() != null);
        assertNotNull(rv.getAdapter());
        System.out.println("rows " + rv.getAdapter().getItemCount() + " level " + ((TextView) a.findViewById(R.id.tv_lv)).getText());
        assertEquals("LV1", ((TextView) a.findViewById(R.id.tv_lv)).getText().toString());
        // Child 1, not child 0, of the list holds the row of the first lesson.
        View row = rv.getChildAt(1).findViewById(R.id.rl_child);
        // the lesson's tap target is the row that shows its name
        assertTrue(row.getHeight() > 0 && row.getWidth() == rv.getWidth());
        assertEquals("Hello and Goodbye", ((TextView) row.findViewById(R.id.tv_lesson)).getText().toString());
        // Robolectric does not launch the next screen; the click's intent is recorded on the
        // activity's shadow, where getNextStartedActivity reads it.
        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TrainHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tappingAWordPlaysItsVoice() throws Exception {
        // ShadowMediaPlayer needs media info for a data source before it can prepare; this
        // provider gives every source a 1000 ms duration and no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        final WordsPreviewActivity w = open(WordsPreviewActivity.class, extras(1));
        final RecyclerView list = w.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Lesson 1 holds four words.
        assertEquals(4, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The URL-error toast must not be the latest toast, and the shared player's data source
        // must be the download URL of file 101 on the backend.
        assertNotEquals(w.getString(R.string.spoken_words_play_url_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(server.getBaseUrl() + "download/file/101"),
                shadowOf(com.ixleria.android.kouyu.spoken.player.SharedMediaPlayer.getInstance().getPlayer()).getDataSource());
    }

    /** 1 s of 16 kHz audio: the first half a loud tone, then silence; then nothing. */
    static void feedAudio() {
        // The source keeps its own byte count across reads, so repeated reads continue the same
        // one-second stream.
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            int sent = 0;
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Once 32000 bytes (16000 samples of 16-bit audio) are out, each read sleeps 5 ms
                // and returns 0, so the recorder keeps polling but gets no more data.
                if (sent >= 32000) { try { Thread.sleep(5); } catch (InterruptedException e) { } return 0; }
                // Rounding down to an even count keeps both bytes of a sample in one read: a
                // request for 4097 bytes with the whole stream left gives 4096.
                int n = Math.min(size, 32000 - sent) & ~1;
                for (int i = 0; i < n; i += 2) {
                    // The sample index counts from the start of the stream, not of this read, so
                    // the sine continues across reads; samples 0 to 7999 get amplitude 8000 and
                    // the rest are 0.
                    int sample = (sent + i) / 2;
                    short v = sample < 8000 ? (short) (8000 * Math.sin(sample * 0.3)) : 0;
                    // Writes the low byte first, which makes the data little-endian 16-bit PCM.
                    data[offset + i] = (byte) v; data[offset + i + 1] = (byte) (v >> 8);
                }
                sent += n;
                return n;
            }
        });
    }

    /**
     * Walks the four steady-practice pages: spoken pages are recorded and scored, the other pages
     * are answered with their first option, and the last page leads to WordsSteadyScoreActivity.
     */
    @Test
    public void steadyPracticeRecordsScoresAndEnds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        final WordsSteadyActivity st = open(WordsSteadyActivity.class, extras(1));
        final TextView p = st.findViewById(R.id.tv_progress);
        // Recording starts only when the progress shows all four practices and the engine handle
        // is nonzero.
        idleUntil(() -> p.getText().toString().endsWith("/4") && com.chivox.AIEngine.engine != 0);
        final java.util.List<com.ixleria.android.kouyu.spoken.model.PracticesBean> practices = (java.util.List) get(st, "practices");
        for (int page = 0; page < 4; page++) {
            final int at = page;
            // Each page waits until the progress shows its own number, so page 0 waits for 1/4 and
            // page 3 for 4/4.
            idleUntil(() -> p.getText().toString().equals((at + 1) + "/4"));
            assertEquals((page + 1) + "/4", p.getText().toString());
            com.ixleria.android.kouyu.spoken.model.PracticesBean practice = practices.get(page);
            // Type 1 practices are spoken: the tone is fed, recording runs for 300 ms, and the
            // word's score is awaited.
            if (practice.getPracticeType() == 1) {
                feedAudio();
                assertTrue(st.startRecord());
                Thread.sleep(300);
                st.stopRecord();
                final com.ixleria.android.kouyu.spoken.model.WordsBean w = practice.getPracticeWord();
                idleUntil(() -> w.isHasScore());
                System.out.println(w.getWordName() + " score " + w.getScore() + " phones " + w.getPhone());
                assertTrue(w.isHasScore());
            } else {
                // Other practice types are answered by clicking the first option on the fragment
                // the pager adapter holds for this page.
                android.support.v4.app.Fragment f = ((com.ixleria.android.kouyu.spoken.words.steady.WordsSteadyPagerAdapter) get(st, "adapter")).getFragment((android.support.v4.view.ViewPager) st.findViewById(R.id.view_pager), page);
                f.getView().findViewById(R.id.btn_option1).performClick();
                System.out.println(practice.getPracticeWord().getWordName() + " chose 1: " + practice.getPracticeWord().getScore());
            }
            // Advances the main looper clock by two seconds, running posts delayed up to that
            // long, before the next page is checked.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        }
        Intent next = shadowOf(st).getNextStartedActivity();
        assertEquals(com.ixleria.android.kouyu.spoken.score.WordsSteadyScoreActivity.class.getName(), next.getComponent().getClassName());
        // All four practices, serialized as a list, are passed on under intent_key_practices.
        assertEquals(4, ((java.util.List) next.getExtras().getSerializable("intent_key_practices")).size());
    }

    /**
     * Reads a private field by name; getDeclaredField looks only at the object's own class, not
     * its superclasses, and throws NoSuchFieldException when the field is not there.
     */
    static Object get(Object o, String n) throws Exception { Field f = o.getClass().getDeclaredField(n); f.setAccessible(true); return f.get(o); }

    @Test
    public void sentencePracticeScoresAndUploadsTheResult() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // This test creates the engine handle itself, from an empty JSON config and the
        // application, instead of waiting for a screen to set it.
        com.chivox.AIEngine.engine = com.chivox.AIEngine.aiengine_new("{}", RuntimeEnvironment.getApplication());
        final SenMainActivity s = open(SenMainActivity.class, extras(1));
        final android.widget.ExpandableListView el = s.findViewById(R.id.expand_list);
        idleUntil(() -> el.getExpandableListAdapter() != null && el.isGroupExpanded(1)); // the lesson's sentences have loaded
        s.findViewById(R.id.btn_start).performClick();
        Intent i = shadowOf(s).getNextStartedActivity();
        // The recorded intent is built into SenPracticeActivity by hand, since Robolectric does
        // not start it.
        final com.ixleria.android.kouyu.sentence.SenPracticeActivity sp = Robolectric.buildActivity(com.ixleria.android.kouyu.sentence.SenPracticeActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        feedAudio();
        View rec = sp.findViewById(R.id.cpb_record);
        // Recording begins with a long click and ends with a plain click, with 300 ms of the fed
        // tone in between.
        rec.performLongClick();
        Thread.sleep(300);
        rec.performClick();
        final java.util.List fragments = (java.util.List) get(sp, "fragments");
        // The first sentence fragment holds the engine result once scoring is done.
        idleUntil(() -> ((com.ixleria.android.kouyu.sentence.SenFragment) fragments.get(0)).getResult() != null);
        com.ixleria.android.kouyu.model.SentResult r = ((com.ixleria.android.kouyu.sentence.SenFragment) fragments.get(0)).getResult();
        System.out.println("sentence " + r.getRefText() + " overall " + r.getResult().getOverall() + " fluency " + r.getResult().getFluency().getOverall() + " details " + r.getResult().getDetails());
        sp.finishWithResults();
        Intent res = shadowOf(sp).getNextStartedActivity();
        // Building the result screen from the recorded intent is what leads to the upload that the
        // next wait counts.
        Robolectric.buildActivity(com.ixleria.android.kouyu.sent_result.SentenceResultActivity.class, res).setup();
        idleUntil(() -> server.getData().stored(KouYuApisHandler.SCORES).size() == 1);
        System.out.println("stored " + server.getData().stored(KouYuApisHandler.SCORES));
        assertEquals(1, server.getData().stored(KouYuApisHandler.SCORES).size());
    }

    @Test
    public void playInSentencePracticePlaysTheSentencesVoice() throws Exception {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        final SenMainActivity s = open(SenMainActivity.class, extras(1));
        final android.widget.ExpandableListView el = s.findViewById(R.id.expand_list);
        idleUntil(() -> el.getExpandableListAdapter() != null && el.getExpandableListAdapter().getChildrenCount(1) > 0); // the sentences loaded
        s.findViewById(R.id.btn_start).performClick();
        // The Start click's intent is built into SenPracticeActivity directly, with no recording
        // involved.
        final com.ixleria.android.kouyu.sentence.SenPracticeActivity sp = Robolectric.buildActivity(com.ixleria.android.kouyu.sentence.SenPracticeActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        sp.findViewById(R.id.btn_play).performClick();
        // Reads the MediaPlayer held by the activity's AudioPlayer, to check which URL the play
        // button set.
        final android.media.MediaPlayer player = ((com.ixleria.android.kouyu.audio.AudioPlayer) get(sp, "audioPlayer")).player;
        idleUntil(() -> shadowOf(player).getDataSource() != null);
        // The expected source is the download URL of file 1001 on the backend.
        assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(server.getBaseUrl() + "download/file/1001"), shadowOf(player).getDataSource());
    }

    @Test
    public void wordsTrainScoresAndUploads() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // Lesson 2 is used here.
        final WordsPreviewActivity w = open(WordsPreviewActivity.class, extras(2));
        final RecyclerView wr = w.findViewById(R.id.recyclerview);
        idleUntil(() -> wr.getAdapter() != null && wr.getAdapter().getItemCount() > 0);
        w.findViewById(R.id.btn_start).performClick();
        Intent i = shadowOf(w).getNextStartedActivity();
        System.out.println("train intent " + i);
        final com.ixleria.android.kouyu.spoken.words.train.WordsTrainActivity t = Robolectric.buildActivity(com.ixleria.android.kouyu.spoken.words.train.WordsTrainActivity.class, i).setup().get();
        // Recording waits for the training screen to set the engine handle.
        idleUntil(() -> com.chivox.AIEngine.engine != 0);
        shadowOf(Looper.getMainLooper()).idle();
        final java.util.List<com.ixleria.android.kouyu.spoken.model.WordsBean> words = (java.util.List) get(t, "words");
        feedAudio();
        View rec = t.findViewById(R.id.iv_recorder);
        rec.performLongClick();
        Thread.sleep(300);
        // The recorder is released with an ACTION_UP touch event rather than a click; the event
        // has down and event time 0, position (0, 0) and no meta state.
        rec.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        idleUntil(() -> words.get(0).isHasScore());
        System.out.println(words.get(0).getWordName() + " " + words.get(0).getScore() + " " + words.get(0).getPhone());
        assertTrue(words.get(0).isHasScore());
        Bundle b = extras(2);
        // The scored word list is handed to WordsScoreActivity under intent_key_words together
        // with the lesson 2 extras, and building that screen leads to the single stored upload.
        b.putSerializable("intent_key_words", (java.io.Serializable) words);
        Robolectric.buildActivity(com.ixleria.android.kouyu.spoken.score.WordsScoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), com.ixleria.android.kouyu.spoken.score.WordsScoreActivity.class).putExtras(b)).setup();
        idleUntil(() -> server.getData().stored(KouYuApisHandler.SCORES).size() == 1);
        System.out.println("stored " + server.getData().stored(KouYuApisHandler.SCORES));
        assertEquals(1, server.getData().stored(KouYuApisHandler.SCORES).size());
    }

    @Test
    public void guideAndTrainHomeNavigation() throws Exception {
        com.ixleria.android.kouyu.gonglue.GonglueActivity g = open(com.ixleria.android.kouyu.gonglue.GonglueActivity.class, new Bundle());
        // The guide screen's pager has three pages and needs no extras.
        assertEquals(3, ((android.support.v4.view.ViewPager) g.findViewById(R.id.vp_gonglue)).getAdapter().getCount());
        final TrainHomeActivity t = open(TrainHomeActivity.class, extras(1));
        final android.support.v4.view.ViewPager vp = t.findViewById(R.id.view_pager);
        // The lesson home is ready once its pager holds two pages.
        idleUntil(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 2);
        assertEquals("Hello and Goodbye", ((TextView) t.findViewById(R.id.tv_lesson_name)).getText().toString());
        assertEquals(2, vp.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow content of the pager's first page is the tap target; after one second of
        // looper time it leads to WordsPreviewActivity.
        View challenge = vp.getChildAt(0).findViewById(R.id.rl_shadow_content);
        challenge.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent next = shadowOf(t).getNextStartedActivity();
        assertEquals(WordsPreviewActivity.class.getName(), next.getComponent().getClassName());
    }
}
