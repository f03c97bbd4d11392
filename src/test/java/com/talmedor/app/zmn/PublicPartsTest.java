/*
 * Tests small public parts of the app one at a time, each through its own public calls. The
 * request tests reuse RequestLayerTest's helpers: tiny starts a local server and points api.host
 * at it, and Rec records the listener calls. Each of those tests waits for the "finish" event or
 * for the server to log a request, then stops the server before asserting. The other tests call
 * their part directly on plain Android views and check the result.
 */
package com.talmedor.app.zmn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.adpter.MultiItemRecycleViewAdapter;
import com.jcodecraeer.xrecyclerview.adpter.MultiItemTypeSupport;
import com.jcodecraeer.xrecyclerview.adpter.ViewHolderHelper;
import com.sun.net.httpserver.HttpServer;
import com.talmedor.app.zmn.adapter.SuperViewHolder;
import com.talmedor.app.zmn.anim.DepthPageTransformer;
import com.talmedor.app.zmn.api.CallServer;
import com.talmedor.app.zmn.api.EntityRequest;
import com.talmedor.app.zmn.api.ErrorCodeUtil;
import com.talmedor.app.zmn.api.HttpRequest;
import com.talmedor.app.zmn.http.index.IndexUtils;
import com.yolanda.nohttp.RequestMethod;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Small public parts of the request layer, the widgets and the adapters. */
public class PublicPartsTest extends AppTestBase {

    /**
     * Target class for the parsed "data" object; its public fields name and age match the keys in
     * the first body of the EntityRequest test.
     */
    public static class Pupil {
        public String name;
        public int age;
    }

    @Test
    public void isBusinessCodeKnowsOnlyTheListedCodes() {
        // Only the listed codes count as business codes; an unknown code and null both give false,
        // so null must not throw.
        assertTrue(ErrorCodeUtil.isBusinessCode("200012"));
        assertTrue(ErrorCodeUtil.isBusinessCode("00306"));
        assertFalse(ErrorCodeUtil.isBusinessCode("999999"));
        assertFalse(ErrorCodeUtil.isBusinessCode(null));
    }

    @Test
    public void entityRequestParsesTheDataIntoTheClass() throws Exception {
        // The first body's data is an object whose keys match Pupil. The second body's data is a
        // plain string that cannot become a Pupil, which should give a format error.
        String[] bodies = {"{\"status\":1,\"data\":{\"name\":\"张三\",\"age\":7}}", "{\"status\":1,\"data\":\"张三\"}"};
        for (int i = 0; i < bodies.length; i++) {
            // Each round starts its own server, which resets api.host to that server's port, so
            // the request built on the next line goes to this round's server.
            HttpServer s = RequestLayerTest.tiny(200, bodies[i], new CopyOnWriteArrayList<>());
            RequestLayerTest.Rec<Pupil> rec = new RequestLayerTest.Rec<>();
            CallServer.getInstance().add(1, new EntityRequest<>(HttpRequest.getUrl("/api/x"), RequestMethod.POST, Pupil.class), rec);
            waitUntil(() -> rec.events.contains("finish"));
            s.stop(0);
            if (i == 0) {
                assertTrue(rec.result.isSucceed());
                assertEquals("张三", rec.result.getResult().name);
                assertEquals(7, rec.result.getResult().age);
            } else { // data that is not the class: a data format error
                assertFalse(rec.result.isSucceed());
                assertEquals("10001", rec.result.getErrorCode());
            }
        }
    }

