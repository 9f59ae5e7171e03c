package com.talvatia.pay.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.dialog.ProductPriceDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Product management from the start: in More, Products, a product left without a name is refused with
 * its message; one added with a new type, a unit, a price and a barcode reaches the SaaS stand-in, shows in the
 * cashier's list under that type and sells at that price; editing its price changes what the cashier charges.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ProductManagerTest {

    /**
     * Started once for the class in startStandIns and closed in stopStandIns, so the test's stored
     * products and orders build on one shared data set.
     */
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

    /** The user picks a chip of the type or unit dialog in front and submits it. */
    private static void choose(StartDriver driver, View opener, String chip) throws Exception {
        opener.performClick();
        driver.runUntil("", 2_000);
        // Takes the latest shown dialog as the one the opener's click showed, so the click must
        // have opened a new dialog.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        StartDriver.tap(StartDriver.find(dialog, chip));
        // The chip only marks the choice; submitBtn hands it back to the form.
        dialog.findViewById(R.id.submitBtn).performClick();
        driver.runUntil("", 1_000);
    }

    /** The product manager's rows of the type, its tab tapped. */
    private static RecyclerView rows(StartDriver driver, Activity manager, String type) throws Exception {
        // Tapping the type's tab reloads the product list for that type; only the rows currently
        // laid out are read afterwards.
        StartDriver.tap(StartDriver.find(manager.findViewById(R.id.productTypeListView), type));
        driver.runUntil("", 1_000);
        return manager.findViewById(R.id.productRecyclerView);
    }

    /** The user opens the product's row in the product manager for editing. */
    private static Activity edit(StartDriver driver, Activity manager, String name) throws Exception {
        // Always looks under the "Soups" tab, whatever name is given.
        RecyclerView list = rows(driver, manager, "Soups");
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches a row whose joined texts start with the name and a bar, so a longer name
            // that merely begins with it is not taken; every matching row's edit button is
            // clicked.
            if (StartDriver.texts(list.getChildAt(i)).startsWith(name + "|")) {
                list.getChildAt(i).findViewById(R.id.editInfoBtn).performClick();
            }
        }
        // Waits for the form to open, then gives it a further second to fill its fields before
        // they are read.
        Activity form = driver.runUntil("AddNewProductActivity", 5_000);
        driver.runUntil("", 1_000);
        return form;
    }

    /** The cashier taps the product in the product grid; returns what the cart then comes to. */
    private static long sell(StartDriver driver, Activity main, String type, String name) throws Exception {
        View group = main.findViewById(R.id.productGroupListView);
        StartDriver.tap(StartDriver.find(group, type));
        driver.runUntil("", 2_000);
        View grid = group.findViewById(R.id.productGridView);
        // The product must be the first entry shown in its type's grid, or this fails before the
        // tap.
        assertTrue(StartDriver.texts(grid), StartDriver.texts(grid).startsWith(name + "|"));
        StartDriver.tap(StartDriver.find(grid, name));
        driver.runUntil("", 2_000);
        // The total is in hundredths, as the 1500 for a price of 15 shows, and it includes
        // anything already in the cart, so the cart must be empty before each call.
        return ShopCartManager.getInstance().getTotalDisAmt();
    }

    @Test
    public void addedAndEditedProductReachesTheCashier() throws Exception {
        StartDriver driver = new StartDriver();
        driver.launch();
        Activity main = driver.logIn("boss01", "123456");
        // The shop's units come with its full sync, the top bar's sync button.
        main.findViewById(R.id.refreshBtn).performClick();
        driver.runUntil("", 5_000);
        Activity manager = driver.openMoreMenuEntry(main, "PRODUCT_MANAGER", "ProductManagerActivity");
        manager.findViewById(R.id.addProductBtn).performClick();
        Activity form = driver.runUntil("AddNewProductActivity", 5_000);
        driver.runUntil("", 1_000);

        // Submitting before anything is filled in is expected to be refused with the empty-name
        // toast.
        form.findViewById(R.id.subitTv).performClick();
        driver.runUntil("", 1_000);
        assertEquals("The product name cannot be empty", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.addTypeTv).performClick();
        driver.runUntil("", 1_000);
        View typeForm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View nameLabel = StartDriver.find(typeForm, "Category name");
        ViewGroup fields = (ViewGroup) nameLabel.getParent();
        ((EditText) fields.getChildAt(fields.indexOfChild(nameLabel) + 1)).setText("Soups");
        StartDriver.tap(StartDriver.find(typeForm, "Confirm"));
        driver.runUntil("", 2_000);
        choose(driver, form.findViewById(R.id.groupSpinnerTx), "Soups");
        choose(driver, form.findViewById(R.id.unitSelcetTv), "bowl");
        ((EditText) form.findViewById(R.id.merNameET)).setText("Wonton Soup");
        ((EditText) form.findViewById(R.id.tiaomaET)).setText("6901234567915");
        ((EditText) form.findViewById(R.id.priceET)).setText("15");
        ((EditText) form.findViewById(R.id.storeET)).setText("20");
        form.findViewById(R.id.cashierLinearLayout).performClick();
        form.findViewById(R.id.subitTv).performClick();
        driver.runUntil("ProductManagerActivity", 5_000);
        driver.runUntil("", 3_000);
        // The new product's row leads with its name and then its type.
        assertTrue(StartDriver.texts(rows(driver, manager, "Soups")).startsWith("Wonton Soup|Soups|"));
        JsonObject saved = null;
        for (JsonElement product : standIns.saasServer.getData().products()) {
            if (product.toString().contains("\"barCode\":\"6901234567915\"")) {
                saved = product.getAsJsonObject();
            }
        }
        assertEquals("Wonton Soup", saved.get("goodsName").getAsString());
        assertEquals("bowl", saved.get("stockUnit").getAsString());
        // The "15" typed into the form is stored as 1500.
        assertEquals(1500, saved.get("discountPrice").getAsLong());

        StartDriver.pressBack(manager);
        driver.runUntil("Main2024Activity", 3_000);
        driver.runUntil("", 2_000);
        assertEquals(1500, sell(driver, main, "Soups", "Wonton Soup"));
        // The cart is emptied so the second sale's total counts only the edited product.
        main.findViewById(R.id.cartListView).findViewById(R.id.clearBtn).performClick();
        driver.runUntil("", 1_000);
        StartDriver.tap(StartDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm"));
        driver.runUntil("", 1_000);
        assertTrue(ShopCartManager.getInstance().getProductList().isEmpty());

        manager = driver.openMoreMenuEntry(main, "PRODUCT_MANAGER", "ProductManagerActivity");
        form = edit(driver, manager, "Wonton Soup");
        // The barcode shows that the form opened on the saved product and loaded its fields.
        assertEquals("6901234567915", ((EditText) form.findViewById(R.id.tiaomaET)).getText().toString());
        ((EditText) form.findViewById(R.id.priceET)).setText("18");
        form.findViewById(R.id.subitTv).performClick();
        driver.runUntil("ProductManagerActivity", 5_000);
        driver.runUntil("", 3_000);
        StartDriver.pressBack(manager);
        driver.runUntil("Main2024Activity", 3_000);
        driver.runUntil("", 2_000);
        // The price edited to "18" now sells for 1800.
        assertEquals(1800, sell(driver, main, "Soups", "Wonton Soup"));

        // The price editor, set to the product once more, keeps one set of fields.
        manager = driver.openMoreMenuEntry(main, "PRODUCT_MANAGER", "ProductManagerActivity");
        // Row 0 is the only product in Soups.
        rows(driver, manager, "Soups").getChildAt(0).findViewById(R.id.discountPriceTv).performClick();
        driver.runUntil("", 1_000);
        ProductPriceDialog price = (ProductPriceDialog) ShadowDialog.getLatestDialog();
        // Sets the product on the already shown dialog a second time.
        price.setGoodsId(saved.get("goodsId").getAsLong());
        String shown = StartDriver.texts(price.getWindow().getDecorView());
        // Splitting with limit -1 keeps a trailing empty piece, so pieces minus one counts every
        // occurrence, including one at the very end; one "Member price" gives two pieces, hence 1.
        assertEquals(shown, 1, shown.split("Member price", -1).length - 1);
    }
}
