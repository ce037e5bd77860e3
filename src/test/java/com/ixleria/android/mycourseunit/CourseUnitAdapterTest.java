package com.ixleria.android.mycourseunit;

import android.view.View;

import com.ixleria.android.mycourse.adapter.CourseListView;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.greendao.dao.Green_CourseUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CourseUnitAdapterTest {

    private final List<Object> opened = new ArrayList<>();
    private final List<Boolean> allSelected = new ArrayList<>();
    private final CourseListView page = new CourseListView() {
        @Override
        public void onItemClick(View view, TreeNode node, int position) {
            opened.add(node.getData());
        }

        @Override
        public void onItemSelected(int position, boolean all) {
            allSelected.add(all);
        }
    };

    private static Green_CourseUnit unit(long id, long parent, String name) {
        Green_CourseUnit unit = new Green_CourseUnit(id);
        unit.setParent_id(parent);
        unit.setCu_name(name);
        return unit;
    }

    @Test
    public void unitsFormATreeByParentIdAndEditModeSelectsABranchWithItsUnits() {
        Green_CourseUnit a = unit(1, 0, "A"), b = unit(2, 1, "B"), c = unit(3, 1, "C"), d = unit(4, 0, "D");
        CourseUnitAdapter adapter = new CourseUnitAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(a, b, c, d), page, 7L, 9, 1);
        assertEquals(2, adapter.getItemCount());
        adapter.setExpandable(true);
        assertEquals(4, adapter.getItemCount());

        adapter.onItemClick(null, 3);
        assertEquals(Arrays.<Object>asList(d), opened);

        adapter.setEditMode(true);
        adapter.onItemClick(null, 0);
        assertEquals(Arrays.asList(a, b, c), adapter.getSelectedUnits());
        assertFalse(allSelected.get(0));
        adapter.onItemClick(null, 3);
        assertTrue(allSelected.get(1));
        assertEquals(1, opened.size());

        adapter.setEditMode(false);
        assertTrue(adapter.getSelectedUnits().isEmpty());
        adapter.onItemClick(null, 2);
        assertSame(c, opened.get(1));
    }
}