    @Test
    public void add2WithoutNetworkIsSilentButFinishesAndFails() {
        // Removing the active network makes the request layer treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RequestLayerTest.Rec<Pupil> rec = new RequestLayerTest.Rec<>();
        CallServer.getInstance().add2(1, new EntityRequest<>(HttpRequest.getUrl("/api/x"), RequestMethod.POST, Pupil.class), rec);
        // Without a network, both callbacks arrive at once, finish before failed, which is the
        // reverse of a normal answer's order.
        assertEquals(Arrays.asList("finish", "failed"), rec.events);
        // Idling the main looper would show any toast that had been posted; a count of zero shows
        // that add2 stays silent, while requestPXJYServer in RequestLayerTest shows an offline
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void indexUtilsStartConfirmsTheItemWithTheToken() throws Exception {
        loggedIn();
        List<String> seen = new CopyOnWriteArrayList<>();
        HttpServer s = RequestLayerTest.tiny(200, "{\"status\":1,\"data\":{}}", seen);
        IndexUtils.start("C001", app);
        // IndexUtils.start takes no listener, so the test waits until the server has logged the
        // request.
        waitUntil(() -> !seen.isEmpty());
        s.stop(0);
        // The log has the form "METHOD path token body", so this checks the POST path, the token
        // header built from the logged-in mobile number, and the form body itemCode=C001.
        assertEquals("POST /api/course/confirmClassItem " + MOBILE + ",3,seedtoken" + MOBILE + " itemCode=C001", seen.get(0));
    }

    @Test
    public void depthPageTransformerHoldsTheNextPageInPlace() {
        View page = new View(app);
        // The page is 400 px wide, so the expected offsets below are multiples of 400.
        page.layout(0, 0, 400, 100);
        DepthPageTransformer t = new DepthPageTransformer();
        // Starting at 55 shows that a page at -0.5 is actively reset to 0 and not just left alone.
        page.setTranslationX(55);
        t.transformPage(page, -0.5f);
        assertEquals(0f, page.getTranslationX(), 0f);
        t.transformPage(page, 0.25f);
        // At 0.25 the offset is -400 × 0.25 = -100, which cancels the pager's own slide so the
        // next page stays in place.
        assertEquals(-100f, page.getTranslationX(), 0f);
        assertTrue(page.isDuplicateParentStateEnabled());
        t.transformPage(page, 1f);
        assertEquals(-400f, page.getTranslationX(), 0f);
        // Positions beyond ±1 leave the page untouched, so the -400 set at position 1 survives
        // both calls.
        t.transformPage(page, 1.5f); // off screen: left as it was
        t.transformPage(page, -1.5f);
        assertEquals(-400f, page.getTranslationX(), 0f);
    }

    @Test
    public void superViewHolderCachesTheViewsItFound() {
        // simple_list_item_2 is a ViewGroup holding two TextViews, text1 and text2.
        ViewGroup item = (ViewGroup) LayoutInflater.from(app).inflate(android.R.layout.simple_list_item_2, null);
        SuperViewHolder holder = new SuperViewHolder(item);
        TextView text1 = holder.getView(android.R.id.text1);
        assertSame(item.findViewById(android.R.id.text1), text1);
        // Once text1 is detached, a fresh lookup finds nothing, yet the holder still returns the
        // same view, which shows it answers from its cache by id.
        item.removeView(text1);
        assertNull(item.findViewById(android.R.id.text1));
        assertSame(text1, holder.getView(android.R.id.text1));
    }

    @Test
    public void multiItemAdapterInflatesTheLayoutOfEachRowType() {
        // Rows containing a colon are type 2 and use the two-line layout; "one" is type 1 and
        // "two:2" is type 2.
        MultiItemRecycleViewAdapter<String> adapter = new MultiItemRecycleViewAdapter<String>(app, Arrays.asList("one", "two:2"),
                new MultiItemTypeSupport<String>() {
                    public int getLayoutId(int itemType) {
                        return itemType == 2 ? android.R.layout.simple_list_item_2 : android.R.layout.simple_list_item_1;
                    }

                    public int getItemViewType(int position, String s) {
                        return s.contains(":") ? 2 : 1;
                    }
                }) {
            @Override
            public void convert(ViewHolderHelper holder, String s) {
            }
        };
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new LinearLayoutManager(app));
        // getItemViewType passes each row's item to the type support: "one" gives 1 and "two:2"
        // gives 2.
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(1));
        // onCreateViewHolder inflates getLayoutId(viewType). Type 1 gives a single TextView whose
        // id is text1, and type 2 gives the group that contains text2.
        View one = adapter.onCreateViewHolder(parent, 1).itemView;
        View two = adapter.onCreateViewHolder(parent, 2).itemView;
        assertTrue(one instanceof TextView);
        assertEquals(android.R.id.text1, one.getId());
        assertFalse(two instanceof TextView);
        assertTrue(two.findViewById(android.R.id.text2) instanceof TextView);
    }
}
