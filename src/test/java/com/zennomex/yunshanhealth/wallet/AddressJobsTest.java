/*
 * Drives the address screens with Robolectric against the in-test server's "addresses" list:
 * listing, setting the default, deleting, choosing an address for an order, adding, editing,
 * picking a region and checking the form. The static helpers chain the region picker. pickRegion
 * launches the picker from the intent the caller started and calls waitForRegion before each tap,
 * so the list has reached the next level. It then feeds the picker's result back into the caller
 * with receiveResult. editFirstAddress reaches the edit screen through a list row, as a user
 * would. Every test logs in first and relies on one seed address, 长安街1号 in 北京市 东城区, at index 0 of
 * the server list.
 */
package com.zennomex.yunshanhealth.wallet;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennomex.yunshanhealth.AppTestBase;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.AddressAdapter;
import com.zennomex.yunshanhealth.entity.AddressEntity;
import com.zennomex.yunshanhealth.entity.AddressManagerEntity;
import com.zennomex.yunshanhealth.view.main.MainActivity;
import com.zennomex.yunshanhealth.view.select.address.SelectAddressActivity;
import com.zennomex.yunshanhealth.view.setting.address.add.AddAndEditAddressActivity;
import com.zennomex.yunshanhealth.view.setting.address.manager.AddressManagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shipping addresses and the region picker. */
public class AddressJobsTest extends AppTestBase {

    /** The level (1 province, 2 city, 3 district) of the regions the picker lists, once it lists name. */
    static void waitForRegion(SelectAddressActivity picker, int level, String name) {
        // Both checks are needed because province and city names repeat. After tapping the
        // province 上海市, the city list also holds 上海市, so matching on the name alone could pass on
        // the stale province list. Requiring the first row's type to equal level proves the list
        // has moved on.
        waitFor(() -> {
            // The data is re-read on each poll, since the adapter's list changes as the picker
            // moves between levels.
            List<AddressEntity> shown = ((AddressAdapter) ((RecyclerView) picker.findViewById(R.id.rv_address)).getAdapter()).getData();
            return !shown.isEmpty() && shown.get(0).getType() == level && texts(picker.findViewById(R.id.rv_address)).contains(name);
        });
    }

