/*
 * Drives MainActivity's two tabs, the course calendar and the course history, in Robolectric
 * against the school-server replacement from AppTestBase. The tests check that each seeded
 * course's row shows the right state and that its buttons lead to the right room, replay,
 * materials, feedback or archive screen. Every test enters through start(), which seeds the login
 * preferences and builds MainActivity into the field main. Fragments are then looked up in its
 * support fragment manager. Rows are found by matching their item_time text against the classHour
 * and dateStr that server.store() holds for a course code, not by adapter position, so the
 * expectations follow the seed data.
 */
package com.talmedor.app.zmn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baijiayun.groupclassui.InteractiveClassUI;
import com.baijiayun.videoplayer.ui.playback.PBRoomUI;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.talmedor.app.zmn.adapter.MyAdapter;
import com.talmedor.app.zmn.bean.CourseInformation;
import com.talmedor.app.zmn.ccLive.ReplayActivity;
import com.talmedor.app.zmn.ui.course.activity.CourseDataDownloadActivity;
import com.talmedor.app.zmn.ui.course.activity.CourseFeedBackActivty;
import com.talmedor.app.zmn.ui.course.activity.CourseMyDataActivity;
import com.talmedor.app.zmn.ui.course.activity.ElectronicArchivesActivty;
import com.talmedor.app.zmn.ui.main.activity.MainActivity;
import com.talmedor.app.zmn.ui.main.fragment.InClassFragment;
import com.talmedor.app.zmn.ui.main.fragment.MissedClassFragment;
import com.talmedor.app.zmn.utils.AntiShake;
import com.talmedor.app.zmn.utils.DataHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course jobs from MainActivity's two tabs, against the school-server replacement. */
public class CourseJobsTest extends AppTestBase {
    /**
     * Set by start(; historyOf reuses it when it is already non-null, so a second historyOf call
     * in one test switches month on the same activity instead of building another.
     */
    private MainActivity main;

    // ---------------------------------------------------------------- course calendar + start class

    @Test
    public void startClassOnTheLiveCourseEntersTheRoom() {
        // Resets the static room id so that the waitUntil below only passes once this click has
        // set it again.
        InteractiveClassUI.roomId = 0;
        RecyclerView rv = calendar();
        TextView live = live(rv, "C001");
        assertEquals("开始上课", live.getText().toString());
        assertTrue(live.isEnabled());
        click(live);
        // The room details come from a server answer, so the test keeps idling the main looper
        // until the static field holds the expected room.
        waitUntil(() -> InteractiveClassUI.roomId == 20240001L);
        assertEquals("sign-C001", InteractiveClassUI.sign);
        assertEquals("CCUSER01", InteractiveClassUI.user.getNumber());
        assertEquals("张小明", InteractiveClassUI.user.getName());
    }

    /**
     * The course row must look live but be over by the time it is clicked, so the server's copy
     * and the already bound row are both edited.
     */
    @Test
    public void classThatIsOverShowsTheDialogWhoseOkReloadsTheDay() {
        InteractiveClassUI.roomId = 0;
        RecyclerView rv = calendar();
        // the class ends while the list is on screen: the server's course and the shown row both end a minute ago
        String over = "00:00-" + LocalTime.now().minusMinutes(1).format(DateTimeFormatter.ofPattern("HH:mm"));
        // The store is edited while holding its own monitor, so this write cannot interleave with
        // any server code that locks the same object.
        synchronized (server.store()) {
            course("C001").put("classHour", over);
        }
        // The rows were bound from the earlier answer, so the adapter's list (field mDatas) is
        // patched too and notifyDataSetChanged rebinds it. row() matches on the store's classHour,
        // so both copies must carry the same new hours, e.g. at 14:30 both read "00:00-14:29".
        List<CourseInformation> shown = ReflectionHelpers.getField(rv.getAdapter(), "mDatas");
        for (CourseInformation c : shown) if ("C001".equals(c.getItemCode())) c.setClassHour(over);
        rv.getAdapter().notifyDataSetChanged();
        click(live(rv, "C001"));
        // Waits for a dialog that contains tv_ok, so any earlier dialog without that view cannot
        // satisfy the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.tv_ok));
        assertFalse(dialog.isShowing());
        // OK reloads the day. The course, now past its end, comes back as a disabled replay label,
        // and roomId staying 0 shows no room was entered.
        waitUntil(() -> !live(rv, "C001").isEnabled());
        assertEquals("查看回放", live(rv, "C001").getText().toString());
        assertEquals(0, InteractiveClassUI.roomId);
    }

