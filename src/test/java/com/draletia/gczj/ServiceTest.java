/*
 * Checks the help, system message and feedback screens against the server's data. Help loads hot
 * questions into an expandable list and question types into a grid, whose rows open
 * ServiceDetailActivity. A message row opens AboutActivity, which loads a server page into its
 * WebView. Feedback must carry the logged-in user's id and is refused when blank.
 */
package com.draletia.gczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draletia.gczj.activity.AboutActivity;
import com.draletia.gczj.activity.HelpActivity;
import com.draletia.gczj.activity.ServiceDetailActivity;
import com.draletia.gczj.activity.SystemMsgActivty;
import com.draletia.gczj.activity.WordsActivity;
import com.draletia.gczj.api.ShipperApi;
import com.draletia.gczj.bean.ExpandableContent;
import com.draletia.gczj.bean.ExpandableType;

import hczj.net.cn.R;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ServiceTest extends AppTest {

    /**
     * Needs the holder at that position to be bound. Callers wait for it first, or the call throws
     * a NullPointerException.
     */
    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void helpShowsHotQuestionsThatExpandAndTypesThatOpenTheirDetail() throws Exception {
        final HelpActivity activity = Robolectric.setupActivity(HelpActivity.class);
        final RecyclerView hot = (RecyclerView) view(activity, R.id.rv_hot);
        final RecyclerView grid = (RecyclerView) view(activity, R.id.rv_question);
        waitForText((TextView) view(activity, R.id.tv_hot), "热门问题");
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null);
        assertEquals("货源管理", text(grid, 0, R.id.tv_title));
        assertEquals("账号问题", text(grid, 1, R.id.tv_title));

        // Collapsed, the hot list holds just its two questions. Tapping the first inserts its
        // answer right after it, which pushes the second question to index 2. Tapping again
        // removes that row.
        assertEquals(2, hot.getAdapter().getItemCount());
        tap(hot, 0);
        waitFor(() -> hot.findViewHolderForAdapterPosition(1) != null && text(hot, 1, R.id.tv_content).startsWith("在发货页"));
        assertEquals("如何修改密码？", ((ExpandableType) ((BaseQuickAdapter<?, ?>) hot.getAdapter()).getData().get(2)).title);
        tap(hot, 0);
        assertEquals(2, hot.getAdapter().getItemCount());

        tap(grid, 1);
        ServiceDetailActivity detail = next(activity, ServiceDetailActivity.class);
        assertEquals("账号问题", ((TextView) view(detail, R.id.tv_title)).getText().toString());
        RecyclerView rv = (RecyclerView) view(detail, R.id.rv_service_detail);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals("忘记密码怎么办？", text(rv, 0, R.id.tv_type));
        tap(rv, 0);
        // In the detail list, tapping a type expands it and adds an ExpandableContent right after
        // it, at index 1.
        assertTrue(((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().get(1) instanceof ExpandableContent);
    }

    @Test
    public void systemMessagesListAndOpenTheirPage() throws Exception {
        SystemMsgActivty activity = Robolectric.setupActivity(SystemMsgActivty.class);
        final RecyclerView rv = (RecyclerView) view(activity, R.id.rv_msg);
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        assertEquals("运费结算提醒", text(rv, 1, R.id.tv_title));
        assertEquals("2026-12-08 09:30", text(rv, 1, R.id.tv_time));

        tap(rv, 0);
        AboutActivity about = next(activity, AboutActivity.class);
        assertEquals("平台升级公告", ((TextView) view(about, R.id.tv_title)).getText().toString());
        String url = shadowOf((WebView) view(about, R.id.web_view)).getLastLoadedUrl();
        // The page path is built from the server host, with the same number used as folder and
        // file name.
        assertEquals(ShipperApi.host() + "UploadFile/SysMsg/42/42.html", url);
        // Fetching the page checks that it really exists at that address, not just that the URL
        // was formed. The \A delimiter reads the whole stream as one token.
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("平台将于本周六凌晨升级维护"));
        }
    }

    @Test
    public void feedbackIsSentWithTheUserIdAndEmptyTextIsRefused() throws Exception {
        loggedIn();
        WordsActivity activity = Robolectric.setupActivity(WordsActivity.class);
        ((EditText) view(activity, R.id.et_word)).setText("   ");
        click(activity, R.id.b_commit);
        assertEquals("留言不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.words.isEmpty());

        ((EditText) view(activity, R.id.et_word)).setText("希望增加冷链车型");
        click(activity, R.id.b_commit);
        waitForToast("留言成功.");
        // The activity is already finishing when the success toast has shown.
        assertTrue(activity.isFinishing());
        // The remark and userId keys are what the server received for this feedback.
        assertEquals("希望增加冷链车型", server.words.get(0).get("remark"));
        assertEquals(MyApplication.getGlobalUserBean().user.id, server.words.get(0).get("userId"));
    }
}
