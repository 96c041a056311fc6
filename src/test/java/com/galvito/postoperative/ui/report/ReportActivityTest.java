/*
 * Walks the project declaration screen opened from the project item screen. The next-step button
 * is first refused while an empty project row exists. A body part is then chosen in the wheel
 * picker and a project name typed into a dialog, after which the declaration succeeds. The last
 * submission kept by the stub server carries the part and project as one string.
 */
package com.galvito.postoperative.ui.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galvito.postoperative.AppTestRunner;
import com.galvito.postoperative.R;
import com.galvito.postoperative.activity.ProjectItemActivity;
import com.contrarywind.view.WheelView;
import com.galvito.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(AppTestRunner.class)
public class ReportActivityTest {

    @Test
    public void declaresAMissingProject() {
        // The card starts the report screen, which startNext then builds.
        ProjectItemActivity project = Robolectric.buildActivity(ProjectItemActivity.class).setup().get();
        project.findViewById(R.id.cardView).performClick();
        ReportActivity report = AppTestRunner.startNext(project);
        // Lets the report screen bind its part list before the button is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        // the empty project row blocks the declaration
        report.findViewById(R.id.button_next_step).performClick();
        assertEquals("请先填写或删除空项目", ShadowToast.getTextOfLatestToast());

        // part 鼻部 from the picker, then one project name
        RecyclerView parts = report.findViewById(R.id.recyclerView);
        // The first part row's name opens the wheel picker.
        parts.getChildAt(0).findViewById(R.id.textView_name).performClick();
        ((WheelView) report.findViewById(R.id.options1)).setCurrentItem(1);
        // Confirms wheel index 1 as the part.
        report.findViewById(R.id.textView_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The part row's nested project list is read after the looper idles, because confirming
        // the part rebinds it.
        RecyclerView items = parts.getChildAt(0).findViewById(R.id.recyclerView);
        items.getChildAt(0).findViewById(R.id.textView_name).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.editText_input)).setText("鼻尖整形");
        input.findViewById(R.id.button_pos).performClick();
        report.findViewById(R.id.button_next_step).performClick();
        // Finishing the screen marks the successful path; the toast is checked afterwards.
        AppTestRunner.await(report::isFinishing);
        assertEquals("申报成功", ShadowToast.getTextOfLatestToast());
        List<String> kept = StubServer.suggestions();
        // The most recent submission the stub server kept, parsed as JSON.
        JsonObject last = JsonParser.parseString(kept.get(kept.size() - 1)).getAsJsonObject();
        // The content joins the part and the project name, with the name in parentheses.
        assertEquals("鼻部(鼻尖整形)", last.get("content").getAsString());
        assertEquals("1", last.get("dataSources").getAsString());
    }
}