    /**
     * pickDay moves the list to C005's date. C004 is expected on that same day and today's C001
     * must be gone.
     */
    @Test
    public void pickedDayShowsItsCoursesAndReplayOpensTheCcReplay() {
        RecyclerView rv = calendar();
        pickDay(rv, "C005");
        waitUntil(() -> row(rv, "C005") != null);
        assertNotNull(row(rv, "C004"));
        assertNull(row(rv, "C001"));
        // Secure is switched off first, so the later isSecure check proves the click turned it
        // back on.
        DWLiveReplay.getInstance().setSecure(false);
        click(live(rv, "C005"));
        // The calendar was built by start(, so the started intent is read from the field main.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ReplayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("CCREC05", started.getStringExtra(ReplayActivity.KEY_RELATIONID));
        assertTrue("replay login over secure transport", DWLiveReplay.getInstance().isSecure());
    }

    /** MyAdapter's row states: before the start, expired, over with a replay, face-to-face. */
    @Test
    public void calendarRowsFollowTheCourseState() {
        // On today's list C002 has not started yet: its button shows the start label but is
        // disabled.
        RecyclerView rv = calendar();
        assertButton(live(rv, "C002"), "开始上课", false);
        // C006, C007 and C008 are expected on C008's day, so a single pickDay covers the expired,
        // replay and face-to-face rows.
        pickDay(rv, "C008");
        waitUntil(() -> row(rv, "C008") != null);
        assertButton(live(rv, "C006"), "视频过期", false);
        assertButton(live(rv, "C007"), "查看回放", true);
        View face = row(rv, "C008");
        // A face-to-face row hides its live button and shows the address held in the store's
        // classAddr instead.
        assertEquals(View.GONE, live(rv, "C008").getVisibility());
        assertEquals(View.VISIBLE, face.findViewById(R.id.linear_adress).getVisibility());
        assertEquals(course("C008").getString("classAddr"), text(face, R.id.item_address));
    }

    // ---------------------------------------------------------------- course history

