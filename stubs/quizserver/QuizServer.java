/*
 * Stand-in for the quiz server, which can't be had here: a small working replacement on the JDK's
 * HttpServer, on a free port of 127.0.0.1. Questions, withdrawal messages, the newest version
 * record and the reward rules come from quiz-data.json beside it; each device's user is kept in
 * memory, created at first sight, and every reply is worked out from that state and the data.
 * Paths are the app's own, "//" included.
 */
package quizserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class QuizServer {
    private static final String BASE = "/open-yscc/";

    private final HttpServer server;
    private final JsonObject data;
    private final JsonObject rules;
    private final JsonArray questions;
    private final File updateFile;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Answer> answers = new HashMap<>();

    private static class User {
        long created;
        int cash;
        int answeredCount;
        int rightCount;
        int streak;
        int progress;
    }

    /** An answer's tag: what watching a video after it pays or revives. */
    private static class Answer {
        String deviceId;
        boolean right;
        int reward;
        int streakBefore;
        boolean confirmed;
    }

    /** The data file beside this class. */
    public static JsonObject data() {
        InputStream in = QuizServer.class.getResourceAsStream("quiz-data.json");
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Starts serving data; updateFile is the package behind the version record's downloadPath
     * (none: that download answers 404).
     */
    public QuizServer(JsonObject data, File updateFile) throws IOException {
        this.data = data;
        this.rules = data.getAsJsonObject("rules");
        this.questions = data.getAsJsonArray("questions");
        this.updateFile = updateFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The origin to point the app at (OkHttpUtil.ORIGIN). */
    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        if (path.equals(BASE + "/version/appVersion/download")) {
            if (updateFile == null || !updateFile.isFile()) {
                send(exchange, 404, new byte[0], "text/plain");
            } else {
                send(exchange, 200, Files.readAllBytes(updateFile.toPath()), "application/vnd.android.package-archive");
            }
            return;
        }
        Map<String, String> params = params(exchange);
        String deviceId = params.containsKey("deviceId") ? params.get("deviceId") : exchange.getRequestHeaders().getFirst("deviceId");
        JsonObject reply;
        switch (path) {
            case BASE + "/user/hgUser/login":
                reply = login(deviceId);
                break;
            case BASE + "/user/hgUser/findUser":
                reply = findUser(deviceId);
                break;
            case BASE + "/question/hgQuestion/getQuestion":
                reply = getQuestion(deviceId);
                break;
            case BASE + "/question/hgAnswer/checkAnswer":
                reply = checkAnswer(deviceId, params.get("questionId"), params.get("answerId"));
                break;
            case BASE + "/question/hgAnswer/chooseVideo":
                reply = chooseVideo(deviceId, params.get("tag"));
                break;
            case BASE + "/question/hgAnswer/confirmVideo":
                reply = confirmVideo(deviceId, params.get("tag"), params.get("finished"));
                break;
            case BASE + "/version/appVersion/getAppVersionById":
                reply = getAppVersionById(params.get("id"));
                break;
            case BASE + "/cash/withdrawal/listSuccessMsg":
                reply = data.has("messages") ? ok(data.get("messages")) : error("暂无提现消息");
                break;
            default:
                send(exchange, 404, new byte[0], "text/plain");
                return;
        }
        send(exchange, 200, new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private JsonObject login(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return error("缺少deviceId");
        }
        boolean isNew = !users.containsKey(deviceId);
        JsonObject body = new JsonObject();
        body.add("user", userJson(user(deviceId)));
        body.addProperty("isNew", isNew);
        return ok(body);
    }

    private JsonObject findUser(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return error("缺少deviceId");
        }
        User user = user(deviceId);
        int questionCount = rules.get("questionCount").getAsInt();
        int taskStatus;
        if (user.progress >= questionCount) {
            taskStatus = 1;
        } else if (System.currentTimeMillis() > user.created + rules.get("taskHours").getAsLong() * 3600_000L) {
            taskStatus = 2;
        } else {
            taskStatus = 0;
        }
        JsonObject body = new JsonObject();
        body.add("user", userJson(user));
        body.addProperty("taskStatus", taskStatus);
        body.addProperty("questionCount", questionCount);
        body.addProperty("currentLocation", user.progress);
        return ok(body);
    }

    /** The user's next question: the questions are asked in turn. */
    private JsonObject getQuestion(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return error("缺少deviceId");
        }
        JsonObject question = questions.get(user(deviceId).answeredCount % questions.size()).getAsJsonObject();
        JsonObject shown = new JsonObject();
        shown.add("id", question.get("id"));
        shown.add("questionDescribe", question.get("questionDescribe"));
        shown.add("resourceUrl", question.get("resourceUrl"));
        JsonObject body = new JsonObject();
        body.add("question", shown);
        body.add("answerList", question.get("answerList"));
        return ok(body);
    }

    private JsonObject checkAnswer(String deviceId, String questionId, String answerId) {
        if (deviceId == null || deviceId.isEmpty()) {
            return error("缺少deviceId");
        }
        JsonObject question = null;
        for (JsonElement element : questions) {
            if (element.getAsJsonObject().get("id").getAsString().equals(questionId)) {
                question = element.getAsJsonObject();
            }
        }
        if (question == null) {
            return error("题目不存在");
        }
        boolean known = false;
        for (JsonElement element : question.getAsJsonArray("answerList")) {
            known |= element.getAsJsonObject().get("id").getAsString().equals(answerId);
        }
        if (!known) {
            return error("答案不存在");
        }
        User user = user(deviceId);
        int questionCount = rules.get("questionCount").getAsInt();
        Answer answer = new Answer();
        answer.deviceId = deviceId;
        answer.streakBefore = user.streak;
        answer.right = question.get("rightAnswerId").getAsString().equals(answerId);
        int baseReward = 0;
        int correctReward = 0;
        boolean firstTask = false;
        user.answeredCount++;
        if (answer.right) {
            user.rightCount++;
            user.streak++;
            baseReward = rules.get("baseReward").getAsInt();
            correctReward = user.streak > 1 ? rules.get("streakReward").getAsInt() : 0;
            user.cash += baseReward + correctReward;
            if (user.progress < questionCount) {
                user.progress++;
                firstTask = user.progress == questionCount;
            }
        } else {
            user.streak = 0;
        }
        answer.reward = baseReward + correctReward;
        String tag = "t" + (answers.size() + 1);
        answers.put(tag, answer);

        JsonObject body = new JsonObject();
        body.addProperty("right", answer.right);
        body.addProperty("baseReward", baseReward);
        body.addProperty("correctReward", correctReward);
        body.addProperty("totalReward", answer.reward);
        body.addProperty("needAnswer", Math.max(0, questionCount - user.progress));
        body.addProperty("video", true);
        body.addProperty("force", user.answeredCount % rules.get("forceEvery").getAsInt() == 0);
        body.addProperty("firstTask", firstTask);
        body.addProperty("tag", tag);
        body.addProperty("correctAnswerCount", user.streak);
        return ok(body);
    }

    private JsonObject chooseVideo(String deviceId, String tag) {
        Answer answer = answers.get(tag);
        if (answer == null || !answer.deviceId.equals(deviceId)) {
            return error("视频标识无效");
        }
        return ok(null);
    }

    /**
     * A finished video after a right answer pays its reward again; after a wrong one it revives:
     * the answer is taken back, so the question can be answered again.
     */
    private JsonObject confirmVideo(String deviceId, String tag, String finished) {
        Answer answer = answers.get(tag);
        if (answer == null || !answer.deviceId.equals(deviceId) || answer.confirmed) {
            return error("视频标识无效");
        }
        if (!"true".equals(finished)) {
            return error("视频未看完");
        }
        answer.confirmed = true;
        User user = user(deviceId);
        int videoReward = 0;
        if (answer.right) {
            videoReward = answer.reward;
            user.cash += videoReward;
        } else {
            user.answeredCount--;
            user.streak = answer.streakBefore;
        }
        JsonObject body = new JsonObject();
        body.addProperty("videoReward", videoReward);
        return ok(body);
    }

    private JsonObject getAppVersionById(String id) {
        JsonObject version = data.getAsJsonObject("version");
        if (!version.get("id").getAsString().equals(id)) {
            return error("版本不存在");
        }
        return ok(version);
    }

    private User user(String deviceId) {
        return users.computeIfAbsent(deviceId, id -> {
            User user = new User();
            user.created = System.currentTimeMillis();
            return user;
        });
    }

    private static JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(user.created)));
        json.addProperty("cash", user.cash);
        json.addProperty("answeredCount", user.answeredCount);
        json.addProperty("rightCount", user.rightCount);
        return json;
    }

    private static JsonObject ok(JsonElement body) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 1);
        reply.addProperty("msg", "成功");
        reply.add("data", body);
        return reply;
    }

    private static JsonObject error(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** Query, form and JSON body parameters, all as strings. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
        }
        String body = buffer.toString("UTF-8");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.put(entry.getKey(), entry.getValue().getAsString());
            }
        } else {
            parseForm(body, params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
