/*
 * Stand-in for the school's server, which can't be had here: a small HTTPS server on loopback that
 * answers POST /router by `method` as the app's usecases call it, checks each request's sign by
 * the ROP rule, keeps its state in memory (loaded from school.json beside it) and serves the image
 * files under images/. Tests and the start command run it in-process; its key and certificate are
 * the keystore that the build makes (target/stubserver.p12), which the test JVM trusts.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
	public static final String SECRET = "zbxkidwatch";
	private static final File HOME = new File("stubs/server");
	private static StubServer instance;

	private static final String[] COMMENT_TYPES = { "仪容仪表", "课堂表现", "作业完成" };
	private static final String[] DAYS = { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday" };

	private final HttpsServer http;
	private JSONObject db;
	/** Images uploaded since the data was loaded, by file name. */
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
	private static final String[] PERIODS = { "上午入校", "上午离校", "下午入校", "下午离校" };
	/** Latest arrival (in) or earliest leaving (out) of each period that is on time. */
	private static final String[] ON_TIME = { "08:00", "11:30", "14:00", "16:00" };
	private static final String[] WEEKDAYS = { "星期一", "星期二", "星期三", "星期四", "星期五" };

	/** The server's clock, or null for the real one. A test may set it. */
	public volatile LocalDateTime clock;

	/** Starts the server once on a free loopback port, or reloads its data if it runs already. */
	public static synchronized StubServer start() throws Exception {
		if (instance == null) {
			instance = new StubServer();
		}
		instance.reset();
		return instance;
	}

	private StubServer() throws Exception {
		char[] password = "stubserver".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("target/stubserver.p12")) {
			keys.load(in, password);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		http = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.setHttpsConfigurator(new HttpsConfigurator(tls));
		http.createContext("/router", this::router);
		http.createContext("/", this::file);
		http.start();
	}

	/** The base address, ending in a slash. */
	public String url() {
		return "https://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public synchronized void reset() throws IOException {
		try {
			db = new JSONObject(new String(Files.readAllBytes(new File(HOME, "school.json").toPath()), "UTF-8"));
			clock = null;
			uploads.clear();
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	/** A row of a table of the data, by its id field; null when there is none. */
	public synchronized JSONObject row(String table, String idKey, Object id) throws JSONException {
		JSONArray rows = db.getJSONArray(table);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).get(idKey).toString().equals(String.valueOf(id))) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	private void file(HttpExchange exchange) throws IOException {
		String name = new File(exchange.getRequestURI().getPath()).getName();
		File file = new File(HOME, "images/" + name);
		byte[] body = uploads.containsKey(name) ? uploads.get(name) : file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
		exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private void router(HttpExchange exchange) throws IOException {
		String reply;
		try {
			Map<String, String> params = form(read(exchange.getRequestBody()));
			String sign = params.remove("sign");
			if (sign == null || !sign.equals(sign(params))) {
				reply = "{\"code\":9,\"subErrors\":[{\"message\":\"签名错误\"}]}";
			} else {
				reply = new JSONObject().put("code", 0).put("data", call(params.get("method"), params)).toString();
			}
		} catch (Failure e) {
			reply = error(e.getMessage());
		} catch (Exception e) {
			reply = error("服务器错误: " + e);
		}
		byte[] body = reply.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String error(String msg) {
		try {
			return new JSONObject().put("code", 1).put("msg", msg).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized JSONObject call(String method, Map<String, String> p) throws Exception {
		JSONObject data = new JSONObject();
		switch (String.valueOf(method)) {
		case "teacher.login": {
			JSONObject teacher = row("teachers", "code", p.get("code"));
			if (teacher == null || !teacher.getString("passwd").equals(p.get("passwd"))) {
				throw new Failure("账号或密码错误");
			}
			for (String key : new String[] { "teacherId", "flag1", "flag2", "flag3", "flag4", "tbsmpId" }) {
				data.put(key, teacher.getInt(key));
			}
			return data;
		}
		case "teacher.updatePasswd": {
			JSONObject teacher = teacher(p.get("teacherId"));
			if (!teacher.getString("passwd").equals(p.get("oldPasswd"))) {
				throw new Failure("原密码错误");
			}
			teacher.put("passwd", p.get("newPasswd"));
			return data;
		}
		case "teacher.getVersionCode": {
			String latest = db.getJSONObject("version").getString("versionno");
			return data.put("versionno", latest).put("update", compare(latest, p.get("versionno")) > 0 ? 1 : 0);
		}
		case "teacher.getNoticeList": {
			int teacherId = Integer.parseInt(p.get("teacherId"));
			int limit = Integer.parseInt(p.get("pageLimit"));
			int skip = (Integer.parseInt(p.get("pageNumber")) - 1) * limit;
			List<JSONObject> notices = new ArrayList<JSONObject>();
			for (JSONObject notice : rows("notices")) {
				if (notice.getString("type").equals(p.get("type"))) {
					notices.add(notice);
				}
			}
			Collections.sort(notices, (a, b) -> a.optString("createdate").equals(b.optString("createdate"))
					? b.optInt("tbsnoticeId") - a.optInt("tbsnoticeId")
					: b.optString("createdate").compareTo(a.optString("createdate")));
			JSONArray page = new JSONArray();
			for (int i = skip; i < Math.min(skip + limit, notices.size()); i++) {
				JSONObject notice = notices.get(i);
				page.put(new JSONObject().put("tbsnoticeId", notice.getInt("tbsnoticeId")).put("type", notice.getInt("type"))
						.put("title", notice.getString("title")).put("content", notice.getString("content"))
						.put("from", notice.getString("from")).put("createdate", notice.getString("createdate"))
						.put("statue", readBy(notice, teacherId) ? 1 : 0));
			}
			return data.put("allNotice", page);
		}
		case "teacher.updateNotice": {
			JSONObject notice = notice(p.get("tbsnoticeId"));
			if (!readBy(notice, Integer.parseInt(p.get("teacherId")))) {
				notice.getJSONArray("readBy").put(Integer.parseInt(p.get("teacherId")));
			}
			return data;
		}
		case "teacher.getNoticeReciveAnalysis": {
			JSONObject notice = notice(p.get("tbsnoticeId"));
			int[] counts = new int[4];
			JSONArray receipts = notice.getJSONArray("receipts");
			for (int i = 0; i < receipts.length(); i++) {
				counts[receipts.getInt(i)]++;
			}
			JSONArray list = new JSONArray();
			for (int status = 0; status < counts.length; status++) {
				list.put(new JSONObject().put("receiveStatus", status).put("receiveStatusCount", counts[status]));
			}
			return data.put("receiveType", notice.getInt("receiveType")).put("list", list);
		}
		case "teacher.addNotice": {
			JSONObject teacher = teacher(p.get("teacherId"));
			int id = 1;
			for (JSONObject notice : rows("notices")) {
				id = Math.max(id, notice.getInt("tbsnoticeId") + 1);
			}
			db.getJSONArray("notices").put(new JSONObject().put("tbsnoticeId", id).put("type", 0)
					.put("title", p.get("title")).put("content", p.get("content")).put("from", teacher.getString("teacherName"))
					.put("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
					.put("readBy", new JSONArray().put(teacher.getInt("teacherId"))).put("receiveType", 0)
					.put("receipts", new JSONArray()));
			return data;
		}
		case "teacher.getSchedule": {
			JSONObject teacher = teacher(p.get("teacherId"));
			int classId = currentClass(teacher);
			JSONArray grid = new JSONArray();
			for (JSONObject lesson : rows("lessons")) {
				if (lesson.getInt("classId") != classId) {
					continue;
				}
				JSONObject row = new JSONObject().put("lesson", lesson.getString("lesson")).put("weekIndex", grid.length() + 1)
						.put("courseBegin", lesson.getString("courseBegin")).put("courseEnd", lesson.getString("courseEnd"));
				for (int day = 0; day < DAYS.length; day++) {
					JSONObject teaCourse = row("teaCourses", "teaCourseId", lesson.getJSONArray("week").getInt(day));
					row.put("course" + DAYS[day], courseName(teaCourse)).put("course" + DAYS[day] + "Id", teaCourse.getString("teaCourseId"))
							.put("teacher" + DAYS[day], teaCourse.getInt("teacherId") == teacher.getInt("teacherId") ? 1 : 0);
				}
				grid.put(row);
			}
			return data.put("studentClass", row("classes", "classId", classId).getString("name")).put("allCourseData", grid);
		}
		case "public.getCourseTeacher": {
			JSONObject teaCourse = row("teaCourses", "teaCourseId", p.get("courseId"));
			if (teaCourse == null) {
				throw new Failure("课程不存在");
			}
			JSONObject teacher = teacher(teaCourse.getString("teacherId"));
			return data.put("teacherName", teacher.getString("teacherName")).put("teacherTel", teacher.getString("tel"));
		}
		case "teacher.getStudentSteps": {
			List<JSONObject> steps = new ArrayList<JSONObject>();
			for (JSONObject student : students(currentClass(teacher(p.get("teacherId"))), "")) {
				steps.add(new JSONObject().put("studentName", student.getString("name"))
						.put("studentImageUrl", student.getString("headimgurl")).put("studentStep", student.getInt("steps")));
			}
			rank(steps, "studentStep");
			for (JSONObject step : steps) {
				step.put("sort", step.remove("pm"));
			}
			return data.put("list", new JSONArray(steps));
		}
		case "teacher.getParentList": {
			student(p.get("studentId"));
			JSONArray list = new JSONArray();
			for (JSONObject parent : rows("parents")) {
				if (parent.getString("studentId").equals(p.get("studentId"))) {
					list.put(new JSONObject().put("code", parent.getString("code")).put("name", parent.getString("name"))
							.put("headimgurl", parent.getString("headimgurl")).put("mainFlag", parent.getInt("mainFlag")));
				}
			}
			return data.put("list", list);
		}
		case "teacher.getExamPlanList": {
			int tbsmpId = teacher(p.get("teacherId")).getInt("tbsmpId");
			JSONArray list = new JSONArray();
			for (JSONObject term : rows("terms")) {
				if (term.getInt("tbsmpId") != tbsmpId) {
					continue;
				}
				JSONArray plans = new JSONArray();
				for (JSONObject plan : rows("examPlans")) {
					if (plan.getString("termId").equals(term.getString("termId"))) {
						plans.put(new JSONObject().put("planId", plan.getInt("planId")).put("planName", plan.getString("planName")));
					}
				}
				list.put(new JSONObject().put("term", term.getString("termName")).put("planList", plans));
			}
			return data.put("list", list);
		}
		case "teacher.getCourseList": {
			int classId = currentClass(teacher(p.get("teacherId")));
			JSONArray list = new JSONArray();
			for (JSONObject teaCourse : rows("teaCourses")) {
				if (teaCourse.getInt("classId") == classId) {
					list.put(new JSONObject().put("courseId", teaCourse.getInt("courseId")).put("courseName", courseName(teaCourse)));
				}
			}
			return data.put("list", list);
		}
		case "teacher.getExamAnalysis": {
			JSONObject teacher = teacher(p.get("teacherId"));
			JSONObject teaCourse = row("teaCourses", "teaCourseId", teacher.getInt("teaCourseId"));
			int planId = plan(p.get("planId"));
			int courseId = "0".equals(p.get("couserId")) ? teaCourse.getInt("courseId") : Integer.parseInt(p.get("couserId"));
			List<JSONObject> ranked = new ArrayList<JSONObject>();
			double sum = 0;
			for (JSONObject student : students(teaCourse.getInt("classId"), "")) {
				int result = score(planId, student.getInt("studentId")).getJSONArray("scores").getInt(courseId - 1);
				sum += result;
				ranked.add(new JSONObject().put("code", student.getString("code")).put("name", student.getString("name")).put("result", result));
			}
			rank(ranked, "result");
			JSONObject course = row("courses", "courseId", courseId);
			return data.put("className", row("classes", "classId", teaCourse.getInt("classId")).getString("name"))
					.put("courseName", course.getString("courseName")).put("list", new JSONArray(ranked))
					.put("average", String.format("%.1f", sum / ranked.size()));
		}
		case "public.getTermList": {
			JSONArray list = new JSONArray();
			for (JSONObject term : rows("terms")) {
				if (term.getString("tbsmpId").equals(p.get("tbscmpId"))) {
					list.put(new JSONObject().put("termId", term.getString("termId")).put("termName", term.getString("termName")));
				}
			}
			return data.put("list", list);
		}
		case "teacher.getExamResult": {
			JSONObject student = student(p.get("studentId"));
			int planId = plan(p.get("planId"));
			JSONArray list = new JSONArray();
			for (JSONObject course : rows("courses")) {
				int index = course.getInt("courseId") - 1;
				List<JSONObject> ranked = new ArrayList<JSONObject>();
				double sum = 0, highest = 0;
				for (JSONObject classmate : students(student.getInt("classId"), "")) {
					int result = score(planId, classmate.getInt("studentId")).getJSONArray("scores").getInt(index);
					sum += result;
					highest = Math.max(highest, result);
					ranked.add(new JSONObject().put("studentId", classmate.getInt("studentId")).put("result", result));
				}
				rank(ranked, "result");
				for (JSONObject mine : ranked) {
					if (mine.getInt("studentId") == student.getInt("studentId")) {
						list.put(new JSONObject().put("name", course.getString("courseName")).put("myResult", mine.getInt("result"))
								.put("average", Math.round(sum / ranked.size() * 10) / 10.0).put("highest", highest).put("pm", mine.getInt("pm")));
					}
				}
			}
			return data.put("teacherAemarks", score(planId, student.getInt("studentId")).getString("remark")).put("list", list);
		}
		case "teacher.getResultHistory": {
			JSONObject student = student(p.get("studentId"));
			JSONArray list = new JSONArray();
			for (JSONObject course : rows("courses")) {
				JSONArray periods = new JSONArray();
				for (JSONObject plan : rows("examPlans")) {
					if (plan.getString("termId").equals(p.get("termId"))) {
						periods.put(new JSONObject().put("periodIndex", plan.getString("planName")).put("result",
								score(plan.getInt("planId"), student.getInt("studentId")).getJSONArray("scores").getInt(course.getInt("courseId") - 1)));
					}
				}
				list.put(new JSONObject().put("name", course.getString("courseName")).put("list", periods));
			}
			return data.put("list", list);
		}
		case "public.getNwList": {
			JSONArray nwList = new JSONArray();
			for (int nwId = 1; nwId <= week("0"); nwId++) {
				nwList.put(new JSONObject().put("nwId", nwId).put("nwName", "第" + nwId + "周"));
			}
			return data.put("nwList", nwList);
		}
		case "teacher.getStudentList": {
			JSONArray list = new JSONArray();
			for (JSONObject student : students(currentClass(teacher(p.get("teacherId"))), p.get("whereStr"))) {
				list.put(new JSONObject().put("studentId", student.getInt("studentId")).put("name", student.getString("name"))
						.put("headimgurl", student.getString("headimgurl")).put("tel", student.getString("tel")));
			}
			return data.put("list", list);
		}
		case "teacher.getSportPerformance":
		case "teacher.getWithPerformance":
		case "teacher.getReadPerformance": {
			student(p.get("studentId"));
			int nwId = week(p.get("nwId"));
			String key = method.substring(11, method.indexOf("Performance")).toLowerCase();
			weekDates(data, nwId);
			JSONObject index = null;
			for (JSONObject row : rows("indices")) {
				if (row.getString("studentId").equals(p.get("studentId")) && row.getInt("nwId") == nwId) {
					index = row;
				}
			}
			for (int day = 0; day < DAYS.length; day++) {
				data.put(DAYS[day].toLowerCase() + "Pm", index == null ? -1 : index.getJSONArray(key).getDouble(day));
			}
			return data;
		}
		case "teacher.getMyCommentHistory": {
			JSONObject student = student(p.get("studentId"));
			int nwId = week(p.get("nwId"));
			int type = Integer.parseInt(p.get("type"));
			JSONArray commentList = new JSONArray();
			for (int i = 0; i < COMMENT_TYPES.length; i++) {
				JSONObject row = new JSONObject().put("commentType", i + 1).put("commentTypeName", COMMENT_TYPES[i]);
				for (int day = 0; day < DAYS.length; day++) {
					JSONObject comment = comment(student.getInt("studentId"), type, nwId, day + 1);
					row.put("comment" + DAYS[day], comment == null ? "-1" : comment.getJSONArray("scores").getString(i));
				}
				commentList.put(row);
			}
			int stars = stars(student.getInt("studentId"), type, nwId, 0);
			int headTeacher = row("classes", "classId", student.getInt("classId")).getInt("headTeacherId");
			return weekDates(data, nwId).put("commentList", commentList).put("sunnum", stars)
					.put("upordown", stars - stars(student.getInt("studentId"), type, nwId - 1, 0))
					.put("bzrflag", p.get("teacherId").equals(String.valueOf(headTeacher)) ? 1 : 0);
		}
		case "teacher.getComment": {
			int studentId = student(p.get("studentId")).getInt("studentId");
			int nwId = week(p.get("nwId")), type = Integer.parseInt(p.get("type")), day = Integer.parseInt(p.get("week"));
			JSONObject comment = comment(studentId, type, nwId, day);
			JSONArray list = new JSONArray();
			for (int i = 0; i < COMMENT_TYPES.length; i++) {
				list.put(new JSONObject().put("name", COMMENT_TYPES[i]).put("score", comment == null ? 0 : comment.getJSONArray("scores").getInt(i)));
			}
			return data.put("list", list).put("content", comment == null ? "" : comment.getString("content"))
					.put("date", firstMonday().plusDays(7 * (nwId - 1) + day - 1).toString())
					.put("upordown", stars(studentId, type, nwId, day) - stars(studentId, type, nwId - 1, day));
		}
		case "teacher.saveComment": {
			int studentId = student(p.get("studentId")).getInt("studentId");
			int day = today().getDayOfWeek().getValue();
			if (day > 5) {
				throw new Failure("周末不能评价");
			}
			JSONObject comment = comment(studentId, 2, week("0"), day);
			if (comment == null) {
				comment = new JSONObject().put("studentId", studentId).put("type", 2).put("nwId", week("0")).put("week", day)
						.put("date", today().toString());
				db.getJSONArray("comments").put(comment);
			}
			comment.put("teacherId", Integer.parseInt(p.get("teacherId")));
			return setComment(comment, p);
		}
		case "teacher.updateComment": {
			JSONObject comment = comment(student(p.get("studentId")).getInt("studentId"), 2, week(p.get("nwId")), Integer.parseInt(p.get("week")));
			if (comment == null) {
				throw new Failure("评价不存在");
			}
			return setComment(comment, p);
		}
		case "teacher.getStudent": {
			JSONObject student = student(p.get("studentId"));
			return data.put("studentId", student.getInt("studentId")).put("name", student.getString("name"))
					.put("code", student.getString("code")).put("tel", student.getString("tel"))
					.put("headimgurl", student.getString("headimgurl"))
					.put("className", row("classes", "classId", student.getInt("classId")).getString("name"));
		}
		case "teacher.getStudentTel":
			return data.put("tel", student(p.get("studentId")).getString("tel"));
		case "teacher.getStudentLoc": {
			student(p.get("studentId"));
			JSONObject location = row("locations", "studentId", p.get("studentId"));
			if (location == null) {
				throw new Failure("暂无手表位置");
			}
			return new JSONObject(location.toString());
		}
		case "teacher.checkClassTime": {
			JSONObject student = student(p.get("studentId"));
			String time = String.format("%tR", now());
			data.put("inClass", 0);
			for (JSONObject lesson : rows("lessons")) {
				if (lesson.getInt("classId") == student.getInt("classId") && today().getDayOfWeek().getValue() <= 5
						&& time.compareTo(lesson.getString("courseBegin")) >= 0 && time.compareTo(lesson.getString("courseEnd")) < 0) {
					data.put("inClass", 1).put("classTime", lesson.getString("courseBegin") + "-" + lesson.getString("courseEnd"));
				}
			}
			return data;
		}
		case "teacher.getAttendAnalysis": {
			List<JSONObject> students = students(currentClass(teacher(p.get("teacherId"))), "");
			LocalDate monday = firstMonday().plusWeeks(week(p.get("nwId")) - 1);
			JSONArray list = new JSONArray();
			for (int day = 0; day < WEEKDAYS.length; day++) {
				int[][] counts = new int[PERIODS.length][3];
				for (JSONObject student : students) {
					int[] statues = attendance(student.getInt("studentId"), monday.plusDays(day).toString(), null);
					for (int period = 0; period < PERIODS.length; period++) {
						if (statues[period] >= 0) {
							counts[period][statues[period]]++;
						}
					}
				}
				JSONArray listdates = new JSONArray();
				for (int period = 0; period < PERIODS.length; period++) {
					listdates.put(new JSONObject().put("period", PERIODS[period]).put("numstatue0", counts[period][0])
							.put("numstatue1", counts[period][1]).put("numstatue2", counts[period][2]));
				}
				list.put(new JSONObject().put("week", WEEKDAYS[day] + " " + monday.plusDays(day)).put("listdates", listdates));
			}
			return data.put("list", list);
		}
		case "teacher.getAllAttend": {
			int studentId = student(p.get("studentId")).getInt("studentId");
			LocalDate monday = firstMonday().plusWeeks(week(p.get("nwId")) - 1);
			JSONArray list = new JSONArray();
			for (int day = 0; day < WEEKDAYS.length; day++) {
				String[] times = new String[PERIODS.length];
				int[] statues = attendance(studentId, monday.plusDays(day).toString(), times);
				JSONArray attendList = new JSONArray();
				for (int period = 0; period < PERIODS.length; period++) {
					attendList.put(new JSONObject().put("statue", statues[period]).put("time", times[period]));
				}
				list.put(new JSONObject().put("week", WEEKDAYS[day]).put("date", monday.plusDays(day).toString()).put("attendList", attendList));
			}
			return data.put("list", list);
		}
		case "teacher.getAttendDetail": {
			student(p.get("studentId"));
			for (JSONObject record : rows("attendance")) {
				if (record.getString("studentId").equals(p.get("studentId")) && record.getString("date").equals(p.get("date"))) {
					JSONArray punches = record.getJSONArray("punches");
					return data.put("date", record.getString("date")).put("morningIn", punches.getString(0))
							.put("moringOut", punches.getString(1)).put("noonIn", punches.getString(2)).put("noonOut", punches.getString(3))
							.put("leavePeriod", record.getString("leavePeriod")).put("leaveType", record.getString("leaveType"))
							.put("reason", record.getString("reason"));
				}
			}
			throw new Failure("当天没有考勤记录");
		}
		case "teacher.getPhoneList": {
			JSONObject teacher = teacher(p.get("teacherId"));
			int classId = currentClass(teacher);
			JSONArray phonesList = new JSONArray();
			if ("1".equals(p.get("type"))) {
				for (JSONObject teaCourse : rows("teaCourses")) {
					JSONObject colleague = row("teachers", "teacherId", teaCourse.getInt("teacherId"));
					if (teaCourse.getInt("classId") == classId && colleague.getString("teacherName").contains(p.get("whereStr"))) {
						phonesList.put(new JSONObject().put("name", colleague.getString("teacherName") + "（" + courseName(teaCourse) + "）")
								.put("phone", colleague.getString("tel")).put("headimgurl", colleague.getString("headimgurl"))
								.put("easemobUserName", colleague.getString("code")));
					}
				}
			} else {
				for (JSONObject student : students(classId, "")) {
					for (JSONObject parent : rows("parents")) {
						if (parent.getInt("studentId") == student.getInt("studentId") && parent.getString("name").contains(p.get("whereStr"))) {
							phonesList.put(new JSONObject().put("name", parent.getString("name")).put("phone", parent.getString("code"))
									.put("headimgurl", parent.getString("headimgurl")).put("easemobUserName", parent.getString("code")));
						}
					}
				}
			}
			return data.put("phonesList", phonesList).put("curUserName", teacher.getString("teacherName"))
					.put("curEasemobUserName", teacher.getString("code")).put("easemobGroupId", "class" + classId)
					.put("easemobGroupName", row("classes", "classId", classId).getString("name"));
		}
		case "public.getHeaderImage": {
			JSONArray list = new JSONArray();
			for (JSONObject banner : rows("banners")) {
				if (banner.getString("deviceSize").equals(p.get("deviceSize")) && banner.getString("type").equals(p.get("type"))) {
					JSONObject item = new JSONObject(banner.toString());
					item.remove("deviceSize");
					item.remove("type");
					list.put(item);
				}
			}
			return data.put("list", list);
		}
		case "teacher.getNoticeNumber": {
			int teacherId = teacher(p.get("teacherId")).getInt("teacherId");
			int number = 0;
			for (JSONObject notice : rows("notices")) {
				number += readBy(notice, teacherId) ? 0 : 1;
			}
			return data.put("number", number);
		}
		case "teacher.getTeacher": {
			JSONObject teacher = teacher(p.get("teacherId"));
			JSONObject teaCourse = row("teaCourses", "teaCourseId", teacher.getInt("teaCourseId"));
			return data.put("teacherName", teacher.getString("teacherName")).put("tel", teacher.getString("tel"))
					.put("headimgurl", teacher.getString("headimgurl")).put("courseName", courseName(teaCourse))
					.put("className", row("classes", "classId", teaCourse.getInt("classId")).getString("name"));
		}
		case "teacher.getClassList": {
			JSONObject teacher = teacher(p.get("teacherId"));
			JSONArray list = new JSONArray();
			for (JSONObject teaCourse : rows("teaCourses")) {
				if (teaCourse.getInt("teacherId") == teacher.getInt("teacherId")) {
					JSONObject schoolClass = row("classes", "classId", teaCourse.getInt("classId"));
					list.put(new JSONObject().put("teaCourseId", teaCourse.getInt("teaCourseId")).put("name", schoolClass.getString("name"))
							.put("code", schoolClass.getInt("code")).put("curfocus", teaCourse.getInt("teaCourseId") == teacher.getInt("teaCourseId") ? 1 : 0));
				}
			}
			return data.put("list", list);
		}
		case "teacher.updateTeacherCurFocus": {
			JSONObject teacher = teacher(p.get("teacherId"));
			JSONObject teaCourse = row("teaCourses", "teaCourseId", p.get("teaCourseId"));
			if (teaCourse == null || teaCourse.getInt("teacherId") != teacher.getInt("teacherId")) {
				throw new Failure("不是您任教的班级");
			}
			teacher.put("teaCourseId", teaCourse.getInt("teaCourseId"));
			return data;
		}
		case "teacher.updateImage": {
			JSONObject teacher = teacher(p.get("teacherId"));
			byte[] image;
			try {
				image = Base64.getMimeDecoder().decode(URLDecoder.decode(String.valueOf(p.get("image")), "UTF-8"));
			} catch (IllegalArgumentException e) {
				throw new Failure("图片格式错误");
			}
			if (image.length == 0) {
				throw new Failure("图片不能为空");
			}
			String name = "teacher" + teacher.getInt("teacherId") + "-" + (uploads.size() + 1) + ".png";
			uploads.put(name, image);
			teacher.put("headimgurl", "images/" + name);
			return data;
		}
		default:
			throw new Failure("未知的方法: " + method);
		}
	}

	private List<JSONObject> rows(String table) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < db.getJSONArray(table).length(); i++) {
			rows.add(db.getJSONArray(table).getJSONObject(i));
		}
		return rows;
	}

	private JSONObject teacher(String teacherId) throws Exception {
		JSONObject teacher = row("teachers", "teacherId", teacherId);
		if (teacher == null) {
			throw new Failure("老师不存在");
		}
		return teacher;
	}

	/** The class of the teacher's current teaching course. */
	private int currentClass(JSONObject teacher) throws JSONException {
		return row("teaCourses", "teaCourseId", teacher.getInt("teaCourseId")).getInt("classId");
	}

	private String courseName(JSONObject teaCourse) throws JSONException {
		return row("courses", "courseId", teaCourse.getInt("courseId")).getString("courseName");
	}

	/** The students of a class whose names contain the given text. */
	private List<JSONObject> students(int classId, String name) throws JSONException {
		List<JSONObject> students = new ArrayList<JSONObject>();
		for (JSONObject student : rows("students")) {
			if (student.getInt("classId") == classId && student.getString("name").contains(name)) {
				students.add(student);
			}
		}
		return students;
	}

	private JSONObject student(String studentId) throws Exception {
		JSONObject student = row("students", "studentId", studentId);
		if (student == null) {
			throw new Failure("学生不存在");
		}
		return student;
	}

	private LocalDateTime now() {
		return clock != null ? clock : LocalDateTime.now();
	}

	private LocalDate today() {
		return now().toLocalDate();
	}

	private LocalDate firstMonday() throws JSONException {
		return LocalDate.parse(db.getJSONObject("weeks").getString("firstMonday"));
	}

	/** The teaching week asked for; 0 means the week of today. */
	private int week(String nwId) throws JSONException {
		if (!"0".equals(nwId)) {
			return Integer.parseInt(nwId);
		}
		long week = ChronoUnit.DAYS.between(firstMonday(), today()) / 7 + 1;
		return (int) Math.max(1, Math.min(db.getJSONObject("weeks").getInt("count"), week));
	}

	private JSONObject weekDates(JSONObject data, int nwId) throws JSONException {
		LocalDate monday = firstMonday().plusWeeks(nwId - 1);
		return data.put("nwId", nwId).put("nw", "第" + nwId + "周").put("beginDate", monday.toString())
				.put("endDate", monday.plusDays(4).toString());
	}

	/** A student's comment of one type on one day (1 Monday .. 5 Friday) of a week; null when none. */
	private JSONObject comment(int studentId, int type, int nwId, int day) throws JSONException {
		for (JSONObject comment : rows("comments")) {
			if (comment.getInt("studentId") == studentId && comment.getInt("type") == type
					&& comment.getInt("nwId") == nwId && comment.getInt("week") == day) {
				return comment;
			}
		}
		return null;
	}

	/** The stars of a student's comments of one type in a week, on one day or (day 0) on all. */
	private int stars(int studentId, int type, int nwId, int day) throws JSONException {
		int stars = 0;
		for (int d = day == 0 ? 1 : day; d <= (day == 0 ? DAYS.length : day); d++) {
			JSONObject comment = comment(studentId, type, nwId, d);
			for (int i = 0; comment != null && i < comment.getJSONArray("scores").length(); i++) {
				stars += comment.getJSONArray("scores").getInt(i);
			}
		}
		return stars;
	}

	private JSONObject setComment(JSONObject comment, Map<String, String> p) throws Exception {
		String[] scores = p.get("scoreStr").split(",");
		if (scores.length != COMMENT_TYPES.length) {
			throw new Failure("评分格式错误");
		}
		JSONArray values = new JSONArray();
		for (String score : scores) {
			values.put(Integer.parseInt(score.trim()));
		}
		comment.put("content", p.get("content")).put("scores", values);
		return new JSONObject();
	}

	/**
	 * The status of each period of a student's day: 0 on time, 1 on leave, 2 late or early, -1 no
	 * record; fills the punch times when asked.
	 */
	private int[] attendance(int studentId, String date, String[] times) throws JSONException {
		int[] statues = { -1, -1, -1, -1 };
		for (JSONObject record : rows("attendance")) {
			if (record.getInt("studentId") != studentId || !record.getString("date").equals(date)) {
				continue;
			}
			String leave = record.getString("leavePeriod");
			for (int period = 0; period < PERIODS.length; period++) {
				String punch = record.getJSONArray("punches").getString(period);
				boolean late = period % 2 == 0 ? punch.compareTo(ON_TIME[period]) > 0 : punch.compareTo(ON_TIME[period]) < 0;
				boolean onLeave = leave.equals("1") || leave.equals(period < 2 ? "2" : "3");
				statues[period] = onLeave ? 1 : punch.isEmpty() ? -1 : late ? 2 : 0;
				if (times != null) {
					times[period] = punch;
				}
			}
		}
		for (int period = 0; times != null && period < times.length; period++) {
			times[period] = times[period] == null ? "" : times[period];
		}
		return statues;
	}

	/** The plan asked for; 0 means the latest plan. */
	private int plan(String planId) throws Exception {
		int latest = 0;
		for (JSONObject plan : rows("examPlans")) {
			latest = Math.max(latest, plan.getInt("planId"));
		}
		if (!"0".equals(planId) && row("examPlans", "planId", planId) == null) {
			throw new Failure("考试不存在");
		}
		return "0".equals(planId) ? latest : Integer.parseInt(planId);
	}

	private JSONObject score(int planId, int studentId) throws JSONException {
		for (JSONObject score : rows("scores")) {
			if (score.getInt("planId") == planId && score.getInt("studentId") == studentId) {
				return score;
			}
		}
		throw new JSONException("no score of student " + studentId + " in plan " + planId);
	}

	/** Sorts the rows by the key, highest first, and puts each row's rank as pm (ties share one). */
	private static void rank(List<JSONObject> rows, final String key) throws JSONException {
		Collections.sort(rows, (a, b) -> Double.compare(b.optDouble(key), a.optDouble(key)));
		for (int i = 0; i < rows.size(); i++) {
			boolean tie = i > 0 && rows.get(i).getDouble(key) == rows.get(i - 1).getDouble(key);
			rows.get(i).put("pm", tie ? rows.get(i - 1).getInt("pm") : i + 1);
		}
	}

	private JSONObject notice(String tbsnoticeId) throws Exception {
		JSONObject notice = row("notices", "tbsnoticeId", tbsnoticeId);
		if (notice == null) {
			throw new Failure("通知不存在");
		}
		return notice;
	}

	private static boolean readBy(JSONObject notice, int teacherId) throws JSONException {
		JSONArray readers = notice.getJSONArray("readBy");
		for (int i = 0; i < readers.length(); i++) {
			if (readers.getInt(i) == teacherId) {
				return true;
			}
		}
		return false;
	}

	/** Compares dotted version numbers part by part. */
	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = String.valueOf(b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static String sign(Map<String, String> params) throws Exception {
		StringBuilder text = new StringBuilder(SECRET);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			text.append(entry.getKey()).append(entry.getValue());
		}
		text.append(SECRET);
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(text.toString().getBytes("UTF-8"))) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> params = new TreeMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}

	/** A failed rule: answered as an error envelope with this message. */
	static class Failure extends Exception {
		Failure(String message) {
			super(message);
		}
	}
}