    @Test
    public void historyFiltersByMonthTypeAndSubject() {
        // history() has already waited for the first answer, so the filters below start from a
        // loaded tab.
        MissedClassFragment f = history();
        RecyclerView rv = f.getView().findViewById(R.id.irc);
        // dateStr is "yyyy-MM-dd", so substring(0, 7) gives the "yyyy-MM" that tv_classYearMonth
        // shows.
        String month = course("C008").getString("dateStr").substring(0, 7);
        // month through the picker popup
        click(f.getView().findViewById(R.id.relative_classYearMonth));
        // The popup's child 0 holds the year picker and the month picker, in that order, and child
        // 1 is the confirm view. The lookups below rely on that layout order.
        ViewGroup picker = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        ViewGroup pickers = (ViewGroup) picker.getChildAt(0);
        ((NumberPicker) pickers.getChildAt(0)).setValue(Integer.parseInt(month.substring(0, 4)));
        ((NumberPicker) pickers.getChildAt(1)).setValue(Integer.parseInt(month.substring(5)));
        // Confirming writes the picked year and month into tv_classYearMonth, which the next
        // search reads.
        click(picker.getChildAt(1));
        assertEquals(month, text(f.getView(), R.id.tv_classYearMonth));
        find(f);
        assertNotNull(row(rv, "C006"));
        assertNotNull(row(rv, "C007"));
        assertNotNull(row(rv, "C008"));
        // type 面授
        TextView face = typeChoice(f, R.id.tv_classFace);
        // Choosing an option writes its label into tv_classType and marks the option view as
        // selected.
        click(face);
        assertEquals("面授", text(f.getView(), R.id.tv_classType));
        assertTrue(face.isSelected());
        // The face-to-face filter keeps C008 and drops C007.
        find(f);
        assertNotNull(row(rv, "C008"));
        assertNull(row(rv, "C007"));
        // all types, subject 语文
        click(typeChoice(f, R.id.tv_classAll));
        ((TextView) f.getView().findViewById(R.id.tv_classSubject)).setText("语文");
        // The subject is typed into tv_classSubject directly, not picked; the search reads it from
        // that view.
        find(f);
        assertNotNull(row(rv, "C006"));
        assertNull(row(rv, "C007"));
        assertNull(row(rv, "C008"));
        // a month without courses
        ((TextView) f.getView().findViewById(R.id.tv_classYearMonth)).setText("2000-01");
        // No seeded course falls in "2000-01", so the empty-state view shows and the list is
        // hidden.
        find(f);
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.linear_no_course).getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
    }

    /** MissedClassFragment's row states: expired, over with a replay, face-to-face, materials only with files. */
    @Test
    public void historyRowsFollowTheCourseState() {
        // All three rows share C008's month, so one historyOf call shows them.
        RecyclerView rv = historyOf("C008");
        assertButton(liveBack(rv, "C006"), "视频过期", false);
        assertButton(liveBack(rv, "C007"), "查看回放", true);
        // C007 has a replay but no files, so its materials button is disabled.
        assertFalse(row(rv, "C007").findViewById(R.id.tv_learnData).isEnabled());
        View face = row(rv, "C008");
        assertEquals(View.GONE, liveBack(rv, "C008").getVisibility());
        assertEquals(View.VISIBLE, face.findViewById(R.id.linear_adress).getVisibility());
        assertEquals(course("C008").getString("classAddr"), text(face, R.id.item_address));
    }

    // ---------------------------------------------------------------- replay

    @Test
    public void replayFollowsTheVideoSource() {
        // Cleared so the wait below only passes once this click sets the room.
        PBRoomUI.roomId = null;
        RecyclerView rv = historyOf("C004");
        click(liveBack(rv, "C004"));
        // C004's video source opens PBRoomUI; its token must begin with the same room id.
        waitUntil(() -> "20230035".equals(PBRoomUI.roomId));
        assertTrue(PBRoomUI.token, PBRoomUI.token.startsWith("20230035"));

        // C005's source goes to the CC replay instead, and that path must switch the replay login
        // to secure.
        DWLiveReplay.getInstance().setSecure(false);
        click(liveBack(rv, "C005"));
        assertTrue("replay login over secure transport", DWLiveReplay.getInstance().isSecure());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ReplayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("CCREC05", started.getStringExtra(ReplayActivity.KEY_RELATIONID));
        // The started intent is built into a real ReplayActivity to check the record label and
        // that playback has begun.
        ReplayActivity replay = Robolectric.buildActivity(ReplayActivity.class, started).setup().get();
        assertEquals("回放编号：CCREC05", text(replay.getWindow().getDecorView(), R.id.tv_replay_record));
        assertTrue(DWLiveReplay.getInstance().isPlaying());

        // historyOf reuses main and only switches the month to C007's.
        rv = historyOf("C007");
        click(liveBack(rv, "C007"));
        // C007 has no replay for its source, so only a toast appears and nothing is started.
        assertEquals("回放不存在", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- materials

    @Test
    public void materialsAreListedAndDownloadedIntoTheFilesFolder() throws Exception {
        RecyclerView rv = historyOf("C004");
        View learn = row(rv, "C004").findViewById(R.id.tv_learnData);
        assertTrue(learn.isEnabled());
        click(learn);
        // open() reads the next activity that main started, and the click came from a row of
        // main's fragment.
        Activity data = open(CourseDataDownloadActivity.class);
        RecyclerView list = data.findViewById(R.id.rv_list);
        // The material list loads asynchronously; C004 is expected to have exactly two files.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        List<String> names = titles(list);
        assertEquals("数学第3讲讲义.txt", names.get(0));
        assertEquals("数学第3讲练习.txt", names.get(1));
        // The target file is deleted first, so the bytes compared below can only come from this
        // download.
        File file = new File(data.getFilesDir(), names.get(0));
        file.delete();
        click(list.getChildAt(0));
        // String.valueOf turns a missing toast (null) into "null", so startsWith cannot throw
        // before the download toast appears.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已下载到"));
        // The downloaded file must equal the first stored material's content encoded as UTF-8.
        assertArrayEquals(server.store().getJSONArray("materials").getJSONObject(0).getString("content").getBytes("UTF-8"),
                Files.readAllBytes(file.toPath()));

        // The drawer entry lists materials from every course: three in total, the third belonging
        // to another course.
        click(main.findViewById(R.id.linear_MyInformation));
        Activity mine = open(CourseMyDataActivity.class);
        RecyclerView all = mine.findViewById(R.id.rv_list);
        waitUntil(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 3);
        assertEquals("英语第2讲单词表.txt", titles(all).get(2));
    }

    // ---------------------------------------------------------------- feedback, electronic archives

    @Test
    public void feedbackShowsTheHeaderAndTheTeachersFeedback() {
        click(row(historyOf("C004"), "C004").findViewById(R.id.tv_classFeedBack));
        Activity a = open(CourseFeedBackActivty.class);
        assertHeader(a, "王老师");
        // The header shows at once, but the feedback body comes from a server answer, so the test
        // waits for its text.
        waitUntil(() -> text(a.getWindow().getDecorView(), R.id.tv_body).contains("分数的基本性质掌握较好，练习正确率高。"));
    }

    @Test
    public void archivesShowTheHeaderAndTheCourseRecord() {
        click(row(historyOf("C004"), "C004").findViewById(R.id.tv_electronicArchives));
        Activity a = open(ElectronicArchivesActivty.class);
        assertHeader(a, "数学");
        // The archive body arrives from the server; the second check only runs once the body has
        // filled in.
        waitUntil(() -> text(a.getWindow().getDecorView(), R.id.tv_body).contains("计算细心，继续保持。"));
        assertTrue(text(a.getWindow().getDecorView(), R.id.tv_body).contains("良好"));
    }

    // ---------------------------------------------------------------- helpers

    private void start() {
        // loggedIn() seeds the bound account's preferences. isFirst set to true makes MainActivity
        // skip the first-run guide.
        loggedIn();
        DataHelper.setBooleanSF(app, "isFirst", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private <F extends Fragment> F fragment(Class<F> type) {
        // Scans the support fragment manager's fragments and fails the test if none is of the
        // wanted type.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type + " not in the pager");
    }

    /** Tab 0 after today's courses arrived. */
    private RecyclerView calendar() {
        start();
        // Waits until both of today's seeded courses are bound, so callers start from a loaded
        // list.
        RecyclerView rv = fragment(InClassFragment.class).getView().findViewById(R.id.irc);
        waitUntil(() -> row(rv, "C001") != null && row(rv, "C002") != null);
        return rv;
    }

    /** The calendar header's date listener, as a tap on a day calls it. */
    private void pickDay(RecyclerView rv, String code) {
        // The CalendarView is the adapter's header view, not a child found by id.
        CalendarView calendar = (CalendarView) ((MyAdapter) rv.getAdapter()).getHeaderView();
        // CalendarView keeps its listener inside a delegate (mDelegate.mOnDateChangeListener). It
        // is read by reflection and called directly, as a tap on a day would call it.
        CalendarView.OnDateChangeListener listener =
                ReflectionHelpers.getField(ReflectionHelpers.getField(calendar, "mDelegate"), "mOnDateChangeListener");
        LocalDate day = LocalDate.parse(course(code).getString("dateStr"));
        // CalendarView months are zero-based, so a date in month 5 is passed as 4.
        listener.onSelectedDayChange(calendar, day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    }

    /** Tab 1 after its first (current month) answer arrived. */
    private MissedClassFragment history() {
        start();
        MissedClassFragment f = fragment(MissedClassFragment.class);
        RecyclerView rv = f.getView().findViewById(R.id.irc);
        // The current month may have no courses, so either a non-empty list or the visible empty
        // view ends the wait.
        waitUntil(() -> rv.getAdapter().getItemCount() > 0 || f.getView().findViewById(R.id.linear_no_course).getVisibility() == View.VISIBLE);
        return f;
    }

    /** Tab 1 showing the month of this course. */
    private RecyclerView historyOf(String code) {
        MissedClassFragment f = main == null ? history() : fragment(MissedClassFragment.class);
        ((TextView) f.getView().findViewById(R.id.tv_classYearMonth)).setText(course(code).getString("dateStr").substring(0, 7));
        find(f);
        RecyclerView rv = f.getView().findViewById(R.id.irc);
        // The course code is the failure message, so a missing row names its course.
        assertNotNull(code, row(rv, code));
        return rv;
    }

    /** 查询, then the answer (its progress dialog closes). */
    private void find(MissedClassFragment f) {
        // AntiShake.check(0) is called again before every search click, as setup does, because
        // find() can run several times in one test.
        AntiShake.check(0);
        click(f.getView().findViewById(R.id.tv_find));
        // The dialog that is newest right after the click is the search's progress dialog. Its
        // closing marks the answer as handled.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
    }

    private TextView typeChoice(MissedClassFragment f, int id) {
        // Opening the type popup is needed before any option view exists; the option is then
        // looked up by id in its content.
        click(f.getView().findViewById(R.id.relative_classType));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    private JSONObject course(String code) {
        // Linear search of the store's courses by itemCode; an unknown code fails with an
        // AssertionError.
        for (Object o : server.store().getJSONArray("courses"))
            if (code.equals(((JSONObject) o).getString("itemCode"))) return (JSONObject) o;
        throw new AssertionError(code);
    }

    /** The bound row showing this course (tab 0 shows the hours, tab 1 the date and hours), or null. */
    private View row(RecyclerView rv, String code) {
        String hour = course(code).getString("classHour");
        String date = course(code).getString("dateStr");
        // Forces a layout first so the RecyclerView has bound its rows before their text is read.
        layout(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View time = rv.getChildAt(i).findViewById(R.id.item_time);
            String t = time == null ? "" : ((TextView) time).getText().toString();
            // Tab 0 shows only the hours, so its text must equal classHour. Tab 1 starts with
            // date, three spaces and the hours, e.g. "yyyy-MM-dd   HH:mm-HH:mm".
            if (t.equals(hour) || t.startsWith(date + "   " + hour)) return rv.getChildAt(i);
        }
        return null;
    }

    private static void layout(RecyclerView rv) {
        // An exact 1080 by 20000 size gives the list room to bind rows beyond the first screen, so
        // lookups see them.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        rv.layout(0, 0, 1080, 20000);
    }

    private TextView live(RecyclerView rv, String code) {
        return row(rv, code).findViewById(R.id.item_tvLive);
    }

    private TextView liveBack(RecyclerView rv, String code) {
        return row(rv, code).findViewById(R.id.tv_liveBack);
    }

    private static void assertButton(TextView button, String label, boolean enabled) {
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(label, button.getText().toString());
        // The label is the failure message, so a wrong enabled state names the button.
        assertEquals(label, enabled, button.isEnabled());
    }

    /** The screen a row or the drawer started, opened with that intent. */
    private Activity open(Class<? extends Activity> type) {
        return startedFrom(main, type);
    }

    private static List<String> titles(RecyclerView list) {
        layout(list);
        List<String> out = new ArrayList<>();
        // Titles come out in child order after layout, which follows adapter order.
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), R.id.tv_item_title));
        return out;
    }

    private void assertHeader(Activity a, String part) {
        JSONObject c = course("C004");
        String header = text(a.getWindow().getDecorView(), R.id.tv_header);
        // The header must hold the unit name, the given part, and the date rewritten by the regex
        // plus two spaces and the hours; "2024-05-17" becomes "2024年05月17日".
        assertTrue(header, header.contains(c.getString("courseUnitName")) && header.contains(part)
                && header.contains(c.getString("dateStr").replaceFirst("(\\d+)-(\\d+)-(\\d+)", "$1年$2月$3日") + "  " + c.getString("classHour")));
    }
}