    /** Taps province, city and district in the picker and hands its result back to the caller. */
    static void pickRegion(Activity caller, String... names) {
        // The picker is built from the intent the caller just started, so it carries whatever the
        // caller put in it, such as the current region of an edited address.
        SelectAddressActivity picker = launch(SelectAddressActivity.class, nextStarted(caller));
        // names must hold at least three entries: index 0 the province, 1 the city and 2 the
        // district. Tapping the district is what finishes the picker.
        for (int level = 1; level <= 3; level++) {
            waitForRegion(picker, level, names[level - 1]);
            // The row position is the index of the name among the list's texts, so this relies on
            // each row giving one text, in row order. waitForRegion has already made sure the name
            // is present, so indexOf does not give -1 here.
            row(picker, R.id.rv_address, texts(picker.findViewById(R.id.rv_address)).indexOf(names[level - 1])).performClick();
        }
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent to the caller's result handling, which is how
        // the chosen region reaches the add or edit form.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The edit screen of the seed address, opened from its row in the address list. */
    static AddAndEditAddressActivity editFirstAddress() {
        // Opened without the selection flag, so each row shows its edit and delete controls.
        AddressManagerActivity list = launch(AddressManagerActivity.class, shown(AddressManagerActivity::show));
        row(list, R.id.address_manager_recyclerview, 0).findViewById(R.id.address_manager_edit).performClick();
        return launch(AddAndEditAddressActivity.class, nextStarted(list));
    }

    /**
     * Opens the list from Mine's address entry and works on the seed address in row 0.
     */
    @Test
    public void listSetDefaultAndDeleteAddresses() {
        login();
        MainActivity main = mineTab();
        click(main, R.id.tv_fragment_mine_address_manager);
        AddressManagerActivity screen = launch(AddressManagerActivity.class, nextStarted(main));
        View first = row(screen, R.id.address_manager_recyclerview, 0);
        // The list row joins province, city, district and detail with no separators.
        assertTrue(texts(first).contains("北京市北京市东城区长安街1号"));

        // Tapping the seed's default checkbox leaves the server entry's isDefault at 0 afterwards.
        first.findViewById(R.id.checkbox_default_address).performClick();
        waitForToast("默认地址设置成功");
        assertEquals(0, server.list("addresses").get(0).getAsJsonObject().get("isDefault").getAsInt());

        row(screen, R.id.address_manager_recyclerview, 0).findViewById(R.id.address_manager_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        // Both the on-screen list and the server list must be empty, so the row goes away locally
        // as well as on the server.
        assertEquals(0, rows(screen, R.id.address_manager_recyclerview));
        assertEquals(0, server.list("addresses").size());
    }

    @Test
    public void pickAnAddressForAnOrder() {
        login();
        // Passing true opens the list for choosing: rows hide their edit and delete bar, and a tap
        // returns the row.
        AddressManagerActivity screen = launch(AddressManagerActivity.class, shown(host -> AddressManagerActivity.show(host, true)));
        View first = row(screen, R.id.address_manager_recyclerview, 0);
        assertEquals(View.GONE, first.findViewById(R.id.ll_item_address_manager_operate).getVisibility());

        first.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The chosen address comes back as a parcelable under "info", carrying the seed's id 1.
        AddressManagerEntity picked = shadowOf(screen).getResultIntent().getParcelableExtra("info");
        assertEquals(1, picked.getId());
        assertEquals("长安街1号", picked.getAddressDetail());
    }

    @Test
    public void addANewAddressAndEditOne() {
        login();
        // A null entity opens the screen for a new address.
        AddAndEditAddressActivity add = launch(AddAndEditAddressActivity.class,
                shown(host -> AddAndEditAddressActivity.show(host, (AddressManagerEntity) null)));
        type(add, R.id.add_and_edit_address_receive_name, "李 四");
        type(add, R.id.add_and_edit_address_receive_phone, "13900000009");
        type(add, R.id.add_and_edit_address_receive_detail_address, "中山路8号");
        click(add, R.id.add_and_edit_address_select_address);
        pickRegion(add, "上海市", "上海市", "徐汇区");
        click(add, R.id.tv_add_and_edit_address_save);
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The seed is entry 0, so the new address is expected as entry 1.
        JsonObject saved = server.list("addresses").get(1).getAsJsonObject();
        assertEquals("李 四", saved.get("userName").getAsString());
        // Concatenating the four server fields checks each part of the picked region and the typed
        // detail in one assertion.
        assertEquals("上海市上海市徐汇区中山路8号", saved.get("provinceName").getAsString() + saved.get("cityName").getAsString()
                + saved.get("districtName").getAsString() + saved.get("addressDetail").getAsString());

        AddAndEditAddressActivity edit = editFirstAddress();
        // The edit form shows the region with spaces between province, city and district, unlike
        // the joined text of the list row.
        assertTrue(texts(edit.getWindow().getDecorView()).contains("北京市 北京市 东城区"));
        type(edit, R.id.add_and_edit_address_receive_detail_address, "长安街2号");
        click(edit, R.id.tv_add_and_edit_address_save);
        waitFor(edit::isFinishing);
        assertEquals("长安街2号", server.list("addresses").get(0).getAsJsonObject().get("addressDetail").getAsString());
        // Editing changes entry 0 in place, so the count stays at the seed plus the one added
        // above.
        assertEquals(2, server.list("addresses").size());
    }

    @Test
    public void pickProvinceCityAndDistrict() {
        login();
        AddAndEditAddressActivity edit = editFirstAddress();
        click(edit, R.id.add_and_edit_address_select_address);
        SelectAddressActivity picker = launch(SelectAddressActivity.class, nextStarted(edit));
        // The picker opens showing the edited address's district.
        assertEquals("东城区", ((TextView) picker.findViewById(R.id.tv_zoom)).getText().toString());
        waitForRegion(picker, 1, "上海市");

        // Tapping the city tab goes back to the city level of the current province, 北京市.
        click(picker, R.id.tv_city);
        waitForRegion(picker, 2, "北京市");
        row(picker, R.id.rv_address, 0).performClick();
        waitForRegion(picker, 3, "朝阳区");
        // 北京市's districts are exactly these two, in this order.
        assertEquals(Arrays.asList("东城区", "朝阳区"), texts(picker.findViewById(R.id.rv_address)));
        click(picker, R.id.tv_province);
        // Going back to the province tab clears the chosen city.
        assertEquals("", ((TextView) picker.findViewById(R.id.tv_city)).getText().toString());
        waitForRegion(picker, 1, "上海市");
        // Row 1 of the province level is expected to be 上海市, which the next wait confirms by name.
        row(picker, R.id.rv_address, 1).performClick();
        waitForRegion(picker, 2, "上海市");
        row(picker, R.id.rv_address, 0).performClick();
        waitForRegion(picker, 3, "徐汇区");
        row(picker, R.id.rv_address, 0).performClick();

        assertTrue(picker.isFinishing());
        // The result list is ordered by level: index 0 carries the province, index 2 the district
        // with its region code.
        ArrayList<AddressEntity> result = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("address_info");
        assertEquals("上海市", result.get(0).getProvinceName());
        assertEquals("徐汇区", result.get(2).getDistrictName());
        assertEquals("310104", result.get(2).getSerialId());
    }

    @Test
    public void addressFieldsAreCheckedInOrder() {
        login();
        // Launched with no intent extras, the form is in add mode.
        AddAndEditAddressActivity add = launch(AddAndEditAddressActivity.class);
        // Each save reports only the first missing field, in the order name, phone, region,
        // detail, so one field is filled per round.
        click(add, R.id.tv_add_and_edit_address_save);
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_and_edit_address_receive_name, "李四");
        click(add, R.id.tv_add_and_edit_address_save);
        assertEquals("请输入收货人电话", ShadowToast.getTextOfLatestToast());
        type(add, R.id.add_and_edit_address_receive_phone, "13900000009");
        click(add, R.id.tv_add_and_edit_address_save);
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        click(add, R.id.add_and_edit_address_select_address);
        pickRegion(add, "北京市", "北京市", "朝阳区");
        click(add, R.id.tv_add_and_edit_address_save);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // No save got through, so only the seed address is on the server.
        assertEquals(1, server.list("addresses").size());
    }
}
