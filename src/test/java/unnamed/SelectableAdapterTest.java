package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zennovex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pick lists of the settings pages (the test screen's cycle counts): a tap on another row
 * makes it the value and reports it; a tap on the chosen row reports the value unchanged, as a
 * refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectableAdapterTest implements SelectableAdapter.SelectionListener<Integer> {

    final List<String> reports = new ArrayList<>();

    @Override
    public void onSelected(Integer value, boolean refresh) {
        reports.add(value + (refresh ? " refresh" : ""));
    }

    @Test
    public void aTapOnAnotherRowChoosesItAndOnTheChosenRowRefreshes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        SelectableAdapter<Integer> adapter = new SelectableAdapter<>(this,
                Arrays.asList("2", "3", "5", "8", "13", "21"), 5, R.layout.cm_test_cycle_count_picker_item_view);
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getSelectedPosition());

        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getSelectedPosition());
        assertEquals(List.of("3"), reports);
        assertTrue(list.getChildAt(1).isSelected());
        assertFalse(list.getChildAt(2).isSelected());

        list.getChildAt(1).performClick();
        assertEquals(List.of("3", "3 refresh"), reports);
    }
}
