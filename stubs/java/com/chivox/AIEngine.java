package com.chivox;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Chivox speech-scoring engine (com.chivox.AIEngine, a native library talking to
 * Chivox's cloud, which can't be had). Keeps the members the app calls. The scoring engine is not
 * rebuilt: a session (aiengine_start, with the JSON parameters' request.coreType and refText) is fed
 * 16-bit mono PCM (aiengine_feed); aiengine_stop answers, on another thread as the cloud does, with
 * one JSON message in the engine's result form (refText, result.overall, details with char, score,
 * beginindex/endindex, phone; fluency, integrity, accuracy for sentences). The scores come from the
 * audio fed alone: the recording is cut into one equal slice per unit of the reference text (a
 * letter of a word, a word of a sentence) and each unit scores the share of its 20 ms frames that
 * hold voice (RMS above a floor). No audio, no score.
 */
public class AIEngine {
    public static final int AIENGINE_MESSAGE_TYPE_JSON = 1;
    public static final int AIENGINE_MESSAGE_TYPE_BIN = 2;

    /** The app's shared engine handle; 0 = none. */
    public static long engine = 0;

    public interface aiengine_callback {
        int run(byte[] id, int type, byte[] data, int size);
    }

    private static final int FRAME = 320;          // 20 ms of 16 kHz mono samples
    private static final double VOICE_RMS = 500;   // of 32768
    private static long nextHandle = 1;
    private static final Map<Long, Session> sessions = new HashMap<>();

    private static class Session {
        String id;
        String coreType;
        String refText;
        aiengine_callback callback;
        java.io.ByteArrayOutputStream audio = new java.io.ByteArrayOutputStream();
    }

    public static synchronized long aiengine_new(String cfg, Object androidContext) {
        return nextHandle++;
    }

    public static synchronized int aiengine_delete(long engine) {
        sessions.remove(engine);
        return 0;
    }

    public static synchronized int aiengine_start(long engine, String param, byte[] id, aiengine_callback callback, Object usrdata) {
        if (engine == 0) {
            return -1;
        }
        try {
            JSONObject request = new JSONObject(param).getJSONObject("request");
            Session s = new Session();
            s.id = Long.toHexString(System.nanoTime());
            s.coreType = request.optString("coreType");
            s.refText = request.optString("refText");
            s.callback = callback;
            byte[] idBytes = s.id.getBytes("UTF-8");
            System.arraycopy(idBytes, 0, id, 0, Math.min(idBytes.length, id.length - 1));
            sessions.put(engine, s);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public static synchronized int aiengine_feed(long engine, byte[] data, int size) {
        Session s = sessions.get(engine);
        if (s == null) {
            return -1;
        }
        s.audio.write(data, 0, size);
        return 0;
    }

    public static synchronized int aiengine_stop(long engine) {
        final Session s = sessions.remove(engine);
        if (s == null) {
            return -1;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] json;
                try {
                    json = score(s.coreType, s.refText, s.audio.toByteArray()).toString().getBytes("UTF-8");
                } catch (Exception e) {
                    json = ("{\"error\":\"" + e + "\"}").getBytes();
                }
                s.callback.run(s.id.getBytes(), AIENGINE_MESSAGE_TYPE_JSON, json, json.length);
            }
        }).start();
        return 0;
    }

    /** The result of one session: a word (en.word.score) or a sentence (en.sent.score). */
    static JSONObject score(String coreType, String refText, byte[] pcm) throws Exception {
        boolean sentence = "en.sent.score".equals(coreType);
        // Units of the reference text: [begin, end] character indices, inclusive.
        List<int[]> units = new ArrayList<>();
        for (int i = 0; i < refText.length(); i++) {
            if (!Character.isLetter(refText.charAt(i))) continue;
            int end = i;
            if (sentence) {
                while (end + 1 < refText.length() && (Character.isLetter(refText.charAt(end + 1)) || refText.charAt(end + 1) == '\'')) end++;
            }
            units.add(new int[]{i, end});
            i = end;
        }
        boolean[] voiced = voicedFrames(pcm);
        JSONArray unitResults = new JSONArray();
        int sum = 0;
        int spoken = 0;
        for (int u = 0; u < units.size(); u++) {
            int from = voiced.length * u / units.size();
            int to = voiced.length * (u + 1) / units.size();
            int v = 0;
            for (int f = from; f < to; f++) if (voiced[f]) v++;
            int score = to > from ? Math.round(100f * v / (to - from)) : 0;
            sum += score;
            if (score > 0) spoken++;
            JSONObject unit = new JSONObject();
            unit.put("char", refText.substring(units.get(u)[0], units.get(u)[1] + 1).toLowerCase());
            unit.put("score", score);
            unit.put("beginindex", units.get(u)[0]);
            unit.put("endindex", units.get(u)[1]);
            unitResults.put(unit);
        }
        int overall = units.isEmpty() ? 0 : Math.round((float) sum / units.size());
        JSONObject result = new JSONObject();
        result.put("overall", overall);
        if (sentence) {
            int allVoiced = 0;
            for (boolean b : voiced) if (b) allVoiced++;
            JSONObject fluency = new JSONObject();
            fluency.put("overall", voiced.length == 0 ? 0 : Math.round(100f * allVoiced / voiced.length));
            result.put("fluency", fluency);
            result.put("integrity", units.isEmpty() ? 0 : Math.round(100f * spoken / units.size()));
            result.put("accuracy", overall);
            result.put("details", unitResults);
        } else {
            JSONObject word = new JSONObject();
            word.put("char", refText);
            word.put("score", overall);
            word.put("phone", unitResults);
            result.put("details", new JSONArray().put(word));
        }
        JSONObject answer = new JSONObject();
        answer.put("refText", refText);
        answer.put("result", result);
        return answer;
    }

    private static boolean[] voicedFrames(byte[] pcm) {
        int samples = pcm.length / 2;
        boolean[] voiced = new boolean[samples / FRAME];
        for (int f = 0; f < voiced.length; f++) {
            double energy = 0;
            for (int i = f * FRAME; i < (f + 1) * FRAME; i++) {
                short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
                energy += (double) s * s;
            }
            voiced[f] = Math.sqrt(energy / FRAME) > VOICE_RMS;
        }
        return voiced;
    }
}
