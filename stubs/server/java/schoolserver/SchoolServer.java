/*
 * Stand-in for the school's HTTP API that the app calls through ApiConstants.USER_HOST
 * (the /api/... actions of HttpConfig that the app sends), plus the material file downloads,
 * the uploaded avatars and the learning-report page. Test class path only: the JDK's
 * com.sun.net.httpserver and fastjson, an in-memory store loaded from the class-path seed
 * "schoolserver/seed.json". Answers {"status":1,"message":"成功","data":..} or
 * {"status":0,"message":..,"errCode":..}; HTTP 401 with an empty body when the `token` header
 * ("<mobile>,3,<token>") is missing or wrong on a protected action; HTTP 404 for unknown paths.
 * Captchas (the SMS stand-in) are printed to System.out as "[SMS] <mobile> <captcha>".
 */
package schoolserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolServer {
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /** Actions that need no token header. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("/api/login", "/api/getCaptchaForRegist",
            "/api/regist", "/api/getCaptchaForModifyPwd", "/api/checkCaptchaForModifyPwd", "/api/resetPassword", "/api/bind"));

    interface Action {
        JSONObject run(Map<String, String> p, Map<String, byte[]> files, JSONObject account);
    }

    private final Map<String, Action> actions = new HashMap<>();
    private final JSONObject store;
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Map<String, byte[]> logos = new ConcurrentHashMap<>();
    private final Random random = new SecureRandom();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer http;

    private SchoolServer(JSONObject store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        on("login", this::login);
        on("getCaptchaForRegist", (p, f, a) -> {
            String m = p.get("mobile");
            if (!isMobile(m)) return no("手机号格式不正确", "");
            if (account(m) != null) return no("该手机号已注册！", "200026");
            sendCaptcha(m);
            return ok("");
        });
        on("regist", this::regist);
        on("getCaptchaForModifyPwd", (p, f, a) -> {
            if (account(p.get("mobile")) == null) return no("该手机号尚未注册!", "200049");
            sendCaptcha(p.get("mobile"));
            return ok("");
        });
        on("checkCaptchaForModifyPwd", (p, f, a) -> captchaOk(p) ? ok("") : no("验证码错误", "301001"));
        on("resetPassword", this::resetPassword);
        on("bind", this::bind);
        on("message/findHasUnReadedMsg", (p, f, a) ->
                ok(messagesOf(a).stream().anyMatch(m -> m.getIntValue("status") == 0) ? "1" : "0"));
        on("message/getPushMsgList", (p, f, a) -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : messagesOf(a)) list.add(without(m, "mobile"));
            return ok(items(list));
        });
        on("message/editUserMsgStatusReaded", (p, f, a) -> {
            for (JSONObject m : messagesOf(a)) m.put("status", 1);
            return ok(true);
        });
        on("appversion/getNewestVersionInfo", (p, f, a) -> ok(store.getJSONObject("version")));
        on("course/listCourseSchedulingForDay", (p, f, a) -> {
            String day = p.containsKey("day") ? p.get("day") : LocalDate.now().toString();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : coursesOf(a)) if (day.equals(c.getString("dateStr"))) list.add(courseView(c));
            list.sort(Comparator.comparing((JSONObject c) -> c.getString("classHour")));
            return ok(items(list));
        });
        on("course/listHistoryCoursesForMonth", this::history);
        on("course/courseIsNotOver", (p, f, a) -> {
            try {
                return ok(LocalDateTime.parse(p.get("endDateTime"), FULL).isAfter(LocalDateTime.now()));
            } catch (RuntimeException e) {
                return no("时间格式错误", "");
            }
        });
        on("course/getTokenForBaijiayun", (p, f, a) -> {
            String roomId = p.get("roomId");
            if (roomId == null || courses().stream().noneMatch(c -> roomId.equals(c.getString("roomId"))))
                return no("房间不存在", "");
            return ok(roomId + "_" + Long.toHexString(random.nextLong()));
        });
        on("course/confirmClassItem", (p, f, a) -> {
            JSONObject c = find(coursesOf(a), "itemCode", p.get("itemCode"));
            return c == null ? no("课程不存在", "") : ok(courseView(c));
        });
        on("material/getMaterialByClassOrCSItem", this::materials);
        on("material/getDownloadUrlForFile", (p, f, a) -> {
            JSONObject m = find(list("materials"), "fileId", p.get("fileId"));
            return m == null ? no("文件不存在", "") : ok(baseUrl() + "files/" + m.getString("fileId") + "/" + enc(m.getString("fileName")));
        });
        // data is null when the course has no feedback / record
        on("course/queryCSItemStudentFeedBack", (p, f, a) -> ok(store.getJSONObject("feedback").getJSONObject(String.valueOf(p.get("csItemCode")))));
        on("course/getStudentElectronicRecordDetail", (p, f, a) -> ok(store.getJSONObject("records").getJSONObject(String.valueOf(p.get("courseItemCode")))));
        on("test/paper/getTestPaperList", (p, f, a) -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject t : list("testPapers"))
                if (Objects.equals(t.getString("student"), a.getString("student"))) list.add(without(t, "student"));
            return ok(items(list));
        });
        on("updateStuProp", this::updateStuProp);
    }

    // ---------------------------------------------------------------- Java API for tests and the start

    /** Loads the seed, binds 127.0.0.1 on a free port and starts serving. */
    public static SchoolServer start() {
        try (InputStream in = SchoolServer.class.getClassLoader().getResourceAsStream("schoolserver/seed.json")) {
            if (in == null) throw new IllegalStateException("schoolserver/seed.json is not on the class path");
            JSONObject seed = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
            placeCourses(seed.getJSONArray("courses"), LocalDateTime.now());
            SchoolServer server = new SchoolServer(seed);
            server.http.start();
            log("started at " + server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    /** The latest captcha sent to this mobile, or null. */
    public String captchaOf(String mobile) {
        return captchas.get(mobile);
    }

    /** The live store (accounts, students, courses, messages, materials, testPapers, feedback, records, version). */
    public JSONObject store() {
        return store;
    }

    /** The bytes of the last avatar uploaded for this mobile, or null. */
    public byte[] logoOf(String mobile) {
        return logos.get(mobile);
    }

    // ---------------------------------------------------------------- actions

    private JSONObject login(Map<String, String> p, Map<String, byte[]> f, JSONObject none) {
        JSONObject a = account(p.get("mobile"));
        if (a == null) return no("该手机号尚未注册!", "200049");
        if (!Objects.equals(a.getString("password"), p.get("password"))) return no("手机号或密码错误", "200012");
        if (empty(a.getString("token"))) a.put("token", Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()));
        JSONObject token = new JSONObject(true);
        token.put("token", a.getString("token"));
        token.put("ucId", a.getIntValue("ucId"));
        JSONObject data = new JSONObject(true);
        data.put("token", token);
        data.put("user", user(a));
        return ok(data);
    }

    private JSONObject regist(Map<String, String> p, Map<String, byte[]> f, JSONObject none) {
        String m = p.get("mobile");
        if (!isMobile(m)) return no("手机号格式不正确", "");
        if (account(m) != null) return no("账号已存在，请直接登录", "200026");
        if (!captchaOk(p)) return no("验证码错误", "301001");
        if (empty(p.get("password"))) return no("密码不能为空", "");
        JSONObject a = new JSONObject(true);
        a.put("mobile", m);
        a.put("password", p.get("password"));
        a.put("token", "");
        a.put("ucId", 1000 + list("accounts").size() + 1);
        a.put("student", null);
        store.getJSONArray("accounts").add(a);
        captchas.remove(m);
        return ok("");
    }

    private JSONObject resetPassword(Map<String, String> p, Map<String, byte[]> f, JSONObject none) {
        if (!captchaOk(p)) return no("验证码错误", "301001");
        if (!Objects.equals(p.get("password"), p.get("rePassword"))) return no("两次密码不一致", "");
        if (empty(p.get("password"))) return no("密码不能为空", "");
        JSONObject a = account(p.get("mobile"));
        if (a == null) return no("该手机号尚未注册!", "200049");
        a.put("password", p.get("password"));
        captchas.remove(p.get("mobile"));
        return ok("");
    }

    private JSONObject bind(Map<String, String> p, Map<String, byte[]> f, JSONObject none) {
        JSONObject a = account(p.get("mobile"));
        if (a == null) return no("该手机号尚未注册!", "200049");
        String code = p.get("studentCode");
        if (code == null || !code.matches("[A-Z]+[0-9]+"))
            return no("学员编码格式有误，请重新输入！学员编码为大写字母+数字组合。", "00306");
        JSONObject s = find(list("students"), "code", code);
        if (s == null || !s.getString("name").equals(p.get("studentName"))) return no("学员姓名或编号错误", "200017");
        a.put("student", code);
        return ok("");
    }

    private JSONObject history(Map<String, String> p, Map<String, byte[]> f, JSONObject a) {
        String month = empty(p.get("month")) ? LocalDate.now().toString().substring(0, 7).replace("-", "") : p.get("month");
        String type = p.get("courseType");
        String subject = p.get("subjectName");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : coursesOf(a)) {
            if (!c.getString("dateStr").replace("-", "").startsWith(month)) continue;
            if (!empty(type) && !type.equals(c.getString("type"))) continue;
            if (!empty(subject) && !c.getString("courseUnitName").contains(subject.trim())) continue;
            if (status(c) >= 3) list.add(courseView(c));
        }
        list.sort(Comparator.comparing((JSONObject c) -> c.getString("dateStr") + c.getString("classHour")).reversed());
        return ok(items(list));
    }

    private JSONObject materials(Map<String, String> p, Map<String, byte[]> f, JSONObject a) {
        Set<String> classes = new HashSet<>();
        for (JSONObject c : coursesOf(a)) classes.add(c.getString("classCode"));
        String classCode = p.get("classCode");
        String csItem = p.get("csItem");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : list("materials")) {
            if (!classes.contains(m.getString("classCode"))) continue;
            if (!empty(classCode) && !classCode.equals(m.getString("classCode"))) continue;
            if (!empty(csItem) && !csItem.equals(m.getString("sort"))) continue;
            JSONObject o = new JSONObject(true);
            o.put("fileId", m.getString("fileId"));
            o.put("fileName", m.getString("fileName"));
            int size = bytes(m).length;
            o.put("fileSize", size < 1024 ? size + "B" : String.format("%.1fKB", size / 1024.0));
            list.add(o);
        }
        return ok(items(list));
    }

    private JSONObject updateStuProp(Map<String, String> p, Map<String, byte[]> files, JSONObject a) {
        JSONObject s = studentOf(a);
        if (s == null) return no("请先绑定学员", "");
        for (String k : new String[]{"sex", "birthday", "grade", "address"}) if (p.containsKey(k)) s.put(k, p.get(k));
        byte[] logo = files.get("logo");
        if (logo != null && logo.length > 0) {
            logos.put(a.getString("mobile"), logo);
            s.put("logo", baseUrl() + "logo/" + a.getString("mobile") + ".png");
        }
        return ok(user(a));
    }

    private String learningReport(String mobile) {
        JSONObject s = studentOf(account(mobile));
        if (s == null) return null;
        int finished = 0;
        Map<String, Integer> subjects = new TreeMap<>();
        List<JSONObject> courses = coursesOf(account(mobile));
        for (JSONObject c : courses) {
            if (status(c) >= 3) finished++;
            subjects.merge(c.getString("courseUnitName"), 1, Integer::sum);
        }
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>学习报告</title></head><body>");
        b.append("<h2>").append(html(s.getString("name"))).append("的学习报告</h2>");
        b.append("<p>学员编码：").append(html(s.getString("code"))).append("</p>");
        b.append("<p>课程总数：<span id=\"total\">").append(courses.size()).append("</span></p>");
        b.append("<p>已完成课程：<span id=\"finished\">").append(finished).append("</span></p><ul>");
        for (Map.Entry<String, Integer> e : subjects.entrySet())
            b.append("<li>").append(html(e.getKey())).append("：").append(e.getValue()).append("节</li>");
        return b.append("</ul></body></html>").toString();
    }

    // ---------------------------------------------------------------- store helpers

    private List<JSONObject> list(String key) {
        JSONArray array = store.getJSONArray(key);
        List<JSONObject> out = new ArrayList<>();
        if (array != null) for (int i = 0; i < array.size(); i++) out.add(array.getJSONObject(i));
        return out;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) if (value != null && value.equals(o.getString(key))) return o;
        return null;
    }

    private JSONObject account(String mobile) {
        return find(list("accounts"), "mobile", mobile);
    }

    private JSONObject studentOf(JSONObject account) {
        return account == null ? null : find(list("students"), "code", account.getString("student"));
    }

    private List<JSONObject> courses() {
        return list("courses");
    }

    private List<JSONObject> coursesOf(JSONObject account) {
        List<JSONObject> out = new ArrayList<>();
        String code = account == null ? null : account.getString("student");
        if (code != null) for (JSONObject c : courses()) if (code.equals(c.getString("student"))) out.add(c);
        return out;
    }

    private List<JSONObject> messagesOf(JSONObject account) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : list("messages")) if (account.getString("mobile").equals(m.getString("mobile"))) out.add(m);
        return out;
    }

    private JSONObject user(JSONObject a) {
        JSONObject s = studentOf(a);
        JSONObject u = new JSONObject(true);
        u.put("intentionStuId", s == null ? null : s.getString("id"));
        u.put("studentSn", s == null ? null : s.getString("code"));
        u.put("studentCode", s == null ? null : s.getString("code"));
        for (String k : new String[]{"name", "sex", "grade", "birthday", "address", "logo"}) u.put(k, s == null ? null : s.getString(k));
        u.put("isBinding", s == null ? "0" : "1");
        return u;
    }

    /** Turns the seed's relative times (dayOffset + start "HH:mm" or startMinutes from now, durationMinutes) into dateStr and classHour. */
    private static void placeCourses(JSONArray courses, LocalDateTime now) {
        for (int i = 0; i < courses.size(); i++) {
            JSONObject c = courses.getJSONObject(i);
            if (!c.containsKey("dayOffset")) continue;
            LocalDate day = now.toLocalDate().plusDays(c.getIntValue("dayOffset"));
            LocalDateTime start;
            if (c.containsKey("startMinutes")) { // kept inside the day: 00:00 .. 23:58
                start = now.plusMinutes(c.getIntValue("startMinutes")).truncatedTo(ChronoUnit.MINUTES);
                if (start.isBefore(day.atStartOfDay())) start = day.atStartOfDay();
                if (start.isAfter(day.atTime(23, 58))) start = day.atTime(23, 58);
            } else {
                start = day.atTime(LocalTime.parse(c.getString("start")));
            }
            LocalDateTime end = start.plusMinutes(c.getIntValue("durationMinutes"));
            if (end.isAfter(day.atTime(23, 59))) end = day.atTime(23, 59);
            c.put("dateStr", day.toString());
            c.put("classHour", start.format(HM) + "-" + end.format(HM));
            for (String k : new String[]{"dayOffset", "startMinutes", "start", "durationMinutes"}) c.remove(k);
        }
    }

    /** 1 before the start, 2 during, 3 after without replay, 4 after with replay; from dateStr + classHour against now. */
    private static int status(JSONObject c) {
        LocalDate day = LocalDate.parse(c.getString("dateStr"));
        String[] hours = c.getString("classHour").split("-");
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(day.atTime(LocalTime.parse(hours[0])))) return 1;
        if (now.isBefore(day.atTime(LocalTime.parse(hours[1])))) return 2;
        return c.getBooleanValue("replay") ? 4 : 3;
    }

    private JSONObject courseView(JSONObject c) {
        JSONObject o = without(c, "student", "replay");
        o.put("weekStr", WEEK[LocalDate.parse(c.getString("dateStr")).getDayOfWeek().getValue() - 1]);
        o.put("classStatus", status(c));
        o.put("expired", c.getIntValue("expired"));
        boolean files = list("materials").stream().anyMatch(m -> Objects.equals(m.getString("classCode"), c.getString("classCode"))
                && Objects.equals(m.getString("sort"), c.getString("sort")));
        o.put("hasFiles", files ? "1" : "0");
        JSONObject s = find(list("students"), "code", c.getString("student"));
        if (empty(o.getString("userName")) && s != null) o.put("userName", s.getString("name"));
        return o;
    }

    private static JSONObject without(JSONObject o, String... keys) {
        JSONObject copy = new JSONObject(new LinkedHashMap<>(o));
        for (String k : keys) copy.remove(k);
        return copy;
    }

    private static JSONObject items(List<JSONObject> list) {
        JSONObject o = new JSONObject(true);
        o.put("itemList", list);
        return o;
    }

    private static byte[] bytes(JSONObject material) {
        return String.valueOf(material.getString("content")).getBytes(StandardCharsets.UTF_8);
    }

    private void sendCaptcha(String mobile) {
        int length = 4 + random.nextInt(3);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) code.append(random.nextInt(10));
        captchas.put(mobile, code.toString());
        System.out.println("[SMS] " + mobile + " " + code);
    }

    private boolean captchaOk(Map<String, String> p) {
        String code = p.get("mobile") == null ? null : captchas.get(p.get("mobile"));
        return code != null && code.equals(p.get("captcha"));
    }

    private static boolean isMobile(String m) {
        return m != null && m.matches("1[0-9]{10}");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", 1);
        o.put("message", "成功");
        o.put("data", data);
        return o;
    }

    private static JSONObject no(String message, String errCode) {
        JSONObject o = new JSONObject(true);
        o.put("status", 0);
        o.put("message", message);
        o.put("errCode", errCode);
        return o;
    }

    // ---------------------------------------------------------------- HTTP

    private void on(String action, Action a) {
        actions.put("/api/" + action, a);
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, byte[]> files = new HashMap<>();
            Map<String, String> p = params(ex, files);
            Action action = actions.get(path);
            if (action != null) {
                JSONObject account = null;
                if (!OPEN.contains(path) && (account = byToken(ex.getRequestHeaders().getFirst("token"))) == null) {
                    log(ex.getRequestMethod() + " " + path + " " + p + " -> 401");
                    send(ex, 401, null, null);
                    return;
                }
                JSONObject answer;
                synchronized (store) {
                    answer = action.run(p, files, account);
                }
                String json = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
                log(ex.getRequestMethod() + " " + path + " " + p + " -> " + json);
                send(ex, 200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String[] parts = path.split("/");
            byte[] body = null;
            String type = "application/octet-stream";
            synchronized (store) {
                if (path.startsWith("/files/") && parts.length >= 3) {
                    JSONObject m = find(list("materials"), "fileId", parts[2]);
                    body = m == null ? null : bytes(m);
                } else if (path.startsWith("/logo/") && parts.length == 3 && parts[2].endsWith(".png")) {
                    body = logos.get(parts[2].substring(0, parts[2].length() - 4));
                    type = "image/png";
                } else if (path.equals("/report/learningReport")) {
                    String page = learningReport(p.get("mobile"));
                    body = page == null ? null : page.getBytes(StandardCharsets.UTF_8);
                    type = "text/html;charset=utf-8";
                }
            }
            log(ex.getRequestMethod() + " " + path + " " + p + " -> " + (body == null ? 404 : 200));
            send(ex, body == null ? 404 : 200, body == null ? null : type, body);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, null, null);
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private JSONObject byToken(String header) {
        String[] parts = header == null ? new String[0] : header.split(",", 3);
        if (parts.length != 3) return null;
        synchronized (store) {
            JSONObject a = account(parts[0].trim());
            return a != null && !empty(a.getString("token")) && a.getString("token").equals(parts[2].trim()) ? a : null;
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean hasBody = body != null && body.length > 0 && !"HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, hasBody ? body.length : -1);
        if (hasBody) ex.getResponseBody().write(body);
    }

    /** Query string plus the body: form-urlencoded, or multipart/form-data (file parts go to files). */
    private static Map<String, String> params(HttpExchange ex, Map<String, byte[]> files) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
        if (type.toLowerCase().startsWith("multipart/") && boundary.find()) {
            multipart(body, boundary.group(1), p, files);
        } else {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.trim().isEmpty()) return;
        for (String pair : s.trim().split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("(?i)(?<![a-z])name=\"([^\"]*)\"");
        Pattern fileName = Pattern.compile("(?i)filename=\"([^\"]*)\"");
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher n = name.matcher(head);
            if (n.find()) {
                if (fileName.matcher(head).find()) files.put(n.group(1), value);
                else p.put(n.group(1), new String(value, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String html(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void log(String line) {
        System.out.println("[SchoolServer] " + line);
    }
}
