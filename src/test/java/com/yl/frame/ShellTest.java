/*
 * Checks the launcher's catalogue screen. The order of its first visible texts is checked, then
 * the row at position 3 is clicked to expand it and clicked again to fold it back. Catalogue entry
 * 22 must open Activity_Teamwork with its title and a filled-in text, and its back icon must
 * finish it.
 */
package com.yl.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yl.frame.main.demo.TargetActivity;
import com.yl.frame.main.setting.Activity_Teamwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Test
    public void catalogueShowsGroupsAndTogglesTheirEntries() {
        TargetActivity catalogue = Launch.launcher(TargetActivity.class);
        RecyclerView list = catalogue.findViewById(R.id.recy_data);
        // texts walks the views depth-first and keeps only visible, non-empty TextViews, so index
        // 0 is the first text on the list.
        List<String> shown = Launch.texts(list);
        assertEquals("通用", shown.get(0));
        assertEquals("视频B001", shown.get(1));
        assertEquals("视频A001", shown.get(2));
        assertEquals("剪辑A001", shown.get(3));

        // The count is taken before expanding so the expansion is checked as a difference.
        int groups = list.getAdapter().getItemCount();
        // Clicking position 3 must add 37 rows, among them "视频拼接(剪辑A001)" and "2001"; clickRow
        // idles the looper before and after the click so the adapter's change is already applied.
        Launch.clickRow(list, 3);
        assertEquals(groups + 37, list.getAdapter().getItemCount());
        List<String> expanded = Launch.texts(list);
        assertTrue(expanded.contains("视频拼接(剪辑A001)"));
        assertTrue(expanded.contains("2001"));

        // The same row clicked again must fold the group back to the starting count, hiding
        // "2001".
        Launch.clickRow(list, 3);
        assertEquals(groups, list.getAdapter().getItemCount());
        assertFalse(Launch.texts(list).contains("2001"));
    }

    @Test
    public void agreementOpensFromCatalogueWithAppNameAndNoCompanyData() {
        Intent intent = Launch.fromCatalogue(22);
        Activity_Teamwork agreement = Launch.start(intent);
        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
        String text = ((TextView) agreement.findViewById(R.id.textview)).getText().toString();
        assertTrue(text.startsWith("欢迎使用视频工具箱。"));
        // Neither the raw "app_name" text nor any "company_" text may be left in the shown
        // agreement.
        assertFalse(text.contains("app_name"));
        assertFalse(text.contains("company_"));

        agreement.findViewById(R.id.iv_back).performClick();
        // The back icon must call finish, which isFinishing reports right away.
        assertTrue(agreement.isFinishing());
    }
}
