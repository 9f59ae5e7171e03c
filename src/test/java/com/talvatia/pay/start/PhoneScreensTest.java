package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talvatia.pay.saas.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens on a phone of 360 by 740 dp: from the start, the user signs in, adds a product to the cart and opens the
 * checkout, taps each entry of the left menu, the member search and each entry of the More menu, each tap a touch at
 * the middle of what it taps. On each screen every control and text that shows has a size and
 * lies whole on the screen, or in a list or scroll view that brings it there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port")
public class PhoneScreensTest {

    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = new StandIns();
        standIns.saasServer.getData().markFeePaid();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.close();
    }

    @Test
    public void everyScreenFromTheStartFitsAPhone() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        List<String> faults = new ArrayList<>();
        Activity login = driver.runUntil("LoginActivity", 60_000);
        check(driver, "LoginActivity", login.getWindow().getDecorView(), faults);
        Activity main = driver.logIn("boss01", "123456");
        check(driver, "Main2024Activity", main.getWindow().getDecorView(), faults);
        RecyclerView products = main.findViewById(R.id.productGroupListView).findViewById(R.id.productGridView);
        touch(driver, products.getChildAt(0), faults);
        driver.runUntil("", 3_000);
        check(driver, "cart", main.getWindow().getDecorView(), faults);
        touch(driver, main.findViewById(R.id.payOrderBtn), faults);
        driver.runUntil("", 3_000);
        check(driver, "checkout", main.getWindow().getDecorView(), faults);
        int[] entries = {R.id.orderListRb, R.id.memberRb, R.id.orderCellRb, R.id.shiftRb, R.id.productManagerRb,
                R.id.productStockRb, R.id.cashierRb};
        for (int entry : entries) {
            if (main.findViewById(entry).isShown()) {
                touch(driver, main.findViewById(entry), faults);
                back(driver, main, main.getResources().getResourceEntryName(entry), faults);
            }
        }
        // the member page's search opens the member search dialog
        touch(driver, main.findViewById(R.id.memberRb), faults);
        driver.runUntil("", 3_000);
        touch(driver, StartDriver.find(main.getWindow().getDecorView(), main.getString(R.string.cha_xun)), faults);
        back(driver, main, "memberSearch", faults);
        // each entry of the More menu, the menu opened anew for each
        for (int i = 0; ; i++) {
            touch(driver, main.findViewById(R.id.moreRb), faults);
            GridView grid = driver.runUntil("FunMenuDialog", 5_000).findViewById(R.id.gridView);
            if (i == grid.getCount()) {
                break;
            }
            grid.setSelection(i);
            driver.idle();
            touch(driver, grid.getChildAt(i - grid.getFirstVisiblePosition()), faults);
            back(driver, main, "more-" + grid.getItemAtPosition(i), faults);
        }
        assertEquals("", String.join("\n", faults));
    }

    /** Checks the screen that a touch showed, then closes its dialogs and goes back to the main screen. */
    private static void back(StartDriver driver, Activity main, String name, List<String> faults) throws Exception {
        Activity shown = driver.runUntil("", 3_000);
        check(driver, name + ":" + shown.getClass().getSimpleName(), MenuTaps.lastWindow(), faults);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        while (driver.current() != main) {
            driver.current().finish();
            driver.runUntil("Main2024Activity", 3_000);
        }
    }

    /** The user touches the middle of the view: a down and an up there, through the window, if the touch reaches it. */
    private static void touch(StartDriver driver, View view, List<String> faults) {
        Rect seen = new Rect();
        View root = view.getRootView();
        if (!view.getGlobalVisibleRect(seen) || !reaches(root, view, seen.centerX(), seen.centerY())) {
            faults.add(view + " is not reached by a touch");
            return;
        }
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, seen.centerX(), seen.centerY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, seen.centerX(), seen.centerY(), 0));
        driver.idle();
    }

    /**
     * Prints the size and place of each shown view of the window, and adds a line for each control or text that has
     * no size or does not lie whole on the screen.
     */
    private static void check(StartDriver driver, String screen, View window, List<String> faults) throws Exception {
        driver.record("phone-" + screen, window);
        check(screen, window, faults);
    }

    private static void check(String screen, View view, List<String> faults) {
        if (!view.isShown()) {
            return;
        }
        Rect seen = new Rect();
        boolean visible = view.getGlobalVisibleRect(seen);
        String id = view.getClass().getSimpleName() + (view.getId() > 0x7f000000 ? ":" + view.getResources().getResourceEntryName(view.getId()) : "");
        System.out.println(screen + " " + id + " " + (visible ? seen.toShortString() : "unseen") + " of " + view.getWidth() + "x" + view.getHeight());
        if (used(view)) {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(screen + " " + id + " is " + view.getWidth() + "x" + view.getHeight());
            } else if (!inScroller(view) && (!visible || seen.width() < view.getWidth() || seen.height() < view.getHeight())) {
                faults.add(screen + " " + id + " shows " + (visible ? seen.toShortString() : "nothing") + " of " + view.getWidth() + "x" + view.getHeight());
            } else if (visible && view.isClickable() && !reaches(view.getRootView(), view, seen.centerX(), seen.centerY())) {
                faults.add(screen + " " + id + " is covered at " + seen.centerX() + "," + seen.centerY());
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            check(screen, ((ViewGroup) view).getChildAt(i), faults);
        }
    }

    /**
     * Whether a touch at the point goes to the view: the topmost view there that takes touches is it, lies in it, or
     * is the list that holds it.
     */
    private static boolean reaches(View root, View view, int x, int y) {
        View target = target(root, x, y);
        for (View in = target; in != null; in = in.getParent() instanceof View ? (View) in.getParent() : null) {
            if (in == view) {
                return true;
            }
        }
        return target == null || target instanceof AbsListView && inScroller(view);
    }

    private static View target(View view, int x, int y) {
        Rect seen = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(seen) || !seen.contains(x, y)) {
            return null;
        }
        List<View> children = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            children.add(((ViewGroup) view).getChildAt(i));
        }
        children.sort((a, b) -> Float.compare(a.getZ(), b.getZ()));
        for (int i = children.size() - 1; i >= 0; i--) {
            View found = target(children.get(i), x, y);
            if (found != null) {
                return found;
            }
        }
        return view.isClickable() || view instanceof AbsListView ? view : null;
    }

    /** A list that has items, or a control, a field or a text with words. */
    private static boolean used(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            return adapter != null && adapter.getItemCount() > 0;
        }
        if (view instanceof AbsListView) {
            return ((AbsListView) view).getCount() > 0;
        }
        return view.isClickable() || view instanceof EditText || view instanceof TextView && ((TextView) view).getText().length() > 0;
    }

    private static boolean scrolls(View view) {
        return view instanceof AbsListView || view instanceof RecyclerView || view instanceof ScrollView
                || view instanceof HorizontalScrollView || view instanceof NestedScrollView || view instanceof ViewPager
                || view instanceof SmartRefreshLayout;
    }

    private static boolean inScroller(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (scrolls((View) parent)) {
                return true;
            }
        }
        return false;
    }
}
