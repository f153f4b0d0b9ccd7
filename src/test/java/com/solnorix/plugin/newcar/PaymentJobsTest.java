package com.solnorix.plugin.newcar;

import static com.solnorix.plugin.newcar.OrderActionsJobsTest.action;
import static com.solnorix.plugin.newcar.OrderActionsJobsTest.dialog;
import static com.solnorix.plugin.newcar.OrderActionsJobsTest.str;
import static com.solnorix.plugin.newcar.OrderActionsJobsTest.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.HomeActivity;
import com.solnorix.plugin.newcar.activity.NewCarOrderDetailActivity;
import com.solnorix.plugin.newcar.activity.NewCarPayResultActivity;
import com.solnorix.plugin.wallet.PluginBridgeActivity;
import com.solnorix.standin.Screens;
import com.solnorix.standin.Seed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Collecting money on a task order, from the to-do list through its detail. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    @Before
    public void setUp() {
        // Every test needs this fresh start: the seed is reloaded, the backend is reset, and the
        // wallet is set to unpaid, so a seed edit such as the one in the full-payment test does
        // not carry into other tests.
        Screens.reset();
    }

    /** Goes back to the workbench and opens the to-do list of this cell. */
    static void todo(String cell) {
        // This needs a `HomeActivity` somewhere on the stack. Each `back()` settles the looper,
        // and that closes the finished screen, so the loop stops on the workbench.
        while (!(Screens.top() instanceof HomeActivity)) {
            Screens.back();
        }
        Screens.click(cell);
        // The workbench started the list screen for the tapped cell, and `follow()` opens it as
        // the top screen.
        Screens.follow();
    }

    @Test
    public void allMoneyReceivedNeedsCompleteOrderInfoAndFinishesTheStage() {
        task("收金融定金", "刘洋");
        action(R.string.new_car_btn_gathering);
        Screens.click(str(R.string.new_car_btn_all_money_received));
        // 刘洋's order has no car data yet
        assertEquals(str(R.string.hint_sure_item), Screens.toast());
        // The refusal comes only as a toast, so no confirm dialog is left open.
        assertFalse(dialog().isShowing());

        // Leaving this order makes the other customer's row tappable on the screen below.
        Screens.back();
        Screens.click("马超");
        Screens.follow();
        action(R.string.new_car_btn_gathering);
        Screens.click(str(R.string.new_car_btn_all_money_received));
        assertTrue(Screens.texts().contains(str(R.string.new_car_dialog_booking)));
        Screens.click(str(R.string.new_car_common_ok));
        assertEquals(str(R.string.lable_success), Screens.toast());
        // the deposit stage is done: the order waits for the survey application
        todo("申请上门调查");
        Screens.click("马超");
        Screens.follow();
        // `texts()` puts one shown text per line, so a label followed by its value reads
        // "label\nvalue\n".
        assertTrue(Screens.texts().contains(str(R.string.label_order_status) + "\n已支付金融定金\n"));
    }

    @Test
    public void fullPaymentIsConfirmedAndCancelShowsTheMenuAgain() {
        // 刘洋 (W00001, the seed's first order) pays the truck in full
        Seed.get().getAsJsonObject("store").getAsJsonArray("wish").get(0).getAsJsonObject().addProperty("loanType", 1);
        task("收金融定金", "刘洋");
        action(R.string.new_car_btn_gathering_total);
        assertTrue(Screens.texts().contains(str(R.string.financial_loan_type_confirm_tips)));
        // Cancelling closes the confirm dialog, so the gathering button shows and can be pressed
        // again.
        Screens.click(str(R.string.cancel));
        Screens.click(str(R.string.new_car_btn_gathering_total));
        Screens.click(str(R.string.new_car_common_ok));
        assertEquals(str(R.string.lable_success), Screens.toast());
        // a full payment skips the loan: the order waits for its booking payment
        todo("收定车金");
        Screens.click("刘洋");
        Screens.follow();
        assertTrue(Screens.texts().contains(str(R.string.label_order_status) + "\n已支付金融定金\n"));
    }

    @Test
    public void posPaymentShowsTheWalletsAnswerAndAPaidOneInTheRecords() {
        task("收金融定金", "刘洋");
        action(R.string.new_car_btn_gathering);
        Screens.click(str(R.string.new_car_btn_pos_gathering));
        Screens.follow();
        // Both an empty amount and "0" are refused with the same toast.
        Screens.click(R.id.btn_ok);
        assertEquals(str(R.string.new_car_null_payment), Screens.toast());
        Screens.type(R.id.et_payment, "0");
        Screens.click(R.id.btn_ok);
        assertEquals(str(R.string.new_car_null_payment), Screens.toast());

        Screens.type(R.id.et_payment, "2000.55");
        Screens.click(R.id.btn_ok);
        // The first `follow()` opens the screen that the amount screen started, and the second
        // opens the result screen that this one starts in turn.
        Screens.follow();
        Activity result = Screens.follow();
        assertTrue(result instanceof NewCarPayResultActivity);
        // The wallet answers with a failure, because `setUp` left it unpaid.
        assertTrue(Screens.texts().contains(str(R.string.new_car_pay_fail)));
        Screens.click(str(R.string.new_car_common_ok));
        // A failed payment adds no record row to the order.
        assertFalse(Screens.texts().contains("2,000.55"));

        PluginBridgeActivity.setPaysForTest(true);
        action(R.string.new_car_btn_gathering);
        Screens.click(str(R.string.new_car_btn_pos_gathering));
        Screens.follow();
        Screens.type(R.id.et_payment, "2000.55");
        Screens.click(R.id.btn_ok);
        Screens.follow();
        Screens.follow();
        assertTrue(Screens.texts().contains(str(R.string.new_car_pay_success)));
        Screens.click(str(R.string.new_car_common_ok));
        // back on the order, reloaded: the online payment is in its records
        assertTrue(Screens.top() instanceof NewCarOrderDetailActivity);
        // "%tF" formats today as yyyy-MM-dd, for example "2026-01-05". The amount appears with a
        // thousands separator.
        assertTrue(Screens.texts().contains("金融定金\n" + String.format("%tF", System.currentTimeMillis()) + "\n2,000.55\n"));
    }

    /** The gallery answers with a picture file. */
    static void pickPicture() {
        try {
            // An 8×8 PNG in a temp file is enough for the screen to accept it as a voucher.
            File file = File.createTempFile("voucher", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Screens.click(R.id.btn_pic);
            Screens.click(R.id.pick_photo);
            // `answer` plays the gallery returning `RESULT_OK` with the file's URI, then waits for
            // any work this starts off the main thread.
            Screens.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            // The checked exception becomes a test failure.
            throw new AssertionError(e);
        }
    }

    /** Picks a day in the date row's dialog. */
    static void pickDate(int year, int month, int day) {
        Screens.click(R.id.rl_account_date);
        ((DatePickerDialog) dialog()).updateDate(year, month, day);
        Screens.click(str(android.R.string.ok));
    }

    @Test
    public void bankTransferIsRecordedAndItsRowEditsAndDeletesIt() {
        task("收金融定金", "刘洋");
        action(R.string.new_car_btn_gathering);
        Screens.click(str(R.string.new_car_btn_add_transfer));
        Screens.follow();
        Screens.type(R.id.et_account_name, "刘洋");
        Screens.type(R.id.et_account_money, "12.34");
        EditText money = Screens.view(R.id.et_account_money);
        money.append("5");
        // An appended key passes through the input filters, and a third decimal digit is refused,
        // so the text stays "12.34".
        assertEquals("12.34", money.getText().toString());
        Screens.type(R.id.et_account_money, "0");
        pickDate(2026, 0, 5);
        Screens.click(R.id.rl_account_bank);
        Screens.follow();
        Screens.click("中国建设银行");
        // With no picture yet, adding is refused with the missing-voucher toast. After the picture
        // is picked, the zero amount is refused with the price toast instead.
        Screens.click(R.id.btn_add);
        assertEquals(str(R.string.new_car_account_none_note), Screens.toast());
        pickPicture();
        Screens.click(R.id.btn_add);
        assertEquals(str(R.string.new_car_trade_record_price_tip), Screens.toast());
        Screens.type(R.id.et_account_money, "3000.5");
        Screens.click(R.id.btn_add);
        assertTrue(Screens.top() instanceof NewCarOrderDetailActivity);
        // "3000.5" is shown on the row as "3,000.50": two decimals and a separator.
        assertTrue(Screens.texts().contains("线下金融定金\n2026-01-05\n3,000.50\n" + str(R.string.lable_edit)));

        // the row opens the record again, for editing
        Screens.click(R.id.tv_opration);
        Screens.follow();
        // The editing screen shows the stored amount with two decimals but without the separator.
        assertTrue(Screens.texts().contains("刘洋\n" + str(R.string.new_car_account_money) + "\n3000.50\n"
                + str(R.string.new_car_account_date) + "\n2026-01-05\n" + str(R.string.new_car_account_bank) + "\n中国建设银行\n"));
        Screens.type(R.id.et_account_money, "3200");
        Screens.click(R.id.btn_add);
        assertTrue(Screens.texts().contains("线下金融定金\n2026-01-05\n3,200.00\n"));
        Screens.click(R.id.tv_opration);
        Screens.follow();
        Screens.click(R.id.btn_deletle);
        assertFalse(Screens.texts().contains("线下金融定金"));
    }

    @Test
    public void agencyReceiptIsRecordedAndItsRowEditsAndDeletesIt() {
        task("收定车金", "韩雪");
        Screens.click(str(R.string.new_car_btn_gathering));
        Screens.click(str(R.string.new_car_title_agency_receipt));
        Screens.follow();
        Screens.type(R.id.et_account_name, "韩雪");
        // `pickDate(2026, 11, 1)` stands for December, which the row shows as "2026-12-01".
        Screens.type(R.id.et_account_money, "10000000");
        pickDate(2026, 11, 1);
        Screens.click(R.id.btn_add);
        assertEquals(str(R.string.new_car_account_none_note), Screens.toast());
        pickPicture();
        // a pasted third decimal is undone, and a lone point is refused as an amount
        Screens.type(R.id.et_account_money, "");
        Screens.type(R.id.et_account_money, "1.234");
        assertEquals("", Screens.<EditText>view(R.id.et_account_money).getText().toString());
        Screens.type(R.id.et_account_money, ".");
        Screens.click(R.id.btn_add);
        assertEquals(str(R.string.new_car_trade_record_price_tip), Screens.toast());
        // "10000000" is refused as too high, while "8000" is accepted.
        Screens.type(R.id.et_account_money, "10000000");
        Screens.click(R.id.btn_add);
        assertEquals(str(R.string.new_car_trade_record_price_tip), Screens.toast());
        Screens.type(R.id.et_account_money, "8000");
        Screens.click(R.id.btn_add);
        assertTrue(Screens.top() instanceof NewCarOrderDetailActivity);
        // the payment-method dialog has closed
        assertFalse(Screens.texts().contains(str(R.string.new_car_btn_pos_gathering)));
        assertTrue(Screens.texts().contains("线下定车金\n2026-12-01\n8,000.00\n" + str(R.string.lable_edit)));

        Screens.click(R.id.tv_opration);
        Screens.follow();
        Screens.type(R.id.et_account_name, "韩雪之父");
        // Saving the changed name writes it back to the record, and reopening the row shows it.
        Screens.click(R.id.btn_add);
        Screens.click(R.id.tv_opration);
        Screens.follow();
        assertEquals("韩雪之父", Screens.<EditText>view(R.id.et_account_name).getText().toString());
        Screens.click(R.id.btn_delete);
        assertFalse(Screens.texts().contains("线下定车金"));
    }
}
